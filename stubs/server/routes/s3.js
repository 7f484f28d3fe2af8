// Stand-in for Amazon S3 (see ../server.js), where the host of an online party keeps the party's
// files for the guests that join it by its code: the host's signed path-style PUT and DELETE of
// /{bucket}/{key} (AwsS3RemoteService; the signature is not checked) and the guests' GET of /{key}
// at the bucket's own address (AwsS3Config.getBucketUrl, this server). The keys the app writes are
// under parties/ (the join file and the script); one bucket, kept in memory with each Content-Type.
const express = require('express');

const objects = new Map();

module.exports = function (app) {
  const key = (req) => `parties/${req.params.key.join('/')}`;
  app.put('/:bucket/parties/*key', express.raw({ type: () => true, limit: '50mb' }), (req, res) => {
    objects.set(key(req), { type: req.get('content-type') || 'application/octet-stream', body: req.body });
    res.status(200).end();
  });
  app.delete('/:bucket/parties/*key', (req, res) => {
    objects.delete(key(req));
    res.status(204).end();
  });
  app.get('/parties/*key', (req, res) => {
    const object = objects.get(key(req));
    if (!object) {
      res.status(404).type('application/xml').send('<Error><Code>NoSuchKey</Code></Error>');
      return;
    }
    res.type(object.type).send(object.body);
  });
};
