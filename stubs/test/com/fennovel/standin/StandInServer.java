package com.fennovel.standin;

import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the herders' app server (the API under /mcapp, the image store under /mcstorage,
 * the web pages under /zhmc, the update check /detectUpdate). An in-memory store of JSON objects
 * per collection, seeded from standin/seed.json on the class path; each endpoint is a small
 * handler that reads the request body and works on the store. Replies use the app's envelope
 * {"code", "message", "result"}: 200 ok, 1002 token missing or unknown, 1020 data out of date,
 * other codes refusals (1003 wrong account or password, 1005 wrong SMS code, 1013 breeding refused,
 * 1068 fence name taken, 998 no roll call set yet).
 */
public final class StandInServer {
    public static final int OK = 200, TOKEN = 1002, DATA_OUT = 1020, BAD_LOGIN = 1003, BAD_CODE = 1005,
            BREED_REFUSED = 1013, NAME_TAKEN = 1068, NO_ROLL_CALL = 998, NOT_FOUND = 1004;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>(Arrays.asList("app/user/loginHer", "v2/sms/sendCode",
            "app/sms/verificationSMSCode", "v2/user/forgPass", "app/advertising/getEffective"));
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    interface Route {
        Object handle(JsonObject req, int userId);
    }

    static final class Refusal extends RuntimeException {
        final int code;
        final Object result;

        Refusal(int code, String message) {
            this(code, message, null);
        }

        Refusal(int code, String message, Object result) {
            super(message);
            this.code = code;
            this.result = result;
        }
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        seed();
        routes();
        http.createContext("/", this::serve);
        video = VideoStandIn.register(http, uuid -> {
            for (JsonObject c : all("cameras")) {
                if (uuid.equals(s(c, "uuid")) && b(c, "onliSta")) {
                    return new int[]{c.get("width").getAsInt(), c.get("height").getAsInt()};
                }
            }
            return null;
        }, (uuid, file) -> {
            for (JsonObject r : all("recordings")) {
                if (uuid.equals(s(r, "uuid")) && file.equals(s(r, "fileName"))) {
                    return new int[]{i(r, "width", 0), i(r, "height", 0), i(r, "frames", 0)};
                }
            }
            return null;
        });
    }

    /** The video platform's stand-in (control API and streams) on this server. */
    public final VideoStandIn video;

    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public HttpServer http() {
        return http;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this phone (what the phone would receive). */
    public String smsCode(String phone) {
        return smsCodes.entrySet().stream().filter(e -> e.getKey().startsWith(phone + "/"))
                .map(Map.Entry::getValue).reduce((a, b) -> b).orElse(null);
    }

    /** The live records of a collection (e.g. "users", "feedback"), as the server holds them. */
    public List<JsonObject> records(String name) {
        return all(name);
    }

    // ---------------------------------------------------------------- store

    private void seed() {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/seed.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{server}", url());
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            // the pictures the seed names are stored as uploads are
            java.util.regex.Matcher pic = java.util.regex.Pattern.compile("fileId=([\\w.-]+)").matcher(text);
            while (pic.find()) files.computeIfAbsent(pic.group(1), StandInServer::shipped);
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                if (e.getValue().isJsonArray()) {
                    for (JsonElement o : e.getValue().getAsJsonArray()) list.add(o.getAsJsonObject());
                } else {
                    list.add(e.getValue().getAsJsonObject());
                }
                db.put(e.getKey(), list);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject u : all("users")) u.addProperty("password", md5(u.get("password").getAsString()));
        for (JsonObject y : all("yaks")) aliases(y);
    }

    /** A file shipped beside the seed (standin/NAME on the class path), or null. */
    private static byte[] shipped(String name) {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/" + name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<JsonObject> all(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<JsonObject> where(String name, Predicate<JsonObject> p) {
        return all(name).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject byId(String name, Object id) {
        for (JsonObject o : all(name)) if (String.valueOf(id).equals(s(o, "id"))) return o;
        throw new Refusal(NOT_FOUND, "No such record");
    }

    private synchronized JsonObject insert(String name, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", nextId++);
        all(name).add(o);
        return o;
    }

    /** Yak records also answer to the names some replies use (yakId, yakName, yakIcon, yakImei). */
    private static JsonObject aliases(JsonObject y) {
        y.add("yakId", y.get("id"));
        y.add("yakName", y.get("name"));
        y.add("yakIcon", y.get("icon"));
        y.add("yakImei", y.get("imei"));
        return y;
    }

    private JsonObject yakByImei(String imei) {
        for (JsonObject y : all("yaks")) if (s(y, "imei").equalsIgnoreCase(imei)) return y;
        throw new Refusal(NOT_FOUND, "No such collar");
    }

    /** The animal with its GPS fix in map coordinates (BD-09), converted as the app's own map code converts GPS. */
    private static JsonObject onMap(JsonObject y) {
        JsonObject v = y.deepCopy();
        if (has(y, "latitude")) {
            JMLatLng p = Util.gpsConversion(new JMLatLng(Double.parseDouble(s(y, "latitude")), Double.parseDouble(s(y, "longitude"))));
            v.addProperty("latitude", String.valueOf(p.latitude));
            v.addProperty("longitude", String.valueOf(p.longitude));
        }
        return v;
    }

    // ---------------------------------------------------------------- helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean has(JsonObject o, String k) {
        return !s(o, k).isEmpty() && !"null".equals(s(o, k));
    }

    static int i(JsonObject o, String k, int dflt) {
        return has(o, k) ? (int) Double.parseDouble(s(o, k)) : dflt;
    }

    static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k)) || "1".equals(s(o, k));
    }

    static List<String> split(String csv) {
        List<String> l = new ArrayList<>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    static List<String> strings(JsonObject o, String k) {
        if (o.has(k) && o.get(k).isJsonArray()) {
            List<String> l = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
            return l;
        }
        return split(s(o, k));
    }

    static boolean contains(JsonObject o, String text, String... keys) {
        if (text.isEmpty()) return true;
        for (String k : keys) if (s(o, k).toLowerCase().contains(text.toLowerCase())) return true;
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], gson.toJsonTree(kv[k + 1]));
        return o;
    }

    /** One page of items: {"page": {...}, key: [...]}; pageNo/pageSize from the request (1/20). */
    JsonObject page(List<JsonObject> items, JsonObject req, String key) {
        int no = Math.max(1, i(req, "pageNo", 1)), size = Math.max(1, i(req, "pageSize", 20));
        int from = Math.min(items.size(), (no - 1) * size), to = Math.min(items.size(), from + size);
        JsonObject p = obj("pageNo", no, "pageSize", size, "totalRecord", items.size(),
                "totalPage", (items.size() + size - 1) / size);
        JsonObject r = obj("page", p, "pageNo", no, "pageSize", size);
        r.add(key, gson.toJsonTree(items.subList(from, to)));
        return r;
    }

    JsonObject data(Object list) {
        return obj("data", list);
    }

    private JsonObject user(int id) {
        return byId("users", id);
    }

    private void checkCode(String phone, String codeType, String code) {
        String want = smsCodes.get(phone + "/" + codeType);
        if (want == null || !want.equals(code)) throw new Refusal(BAD_CODE, "Wrong verification code");
        smsCodes.remove(phone + "/" + codeType);
    }

    private void checkVerified(String phone, String code) {
        if (!code.equals(smsCodes.remove("verified/" + phone))) throw new Refusal(BAD_CODE, "Verify the phone first");
    }

    private JsonObject instruction(JsonObject yak, String content, boolean online) {
        return insert("instructions", obj("content", content, "createTime", now(), "onlineType", online,
                "onlineTypeName", online ? "Server" : "Bluetooth", "state", 0, "stateName", "Sending",
                "yakId", yak.get("id"), "yakName", s(yak, "name"), "yakIcon", s(yak, "icon"), "imei", s(yak, "imei"),
                "deviceTypeId", yak.get("deviceTypeId"), "remark", ""));
    }

    private List<JsonObject> yaksOf(JsonObject fence) {
        List<String> ids = strings(fence, "yakIds");
        return where("yaks", y -> ids.contains(s(y, "id")));
    }

    private JsonObject fenceVo(JsonObject f) {
        JsonObject v = f.deepCopy();
        List<JsonObject> yaks = yaksOf(f);
        int in = (int) yaks.stream().filter(y -> i(y, "callRollTimeState", 0) != 3).count(); // 3: not arrived
        v.addProperty("yakIds", String.join(",", strings(f, "yakIds")));
        v.addProperty("yakNums", yaks.size());
        v.addProperty("hasToNum", in);
        v.addProperty("notHasToNum", yaks.size() - in);
        v.add("bd09_points", f.get("points")); // fences are kept in map coordinates, as the app draws and sends them
        // area (m²) and perimeter (m) of the polygon, on a flat projection about its first point
        JsonArray pts = f.has("points") ? f.getAsJsonArray("points") : new JsonArray();
        double area = 0, length = 0, r = 6378137, lat0 = pts.size() == 0 ? 0 : Math.toRadians(
                Double.parseDouble(s(pts.get(0).getAsJsonObject(), "pointLat")));
        for (int a = 0, b = pts.size() - 1; a < pts.size(); b = a++) {
            double ya = r * Math.toRadians(Double.parseDouble(s(pts.get(a).getAsJsonObject(), "pointLat")));
            double xa = r * Math.cos(lat0) * Math.toRadians(Double.parseDouble(s(pts.get(a).getAsJsonObject(), "pointLng")));
            double yb = r * Math.toRadians(Double.parseDouble(s(pts.get(b).getAsJsonObject(), "pointLat")));
            double xb = r * Math.cos(lat0) * Math.toRadians(Double.parseDouble(s(pts.get(b).getAsJsonObject(), "pointLng")));
            area += xb * ya - xa * yb;
            length += Math.hypot(xa - xb, ya - yb);
        }
        v.addProperty("area", Math.abs(area) / 2);
        v.addProperty("circumference", length);
        return v;
    }

    private JsonObject saveFence(JsonObject f, JsonObject req) {
        String name = has(req, "name") ? s(req, "name") : s(f, "name");
        for (JsonObject o : all("fences"))
            if (o != f && s(o, "name").equals(name)) throw new Refusal(NAME_TAKEN, "A fence with this name exists");
        f.addProperty("name", name);
        if (has(req, "yakIds")) f.add("yakIds", gson.toJsonTree(split(s(req, "yakIds"))));
        for (String k : new String[]{"graphicShape", "radius", "zoomLevel"}) if (has(req, k)) f.add(k, req.get(k));
        if (req.has("pointList") && req.get("pointList").isJsonArray()) {
            JsonArray pts = new JsonArray();
            for (JsonElement e : req.getAsJsonArray("pointList")) {
                JsonObject p = e.getAsJsonObject();
                pts.add(obj("id", pts.size() + 1, "pointLat", s(p, "lat"), "pointLng", s(p, "lng")));
            }
            f.add("points", pts);
        }
        return f;
    }

    static boolean inside(double lat, double lng, JsonArray poly) {
        boolean in = false;
        for (int a = 0, b = poly.size() - 1; a < poly.size(); b = a++) {
            double ya = Double.parseDouble(s(poly.get(a).getAsJsonObject(), "pointLat"));
            double xa = Double.parseDouble(s(poly.get(a).getAsJsonObject(), "pointLng"));
            double yb = Double.parseDouble(s(poly.get(b).getAsJsonObject(), "pointLat"));
            double xb = Double.parseDouble(s(poly.get(b).getAsJsonObject(), "pointLng"));
            if ((ya > lat) != (yb > lat) && lng < (xb - xa) * (lat - ya) / (yb - ya) + xa) in = !in;
        }
        return in;
    }

    /** The animal, if a female: only females have a breeding record (1013 otherwise). */
    private JsonObject female(String yakId) {
        JsonObject y = byId("yaks", yakId);
        if (!b(y, "gender")) throw new Refusal(BREED_REFUSED, "Only females can be put forward for breeding");
        return y;
    }

    private JsonObject warnDevice(JsonObject y, String desc) {
        JsonObject d = y.deepCopy();
        d.addProperty("createTime", s(y, "locationTime"));
        d.addProperty("updateTime", s(y, "locationTime"));
        d.addProperty("stateDesc", desc);
        return d;
    }

    private JsonObject pushSet(JsonObject p) {
        JsonObject v = p.deepCopy();
        List<String> yakIds = strings(p, "yakIdArr"), types = strings(p, "warTypeArr");
        JsonArray yaks = new JsonArray(), wt = new JsonArray();
        for (JsonObject y : where("yaks", y -> yakIds.contains(s(y, "id"))))
            yaks.add(obj("pushSetId", p.get("id"), "yakId", y.get("id"), "yakName", s(y, "name"), "icon", s(y, "icon"),
                    "imei", s(y, "imei"), "deviceTypeId", y.get("deviceTypeId")));
        for (JsonObject t : where("warningTypes", t -> types.contains(s(t, "id"))))
            wt.add(obj("pushSetId", p.get("id"), "warningTypeId", t.get("id"), "warningTypeName", s(t, "name")));
        v.add("yaks", yaks);
        v.add("warningTypes", wt);
        return v;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // account
        routes.put("app/user/loginHer", (q, u) -> {
            for (JsonObject user : all("users"))
                if (s(user, "userName").equals(s(q, "userName")) && s(user, "password").equals(s(q, "password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, i(user, "id", 0));
                    return obj("token", token, "mapRefreshTime", i(user, "mapRefreshTime", 5));
                }
            throw new Refusal(BAD_LOGIN, "Wrong account or password");
        });
        routes.put("v2/user/getLoginUser", (q, u) -> {
            JsonObject v = user(u).deepCopy();
            v.remove("password");
            v.addProperty("yakNum", all("yaks").size());
            return v;
        });
        routes.put("v2/sms/sendCode", (q, u) -> {
            smsCodes.put(s(q, "phone") + "/" + s(q, "codeType"), String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        routes.put("app/sms/verificationSMSCode", (q, u) -> {
            checkCode(s(q, "phone"), s(q, "codeType"), s(q, "code"));
            // a verified code may then be handed in with the phone (alarm push rules)
            smsCodes.put("verified/" + s(q, "phone"), s(q, "code"));
            return null;
        });
        routes.put("v2/user/forgPass", (q, u) -> {
            List<JsonObject> users = where("users", x -> s(x, "phone").equals(s(q, "phone")));
            if (users.isEmpty()) throw new Refusal(NOT_FOUND, "No account with this phone");
            checkCode(s(q, "phone"), s(q, "codeType"), s(q, "code"));
            users.get(0).addProperty("password", md5(s(q, "password")));
            return null;
        });
        routes.put("v2/user/modPass", (q, u) -> {
            JsonObject user = user(u);
            if (!s(user, "password").equals(md5(s(q, "oldPassword"))))
                throw new Refusal(BAD_LOGIN, "The old password is wrong");
            user.addProperty("password", md5(s(q, "password")));
            return null;
        });
        routes.put("v2/user/modifyPhone", (q, u) -> {
            checkCode(s(q, "phone"), s(q, "codeType"), s(q, "code"));
            user(u).addProperty("phone", s(q, "phone"));
            return null;
        });
        routes.put("v2/user/setUserDa", (q, u) -> {
            for (String k : new String[]{"headerImage", "name", "address", "idCardImg", "idCardImgBak"})
                if (has(q, k)) user(u).add(k, q.get(k));
            return null;
        });
        routes.put("v2/user/updateJGToken", (q, u) -> {
            user(u).add("jgToken", q.get("jgToken"));
            return null;
        });
        routes.put("app/user/updateLanguage", (q, u) -> {
            user(u).add("i18nLanguage", q.get("i18nLanguage"));
            return null;
        });
        routes.put("v2/feedBack/insert", (q, u) -> {
            if (!has(q, "content")) throw new Refusal(NOT_FOUND, "Feedback is empty");
            insert("feedback", obj("userId", u, "content", s(q, "content"), "createTime", now()));
            return null;
        });
        // the customer-service hotline the server is configured with
        routes.put("app/advertising/getEffective", (q, u) -> data(all("ads")));
        routes.put("v2/systemConfig/getCustomerServicePhone", (q, u) -> obj("value", s(all("systemConfig").get(0), "customerServicePhone")));

        // animals and collars; animals at one spot (the same last position) overlap on the map
        java.util.function.Function<JsonObject, String> spot = y -> s(y, "latitude") + "," + s(y, "longitude");
        Route devicePage = (q, u) -> page(where("yaks", y -> (!has(q, "id") || s(y, "id").equals(s(q, "id")))
                && (!has(q, "adjacentImei") || spot.apply(y).equals(spot.apply(yakByImei(s(q, "adjacentImei")))))
                && (!has(q, "imei") || s(y, "imei").equalsIgnoreCase(s(q, "imei")))
                && contains(y, s(q, "searchValue"), "name", "imei") && contains(y, s(q, "keyword"), "name", "imei")
                && (!has(q, "imeiState") || s(y, "imeiState").equals(s(q, "imeiState")))
                && (!has(q, "animalType") || s(y, "animalTypeId").equals(s(q, "animalType")))
                && (!has(q, "activityId") || s(y, "activityId").equals(s(q, "activityId")))
                && (!has(q, "silentTag") || s(y, "silentTag").equals(s(q, "silentTag")))
                && (!has(q, "gender") || s(y, "gender").equals(s(q, "gender")))
                && (!has(q, "startAge") || i(y, "ageYears", 0) >= i(q, "startAge", 0))
                && (!has(q, "endAge") || i(y, "ageYears", 0) <= i(q, "endAge", 0))).stream()
                .map(y -> "baidu".equals(s(q, "convertGpsType")) ? onMap(y) : y).collect(Collectors.toList()), q, "data");
        routes.put("app/yak/queryDevicePage", devicePage);
        routes.put("v2/yak/queryDevicePage", devicePage);
        routes.put("v2/yak/queryGpsPage", devicePage);
        routes.put("v2/yak/queryPage", devicePage);
        routes.put("v2/yak/queryQuarPage", devicePage);
        routes.put("app/warningPushSet/querySelectYakPage", devicePage);
        routes.put("app/yak/queryHomePoint", (q, u) -> {
            for (JsonObject y : all("yaks")) y.addProperty("adjacentYakNum", where("yaks", o -> spot.apply(o).equals(spot.apply(y))).size());
            return data(all("yaks"));
        });
        routes.put("v2/yak/getById", (q, u) -> byId("yaks", s(q, "id")));
        routes.put("v2/yak/queryLastGps", (q, u) -> yakByImei(split(s(q, "imeis")).get(0)));
        routes.put("v2/yak/updateName", (q, u) -> {
            JsonObject y = yakByImei(s(q, "imei"));
            y.addProperty("name", s(q, "neckletName"));
            aliases(y);
            return null;
        });
        routes.put("v2/yak/updateYak", (q, u) -> {
            JsonObject y = byId("yaks", s(q, "id"));
            for (String k : new String[]{"name", "weight", "isNeuter"}) if (has(q, k)) y.add(k, q.get(k));
            JsonObject files = y.has("fileMap") ? y.getAsJsonObject("fileMap") : new JsonObject();
            for (String side : new String[]{"front", "left", "right", "back"})
                if (has(q, side + "Img")) files.add(side, q.get(side + "Img"));
            y.add("fileMap", files);
            y.addProperty("isNeuterName", i(y, "isNeuter", 0) == 0 ? "No" : "Yes");
            // the app counts a save done only when the reply carries a result: the record saved
            return aliases(y);
        });
        routes.put("v2/yak/trackByTime", (q, u) -> obj("trackList", where("gps", g -> s(g, "imei").equalsIgnoreCase(s(q, "imei"))
                && s(g, "gpsTime").compareTo(s(q, "startTime")) >= 0 && s(g, "gpsTime").compareTo(s(q, "endTime")) <= 0)));
        routes.put("app/yak/type/queryAnimalTypeByHerdId", (q, u) -> data(all("animalTypes")));
        routes.put("app/yak/activity/search", (q, u) -> data(all("activities")));
        routes.put("app/device/getAllDeviceType", (q, u) -> data(all("deviceTypes")));
        routes.put("v2/systemConfig/findYak", (q, u) -> data(all("flashRing").get(0)));

        // health, breeding, heat
        routes.put("v2/yakVaccine/getByYakId", (q, u) -> data(where("vaccines", v -> s(v, "yakId").equals(s(q, "yakId")))));
        routes.put("v2/yakVaccine/getHealthByYakId", (q, u) -> {
            JsonObject y = byId("yaks", s(q, "yakId"));
            List<JsonObject> steps = where("steps", x -> s(x, "yakId").equals(s(q, "yakId")));
            long total = steps.stream().mapToLong(x -> i(x, "step", 0)).sum();
            return obj("vaccineCount", where("vaccines", v -> s(v, "yakId").equals(s(q, "yakId"))).size(),
                    "currentStep", steps.isEmpty() ? 0 : i(steps.get(steps.size() - 1), "step", 0), "historyStep", total,
                    "activityId", i(y, "activityId", 0), "activityLevel", s(y, "activityLevel"));
        });
        routes.put("v2/exerciseStep/queryList", (q, u) -> {
            // the period asked (dateType) up to the animal's last counted day: week = its last 7 days,
            // month = the totals of its last 4 weeks, year = the totals of its last 12 months
            List<JsonObject> steps = where("steps", x -> s(x, "yakId").equals(s(q, "yakId")));
            String type = s(q, "dateType");
            java.time.LocalDate last = steps.isEmpty() ? java.time.LocalDate.now() : java.time.LocalDate.parse(s(steps.get(steps.size() - 1), "date"));
            List<JsonObject> out = new ArrayList<>();
            for (int k = "week".equals(type) ? 6 : "month".equals(type) ? 3 : 11; k >= 0; k--) {
                java.time.LocalDate from = "week".equals(type) ? last.minusDays(k) : "month".equals(type) ? last.minusWeeks(k + 1).plusDays(1) : last.minusMonths(k).withDayOfMonth(1);
                java.time.LocalDate to = "week".equals(type) ? from : "month".equals(type) ? from.plusDays(6) : from.plusMonths(1).minusDays(1);
                long sum = steps.stream().filter(x -> !java.time.LocalDate.parse(s(x, "date")).isBefore(from) && !java.time.LocalDate.parse(s(x, "date")).isAfter(to))
                        .mapToLong(x -> i(x, "step", 0)).sum();
                out.add(obj("date", "year".equals(type) ? from.toString().substring(0, 7) : from.toString(), "step", sum));
            }
            return obj(type, out);
        });
        routes.put("app/yakVaccine/getTempByYakId", (q, u) -> {
            List<JsonObject> t = where("temps", x -> s(x, "yakId").equals(s(q, "yakId")));
            // the 24 hours up to the animal's last reading
            if (!t.isEmpty()) {
                java.time.LocalDateTime end = java.time.LocalDateTime.parse(s(t.get(t.size() - 1), "time").replace(' ', 'T'));
                t.removeIf(x -> !java.time.LocalDateTime.parse(s(x, "time").replace(' ', 'T')).isAfter(end.minusHours(24)));
            }
            double[] v = t.stream().mapToDouble(x -> Double.parseDouble(s(x, "tmp"))).toArray();
            if (v.length == 0) return obj("tmpList", t);
            // min/max: the collar's temperature-alarm limits, where an instruction set them
            JsonObject y = byId("yaks", s(q, "yakId"));
            return obj("currentTmp", v[v.length - 1], "avgTmp", Arrays.stream(v).average().getAsDouble(),
                    "minTmp", y.get("minTmp"), "maxTmp", y.get("maxTmp"), "tmpList", t);
        });
        routes.put("v2/yakReproduce/getBreedList", (q, u) -> {
            female(s(q, "yakId"));
            return data(where("breeds", x -> s(x, "yakId").equals(s(q, "yakId"))));
        });
        routes.put("v2/yakReproduce/breedAsk", (q, u) -> {
            JsonObject y = female(s(q, "yakId"));
            return insert("breeds", obj("yakId", y.get("id"), "yakName", s(y, "name"), "yakImei", s(y, "imei"),
                    "yakNum", s(y, "imei"), "company", "", "remark", s(q, "remark"), "createTime", now()));
        });
        // the reply's "data" is the new record's id (YakEstrusActivity reads it)
        routes.put("app/yakRutLog/insert", (q, u) -> data(insert("estrus", obj("yakId", i(q, "yakId", 0),
                "predictedTime", s(q, "predictedTime"), "flag", 0)).get("id")));
        routes.put("app/yakRutLog/getByYakId", (q, u) -> {
            // the last date set, while it is still to be confirmed (flag 0)
            List<JsonObject> l = where("estrus", x -> s(x, "yakId").equals(s(q, "yakId")));
            return data(l.isEmpty() || i(l.get(l.size() - 1), "flag", 0) != 0 ? new ArrayList<>() : l.subList(l.size() - 1, l.size()));
        });
        routes.put("app/yakRutLog/queryListByYakId", (q, u) -> data(where("estrus", x -> s(x, "yakId").equals(s(q, "yakId")))));
        routes.put("app/yakRutLog/confirm", (q, u) -> {
            JsonObject e = byId("estrus", s(q, "id"));
            e.addProperty("actualTime", now());
            e.addProperty("flag", 1);
            return null;
        });

        // alarms and messages
        routes.put("app/warning/queryPage", (q, u) -> {
            List<String> types = split(s(q, "warTypeIds"));
            List<JsonObject> l = where("warnings", w -> contains(w, s(q, "keyword"), "yakName", "imei")
                    && (types.isEmpty() || types.contains(s(w, "warTId")))
                    && (!q.has("history") || b(q, "history") == b(w, "handled"))
                    && (!has(q, "disposeType") || s(w, "disposeType").equals(s(q, "disposeType"))));
            JsonObject r = page(l, q, "data");
            r.addProperty("notReadCount", where("warnings", w -> b(q, "history") == b(w, "handled") && i(w, "isRead", 0) == 0).size());
            return r;
        });
        routes.put("v2/warning/getVo", (q, u) -> byId("warnings", s(q, "id")));
        routes.put("v2/warning/markRead", (q, u) -> {
            List<String> ids = strings(q, "ids");
            for (JsonObject w : all("warnings")) if (has(q, "herdsmanId") || ids.contains(s(w, "id"))) w.addProperty("isRead", 1);
            return null;
        });
        routes.put("v2/warning/dispose", (q, u) -> {
            String at = now();
            for (String id : split(s(q, "warningIds"))) {
                JsonObject w = byId("warnings", id);
                // disposeType 3 not handled, 1 tracked (still pending), 2 ignored; 3 on a tracked one stops tracking
                if (b(w, "handled")) throw new Refusal(DATA_OUT, "This alarm has already been handled");
                if ("3".equals(s(q, "disposeType")) && !"1".equals(s(w, "disposeType")))
                    throw new Refusal(DATA_OUT, "This alarm is not being tracked");
                w.addProperty("disposeType", s(q, "disposeType"));
                w.addProperty("handled", !"1".equals(s(q, "disposeType")));
                w.addProperty("disposeTime", at);
                w.addProperty("isRead", 1);
            }
            return obj("disposeTime", at);
        });
        routes.put("v2/warningType/queryList", (q, u) -> data(all("warningTypes")));
        routes.put("v2/warningSet/qeruyList", (q, u) -> data(all("warnSettings")));
        routes.put("v2/warningSet/insert", (q, u) -> {
            List<JsonObject> set = all("warnSettings");
            set.clear();
            // no data: every type switched off
            for (JsonElement e : q.has("data") ? q.getAsJsonArray("data") : new JsonArray()) {
                JsonObject w = e.getAsJsonObject();
                JsonObject t = byId("warningTypes", s(w, "id"));
                set.add(obj("id", t.get("id"), "warTId", t.get("id"), "warTN", s(t, "name"), "isPlayV", i(w, "isPlayVoice", 0)));
            }
            return null;
        });
        // a row is the alarm behind a collar's state: an offline collar's offline alarm, an abnormal one's pending alarms
        routes.put("app/herdsman/getUnnormalDCList", (q, u) -> page(where("warnings", w -> !b(w, "handled") && (b(q, "offline")
                ? i(w, "warTId", 0) == 1 && !b(byId("yaks", s(w, "yakId")), "onliSta") : i(byId("yaks", s(w, "yakId")), "imeiState", 1) == 2))
                .stream().map(w -> {
                    JsonObject d = w.deepCopy();
                    d.addProperty("createTime", s(w, "warDate"));
                    return d;
                }).collect(Collectors.toList()), q, "data"));
        // a repair row is its ticket (faultType 0: the app opens the ticket's progress by this id)
        routes.put("app/yakImeiRepair/getRepairDevList", (q, u) -> page(all("repairs").stream().map(r -> {
            JsonObject d = warnDevice(byId("yaks", s(r, "yakId")), "Under repair");
            d.add("id", r.get("id"));
            d.addProperty("faultType", 0);
            return d;
        }).collect(Collectors.toList()), q, "data"));
        Route newMsgs = (q, u) -> obj("isNewMsg", where("messages", m -> i(m, "isRead", 0) == 0).size()
                        + where("warnings", w -> i(w, "isRead", 0) == 0).size() > 0,
                "messageWarningNums", String.valueOf(where("warnings", w -> !b(w, "handled")).size()),
                "deviceWarningNums", String.valueOf(where("yaks", y -> !b(y, "onliSta") || i(y, "imeiState", 1) == 2).size()));
        routes.put("v2/message/isNewMsg", newMsgs);
        routes.put("app/herdsman/getWarningNums", newMsgs);
        routes.put("app/message/queryPage", (q, u) -> {
            List<String> types = strings(q, "types");
            List<JsonObject> l = where("messages", m -> types.isEmpty() || types.contains(s(m, "type")));
            JsonObject r = page(l, q, "data");
            r.addProperty("notReadCount", l.stream().filter(m -> i(m, "isRead", 0) == 0).count());
            return r;
        });
        routes.put("app/message/readMessage", (q, u) -> {
            List<String> types = strings(q, "types");
            for (JsonObject m : all("messages"))
                if (s(m, "id").equals(s(q, "id")) || ("null".equals(s(q, "id")) && (types.isEmpty() || types.contains(s(m, "type")))))
                    m.addProperty("isRead", 1);
            return null;
        });
        routes.put("app/message/queryCountByType", (q, u) -> data(all("messages").stream().map(m -> s(m, "type")).distinct()
                .map(t -> obj("type", t, "count", where("messages", m -> s(m, "type").equals(t) && i(m, "isRead", 0) == 0).size()))
                .collect(Collectors.toList())));
        routes.put("app/warningPushSet/queryVoPage", (q, u) -> page(all("pushSets").stream().map(this::pushSet)
                .collect(Collectors.toList()), q, "data"));
        routes.put("app/warningPushSet/getVoById", (q, u) -> pushSet(byId("pushSets", s(q, "id"))));
        routes.put("app/warningPushSet/updateOpenStates", (q, u) -> {
            byId("pushSets", s(q, "id")).addProperty("isOpen", b(q, "isOpen"));
            return null;
        });
        routes.put("app/warningPushSet/delete", (q, u) -> {
            all("pushSets").remove(byId("pushSets", s(q, "id")));
            return null;
        });
        routes.put("app/warningPushSet/insertOrModify", (q, u) -> {
            JsonObject p = has(q, "id") ? byId("pushSets", s(q, "id")) : null;
            if (has(q, "phoneCode")) checkVerified(s(q, "phone"), s(q, "phoneCode"));
            else if (p == null || !s(p, "phone").equals(s(q, "phone"))) throw new Refusal(BAD_CODE, "Verify the phone first");
            if (has(q, "backupPhoneCode")) checkVerified(s(q, "backupPhone"), s(q, "backupPhoneCode"));
            JsonObject v = obj("userId", u, "phone", s(q, "phone"), "backupPhone", s(q, "backupPhone"), "isOpen", b(q, "isOpen"),
                    "isSmsPush", b(q, "isSmsPush"), "isVoicePush", b(q, "isVoicePush"), "userType", "herdsman");
            v.add("yakIdArr", q.get("yakIdArr"));
            v.add("warTypeArr", q.get("warTypeArr"));
            if (p == null) insert("pushSets", v);
            else for (Map.Entry<String, JsonElement> e : v.entrySet()) p.add(e.getKey(), e.getValue());
            return null;
        });

        // fences and roll call
        routes.put("v2/fence/getVoPage", (q, u) -> data(where("fences", f -> contains(f, s(q, "name"), "name")
                && (!has(q, "isCall") || b(f, "isCall") == b(q, "isCall"))).stream().map(this::fenceVo).collect(Collectors.toList())));
        routes.put("v2/fence/getVo", (q, u) -> fenceVo(byId("fences", s(q, "id"))));
        routes.put("v2/fence/getFencePointByHerdId", (q, u) -> data(all("fences").stream().map(this::fenceVo).collect(Collectors.toList())));
        routes.put("v2/fence/queryYakByFenceId", (q, u) -> obj("yakList", yaksOf(byId("fences", s(q, "id")))));
        routes.put("app/fence/queryFenceYak", (q, u) -> data(yaksOf(byId("fences", s(q, "id")))));
        routes.put("v2/fence/insert", (q, u) -> {
            if (!has(q, "name")) throw new Refusal(NOT_FOUND, "The fence needs a name");
            JsonObject f = saveFence(new JsonObject(), q);
            f.addProperty("isCall", false);
            return insert("fences", f);
        });
        routes.put("v2/fence/update", (q, u) -> saveFence(byId("fences", s(q, "id")), q));
        routes.put("v2/fence/delete", (q, u) -> {
            all("fences").remove(byId("fences", s(q, "id")));
            return null;
        });
        routes.put("v2/fence/setIsCall", (q, u) -> {
            byId("fences", s(q, "id")).addProperty("isCall", b(q, "isCall"));
            return null;
        });
        routes.put("v2/yak/queryPageInFence", (q, u) -> {
            JsonArray poly = q.getAsJsonArray("pointList");
            // the fence's points are map points: each animal's fix is put on the map to be tested
            return page(where("yaks", y -> {
                if (!has(y, "latitude")) return false;
                JsonObject m = onMap(y);
                return inside(Double.parseDouble(s(m, "latitude")), Double.parseDouble(s(m, "longitude")), poly);
            }), q, "yakList");
        });
        routes.put("v2/herdsman/getFencePointFreq", (q, u) -> {
            int sec = i(user(u), "fencePointFreq", 60);
            return obj("pointFreq", obj("min", sec / 60, "sec", sec % 60));
        });
        routes.put("v2/herdsman/updateFencePointFreq", (q, u) -> {
            user(u).addProperty("fencePointFreq", i(q, "fencePointFreq", 60));
            return null;
        });
        routes.put("app/herdsman/setCallRollTime", (q, u) -> {
            user(u).add("callRollHour", q.get("callRollHour"));
            user(u).add("callRollMinute", q.get("callRollMinute"));
            return null;
        });
        routes.put("v2/callRoll/getByLoginUser", (q, u) -> {
            JsonObject user = user(u);
            int in = where("yaks", y -> i(y, "callRollTimeState", 0) != 3).size(); // 0 arrived, 1-2 late, 3 not arrived
            JsonObject r = obj("id", 1, "herdsmanId", u, "createTime", now(), "yakNum", all("yaks").size(), "type", true,
                    "hasToNum", in, "notHasToNum", all("yaks").size() - in);
            // no time set: the counts, without a roll-call time
            if (!has(user, "callRollHour")) throw new Refusal(NO_ROLL_CALL, "No roll-call time is set", r);
            r.addProperty("callRollTime", String.format("%02d:%02d", i(user, "callRollHour", 0), i(user, "callRollMinute", 0)));
            return r;
        });
        routes.put("app/yakCallRoll/queryCollRollYaks", (q, u) -> page(where("yaks", y ->
                (!has(q, "callRollStart") || i(y, "callRollTimeState", 0) >= i(q, "callRollStart", 0))
                        && (!has(q, "callRollEnd") || i(y, "callRollTimeState", 0) <= i(q, "callRollEnd", 0))), q, "data"));
        routes.put("v2/yakCallRoll/btCallRoll", (q, u) -> {
            for (String imei : split(s(q, "imeis"))) yakByImei(imei).addProperty("callRollTimeState", 0);
            return null;
        });
        routes.put("v2/deviceBluetoothLog/batchInsert", (q, u) -> {
            for (JsonElement e : q.getAsJsonArray("list")) insert("bluetoothLogs", e.getAsJsonObject());
            return null;
        });

        // quarantine and repairs
        routes.put("v2/yakQuarantine/getQuarTypeAll", (q, u) -> data(all("quarantineTypes")));
        routes.put("v2/yakQuarantine/quarAsk", (q, u) -> {
            List<String> ids = split(s(q, "yakIds"));
            for (JsonObject b : where("quarantines", x -> i(x, "flag", 0) == 0))
                for (String id : strings(b, "yakIds"))
                    if (ids.contains(id)) throw new Refusal(DATA_OUT, "Some of these animals are already in quarantine");
            JsonObject t = byId("quarantineTypes", s(q, "quarTypeId"));
            String batch = "Q" + System.currentTimeMillis();
            for (String id : ids) byId("yaks", id);
            return insert("quarantines", obj("batchNum", batch, "type", t.get("id"), "typeName", s(t, "name"), "flag", 0,
                    "flagName", "Applied", "askTime", now(), "yakIds", ids, "remark", ""));
        });
        routes.put("v2/yakQuarantine/queryPage", (q, u) -> page(where("quarantines", x -> contains(x, s(q, "searchValue"),
                "batchNum", "typeName")), q, "data"));
        routes.put("v2/yakQuarantine/getByBatchNum", (q, u) -> {
            JsonObject b = where("quarantines", x -> s(x, "batchNum").equals(s(q, "batchNum"))).get(0);
            List<String> ids = strings(b, "yakIds");
            return data(obj("remark", s(b, "remark"), "yaks", where("yaks", y -> ids.contains(s(y, "id")))));
        });
        routes.put("v2/yakQuarantine/getQuarDocByBatchNum", (q, u) -> {
            JsonObject b = where("quarantines", x -> s(x, "batchNum").equals(s(q, "batchNum"))).get(0);
            return obj("batchNum", s(b, "batchNum"), "url", s(b, "docUrl"), "remark", s(b, "remark"));
        });
        routes.put("v2/yakImeiRepair/imeiRepairAsk", (q, u) -> {
            JsonObject y = byId("yaks", s(q, "yakId"));
            y.addProperty("imeiState", 3);
            y.addProperty("imeiStateName", "Under repair");
            JsonArray sche = new JsonArray();
            sche.add(obj("recordTime", now(), "content", "Reported: " + s(q, "remark")));
            return insert("repairs", obj("yakId", y.get("id"), "imei", s(y, "imei"), "deviceTypeId", y.get("deviceTypeId"),
                    "updateTime", now(), "read", false, "remark", s(q, "remark"), "schedule", sche));
        });
        routes.put("v2/yakImeiRepair/queryPage", (q, u) -> page(all("repairs"), q, "data"));
        routes.put("v2/yakImeiRepair/getImeiRepair", (q, u) -> data(byId("repairs", s(q, "breakId")).get("schedule")));
        routes.put("app/yakImeiRepair/markRead", (q, u) -> {
            // no ticket named: all are read
            for (JsonObject r : has(q, "breakId") ? Arrays.asList(byId("repairs", s(q, "breakId"))) : all("repairs"))
                r.addProperty("read", true);
            return null;
        });
        routes.put("app/yakImeiRepair/queryNotRead", (q, u) -> obj("count", where("repairs", r -> !b(r, "read")).size()));

        // instructions
        routes.put("v2/instruct/queryPage", (q, u) -> page(where("instructions", x -> contains(x, s(q, "searchValue"), "yakName", "imei")
                && (!has(q, "state") || s(x, "state").equals(s(q, "state")))
                && (!has(q, "onlineType") || b(x, "onlineType") == b(q, "onlineType"))), q, "data"));
        routes.put("app/instruct/querySendInsPage", (q, u) -> page(where("yaks", y -> contains(y, s(q, "searchValue"), "name", "imei")
                && (!has(q, "deviceTypeId") || s(y, "deviceTypeId").equals(s(q, "deviceTypeId")))), q, "data"));
        routes.put("v2/instruct/sendInstruct", (q, u) -> {
            for (String imei : split(s(q, "imeis")))
                instruction(yakByImei(imei), "Mode " + s(q, "insMode") + " " + s(q, "t1") + " " + s(q, "t2"), true);
            return null;
        });
        routes.put("v2/instruct/setNormalMode", (q, u) -> {
            for (String imei : split(s(q, "imeis"))) instruction(yakByImei(imei), "Back to normal mode", true);
            return null;
        });
        routes.put("v2/instruct/cancelInstruct", (q, u) -> {
            JsonObject x = byId("instructions", s(q, "id"));
            if (i(x, "state", 0) != 0) throw new Refusal(DATA_OUT, "Only an instruction still sending can be cancelled");
            x.addProperty("state", 2);
            x.addProperty("stateName", "Cancelled");
            return null;
        });
        String[][] sends = {{"app/instruct/sendMode", "Work mode"}, {"app/instruct/sendLocation", "Request position"},
                {"app/instruct/sendTempSet", "Temperature alarm"}, {"app/instruct/sendElectricSet", "Power optimisation"}};
        for (String[] kind : sends)
            routes.put(kind[0], (q, u) -> {
                List<String> ids = strings(q, "idArr");
                if (ids.isEmpty()) throw new Refusal(NOT_FOUND, "Choose at least one collar");
                for (String id : ids) {
                    JsonObject y = byId("yaks", id);
                    if (has(q, "deviceTypeId") && !s(y, "deviceTypeId").equals(s(q, "deviceTypeId")))
                        throw new Refusal(DATA_OUT, "A chosen collar is not of this type");
                    JsonObject copy = q.deepCopy();
                    copy.remove("idArr");
                    // the app's fixed types: 1 normal, 2 tracking, 3 position, 4 temperature, 5 power
                    instruction(y, kind[1] + " " + copy, true).addProperty("fixedType", Arrays.asList(sends).indexOf(kind) + 2
                            - (kind == sends[0] && i(q, "type", 0) == 0 ? 1 : 0));
                    // the temperature alarm's limits stay with the collar (switched off: none)
                    if (kind == sends[2]) for (String k : new String[]{"min", "max"}) y.add(k + "Tmp", b(q, "open") ? q.get(k) : null);
                }
                return null;
            });
        routes.put("app/instruct/saveInstructInfo", (q, u) -> {
            JsonObject x = instruction(byId("yaks", s(q, "yakId")), "Bluetooth " + s(q, "sendType"), false);
            x.add("fixedType", q.get("fixedType"));
            x.addProperty("state", i(q, "state", 1));
            x.addProperty("stateName", i(q, "state", 1) == 1 ? "Done" : "Failed");
            return null;
        });

        // video
        routes.put("v2/dvr/searchPage", (q, u) -> page(where("cameras", c -> b(q, "isLoadOnOffLine") || b(c, "onliSta")), q, "data"));
        routes.put("v2/dvr/getNums", (q, u) -> obj("nums", all("cameras").size(), "key", s(all("videoAccount").get(0), "key"),
                "secret", s(all("videoAccount").get(0), "secret")));
    }

    // ---------------------------------------------------------------- http

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/mcstorage/fastDFS/queryImg.api")) {
                image(x);
            } else if (path.equals("/detectUpdate")) {
                // Answers UpdateManager: a newer version is offered when the asking versionNo is lower.
                JsonObject u = all("update").get(0);
                java.util.regex.Matcher v = java.util.regex.Pattern.compile("versionNo=(\\d+)").matcher(String.valueOf(x.getRequestURI().getQuery()));
                JsonObject a = new JsonObject();
                a.addProperty("update", v.find() && Integer.parseInt(v.group(1)) < u.get("versionNo").getAsInt());
                a.addProperty("versionNo", u.get("versionNo").getAsInt());
                a.addProperty("versionName", s(u, "versionName"));
                a.addProperty("force", u.get("isForce").getAsBoolean());
                a.addProperty("content", s(u, "content"));
                a.addProperty("url", s(u, "downloadUrl"));
                send(x, 200, "application/json", a.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                // the update packages (the update record's downloadUrl), shipped beside the seed
                byte[] file = shipped(path.substring(1));
                if (file == null) send(x, 404, "text/plain", new byte[0]);
                else send(x, 200, "application/vnd.android.package-archive", file);
            } else if (path.startsWith("/zhmc/app/") && path.endsWith(".html")) {
                String page = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
                JsonObject p = all("pages").get(0);
                if (!p.has(page)) throw new Refusal(NOT_FOUND, path);
                send(x, 200, "text/html; charset=utf-8", ("<html><body><h1>" + page + "</h1><p>" + s(p, page)
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/mcapp/")) {
                String key = path.substring(7).replaceAll("\\.api(/.*)?$", "");
                int user = 0;
                if (!open.contains(key)) {
                    Integer u = tokens.get(String.valueOf(x.getRequestHeaders().getFirst("token")));
                    if (u == null) {
                        send(x, 200, "application/json", envelope(TOKEN, "Please sign in again", null));
                        return;
                    }
                    user = u;
                }
                if (key.equals("v2/file/upload")) {
                    upload(x);
                    return;
                }
                Route r = routes.get(key);
                if (r == null) throw new Refusal(NOT_FOUND, "No endpoint " + key);
                byte[] body = readAll(x.getRequestBody());
                JsonElement q = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                Object result;
                synchronized (this) {
                    result = r.handle(q.isJsonObject() ? q.getAsJsonObject() : new JsonObject(), user);
                }
                send(x, 200, "application/json", envelope(OK, "ok", result));
            } else {
                send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refusal r) {
            send(x, 200, "application/json", envelope(r.code, r.getMessage(), r.result));
        } catch (RuntimeException e) {
            send(x, 200, "application/json", envelope(NOT_FOUND, String.valueOf(e), null));
        }
    }

    private byte[] envelope(int code, String message, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("result", result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** Multipart upload: every file part is stored; the reply names the URL that serves it. */
    private void upload(HttpExchange x) throws IOException {
        String type = x.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        byte[] body = readAll(x.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String url = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String name = part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String id = UUID.randomUUID() + "-" + name;
            files.put(id, data);
            url = url() + "/mcstorage/fastDFS/queryImg.api?fileId=" + id;
        }
        if (url == null) {
            send(x, 200, "application/json", envelope(NOT_FOUND, "No file in the request", null));
        } else {
            send(x, 200, "application/json", envelope(OK, "ok", obj("fileUrl", url)));
        }
    }

    /** GET ?fileId= serves a stored file; POST {imei, timeStamps} lists a camera's snapshots. */
    private void image(HttpExchange x) throws IOException {
        String query = x.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("fileId=")) {
            byte[] data = files.get(URLDecoder.decode(query.substring(7), "UTF-8"));
            if (data == null) send(x, 404, "text/plain", new byte[0]);
            else send(x, 200, "application/octet-stream", data);
            return;
        }
        JsonObject q = JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> l = new ArrayList<>();
        for (String t : split(s(q, "timeStamps")))
            l.add(obj("imei", s(q, "imei"), "timeStamp", t, "url", url() + "/mcstorage/fastDFS/queryImg.api?fileId=snapshot-" + t));
        // no time stamps asked: the camera's recordings, each with its snapshot
        if (l.isEmpty())
            for (JsonObject r : all("recordings"))
                if (s(r, "uuid").equals(s(q, "imei")))
                    l.add(obj("imei", s(q, "imei"), "fileName", s(r, "fileName"), "timeStamp", r.get("timeStamp").getAsLong(),
                            "url", url() + "/mcstorage/fastDFS/queryImg.api?fileId=snapshot-" + s(r, "timeStamp")));
        send(x, 200, "application/json", envelope(OK, "ok", l));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
