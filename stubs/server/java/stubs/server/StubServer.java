// Stand-in for the app's server (it can't be had here), on the port of the app's server_url
// setting. It answers every request the app makes from the data files in stubs/server/data,
// filtered by the request's path and parameters; "{server}" in them stands for the server's URL.
// It runs inside the Robolectric JVM and builds the textbook database from textbook.sql there.
package stubs.server;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    private static final File DATA = new File("stubs/server/data");
    /** The form of each token registration the app posted, in order. */
    public static final List<Map<String, String>> tokens = new CopyOnWriteArrayList<>();
    /** While true, every request is answered 503, as by a server that is down. */
    public static volatile boolean unavailable;
    private static HttpServer server;
    private static String base;
    private static byte[] database;

    /** Starts the server once per JVM, at serverUrl (the app's server_url setting). */
    public static synchronized void start(String serverUrl) throws IOException {
        if (server != null) return;
        base = serverUrl;
        database = buildDatabase();
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(serverUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
    }

    private static byte[] buildDatabase() throws IOException {
        File file = File.createTempFile("Textbook", ".db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : read("textbook.sql").split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
        db.close();
        return Files.readAllBytes(file.toPath());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (unavailable) {
            send(exchange, 503, "down".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String route = String.join("/", path);
        Object answer;
        if (route.equals("app_res/read_app_data.php")) {
            answer = status(select("settings.json", "app_id", form.get("app_id")));
        } else if (route.equals("app_res/Autoken.php")) {
            tokens.add(form);
            answer = Collections.singletonMap("status", "saved");
        } else if (route.equals("more_apps")) {
            answer = status(select("more_apps.json"));
        } else if (route.equals("Textbook.db")) {
            send(exchange, 200, database, "application/octet-stream");
            return;
        } else if (path[0].equals("files") && path.length == 2 && new File(DATA, route).isFile()) {
            send(exchange, 200, Files.readAllBytes(new File(DATA, route).toPath()), URLConnection.guessContentTypeFromName(route));
            return;
        } else if (route.matches("api/print/[^/]+/[^/]+/all")) {
            answer = select("blueprints.json", "standard_id", path[2], "semester_no", path[3]);
        } else if (route.matches("api/essay/[^/]+/[^/]+")) {
            answer = essays(path[2], path[3]);
        } else if (route.matches("api/mcq/gseb/list/[^/]+/[^/]+")) {
            answer = select("mcq_subjects.json", "standard_id", path[4], "semester_no", path[5]);
        } else if (route.matches("api/mcq/gseb/list2/[^/]+/[^/]+/[^/]+")) {
            answer = select("mcq_chapters.json", "standard_id", path[4], "semester_no", path[5], "subject_id", path[6]);
        } else if (route.equals("api/mcq/gseb/get")) {
            answer = questions(form);
        } else if (route.matches("api/oldpaper/[^/]+/[^/]+/yrs")) {
            answer = years(select("old_papers.json", "standard_id", path[2], "semester_no", path[3]));
        } else if (route.matches("api/oldpaper/[^/]+/[^/]+/[^/]+")) {
            answer = select("old_papers.json", "standard_id", path[2], "semester_no", path[3], "year", path[4]);
        } else if (route.equals("api/balvibhag/all")) {
            answer = select("balvibhag.json");
        } else if (route.equals("api/news")) {
            answer = select("news.json");
        } else {
            send(exchange, 404, ("no such path: " + route).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** The records of a data file whose fields equal the given field, value pairs. */
    private static List<JsonObject> select(String file, String... criteria) throws IOException {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : new Gson().fromJson(read(file), JsonArray.class)) {
            JsonObject record = element.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < criteria.length; i += 2) {
                match &= record.has(criteria[i]) && record.get(criteria[i]).getAsString().equals(criteria[i + 1]);
            }
            if (match) records.add(record);
        }
        return records;
    }

    private static Map<String, Object> status(List<JsonObject> records) {
        return Collections.singletonMap("status", records);
    }

    /** Essays in language for standards min_std to max_std. */
    private static List<JsonObject> essays(String std, String language) throws IOException {
        List<JsonObject> essays = new ArrayList<>();
        int standard = Integer.parseInt(std);
        for (JsonObject essay : select("essays.json", "language", language)) {
            if (essay.get("min_std").getAsInt() <= standard && standard <= essay.get("max_std").getAsInt()) {
                essays.add(essay);
            }
        }
        return essays;
    }

    /** limit questions of a standard, semester, subject and, where given, chapter; shuffled when random=1. */
    private static List<JsonObject> questions(Map<String, String> form) throws IOException {
        List<String> criteria = new ArrayList<>();
        for (String field : new String[]{"standard_id", "semester_no", "subject_id", "chapter_id"}) {
            if (form.containsKey(field)) Collections.addAll(criteria, field, form.get(field));
        }
        List<JsonObject> questions = select("mcq_questions.json", criteria.toArray(new String[0]));
        if ("1".equals(form.get("random"))) Collections.shuffle(questions);
        int limit = Integer.parseInt(form.getOrDefault("limit", String.valueOf(questions.size())));
        return questions.subList(0, Math.min(limit, questions.size()));
    }

    private static List<Map<String, String>> years(List<JsonObject> papers) {
        Set<String> seen = new HashSet<>();
        List<Map<String, String>> years = new ArrayList<>();
        for (JsonObject paper : papers) {
            String year = paper.get("year").getAsString();
            if (seen.add(year)) years.add(Collections.singletonMap("year", year));
        }
        return years;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8).replace("{server}", base);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
