package support;

import org.json.JSONObject;

import standin.StandInServer;

/**
 * The one stand-in server of the test run, started on a free port before the code reads its
 * server URLs.
 */
public class Server {
    private static StandInServer sServer;

    /** Starts the server once, and gives it this data (JSON, ' for ") from now on. */
    public static synchronized StandInServer answer(String data) throws Exception {
        // Every single quote becomes a double quote, so {'code':0} parses as {"code":0}.
        JSONObject json = new JSONObject(data.replace('\'', '"'));
        if (sServer == null) {
            sServer = StandInServer.start(json);
        }
        sServer.setData(json);
        return sServer;
    }
}
