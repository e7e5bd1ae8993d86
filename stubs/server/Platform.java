package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The hospital platform's state and rules, behind {@link PlatformServer}: users, tickets, SMS codes,
 * patients and visit records in memory, seeded from the data file. Each call gets the endpoint path,
 * the decoded bizContent and the envelope's ticket, and gives the answer envelope
 * {errCode, errMsg, data} with the codes of the app's BaseModel.
 */
final class Platform {

    static final String OK = "0";
    static final String FAILED = "1";
    static final String VISA_FAILURE = "3";
    static final String TICKET_ERROR = "44";
    static final String NO_PATIENT = "52";
    static final String WRONG_CODE = "55";
    static final String SSO_ERROR = "58";
    static final String REGISTERED = "80";
    static final String NOT_REGISTERED = "81";
    static final String CODE_NEEDED = "1235";

    /** SMS code types: register, reset password, login's second factor. */
    private static final Set<String> CODE_TYPES = new HashSet<>(Arrays.asList("1", "2", "7"));
    private static final long CODE_VALIDITY_MS = 5 * 60 * 1000;

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> patients = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();
    /** Live ticket → user id, and each user's live ticket (one session per user). */
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, String> userTickets = new HashMap<>();
    /** Tickets ended because the same user signed in again elsewhere. */
    private final Set<String> replacedTickets = new HashSet<>();
    /** "mobile/type" → {code, expiry}; the last code each mobile received. */
    private final Map<String, Object[]> codes = new HashMap<>();
    private final Map<String, String> inbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Platform(JsonObject seed) {
        this.seed = seed;
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            copy.addProperty("password", md5(str(copy, "password")));
            users.add(copy);
        }
        for (JsonElement patient : seed.getAsJsonArray("patients")) {
            patients.add(patient.getAsJsonObject());
        }
        for (JsonElement record : seed.getAsJsonArray("records")) {
            records.add(record.getAsJsonObject());
        }
    }

    /** The value of a static page of the seed, "" when there is none. */
    String pageValue(String key) {
        for (JsonElement page : seed.getAsJsonArray("staticPages")) {
            if (key.equals(str(page.getAsJsonObject(), "key"))) {
                return str(page.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    String appCode() {
        return str(seed, "app");
    }

    /** The last SMS code sent to this mobile (what its phone shows), or null. */
    synchronized String smsCode(String mobile) {
        return inbox.get(mobile);
    }

    /** An app token for the /token GET. */
    JsonObject token(String app, String plat) {
        if (app == null || app.isEmpty() || plat == null || plat.isEmpty()) {
            return fail(FAILED, "缺少 app 或 plat");
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(token);
    }

    /** Answers a POST call; null for an endpoint the platform doesn't have. */
    synchronized JsonObject answer(String endpoint, JsonObject biz, String ticket) {
        try {
            switch (endpoint) {
                case "/appinfo/pageconf/getstaticpagelist":
                    return ok(seed.get("staticPages"));
                case "/baseinfo/getrefreshdata":
                    return ok(seed.get("refreshData"));
                case "/appinfo/getcurrversion":
                    return ok(seed.get("version"));
                case "/appinfo/getAds":
                    return ok(byLocation("ads", biz));
                case "/appinfo/getNotes":
                    return ok(byLocation("notices", biz));
                case "/appinfo/getappservices":
                    return ok(byLocation("services", biz));
                case "/appinfo/hospital/queryhospitalinfopage":
                    return ok(hospitalPage(biz));
                case "/appinfo/hospital/gethospbindmode":
                    return ok(bindMode(biz));
                case "/patientuser/user/sendcode":
                    return ok(sendCode(biz));
                case "/patientuser/user/register":
                    return ok(register(biz));
                case "/patientuser/user/login":
                    return ok(login(biz));
                case "/patientuser/user/ticket":
                    return ok(renewTicket(has(biz, "ticket") ? str(biz, "ticket") : ticket));
                case "/patientuser/user/resetpassword":
                    return ok(resetPassword(biz));
                case "/patientuser/patient/querypatientlist":
                    return ok(nonEmpty(patientsOf(userOf(ticket), "")));
                case "/patientuser/patient/querypatientinfolist":
                    return ok(nonEmpty(patientsOf(userOf(ticket), str(biz, "hospitalNo"))));
                case "/patientuser/patient/querydefaultpatient":
                    return ok(defaultPatient(patientsOf(userOf(ticket), str(biz, "hospitalNo"))));
                case "/case/visitrecord/queryvisitrecordpage":
                    return ok(page(visitRecords(userOf(ticket), biz), biz));
                case "/case/visitrecord/statisticvisittype":
                    return ok(visitTypeCounts(visitRecords(userOf(ticket), biz)));
                case "/case/lstate/getlatestrecord":
                    return ok(latestRecords(userOf(ticket)));
                default:
                    return null;
            }
        } catch (Refusal refusal) {
            return fail(refusal.code, refusal.getMessage());
        }
    }

    // ---- accounts and sessions ----

    private JsonObject sendCode(JsonObject biz) {
        String mobile = required(biz, "mobile");
        String type = required(biz, "type");
        if (!CODE_TYPES.contains(type)) {
            throw new Refusal(FAILED, "验证码类型错误");
        }
        JsonObject user = userByMobile(mobile);
        if ("1".equals(type) && user != null) {
            throw new Refusal(REGISTERED, "该手机号已注册");
        }
        if (!"1".equals(type) && user == null) {
            throw new Refusal(NOT_REGISTERED, "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + type, new Object[]{code, System.currentTimeMillis() + CODE_VALIDITY_MS});
        inbox.put(mobile, code);
        System.out.println("[platform] SMS to " + mobile + ": " + code);
        JsonObject sent = new JsonObject();
        sent.addProperty("mobile", mobile);
        return sent;
    }

    /** Uses up a code sent to the mobile for this purpose; refuses a wrong or expired one. */
    private void useCode(String mobile, String type, String code) {
        Object[] sent = codes.get(mobile + "/" + type);
        if (sent == null || !sent[0].equals(code) || (Long) sent[1] < System.currentTimeMillis()) {
            throw new Refusal(WRONG_CODE, "验证码错误或已过期");
        }
        codes.remove(mobile + "/" + type);
    }

    private JsonObject register(JsonObject biz) {
        String mobile = required(biz, "mobile");
        String password = required(biz, "password");
        if (userByMobile(mobile) != null) {
            throw new Refusal(REGISTERED, "该手机号已注册");
        }
        useCode(mobile, "1", required(biz, "code"));
        JsonObject user = new JsonObject();
        user.addProperty("userId", "U" + String.format("%04d", users.size() + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("password", password.toLowerCase());
        users.add(user);
        return userAnswer(user, openSession(user));
    }

    private JsonObject login(JsonObject biz) {
        JsonObject user = userByMobile(required(biz, "mobile"));
        if (user == null) {
            throw new Refusal(NOT_REGISTERED, "该手机号尚未注册");
        }
        if (!str(user, "password").equalsIgnoreCase(str(biz, "password"))) {
            throw new Refusal(FAILED, "手机号或密码错误");
        }
        if ("3".equals(str(biz, "loginType"))) {
            useCode(str(user, "mobile"), "7", str(biz, "validCode"));
        } else if (has(user, "twoFactor") && user.get("twoFactor").getAsBoolean()) {
            throw new Refusal(CODE_NEEDED, "请输入短信验证码");
        }
        return userAnswer(user, openSession(user));
    }

    private JsonObject renewTicket(String ticket) {
        JsonObject user = userById(userOf(ticket));
        tickets.remove(ticket);
        return userAnswer(user, openSession(user));
    }

    private JsonObject resetPassword(JsonObject biz) {
        String mobile = required(biz, "mobile");
        String password = required(biz, "password");
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            throw new Refusal(NOT_REGISTERED, "该手机号尚未注册");
        }
        useCode(mobile, "2", required(biz, "code"));
        user.addProperty("password", password.toLowerCase());
        tickets.remove(userTickets.remove(str(user, "userId")));
        return userAnswer(user, null);
    }

    /** A new ticket for the user; the user's earlier session ends (signed in elsewhere). */
    private String openSession(JsonObject user) {
        String userId = str(user, "userId");
        String old = userTickets.get(userId);
        if (old != null && tickets.remove(old) != null) {
            replacedTickets.add(old);
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, userId);
        userTickets.put(userId, ticket);
        return ticket;
    }

    /** The user id of a live ticket; refuses an unknown ticket, or one a later sign-in replaced. */
    private String userOf(String ticket) {
        String userId = ticket == null ? null : tickets.get(ticket);
        if (userId != null) {
            return userId;
        }
        if (replacedTickets.contains(ticket)) {
            throw new Refusal(SSO_ERROR, "您的帐号已在其他设备登录");
        }
        throw new Refusal(TICKET_ERROR, "登录已失效，请重新登录");
    }

    private JsonObject userAnswer(JsonObject user, String ticket) {
        List<JsonObject> own = patientsOf(str(user, "userId"), "");
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", str(user, "userId"));
        answer.addProperty("mobile", str(user, "mobile"));
        answer.addProperty("ticket", ticket);
        answer.addProperty("patientCount", own.size());
        answer.addProperty("exitsPatient", !own.isEmpty());
        answer.add("defaultPatient", own.isEmpty() ? JsonNull.INSTANCE : defaultPatient(own));
        return answer;
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject user : users) {
            if (str(user, "mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userById(String userId) {
        for (JsonObject user : users) {
            if (str(user, "userId").equals(userId)) {
                return user;
            }
        }
        throw new Refusal(TICKET_ERROR, "用户不存在");
    }

    // ---- patients, records, hospitals ----

    /** The user's patients, at the hospital when one is given. */
    private List<JsonObject> patientsOf(String userId, String hospitalNo) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject patient : patients) {
            if (str(patient, "userId").equals(userId)
                    && (hospitalNo.isEmpty() || str(patient, "hospitalNoCode").equals(hospitalNo))) {
                own.add(patient);
            }
        }
        return own;
    }

    private JsonObject defaultPatient(List<JsonObject> own) {
        for (JsonObject patient : own) {
            if ("1".equals(str(patient, "isDefault"))) {
                return patient;
            }
        }
        nonEmpty(own);
        return own.get(0);
    }

    private JsonArray nonEmpty(List<JsonObject> own) {
        if (own.isEmpty()) {
            throw new Refusal(NO_PATIENT, "尚未添加就诊人");
        }
        return toArray(own);
    }

    /**
     * The visit records of one of the user's patients (pid), newest first, kept to the hospital
     * and the visit types asked for.
     */
    private List<JsonObject> visitRecords(String userId, JsonObject biz) {
        String pid = required(biz, "pid");
        boolean own = false;
        for (JsonObject patient : patientsOf(userId, "")) {
            own |= str(patient, "pid").equals(pid);
        }
        if (!own) {
            throw new Refusal(FAILED, "就诊人不存在");
        }
        Set<String> types = new HashSet<>();
        if (biz.has("visitTypes") && biz.get("visitTypes").isJsonArray()) {
            for (JsonElement type : biz.getAsJsonArray("visitTypes")) {
                types.add(type.getAsString());
            }
        }
        String hospitalNo = str(biz, "hospitalNo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (str(record, "pid").equals(pid)
                    && (hospitalNo.isEmpty() || str(record, "hospitalNo").equals(hospitalNo))
                    && (types.isEmpty() || types.contains(str(record, "visitType")))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> str(r, "startDateTime")).reversed());
        return found;
    }

    /** The newest visit record of each of the user's patients, with the patient's name. */
    private JsonArray latestRecords(String userId) {
        JsonArray answer = new JsonArray();
        for (JsonObject patient : patientsOf(userId, "")) {
            JsonObject query = new JsonObject();
            query.addProperty("pid", str(patient, "pid"));
            List<JsonObject> found = visitRecords(userId, query);
            if (!found.isEmpty()) {
                JsonObject latest = found.get(0).deepCopy();
                latest.addProperty("patientName", str(patient, "name"));
                answer.add(latest);
            }
        }
        return answer;
    }

    private JsonArray visitTypeCounts(List<JsonObject> found) {
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject record : found) {
            counts.merge(str(record, "visitType"), 1, Integer::sum);
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("visitType", count.getKey());
            item.addProperty("count", count.getValue());
            answer.add(item);
        }
        return answer;
    }

    private JsonObject hospitalPage(JsonObject biz) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement hospital : seed.getAsJsonArray("hospitals")) {
            all.add(hospital.getAsJsonObject());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("multipleHospitalFlag", all.size() > 1);
        answer.add("pageInfo", page(all, biz));
        return answer;
    }

    /** The bind mode of the hospital asked for; with none, of the platform's first hospital. */
    private JsonObject bindMode(JsonObject biz) {
        String hospitalNo = str(biz, "hospitalNo");
        for (JsonElement element : seed.getAsJsonArray("hospitals")) {
            JsonObject hospital = element.getAsJsonObject();
            if (hospitalNo.isEmpty() || str(hospital, "hospitalNo").equals(hospitalNo)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("bindMode", str(hospital, "bindMode"));
                return answer;
            }
        }
        throw new Refusal(FAILED, "医院不存在");
    }

    /** The seed list's entries for the page location asked for (all without one), by "sort". */
    private JsonArray byLocation(String list, JsonObject biz) {
        String location = str(biz, "locationCode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (location.isEmpty() || str(item, "locationCode").equals(location)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((JsonObject item) -> str(item, "sort")));
        return toArray(found);
    }

    /** Page pageNum (from 1) of pageSize entries (20 by default): {total, pages, list}. */
    private static JsonObject page(List<JsonObject> all, JsonObject biz) {
        int pageNum = Math.max(1, number(biz, "pageNum", 1));
        int pageSize = Math.max(1, number(biz, "pageSize", 20));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        JsonObject answer = new JsonObject();
        answer.addProperty("total", all.size());
        answer.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        answer.add("list", toArray(all.subList(from, Math.min(all.size(), from + pageSize))));
        return answer;
    }

    // ---- helpers ----

    static JsonObject ok(JsonElement data) {
        JsonObject answer = fail(OK, "");
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", code);
        answer.addProperty("errMsg", message);
        return answer;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    /** The member as text; "" when absent. */
    static String str(JsonObject object, String key) {
        return has(object, key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : "";
    }

    private static int number(JsonObject object, String key, int fallback) {
        try {
            return has(object, key) ? Integer.parseInt(str(object, key)) : fallback;
        } catch (NumberFormatException e) {
            throw new Refusal(FAILED, key + " 不是数字");
        }
    }

    private static String required(JsonObject biz, String key) {
        String value = str(biz, key);
        if (value.isEmpty()) {
            throw new Refusal(FAILED, "缺少参数 " + key);
        }
        return value;
    }

    /** Lower-case hex MD5, the form in which the app sends passwords. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call refused with a BaseModel error code. */
    private static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
