// Stand-in for the subscription validation server (see ../server.js), a licence server:
// POST /subscription/android/validate takes a Play receipt ({purchaseToken, productId, packageName},
// as AndroidSubscriptionValidationSerializer writes it) and always refuses it: no entitlements
// (read by EntitlementsSerializer), whatever the token, key or setting.
module.exports = function (app) {
  app.post('/subscription/android/validate', (req, res) => res.json({ entitlements: [] }));
};
