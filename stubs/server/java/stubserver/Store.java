package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Everything the stand-in knows, kept in memory: the users and their passwords, the sessions and
 * their tokens, the SMS captchas, uploaded files, and tables of records. The tables start with the
 * content of the data file (stubs/server/data.json, every top-level array becomes a table; the rows of
 * "users" become users) and take what the app sends. Requests are served one at a time, so nothing
 * here needs locking.
 */
public class Store {

    public static final String DATA_FILE = "stubs/server/data.json";
    public static final String DATA_RESOURCE = "stubserver/data.json";

    /** A user: its profile (the fields of the app's UserProfile) and its password. */
    public static class User {
        public final long id;
        public final JSONObject profile = new JSONObject(true);
        String salt;
        String passwordHash;

        User(long id) {
            this.id = id;
        }

        public String mobile() {
            return profile.getString("mobile");
        }

        public boolean hasWx(String openid, String unionid) {
            return (!openid.isEmpty() && openid.equals(profile.getString("wxClientOpenid")))
                    || (!unionid.isEmpty() && unionid.equals(profile.getString("wxUnionid")));
        }
    }

    /** A signed-in device: an access token and the refresh token that renews it. */
    public static class Session {
        public final long userId;
        String accessToken;

        public String accessToken() {
            return accessToken;
        }

        String refreshToken;

        public String refreshToken() {
            return refreshToken;
        }

        long accessExpires;
        long refreshExpires;

        Session(long userId) {
            this.userId = userId;
        }
    }

    private static final class Captcha {
        final String code;
        final long expires;

        Captcha(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    final Settings settings;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private long lastUserId = 10000;

    public Store(Settings settings, String origin) {
        this.settings = settings;
        loadData(origin);
    }

    /** Reads the data file; "${server}" in it stands for this server's http://host:port. */
    private void loadData(String origin) {
        String text;
        try (InputStream in = Settings.open(DATA_FILE, DATA_RESOURCE)) {
            if (in == null) throw new IllegalStateException("no " + DATA_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        JSONObject data = JSON.parseObject(text.replace("${server}", origin), Feature.OrderedField);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (!(e.getValue() instanceof JSONArray)) continue;
            List<JSONObject> rows = table(e.getKey());
            for (Object o : (JSONArray) e.getValue()) {
                JSONObject row = (JSONObject) o;
                rows.add(row);
                Long id = row.getLong("id");
                if (id != null && id > lastId(e.getKey())) lastIds.put(e.getKey(), id);
            }
        }
        // the data file's users: the seeded forum authors
        for (JSONObject row : table("users")) {
            User u = new User(row.getLongValue("id"));
            u.profile.putAll(row);
            u.profile.put("userSig", sig(row.getString("tcUserId")));
            users.put(u.id, u);
        }
    }

    /** A time as the app's date strings give it: "yyyy-MM-dd HH:mm:ss" in this machine's zone. */
    static String dateTime(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    // ---- tables -------------------------------------------------------------------------------

    /** The rows of a table (made empty on first use). */
    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    private long lastId(String table) {
        Long id = lastIds.get(table);
        return id == null ? 0 : id;
    }

    /** Adds a row under the next id of its table and gives it back. */
    public JSONObject insert(String table, JSONObject row) {
        long id = lastId(table) + 1;
        lastIds.put(table, id);
        row.put("id", id);
        table(table).add(row);
        return row;
    }

    public JSONObject find(String table, long id) {
        for (JSONObject row : table(table)) {
            if (row.getLongValue("id") == id) return row;
        }
        return null;
    }

    /** The rows that pass the filter, in the given order (null keeps the table's). */
    public List<JSONObject> select(String table, Predicate<JSONObject> filter, Comparator<JSONObject> order) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (filter == null || filter.test(row)) out.add(row);
        }
        if (order != null) out.sort(order);
        return out;
    }

    /** One page of rows; pages count from 1, a page past the end is empty. */
    public static <T> List<T> page(List<T> rows, int currentPage, int pageSize) {
        if (pageSize <= 0) return rows;
        int from = (Math.max(currentPage, 1) - 1) * pageSize;
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    // ---- users --------------------------------------------------------------------------------

    public User user(long id) {
        return users.get(id);
    }

    public java.util.Collection<User> users() {
        return users.values();
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile())) return u;
        }
        return null;
    }

    public List<User> usersByWx(String openid, String unionid) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.hasWx(openid, unionid)) out.add(u);
        }
        return out;
    }

    public User createUser(String mobile) {
        User u = new User(++lastUserId);
        JSONObject p = u.profile;
        p.put("id", u.id);
        p.put("avatar", "");
        p.put("balance", 0d);
        p.put("birthday", "");
        p.put("bonusPoints", 0);
        p.put("code", String.valueOf(u.id));
        p.put("district", mobile.length() == 11 ? "86" : "886");
        p.put("email", "");
        p.put("inviteNum", 0);
        p.put("mobile", mobile);
        p.put("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        p.put("remainingMinutes", 0);
        p.put("remainingMinutesTw", 0);
        p.put("rewardMinutes", 0);
        p.put("sex", "");
        p.put("status", "1");
        p.put("wxClientOpenid", "");
        p.put("wxUnionid", "");
        p.put("regDate", dateTime(System.currentTimeMillis()));
        p.put("signature", "");
        p.put("tcUserId", "tlt_" + u.id);
        p.put("userSig", sig(p.getString("tcUserId")));
        p.put("follow", 0);
        p.put("self", "1");
        p.put("followedUserCount", 0);
        p.put("fanUserCount", 0);
        users.put(u.id, u);
        return u;
    }

    public void deleteUser(User u) {
        users.remove(u.id);
        for (Session s : new ArrayList<>(byAccess.values())) {
            if (s.userId == u.id) endSession(s);
        }
    }

    public void setPassword(User u, String password) {
        u.salt = randomHex(8);
        u.passwordHash = md5(u.salt + password);
    }

    public boolean checkPassword(User u, String password) {
        return u.passwordHash != null && u.passwordHash.equals(md5(u.salt + password));
    }

    /** A signature derived from the API key, standing in for the IM and TLS sigs. */
    public String sig(String of) {
        return md5(settings.apiKey() + ":" + of).toLowerCase();
    }

    // ---- sessions -----------------------------------------------------------------------------

    public Session startSession(User u) {
        Session s = new Session(u.id);
        renew(s);
        return s;
    }

    /** Gives the session a new token pair; the old one stops working. */
    public void renew(Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
        long now = System.currentTimeMillis();
        s.accessToken = randomHex(24);
        s.refreshToken = randomHex(24);
        s.accessExpires = now + settings.accessTokenMillis();
        s.refreshExpires = now + settings.refreshTokenMillis();
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
    }

    public void endSession(Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
    }

    public Session byAccessToken(String token) {
        return byAccess.get(token);
    }

    public Session byRefreshToken(String token) {
        return byRefresh.get(token);
    }

    // ---- SMS captchas -------------------------------------------------------------------------

    /** Makes a 6-digit code for (purpose, mobile) and "sends" it: the console is the SMS. */
    public String sendCaptcha(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(purpose + ":" + mobile, new Captcha(code, System.currentTimeMillis() + settings.captchaMillis()));
        System.out.println("[SMS] to " + mobile + " (" + purpose + "): your code is " + code);
        return code;
    }

    /** True once for the right, unexpired code; a used code is gone. */
    public boolean useCaptcha(String purpose, String mobile, String code) {
        Captcha c = captchas.get(purpose + ":" + mobile);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) return false;
        captchas.remove(purpose + ":" + mobile);
        return true;
    }

    // ---- files --------------------------------------------------------------------------------

    /** Keeps an uploaded file and gives back the name it is served under (/files/<name>). */
    public String putFile(String prefix, String fileName, byte[] content) {
        int dot = fileName.lastIndexOf('.');
        String name = prefix + "-" + randomHex(6) + (dot < 0 ? "" : fileName.substring(dot));
        files.put(name, content);
        return name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    // ---- helpers ------------------------------------------------------------------------------

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
