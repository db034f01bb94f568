// Stand-in for the app's HTTP API server, for local runs and tests: the API logic. It loads
// stubs/seed.json, keeps all state in memory and computes every reply from that state and the
// request. Every value in a reply is a JSON string, as the app reads each one with getString.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Api {
    // Result codes beyond those in shared/api.md (the app only tells "100" from the rest there).
    static final String OK = "100", MISSING = "1001", NO_USER = "2002", NO_JOB = "2020", APPLIED = "2021",
            NO_COMPANY = "2022", NO_INVITATION = "2023", NOT_WAITING = "2024", SIGNED_IN = "2025",
            NOT_FOLLOWED = "2026", BAD_ANSWER = "2032", NO_MESSAGE = "2040", ANSWERED = "2041", BAD_ID = "2051";
    static final String[] PROFILE = {"userRealName", "userSex", "userPhone", "userIDCard", "userSecurityQuestionId",
            "userSecurityAnswer", "userCensusProId", "userCensusCitId", "userCensusDisId", "userDomicileProId",
            "userDomicileCitId", "userDomicileDisId", "userAddress"};
    static final String[] WANTED = {"Location", "Position", "Trade", "Salary", "SubLocation", "Landmark"};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static final class User {
        String id, phone, pass, head = "", idFront = "", idBack = "", statusId = "0", signedOn = "";
        int points;
        final Map<String, String> profile = new HashMap<>(), wanted = new HashMap<>();
        final Map<String, Applied> applied = new LinkedHashMap<>();     // jobId -> application
        final Map<String, Long> history = new LinkedHashMap<>();        // jobId -> last viewed, oldest first
        final Set<String> follows = new LinkedHashSet<>(), read = new HashSet<>();
        final List<JSONObject> searches = new ArrayList<>();            // newest first
        final List<String[]> certificates = new ArrayList<>();          // {title, image}
    }

    static final class Applied {
        String status;
        long time;
        Applied(String status, long time) { this.status = status; this.time = time; }
    }

    static final class Invitation {
        String id, userId, jobId, state; // state: waiting, accepted, refused
        long time, limit;
    }

    static final class Message {
        String id, userId, jobId, title, content, showButton, notice, answer; // userId null: for every user
        long time;
    }

    private final String seedPath;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private final Map<String, StubServer.Upload> uploads = new ConcurrentHashMap<>();
    private Map<String, JSONObject> questions, provinces, cities, districts, locations, landmarks, lines, stations,
            positions, trades, salaries, statuses, companies, jobs, ads;
    private Map<String, User> users;
    private Map<String, Invitation> invitations;
    private Map<String, Message> messages;
    private final Map<String, String[]> codes = new HashMap<>(); // "kind:phone" -> {code, expiry millis}
    private final Map<String, String> texts = new HashMap<>();   // phone -> the last code sent to it
    private JSONObject lottery;
    private String lastReader = ""; // the user who last asked message/get_all
    private int nextId;

    Api(String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
    }

    /** Loads the seed again, dropping all state. */
    synchronized void reset() throws IOException {
        try {
            load(new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad seed " + seedPath, e);
        }
    }

    // ---- seed ----

    private void load(JSONObject seed) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        nextId = 1000;
        lastReader = "";
        uploads.clear();
        codes.clear();
        texts.clear();
        questions = index(seed.getJSONArray("securityQuestions"), null, null);
        provinces = index(seed.getJSONArray("provinces"), null, null);
        cities = new LinkedHashMap<>();
        districts = new LinkedHashMap<>();
        for (JSONObject p : provinces.values()) {
            cities.putAll(index(p.getJSONArray("cities"), "provinceId", p.getString("id")));
            for (JSONObject c : index(p.getJSONArray("cities"), null, null).values())
                districts.putAll(index(c.getJSONArray("districts"), "cityId", c.getString("id")));
        }
        locations = index(seed.getJSONArray("locations"), null, null);
        landmarks = new LinkedHashMap<>();
        lines = new LinkedHashMap<>();
        stations = new LinkedHashMap<>();
        for (JSONObject l : locations.values()) {
            landmarks.putAll(index(l.getJSONArray("landmarks"), "locationId", l.getString("id")));
            lines.putAll(index(l.getJSONArray("metro"), "locationId", l.getString("id")));
        }
        for (JSONObject line : lines.values()) stations.putAll(index(line.getJSONArray("stations"), "lineId", line.getString("id")));
        positions = index(seed.getJSONArray("positions"), null, null);
        trades = index(seed.getJSONArray("trades"), null, null);
        salaries = index(seed.getJSONArray("salaries"), null, null);
        statuses = index(seed.getJSONArray("jobStatuses"), null, null);
        companies = index(seed.getJSONArray("companies"), null, null);
        jobs = index(seed.getJSONArray("jobs"), null, null);
        for (JSONObject j : jobs.values()) j.put("addTime", now - j.getLong("daysAgo") * 86400 - 60);
        ads = index(seed.getJSONArray("ads"), null, null);
        lottery = seed.getJSONObject("lottery");

        users = new LinkedHashMap<>();
        invitations = new LinkedHashMap<>();
        messages = new LinkedHashMap<>();
        JSONArray us = seed.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject s = us.getJSONObject(i);
            User u = new User();
            u.id = s.getString("id");
            u.phone = s.getString("phone");
            u.pass = s.getString("password").toLowerCase();
            u.points = s.optInt("points");
            u.head = s.optString("headImage");
            u.idFront = s.optString("idCardImage");
            u.statusId = s.optString("jobStatusId", "0");
            JSONObject profile = s.optJSONObject("profile");
            for (String k : PROFILE) u.profile.put(k, profile == null ? "" : profile.optString(k));
            JSONObject wanted = s.optJSONObject("jobWanted");
            for (String k : WANTED) u.wanted.put(k, wanted == null ? "0" : wanted.optString(k, "0"));
            for (JSONObject a : list(s.optJSONArray("applications")))
                u.applied.put(a.getString("jobId"), new Applied(a.getString("status"), now - a.getLong("daysAgo") * 86400));
            List<JSONObject> history = list(s.optJSONArray("history"));
            history.sort(Comparator.comparingLong(h -> -h.optLong("daysAgo")));
            for (JSONObject h : history) u.history.put(h.getString("jobId"), now - h.getLong("daysAgo") * 86400);
            for (JSONObject search : list(s.optJSONArray("searches"))) u.searches.add(search);
            JSONArray follows = s.optJSONArray("follows");
            for (int f = 0; follows != null && f < follows.length(); f++) u.follows.add(follows.getString(f));
            JSONArray read = s.optJSONArray("readMessages");
            for (int r = 0; read != null && r < read.length(); r++) u.read.add(read.getString(r));
            for (JSONObject c : list(s.optJSONArray("certificates")))
                u.certificates.add(new String[]{c.getString("title"), c.getString("image")});
            for (JSONObject v : list(s.optJSONArray("invitations"))) {
                Invitation inv = new Invitation();
                inv.id = v.getString("id");
                inv.userId = u.id;
                inv.jobId = v.getString("jobId");
                inv.state = v.getString("state");
                inv.time = now - v.getLong("daysAgo") * 86400;
                inv.limit = v.getLong("limitDays") * 86400;
                invitations.put(inv.id, inv);
            }
            users.put(u.id, u);
        }
        for (String kind : new String[]{"sysMessages", "jobMessages"}) {
            for (JSONObject s : list(seed.getJSONArray(kind))) {
                Message m = new Message();
                m.id = s.getString("id");
                m.userId = s.has("userId") ? s.getString("userId") : null;
                m.jobId = s.optString("jobId");
                m.title = s.getString("title");
                m.content = s.getString("content");
                m.showButton = s.optString("showButton", "0");
                m.notice = s.optString("notice");
                m.time = now - s.getLong("daysAgo") * 86400;
                messages.put(m.id, m);
            }
        }
    }

    /** id -> object, in seed order; the ids become strings, and a parent id is added if given. */
    private static Map<String, JSONObject> index(JSONArray array, String parentKey, String parentId) throws JSONException {
        Map<String, JSONObject> map = new LinkedHashMap<>();
        for (JSONObject o : list(array)) {
            o.put("id", o.getString("id"));
            if (parentKey != null) o.put(parentKey, parentId);
            map.put(o.getString("id"), o);
        }
        return map;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    // ---- helpers ----

    /** A JSON object of name/value pairs; values that are not JSON become strings. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                Object v = kv[i + 1];
                j.put((String) kv[i], v instanceof JSONObject || v instanceof JSONArray ? v : String.valueOf(v == null ? "" : v));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    static JSONObject res(String code) {
        return o("result", code);
    }

    /** Title of an id in a table ("" for none), read from the given key. */
    static String title(Map<String, JSONObject> table, String id, String key) {
        JSONObject o = id == null ? null : table.get(id);
        return o == null ? "" : o.optString(key);
    }

    /** null for "any": a missing, empty, "0" or "null" filter. */
    static String any(String v) {
        return v == null || v.isEmpty() || v.equals("0") || v.equals("null") ? null : v;
    }

    static String day(long seconds) {
        return DAY.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    static String minute(long seconds) {
        return MINUTE.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** An absolute address for a stored image reference: "#rrggbb" or "/files/...". */
    static String url(String base, String ref) {
        if (ref == null || ref.isEmpty()) return "";
        if (ref.startsWith("#")) return base + "/files/color/" + ref.substring(1).toLowerCase() + ".png";
        return base + ref;
    }

    private User user(StubServer.Req r) {
        return users.get(r.p("userId"));
    }

    private JSONObject noUser(StubServer.Req r) {
        return res(r.p("userId").isEmpty() ? MISSING : NO_USER);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private String store(StubServer.Upload up) {
        String name = up.filename() == null ? "" : up.filename().toLowerCase();
        String ext = name.endsWith(".png") ? ".png" : name.endsWith(".gif") ? ".gif" : ".jpg";
        String ref = "/files/upload/" + (++nextId) + ext;
        uploads.put(ref.substring("/files/".length()), up);
        return ref;
    }

    private String jobPlace(JSONObject job) {
        String place = title(locations, job.optString("locationId"), "name");
        String landmark = title(landmarks, job.optString("subLocationId"), "name");
        return landmark.isEmpty() ? place : place + " " + landmark;
    }

    private List<JSONObject> jobsNewestFirst() {
        List<JSONObject> all = new ArrayList<>(jobs.values());
        all.sort(Comparator.comparingLong(j -> -j.optLong("addTime")));
        return all;
    }

    // ---- SMS codes (the gateway is outside; the phone's last text is read at /stub/sms) ----

    private void sendCode(String kind, String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        long ttl = Long.getLong("stub.smsTtlSeconds", 600);
        codes.put(kind + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis() + ttl * 1000)});
        texts.put(phone, code);
    }

    /** The last code texted to the phone, "" if none. */
    synchronized String text(String phone) {
        return texts.getOrDefault(phone, "");
    }

    /** OK, or the given code for a wrong (or never sent) code, or for an expired one. */
    private String checkCode(String kind, String phone, String code, String wrong, String expired) {
        String[] sent = codes.get(kind + ":" + phone);
        if (sent == null || !sent[0].equals(code)) return wrong;
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) return expired;
        codes.remove(kind + ":" + phone);
        return OK;
    }

    private static boolean phoneOk(String phone) {
        return phone.matches("1\\d{10}");
    }

    // ---- files ----

    /** {content type, bytes} of a served file (the path after /files/), or null. */
    Object[] file(String path) throws IOException {
        if (path.matches("color/[0-9a-f]{6}\\.png")) {
            String hex = path.substring(6, 12);
            byte[] png = pngs.get(hex);
            if (png == null) {
                BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
                int[] pixels = new int[320 * 200];
                Arrays.fill(pixels, Integer.parseInt(hex, 16));
                img.setRGB(0, 0, 320, 200, pixels, 0, 320);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                pngs.put(hex, png = out.toByteArray());
            }
            return new Object[]{"image/png", png};
        }
        StubServer.Upload up = uploads.get(path);
        if (up != null) {
            String type = up.type() != null && up.type().startsWith("image/") ? up.type()
                    : path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
            return new Object[]{type, up.data()};
        }
        synchronized (this) {
            if (path.matches("ad/\\d+\\.html")) {
                JSONObject ad = ads.get(path.substring(3, path.length() - 5));
                if (ad == null || !ad.optBoolean("link")) return null;
                return html(ad.optString("title"), ad.optString("text"));
            }
            if (path.equals("lottery.html")) return html(lottery.optString("title"), lottery.optString("text"));
        }
        return null;
    }

    private static Object[] html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
        return new Object[]{"text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- the API ----

    /** The reply of "group/endpoint", or null for an unknown endpoint. */
    synchronized Object call(String endpoint, StubServer.Req r) throws JSONException {
        switch (endpoint) {
            // -- accounts --
            case "user/login": {
                if (r.p("userName").isEmpty() || r.p("userPass").isEmpty()) return res(MISSING);
                User u = byPhone(r.p("userName"));
                if (u == null) return res("2002");
                if (!u.pass.equalsIgnoreCase(r.p("userPass"))) return res("2003");
                return o("result", OK, "userId", u.id);
            }
            case "user/register_send_sms": {
                String phone = r.p("userName");
                if (phone.isEmpty()) return res(MISSING);
                if (byPhone(phone) != null) return res("2004");
                if (!phoneOk(phone)) return res("2005");
                sendCode("register", phone);
                return res(OK);
            }
            case "user/register": {
                String phone = r.p("userName");
                if (phone.isEmpty() || r.p("userPass").isEmpty() || r.p("idenCode").isEmpty()) return res(MISSING);
                if (byPhone(phone) != null) return res("2006");
                String check = checkCode("register", phone, r.p("idenCode"), "2007", "2008");
                if (!check.equals(OK)) return res(check);
                User u = new User();
                u.id = String.valueOf(users.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
                u.phone = phone;
                u.pass = r.p("userPass").toLowerCase();
                for (String k : PROFILE) u.profile.put(k, "");
                u.profile.put("userPhone", phone);
                for (String k : WANTED) u.wanted.put(k, "0");
                users.put(u.id, u);
                return o("result", OK, "userId", u.id);
            }
            case "user/forget_send_sms": {
                String phone = r.p("userName");
                if (phone.isEmpty()) return res(MISSING);
                if (byPhone(phone) == null) return res("2009");
                if (!phoneOk(phone)) return res("2010");
                sendCode("forget", phone);
                return res(OK);
            }
            case "user/forget": {
                String phone = r.p("userName");
                if (phone.isEmpty() || r.p("userPass").isEmpty() || r.p("idenCode").isEmpty()) return res(MISSING);
                User u = byPhone(phone);
                if (u == null) return res("2011");
                String check = checkCode("forget", phone, r.p("idenCode"), "2012", "2013");
                if (check.equals(OK)) u.pass = r.p("userPass").toLowerCase();
                return res(check);
            }
            case "user/get_user_security": {
                User u = user(r);
                if (u == null) return noUser(r);
                return o("result", OK, "securityQuestion", title(questions, u.profile.get("userSecurityQuestionId"), "title"));
            }
            case "user/modify_send_sms": {
                // The code goes to the phone given, which must be the user's (login or profile) phone.
                String phone = r.p("userName");
                if (phone.isEmpty()) return res(MISSING);
                User u = user(r);
                boolean known = u == null ? byPhone(phone) != null
                        : phone.equals(u.phone) || phone.equals(u.profile.get("userPhone"));
                if (!known) return res("2009");
                sendCode("modify", phone);
                return res(OK);
            }
            case "user/modify_password": {
                String phone = r.p("userName");
                if (phone.isEmpty() || r.p("password").isEmpty() || r.p("idenCode").isEmpty()
                        || r.p("securityAnswer").isEmpty()) return res(MISSING);
                User u = r.p("userId").isEmpty() ? byPhone(phone) : user(r);
                if (u == null) return res("2011");
                if (!r.p("securityAnswer").equals(u.profile.get("userSecurityAnswer"))) return res(BAD_ANSWER);
                String check = checkCode("modify", phone, r.p("idenCode"), "2012", "2013");
                if (check.equals(OK)) u.pass = r.p("password").toLowerCase();
                return res(check);
            }

            // -- profile tab, points, status --
            case "user/user_center": {
                User u = user(r);
                if (u == null) return noUser(r);
                String place = (title(cities, u.profile.get("userDomicileCitId"), "name") + " "
                        + title(districts, u.profile.get("userDomicileDisId"), "name")).trim();
                String address = u.profile.get("userAddress").isEmpty() ? place : u.profile.get("userAddress");
                return o("result", OK, "userInfo", o("userRealName", u.profile.get("userRealName"),
                        "userIntegral", u.points, "userAddress", address, "userImage", url(r.base, u.head)));
            }
            case "user/integral": {
                User u = user(r);
                return u == null ? noUser(r) : o("result", OK, "userIntegral", u.points);
            }
            case "user/sign_in": {
                User u = user(r);
                if (u == null) return noUser(r);
                String today = LocalDate.now().toString();
                if (today.equals(u.signedOn))
                    return o("result", SIGNED_IN, "text", "今天已经签到过了，明天再来吧。当前积分" + u.points + "分。");
                u.signedOn = today;
                u.points += 10;
                return o("result", OK, "text", "签到成功，获得10积分！当前积分" + u.points + "分。");
            }
            case "user/get_lottery_url":
                return o("result", OK, "url", r.base + "/files/lottery.html");
            case "user/get_job_status_list": {
                JSONArray list = new JSONArray();
                for (JSONObject s : statuses.values()) list.put(o("id", s.getString("id"), "title", s.getString("title")));
                return o("result", OK, "list", list);
            }
            case "user/set_job_status": {
                User u = user(r);
                if (u == null) return noUser(r);
                if (!statuses.containsKey(r.p("statusId"))) return res(BAD_ID);
                u.statusId = r.p("statusId");
                return res(OK);
            }

            // -- personal profile --
            case "user/user_info": {
                User u = user(r);
                if (u == null) return noUser(r);
                Map<String, String> p = u.profile;
                JSONObject info = o("userRealName", p.get("userRealName"),
                        "userPhone", p.get("userPhone").isEmpty() ? u.phone : p.get("userPhone"),
                        "userHeadImage", url(r.base, u.head), "userSex", p.get("userSex"),
                        "userSecurityQuestionTitle", title(questions, p.get("userSecurityQuestionId"), "title"),
                        "userSecurityAnswer", p.get("userSecurityAnswer"),
                        "userSecurityQuestionId", p.get("userSecurityQuestionId"),
                        "userIDCard", p.get("userIDCard"), "userIDCardImage", url(r.base, u.idFront),
                        "userCensusProTitle", title(provinces, p.get("userCensusProId"), "name"),
                        "userCensusCitTitle", title(cities, p.get("userCensusCitId"), "name"),
                        "userCenSusDisTitle", title(districts, p.get("userCensusDisId"), "name"),
                        "userDomicileProTitle", title(provinces, p.get("userDomicileProId"), "name"),
                        "userDomicileCitTitle", title(cities, p.get("userDomicileCitId"), "name"),
                        "userDomicileDisTitle", title(districts, p.get("userDomicileDisId"), "name"),
                        "userAddress", p.get("userAddress"));
                for (String k : PROFILE) if (k.endsWith("ProId") || k.endsWith("CitId") || k.endsWith("DisId")) info.put(k, p.get(k));
                return o("result", OK, "userInfo", info);
            }
            case "user/set_user_info": {
                User u = user(r);
                if (u == null) return noUser(r);
                JSONObject info;
                try {
                    info = new JSONObject(r.params.getOrDefault("userInfo", ""));
                } catch (JSONException e) {
                    return res(MISSING);
                }
                for (String k : PROFILE) if (info.has(k)) u.profile.put(k, info.optString(k).trim());
                if (r.files.containsKey("userHeadImage")) u.head = store(r.files.get("userHeadImage"));
                if (r.files.containsKey("userIDCardImage")) u.idFront = store(r.files.get("userIDCardImage"));
                return res(OK);
            }
            case "user/set_head": {
                User u = user(r);
                if (u == null) return noUser(r);
                if (!r.files.containsKey("image")) return res(MISSING);
                u.head = store(r.files.get("image"));
                return o("result", OK, "imgUrl", url(r.base, u.head));
            }
            case "user/set_id_card": {
                User u = user(r);
                if (u == null) return noUser(r);
                if (!r.files.containsKey("image")) return res(MISSING);
                String ref = store(r.files.get("image"));
                if (r.p("cardSide").equals("2")) u.idBack = ref;
                else u.idFront = ref;
                return o("result", OK, "imgUrl", url(r.base, ref));
            }
            case "user/check_complete": {
                // The fields BuildPersonalProfile will not save without.
                User u = user(r);
                if (u == null) return noUser(r);
                Map<String, String> p = u.profile;
                boolean complete = !p.get("userRealName").isEmpty() && (p.get("userSex").equals("1") || p.get("userSex").equals("2"))
                        && questions.containsKey(p.get("userSecurityQuestionId")) && !p.get("userSecurityAnswer").isEmpty()
                        && !p.get("userIDCard").isEmpty() && !(p.get("userPhone").isEmpty() && u.phone.isEmpty());
                return o("result", OK, "userComplete", complete ? "1" : "0");
            }
            case "user/get_security": {
                JSONArray a = new JSONArray();
                for (JSONObject q : questions.values()) a.put(o("securityId", q.getString("id"), "securityName", q.getString("title")));
                return a;
            }
            case "user/get_province": {
                JSONArray a = new JSONArray();
                for (JSONObject p : provinces.values()) a.put(o("provinceId", p.getString("id"), "provinceName", p.getString("name")));
                return a;
            }
            case "user/get_city": {
                if (r.p("provinceId").isEmpty()) return res(MISSING);
                JSONArray a = new JSONArray();
                for (JSONObject c : cities.values())
                    if (c.getString("provinceId").equals(r.p("provinceId"))) a.put(o("cityId", c.getString("id"), "cityName", c.getString("name")));
                return o("result", OK, "cityInfo", a);
            }
            case "user/get_district": {
                if (r.p("cityId").isEmpty()) return res(MISSING);
                JSONArray a = new JSONArray();
                for (JSONObject d : districts.values())
                    if (d.getString("cityId").equals(r.p("cityId"))) a.put(o("districtId", d.getString("id"), "districtName", d.getString("name")));
                return o("result", OK, "districtInfo", a);
            }

            // -- job wishes (SubLocation: the landmarks of the locations; Landmark: the metro stations) --
            case "user/get_job_wanted_options": {
                JSONArray locs = new JSONArray(), pos = new JSONArray(), trs = new JSONArray(), sals = new JSONArray(),
                        subs = new JSONArray(), marks = new JSONArray();
                for (JSONObject l : locations.values()) locs.put(o("locationId", l.getString("id"), "locationTitle", l.getString("name")));
                for (JSONObject p : positions.values()) pos.put(o("positionId", p.getString("id"), "positionTitle", p.getString("title")));
                for (JSONObject t : trades.values()) trs.put(o("tradeId", t.getString("id"), "tradeTitle", t.getString("title")));
                for (JSONObject s : salaries.values()) sals.put(o("salaryId", s.getString("id"), "salaryTitle", s.getString("title")));
                for (JSONObject l : landmarks.values()) subs.put(o("subLocationId", l.getString("id"), "subLocationTitle", l.getString("name")));
                for (JSONObject s : stations.values()) marks.put(o("landmarkId", s.getString("id"), "landmarkTitle", s.getString("name")));
                return o("result", OK, "locations", locs, "positions", pos, "trades", trs, "salarys", sals,
                        "subLocation", subs, "landmark", marks);
            }
            case "user/get_job_wanted": {
                User u = user(r);
                if (u == null) return noUser(r);
                JSONObject info = new JSONObject();
                for (String k : WANTED) {
                    String id = u.wanted.get(k);
                    info.put("jobWanted" + k + "Title", wantedTitle(k, id));
                    info.put("jobWanted" + k + "Id", id);
                }
                return o("result", OK, "jobWantedInfo", info);
            }
            case "user/set_job_wanted": {
                User u = user(r);
                if (u == null) return noUser(r);
                for (String k : WANTED) {
                    String id = r.p("jobWanted" + k + "Id");
                    if (r.params.containsKey("jobWanted" + k + "Id"))
                        u.wanted.put(k, wantedTitle(k, id).isEmpty() ? "0" : id);
                }
                return res(OK);
            }

            // -- certificates --
            case "user/get_certificate": {
                User u = user(r);
                if (u == null) return noUser(r);
                JSONArray list = new JSONArray();
                for (String[] c : u.certificates) list.put(o("certificateTitle", c[0], "certificateImageUrl", url(r.base, c[1])));
                return o("result", OK, "list", list);
            }
            case "user/set_certificate": {
                User u = user(r);
                if (u == null) return noUser(r);
                if (r.p("certificateTitle").isEmpty() || !r.files.containsKey("image")) return res(MISSING);
                u.certificates.add(new String[]{r.p("certificateTitle"), store(r.files.get("image"))});
                return res(OK);
            }

            // -- my jobs --
            case "user/olive_branch": {
                User u = user(r);
                if (u == null) return noUser(r);
                JSONArray waiting = new JSONArray(), accepted = new JSONArray(), refused = new JSONArray(), timeOut = new JSONArray();
                List<Invitation> mine = new ArrayList<>();
                for (Invitation inv : invitations.values()) if (inv.userId.equals(u.id)) mine.add(inv);
                mine.sort(Comparator.comparingLong(inv -> -inv.time));
                for (Invitation inv : mine) {
                    JSONObject job = jobs.get(inv.jobId);
                    JSONObject row = o("jobId", inv.jobId, "jobName", job.getString("title"), "invitationId", inv.id,
                            "companyId", job.getString("companyId"),
                            "companyName", title(companies, job.getString("companyId"), "name"),
                            "address", jobPlace(job), "salary", title(salaries, job.getString("salaryId"), "title"),
                            "date", day(inv.time));
                    switch (state(inv)) {
                        case "accepted": accepted.put(row); break;
                        case "refused": refused.put(row); break;
                        case "timeout": timeOut.put(row); break;
                        default: waiting.put(row);
                    }
                }
                return o("result", OK, "oliveBranch", o("waitingList", waiting, "acceptedList", accepted,
                        "refuseList", refused, "timeOutList", timeOut));
            }
            case "user/olive_operate": {
                String op = r.p("operate");
                if (r.p("invitationId").isEmpty() || !(op.equals("1") || op.equals("2"))) return res(MISSING);
                Invitation inv = invitations.get(r.p("invitationId"));
                if (inv == null) return res(NO_INVITATION);
                if (!state(inv).equals("waiting")) return res(NOT_WAITING);
                inv.state = op.equals("1") ? "accepted" : "refused";
                return res(OK);
            }
            case "user/get_deliver_feedback": {
                User u = user(r);
                if (u == null) return noUser(r);
                List<Map.Entry<String, Applied>> apps = new ArrayList<>(u.applied.entrySet());
                apps.sort(Comparator.comparingLong(e -> -e.getValue().time));
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Applied> e : apps) {
                    JSONObject job = jobs.get(e.getKey());
                    list.put(o("jobId", e.getKey(), "jobName", job.getString("title"),
                            "companyName", title(companies, job.getString("companyId"), "name"), "address", jobPlace(job),
                            "salary", title(salaries, job.getString("salaryId"), "title"),
                            "deliverStatus", e.getValue().status, "deliverChangeTime", minute(e.getValue().time)));
                }
                return o("result", OK, "listInfo", list);
            }
            case "user/get_job_history": {
                User u = user(r);
                if (u == null) return noUser(r);
                List<Map.Entry<String, Long>> seen = new ArrayList<>(u.history.entrySet());
                JSONArray list = new JSONArray();
                for (int i = seen.size() - 1; i >= 0; i--) {
                    JSONObject job = jobs.get(seen.get(i).getKey());
                    list.put(o("jobId", job.getString("id"), "jobName", job.getString("title"),
                            "companyName", title(companies, job.getString("companyId"), "name"), "address", jobPlace(job),
                            "salary", title(salaries, job.getString("salaryId"), "title"), "date", day(seen.get(i).getValue())));
                }
                return o("result", OK, "list", list);
            }
            case "user/company_follow_list": {
                User u = user(r);
                if (u == null) return noUser(r);
                JSONArray list = new JSONArray();
                for (String id : u.follows) {
                    JSONObject c = companies.get(id);
                    list.put(o("companyId", id, "companyName", c.getString("name"), "address", c.optString("address"),
                            "companyScale", c.optString("scale")));
                }
                return o("result", OK, "list", list);
            }
            case "user/company_cancel": {
                User u = user(r);
                if (u == null) return noUser(r);
                if (r.p("companyId").isEmpty()) return res(MISSING);
                return res(u.follows.remove(r.p("companyId")) ? OK : NOT_FOLLOWED);
            }
            case "user/get_near_by": {
                // Jobs in the user's wished location, or in the location of the city the user lives
                // in; those at the wished landmark first, then the newest.
                User u = user(r);
                if (u == null) return noUser(r);
                Set<String> near = new HashSet<>();
                if (locations.containsKey(u.wanted.get("Location"))) near.add(u.wanted.get("Location"));
                for (JSONObject l : locations.values())
                    if (l.optString("cityId").equals(u.profile.get("userDomicileCitId"))) near.add(l.getString("id"));
                String spot = u.wanted.get("SubLocation");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject j : jobsNewestFirst()) if (near.contains(j.getString("locationId"))) found.add(j);
                found.sort(Comparator.comparingInt(j -> j.optString("subLocationId").equals(spot) ? 0 : 1));
                JSONArray list = new JSONArray();
                for (JSONObject j : found)
                    list.put(o("title", j.getString("title"), "company", title(companies, j.getString("companyId"), "name"),
                            "salary", title(salaries, j.getString("salaryId"), "title"), "date", day(j.getLong("addTime")),
                            "location", jobPlace(j), "id", j.getString("id")));
                return o("result", OK, "jobs", list);
            }

            // -- search --
            case "search/base_address": {
                JSONArray a = new JSONArray().put(o("locationId", "0", "locationName", "全部地区"));
                for (JSONObject l : locations.values()) a.put(o("locationId", l.getString("id"), "locationName", l.getString("name")));
                return a;
            }
            case "search/other_search": {
                JSONArray pos = new JSONArray().put(o("positionId", "0", "positionTitle", "全部职位"));
                JSONArray trs = new JSONArray().put(o("tradeId", "0", "tradeTitle", "全部行业"));
                JSONArray sals = new JSONArray().put(o("salaryId", "0", "salaryTitle", "不限薪资"));
                for (JSONObject p : positions.values()) pos.put(o("positionId", p.getString("id"), "positionTitle", p.getString("title")));
                for (JSONObject t : trades.values()) trs.put(o("tradeId", t.getString("id"), "tradeTitle", t.getString("title")));
                for (JSONObject s : salaries.values()) sals.put(o("salaryId", s.getString("id"), "salaryTitle", s.getString("title")));
                return o("positionInfo", pos, "tradeInfo", trs, "salaryInfo", sals);
            }
            case "search/search_result": {
                String loc = any(r.p("locationId")), pos = any(r.p("positionId")), tr = any(r.p("tradeId")),
                        sal = any(r.p("salaryId")), kw = r.p("keywords");
                JSONArray list = new JSONArray();
                for (JSONObject j : jobsNewestFirst()) {
                    if (loc != null && !loc.equals(j.getString("locationId"))) continue;
                    if (pos != null && !pos.equals(j.getString("positionId"))) continue;
                    if (tr != null && !tr.equals(j.getString("tradeId"))) continue;
                    if (sal != null && !sal.equals(j.getString("salaryId"))) continue;
                    if (!matches(j, kw)) continue;
                    list.put(o("jobDes", j.getString("title"), "jobCompany", title(companies, j.getString("companyId"), "name"),
                            "jobSalary", title(salaries, j.getString("salaryId"), "title"), "jobAddTime", j.getLong("addTime"),
                            "jobLocation", jobPlace(j), "jobId", j.getString("id"), "locationId", j.getString("locationId"),
                            "subLocationId", j.getString("subLocationId"), "metroStationId", j.getString("metroStationId")));
                }
                return o("result", OK, "jobInfo", list);
            }
            case "search/address": {
                // The landmarks of a location; every landmark for "any" location.
                String parent = any(r.p("parentId"));
                JSONArray list = new JSONArray();
                for (JSONObject l : landmarks.values())
                    if (parent == null || parent.equals(l.getString("locationId")))
                        list.put(o("locationId", l.getString("id"), "locationName", l.getString("name")));
                return o("result", OK, "locationInfo", list);
            }
            case "search/metro": {
                // The app sends its search location id as cityId; every line for "any" location.
                String city = any(r.p("cityId"));
                JSONArray list = new JSONArray();
                for (JSONObject line : lines.values()) {
                    if (city != null && !city.equals(line.getString("locationId"))) continue;
                    JSONArray st = new JSONArray();
                    for (JSONObject s : stations.values())
                        if (s.getString("lineId").equals(line.getString("id"))) st.put(o("stationId", s.getString("id"), "stationName", s.getString("name")));
                    list.put(o("lineId", line.getString("id"), "lineName", line.getString("name"), "stations", st));
                }
                return o("result", OK, "metroInfo", list);
            }
            case "search/search_save": {
                User u = user(r);
                if (u == null) return noUser(r);
                JSONObject c;
                try {
                    c = new JSONObject(r.params.getOrDefault("conditions", ""));
                } catch (JSONException e) {
                    return res(MISSING);
                }
                JSONObject saved = o("locationId", norm(c.optString("locationId")), "positionId", norm(c.optString("positionId")),
                        "tradeId", norm(c.optString("tradeId")), "salaryId", norm(c.optString("salaryId")),
                        "keywords", c.optString("keywords").replace("%20", " ").trim());
                u.searches.removeIf(s -> s.toString().equals(saved.toString()));
                u.searches.add(0, saved);
                return res(OK);
            }
            case "search/get_search_save": {
                User u = user(r);
                if (u == null) return noUser(r);
                JSONArray list = new JSONArray();
                for (JSONObject s : u.searches) {
                    JSONObject row = new JSONObject(s.toString());
                    row.put("showString", showString(s));
                    list.put(row);
                }
                return o("result", OK, "conditions", list);
            }
            case "search/empty_search_save": {
                User u = user(r);
                if (u == null) return noUser(r);
                u.searches.clear();
                return res(OK);
            }

            // -- jobs and companies --
            case "job/job_details": {
                JSONObject j = jobs.get(r.p("jobId"));
                if (r.p("jobId").isEmpty()) return res(MISSING);
                if (j == null) return res(NO_JOB);
                User u = user(r);
                if (u != null) {
                    u.history.remove(j.getString("id"));
                    u.history.put(j.getString("id"), now());
                }
                JSONArray bright = new JSONArray();
                JSONArray points = j.optJSONArray("brightPoints");
                for (int i = 0; points != null && i < points.length(); i++) bright.put(points.getString(i));
                if (bright.length() == 0) bright.put(title(trades, j.getString("tradeId"), "title"));
                return o("result", OK, "jobInfo", o("companyName", title(companies, j.getString("companyId"), "name"),
                        "jobPost", j.getString("title"), "salary", title(salaries, j.getString("salaryId"), "title"),
                        "recruitNum", j.optString("recruitNum"), "jobType", j.optString("jobType"),
                        "locationTitle", jobPlace(j), "requirement", j.optString("requirement"),
                        "companyId", j.getString("companyId"),
                        "showButton", u != null && u.applied.containsKey(j.getString("id")) ? "0" : "1",
                        "brightPoint", bright));
            }
            case "job/company_details": {
                JSONObject c = companies.get(r.p("companyId"));
                if (r.p("companyId").isEmpty()) return res(MISSING);
                if (c == null) return res(NO_COMPANY);
                JSONArray photos = new JSONArray(), others = new JSONArray();
                JSONArray seeded = c.optJSONArray("photos");
                for (int i = 0; seeded != null && i < seeded.length(); i++) photos.put(url(r.base, seeded.getString(i)));
                for (JSONObject j : jobsNewestFirst())
                    if (j.getString("companyId").equals(c.getString("id")))
                        others.put(o("jobId", j.getString("id"), "jobName", j.getString("title"), "jobAddress", jobPlace(j),
                                "jobSalary", title(salaries, j.getString("salaryId"), "title")));
                return o("result", OK, "companyInfo", o("companyScale", c.optString("scale"), "companyName", c.getString("name"),
                        "companyProperty", c.optString("property"), "companyAddress", c.optString("address"),
                        "companyDescription", c.optString("description"), "companyIsRegist", c.optBoolean("registered") ? "1" : "0",
                        "companyEnvironment", photos, "companyOtherJob", others));
            }
            case "job/job_apply": {
                if (r.p("jobId").isEmpty()) return res(MISSING);
                User u = user(r);
                if (u == null) return noUser(r);
                if (!jobs.containsKey(r.p("jobId"))) return res(NO_JOB);
                if (u.applied.containsKey(r.p("jobId"))) return res(APPLIED);
                u.applied.put(r.p("jobId"), new Applied("已投递", now()));
                return res(OK);
            }
            case "job/company_follow": {
                if (r.p("companyId").isEmpty()) return res(MISSING);
                User u = user(r);
                if (u == null) return noUser(r);
                if (!companies.containsKey(r.p("companyId"))) return res(NO_COMPANY);
                u.follows.add(r.p("companyId")); // following again keeps one entry
                return res(OK);
            }

            // -- messages --
            case "message/get_all": {
                User u = user(r);
                if (u == null) return noUser(r);
                lastReader = u.id;
                JSONArray sys = new JSONArray(), job = new JSONArray();
                List<Message> all = new ArrayList<>(messages.values());
                all.sort(Comparator.comparingLong(m -> -m.time));
                for (Message m : all) {
                    if (m.userId != null && !m.userId.equals(u.id)) continue;
                    (m.userId == null ? sys : job).put(o("messageId", m.id, "messageTitle", m.title,
                            "messageIsRead", u.read.contains(m.id) ? "1" : "0", "messageTime", minute(m.time)));
                }
                return o("result", OK, "sysMessage", sys, "jobMessage", job);
            }
            case "message/get_details": {
                // The app sends no userId here. A message is marked read for the user given, else a
                // job message for its user, a system message for the user whose list was last asked
                // for (MessageReceived lists the messages before opening one).
                Message m = messages.get(r.p("messageId"));
                if (r.p("messageId").isEmpty()) return res(MISSING);
                if (m == null) return res(NO_MESSAGE);
                User u = user(r) != null ? user(r) : users.get(m.userId != null ? m.userId : lastReader);
                if (u != null) u.read.add(m.id);
                String notice = m.userId == null ? "" : m.answer == null ? m.notice
                        : m.answer.equals("1") ? "您已接受该职位邀请" : "您已拒绝该职位邀请";
                return o("result", OK, "message", o("messageId", m.id, "messageTitle", m.title, "messageContent", m.content,
                        "messageTime", minute(m.time), "showButton", m.userId != null && m.showButton.equals("1") && m.answer == null ? "1" : "0",
                        "notice", notice));
            }
            case "message/action_apply": {
                String action = r.p("actionMethod");
                if (r.p("messageId").isEmpty() || !(action.equals("0") || action.equals("1"))) return res(MISSING);
                Message m = messages.get(r.p("messageId"));
                if (m == null || m.userId == null || !m.showButton.equals("1")) return res(NO_MESSAGE);
                if (!r.p("userId").isEmpty() && !r.p("userId").equals(m.userId)) return res(NO_MESSAGE);
                if (m.answer != null) return res(ANSWERED);
                m.answer = action;
                users.get(m.userId).read.add(m.id);
                return res(OK);
            }

            // -- ads --
            case "adv/get_images_links": {
                JSONArray a = new JSONArray();
                for (JSONObject ad : ads.values())
                    a.put(o("adURL", ad.optBoolean("link") ? r.base + "/files/ad/" + ad.getString("id") + ".html" : "",
                            "adImage", url(r.base, ad.getString("color"))));
                return a;
            }
            default:
                return null;
        }
    }

    /** An invitation's state, "timeout" for a waiting one past its time limit. */
    private static String state(Invitation inv) {
        return inv.state.equals("waiting") && now() > inv.time + inv.limit ? "timeout" : inv.state;
    }

    private String wantedTitle(String kind, String id) {
        switch (kind) {
            case "Location": return title(locations, id, "name");
            case "Position": return title(positions, id, "title");
            case "Trade": return title(trades, id, "title");
            case "Salary": return title(salaries, id, "title");
            case "SubLocation": return title(landmarks, id, "name");
            default: return title(stations, id, "name");
        }
    }

    /** Every space-separated word of the keyword is in the job's title or its company's name. */
    private boolean matches(JSONObject job, String keyword) {
        String text = (job.optString("title") + " " + title(companies, job.optString("companyId"), "name")).toLowerCase();
        for (String word : keyword.toLowerCase().split("\\s+"))
            if (!word.isEmpty() && !text.contains(word)) return false;
        return true;
    }

    private static String norm(String id) {
        return any(id) == null ? "0" : id.trim();
    }

    private String showString(JSONObject s) {
        List<String> parts = new ArrayList<>();
        for (String t : new String[]{title(locations, s.optString("locationId"), "name"),
                title(positions, s.optString("positionId"), "title"), title(trades, s.optString("tradeId"), "title"),
                title(salaries, s.optString("salaryId"), "title")})
            if (!t.isEmpty()) parts.add(t);
        if (!s.optString("keywords").isEmpty()) parts.add("关键词：" + s.optString("keywords"));
        return parts.isEmpty() ? "全部职位" : String.join(" · ", parts);
    }
}
