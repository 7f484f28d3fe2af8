// Stand-in for the app's own API hosts (see ../server.js): GET /time, the time-sync host's clock
// ({"time": ms since the epoch}, read by ServerTimeMapper), and GET /versionz, the API server's
// version page that ReachabilityOperationFactory checks for a 200.
const { version } = require('../package.json');

module.exports = function (app) {
  app.get('/time', (req, res) => res.json({ time: Date.now() }));
  app.get('/versionz', (req, res) => res.json({ version: version || '0' }));
};
