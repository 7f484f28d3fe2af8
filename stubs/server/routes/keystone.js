// Stand-in for the keystone analytics sink (see ../server.js): POST /keystone takes one batch
// ({events, device_properties}, as KeystoneAnalyticsSerializer writes it), stores it in the
// KeystoneBatch class and answers {message} (read by KeystoneResponseSerializer).
module.exports = function (app) {
  app.post('/keystone', async (req, res) => {
    const events = req.body && req.body.events;
    if (!Array.isArray(events)) {
      res.status(400).json({ message: 'events must be an array' });
      return;
    }
    const batch = new Parse.Object('KeystoneBatch');
    await batch.save({ events, deviceProperties: req.body.device_properties || null }, { useMasterKey: true });
    res.json({ message: `${events.length} events received` });
  });
};
