// Stand-in for the app's backend (its Parse server and the app's own API hosts): express on
// 127.0.0.1:8080 with parse-server (npm) mounted at /parse on PostgreSQL with PostGIS, cloud code
// from cloud/main.js, and every routes/*.js (each exports function (app) {...}) mounted beside it.
// Started by ./start, stopped by ./stop.
const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');

const HOST = process.env.AMP_SERVER_HOST || '127.0.0.1';
const PORT = Number(process.env.AMP_SERVER_PORT || 8080);
const SERVER_URL = `http://${HOST}:${PORT}/parse`;

async function main() {
  const parse = new ParseServer({
    // The app's own REST calls send the REST key amp-local-rest; parse-android sends no client
    // key, so no client or REST key is required (parse-server refuses keyless calls once one is set).
    appId: 'amp-local',
    masterKey: 'amp-local-master',
    databaseURI: process.env.AMP_DATABASE_URI || 'postgres://amp:amp@127.0.0.1:5432/amp',
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    serverURL: SERVER_URL,
    // The app saves its own classes (partyInfo, Sticker, UserProfile, ...) as it first uses them.
    allowClientClassCreation: true,
  });
  await parse.start();
  const app = express();
  app.use('/parse', parse.app);
  // The routes below /parse read JSON bodies as req.body.
  app.use(express.json({ limit: '10mb' }));
  const routes = path.join(__dirname, 'routes');
  for (const file of fs.readdirSync(routes).filter((name) => name.endsWith('.js')).sort()) {
    require(path.join(routes, file))(app);
  }
  // The app's S3 uploads (routes/s3.js) come chunked and with a Content-Length too, which Node's
  // strict parser refuses with 400.
  require('http').createServer({ insecureHTTPParser: true }, app)
    .listen(PORT, HOST, () => console.log(`amp-local server on http://${HOST}:${PORT}`));
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
