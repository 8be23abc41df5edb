/*
 * Stand-in for the app's API server (it cannot be had here): a small HTTP server on
 * 127.0.0.1:18080, the address the manifest's API_HOST names. It reads the fields as the app's
 * request layer sends them (URL-encoded values, then form or multipart encoding), checks the sign
 * with the app's HMAC_SHA1Util, keeps its state in memory and answers every EtieNet call in the
 * envelope the app reads: {code, msg, msgtype, eguanai, data (URL-encoded JSON)}.
 * A GET of UPDATE_PATH answers the newest release, for the app's update check.
 * Tests and the start seed it through the static Java calls below, as devices and other users would.
 */
package replacement;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrotia.yiguanai.net.HMAC_SHA1Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class ApiServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    static final String EGUANAI = "replacement-eguanai";
    static final int FENCE_LIMIT = 3;
    static final int PAGE_SIZE = 10;
    static final String TCP_PATH = "/tcp/getTcpServerInfo";
    /** The update check a page's "update" command names: a GET of the newest release. */
    public static final String UPDATE_PATH = "/app/update";

    /** One endpoint: the decoded fields and the uploaded file (or null) to the reply. */
    interface Endpoint {
        JSONObject handle(Map<String, String> p, byte[] file);
    }

    static class User {
        int userid, viptype, canioperate;
        String phonenumber, nikename, headurl = "", realheadurl = "", vipinfo = "";
        boolean loggedIn = true;

        JSONObject json() {
            return new JSONObject(new LinkedHashMap<String, Object>()).fluentPut("userid", userid)
                    .fluentPut("nikename", nikename).fluentPut("phonenumber", phonenumber)
                    .fluentPut("headurl", headurl).fluentPut("realheadurl", realheadurl)
                    .fluentPut("viptype", viptype).fluentPut("vipinfo", vipinfo).fluentPut("canioperate", canioperate);
        }
    }

    /** The handler table: "/api/" + EtieNet's method name, and the IM server list. */
    static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static HttpServer server;

    static int nextId;
    static Map<Integer, User> users;
    static Map<String, String> smsCodes;
    static Map<Integer, Set<Integer>> friends;
    /** "watcher:watched" -> {switch, distance}. */
    static Map<String, int[]> care;
    static Map<String, Boolean> near;
    static List<JSONObject> messages, fenceNotices, nearRecords, feedbacks;
    static Map<Integer, JSONObject> fences;
    static Map<Integer, Boolean> inside;
    static Map<Integer, List<double[]>> tracks;
    static Map<Integer, double[]> latest;
    static Map<String, byte[]> avatars;
    static Map<String, Integer> shareNews;
    static JSONArray tcpServers;
    static JSONObject config;
    static JSONObject release;

    static {
        reset();
        Endpoints.register();
    }

    /** Starts the server once; a server left by another test sandbox is stopped first. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Object old = System.getProperties().get(ApiServer.class.getName());
        if (old instanceof HttpServer) {
            ((HttpServer) old).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", ApiServer::serve);
        server.start();
        System.getProperties().put(ApiServer.class.getName(), server);
    }

    /** Stops it (the app then meets a network error); start() brings it back. */
    public static void stop() {
        HttpServer s;
        synchronized (ApiServer.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    /** Clears all state back to an empty server. */
    public static synchronized void reset() {
        nextId = 1000;
        users = new LinkedHashMap<>();
        smsCodes = new HashMap<>();
        friends = new HashMap<>();
        care = new HashMap<>();
        near = new HashMap<>();
        messages = new ArrayList<>();
        fenceNotices = new ArrayList<>();
        nearRecords = new ArrayList<>();
        feedbacks = new ArrayList<>();
        fences = new LinkedHashMap<>();
        inside = new HashMap<>();
        tracks = new HashMap<>();
        latest = new HashMap<>();
        avatars = new HashMap<>();
        shareNews = new HashMap<>();
        tcpServers = JSONArray.parseArray("[{\"ip\":\"" + ImServer.HOST + "\",\"port\":" + ImServer.PORT + "}]");
        config = new JSONObject().fluentPut("indexdisplaycontent", "").fluentPut("dwswitch", 0);
        publishRelease(1, "1.0", "");
    }

    /** A registered, logged-in user; returns the userid. */
    public static synchronized int addUser(String phone, String nikename) {
        User u = new User();
        u.userid = nextId++;
        u.phonenumber = phone;
        u.nikename = nikename;
        users.put(u.userid, u);
        return u.userid;
    }

    public static synchronized void addFriend(int a, int b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    /** from asks to; to gets a pending request (istype 3) in its messages. */
    public static synchronized void addFriendRequest(int from, int to) {
        message(to, from, 3, 0, "好友请求", users.get(from).nikename + "请求添加你为好友");
    }

    /** A device's position (BD-09ll, time in seconds): track, latest, fence notices, nearby records. */
    public static synchronized void putPosition(int userid, double lat, double lng, long time) {
        tracks.computeIfAbsent(userid, k -> new ArrayList<>()).add(new double[]{lat, lng, time});
        double[] last = latest.get(userid);
        if (last != null && last[2] > time) {
            return;
        }
        latest.put(userid, new double[]{lat, lng, time});
        for (JSONObject f : fences.values()) {
            if (f.getIntValue("frienduserid") != userid || f.getIntValue("isopen") != 1) {
                continue;
            }
            int id = f.getIntValue("fenceid");
            boolean in = distance(lat, lng, f.getDoubleValue("latitude"), f.getDoubleValue("longitude")) <= f.getIntValue("radius");
            if (in != inside.getOrDefault(id, false)) {
                inside.put(id, in);
                fenceNotices.add(new JSONObject(new LinkedHashMap<String, Object>()).fluentPut("userid", f.get("userid"))
                        .fluentPut("frienduserid", userid).fluentPut("fenceid", id).fluentPut("fencename", f.get("fencename"))
                        .fluentPut("isout", in ? 0 : 1).fluentPut("address", address(lat, lng))
                        .fluentPut("latitude", lat).fluentPut("longitude", lng).fluentPut("inserttime", time(time * 1000))
                        .fluentPut("fencelatitude", f.get("latitude")).fluentPut("fencelongitude", f.get("longitude"))
                        .fluentPut("fenceradius", f.get("radius")));
            }
        }
        for (int friend : friendsOf(userid)) {
            nearCheck(friend, userid, time);
            nearCheck(userid, friend, time);
        }
    }

    public static synchronized void setVip(int userid, int viptype, String vipinfo) {
        users.get(userid).viptype = viptype;
        users.get(userid).vipinfo = vipinfo;
    }

    /** A shared-location item of the user; returns its id. */
    public static synchronized String addShareNews(int userid) {
        String id = String.valueOf(nextId++);
        shareNews.put(id, userid);
        return id;
    }

    /** The IM servers getTcpServerInfo lists, as a JSON array. */
    public static synchronized void setTcpServers(String jsonArray) {
        tcpServers = JSONArray.parseArray(jsonArray);
    }

    /** A key of the server configuration (indexdisplaycontent, dwswitch). */
    public static synchronized void setConfig(String key, Object value) {
        config.put(key, value);
    }

    /** The newest release the update check answers with (at first the installed 1 / "1.0"). */
    public static synchronized void publishRelease(int versioncode, String versionname, String content) {
        release = new JSONObject(new LinkedHashMap<String, Object>()).fluentPut("versioncode", versioncode)
                .fluentPut("versionname", versionname).fluentPut("content", content)
                .fluentPut("downloadurl", BASE + "/app/yiguanai-" + versionname + ".apk");
    }

    /** The flags of the log feedbacks the user sent, oldest first. */
    public static synchronized List<Integer> feedbackFlags(int userid) {
        List<Integer> flags = new ArrayList<>();
        for (JSONObject f : feedbacks) {
            if (f.getIntValue("userid") == userid) {
                flags.add(f.getIntValue("flag"));
            }
        }
        return flags;
    }

    public static synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A notice for the user whose details open the page feedbackurl (isdetails 2). */
    public static synchronized void addNotice(int to, String title, String content, String feedtitle, String feedbackurl) {
        message(to, 0, 0, 2, title, content);
        messages.get(messages.size() - 1).fluentPut("feedtitle", feedtitle).fluentPut("feedbackurl", feedbackurl);
    }

    /** The user as the server keeps it, or null. */
    public static synchronized JSONObject user(int userid) {
        User u = users.get(userid);
        return u == null ? null : u.json();
    }

    // ---- rules shared by the Java calls and the endpoints ----

    static Set<Integer> friendsOf(int userid) {
        return friends.computeIfAbsent(userid, k -> new LinkedHashSet<>());
    }

    static boolean related(int userid, int other) {
        return userid == other || friendsOf(userid).contains(other);
    }

    static void message(int to, int from, int istype, int isdetails, String title, String content) {
        messages.add(new JSONObject(new LinkedHashMap<String, Object>()).fluentPut("recordid", nextId++)
                .fluentPut("touserid", to).fluentPut("frienduserid", from).fluentPut("istype", istype)
                .fluentPut("isdetails", isdetails).fluentPut("title", title).fluentPut("content", content)
                .fluentPut("inserttime", time(System.currentTimeMillis())).fluentPut("feedtitle", "").fluentPut("feedbackurl", ""));
    }

    /** A record for watcher when watched comes within (or leaves) the watcher's reminder distance. */
    private static void nearCheck(int watcher, int watched, long time) {
        int[] setting = care.get(watcher + ":" + watched);
        double[] a = latest.get(watcher), b = latest.get(watched);
        if (setting == null || setting[0] != 1 || a == null || b == null) {
            return;
        }
        boolean in = distance(a[0], a[1], b[0], b[1]) <= setting[1];
        if (in != near.getOrDefault(watcher + ":" + watched, false)) {
            near.put(watcher + ":" + watched, in);
            nearRecords.add(new JSONObject(new LinkedHashMap<String, Object>()).fluentPut("key", watcher + ":" + watched)
                    .fluentPut("distance", setting[1]).fluentPut("address", address(b[0], b[1])).fluentPut("isinto", in ? 0 : 1)
                    .fluentPut("time", time(time * 1000)).fluentPut("fuserlat", b[0]).fluentPut("fuserlng", b[1])
                    .fluentPut("lat", a[0]).fluentPut("lng", a[1]));
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String address(double lat, double lng) {
        return String.format(Locale.US, "%.5f,%.5f", lat, lng);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Items of a list, newest first. */
    static JSONArray newestFirst(List<JSONObject> items) {
        List<JSONObject> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return new JSONArray(new ArrayList<Object>(copy));
    }

    static JSONObject reply(String code, String msg, String msgtype, Object data) {
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>()).fluentPut("code", code).fluentPut("msg", msg)
                .fluentPut("msgtype", msgtype).fluentPut("eguanai", EGUANAI);
        if (data != null) {
            r.put("data", data instanceof JSONObject ? encode(((JSONObject) data).toJSONString()) : data);
        }
        return r;
    }

    static JSONObject ok(JSONObject data) {
        return reply("10000", "", "", data);
    }

    static JSONObject fail(String msg, String msgtype) {
        return reply("10001", msg, msgtype, null);
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                if (UPDATE_PATH.equals(path)) {
                    String json;
                    synchronized (ApiServer.class) {
                        json = release.toJSONString();
                    }
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] image;
                synchronized (ApiServer.class) {
                    image = avatars.get(path);
                }
                send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            Map<String, String> fields = new TreeMap<>();
            byte[][] file = new byte[1][];
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, file);
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            JSONObject result = handle(path, fields, file[0]);
            String text = result.toJSONString();
            // The IM server list is read by a client that URL-decodes the whole body first.
            send(ex, 200, "application/json; charset=utf-8",
                    (TCP_PATH.equals(path) ? encode(text) : text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** fields: as received, the sign among them; their values are decoded once more after the check. */
    static JSONObject handle(String path, Map<String, String> fields, byte[] file) throws Exception {
        String sign = fields.remove("sign");
        if (sign == null || !sign.equals(HMAC_SHA1Util.createHmacSha1Sign(new TreeMap<>(fields)))) {
            return reply("10002", "签名错误", "toast", null);
        }
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            p.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
        }
        Endpoint endpoint = ENDPOINTS.get(path);
        if (endpoint == null) {
            return reply("10004", "接口不存在", "toast", null);
        }
        synchronized (ApiServer.class) {
            if (p.containsKey("userid") && !TCP_PATH.equals(path)) {
                User u = users.get(Integer.parseInt(p.get("userid")));
                if (u == null || !u.loggedIn) {
                    return reply("20041", "", "", null);
                }
            }
            return endpoint.handle(p, file);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, byte[][] file) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            int n = head.indexOf("name=\"") + 6;
            String name = head.substring(n, head.indexOf('"', n));
            if (head.contains("filename=")) {
                file[0] = content;
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String newOnlyid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String newSmsCode() {
        return String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }
}
