/*
 * Both servers share one handler and one cached thread pool. handle asks the synchronized answer
 * method for a reply and sends a byte array as PNG and any other answer as JSON. A Refusal becomes
 * its status with the message in an array, and other JSON or runtime errors become 400. All state
 * sits in static maps filled by start and changed by answer, so requests are answered one at a
 * time.
 */
package festival;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the festival's web API, which can't be had here: the hosts api.filmportal.example,
 * lahzeh.filmportal.example and filmportal.example, mapped to 127.0.0.1 by stubs/hosts, served on
 * port 80, and over TLS on port 443, the only port that takes a password (log in and sign up).
 * Its certificate is made at the first start in target/festival.p12 (password "festival"), which
 * the JVMs that run the app trust (pom.xml's tls.store). It answers only the calls that WebService
 * makes, on state loaded from stubs/festival.json and changed by those calls: users and their
 * tokens, moments with their likes, uploads, comments and votes. A refusal is an error status with
 * a JSON array of messages.
 */
public final class FestivalApi {

    private static final Path DIR = Paths.get("stubs");
    private static final Pattern MOMENT = Pattern.compile("/image_moment/(\\d+)(\\.json|/like\\.json|/unlike\\.json|/comment)");
    private static final int PAGE_SIZE = 10;
    private static final Path KEYSTORE = Paths.get("target", "festival.p12");
    private static final char[] PASSWORD = "festival".toCharArray();

    private static HttpServer server;
    private static JSONObject data;
    private static final Map<String, JSONObject> users = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<Long, JSONObject> moments = new HashMap<>();
    private static final Map<Long, Set<String>> likes = new HashMap<>();
    private static final Map<Long, byte[]> uploads = new HashMap<>();
    public static final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<JSONObject> votes = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * Starts the server once; later calls find it running.
     */
    public static synchronized void start() throws IOException, JSONException, GeneralSecurityException, InterruptedException {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("festival.json")), StandardCharsets.UTF_8));
        for (JSONObject user : objects(data.getJSONArray("users"))) {
            users.put(user.getString("email"), user);
        }
        for (JSONObject moment : objects(data.getJSONArray("moments"))) {
            moments.put(moment.getLong("id"), moment);
            likes.put(moment.getLong("id"), new HashSet<String>());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", FestivalApi::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tls()));
        tls.createContext("/", FestivalApi::handle);
        tls.setExecutor(server.getExecutor());
        tls.start();
    }

    /**
     * The server's TLS context, on a certificate for the three hosts that keytool makes once.
     */
    private static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        if (!Files.exists(KEYSTORE)) {
            Files.createDirectories(KEYSTORE.getParent());
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", KEYSTORE.toString(), "-storetype", "PKCS12", "-storepass", String.valueOf(PASSWORD),
                    "-alias", "festival", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=api.filmportal.example",
                    "-ext", "SAN=dns:api.filmportal.example,dns:lahzeh.filmportal.example,dns:filmportal.example")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE.toFile())) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        // Robolectric puts Conscrypt, Android's TLS, first; the JDK's own TLS fails beside it
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The moment as the caller with this email sees it.
     */
    private static JSONObject moment(long id, String email) throws JSONException {
        JSONObject moment = moments.get(id);
        JSONObject user = userById(moment.getLong("user_id"));
        return new JSONObject()
                .put("id", id)
                .put("user", user.getString("name") + " " + user.getString("family"))
                .put("user_id", user.getLong("id"))
                .put("user_img", "http://lahzeh.filmportal.example/images/user.png")
                .put("description", moment.getString("description"))
                .put("image", new JSONObject().put("medium", "http://lahzeh.filmportal.example" + moment.getString("image")))
                .put("liked", likes.get(id).contains(email));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = answer(exchange);
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
                return;
            }
            if (exchange.getRequestMethod().equals("POST") && exchange.getRequestURI().getPath().equals("/image_moment.json")) {
                status = 201;
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = new JSONArray().put(refusal.getMessage());
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = new JSONArray().put(String.valueOf(e.getMessage()));
        }
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized Object answer(HttpExchange exchange) throws IOException, JSONException, Refusal {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String token = exchange.getRequestHeaders().getFirst("token");
        String email = token == null ? null : tokens.get(token);
        Matcher moment = MOMENT.matcher(path);

        if (method.equals("GET") && path.equals("/fajr/times.json")) {
            return data.getJSONArray("cinemas");
        } else if (method.equals("GET") && path.equals("/share/fajr/movies.json")) {
            JSONArray movies = new JSONArray();
            for (JSONObject movie : objects(data.getJSONArray("movies"))) {
                if (String.valueOf(movie.getInt("year")).equals(query.get("year"))) {
                    movies.put(movie);
                }
            }
            return movies;
        } else if (method.equals("GET") && path.equals("/image_moment.json")) {
            List<Long> ids = new ArrayList<>(moments.keySet());
            ids.sort(null);
            JSONArray page = new JSONArray();
            int first = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
            for (int i = ids.size() - 1 - first; i >= 0 && page.length() < PAGE_SIZE; i--) {
                page.put(moment(ids.get(i), email));
            }
            return page;
        } else if (method.equals("POST") && path.startsWith("/share/user/") && !(exchange instanceof HttpsExchange)) {
            throw new Refusal(403, "a password goes over https only");
        } else if (method.equals("POST") && path.equals("/share/user/login.json")) {
            JSONObject login = new JSONObject(new String(body, StandardCharsets.UTF_8));
            JSONObject user = users.get(login.optString("email"));
            if (user == null || !user.getString("password").equals(login.optString("password"))) {
                throw new Refusal(401, "ایمیل یا رمز عبور نادرست است");
            }
            return newToken(user.getString("email"));
        } else if (method.equals("POST") && path.equals("/share/user/signup")) {
            JSONObject sign = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (String field : new String[]{"email", "password", "name", "family"}) {
                if (sign.optString(field).isEmpty()) {
                    throw new Refusal(422, field + " is empty");
                }
            }
            if (users.containsKey(sign.getString("email"))) {
                throw new Refusal(422, "این ایمیل قبلا ثبت شده است");
            }
            if (!sign.getString("password").equals(sign.optString("password_confirmation"))) {
                throw new Refusal(422, "password confirmation does not match");
            }
            users.put(sign.getString("email"), new JSONObject().put("id", users.size() + 1)
                    .put("email", sign.getString("email")).put("password", sign.getString("password"))
                    .put("name", sign.getString("name")).put("family", sign.getString("family")));
            return newToken(sign.getString("email"));
        } else if (method.equals("DELETE") && path.equals("/share/user/logout")) {
            tokens.remove(token);
            return new JSONObject();
        } else if (method.equals("POST") && path.equals("/image_moment.json")) {
            byte[] picture = part(body, exchange.getRequestHeaders().getFirst("Content-Type"), "file");
            long id = moments.isEmpty() ? 1 : Collections.max(moments.keySet()) + 1;
            moments.put(id, new JSONObject().put("id", id).put("user_id", user(email).getLong("id"))
                    .put("description", "").put("image", "/uploads/" + id + ".jpg"));
            likes.put(id, new HashSet<String>());
            uploads.put(id, picture);
            return new JSONObject().put("id", id);
        } else if (moment.matches() && moments.containsKey(Long.parseLong(moment.group(1)))) {
            long id = Long.parseLong(moment.group(1));
            JSONObject user = user(email);
            if (method.equals("PUT") && moment.group(2).equals(".json")) {
                if (moments.get(id).getLong("user_id") != user.getLong("id")) {
                    throw new Refusal(403, "not your moment");
                }
                String description = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("description");
                if (description.trim().isEmpty()) {
                    throw new Refusal(422, "description is empty");
                }
                moments.get(id).put("description", description);
            } else if (method.equals("POST") && moment.group(2).equals("/like.json")) {
                likes.get(id).add(email);
            } else if (method.equals("DELETE") && moment.group(2).equals("/unlike.json")) {
                likes.get(id).remove(email);
            } else if (method.equals("POST") && moment.group(2).equals("/comment")) {
                String text = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("text");
                if (text.trim().isEmpty()) {
                    throw new Refusal(422, "comment is empty");
                }
                JSONObject comment = new JSONObject().put("id", comments.size() + 1).put("moment_id", id)
                        .put("user_id", user.getLong("id")).put("text", text);
                comments.add(comment);
                return comment;
            } else {
                throw new Refusal(405, method + " " + path);
            }
            return moment(id, email);
        } else if (method.equals("POST") && path.equals("/public/ajax/movieVote.php")) {
            JSONObject vote = new JSONObject(new String(body, StandardCharsets.UTF_8));
            int mark = vote.getInt("vote_mark");
            if (mark < 1 || mark > 10) {
                throw new Refusal(422, "vote_mark must be 1 to 10");
            }
            votes.add(new JSONObject().put("movie_id", vote.getLong("movie_id")).put("vote_mark", mark).put("user", email));
            return new JSONObject().put("movie_id", vote.getLong("movie_id")).put("votes", votes.size());
        } else if (method.equals("GET") && path.startsWith("/uploads/") && uploads.containsKey(id(path))) {
            return uploads.get(id(path));
        } else if (method.equals("GET") && path.matches("/images/\\w+\\.png")) {
            try {
                return Files.readAllBytes(DIR.resolve(path.substring(1)));
            } catch (NoSuchFileException e) {
                throw new Refusal(404, path);
            }
        }
        throw new Refusal(404, method + " " + path);
    }

    private static JSONObject newToken(String email) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        return new JSONObject().put("token", token);
    }

    private static JSONObject user(String email) throws Refusal {
        if (email == null) {
            throw new Refusal(401, "login first");
        }
        return users.get(email);
    }

    private static JSONObject userById(long id) throws JSONException {
        for (JSONObject user : users.values()) {
            if (user.getLong("id") == id) {
                return user;
            }
        }
        throw new JSONException("no user " + id);
    }

    private static long id(String path) {
        return Long.parseLong(path.replaceAll("\\D", ""));
    }

    /**
     * The bytes of the multipart/form-data part with this name.
     */
    private static byte[] part(byte[] body, String contentType, String name) throws Refusal {
        if (contentType == null || !contentType.contains("boundary=")) {
            throw new Refusal(400, "multipart/form-data expected");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(Pattern.quote(delimiter))) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"" + name + "\"")) {
                return part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new Refusal(400, "no part " + name);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return query;
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
