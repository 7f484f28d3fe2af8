// Stand-in for the app's music-service API at {apiHost}/music_services (search, explore and browse
// of Spotify, Deezer, SoundCloud and YouTube, their OAuth2 login pages, users/me, token refresh,
// Deezer's track proxy) and the party song download at {onlineServiceUrl}/parties/.../download.
// The services are the small catalogue in music-catalogue.json beside this file; the audio of each
// song is a tone this server makes (WAV), and each cover a solid-colour PNG it makes.
const crypto = require('crypto');
const zlib = require('zlib');
const express = require('express');
const catalogue = require('./music-catalogue.json');

// access token handed out by the login page -> {name of the service, user}
const tokens = new Map();

function base(req) {
  return `${req.protocol}://${req.get('host')}`;
}

function service(req, res) {
  const svc = catalogue.services[req.params.svc];
  if (!svc) res.status(404).json({ code: 404, error: `unknown music service ${req.params.svc}` });
  return svc;
}

function matches(song, query) {
  const q = (query || '').trim().toLowerCase();
  return !q || [song.title, song.artistName, song.albumName].some((v) => v.toLowerCase().includes(q));
}

function page(list, req) {
  const offset = Math.max(0, parseInt(req.query.offset, 10) || 0);
  const limit = parseInt(req.query.limit, 10) > 0 ? parseInt(req.query.limit, 10) : 20;
  const results = list.slice(offset, offset + limit);
  const pagination = offset + limit < list.length ? { nextPageToken: String(offset + limit) } : {};
  return { results, pagination };
}

function songResult(req, name, song, groupId) {
  const url = `${base(req)}/music_services/${name}/songs/${song.id}`;
  return {
    id: song.id, musicServiceType: name.toUpperCase(), musicResultGroupId: groupId,
    title: song.title, artistName: song.artistName, albumName: song.albumName, duration: song.duration,
    coverUrl: `${url}/cover.png`, externalUrl: `${url}/audio.wav`, playable: true, explorable: false,
  };
}

function albums(svc) {
  const byName = new Map();
  for (const song of svc.songs) {
    if (!byName.has(song.albumName)) byName.set(song.albumName, []);
    byName.get(song.albumName).push(song);
  }
  return [...byName].map(([title, songs]) => ({ title, songs, id: `album-${songs[0].id}` }));
}

function albumResult(req, name, album) {
  return {
    id: album.id, musicServiceType: name.toUpperCase(), musicResultGroupId: 'albums', title: album.title,
    artistName: album.songs[0].artistName, coverUrl: `${base(req)}/music_services/${name}/songs/${album.songs[0].id}/cover.png`,
    totalResults: album.songs.length, playable: false, explorable: true,
    fetchResultsUrl: `${base(req)}/music_services/${name}/browse/albums/${album.id}`,
  };
}

// The results of one group: a catalogue group, the songs ("tracks") or the albums ("albums").
function groupResults(req, name, svc, groupId, query) {
  if (groupId === 'albums') {
    return albums(svc).filter((a) => a.songs.some((s) => matches(s, query))).map((a) => albumResult(req, name, a));
  }
  const group = svc.groups.find((g) => g.id === groupId);
  const songs = group ? group.songs.map((id) => svc.songs.find((s) => s.id === id)) : groupId === 'tracks' ? svc.songs : null;
  return songs && songs.filter((s) => matches(s, query)).map((s) => songResult(req, name, s, groupId));
}

// The groups under one result: an album gives its songs, a song the other songs of its artist.
function resultGroups(req, name, svc, resultId) {
  const album = albums(svc).find((a) => a.id === resultId);
  if (album) return [{ id: 'tracks', title: album.title, results: album.songs.map((s) => songResult(req, name, s, 'tracks')) }];
  const song = svc.songs.find((s) => s.id === resultId);
  if (!song) return null;
  const others = svc.songs.filter((s) => s.artistName === song.artistName && s.id !== song.id);
  return [{ id: 'tracks', title: song.artistName, results: others.map((s) => songResult(req, name, s, 'tracks')) }];
}

function issueUser(name, svc) {
  const user = {
    id: `${name}-${crypto.randomBytes(4).toString('hex')}`, ...svc.user,
    email: `${name}-listener@localhost`, token: crypto.randomBytes(16).toString('hex'),
    refreshToken: crypto.randomBytes(16).toString('hex'), tokenExpiresOn: Date.now() + 3600 * 1000,
  };
  tokens.set(user.token, { name, user });
  return user;
}

// 8 kHz, 8-bit mono tone, its pitch taken from the song id.
function wav(song) {
  const rate = 8000;
  const samples = Math.round((song.duration / 1000) * rate);
  const pitch = 220 + (crypto.createHash('md5').update(song.id).digest()[0] % 64) * 5;
  const buf = Buffer.alloc(44 + samples);
  buf.write('RIFF', 0); buf.writeUInt32LE(36 + samples, 4); buf.write('WAVEfmt ', 8);
  buf.writeUInt32LE(16, 16); buf.writeUInt16LE(1, 20); buf.writeUInt16LE(1, 22);
  buf.writeUInt32LE(rate, 24); buf.writeUInt32LE(rate, 28); buf.writeUInt16LE(1, 32); buf.writeUInt16LE(8, 34);
  buf.write('data', 36); buf.writeUInt32LE(samples, 40);
  for (let i = 0; i < samples; i++) buf[44 + i] = 128 + Math.round(60 * Math.sin((2 * Math.PI * pitch * i) / rate));
  return buf;
}

// A 64x64 PNG of one colour taken from the song id.
function png(song) {
  const crc = (b) => { let c = ~0; for (const x of b) { c ^= x; for (let k = 0; k < 8; k++) c = (c >>> 1) ^ (0xedb88320 & -(c & 1)); } return ~c >>> 0; };
  const chunk = (type, data) => {
    const out = Buffer.alloc(12 + data.length);
    out.writeUInt32BE(data.length, 0); out.write(type, 4); data.copy(out, 8);
    out.writeUInt32BE(crc(out.subarray(4, 8 + data.length)), 8 + data.length);
    return out;
  };
  const [r, g, b] = crypto.createHash('md5').update(song.id).digest();
  const row = Buffer.from([0, ...Array(64).fill([r, g, b]).flat()]);
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(64, 0); ihdr.writeUInt32BE(64, 4); ihdr[8] = 8; ihdr[9] = 2;
  return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(64).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

function song(req, res) {
  const svc = service(req, res);
  const found = svc && svc.songs.find((s) => s.id === req.params.id);
  if (svc && !found) res.status(404).json({ code: 404, error: `unknown song ${req.params.id}` });
  return found;
}

module.exports = function (app) {
  // Search over every service: one flat list of songs.
  app.get('/music_services/search', (req, res) => {
    const all = Object.entries(catalogue.services).flatMap(([name, svc]) =>
      svc.songs.filter((s) => matches(s, req.query.query)).map((s) => songResult(req, name, s, 'tracks')));
    res.json(page(all, req));
  });

  // The login page ({oauth2Url}): hands a new access token to the app's login link that the
  // service's screen reads.
  app.get('/music_services/:svc/oauth2', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const user = issueUser(req.params.svc, svc);
    const links = {
      spotify: `app://login/spotify?access_token=${user.token}&expires_in=3600&refresh_token=${user.refreshToken}`,
      soundcloud: `app://login/soundcloud#access_token=${user.token}`,
    };
    res.redirect(links[req.params.svc] || `app://login/${req.params.svc}?access_token=${user.token}`);
  });

  // The user of a token the login page handed out: the auth_code, else the service's token header.
  app.get('/music_services/:svc/users/me', (req, res) => {
    if (!service(req, res)) return;
    const entry = tokens.get(req.query.auth_code || req.get(`x-${req.params.svc}-access-token`) || '');
    if (!entry || entry.name !== req.params.svc) {
      return res.status(401).json({ code: 401, error: 'not logged in to ' + req.params.svc });
    }
    res.json(entry.user);
  });

  // {refreshTokenUrl}: a new access token for a refresh token this server handed out.
  app.post('/music_services/:svc/token', express.json(), (req, res) => {
    const refresh = req.body && req.body.refresh_token;
    const entry = [...tokens.values()].find((t) => t.name === req.params.svc && t.user.refreshToken === refresh);
    if (!entry) return res.status(401).json({ code: 401, error: 'unknown refresh token' });
    tokens.delete(entry.user.token);
    entry.user.token = crypto.randomBytes(16).toString('hex');
    entry.user.tokenExpiresOn = Date.now() + 3600 * 1000;
    tokens.set(entry.user.token, entry);
    res.json({ access_token: entry.user.token, expires_in: 3600, expiresOn: entry.user.tokenExpiresOn, refresh_token: refresh });
  });

  app.get('/music_services/:svc/songs/:id/audio.wav', (req, res) => {
    const found = song(req, res);
    if (found) res.type('audio/wav').send(wav(found));
  });

  app.get('/music_services/:svc/songs/:id/cover.png', (req, res) => {
    const found = song(req, res);
    if (found) res.type('image/png').send(png(found));
  });

  // The download's manifest: one segment, the whole song.
  app.get('/music_services/:svc/songs/:id/manifest', (req, res) => {
    const found = song(req, res);
    if (!found) return;
    const segment = { type: 'SEGMENT', uri: `${base(req)}/music_services/${req.params.svc}/songs/${found.id}/audio.wav`,
      songId: found.id, segmentId: '0', ampSequence: 0, frameCount: Math.round(found.duration / 1000 * 8000) };
    res.json({ etag: `${req.params.svc}-${found.id}`, state: 'COMPLETED', parts: [{ ampSequence: 0, frameCount: segment.frameCount, actions: [segment] }] });
  });

  app.post('/parties/:code/music_services/:svc/songs/:id/download', (req, res) => {
    if (song(req, res)) res.json({ manifestUrl: `${base(req)}/music_services/${req.params.svc}/songs/${req.params.id}/manifest` });
  });

  app.get('/music_services/deezer/proxy/track/:id', (req, res) => {
    req.params.svc = 'deezer';
    const found = song(req, res);
    if (found) res.type('audio/wav').send(wav(found));
  });

  app.post('/music_services/deezer/proxy/log/stream', (req, res) => res.status(204).end());

  // Search in one service: the songs that match, then the albums with a matching song.
  app.get('/music_services/:svc/search', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const groups = ['tracks', 'albums'].map((id) => ({
      id, title: id === 'tracks' ? 'Songs' : 'Albums', ...page(groupResults(req, req.params.svc, svc, id, req.query.query), req),
    }));
    res.json({ results: groups.filter((g) => g.results.length > 0), pagination: {} });
  });

  // The groups the catalogue lists, then the albums; each with its first results.
  app.get('/music_services/:svc/explore', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const groups = [...svc.groups.map((g) => g.id), 'albums'].map((id) => ({
      id, title: (svc.groups.find((g) => g.id === id) || { title: 'Albums' }).title,
      results: page(groupResults(req, req.params.svc, svc, id, ''), req).results,
    }));
    res.json({ results: groups, pagination: {} });
  });

  // One group's results; with parentGroupId and resultId, the group under that result.
  app.get('/music_services/:svc/browse/:g', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const nested = req.query.resultId && (resultGroups(req, req.params.svc, svc, req.query.resultId) || [])
      .find((g) => g.id === req.params.g);
    const list = req.query.resultId
      ? nested && nested.results.filter((r) => matches(r, req.query.query))
      : groupResults(req, req.params.svc, svc, req.params.g, req.query.query);
    if (!list) return res.status(404).json({ code: 404, error: `unknown group ${req.params.g}` });
    res.json(page(list, req));
  });

  app.get('/music_services/:svc/browse/:g/:r', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const groups = resultGroups(req, req.params.svc, svc, req.params.r);
    if (!groups) return res.status(404).json({ code: 404, error: `unknown result ${req.params.r}` });
    res.json({ results: groups, pagination: {} });
  });

  // Deezer's nested group: /music_services/{svc}/{parentGroupId}/{resultId}/{groupId}.
  app.get('/music_services/:svc/:p/:r/:g', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const group = (resultGroups(req, req.params.svc, svc, req.params.r) || []).find((g) => g.id === req.params.g);
    if (!group) return res.status(404).json({ code: 404, error: `unknown group ${req.params.g}` });
    res.json(page(group.results, req));
  });
};
