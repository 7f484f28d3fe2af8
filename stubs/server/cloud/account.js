// Stand-in for the app backend's account and friends cloud functions (the Parse server's cloud
// code, which can't be had), written from their callers in the app: friends from contacts, party
// invites and their recommendations, recently played songs, account link conflicts, account
// deletion, and video rooms with their access tokens (taken by the Twilio stand-in). Also keeps
// UserProfile's followersCount / followingCount in step with the FollowRelation rows.
const crypto = require('crypto');

const MASTER = { useMasterKey: true };
const VIDEO_SECRET = process.env.AMP_VIDEO_SECRET || 'amp-local-video';
const TOKEN_TTL_MS = 60 * 60 * 1000;
const SONG_FIELDS = ['songId', 'queueId', 'musicServiceType', 'title', 'albumName', 'artistName', 'coverUrl',
  'videoUrl', 'lyricsUrl', 'externalUrl', 'duration', 'servicePlan'];

// A Parse object as the Android SDK decodes it from a function's result: all fields, typed.
function full(object) {
  return Object.assign(object.toJSON(), { __type: 'Object', className: object.className });
}

async function profileOf(user) {
  if (!user) {
    throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'A signed-in user is required.');
  }
  await user.fetch(MASTER);
  const profile = user.get('profile');
  if (!profile) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'The user has no profile.');
  }
  return profile.fetch(MASTER);
}

// The contacts' emails are matched to users' emails, their names to profiles' usernames.
Parse.Cloud.define('discoverFriends', async (request) => {
  const own = await profileOf(request.user);
  const contacts = request.params.contacts || [];
  const emails = [].concat(...contacts.map((contact) => contact.emails || [])).map((e) => String(e).toLowerCase());
  const names = contacts.map((contact) => contact.name).filter((name) => name);
  const found = new Map();
  if (emails.length > 0) {
    const users = await new Parse.Query(Parse.User).containedIn('email', emails).include('profile').find(MASTER);
    users.filter((user) => user.get('profile')).forEach((user) => found.set(user.get('profile').id, user.get('profile')));
  }
  if (names.length > 0) {
    const profiles = await new Parse.Query('UserProfile').containedIn('username', names).find(MASTER);
    profiles.forEach((profile) => found.set(profile.id, profile));
  }
  found.delete(own.id);
  return [...found.values()].map((profile) => ({ profile: full(profile), sources: ['contacts'] }));
});

// Each invited profile's user gets a PartyInvite row (no push transport here).
Parse.Cloud.define('startPartyWith', async (request) => {
  const own = await profileOf(request.user);
  const { profiles = [], notificationId, partyCode } = request.params;
  if (!partyCode) {
    throw new Parse.Error(Parse.Error.INVALID_QUERY, 'partyCode is required.');
  }
  const invited = await new Parse.Query('UserProfile')
    .containedIn('objectId', profiles.map((p) => p.profile_id)).find(MASTER);
  const invites = invited.map((profile) => {
    const invite = new Parse.Object('PartyInvite');
    invite.set({ fromProfile: own, toProfile: profile, partyCode, notificationId });
    return invite;
  });
  await Parse.Object.saveAll(invites, MASTER);
  return { invited: invites.length };
});

// The followed profiles, those who follow back first; inviteMore while they are few.
Parse.Cloud.define('recommendationsToStartParty', async (request) => {
  const own = await profileOf(request.user);
  const follows = await new Parse.Query('FollowRelation').equalTo('followerProfile', own)
    .include('followeeProfile').descending('createdAt').limit(100).find(MASTER);
  const followees = follows.map((rel) => rel.get('followeeProfile')).filter((profile) => profile);
  const back = await new Parse.Query('FollowRelation').equalTo('followeeProfile', own)
    .containedIn('followerProfile', followees).find(MASTER);
  const mutual = new Set(back.map((rel) => rel.get('followerProfile').id));
  const friends = followees.filter((p) => mutual.has(p.id)).concat(followees.filter((p) => !mutual.has(p.id))).slice(0, 10);
  return { __type: 'Object', className: 'ParseInviteRecommendation', friends: friends.map(full), inviteMore: friends.length < 10 };
});

// The song joins the listener's "recentlyPlayed", from the profile that played it.
Parse.Cloud.define('trackRecentlyPlayed', async (request) => {
  const own = await profileOf(request.user);
  const song = request.params.song || {};
  const row = new Parse.Object('RecentlyPlayedSong');
  SONG_FIELDS.filter((key) => song[key] !== undefined && song[key] !== null).forEach((key) => row.set(key, song[key]));
  if (request.params.fromUserProfileId) {
    row.set('fromUserProfile', Parse.Object.extend('UserProfile').createWithoutData(request.params.fromUserProfileId));
  }
  await row.save(null, MASTER);
  own.relation('recentlyPlayed').add(row);
  await own.save(null, MASTER);
  return row.id;
});

// The account already linked elsewhere gives its provider to the current user.
Parse.Cloud.define('linkConflict', async (request) => {
  if (!request.user) {
    throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'A signed-in user is required.');
  }
  const authData = request.params.authData || {};
  for (const provider of Object.keys(authData)) {
    const id = authData[provider] && authData[provider].id;
    const others = await new Parse.Query(Parse.User).equalTo(`authData.${provider}.id`, id)
      .notEqualTo('objectId', request.user.id).find(MASTER);
    for (const other of others) {
      other.set('authData', { [provider]: null });
      await other.save(null, MASTER);
    }
  }
  request.user.set('authData', authData);
  await request.user.save(null, MASTER);
  return request.user.id;
});

// The user, its profile, follows, recently played songs, installations and sessions.
Parse.Cloud.define('deleteAccount', async (request) => {
  const user = request.user;
  const profile = await profileOf(user);
  const follows = await new Parse.Query('FollowRelation').equalTo('followerProfile', profile).find(MASTER);
  const followers = await new Parse.Query('FollowRelation').equalTo('followeeProfile', profile).find(MASTER);
  await Parse.Object.destroyAll(follows.concat(followers), MASTER);
  await Parse.Object.destroyAll(await profile.relation('recentlyPlayed').query().find(MASTER), MASTER);
  await Parse.Object.destroyAll(await new Parse.Query(Parse.Installation).equalTo('user', user).find(MASTER), MASTER);
  await Parse.Object.destroyAll(await new Parse.Query(Parse.Session).equalTo('user', user).find(MASTER), MASTER);
  await profile.destroy(MASTER);
  await user.destroy(MASTER);
  return true;
});

async function adjustCount(pointer, key, amount) {
  if (!pointer) {
    return;
  }
  const profile = await new Parse.Query('UserProfile').get(pointer.id, MASTER).catch(() => null);
  if (profile) {
    profile.increment(key, amount);
    // A profile deleted meanwhile (an account deletion) keeps no count.
    await profile.save(null, MASTER).catch(() => null);
  }
}

Parse.Cloud.afterSave('FollowRelation', async (request) => {
  if (request.original) {
    return;
  }
  await adjustCount(request.object.get('followerProfile'), 'followingCount', 1);
  await adjustCount(request.object.get('followeeProfile'), 'followersCount', 1);
});

Parse.Cloud.afterDelete('FollowRelation', async (request) => {
  await adjustCount(request.object.get('followerProfile'), 'followingCount', -1);
  await adjustCount(request.object.get('followeeProfile'), 'followersCount', -1);
});

// An access token in the form Twilio's take (a JWT signed with HMAC-SHA256) for one identity.
function videoCredentials(identity, roomName) {
  const expiresOn = Date.now() + TOKEN_TTL_MS;
  const b64 = (value) => Buffer.from(JSON.stringify(value)).toString('base64url');
  const body = `${b64({ typ: 'JWT', alg: 'HS256', cty: 'twilio-fpa;v=1' })}.${b64({
    jti: crypto.randomUUID(), sub: 'amp-local', exp: Math.floor(expiresOn / 1000),
    grants: { identity, video: { room: roomName } },
  })}`;
  const signature = crypto.createHmac('sha256', VIDEO_SECRET).update(body).digest('base64url');
  return { type: 'TWILIO', token: `${body}.${signature}`, identifier: identity, expiresOn };
}

function roomInfo(room) {
  return {
    id: room.id, name: room.get('name'), provider: 'TWILIO', type: 'group', url: room.get('url'),
    maxParticipants: room.get('maxParticipants'), maxParticipantsUpgrade: room.get('maxParticipants'),
    minParticipants: 1, maxParticipantsDowngrade: room.get('maxParticipants'),
  };
}

async function roomOf(partyCode) {
  return new Parse.Query('VideoRoom').equalTo('partyCode', partyCode).descending('createdAt').first(MASTER);
}

// The party's video room (the one it has, or a new one) and the host's credentials.
Parse.Cloud.define('makeRenriTor', async (request) => {
  const own = await profileOf(request.user);
  const { partyCode, maxParticipants } = request.params;
  if (!partyCode) {
    throw new Parse.Error(Parse.Error.INVALID_QUERY, 'partyCode is required.');
  }
  let room = await roomOf(partyCode);
  if (!room) {
    room = new Parse.Object('VideoRoom');
    room.set({ partyCode, name: `party-${partyCode}`, maxParticipants: maxParticipants || 8, host: own });
    await room.save(null, MASTER);
    room.set('url', `video://127.0.0.1/rooms/${room.id}`);
    await room.save(null, MASTER);
  }
  return { room: roomInfo(room), credentials: videoCredentials(own.id, room.get('name')) };
});

// A member's credentials for the party's room; fails while the party has none.
Parse.Cloud.define('generateVideoRoomToken', async (request) => {
  const own = await profileOf(request.user);
  const room = await roomOf(request.params.partyCode);
  if (!room) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'The party has no video room.');
  }
  return videoCredentials(own.id, room.get('name'));
});
