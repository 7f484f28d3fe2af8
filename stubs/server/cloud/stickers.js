// Stand-in for the backend's Sticker class (see ../server.js): the stickers that the party chat's
// picker lists beside its three built-in ones. StickersProvider reads them with
// GET {parseBaseURL}/classes/Sticker?keys=name,version,style,thumbnail,price and one sticker's
// animation with keys=data&where={"name":{"$eq":name}}; parse-server answers both from these rows,
// which are made the first time the class is read. style is StickerStyle's name, data a Lottie
// animation of one solid square, thumbnail a solid PNG that routes/stickers.js makes on this server.
const STICKERS = [
  { name: 'sunrise', color: '#ffb300', price: 5 },
  { name: 'wave', color: '#1e88e5', price: 10 },
];

function lottie(color) {
  const transform = { o: { a: 0, k: 100 }, r: { a: 0, k: 0 }, p: { a: 0, k: [50, 50, 0] }, a: { a: 0, k: [50, 50, 0] }, s: { a: 0, k: [100, 100, 100] } };
  return JSON.stringify({ v: '5.5.2', fr: 30, ip: 0, op: 30, w: 100, h: 100, layers: [
    { ty: 1, ind: 1, ip: 0, op: 30, st: 0, sw: 100, sh: 100, sc: color, ks: transform }] });
}

let seeded = null;
function seed() {
  seeded = seeded || (async () => {
    const have = (await new Parse.Query('Sticker').find({ useMasterKey: true })).map((s) => s.get('name'));
    const rows = STICKERS.filter((s) => !have.includes(s.name)).map((s) => new Parse.Object('Sticker', {
      name: s.name, version: '1', style: 'LOTTIE', thumbnail: `/stickers/${s.name}.png`, price: s.price, data: lottie(s.color),
    }));
    await Parse.Object.saveAll(rows, { useMasterKey: true });
  })().catch((error) => { seeded = null; throw error; });
  return seeded;
}

Parse.Cloud.beforeFind('Sticker', async (request) => {
  if (!request.master) await seed();
});

// Thumbnails are addresses on this server, as the request reached it.
Parse.Cloud.afterFind('Sticker', (request) => {
  const host = `http://${(request.headers || {}).host || '127.0.0.1:8080'}`;
  for (const sticker of request.objects) {
    if (sticker.get('thumbnail')) sticker.set('thumbnail', host + sticker.get('thumbnail'));
  }
  return request.objects;
});
