/*
 * Serves the platform's calls from in-memory state: answer sends each endpoint path to a private
 * handler, and answerQuery, answerUpload, spider and token serve older consult paths, uploads and
 * GETs. Handlers find the caller with userOf, which refuses an unknown ticket or one a later
 * openSession replaced, and throw Refusal, which answer and answerQuery turn into an error
 * envelope. The constructor loads users (passwords hashed to the app's MD5 form), patients,
 * records, orders (each given its doctor's fields) and message and share lists from the seed.
 * Entry points that touch this state are synchronized.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The hospital platform's state and rules, behind {@link PlatformServer}: users, tickets, SMS codes,
 * patients, visit records, consult orders with their chat history, messages and report shares in
 * memory, seeded from the data file. Each call gets the endpoint path,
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

    /** SMS code types: register, reset password, login's second factor, binding a WeChat account. */
    private static final Set<String> CODE_TYPES = new HashSet<>(Arrays.asList("1", "2", "7", "8"));
    private static final long CODE_VALIDITY_MS = 5 * 60 * 1000;

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> patients = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> chatMessages = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    /** Messages the hospitals' own systems hold that the platform hasn't fetched yet. */
    private final List<JsonObject> offlineMessages = new ArrayList<>();
    private final List<JsonObject> shares = new ArrayList<>();
    /** "userId/templateId" of each informed-consent template a user has confirmed. */
    private final Set<String> confirmedTemplates = new HashSet<>();
    /** The key of this run with which Tencent IM user sigs are made. */
    private final byte[] sigKey = new byte[32];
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
        copyInto(orders, "consultOrders");
        for (JsonObject order : orders) {
            for (JsonElement doctor : seed.getAsJsonArray("doctors")) {
                if (str(doctor.getAsJsonObject(), "doctorUserId").equals(str(order, "doctorUserId"))) {
                    for (Map.Entry<String, JsonElement> field : doctor.getAsJsonObject().entrySet()) {
                        order.add(field.getKey(), field.getValue());
                    }
                }
            }
        }
        copyInto(chatMessages, "chatMessages");
        copyInto(messages, "messages");
        copyInto(offlineMessages, "offlineMessages");
        copyInto(shares, "shares");
        random.nextBytes(sigKey);
    }

    /** Copies of the seed list's entries, so that changes stay in this run. */
    private void copyInto(List<JsonObject> list, String key) {
        if (seed.has(key)) {
            for (JsonElement item : seed.getAsJsonArray(key)) {
                list.add(item.getAsJsonObject().deepCopy());
            }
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

    /**
     * Answers a POST call of the api version (the "api-version" header, "" without one); null for
     * an endpoint the platform doesn't have.
     */
    synchronized JsonObject answer(String endpoint, JsonObject biz, String ticket, String version) {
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
                case "/appinfo/hospital/queryhospitalinfobyservicecode":
                    return ok(page(hospitalsOffering(required(biz, "serviceCode")), biz));
                case "/appinfo/checkhospitalappservice":
                    return offers(biz);
                case "/appinfo/getservicehospital":
                    return ok(serviceHospitals(required(biz, "serviceCode")));
                case "/patientuser/patient/editdefaultpatient":
                    return ok(new JsonPrimitive(makeDefault(userOf(ticket), biz)));
                case "/appinfo/hospital/gethospbindmode":
                    JsonObject bindMode = new JsonObject();
                    bindMode.addProperty("bindMode", str(hospital(biz), "bindMode"));
                    return ok(bindMode);
                case "/furthconsult/doctorconf/getevaluateshow":
                    return ok(new JsonPrimitive(String.valueOf(!"0".equals(str(hospital(biz), "evaluateShow")))));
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
                case "/case/doc/querydocindexpage":
                    return ok(page(documents(userOf(ticket), biz), biz));
                case "/case/doc/queryreporttypeview":
                    JsonObject allTypes = biz.deepCopy();
                    allTypes.remove("reportTypes");
                    allTypes.remove("reportClass");
                    return ok(reportTypes(documents(userOf(ticket), allTypes)));
                case "/case/visitrecord/getdiagnosislist":
                    return ok(diagnoses(visitRecords(userOf(ticket), biz), number(biz, "count", 5)));
                case "/case/lstate/getlatestrecord":
                    return ok(latestRecords(userOf(ticket)));
                case "/push/rongcloud/gettoken":
                    return ok(new JsonPrimitive(rongCloudToken(userOf(ticket), biz)));
                case "/push/rongcloud/gettencentusersig":
                    userOf(ticket);
                    return ok(new JsonPrimitive(userSig(str(biz, "appCode"), required(biz, "userId"))));
                case "/consult/fragment/order/getconsultpagebyuserid":
                    return ok(page(consultsOf(userOf(ticket), str(biz, "serviceCode")), number(biz, "pageNo", 1), biz));
                case "/consult/fragment/order/cancelconsult":
                    return ok(new JsonPrimitive(cancel(order(userOf(ticket), required(biz, "consultBillId")), "-500",
                            str(biz, "reason"))));
                case "/furthconsult/furthconsult/cancelconsultatpayment":
                case "/furthconsult/cancelconsultatpayment":
                    return ok(cancelAtPayment(order(userOf(ticket), required(biz, "furthConsultOrderId")), biz,
                            version));
                case "/furthconsult/furthconsult/getvisitdetail":
                case "/furthconsult/furthconsult/getfurthconsultordermsg":
                case "/furthconsult/getfurthconsultordermsg":
                case "/furthconsult/furthconsult/geteasyvisitdetail":
                    return ok(order(userOf(ticket), required(biz, "furthConsultOrderId")));
                case "/furthconsult/furthconsult/report":
                case "/furthconsult/report":
                    return ok(new JsonPrimitive(report(order(userOf(ticket), required(biz, "furthConsultOrderId")))));
                case "/furthconsult/furthconsult/changetoownexpense":
                    order(userOf(ticket), required(biz, "furthConsultOrderId"))
                            .addProperty("medicalInsuranceFlag", "0");
                    return ok(new JsonPrimitive(true));
                case "/furthconsult/furthconsult/reminddoctor":
                    return ok(remindDoctor(order(userOf(ticket), required(biz, "furthConsultOrderId")), biz));
                case "/furthconsult/furthconsult/getsurplusnoticescount":
                case "/furthconsult/getsurplusnoticescount":
                    return ok(noticesCount(order(userOf(ticket), required(biz, "furthConsultOrderId"))));
                case "/consult/fragment/physician/selectapphistorymsgs":
                    return ok(history(userOf(ticket), biz, "2.0.0".equals(version)
                            ? "rongcloudMessageHistoryVo" : "rongcloudMessageHistoryVos"));
                case "/furthconsult/chat/historymassage":
                case "/quick/consult/breast/selectapphistorymsgs":
                    return ok(biz.has("chatType") ? history(userOf(ticket), biz, "rongcloudMessageHistoryVos")
                            : history(userOf(ticket), biz, null));
                case "/consult/remotevisit/selectapphistorymsgs":
                    return ok(history(userOf(ticket), biz, "2".equals(str(biz, "chatType"))
                            ? "rongcloudMessageHistoryVos" : "rongcloudMessageHistoryVo"));
                case "/furthconsult/furthconsult/completeconsult":
                    return ok(new JsonPrimitive(complete(order(userOf(ticket), required(biz, "furthConsultOrderId")),
                            biz)));
                case "/consult/fragment/order/getattachlistbyconsultbillid":
                    return ok(attachments(order(userOf(ticket), required(biz, "consultBillId"))));
                case "/consult/fragment/order/updatesatusbyupperlimit":
                    JsonObject limited = order(userOf(ticket), required(biz, "consultBillId"));
                    biz.addProperty("statusOther", required(biz, "upperLimitType"));
                    return ok(new JsonPrimitive(complete(limited, biz)));
                case "/consult/fragment/order/firstreply":
                    JsonObject replied = order(userOf(ticket), required(biz, "consultBillId"));
                    if (!has(replied, "replyTime")) {
                        replied.addProperty("replyTime",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    }
                    return ok(new JsonPrimitive(str(replied, "replyTime")));
                case "/consult/fragment/order/queryremaintimeandnumbers":
                    return ok(remainTimeAndNumbers(userOf(ticket), biz));
                case "/consult/fragment/order/isopenevaluate":
                    JsonObject rated = order(userOf(ticket), required(biz, "consultBillId"));
                    boolean open = "200".equals(str(rated, "status")) && !has(rated, "vote");
                    return ok(new JsonPrimitive(String.valueOf(open)));
                case "/consult/fragment/order/getvotebyconsultid":
                case "/furthconsult/evaluate/getvotebyfurthconsultorderid":
                    JsonObject voted = order(userOf(ticket), has(biz, "consultBillId") ? str(biz, "consultBillId")
                            : required(biz, "furthConsultOrderId"));
                    return ok(has(voted, "vote") ? voted.get("vote") : JsonNull.INSTANCE);
                case "/patientuser/indexmsg/getmsg":
                    return ok(indexMessages(userOf(ticket), str(biz, "hospitalNo")));
                case "/quick/consult/breast/querywaitbreastorder":
                    return ok(attachments(order(userOf(ticket), required(biz, "consultBillId"))));
                case "/consult/remotevisit/remotevisitorderinfo":
                    return ok(order(userOf(ticket), required(biz, "remoteOrderId")));
                case "/consult/remotevisit/cancelremoteorder":
                    JsonObject visit = order(userOf(ticket), required(biz, "remoteOrderId"));
                    cancel(visit, "-500", str(biz, "reason"));
                    return ok(visit);
                case "/furthconsult/evaluate/savevote":
                case "/consult/fragment/order/savevote":
                    return ok(new JsonPrimitive(saveVote(userOf(ticket), biz)));
                case "/push/message/querybypage":
                    return ok(page(messagesOf(userOf(ticket), str(biz, "messageTitle")), biz));
                case "/push/message/listtitles":
                    return ok(messageTitles(userOf(ticket)));
                case "/push/message/update":
                    return ok(new JsonPrimitive(markRead(userOf(ticket), str(biz, "messageId"), null)));
                case "/push/message/updateall":
                    return ok(new JsonPrimitive(markRead(userOf(ticket), null, str(biz, "messageTitle"))));
                case "/furthconsult/furthconsult/getsupplementoffline":
                    return ok(new JsonPrimitive(supplementOffline(userOf(ticket), str(biz, "hospitalNo"))));
                case "/push/message/deletemore":
                    return ok(new JsonPrimitive(deleteMessages(userOf(ticket), biz)));
                case "/appinfo/informed/selecttemplate":
                    return ok(template("templateCode", required(biz, "templateCode")));
                case "/patientuser/user/confirminformed":
                    String templateId = str(template("informedTemplateId", required(biz, "templateId")),
                            "informedTemplateId");
                    confirmedTemplates.add(userOf(ticket) + "/" + templateId);
                    return ok(new JsonPrimitive(templateId));
                case "/appinfo/informed/isreaded":
                    return ok(templatesRead(userOf(ticket), biz));
                case "/patientuser/share/addsharerecord":
                    return ok(new JsonPrimitive(addShare(userOf(ticket), biz)));
                case "/patientuser/share/getsharereports":
                    return ok(toArray(sharesOf(userOf(ticket), str(biz, "pid"))));
                case "/patientuser/share/stopsharereport":
                    return ok(new JsonPrimitive(stopShare(userOf(ticket), required(biz, "shareId"))));
                case "/case/cloud/getphotographicfilm":
                    return ok(film(userOf(ticket), biz));
                case "/consult/appoint/verifyinvitecode":
                    return ok(new JsonPrimitive(String.valueOf(
                            invitedUsers.contains(userOf(ticket) + "/" + str(biz, "hospitalNo")))));
                case "/consult/appoint/bindinvitecode":
                    return ok(new JsonPrimitive(bindInviteCode(userOf(ticket), biz)));
                case "/consult/appoint/getservicelist":
                    userOf(ticket);
                    return ok(toArray(ofHospital("appointServices", str(biz, "hospitalNo"))));
                case "/appinfo/voicesearchservices":
                    return ok(voiceSearch(required(biz, "text")));
                case "/case2/discharge/dischargepage":
                    JsonObject followUps = page(discharges(userOf(ticket), biz), number(biz, "pageNo", 1), biz);
                    followUps.addProperty("pageNum", str(followUps, "pages"));
                    return ok(followUps);
                case "/case2/discharge/getvisitrecord":
                    return ok(toArray(discharges(userOf(ticket), biz)));
                case "/furthconsult/furthconsult/getperiodearliestfurthorderpatient":
                    return ok(earliestVisitToCheckIn(userOf(ticket), str(biz, "hospitalNo")));

                case "/patientuser/patient/getbingcardpatientmobilebypid":
                    return ok(cardMobiles(userOf(ticket), biz));
                case "/case/visitrecord/updaterecord":
                    return ok(new JsonPrimitive(updateRecord(userOf(ticket), biz)));
                case "/furthconsult/pay/chinaumspay":
                    return ok(payment(order(userOf(ticket), required(biz, "orderId")), biz));
                case "/furthconsult/furthconsult/paybytreatmentno":
                    return ok(payment(order(userOf(ticket), required(biz, "furthConsultOrderId")), biz));

                case "/case/dcm/queryserialidgroup":
                    return ok(dcmGroups(dcmSeries(userOf(ticket), biz, null)));
                case "/case/dcm/queryserialiddcminfo":
                    return ok(dcmFiles(dcmSeries(userOf(ticket), biz, required(biz, "serialId")).get(0)));
                case "/case/dcm/querydcmstream":
                    return ok(dcmStream(userOf(ticket), str(biz, "hospitalNo"), required(biz, "docrowkey")));
                case "/case2/druginstructconfig/query":
                    return ok(drugConfig(biz));
                case "/patientuser/user/gdappwhchatlogin":
                    return ok(weChatLogin(biz));

                case "/quick/consult/order/getwaitcountandtime":
                    return ok(waitCountAndTime(order(userOf(ticket), required(biz, "consultBillId"))));

                default:
                    return null;
            }
        } catch (Refusal refusal) {
            return fail(refusal.code, refusal.getMessage());
        }
    }

    /** Whether the path is one of the consult calls that the app's older request helpers make. */
    static boolean isQueryCall(String endpoint) {
        return endpoint.startsWith("/consult/order/") || "/consult/physician/selectapphistorymsgs".equals(endpoint)
                || "/quick/consult/order/getwaitcountandtime".equals(endpoint);
    }

    /**
     * Answers a call of the older request helpers (see {@link #isQueryCall}) as its current
     * counterpart (a quick consult's wait, which has none, as itself); the physician chat history
     * comes as the bare list.
     */
    synchronized JsonObject answerQuery(String endpoint, JsonObject biz, String ticket, String version) {
        if (endpoint.startsWith("/consult/order/")) {
            String current = "/consult/fragment/order/" + endpoint.substring("/consult/order/".length());
            return answer(current, biz, ticket, version);
        }
        if (endpoint.startsWith("/quick/")) {
            return answer(endpoint, biz, ticket, version);
        }
        try {
            return ok(history(userOf(ticket), biz, null));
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
        if (!"1".equals(type) && !"8".equals(type) && user == null) {
            throw new Refusal(NOT_REGISTERED, "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + type, new Object[]{code, System.currentTimeMillis() + CODE_VALIDITY_MS});
        inbox.put(mobile, code);
        // No SMS leaves this process: the code is only printed to standard output and kept in
        // inbox, where smsCode reads it back.
        System.out.println("[platform] SMS to " + mobile + ": " + code);
        if ("8".equals(type) && user != null) {
            throw new Refusal(PHONE_REGISTERED, "该手机号已注册，验证后绑定微信");
        }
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
        JsonObject user = newUser(mobile, password);
        return userAnswer(user, openSession(user));
    }

    /** A new user of the mobile, with the password (MD5 as the app sends it). */
    private JsonObject newUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", "U" + String.format("%04d", users.size() + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("password", password.toLowerCase());
        users.add(user);
        return user;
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
     * and the visit types and diagnosis asked for.
     */
    private List<JsonObject> visitRecords(String userId, JsonObject biz) {
        String pid = ownPatient(userId, biz);
        Set<String> types = new HashSet<>();
        if (biz.has("visitTypes") && biz.get("visitTypes").isJsonArray()) {
            for (JsonElement type : biz.getAsJsonArray("visitTypes")) {
                types.add(type.getAsString());
            }
        }
        String hospitalNo = str(biz, "hospitalNo");
        String diagnosis = str(biz, "diagnosis");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (str(record, "pid").equals(pid)
                    && (hospitalNo.isEmpty() || str(record, "hospitalNo").equals(hospitalNo))
                    && (diagnosis.isEmpty() || str(record, "diagnosis").equals(diagnosis))
                    && (types.isEmpty() || types.contains(str(record, "visitType")))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> str(r, "startDateTime")).reversed());
        return found;
    }

    /** The pid asked for, when it is one of the user's patients. */
    private String ownPatient(String userId, JsonObject biz) {
        String pid = required(biz, "pid");
        for (JsonObject patient : patientsOf(userId, "")) {
            if (str(patient, "pid").equals(pid)) {
                return pid;
            }
        }
        throw new Refusal(FAILED, "就诊人不存在");
    }

    /**
     * The report documents of one of the user's patients (pid), newest first, kept to the report
     * types (reportTypes) and the class (reportClass) asked for.
     */
    private List<JsonObject> documents(String userId, JsonObject biz) {
        String pid = ownPatient(userId, biz);
        Set<String> types = new HashSet<>();
        if (biz.has("reportTypes") && biz.get("reportTypes").isJsonArray()) {
            for (JsonElement type : biz.getAsJsonArray("reportTypes")) {
                types.add(type.getAsString());
            }
        }
        String reportClass = str(biz, "reportClass");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("docs")) {
            JsonObject doc = element.getAsJsonObject();
            if (str(doc, "pid").equals(pid) && (types.isEmpty() || types.contains(str(doc, "reportType")))
                    && (reportClass.isEmpty() || str(doc, "reportClass").equals(reportClass))) {
                found.add(doc);
            }
        }
        found.sort(Comparator.comparing((JsonObject d) -> str(d, "reportDateTime")).reversed());
        return found;
    }

    /** The report types of the patient's documents, each with its report classes. */
    private JsonArray reportTypes(List<JsonObject> docs) {
        Map<String, JsonObject> types = new LinkedHashMap<>();
        Map<String, Set<String>> classes = new HashMap<>();
        for (JsonObject doc : docs) {
            JsonObject type = types.computeIfAbsent(str(doc, "reportType"), key -> {
                JsonObject item = new JsonObject();
                item.addProperty("reportType", key);
                item.addProperty("reportTypeName", str(doc, "reportTypeName"));
                item.add("reportClasses", new JsonArray());
                return item;
            });
            if (classes.computeIfAbsent(str(doc, "reportType"), key -> new HashSet<>()).add(str(doc, "reportClass"))) {
                JsonObject reportClass = new JsonObject();
                reportClass.addProperty("reportClass", str(doc, "reportClass"));
                type.getAsJsonArray("reportClasses").add(reportClass);
            }
        }
        return toArray(new ArrayList<>(types.values()));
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

    /** The patient's most frequent diagnoses (count at most), each with its number of visits. */
    private static JsonArray diagnoses(List<JsonObject> found, int count) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject record : found) {
            if (!str(record, "diagnosis").isEmpty()) {
                counts.merge(str(record, "diagnosis"), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, Integer> diagnosis : sorted.subList(0, Math.min(count, sorted.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("diagnosis", diagnosis.getKey());
            item.addProperty("num", String.valueOf(diagnosis.getValue()));
            answer.add(item);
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

    /** Whether the hospital (any hospital without one) offers the service; false with the reason. */
    private JsonObject offers(JsonObject biz) {
        String hospitalNo = str(biz, "hospitalNo");
        for (JsonObject hospital : hospitalsOffering(required(biz, "serviceCode"))) {
            if (hospitalNo.isEmpty() || str(hospital, "hospitalNo").equals(hospitalNo)) {
                return ok(new JsonPrimitive(true));
            }
        }
        JsonObject answer = ok(new JsonPrimitive(false));
        answer.addProperty("errMsg", "该医院暂未开通此服务");
        return answer;
    }

    /** Makes the patient (pid) the user's default one at the patient's hospital. */
    private boolean makeDefault(String userId, JsonObject biz) {
        String pid = ownPatient(userId, biz);
        for (JsonObject patient : patientsOf(userId, "")) {
            String flag = str(patient, "pid").equals(pid) ? "1" : "0";
            patient.addProperty("isDefault", flag);
            patient.addProperty("defaultIs", flag);
        }
        return true;
    }

    /** The platform's hospitals that offer the service (their serviceCodes). */
    private List<JsonObject> hospitalsOffering(String serviceCode) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("hospitals")) {
            JsonObject hospital = element.getAsJsonObject();
            if (hospital.has("serviceCodes")
                    && hospital.getAsJsonArray("serviceCodes").contains(new JsonPrimitive(serviceCode))) {
                found.add(hospital);
            }
        }
        return found;
    }

    /** The hospitals offering the service, as the hospital pickers list them. */
    private JsonArray serviceHospitals(String serviceCode) {
        JsonArray answer = new JsonArray();
        for (JsonObject hospital : hospitalsOffering(serviceCode)) {
            JsonObject item = new JsonObject();
            item.addProperty("hospitalNo", str(hospital, "hospitalNo"));
            item.addProperty("hospitalName", str(hospital, "hospitalName"));
            item.addProperty("detailAddress", str(hospital, "address"));
            item.addProperty("enabled", true);
            answer.add(item);
        }
        return answer;
    }

    /** The hospital asked for (hospitalNo); with none, the platform's first hospital. */
    private JsonObject hospital(JsonObject biz) {
        String hospitalNo = str(biz, "hospitalNo");
        for (JsonElement element : seed.getAsJsonArray("hospitals")) {
            JsonObject hospital = element.getAsJsonObject();
            if (hospitalNo.isEmpty() || str(hospital, "hospitalNo").equals(hospitalNo)) {
                return hospital;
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
        return page(all, number(biz, "pageNum", 1), biz);
    }

    /** Page number pageNum (from 1, asked for under either name) of pageSize entries of biz. */
    private static JsonObject page(List<JsonObject> all, int pageNum, JsonObject biz) {
        pageNum = Math.max(1, pageNum);
        int pageSize = Math.max(1, number(biz, "pageSize", 20));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        JsonObject answer = new JsonObject();
        answer.addProperty("total", all.size());
        answer.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        answer.add("list", toArray(all.subList(from, Math.min(all.size(), from + pageSize))));
        return answer;
    }

    // ---- IM, consult orders ----

    /**
     * The RongCloud token of the IM user asked for, as the JSON text {token, userId}; the IM
     * stand-in takes the token's part before "@" as the user id.
     */
    private String rongCloudToken(String userId, JsonObject biz) {
        String imUser = has(biz, "userId") ? str(biz, "userId") : userId;
        JsonObject token = new JsonObject();
        // The token is built here from the user id and a random UUID rather than issued by
        // RongCloud's server, and nothing in this class keeps it.
        token.addProperty("token", imUser + "@" + UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("userId", imUser);
        return token.toString();
    }

    /** The Tencent IM user sig: HMAC-SHA256 of "appCode/userId" under this run's key, Base64. */
    private String userSig(String appCode, String userId) {
        try {
            // Unlike Tencent's UserSig, which carries the app id, an issue time and an expiry,
            // this sig has none of them and repeats only within the instance whose sigKey made it.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sigKey, "HmacSHA256"));
            byte[] sig = mac.doFinal((appCode + "/" + userId).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's consult orders of the service (all without one), newest first. */
    private List<JsonObject> consultsOf(String userId, String serviceCode) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders) {
            if (str(order, "userId").equals(userId)
                    && (serviceCode.isEmpty() || str(order, "serviceCode").equals(serviceCode))) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return found;
    }

    /** The user's order with this bill, follow-up or remote visit order id; refuses anyone else's. */
    private JsonObject order(String userId, String orderId) {
        for (JsonObject order : orders) {
            if (str(order, "userId").equals(userId) && (str(order, "consultBillId").equals(orderId)
                    || str(order, "furthConsultOrderId").equals(orderId)
                    || str(order, "remoteOrderId").equals(orderId))) {
                return order;
            }
        }
        throw new Refusal(FAILED, "订单不存在");
    }

    /**
     * The home page's cards: the user's open orders (at the hospital when one is given), with the
     * state the card shows: not started (20), waiting (30) or going on (40).
     */
    private JsonArray indexMessages(String userId, String hospitalNo) {
        Map<String, String> states = new HashMap<>();
        states.put("20", "未开始");
        states.put("30", "等待中");
        states.put("40", "进行中");
        JsonArray cards = new JsonArray();
        for (JsonObject order : consultsOf(userId, "")) {
            if (states.containsKey(str(order, "status"))
                    && (hospitalNo.isEmpty() || str(order, "hospitalNo").equals(hospitalNo))) {
                JsonObject card = order.deepCopy();
                card.addProperty("objectId", str(order, "consultBillId"));
                card.addProperty("statusStr", states.get(str(order, "status")));
                card.addProperty("dUserId", str(order, "doctorUserId"));
                card.addProperty("pUserId", userId);
                cards.add(card);
            }
        }
        return cards;
    }

    /** A cancelled order ("-500", "-520", ...) or a finished one ("200") can't change any more. */
    private static void requireOpen(JsonObject order) {
        String status = str(order, "status");
        if (status.startsWith("-") || "200".equals(status)) {
            throw new Refusal(FAILED, "订单状态已变更，无法操作");
        }
    }

    /** Cancels the order by the user (statusOther 1) into the cancelled status given. */
    private boolean cancel(JsonObject order, String status, String reason) {
        requireOpen(order);
        order.addProperty("status", status);
        order.addProperty("statusOther", "1");
        order.addProperty("cancelReason", reason);
        return true;
    }

    /** Cancels a follow-up visit at payment: the refund result for 2.0.0, a bare flag for later versions. */
    private JsonElement cancelAtPayment(JsonObject order, JsonObject biz, String version) {
        boolean cancelled = cancel(order, "-520", str(biz, "reason"));
        if (!version.isEmpty() && !"2.0.0".equals(version)) {
            return new JsonPrimitive(cancelled);
        }
        JsonObject result = new JsonObject();
        result.addProperty("cancelResult", cancelled);
        result.addProperty("amount", str(order, "payAmount"));
        result.addProperty("medicalInsuranceFlag", str(order, "medicalInsuranceFlag"));
        result.addProperty("payChannelType", str(order, "payChannelType"));
        return result;
    }

    /** Checks the patient in for the visit (status 30), in the doctor's queue. */
    private String report(JsonObject order) {
        String status = str(order, "status");
        if (!"20".equals(status) && !"-530".equals(status)) {
            throw new Refusal(FAILED, "30".equals(status) ? "您已报到" : "当前订单无法报到");
        }
        order.addProperty("status", "30");
        order.addProperty("reportTime", String.valueOf(System.currentTimeMillis()));
        return str(order, "furthConsultOrderId");
    }

    /** Follow-up visits left, and the checked-in patients of the doctor ahead of this one. */
    private JsonObject noticesCount(JsonObject order) {
        int ahead = 0;
        for (JsonObject other : orders) {
            if (other != order && "30".equals(str(other, "status"))
                    && str(other, "doctorUserId").equals(str(order, "doctorUserId"))
                    && (!"30".equals(str(order, "status"))
                    || str(other, "reportTime").compareTo(str(order, "reportTime")) < 0)) {
                ahead++;
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("surplusNotices", number(order, "surplusNotices", 0));
        count.addProperty("waitCount", ahead);
        return count;
    }

    /** The reminders left; sendRemindMsgFlag 1 uses one up (refused when none is left). */
    private JsonObject remindDoctor(JsonObject order, JsonObject biz) {
        int left = number(order, "remainingTimes", 0);
        if ("1".equals(str(biz, "sendRemindMsgFlag"))) {
            requireOpen(order);
            if (left <= 0) {
                throw new Refusal(FAILED, "提醒次数已用完");
            }
            order.addProperty("remainingTimes", String.valueOf(--left));
        }
        JsonObject remind = new JsonObject();
        remind.addProperty("furthConsultOrderId", str(order, "furthConsultOrderId"));
        remind.addProperty("remainingTimes", String.valueOf(left));
        return remind;
    }

    /**
     * The order's chat history (objectId), newest first, before messageTime when given,
     * messageSize at most: the list itself, or under the member named.
     */
    private JsonElement history(String userId, JsonObject biz, String member) {
        String orderId = str(order(userId, required(biz, "objectId")), "consultBillId");
        String before = str(biz, "messageTime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : chatMessages) {
            if (str(message, "objectId").equals(orderId)
                    && (before.isEmpty() || Long.parseLong(str(message, "msgTimestamp")) < Long.parseLong(before))) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JsonObject m) -> Long.parseLong(str(m, "msgTimestamp"))).reversed());
        JsonArray page = toArray(found.subList(0, Math.min(Math.max(1, number(biz, "messageSize", 20)), found.size())));
        if ("2".equals(str(biz, "chatType"))) {
            page = timGroupShaped(page);
        }
        if (member == null) {
            return page;
        }
        JsonObject answer = new JsonObject();
        answer.add(member, page);
        return answer;
    }

    /**
     * The consult's time and message allowance, in seconds: maxTime, now (currentTime) and, once
     * the doctor took the order (confirmedTime), its end; msgLimit and the patient's messages sent.
     */
    private JsonObject remainTimeAndNumbers(String userId, JsonObject biz) {
        JsonObject order = order(userId, has(biz, "consultBillId") ? str(biz, "consultBillId")
                : required(biz, "furthConsultOrderId"));
        int sent = 0;
        for (JsonObject message : chatMessages) {
            if (str(message, "objectId").equals(str(order, "consultBillId"))
                    && str(message, "fromUserId").equals(userId)) {
                sent++;
            }
        }
        JsonObject remain = new JsonObject();
        remain.addProperty("maxTime", str(order, "maxTime"));
        remain.addProperty("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
        if (has(order, "confirmedTime")) {
            try {
                long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(order, "confirmedTime"))
                        .getTime() / 1000;
                remain.addProperty("consultEndTime", String.valueOf(start + number(order, "maxTime", 0)));
            } catch (ParseException e) {
                throw new Refusal(FAILED, "接诊时间格式错误");
            }
        }
        remain.addProperty("msgLimit", str(order, "msgLimit"));
        remain.addProperty("currentNum", String.valueOf(sent));
        return remain;
    }

    /** Ends the consult (status 200) with the reason and statusOther given (a time or message limit reached). */
    private boolean complete(JsonObject order, JsonObject biz) {
        requireOpen(order);
        order.addProperty("status", "200");
        order.addProperty("statusOther", has(biz, "statusOther") ? str(biz, "statusOther") : "1");
        order.addProperty("finishReason", str(biz, "reason"));
        return true;
    }

    /** The order with its attachments (consultAttachList, empty without any). */
    private static JsonObject attachments(JsonObject order) {
        JsonObject answer = order.deepCopy();
        if (!answer.has("consultAttachList")) {
            answer.add("consultAttachList", new JsonArray());
        }
        return answer;
    }

    /** Keeps the user's one vote (score 1-5) on an order; answers the vote id. */
    private String saveVote(String userId, JsonObject biz) {
        String orderId = has(biz, "furthConsultOrderId") ? str(biz, "furthConsultOrderId")
                : has(biz, "remarkObjId") ? str(biz, "remarkObjId") : required(biz, "consultBillId");
        JsonObject order = order(userId, orderId);
        int score = number(biz, "score", 0);
        if (score < 1 || score > 5) {
            throw new Refusal(FAILED, "请选择评分");
        }
        if (has(order, "vote")) {
            throw new Refusal(FAILED, "您已评价过");
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("voteId", "VT" + orderId);
        vote.addProperty("score", score);
        vote.addProperty("content", str(biz, "content"));
        vote.addProperty("contentAttach", str(biz, "contentAttach"));
        order.add("vote", vote);
        return str(vote, "voteId");
    }

    // ---- messages, shares ----

    /** The user's messages of the title (all without one), newest first. */
    private List<JsonObject> messagesOf(String userId, String title) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : messages) {
            if (str(message, "userId").equals(userId)
                    && (title.isEmpty() || str(message, "messageTitle").equals(title))) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JsonObject m) -> str(m, "messageTime")).reversed());
        return found;
    }

    /** One entry per message title: its newest message, with newCount the unread ones. */
    private JsonArray messageTitles(String userId) {
        Map<String, JsonObject> titles = new LinkedHashMap<>();
        for (JsonObject message : messagesOf(userId, "")) {
            JsonObject title = titles.computeIfAbsent(str(message, "messageTitle"), key -> {
                JsonObject newest = message.deepCopy();
                newest.addProperty("newCount", "0");
                return newest;
            });
            if (!"1".equals(str(message, "isRead"))) {
                title.addProperty("newCount", String.valueOf(Integer.parseInt(str(title, "newCount")) + 1));
            }
        }
        return toArray(new ArrayList<>(titles.values()));
    }

    /** Marks the user's message (messageId), or else all of the title (all without one), read. */
    private boolean markRead(String userId, String messageId, String title) {
        boolean found = false;
        for (JsonObject message : messagesOf(userId, messageId == null ? title : "")) {
            if (messageId == null || str(message, "messageId").equals(messageId)) {
                message.addProperty("isRead", "1");
                found = true;
            }
        }
        if (messageId != null && !found) {
            throw new Refusal(FAILED, "消息不存在");
        }
        return true;
    }

    /**
     * Fetches the user's messages still held at the hospital (all hospitals without one) into the
     * message list; false when there were none.
     */
    private boolean supplementOffline(String userId, String hospitalNo) {
        List<JsonObject> fetched = new ArrayList<>();
        for (JsonObject message : offlineMessages) {
            if (str(message, "userId").equals(userId)
                    && (hospitalNo.isEmpty() || str(message, "hospitalNo").equals(hospitalNo))) {
                fetched.add(message);
            }
        }
        offlineMessages.removeAll(fetched);
        messages.addAll(fetched);
        return !fetched.isEmpty();
    }

    private boolean deleteMessages(String userId, JsonObject biz) {
        Set<String> ids = new HashSet<>();
        if (biz.has("ids") && biz.get("ids").isJsonArray()) {
            for (JsonElement id : biz.getAsJsonArray("ids")) {
                ids.add(id.getAsString());
            }
        }
        return messages.removeIf(m -> str(m, "userId").equals(userId) && ids.contains(str(m, "messageId")));
    }

    /** The informed-consent template whose member has the value. */
    private JsonObject template(String member, String value) {
        for (JsonElement template : seed.getAsJsonArray("informedTemplates")) {
            if (str(template.getAsJsonObject(), member).equals(value)) {
                return template.getAsJsonObject();
            }
        }
        throw new Refusal(FAILED, "知情同意书不存在");
    }

    /** For each template code asked for (templateCodes), whether the user has confirmed it. */
    private JsonObject templatesRead(String userId, JsonObject biz) {
        JsonObject read = new JsonObject();
        if (biz.has("templateCodes") && biz.get("templateCodes").isJsonArray()) {
            for (JsonElement code : biz.getAsJsonArray("templateCodes")) {
                String templateId = str(template("templateCode", code.getAsString()), "informedTemplateId");
                read.addProperty(code.getAsString(), confirmedTemplates.contains(userId + "/" + templateId));
            }
        }
        return read;
    }

    /** The user's live report shares of the patient (all without one), newest first. */
    private List<JsonObject> sharesOf(String userId, String pid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject share : shares) {
            if (str(share, "userId").equals(userId) && (pid.isEmpty() || str(share, "pid").equals(pid))) {
                found.add(share);
            }
        }
        found.sort(Comparator.comparing((JsonObject s) -> str(s, "shareDate")).reversed());
        return found;
    }

    private String addShare(String userId, JsonObject biz) {
        JsonObject share = biz.deepCopy();
        share.addProperty("userId", userId);
        share.addProperty("shareId", required(biz, "shareId"));
        share.addProperty("shareDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        readShareLink(share);
        shares.add(share);
        return str(share, "shareId");
    }

    private String stopShare(String userId, String shareId) {
        if (!shares.removeIf(s -> str(s, "userId").equals(userId) && str(s, "shareId").equals(shareId))) {
            throw new Refusal(FAILED, "分享记录不存在");
        }
        return shareId;
    }

    // ---- helpers ----

    static JsonObject ok(JsonElement data) {
        JsonObject answer = fail(OK, "");
        answer.add("data", data);
        return answer;
    }

    /** The users (userId/hospitalNo) who have bound an invite code of the hospital. */
    private final Set<String> invitedUsers = new HashSet<>();

    /** The seed list's entries of the hospital (all without one). */
    private List<JsonObject> ofHospital(String list, String hospitalNo) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (hospitalNo.isEmpty() || str(item, "hospitalNo").equals(hospitalNo)) {
                found.add(item);
            }
        }
        return found;
    }

    /** Where the cloud film of one of the user's patients (pid) at the hospital is shown: {targetUrl}. */
    private JsonObject film(String userId, JsonObject biz) {
        String pid = ownPatient(userId, biz);
        for (JsonObject film : ofHospital("films", str(biz, "hospitalNo"))) {
            if (str(film, "pid").equals(pid)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("targetUrl", str(film, "targetUrl"));
                return answer;
            }
        }
        throw new Refusal(FAILED, "暂无云胶片");
    }

    /** Binds the user to the hospital by an invite code issued to the patient (name and ID number). */
    private String bindInviteCode(String userId, JsonObject biz) {
        String code = required(biz, "inviteCode");
        for (JsonObject invite : ofHospital("inviteCodes", str(biz, "hospitalNo"))) {
            if (str(invite, "inviteCode").equalsIgnoreCase(code.trim())) {
                if (!str(invite, "patientName").equals(str(biz, "patientName").trim())
                        || !str(invite, "idNo").equalsIgnoreCase(str(biz, "idNo").trim())) {
                    throw new Refusal(FAILED, "姓名或证件号与邀请码不符");
                }
                invitedUsers.add(userId + "/" + str(invite, "hospitalNo"));
                return str(invite, "inviteCode");
            }
        }
        throw new Refusal(FAILED, "邀请码无效");
    }

    /** The home services whose name the spoken text names, or that name a word of it. */
    private JsonArray voiceSearch(String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            String name = str(service, "serviceName");
            if (!name.isEmpty() && (text.contains(name) || name.contains(text))) {
                found.add(service);
            }
        }
        return toArray(found);
    }

    /** The user's discharge follow-ups at the hospital, newest first. */
    private List<JsonObject> discharges(String userId, JsonObject biz) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject followUp : ofHospital("dischargeFollowUps", str(biz, "hospitalNo"))) {
            if (str(followUp, "userId").equals(userId)) {
                found.add(followUp);
            }
        }
        found.sort(Comparator.comparing((JsonObject f) -> str(f, "endDateTime")).reversed());
        return found;
    }

    /** The user's earliest follow-up visit at the hospital still to check in for (status 20), or null. */
    private JsonElement earliestVisitToCheckIn(String userId, String hospitalNo) {
        JsonObject earliest = null;
        for (JsonObject order : consultsOf(userId, "")) {
            if ("20".equals(str(order, "status")) && has(order, "furthConsultOrderId")
                    && (hospitalNo.isEmpty() || str(order, "hospitalNo").equals(hospitalNo))
                    && (earliest == null || str(order, "createTime").compareTo(str(earliest, "createTime")) < 0)) {
                earliest = order;
            }
        }
        if (earliest == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("furthConsultOrderId", str(earliest, "furthConsultOrderId"));
        visit.addProperty("dUserId", str(earliest, "doctorUserId"));
        visit.addProperty("sourceType", str(earliest, "sourceType"));
        visit.addProperty("arrivalVisitFlg", str(earliest, "arrivalVisitFlg"));
        return visit;
    }

    /**
     * A GET of the notice spider: /weobt/{app}/spider lists the notices {id, title, date, targetUrl},
     * /weobt/{app}/spider/{id} gives the notice with its content; null for another path.
     */
    JsonElement spider(String path) {
        String[] parts = path.split("/");
        if (parts.length < 4 || !"weobt".equals(parts[1]) || !appCode().equals(parts[2]) || !"spider".equals(parts[3])) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("notices")) {
            JsonObject notice = element.getAsJsonObject();
            if (parts.length > 4 && str(notice, "id").equals(parts[4])) {
                return notice;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "date", "targetUrl"}) {
                item.addProperty(key, str(notice, key));
            }
            list.add(item);
        }
        return parts.length > 4 ? null : list;
    }

    /** The private half of this build's share-link key (the app's ShareUrlBuilder holds the public half). */
    private static final String SHARE_KEY =
            "MIICoUMQQFDSOjslawvN8m1HGJFNDNXZQaIaxjTcJpUWNaVBPAgV2T9f3xTUUC84qi8BpVWZAq7/l3bt9tBWSfvEM2Q6rh+v"
            + "CDCSG/3iSw9xS96Oiw1kumXvuGk0l12elyl2P8KDOFqCU18Wq9DI2En/jMS6OfRnOcmCK1j8Z35jimaA8hHdKMvERM8NS3Ha"
            + "ZsP3cd0F4PtiDrappCEA2T67xao/FoBONPTUwQMItyAu8cI5YSzOPQlJzVoDOPY1RX/kVbb7R1Xb0dSVVuUFWIwLX/Wk2gJn"
            + "utbD//GD6nPSKHOiDnbgU8Rhka3PmtKzzXou6GoKMcelkMmpYc3+fx+4NPzqwVSkSoLKe8tEHDKVhwIlvGrLGrfZlhPFMnXL"
            + "lnXds/tE02ej7D83TjpFPIC9rr5Ra5h0Xx+PxNMqMma6AarK2H5PSAyRpupZSsB9be0dpzrYaJAknH/FBbetcM4LIqYd+z1e"
            + "JQmY4G1fpT1gUkKE76+HTl8dmUyciF2EtIE7WTQELOSXDEbtvAeV5wR7aJuTjFsI+4YK9mA2XXpPpHkSta3iwBX8UCiCMLgv"
            + "VC77JSFQMSMSnT0qp2jzZCZvZlgq3WUjAG4RT0jl/z3uSE8KlwpBQP++fAhFNX9WB7ZtRD9o31vnxXTfia/vuEPtLjHf7vmV"
            + "QQCfaSIenoLIMxsRrWpf16yGI6RPmgrdziOoZFsQ+GSobT1N8MfshsJfzayBfaiqfAcAf4dmOEuKsfYZ3Q60VCNMQbEHbaFr"
            + "muI8jIK8FTEo+aBYPCHJomcc13yPqOYZxjg0vABPdTtJttm63l6TSQMOehSISs1rUN7zNAEPOGMb+YDrFS==";

    /** Page visits the app uploaded (bury points), by the user each was recorded for. */
    private final Map<String, List<Map<String, Object>>> buryPoints = new HashMap<>();
    /** The payments started, each for an order; none is ever paid here. */
    private final List<JsonObject> payments = new ArrayList<>();

    /** Answers a multipart upload; null for an endpoint that takes none. */
    synchronized JsonObject answerUpload(String endpoint, Map<String, String> fields, Map<String, byte[]> files) {
        if (!"/log/appburyingpoint/appburyingpoint".equals(endpoint)) {
            return null;
        }
        if (!files.containsKey("dbFile") || !"0".equals(fields.get("zipFlag"))) {
            return fail(FAILED, "缺少埋点数据库");
        }
        try {
            for (Map<String, Object> row : buryPointRows(files.get("dbFile"))) {
                String userId = String.valueOf(row.get("user_id") == null ? "" : row.get("user_id"));
                buryPoints.computeIfAbsent(userId, k -> new ArrayList<>()).add(row);
            }
        } catch (IOException | SQLException e) {
            return fail(FAILED, "埋点数据库无法读取: " + e.getMessage());
        }
        return ok(new JsonPrimitive(true));
    }

    /** The rows of the "burypoint" table of an uploaded SQLite database, each as column name → value. */
    private static List<Map<String, Object>> buryPointRows(byte[] database) throws IOException, SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        File file = File.createTempFile("burypoint", ".db");
        try {
            Files.write(file.toPath(), database);
            try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
                 ResultSet found = connection.createStatement().executeQuery("SELECT * FROM burypoint")) {
                ResultSetMetaData columns = found.getMetaData();
                while (found.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= columns.getColumnCount(); i++) {
                        row.put(columns.getColumnName(i), found.getObject(i));
                    }
                    rows.add(row);
                }
            }
        } finally {
            file.delete();
        }
        return rows;
    }

    synchronized List<Map<String, Object>> buryPoints(String userId) {
        return new ArrayList<>(buryPoints.getOrDefault(userId, new ArrayList<>()));
    }

    /** The address of the platform's share pages, as the app asks for it (GET, no ticket). */
    JsonObject shareServer(String address) {
        return ok(new JsonPrimitive(address));
    }

    /**
     * Reads a share link's encrypted parameters ("params", RSA with the share-link key, URL-safe
     * Base64): a link that carries them must name the share it is recorded under.
     */
    private static void readShareLink(JsonObject share) {
        String url = str(share, "shareUrl");
        int at = url.indexOf("&params=");
        if (at < 0) {
            return;
        }
        String shareId = "";
        try {
            String value = url.substring(at + 8).split("&")[0];
            byte[] sealed = Base64.getUrlDecoder().decode(URLDecoder.decode(value, "UTF-8"));
            JsonObject params = JsonParser.parseString(PlatformServer.rsaDecrypt(SHARE_KEY, sealed)).getAsJsonObject();
            shareId = str(params, "shareId");
            share.add("shareParams", JsonParser.parseString(str(params, "bizContent")));
        } catch (Exception e) {
            throw new Refusal(FAILED, "分享链接无法读取");
        }
        if (!shareId.equals(str(share, "shareId"))) {
            throw new Refusal(FAILED, "分享链接与分享记录不符");
        }
    }

    /** The mobiles of the users who have bound the card of one of the user's patients (pid). */
    private JsonArray cardMobiles(String userId, JsonObject biz) {
        String pid = ownPatient(userId, biz);
        JsonObject card = null;
        for (JsonObject patient : patients) {
            if (str(patient, "pid").equals(pid)) {
                card = patient;
            }
        }
        Set<String> mobiles = new LinkedHashSet<>();
        for (JsonObject patient : patients) {
            if (str(patient, "cardNo").equals(str(card, "cardNo"))
                    && str(patient, "hospitalNoCode").equals(str(card, "hospitalNoCode"))) {
                mobiles.add(str(userById(str(patient, "userId")), "mobile"));
            }
        }
        JsonArray found = new JsonArray();
        for (String mobile : mobiles) {
            JsonObject phone = new JsonObject();
            phone.addProperty("mobile", mobile);
            found.add(phone);
        }
        return found;
    }

    /** Sets the evaluation state ("statue") of a visit of one of the user's patients. */
    private boolean updateRecord(String userId, JsonObject biz) {
        String pid = ownPatient(userId, biz);
        String visitId = required(biz, "visitId");
        for (JsonObject record : records) {
            if (str(record, "pid").equals(pid) && str(record, "visitId").equals(visitId)
                    && (str(biz, "hospitalNo").isEmpty() || str(record, "hospitalNo").equals(str(biz, "hospitalNo")))) {
                record.addProperty("statue", required(biz, "statue"));
                return true;
            }
        }
        throw new Refusal(FAILED, "就诊记录不存在");
    }

    /**
     * Starts a payment of an open order through the channel asked for (payway): the order info the
     * pay plugin takes, with the payment's ids. The payment stays unpaid.
     */
    private JsonObject payment(JsonObject order, JsonObject biz) {
        requireOpen(order);
        String orderId = has(order, "furthConsultOrderId") ? str(order, "furthConsultOrderId")
                : str(order, "consultBillId");
        JsonObject info = new JsonObject();
        info.addProperty("payId", "PAY" + String.format("%04d", payments.size() + 1));
        info.addProperty("payOrderChannelId", "CH" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        info.addProperty("requestOrderId", orderId);
        JsonObject request = new JsonObject();
        request.addProperty("orderId", orderId);
        request.addProperty("payId", str(info, "payId"));
        request.addProperty("amount", str(order, "payAmount"));
        request.addProperty("payway", str(biz, "payway"));
        request.addProperty("tradeType", str(biz, "wechatTradeType"));
        info.addProperty("orderInfo", request.toString());
        JsonObject kept = info.deepCopy();
        kept.addProperty("payStatus", "0");
        payments.add(kept);
        order.addProperty("payStatus", "0");
        return info;
    }

    static final String WECHAT_UNBOUND = "70";
    static final String PHONE_REGISTERED = "1704";

    /**
     * The seed's DICOM series of an image accession (hospitalNo, imageAccNo) of one of the user's
     * report documents; only the series asked for when one is given.
     */
    private List<JsonObject> dcmSeries(String userId, JsonObject biz, String serialId) {
        String accession = required(biz, "imageAccNo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject series : seriesOf(userId, required(biz, "hospitalNo"))) {
            if (str(series, "imageAccNo").equals(accession) && (serialId == null || str(series, "serialId").equals(serialId))) {
                found.add(series);
            }
        }
        if (found.isEmpty()) {
            throw new Refusal(FAILED, "暂无影像资料");
        }
        return found;
    }

    /** Each series as {serialId, thumbnailRowkey}: its first image stands for it. */
    private static JsonArray dcmGroups(List<JsonObject> seriesList) {
        JsonArray groups = new JsonArray();
        for (JsonObject series : seriesList) {
            JsonObject group = new JsonObject();
            group.addProperty("serialId", str(series, "serialId"));
            group.addProperty("thumbnailRowkey", str(series.getAsJsonArray("images").get(0).getAsJsonObject(), "imgRowkey"));
            groups.add(group);
        }
        return groups;
    }

    /** The DICOM files of a series: one file holding the series' images and its tags. */
    private static JsonArray dcmFiles(JsonObject series) {
        JsonObject file = new JsonObject();
        JsonArray images = new JsonArray();
        for (JsonElement image : series.getAsJsonArray("images")) {
            JsonObject img = new JsonObject();
            img.addProperty("imgRowkey", str(image.getAsJsonObject(), "imgRowkey"));
            images.add(img);
        }
        file.add("dcmImgs", images);
        file.add("tags", series.get("tags"));
        JsonArray files = new JsonArray();
        files.add(file);
        return files;
    }

    /** An image of the user's series at the hospital, as {reportValue: the image's bytes in base64}. */
    private JsonObject dcmStream(String userId, String hospitalNo, String rowKey) {
        for (JsonObject series : seriesOf(userId, hospitalNo)) {
            for (JsonElement image : series.getAsJsonArray("images")) {
                if (str(image.getAsJsonObject(), "imgRowkey").equals(rowKey)) {
                    JsonObject stream = new JsonObject();
                    stream.addProperty("reportValue", str(image.getAsJsonObject(), "stream"));
                    return stream;
                }
            }
        }
        throw new Refusal(FAILED, "影像不存在");
    }

    /** The seed's DICOM series whose accession belongs to a report document of the user's patients. */
    private List<JsonObject> seriesOf(String userId, String hospitalNo) {
        Set<String> accessions = new HashSet<>();
        for (JsonObject patient : patientsOf(userId, "")) {
            for (JsonElement doc : seed.getAsJsonArray("docs")) {
                if (str(doc.getAsJsonObject(), "pid").equals(str(patient, "pid"))
                        && str(doc.getAsJsonObject(), "hospitalNo").equals(hospitalNo)) {
                    accessions.add(str(doc.getAsJsonObject(), "imageAccNo"));
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement series : seed.getAsJsonArray("dcmSeries")) {
            if (str(series.getAsJsonObject(), "hospitalNo").equals(hospitalNo)
                    && accessions.contains(str(series.getAsJsonObject(), "imageAccNo"))) {
                found.add(series.getAsJsonObject());
            }
        }
        return found;
    }

    /** The medication guide settings of the first hospital of hospitalNoList that has them. */
    private JsonObject drugConfig(JsonObject biz) {
        if (biz.has("hospitalNoList") && biz.get("hospitalNoList").isJsonArray()) {
            for (JsonElement hospitalNo : biz.getAsJsonArray("hospitalNoList")) {
                for (JsonElement config : seed.getAsJsonArray("drugInstructConfigs")) {
                    if (str(config.getAsJsonObject(), "hospitalNo").equals(hospitalNo.getAsString())) {
                        return config.getAsJsonObject();
                    }
                }
            }
        }
        throw new Refusal(FAILED, "院区未配置用药指导");
    }

    /**
     * WeChat sign-in: operationType 1 signs in the user the WeChat account (openid) is bound to
     * (WECHAT_UNBOUND when none is); otherwise the mobile with its SMS code (type 8) is bound to the
     * account and signed in, registered first with the password when it is new.
     */
    private JsonObject weChatLogin(JsonObject biz) {
        String openid = required(biz, "openid");
        if ("1".equals(str(biz, "operationType"))) {
            for (JsonObject user : users) {
                if (openid.equals(str(user, "openid"))) {
                    return userAnswer(user, openSession(user));
                }
            }
            throw new Refusal(WECHAT_UNBOUND, "该微信尚未绑定手机号");
        }
        String mobile = required(biz, "mobile");
        JsonObject user = userByMobile(mobile);
        String password = user == null ? required(biz, "password") : null;
        useCode(mobile, "8", required(biz, "code"));
        if (user == null) {
            user = newUser(mobile, password);
        }
        user.addProperty("openid", openid);
        user.addProperty("unionid", str(biz, "unionid"));
        return userAnswer(user, openSession(user));
    }

    /**
     * Chat records as the Tencent IM group history gives them (chatType 2): the content a list of
     * message elements {MsgType, MsgContent}, a text as TIMTextElem {Text}, any other message as
     * TIMCustomElem whose Data is the record's content object ({content} read as JSON when it holds
     * JSON, as the custom messages carry it).
     */
    private static JsonArray timGroupShaped(JsonArray page) {
        JsonArray shaped = new JsonArray();
        for (JsonElement item : page) {
            JsonObject record = item.getAsJsonObject().deepCopy();
            JsonObject content = JsonParser.parseString(str(record, "content")).getAsJsonObject();
            JsonObject element = new JsonObject();
            JsonObject elementContent = new JsonObject();
            if ("RC:TxtMsg".equals(str(record, "objectName"))) {
                element.addProperty("MsgType", "TIMTextElem");
                elementContent.addProperty("Text", str(content, "content"));
            } else {
                element.addProperty("MsgType", "TIMCustomElem");
                String inner = str(content, "content").trim();
                elementContent.add("Data", inner.startsWith("{") ? JsonParser.parseString(inner) : content);
            }
            element.add("MsgContent", elementContent);
            JsonArray elements = new JsonArray();
            elements.add(element);
            record.addProperty("content", elements.toString());
            shaped.add(record);
        }
        return shaped;
    }

    /**
     * A waiting quick consult's place in the queue: the waiting (status 1) orders of its service
     * made before it, by any user, and the time they take at the seed's minutes per consult.
     */
    private JsonObject waitCountAndTime(JsonObject order) {
        if (!"1".equals(str(order, "status"))) {
            throw new Refusal(FAILED, "当前订单不在等待中");
        }
        int ahead = 0;
        for (JsonObject other : orders) {
            if (other != order && "1".equals(str(other, "status"))
                    && str(other, "serviceCode").equals(str(order, "serviceCode"))
                    && str(other, "createTime").compareTo(str(order, "createTime")) < 0) {
                ahead++;
            }
        }
        JsonObject wait = new JsonObject();
        wait.addProperty("waitingCount", String.valueOf(ahead));
        wait.addProperty("waitingTime", ahead * number(seed, "quickConsultMinutes", 0) + "分钟");
        return wait;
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
