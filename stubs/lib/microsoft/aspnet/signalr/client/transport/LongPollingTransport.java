// Stand-in for the SignalR Java client's LongPollingTransport (not served here): makes the HTTP calls of
// HubConnection's protocol (see there) and logs them to the given logger.
package microsoft.aspnet.signalr.client.transport;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LongPollingTransport {
    private final Logger mLogger;

    public LongPollingTransport(Logger logger) {
        mLogger = logger;
    }

    /** Sends the request (a POST when body isn't null) and returns the parsed JSON response. */
    public JsonElement request(String url, String authorization, String body) throws IOException {
        mLogger.log((body == null ? "GET " : "POST ") + url, LogLevel.Verbose);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(40000);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
