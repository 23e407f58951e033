package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's API server (not in the project): an in-memory HTTP server with the API
 * the app calls (JSON bodies, Bearer tokens). It prints each SMS code it "sends".
 * <p>
 * Run: java -cp ... apiserver.ApiServer [port, default 8090] [seed.json]
 * <p>
 * Seed file (every list optional; VIDEO rooms come only from here):
 * <pre>
 * {"users":   [{"phone": "13800000000", "nickname": "主播", "avatar": "http://...", "openid": "wx-1"}],
 *  "rooms":   [{"pusher": "13800000000", "type": "VIDEO", "acceleratePlayUrl": "http://.../a.mp4", "name": "..."}],
 *  "follows": [["13800000001", "13800000000"]]}
 * </pre>
 * A room is LIVE unless its type says otherwise, and its pusher is created with defaults if not
 * listed; follows are [follower, followed] phones.
 */
public class ApiServer {

    private static class User {
        int id;
        String phone, nickname, avatar, description = "", realName = "", openid;
        String userSig = UUID.randomUUID().toString();
        Set<Integer> follows = new LinkedHashSet<>();
    }

    private static class Room {
        int id;
        long updated;
        String roomId, groupId, type, name, description, acceleratePlayUrl, pushUrl;
        User pusher;
    }

    private static class Comment {
        long created;
        String content;
        User commentor;
    }

    /** The seed file's form. */
    private static class Seed {
        List<Map<String, String>> users = new ArrayList<>();
        List<Map<String, String>> rooms = new ArrayList<>();
        List<List<String>> follows = new ArrayList<>();
    }

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private final Map<String, User> byOpenid = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> pendingBinds = new HashMap<>();
    private final Map<Integer, Room> rooms = new HashMap<>();
    private final Map<Integer, List<Comment>> comments = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;
    private long clock;
    private boolean paid;

    private ApiServer(int port, String seedFile) throws IOException {
        if (seedFile != null) {
            seed(new Gson().fromJson(new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8), Seed.class));
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port, args.length > 1 ? args[1] : null);
        System.out.println("API server listening on http://localhost:" + port + "/");
    }

    public static ApiServer start(int port, String seedFile) {
        try {
            return new ApiServer(port, seedFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Billing stand-in: whether payment/charge succeeds (402 otherwise). */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void seed(Seed seed) {
        for (Map<String, String> u : seed.users) {
            User user = user(u.get("phone"));
            if (u.get("nickname") != null) user.nickname = u.get("nickname");
            user.avatar = u.get("avatar");
            if (u.get("openid") != null) byOpenid.put(u.get("openid"), user);
        }
        for (Map<String, String> r : seed.rooms) {
            Room room = newRoom(user(r.get("pusher")), r.get("type") != null ? r.get("type") : "LIVE", r.get("name"), "");
            if (r.get("acceleratePlayUrl") != null) room.acceleratePlayUrl = r.get("acceleratePlayUrl");
        }
        for (List<String> f : seed.follows) {
            user(f.get(0)).follows.add(user(f.get(1)).id);
        }
    }

    /** The user with this phone, created with a default nickname on first use. */
    private User user(String phone) {
        User user = byPhone.get(phone);
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.phone = phone;
            user.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            byPhone.put(phone, user);
            byId.put(user.id, user);
        }
        return user;
    }

    private Room newRoom(User pusher, String type, String name, String description) {
        Room room = new Room();
        room.id = nextId++;
        room.updated = ++clock;
        room.roomId = String.valueOf(100000 + room.id);
        room.groupId = "group" + room.id;
        room.type = type;
        room.name = name;
        room.description = description;
        room.pusher = pusher;
        room.pushUrl = "rtmp://localhost/live/" + room.roomId;
        room.acceleratePlayUrl = room.pushUrl;
        rooms.put(room.id, room);
        return room;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String[] p = path.split("/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (method.equals("POST") && path.equals("send_code")) {
                JsonObject in = json(body);
                String phone = str(in, "mobilePhone");
                if (phone == null || phone.isEmpty()) {
                    send(ex, 400, "{\"error\":\"mobilePhone required\"}");
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                String uid = str(in, "uid");
                if (uid != null && !uid.isEmpty()) pendingBinds.put(phone, uid);
                System.out.println("SMS to " + phone + ": " + code);
                send(ex, 200, "{}");
            } else if (method.equals("POST") && path.equals("login")) {
                JsonObject in = json(body);
                String phone = str(in, "mobilePhone");
                String code = str(in, "verificationCode");
                if (phone == null || code == null || !code.equals(codes.get(phone))) {
                    send(ex, 400, "{\"error\":\"wrong verification code\"}");
                    return;
                }
                User user = user(phone);
                String openid = pendingBinds.remove(phone);
                if (openid != null) byOpenid.put(openid, user);
                send(ex, 200, loginAnswer(user).toString());
            } else if (method.equals("POST") && path.equals("login/wechat")) {
                User user = byOpenid.get(str(json(body), "openid"));
                send(ex, 200, user == null ? "{\"bound\":false}" : loginAnswer(user).toString());
            } else if (method.equals("GET") && p[0].equals("avatar") && files.containsKey(path)) {
                send(ex, 200, files.get(path), "application/octet-stream");
            } else {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                User me = auth != null && auth.startsWith("Bearer ") ? byToken.get(auth.substring(7)) : null;
                if (me == null) {
                    send(ex, 401, "{\"error\":\"unauthorized\"}");
                    return;
                }
                handleUser(ex, me, method, path, p, q, body);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** Calls that need the signed-in user. */
    private void handleUser(HttpExchange ex, User me, String method, String path, String[] p,
                            Map<String, String> q, byte[] body) throws IOException {
        if (method.equals("GET") && (path.equals("room") || path.equals("room/followed"))) {
            List<Room> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (path.equals("room") || me.follows.contains(room.pusher.id)) list.add(room);
            }
            list.sort((a, b) -> Long.compare(b.updated, a.updated));
            JsonArray content = new JsonArray();
            for (Room room : page(list, q)) content.add(roomJson(room, me));
            send(ex, 200, content(content));
        } else if (method.equals("POST") && path.equals("room")) {
            JsonObject in = json(body);
            send(ex, 200, roomJson(newRoom(me, "LIVE", str(in, "name"), str(in, "description")), me).toString());
        } else if (method.equals("DELETE") && p.length == 2 && p[0].equals("room")) {
            Room room = rooms.get(Integer.valueOf(p[1]));
            if (room == null) {
                send(ex, 404, "{\"error\":\"no such room\"}");
            } else if (room.pusher != me) {
                send(ex, 403, "{\"error\":\"not your room\"}");
            } else {
                rooms.remove(room.id);
                send(ex, 200, "{}");
            }
        } else if (method.equals("POST") && p.length == 3 && p[0].equals("user")
                && (p[1].equals("follow") || p[1].equals("unfollow"))) {
            User other = byId.get(Integer.valueOf(p[2]));
            if (other == null) {
                send(ex, 404, "{\"error\":\"no such user\"}");
                return;
            }
            if (p[1].equals("follow")) me.follows.add(other.id);
            else me.follows.remove(other.id);
            send(ex, 200, profileJson(me).toString());
        } else if (method.equals("GET") && path.equals("user/profile")) {
            send(ex, 200, withProfile(me).toString());
        } else if (method.equals("GET") && p.length == 3 && p[0].equals("user") && p[2].equals("profile")) {
            User user = byPhone.get(p[1]);
            if (user == null) send(ex, 404, "{\"error\":\"no such user\"}");
            else send(ex, 200, withProfile(user).toString());
        } else if (method.equals("PUT") && path.equals("user/profile")) {
            JsonObject in = json(body);
            if (in.has("nickname")) me.nickname = str(in, "nickname");
            if (in.has("description")) me.description = str(in, "description");
            if (in.has("realName")) me.realName = str(in, "realName");
            send(ex, 200, profileJson(me).toString());
        } else if (method.equals("POST") && path.equals("user/upload")) {
            byte[] avatar = part(ex.getRequestHeaders().getFirst("Content-Type"), body, "avatar");
            if (avatar == null) {
                send(ex, 400, "{\"error\":\"avatar part required\"}");
                return;
            }
            String name = "avatar/" + me.id + "-" + (++clock) + ".png";
            files.put(name, avatar);
            me.avatar = "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + name;
            send(ex, 200, profileJson(me).toString());
        } else if (p.length == 3 && p[0].equals("video") && p[1].equals("comment")) {
            Room room = rooms.get(Integer.valueOf(p[2]));
            if (room == null) {
                send(ex, 404, "{\"error\":\"no such room\"}");
            } else if (method.equals("GET")) {
                List<Comment> list = new ArrayList<>(comments.getOrDefault(room.id, new ArrayList<>()));
                list.sort((a, b) -> Long.compare(b.created, a.created));
                JsonArray content = new JsonArray();
                for (Comment c : page(list, q)) content.add(commentJson(c));
                send(ex, 200, content(content));
            } else if (method.equals("POST")) {
                Comment c = new Comment();
                c.created = ++clock;
                c.content = str(json(body), "content");
                c.commentor = me;
                comments.computeIfAbsent(room.id, k -> new ArrayList<>()).add(c);
                send(ex, 200, commentJson(c).toString());
            } else {
                send(ex, 405, "{}");
            }
        } else if (method.equals("POST") && path.equals("payment/charge")) {
            if (paid) send(ex, 200, json(body).toString());
            else send(ex, 402, "{\"error\":\"payment required\"}");
        } else {
            send(ex, 404, "{\"error\":\"not found\"}");
        }
    }

    private JsonObject loginAnswer(User user) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, user);
        JsonObject o = new JsonObject();
        o.addProperty("jwtToken", token);
        o.addProperty("userSig", user.userSig);
        o.addProperty("mobilePhone", user.phone);
        return o;
    }

    private JsonObject profileJson(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("nickname", user.nickname);
        o.addProperty("avatar", user.avatar);
        o.addProperty("followingsCount", user.follows.size());
        o.addProperty("description", user.description);
        o.addProperty("realName", user.realName);
        return o;
    }

    /** {profile}, as the profile calls answer. */
    private JsonObject withProfile(User user) {
        JsonObject o = new JsonObject();
        o.add("profile", profileJson(user));
        return o;
    }

    /** {id, profile}, as rooms name their pusher and comments their commentor. */
    private JsonObject withIdAndProfile(User user) {
        JsonObject o = withProfile(user);
        o.addProperty("id", user.id);
        return o;
    }

    private JsonObject roomJson(Room room, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("roomId", room.roomId);
        o.addProperty("groupId", room.groupId);
        o.addProperty("type", room.type);
        o.addProperty("name", room.name);
        o.addProperty("description", room.description);
        o.addProperty("acceleratePlayUrl", room.acceleratePlayUrl);
        o.addProperty("pushUrl", room.pushUrl);
        o.addProperty("hasFollowed", me.follows.contains(room.pusher.id));
        o.add("pusher", withIdAndProfile(room.pusher));
        return o;
    }

    private JsonObject commentJson(Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("content", c.content);
        o.add("commentor", withIdAndProfile(c.commentor));
        return o;
    }

    private static String content(JsonArray content) {
        JsonObject o = new JsonObject();
        o.add("content", content);
        return o.toString();
    }

    /** ?page (from 0) and ?size (default 20) of a sorted list. */
    private static <T> List<T> page(List<T> list, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        int size = Integer.parseInt(q.getOrDefault("size", "20"));
        int from = Math.min(list.size(), page * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The bytes of the multipart/form-data part with this name, or null. */
    private static byte[] part(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // Prefixing CRLF lets the first delimiter match like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(data, delimiter, headersStart);
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) return null;
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(data, headersEnd + 4, next);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
