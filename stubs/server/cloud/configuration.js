// Stand-in for the backend's "configuration" cloud function (see ../server.js): answers the
// launch's POST {parseBaseURL}/functions/configuration ({location, gmtOffset, appVersion}) with
// the online configuration in the shape OnlineConfigurationMapper, MusicServiceConfigurationMapper
// and AppConfigurationMapper read. Addresses are this server's own (the request's Host); what the
// app leaves out falls back to the defaults in its configuration interfaces.

// The services MusicService.Type names, in the order the music-service menu lists them.
const SERVICES = [
  { name: 'musiclibrary', login: false, loginRequired: false, foreground: false, search: [] },
  { name: 'youtube', login: true, loginRequired: false, foreground: true, search: ['songs', 'playlists'] },
  { name: 'spotify', login: true, loginRequired: true, foreground: false, search: ['artists', 'albums', 'songs', 'playlists'] },
  { name: 'soundcloud', login: true, loginRequired: false, foreground: false, search: ['songs', 'playlists'] },
  { name: 'deezer', login: true, loginRequired: true, foreground: false, search: ['artists', 'albums', 'songs', 'playlists'] },
];

// Package ids of the paywall; the billing stand-in offers no product, so none can be bought.
const PACKAGES = ['premium.weekly', 'premium.monthly', 'premium.annually'];

function tab(id, root) {
  return { id, stringKey: null, filterWithTab: root, filterWithParent: !root, requiresOnDemand: false };
}

// Root contexts ("explore", "search") list the service's kinds of result; an artist, album or
// playlist lists its tracks. The music library has none: the app's own TabRegistry gives its tabs.
function tabs(service) {
  if (!service.search.length) return [];
  const root = service.search.map((id) => tab(id, true));
  const contexts = [{ contextKey: 'explore', tabs: root }, { contextKey: 'search', tabs: root }];
  for (const parent of service.search.filter((id) => id !== 'songs')) {
    contexts.push({ contextKey: parent, tabs: [tab('tracks', false)] });
  }
  return contexts.map((context) => Object.assign({ musicServiceType: service.name.toUpperCase(), servicePlan: null }, context));
}

function musicService(service, position, host) {
  return {
    musicServiceName: service.name,
    oauth2Url: service.login ? `${host}/oauth2/${service.name}` : null,
    refreshTokenUrl: service.login ? `${host}/oauth2/${service.name}/refresh` : null,
    loginSupported: service.login,
    loginRequired: service.loginRequired,
    searchSupported: true,
    useWebViewSearch: false,
    foregroundPlaybackRequired: service.foreground,
    position,
    tabs: tabs(service),
    availableForVersions: [],
    available: true,
  };
}

// The simplified paywalls' page (PaywallPageStyleMapper): the subtitle and description are filled
// with the promoted package's trial days, price and period; the app adds the terms and privacy
// links after the legal note. Buttons: white text, the trial's on green.
const BUTTON_TEXT = { hexColor: '#FFFFFF', bold: true };
const PAGE_STYLE = {
  title: { string: 'Premium parties' },
  subtitle: { string: 'Free for %s days' },
  descriptionFormat: { string: '%s days free, then %s a %s' },
  positiveButton: { stylizedString: { string: 'Start free trial', fontStyle: BUTTON_TEXT }, backgroundColor: ['#2E7D32'] },
  legalNote: { string: 'Renews until cancelled in the Play Store.' },
  skipButton: { string: 'Not now', fontStyle: BUTTON_TEXT },
};
const ADVANTAGES = ['Parties without limits', 'Every music service', 'No ads'].map((string) => ({ string }));

function paywall(name) {
  return { name, ratio: 1, promotedBillingPackageId: PACKAGES[0], advantages: ADVANTAGES, pageStyle: PAGE_STYLE, numberOfAdsBackedSessions: 0 };
}

Parse.Cloud.define('configuration', (request) => {
  const { location, gmtOffset, appVersion } = request.params;
  if (typeof appVersion !== 'string' || !appVersion) {
    throw new Parse.Error(Parse.Error.INVALID_JSON, 'appVersion is required');
  }
  if (gmtOffset != null && !Number.isInteger(gmtOffset)) {
    throw new Parse.Error(Parse.Error.INVALID_JSON, 'gmtOffset must be a whole number of hours');
  }
  const headers = request.headers || {};
  const host = `http://${headers.host || '127.0.0.1:8080'}`;
  const country = (headers['x-device-country'] || '').toUpperCase() || null;
  return {
    online: true,
    apiHost: host,
    timeSyncHost: host,
    // S3, where a host keeps its online party's files (routes/s3.js on this server; the app's
    // amp.s3.url setting addresses it): the bucket, its region and (in appConfiguration) the keys.
    awsBucket: 'amp-local-parties',
    awsRegion: 'us-east-1',
    musicServiceConfigurations: SERVICES.map((service, position) => musicService(service, position, host)),
    // No geocoder here: the country is the device's own, the city is unknown.
    resolvedLocation: { countryCode: country, cityName: null },
    appConfiguration: {
      awsKeys: { awsKey: 'amp-local', awsSecret: 'amp-local-secret' },
      keystoneURI: `${host}/keystone`,
      // A logged-in SoundCloud user on the free plan may play songs (SoundCloudAvailabilityRule).
      isSoundCloudFreeOnDemandEnabled: true,
      sharePartyUrl: `${host}/party/%s?link=%s`,
      experiments: {
        androidSimplifiedPaywall: paywall('local_simplified'),
        androidJoinSimplifiedPaywall: paywall('local_join_simplified'),
        videoChatEnabled: { name: 'enabled', ratio: 1, booleanValue: true },
        // The party player's resync (multi-device auto-sync) is offered.
        multiDeviceAutoSyncEnabled: { name: 'enabled', ratio: 1, booleanValue: true },
      },
    },
  };
});
