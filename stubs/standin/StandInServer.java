/*
 * Stand-in for the servers that the code calls (the live service's WUP endpoint, the report and
 * order-confirm APIs, image and page URLs): one small HTTP server on this machine that answers
 * from a JSON data file:
 *
 *   {"wup":  {"<servant>.<function>": {"code": 0, "class": "<response struct>", "fields": {...}}},
 *    "http": {"<path>": {"status": 200, "body": "<text>"} or {"status": 200, "file": "<path>"}}}
 *
 * A WUP function's answer is its return code and its response struct, filled by field name (nested
 * structs, lists and maps too) and JCE-encoded; an entry may also give an HTTP "status" to fail the
 * call. Every other path gets its status and body; an unknown one 404. It prints one line for each
 * request: "Server <- <servant>.<function> <request fields>" or "Server <- <method> <path> <body>".
 * Starting it sets the system property server.url, which points every server URL of the code at it.
 */
package standin;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StandInServer {
    public static final String SETTING = "server.url";

    private final HttpServer mServer;
    private volatile JSONObject mData;

    private StandInServer(JSONObject data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mServer.start();
    }

    /** Starts a server on a free port of this machine and points the code's server URLs at it. */
    public static StandInServer start(JSONObject data) throws IOException {
        StandInServer server = new StandInServer(data);
        System.setProperty(SETTING, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void setData(JSONObject data) {
        mData = data;
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 404;
        byte[] answer = new byte[0];
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("application/x-wup".equals(type)) {
                JceInputStream is = new JceInputStream(body);
                String function = is.read("", 0, true) + "." + is.read("", 1, true);
                String requestClass = is.read("", 2, false);
                Object request = requestClass.isEmpty() ? "" : is.read((JceStruct) Class.forName(requestClass).getDeclaredConstructor().newInstance(), 3, false);
                System.out.println("Server <- " + function + " " + request);
                JSONObject entry = mData.optJSONObject("wup") != null ? mData.getJSONObject("wup").optJSONObject(function) : null;
                if (entry != null) {
                    status = entry.optInt("status", 200);
                    JceOutputStream os = new JceOutputStream();
                    os.write(entry.optInt("code", 0), 0);
                    if (entry.has("class")) {
                        os.write((JceStruct) toObject(entry.optJSONObject("fields") != null ? entry.getJSONObject("fields") : new JSONObject(),
                                Class.forName(entry.getString("class"))), 1);
                    }
                    answer = os.toByteArray();
                }
            } else {
                String path = exchange.getRequestURI().getPath();
                String text = new String(body, StandardCharsets.UTF_8);
                System.out.println("Server <- " + exchange.getRequestMethod() + " " + path + " "
                        + (text.matches("[\\P{Cc}\\s]*") ? text : "<" + body.length + " bytes>"));
                JSONObject entry = mData.optJSONObject("http") != null ? mData.getJSONObject("http").optJSONObject(path) : null;
                if (entry != null) {
                    status = entry.optInt("status", 200);
                    answer = entry.has("file") ? Files.readAllBytes(Paths.get(entry.getString("file")))
                            : entry.optString("body", "").getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            System.out.println("Server: bad request, " + e);
            status = 500;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(answer);
        }
    }

    /**
     * A JSON value as an object of the given type: a number or a boolean, a string, a list from an
     * array, a map or an object filled field by field from a JSON object.
     */
    public static Object toObject(Object value, Type type) throws Exception {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (raw == int.class || raw == Integer.class) {
            return ((Number) value).intValue();
        } else if (raw == long.class || raw == Long.class) {
            return ((Number) value).longValue();
        } else if (raw == short.class || raw == Short.class) {
            return ((Number) value).shortValue();
        } else if (raw == float.class || raw == Float.class) {
            return ((Number) value).floatValue();
        } else if (raw == double.class || raw == Double.class) {
            return ((Number) value).doubleValue();
        } else if (raw == boolean.class || raw == Boolean.class) {
            return value;
        } else if (raw == String.class) {
            return String.valueOf(value);
        } else if (List.class.isAssignableFrom(raw)) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toObject(array.get(i), ((ParameterizedType) type).getActualTypeArguments()[0]));
            }
            return list;
        } else if (Map.class.isAssignableFrom(raw)) {
            JSONObject json = (JSONObject) value;
            Type[] kv = ((ParameterizedType) type).getActualTypeArguments();
            Map<Object, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(kv[0] == String.class ? key : toObject(Long.valueOf(key), kv[0]), toObject(json.get(key), kv[1]));
            }
            return map;
        } else if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Object object = raw.getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field = raw.getDeclaredField(key);
                field.setAccessible(true);
                field.set(object, toObject(json.get(key), field.getGenericType()));
            }
            return object;
        }
        throw new JSONException(value + " is no " + raw.getSimpleName());
    }
}
