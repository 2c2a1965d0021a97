/*
 * Stand-in for the racing data feed, which can't be reached from here: a small HTTP server on
 * 127.0.0.1, written with the JDK alone. It answers the two requests that the app sends
 * (template=getEvents and template=getEventDetails) from the rows of stubs/feed/feed-data.txt,
 * in the JSON shape that the app's parsers read.
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedStub {
    private static final String DATA = "stubs/feed/feed-data.txt";

    // race type id, date, track, race id, race number, race name
    private final List<String[]> meetings = new ArrayList<>();
    // race id, number, name, status, decimal odds, form guide
    private final List<String[]> runners = new ArrayList<>();

    /**
     * Points the system property feed.url at a stand-in on a free port, unless it is set already.
     */
    public static void serve() throws IOException {
        if (System.getProperty("feed.url") == null) {
            System.setProperty("feed.url", start(0));
        }
    }

    /**
     * Starts the stand-in on 127.0.0.1 at the given port, or a free one for 0, and returns its
     * address up to /oxipub.
     */
    public static String start(int port) throws IOException {
        final FeedStub feed = new FeedStub();
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            String[] row = line.split("\\|", -1);
            if (row[0].equals("meeting")) {
                feed.meetings.add(Arrays.copyOfRange(row, 1, row.length));
            } else if (row[0].equals("runner")) {
                feed.runners.add(Arrays.copyOfRange(row, 1, row.length));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oxipub", exchange -> feed.respond(exchange));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/oxipub";
    }

    private void respond(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String answer;
        if ("getEvents".equals(query.get("template"))) {
            answer = events(query.get("class"), query.get("date"));
        } else if ("getEventDetails".equals(query.get("template"))) {
            answer = eventDetails(query.get("event"));
        } else {
            answer = response("002", "");
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The tracks of a race type on a date, each with its races, in the data's order. */
    private String events(String raceClass, String date) {
        Map<String, List<String>> races = new LinkedHashMap<>();
        for (String[] meeting : meetings) {
            if (meeting[0].equals(raceClass) && meeting[1].equals(date)) {
                races.computeIfAbsent(meeting[2], track -> new ArrayList<>()).add(
                        "{" + pair("@id", meeting[3]) + "," + pair("@raceNumber", meeting[4]) + ","
                                + pair("@name", meeting[5]) + "}");
            }
        }
        List<String> tracks = new ArrayList<>();
        for (Map.Entry<String, List<String>> track : races.entrySet()) {
            tracks.add("{" + pair("@name", track.getKey()) + ",\"event\":" + oneOrMany(track.getValue()) + "}");
        }
        String type = tracks.isEmpty() ? "" : ",\"type\":" + oneOrMany(tracks);
        return response("001", ",\"class\":{" + pair("@id", raceClass) + type + "}");
    }

    /** A race's runners; a race that no meeting holds gets another code than "001". */
    private String eventDetails(String event) {
        boolean known = false;
        for (String[] meeting : meetings) {
            known |= meeting[3].equals(event);
        }
        if (!known) {
            return response("002", "");
        }
        List<String> outcomes = new ArrayList<>();
        for (String[] runner : runners) {
            if (runner[0].equals(event)) {
                outcomes.add("{" + pair("@id", event + runner[1]) + "," + pair("@runnerNumber", runner[1]) + ","
                        + pair("@name", runner[2]) + "," + pair("@status", runner[3]) + ","
                        + pair("@oddsDecimal", runner[4]) + ",\"runner\":{" + pair("@formGuide", runner[5]) + "}}");
            }
        }
        return response("001", ",\"event\":{" + pair("@id", event) + ",\"market\":{\"outcome\":["
                + String.join(",", outcomes) + "]}}");
    }

    /** One item comes as an object, several as an array, as in the real feed. */
    private static String oneOrMany(List<String> items) {
        return items.size() == 1 ? items.get(0) : "[" + String.join(",", items) + "]";
    }

    private static String response(String code, String rest) {
        return "{\"oxip\":{\"response\":{" + pair("@code", code) + rest + "}}}";
    }

    private static String pair(String key, String value) {
        return quote(key) + ":" + quote(value);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String parameter : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] pair = parameter.split("=", 2);
            query.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        return query;
    }
}
