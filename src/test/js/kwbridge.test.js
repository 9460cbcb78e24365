// Runs the page side of the JS bridge (the raw resource kwbridge) in a fake page, as the app's
// native side sees it: the kiwi: URLs it loads, and what it does with the app's answers.
const assert = require('assert');
const fs = require('fs');
const vm = require('vm');

const loaded = [];
const page = {
    setTimeout: (fn) => fn(),
    btoa: (s) => Buffer.from(s, 'binary').toString('base64'),
    unescape, encodeURIComponent, JSON, Date,
    document: {
        documentElement: { appendChild: (frame) => { loaded.push(frame.src); } },
        createElement: () => ({ style: {}, parentNode: { removeChild() {} } }),
    },
};
page.window = page;
vm.runInNewContext(fs.readFileSync(process.argv[2], 'utf8'), page);
const bridge = page.KiwiJSBridge;
assert.strictEqual(bridge._hasInit, false);

// a call is queued and announced
let answered = null;
bridge.call('getAppInfo', { a: 1 }, (data) => { answered = data; });
bridge.on('onLive', {});
assert.deepStrictEqual(loaded, ['kiwi://dispatch_message/', 'kiwi://dispatch_message/']);

// the queue is fetched in the app's format, and then empty
bridge._fetchQueue();
const prefix = 'kiwi://private/setresult/SCENE_FETCHQUEUE&';
assert.ok(loaded[2].startsWith(prefix));
const calls = JSON.parse(Buffer.from(loaded[2].substring(prefix.length), 'base64').toString('utf8')).map((c) => JSON.parse(c));
assert.strictEqual(calls.length, 2);
assert.deepStrictEqual([calls[0].__msg_type, calls[0].func, calls[0].params.a], ['call', 'getAppInfo', 1]);
assert.deepStrictEqual([calls[1].__msg_type, calls[1].__event_id, calls[1].__callback_id], ['on', 'onLive', undefined]);
bridge._fetchQueue();
assert.strictEqual(loaded[3], prefix + Buffer.from('[]').toString('base64'));

// the app's answer reaches the call's callback once; an unknown callback id is dropped
bridge._handleMessageFromKiwi({ __msg_type: 'callback', __callback_id: 'cb_unknown', __params: { x: 0 } });
assert.strictEqual(answered, null);
bridge._handleMessageFromKiwi(JSON.stringify({ __msg_type: 'callback', __callback_id: calls[0].__callback_id, __params: { appId: 'app' } }));
assert.deepStrictEqual(answered, { appId: 'app' });
bridge._continueSetResult();
