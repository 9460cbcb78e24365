// The page side of the app's JS bridge. A page calls KiwiJSBridge.call(func, params, callback) or
// KiwiJSBridge.on(eventId, params, callback); the calls wait in a queue, announced to the app by
// loading kiwi://dispatch_message/. The app then asks for them with _fetchQueue(), which hands the
// queue over as kiwi://private/setresult/SCENE_FETCHQUEUE& and the base64 of a JSON list of the
// calls' JSON strings, and answers each with _handleMessageFromKiwi(message), whose __params go
// to the callback of the call with the same __callback_id.
(function () {
    if (window.KiwiJSBridge) {
        return;
    }
    var queue = [];
    var callbacks = {};
    var lastId = 0;

    function load(url) {
        var frame = document.createElement('iframe');
        frame.style.display = 'none';
        frame.src = url;
        document.documentElement.appendChild(frame);
        setTimeout(function () {
            frame.parentNode.removeChild(frame);
        }, 0);
    }

    function post(message, callback) {
        if (callback) {
            message.__callback_id = 'cb_' + (++lastId) + '_' + new Date().getTime();
            callbacks[message.__callback_id] = callback;
        }
        queue.push(JSON.stringify(message));
        load('kiwi://dispatch_message/');
    }

    window.KiwiJSBridge = {
        _hasInit: false,

        call: function (func, params, callback) {
            post({__msg_type: 'call', func: func, params: params || {}}, callback);
        },

        on: function (eventId, params, callback) {
            post({__msg_type: 'on', __event_id: eventId, params: params || {}}, callback);
        },

        _fetchQueue: function () {
            var data = JSON.stringify(queue);
            queue = [];
            load('kiwi://private/setresult/SCENE_FETCHQUEUE&' + btoa(unescape(encodeURIComponent(data))));
        },

        _handleMessageFromKiwi: function (message) {
            if (typeof message === 'string') {
                message = JSON.parse(message);
            }
            var callback = callbacks[message.__callback_id];
            if (callback) {
                delete callbacks[message.__callback_id];
                callback(message.__params);
            }
        },

        _continueSetResult: function () {
        }
    };
})();
