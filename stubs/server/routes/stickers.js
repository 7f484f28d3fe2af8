// Stand-in for the backend's sticker thumbnails: GET /stickers/{name}.png, a 64x64 PNG of one colour
// (taken from the name, as music.js makes the song covers) for each sticker of cloud/stickers.js.
const { png } = require('./music');

module.exports = function (app) {
  app.get('/stickers/:name.png', (req, res) => res.type('image/png').send(png({ id: req.params.name })));
};
