// Stand-in for the app's music-service API at {apiHost}/music_services (search, explore and browse
// of Spotify, Deezer, SoundCloud and YouTube, users/me, Deezer's track proxy), the services' OAuth2
// login pages and token refresh ({oauth2Url} = /oauth2/{svc}, {refreshTokenUrl} = /oauth2/{svc}/refresh)
// the party song download at {onlineServiceUrl}/parties/.../download and YouTube's stream extractor,
// the WebSocket at {ydlURL} = ws://.../ydl. Groups are the kinds the
// configuration's tabs name: songs, artists, albums, playlists, and the tracks of each of the last three.
// The services are the small catalogue in music-catalogue.json beside this file; the audio of each
// song is a tone this server makes (WAV; YouTube's as AAC in an m4a file, which ffmpeg encodes), and
// each cover a solid-colour PNG it makes.
const crypto = require('crypto');
const { execFile } = require('child_process');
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

// The explorable results of a service: its albums and artists (from its songs) and its playlists.
function collections(req, name, svc, kind) {
  const byTitle = new Map();
  if (kind === 'playlists') {
    for (const list of svc.playlists) byTitle.set(list.title, { id: list.id, songs: list.songs.map((id) => svc.songs.find((s) => s.id === id)) });
  } else {
    for (const song of svc.songs) {
      const title = kind === 'albums' ? song.albumName : song.artistName;
      if (!byTitle.has(title)) byTitle.set(title, { id: `${kind}-${song.id}`, songs: [] });
      byTitle.get(title).songs.push(song);
    }
  }
  return [...byTitle].map(([title, c]) => ({
    id: c.id, musicServiceType: name.toUpperCase(), musicResultGroupId: kind, title, songs: c.songs,
    artistName: kind === 'artists' ? null : c.songs[0].artistName, totalResults: c.songs.length,
    coverUrl: `${base(req)}/music_services/${name}/songs/${c.songs[0].id}/cover.png`, playable: false, explorable: true,
    fetchResultsUrl: `${base(req)}/music_services/${name}/browse/${kind}/${c.id}`,
  }));
}

const GROUPS = { songs: 'Songs', artists: 'Artists', albums: 'Albums', playlists: 'Playlists' };

// The results of one group (songs, artists, albums, playlists) that match the query.
function groupResults(req, name, svc, groupId, query) {
  if (groupId === 'songs') return svc.songs.filter((s) => matches(s, query)).map((s) => songResult(req, name, s, 'songs'));
  if (!GROUPS[groupId]) return null;
  return collections(req, name, svc, groupId)
    .filter((c) => matches({ title: c.title, artistName: c.artistName || '', albumName: '' }, query))
    .map(({ songs, ...c }) => c);
}

// The groups under one artist, album or playlist: its tracks.
function resultGroups(req, name, svc, groupId, resultId) {
  const found = GROUPS[groupId] && groupId !== 'songs' && collections(req, name, svc, groupId).find((c) => c.id === resultId);
  return found && [{ id: 'tracks', title: found.title, results: found.songs.map((s) => songResult(req, name, s, 'tracks')) }];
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

// The song's tone as YouTube's audio-only stream: AAC in an m4a file (a fragmented MP4, which ffmpeg
// writes to a pipe), encoded by ffmpeg (Debian's, which ./start installs); made once a song.
const m4as = new Map();
function m4a(song) {
  if (!m4as.has(song.id)) {
    m4as.set(song.id, new Promise((resolve, reject) => {
      const args = ['-v', 'error', '-f', 'wav', '-i', 'pipe:0', '-c:a', 'aac', '-b:a', '32k', '-f', 'ipod', '-movflags', 'frag_keyframe+empty_moov', 'pipe:1'];
      execFile('ffmpeg', args, { encoding: 'buffer', maxBuffer: 1 << 24 }, (error, out) => (error ? reject(error) : resolve(out)))
        .stdin.end(wav(song));
    }));
  }
  return m4as.get(song.id);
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

// The YouTube extractor at /ydl: one WebSocket exchange. The app sends {action: "extract", url} with
// a watch URL; the answer is {action: "result", results, best_result} with this server's audio of
// the catalogue's song, or {error, error_code, no_retry}. Written on node's own http upgrade, on the
// server that the first request arrives at (routes are handed the app, not the server).
function ydl(req, socket) {
  const frame = (text) => {
    const data = Buffer.from(text);
    const head = data.length < 126 ? Buffer.from([0x81, data.length]) : Buffer.from([0x81, 126, data.length >> 8, data.length & 255]);
    return Buffer.concat([head, data]);
  };
  const accept = crypto.createHash('sha1').update(req.headers['sec-websocket-key'] + '258EAFA5-E914-47DA-95CA-C5AB0DC85B11').digest('base64');
  socket.write(`HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: ${accept}\r\n\r\n`);
  socket.once('data', (buf) => {
    let len = buf[1] & 127;
    let at = 2;
    if (len === 126) { len = buf.readUInt16BE(2); at = 4; }
    const mask = buf.subarray(at, at + 4);
    const text = Buffer.from(buf.subarray(at + 4, at + 4 + len).map((b, i) => b ^ mask[i % 4])).toString();
    let message = {};
    try { message = JSON.parse(text); } catch (e) { /* answered as an error below */ }
    const id = message.action === 'extract' && new URL(message.url || 'x:', 'http://x').searchParams.get('v');
    const song = id && catalogue.services.youtube.songs.find((s) => s.id === id);
    const host = `http://${req.headers.host}`;
    (song ? m4a(song) : Promise.resolve(null)).then((audio) => {
      const format = song && { url: `${host}/music_services/youtube/songs/${song.id}/audio.m4a`, file_ext: 'm4a',
        file_size: audio.length, audio_codec: 'mp4a.40.2', audio_br: 32, audio_sr: 8000,
        video_codec: null, video_width: null, video_height: null };
      socket.write(frame(JSON.stringify(format ? { action: 'result', results: [format], best_result: format }
        : { error: `no video ${id || message.url}`, error_code: 'not_found', no_retry: true })));
    });
  });
  socket.on('error', () => socket.destroy());
}

module.exports = function (app) {
  app.use((req, res, next) => {
    const server = req.socket.server;
    if (server && !server.musicYdl) {
      server.musicYdl = true;
      server.on('upgrade', (upgrade, socket) => (upgrade.url.split('?')[0] === '/ydl' ? ydl(upgrade, socket) : null));
    }
    next();
  });

  // Search over every service: one flat list of songs.
  app.get('/music_services/search', (req, res) => {
    const all = Object.entries(catalogue.services).flatMap(([name, svc]) =>
      svc.songs.filter((s) => matches(s, req.query.query)).map((s) => songResult(req, name, s, 'songs')));
    res.json(page(all, req));
  });

  // The login page ({oauth2Url}): hands a new access token to the app's login link that the
  // service's screen reads.
  app.get('/oauth2/:svc', (req, res) => {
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
  app.post('/oauth2/:svc/refresh', express.json(), (req, res) => {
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

  app.get('/music_services/:svc/songs/:id/audio.m4a', (req, res) => {
    const found = song(req, res);
    if (found) m4a(found).then((audio) => res.type('audio/mp4').send(audio));
  });

  app.get('/music_services/:svc/songs/:id/cover.png', (req, res) => {
    const found = song(req, res);
    if (found) res.type('image/png').send(png(found));
  });

  // The download's manifest: one segment, the whole song. Its uri, as the download's manifestUrl, is
  // a path: the app's song service puts its base ({onlineServiceUrl}) before it.
  app.get('/music_services/:svc/songs/:id/manifest', (req, res) => {
    const found = song(req, res);
    if (!found) return;
    const segment = { type: 'SEGMENT', uri: `/music_services/${req.params.svc}/songs/${found.id}/audio.wav`,
      songId: found.id, segmentId: '0', ampSequence: 0, frameCount: Math.round(found.duration / 1000 * 8000) };
    res.json({ etag: `${req.params.svc}-${found.id}`, state: 'COMPLETED', parts: [{ ampSequence: 0, frameCount: segment.frameCount, actions: [segment] }] });
  });

  app.post('/parties/:code/music_services/:svc/songs/:id/download', (req, res) => {
    if (song(req, res)) res.json({ manifestUrl: `/music_services/${req.params.svc}/songs/${req.params.id}/manifest` });
  });

  app.get('/music_services/deezer/proxy/track/:id', (req, res) => {
    req.params.svc = 'deezer';
    const found = song(req, res);
    if (found) res.type('audio/wav').send(wav(found));
  });

  app.post('/music_services/deezer/proxy/log/stream', (req, res) => res.status(204).end());

  // Search in one service: each kind of result with a match, its first page.
  app.get('/music_services/:svc/search', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const groups = Object.keys(GROUPS).map((id) => ({ id, title: GROUPS[id], ...page(groupResults(req, req.params.svc, svc, id, req.query.query), req) }));
    res.json({ results: groups.filter((g) => g.results.length > 0), pagination: {} });
  });

  // What the catalogue groups: each kind of result, with its first results.
  app.get('/music_services/:svc/explore', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    res.json({ results: Object.keys(GROUPS).map((id) => ({ id, title: GROUPS[id], ...page(groupResults(req, req.params.svc, svc, id, ''), req) })), pagination: {} });
  });

  // One group's results; with parentGroupId and resultId, the group under that result (under the
  // logged-in user, "users", the service's own group).
  app.get('/music_services/:svc/browse/:g', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const under = req.query.resultId && req.query.parentGroupId !== 'users';
    const nested = under && (resultGroups(req, req.params.svc, svc, req.query.parentGroupId, req.query.resultId) || [])
      .find((g) => g.id === req.params.g);
    const list = under
      ? nested && nested.results.filter((r) => matches(r, req.query.query))
      : groupResults(req, req.params.svc, svc, req.params.g, req.query.query);
    if (!list) return res.status(404).json({ code: 404, error: `unknown group ${req.params.g}` });
    res.json(page(list, req));
  });

  app.get('/music_services/:svc/browse/:g/:r', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const groups = resultGroups(req, req.params.svc, svc, req.params.g, req.params.r);
    if (!groups) return res.status(404).json({ code: 404, error: `unknown result ${req.params.r}` });
    res.json({ results: groups, pagination: {} });
  });

  // Deezer's nested group: /music_services/{svc}/{parentGroupId}/{resultId}/{groupId}.
  app.get('/music_services/:svc/:p/:r/:g', (req, res) => {
    const svc = service(req, res);
    if (!svc) return;
    const group = req.params.p === 'users' ? { results: groupResults(req, req.params.svc, svc, req.params.g, req.query.query) }
      : (resultGroups(req, req.params.svc, svc, req.params.p, req.params.r) || []).find((g) => g.id === req.params.g);
    if (!group || !group.results) return res.status(404).json({ code: 404, error: `unknown group ${req.params.g}` });
    res.json(page(group.results.filter((r) => matches(r, req.query.query)), req));
  });
};
module.exports.png = png;
