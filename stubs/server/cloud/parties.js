// Stand-in for the backend's trigger on published parties (partyInfo, which the host's
// PartyPublisher saves through the REST API with its profile as `user`): the party carries that
// profile's fields as `profileInfo`, which Home's party discovery reads as the host
// (ParsePartyInfo.userProfileInfo -> ProfileHelper.parseProfile: objectId, username, deviceName).
// A patch's null for a field that has no column yet (no location, no song) leaves it unset, as a
// null does on the backend; PostgreSQL would refuse the whole patch.
// The party's `endpoints` name the relay party server that a relay (the app's own party server, see
// src/test PartyRelay) registered in the backend's config as `partyRelay`: social sync only, at
// medium priority, so that a guest that hears the host nearby syncs with the host itself.
Parse.Cloud.beforeSave('partyInfo', async (request) => {
  const party = request.object;
  if (request.original) {
    const { fields } = await new Parse.Schema('partyInfo').get();
    party.dirtyKeys().filter((key) => party.get(key) == null && !fields[key]).forEach((key) => party.revert(key));
  }
  const relay = (await Parse.Config.get({ useMasterKey: true })).get('partyRelay');
  if (relay) {
    const url = new URL(relay);
    party.set('endpoints', [{ host: `${url.protocol}//${url.hostname}`, port: Number(url.port), prioritySocialSync: 50,
      priorityTimeHTTP: 666, priorityTimeUDP: 666, priorityPartyScriptPoll: 666, priorityPartyScriptWatch: 666, priorityLocalLanStreaming: 666 }]);
  }
  const user = party.get('user');
  if (user && party.dirty('user')) {
    party.set('profileInfo', (await user.fetch({ useMasterKey: true })).toJSON());
  }
});
