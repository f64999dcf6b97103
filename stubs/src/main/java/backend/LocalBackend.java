/*
 * Stands in for the app's own backend on this machine (the *.example hosts of CommonService, AppApi, LoginApi,
 * CoinsService and IncomeService) and for the wallpaper API. The app sends every call here when the system
 * property api.local is set (RetrofitManager). POST bodies are the app's BaseReq JSON signed in the header "sign"
 * with MD5(body + body length); answers are RespDTO {code, msg, data: {busData}}. Configuration comes from one
 * data file (backend/data.json on the class path, or another file); users, tokens and coin ledgers live in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class LocalBackend {

    /** One line of a user's ledger: kind "coin" (num in coins) or "balance" (num in yuan). */
    public static final class Entry {
        public final String kind, title, create_time;
        public final double num;

        Entry(String kind, String title, double num) {
            this.kind = kind;
            this.title = title;
            this.num = num;
            this.create_time = now();
        }
    }

    /** A reporting call as received: its path and the params of its BaseReq. */
    public static final class Report {
        public final String path;
        public final JsonElement params;

        Report(String path, JsonElement params) {
            this.path = path;
            this.params = params;
        }
    }

    private static final class User {
        int id;
        String unionId, openId, nickname, headimgurl, androidId, appId;
        long coins, cents;
        boolean realName;
        final List<Entry> ledger = new ArrayList<>();
        final List<JsonObject> exchanges = new ArrayList<>();
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Set<String> REPORTS = Set.of("/count/countGromoreComplete", "/countGromoreCompleteByOaid",
            "/count/withdrawalGromoreComplete", "/count/adComplete", "/count/app_open", "/uploadOaid", "/uploadFail",
            "/reportAction");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, User> byUnion = new HashMap<>(), byToken = new HashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    private LocalBackend(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0 = any free port) with backend/data.json from the class path. */
    public static LocalBackend start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on the port (0 = any free port) with the given data file, or backend/data.json when it is null. */
    public static LocalBackend start(int port, File dataFile) throws IOException {
        String json;
        if (dataFile != null) {
            json = Files.readString(dataFile.toPath());
        } else {
            try (InputStream in = LocalBackend.class.getResourceAsStream("/backend/data.json")) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new LocalBackend(port, JsonParser.parseString(json).getAsJsonObject());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces one top-level entry of the data file (e.g. config_app) for the following calls. */
    public synchronized void set(String key, JsonElement value) {
        data.add(key, value);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    /** The last SMS code issued for the phone, or null. */
    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    public synchronized List<Entry> ledger(int userId) {
        return new ArrayList<>(byId.get(userId).ledger);
    }

    public synchronized long coins(int userId) {
        return byId.get(userId).coins;
    }

    public static void main(String[] args) throws Exception {
        LocalBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? new File(args[1]) : null);
        System.out.println("LocalBackend listening at " + backend.url() + " (run the app with -Dapi.local=" + backend.url() + ")");
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : url();
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path, base);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject resp = new JsonObject();
            try {
                String sign = ex.getRequestHeaders().getFirst("sign");
                if (sign == null || !sign.equalsIgnoreCase(md5(body + body.length()))) {
                    throw new Fail(401, "sign error");
                }
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                JsonElement p = req.get("params");
                JsonElement busData = post(path, ex, req, p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject(), base);
                resp.addProperty("code", 200);
                resp.addProperty("msg", "success");
                if (busData != null) {
                    JsonObject d = new JsonObject();
                    d.add("busData", busData);
                    resp.add("data", d);
                }
            } catch (Fail f) {
                resp.addProperty("code", f.code);
                resp.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                resp.addProperty("code", 400);
                resp.addProperty("msg", "bad request: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(resp).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement post(String path, HttpExchange ex, JsonObject req, JsonObject p, String base) {
        switch (path) {
            case "/config/app": {
                JsonObject app = config("config_app").getAsJsonObject().deepCopy();
                for (JsonElement item : app.getAsJsonArray("view")) {
                    JsonObject o = item.getAsJsonObject();
                    String icon = str(o, "icon");
                    if (!icon.isEmpty() && !icon.startsWith("http")) {
                        o.addProperty("icon", base + "/files/" + icon);
                    }
                }
                return app;
            }
            case "/appUpdate/V2":
                return config("update_v2");
            case "/appUpdate":
                return config("update");
            case "/wechatAppId":
                return config("wechat");
            case "/config/adSettingV2":
                return config("ad_setting_v2");
            case "/config/gromoreAd":
                return config("gromore_ad");
            case "/config/introduce/android":
                return config("introduce");
            case "/config/otherConfig":
                return config("other_config");
            case "/wifi/indexNoLogin":
                return wifiIndex(null);
            case "/wifi/index":
                return wifiIndex(user(ex));
            case "/wifi/complete":
                return complete(ex, p);
            case "/loginByUnionId":
                return login(ex, req, p);
            case "/autoloadAndBind": {
                User u = user(ex);
                String union = str(p, "union_id");
                if (union.isEmpty()) {
                    throw new Fail(400, "缺少union_id");
                }
                User other = byUnion.get(union);
                boolean reload = other != null && other != u;
                if (!reload) {
                    byUnion.remove(u.unionId);
                    u.unionId = union;
                    byUnion.put(union, u);
                    u.openId = str(p, "open_id");
                    u.nickname = str(p, "nickname");
                    u.headimgurl = str(p, "headimgurl");
                }
                JsonObject b = new JsonObject();
                b.addProperty("reload", reload);
                return b;
            }
            case "/userInfo": {
                User u = user(ex);
                JsonObject b = new JsonObject();
                b.addProperty("id", u.id);
                b.addProperty("nickname", u.nickname);
                b.addProperty("headimgurl", u.headimgurl);
                b.addProperty("real_name", u.realName);
                return b;
            }
            case "/logout":
                byToken.remove(token(ex));
                return null;
            case "/sendSmsToRealName": {
                String phone = str(p, "phone");
                if (phone.isEmpty()) {
                    throw new Fail(400, "请输入手机号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(phone, code);
                System.out.println("[LocalBackend] SMS code for " + phone + ": " + code);
                return null;
            }
            case "/realName": {
                User u = user(ex);
                String phone = str(p, "phone");
                if (!str(p, "code").equals(sms.get(phone))) {
                    throw new Fail(400, "验证码错误");
                }
                if (!validIdCard(str(p, "id_card"))) {
                    throw new Fail(400, "身份证号码有误");
                }
                sms.remove(phone);
                u.realName = true;
                return null;
            }
            case "/coinExchange":
                return exchange(user(ex), p);
            case "/coinExchangeHistory": {
                JsonArray list = new JsonArray();
                List<JsonObject> exchanges = user(ex).exchanges;
                for (int i = exchanges.size() - 1; i >= 0; i--) {
                    list.add(exchanges.get(i));
                }
                JsonObject b = new JsonObject();
                b.add("list", list);
                return b;
            }
            case "/balanceDetail":
                return records(user(ex), "balance", p);
            case "/coinDetail":
                return records(user(ex), "coin", p);
            default:
                if (REPORTS.contains(path)) {
                    reports.add(new Report(path, req.get("params")));
                    return null;
                }
                throw new Fail(404, "unknown path " + path);
        }
    }

    private JsonObject wifiIndex(User u) {
        JsonObject b = data.getAsJsonObject("wifi_index").deepCopy();
        b.addProperty("hasWithdrawal", u != null && u.ledger.stream().anyMatch(e -> e.kind.equals("coin") && e.num > 0));
        b.addProperty("balance", u == null ? 0 : u.cents / 100.0);
        return b;
    }

    /** Checks the reward values that the app builds from ecpm, user id and app id, then credits the coins. */
    private JsonObject complete(HttpExchange ex, JsonObject p) {
        User u = user(ex);
        String appId = Objects.toString(ex.getRequestHeaders().getFirst("appid"), "");
        int ecpm = p.get("ecpm").getAsInt();
        long count = (long) ecpm + u.id + Integer.parseInt(appId) + 100;
        if (p.get("count").getAsLong() != count || !md5("" + ecpm + u.id + appId + u.id).equalsIgnoreCase(str(p, "sign"))) {
            throw new Fail(400, "奖励校验失败");
        }
        int coins = data.get("reward_coins").getAsInt();
        u.coins += coins;
        u.ledger.add(new Entry("coin", "看视频奖励", coins));
        JsonObject b = new JsonObject();
        b.addProperty("coin", String.valueOf(coins));
        return b;
    }

    private JsonObject login(HttpExchange ex, JsonObject req, JsonObject p) {
        String union = str(p, "union_id");
        if (union.isEmpty()) {
            throw new Fail(400, "缺少union_id");
        }
        String device = str(req, "androidId");
        User u = byUnion.get(union);
        JsonObject b = new JsonObject();
        if (u != null && !device.equals(u.androidId)) {
            b.addProperty("pass", false);
            JsonObject old = new JsonObject();
            old.addProperty("headimgurl", u.headimgurl);
            old.addProperty("nickname", u.nickname);
            b.add("old_wechat", old);
            return b;
        }
        if (u == null) {
            u = new User();
            u.id = nextId++;
            u.unionId = union;
            u.androidId = device;
            String appId = ex.getRequestHeaders().getFirst("appid");
            u.appId = appId == null || appId.isEmpty() ? data.get("app_id").getAsString() : appId;
            byUnion.put(union, u);
            byId.put(u.id, u);
        }
        u.openId = str(p, "open_id");
        u.nickname = str(p, "nickname");
        u.headimgurl = str(p, "headimgurl");
        byte[] t = new byte[16];
        random.nextBytes(t);
        StringBuilder token = new StringBuilder();
        for (byte x : t) {
            token.append(String.format("%02x", x));
        }
        byToken.put(token.toString(), u);
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("app_id", u.appId);
        info.addProperty("nickname", u.nickname);
        info.addProperty("headimgurl", u.headimgurl);
        b.addProperty("pass", true);
        b.addProperty("token", token.toString());
        b.add("info", info);
        return b;
    }

    /** Turns params.coin coins into balance at coins_per_yuan; only whole fen are exchanged. */
    private JsonObject exchange(User u, JsonObject p) {
        long rate = data.get("coins_per_yuan").getAsLong();
        long coin = p.has("coin") ? p.get("coin").getAsLong() : 0;
        long cents = coin * 100 / rate;
        if (coin > u.coins || cents <= 0) {
            throw new Fail(400, "数量不足");
        }
        long used = cents * rate / 100;
        u.coins -= used;
        u.cents += cents;
        u.ledger.add(new Entry("coin", "转出", -used));
        u.ledger.add(new Entry("balance", "转入", cents / 100.0));
        JsonObject x = new JsonObject();
        x.addProperty("coin_num", used);
        x.addProperty("amount", cents / 100.0);
        x.addProperty("create_time", now());
        u.exchanges.add(x);
        JsonObject b = x.deepCopy();
        b.addProperty("coin", u.coins);
        b.addProperty("balance", u.cents / 100.0);
        return b;
    }

    /** One page (params.page from 1, params.limit, default 20) of the user's ledger lines of one kind, newest first. */
    private JsonObject records(User u, String kind, JsonObject p) {
        int page = p.has("page") ? p.get("page").getAsInt() : 1;
        int limit = p.has("limit") ? p.get("limit").getAsInt() : 20;
        List<Entry> all = new ArrayList<>();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            if (u.ledger.get(i).kind.equals(kind)) {
                all.add(u.ledger.get(i));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(page - 1, 0) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("title", all.get(i).title);
            o.addProperty("num", kind.equals("coin") ? (Number) (long) all.get(i).num : all.get(i).num);
            o.addProperty("create_time", all.get(i).create_time);
            list.add(o);
        }
        JsonObject b = new JsonObject();
        b.add("list", list);
        b.addProperty("total", all.size());
        return b;
    }

    /** The wallpaper API (a=getAllCategoriesV2, a=getAppsByCategory with cid, start from 1, count) and /files/NAME. */
    private void get(HttpExchange ex, String path, String base) throws IOException {
        if (path.startsWith("/files/")) {
            try (InputStream in = LocalBackend.class.getResourceAsStream("/backend" + path)) {
                if (in != null) {
                    send(ex, 200, "image/png", in.readAllBytes());
                    return;
                }
            }
        } else if (path.equals("/index.php")) {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            JsonArray list = new JsonArray();
            int n = 0;
            if ("getAllCategoriesV2".equals(q.get("a"))) {
                list = data.getAsJsonArray("wallpaper_categories");
                n = list.size();
            } else if ("getAppsByCategory".equals(q.get("a"))) {
                int start = Math.max(Integer.parseInt(q.getOrDefault("start", "1")) - 1, 0);
                int count = Integer.parseInt(q.getOrDefault("count", "10"));
                for (JsonElement e : data.getAsJsonArray("wallpapers")) {
                    JsonObject w = e.getAsJsonObject();
                    if (str(w, "class_id").equals(q.get("cid")) && n++ >= start && list.size() < count) {
                        String url = base + "/files/" + str(w, "image");
                        JsonObject o = new JsonObject();
                        o.addProperty("id", str(w, "id"));
                        o.addProperty("class_id", str(w, "class_id"));
                        o.addProperty("resolution", "");
                        for (String k : new String[]{"url", "url_thumb", "url_mid", "url_mobile", "img_1600_900", "img_1440_900", "img_1366_768"}) {
                            o.addProperty(k, url);
                        }
                        o.addProperty("create_time", str(w, "create_time"));
                        o.addProperty("tag", str(w, "tag"));
                        o.addProperty("utag", str(w, "tag"));
                        list.add(o);
                    }
                }
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("errno", "0");
            resp.addProperty("total", n);
            resp.add("data", list);
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(resp).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private String token(HttpExchange ex) {
        return Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "");
    }

    private User user(HttpExchange ex) {
        User u = byToken.get(token(ex));
        if (u == null) {
            throw new Fail(403, "请先登录");
        }
        return u;
    }

    /** 18 characters: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A configuration entry of the data file; a missing one is answered as a server error. */
    private JsonElement config(String key) {
        JsonElement e = data.get(key);
        if (e == null || e.isJsonNull()) {
            throw new Fail(500, key + " not configured");
        }
        return e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
