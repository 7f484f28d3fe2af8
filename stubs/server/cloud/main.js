// Cloud code of the stand-in for the app's backend (see ../server.js): loads every other .js file
// of this folder; each defines its own Parse.Cloud functions.
const fs = require('fs');
const path = require('path');

for (const file of fs.readdirSync(__dirname).filter((name) => name.endsWith('.js') && name !== 'main.js').sort()) {
  require(path.join(__dirname, file));
}
