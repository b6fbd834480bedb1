/*
 * Part of the stand-in backend (see BackendServer): the made-up data set (backend/data.json on the
 * class path) and the state the app builds up (users, SMS codes, unlocks, uploaded files), in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** One account: a member, a guest (visitor), or one made by a third-party sign-in. */
    public static class User {
        public String Username;
        public String Password;
        public String Mobile;
        public String NickName;
        public String HeadPic;
        public int Sex = 1;
        public boolean IsVisitor;
        public String ThirdSign;
        public String ThAccount;
        public String ThUserName;
        public String ThAccessToken;
        public String unionid;
        public double TotalMoney;
        public String Token;
        public String RegTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static final String[] DATA_FILES = {"data", "shop", "study", "course"};

    public final JsonObject data;
    final BackendServer server;
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** mobile -> last code sent; mobile -> code checked once by validatecode. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Boolean> validated = new ConcurrentHashMap<>();
    /** "username|id" of what the user unlocked by sharing or rating. */
    public final List<String> unlocks = new ArrayList<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final List<String> jpushTags = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** Badge counters by kind (Inform, Message, Order ...), registered by the areas that hold them. */
    final Map<String, java.util.function.ToIntFunction<String>> counters = new ConcurrentHashMap<>();

    Store(BackendServer server) {
        this.server = server;
        data = new JsonObject();
        // Each area keeps its part of the data set in its own file; their top-level keys differ.
        for (String name : DATA_FILES) {
            try (InputStream in = Store.class.getResourceAsStream("/backend/" + name + ".json")) {
                JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            } catch (Exception e) {
                throw new IllegalStateException("backend/" + name + ".json not readable", e);
            }
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            User user = new com.google.gson.Gson().fromJson(u, User.class);
            users.put(user.Username, user);
        }
    }

    /** The code last sent to a mobile number, as an SMS gateway's log would show it. */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        validated.remove(mobile);
        BackendServer.log("[sms] to " + mobile + ": code " + code);
        return code;
    }

    boolean codeMatches(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.Mobile) && !u.IsVisitor) {
                return u;
            }
        }
        return null;
    }

    User byThird(String sign, String account, String unionid) {
        for (User u : users.values()) {
            if (sign.equals(u.ThirdSign) && (account.equals(u.ThAccount) || (!unionid.isEmpty() && unionid.equals(u.unionid)))) {
                return u;
            }
        }
        return null;
    }

    String newToken(User u) {
        u.Token = UUID.randomUUID().toString().replace("-", "");
        return u.Token;
    }

    int unread(String username, String kind) {
        java.util.function.ToIntFunction<String> c = counters.get(kind);
        return c == null ? 0 : c.applyAsInt(username);
    }

    public void unlock(String username, String id) {
        synchronized (unlocks) {
            unlocks.add(username + "|" + id);
        }
    }

    public boolean unlocked(String username, String id) {
        synchronized (unlocks) {
            return unlocks.contains(username + "|" + id);
        }
    }

    /** "username|id" of what the user owns through a paid order (or a free enrolment). */
    public final java.util.Set<String> owned = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public boolean owns(String username, String productId) {
        return owned.contains(username + "|" + productId);
    }

    String imageUrl(String name) {
        return server.url() + "/img/" + name + ".png";
    }

    byte[] file(String name) {
        byte[] f = files.get(name);
        if (f == null && name.endsWith(".apk")) {
            f = ("made-up package " + name).getBytes(StandardCharsets.UTF_8);
        }
        if (f == null) {
            throw new IllegalArgumentException("no file " + name);
        }
        return f;
    }

    JsonObject exam(String id) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("Children")) {
                if (e.getAsJsonObject().get("Id").getAsString().equalsIgnoreCase(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    /** Reply of the .ashx family: State 1 is success. */
    static Map<String, Object> state(int state, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("State", state);
        m.put("Message", message);
        return m;
    }

    /** Reply of the /api family: ResultCode 0 is success. */
    static Map<String, Object> result(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ResultCode", 0);
        m.put("Message", "成功");
        m.put("Data", data);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("State", 0);
        m.put("ResultCode", 1);
        m.put("Message", message);
        return m;
    }
}
