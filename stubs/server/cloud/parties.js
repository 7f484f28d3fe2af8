// Stand-in for the backend's trigger on published parties (partyInfo, which the host's
// PartyPublisher saves through the REST API with its profile as `user`): the party carries that
// profile's fields as `profileInfo`, which Home's party discovery reads as the host
// (ParsePartyInfo.userProfileInfo -> ProfileHelper.parseProfile: objectId, username, deviceName).
// A patch's null for a field that has no column yet (no location, no song) leaves it unset, as a
// null does on the backend; PostgreSQL would refuse the whole patch.
Parse.Cloud.beforeSave('partyInfo', async (request) => {
  const party = request.object;
  if (request.original) {
    const { fields } = await new Parse.Schema('partyInfo').get();
    party.dirtyKeys().filter((key) => party.get(key) == null && !fields[key]).forEach((key) => party.revert(key));
  }
  const user = party.get('user');
  if (user && party.dirty('user')) {
    party.set('profileInfo', (await user.fetch({ useMasterKey: true })).toJSON());
  }
});
