/*
 * Runs PlatformServer on a free local port and drives it with envelopes built by RequestParams2.
 * post sends an envelope over HttpURLConnection to the endpoint path with the endpoint's
 * api-version. call sends one through OkGo, converts the answer with a ResponseConverter subclass
 * and blocks for the result. queryCall sends the older query-string form without a body. Each test
 * signs in with signIn, which keeps the returned ticket in PreferenceStore so later envelopes
 * carry it; switching users is just another signIn. The tests check that orders, messages, shares,
 * consents and report documents are limited to the signed-in user, and that changes such as
 * cancel, read or delete are seen by later calls to the same server, which setUp creates fresh for
 * each test.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landatro.mobilemrb.qcloud.bean.HistoryNetReV;
import com.landatro.mobilemrb.rcloud.model.HistoryMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.RemoteOrderVo;
import com.landatro.mobilemrb.rcloud.model.visitmodel.FurthConsult;
import com.landatro.mobilemrb.ui.main.home.member.bean.PageInfoOfpatientHospital;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.ui.main.news.bean.PageInfoOfpatientNews;
import com.landatro.mociremrb.bean.DiagnosisInfo;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.ReportType;
import com.landatro.mociremrb.bean.ShareRecord;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The stand-in platform answers envelopes built by the app's RequestParams2 and refuses forged ones;
 * the IM, consult, message and share calls go through the app's OkGo chain and ResponseConverter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformServerTest {

    private PlatformServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // The test runs under a plain Application, so the framework's static context is assigned
        // here before PreferenceStore and OkGo are used.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // An empty ticket starts every test signed out.
        PreferenceStore.getInstance().put("ticket", "");
        // Selects the default key set; the first test switches it, and setUp restores it before
        // the next test.
        H5Bridge.initKeys("");
        server = new PlatformServer();
        // start(0) returns the port the server chose. Endpoint paths are appended after
        // /patientapi.
        base = "http://127.0.0.1:" + server.start(0) + "/patientapi";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * endpoint holds a path and an api-version, as ApiEndpoints' constants supply them.
     */
    private JsonObject post(String[] endpoint, JSONObject envelope) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + endpoint[0]).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("api-version", endpoint[1]);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the whole response body a single token. An empty body
            // would make next() throw.
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void signedLoginOpensASessionForTheUsersPatients() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("mobile", "13800000000");
        // The password goes out as Platform.md5 of the plain text, never as the plain text.
        login.put("password", Platform.md5("demo1234"));
        JsonObject answer = post(ApiEndpoints.login, RequestParams2.buildSignedJson(login));
        assertEquals("0", answer.get("errCode").getAsString());
        // Stored where RequestParams2 reads the ticket, so the next envelope carries the new
        // session.
        PreferenceStore.getInstance().put("ticket", answer.getAsJsonObject("data").get("ticket").getAsString());

        // After the page list the app signs with the key set that privateKeySwitch names.
        H5Bridge.initKeys("1");
        Map<String, Object> query = new HashMap<>();
        query.put("userId", "U0001");
        query.put("hospitalNo", "H0001");
        // The server accepts envelopes signed with key set "1" as well as with the default set.
        answer = post(ApiEndpoints.queryPatientInfoList, RequestParams2.buildEncryptedJson(query));
        assertEquals("0", answer.get("errCode").getAsString());
        assertEquals("P0001", answer.getAsJsonArray("data").get(0).getAsJsonObject().get("pid").getAsString());

        JSONObject forged = RequestParams2.buildEncryptedJson(query);
        // Changing the timestamp after signing makes the signed text differ, so the server answers
        // errCode 3.
        forged.put("timestamp", "1");
        assertEquals("3", post(ApiEndpoints.queryPatientInfoList, forged).get("errCode").getAsString());

        // A ticket the server never issued gives errCode 44, the code that ends the session in the
        // app.
        PreferenceStore.getInstance().put("ticket", "unknown");
        answer = post(ApiEndpoints.queryPatientInfoList, RequestParams2.buildEncryptedJson(query));
        assertEquals("44", answer.get("errCode").getAsString());
    }

    /** Signs in through the login endpoint and keeps the ticket where RequestParams2 reads it. */
    private void signIn(String mobile, String password) throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("mobile", mobile);
        login.put("password", Platform.md5(password));
        JsonObject answer = post(ApiEndpoints.login, RequestParams2.buildSignedJson(login));
        // The answer is not checked; if it has no data object, this line fails with an exception.
        PreferenceStore.getInstance().put("ticket", answer.getAsJsonObject("data").get("ticket").getAsString());
    }

    /** One call as the app makes it: signed envelope, api-version header, parsed by ResponseConverter. */
    private <T> BaseModel<T> call(String[] endpoint, String version, Map<String, Object> biz,
                                  ResponseConverter<BaseModel<T>> converter) {
        // call takes the api-version as its own argument and uses only the path from endpoint.
        // blockingFirst makes the call synchronous and rethrows any error from the OkGo chain.
        return OkGo.<BaseModel<T>>post(base + endpoint[0])
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(biz))
                .converter(converter)
                .adapt(new ObservableBody<BaseModel<T>>())
                .blockingFirst();
    }

    /**
     * Arguments alternate name and value, so params("pageNo", 1) gives {pageNo=1} and no arguments
     * give an empty map. A name that is not a String throws ClassCastException, and an odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void consultOrdersAreTheUsersAndChangeStateOnReportAndCancel() throws Exception {
        signIn("13800000000", "demo1234");
        BaseModel<com.alibaba.fastjson.JSONObject> page = call(ApiEndpoints.getConsultPageByUserId, "2.0.0",
                params("userId", "U0001", "serviceCode", "10164", "pageNo", 1, "pageSize", 50),
                new ResponseConverter<BaseModel<com.alibaba.fastjson.JSONObject>>() {});
        // The page comes back as a fastjson object; its list is serialized again and parsed into
        // MyConsult.
        List<MyConsult> consults = JSON.parseArray(JSON.toJSONString(page.getData().get("list")), MyConsult.class);
        assertEquals("F0001", consults.get(0).getConsultBillId());
        assertEquals("李医生", consults.get(0).getDoctorUserName());

        Map<String, Object> order = params("furthConsultOrderId", "F0001", "userId", "U0001");
        // After the report the order has 2 notices left, none waiting, and detail status "30".
        assertEquals("0", call(ApiEndpoints.furthConsultReport, "2.0.0", order,
                new ResponseConverter<BaseModel<String>>() {}).getErrCode());
        BaseModel<FurthConsult> count = call(ApiEndpoints.getSurplusNoticesCount, "2.0.0", order,
                new ResponseConverter<BaseModel<FurthConsult>>() {});
        assertEquals(2, count.getData().getSurplusNotices());
        assertEquals(0, count.getData().getWaitCount());
        assertEquals("30", call(ApiEndpoints.getEasyVisitDetail, "2.0.0", order,
                new ResponseConverter<BaseModel<MyConsult>>() {}).getData().getStatus());
        ResponseConverter<BaseModel<List<IndexMsgVo>>> cards = new ResponseConverter<BaseModel<List<IndexMsgVo>>>() {};
        // For hospital H0001 the second index card is this consult order, shown as waiting.
        List<IndexMsgVo> open = call(ApiEndpoints.getIndexMsg, "2.0.1", params("hospitalNo", "H0001"), cards).getData();
        assertEquals("F0001", open.get(1).getObjectId());
        assertEquals("等待中", open.get(1).getStatusStr());

        // Another user neither sees nor cancels the order.
        signIn("13900000000", "demo5678");
        // The other user's cancel gets errCode 1, and that user's consult page is empty.
        assertEquals("1", call(ApiEndpoints.cancelConsultAtPayment, "2.0.2", order,
                new ResponseConverter<BaseModel<Boolean>>() {}).getErrCode());
        page = call(ApiEndpoints.getConsultPageByUserId, "2.0.0", params("pageNo", 1),
                new ResponseConverter<BaseModel<com.alibaba.fastjson.JSONObject>>() {});
        assertEquals(0, page.getData().getIntValue("total"));

        signIn("13800000000", "demo1234");
        // The owner's cancel returns true and moves the order to status "-520". It then drops out
        // of the index cards, leaving the remote visit RV0001 first, and a further report is
        // refused with errCode 1.
        assertTrue(call(ApiEndpoints.cancelConsultAtPayment, "2.0.2", order,
                new ResponseConverter<BaseModel<Boolean>>() {}).getData());
        assertEquals("-520", call(ApiEndpoints.getEasyVisitDetail, "2.0.0", order,
                new ResponseConverter<BaseModel<MyConsult>>() {}).getData().getStatus());
        open = call(ApiEndpoints.getIndexMsg, "2.0.1", params("hospitalNo", ""), cards).getData();
        assertEquals(2, open.size());
        assertEquals("RV0001", open.get(0).getObjectId());
        assertEquals("1", call(ApiEndpoints.furthConsultReport, "2.0.0", order,
                new ResponseConverter<BaseModel<String>>() {}).getErrCode());

        Map<String, Object> visit = params("remoteOrderId", "RV0001", "appType", "1");
        ResponseConverter<BaseModel<RemoteOrderVo>> remote = new ResponseConverter<BaseModel<RemoteOrderVo>>() {};
        assertEquals("外科一病区", call(ApiEndpoints.remoteVisitOrderInfo, "2.0.0", visit, remote).getData().getWardName());
        // Cancelling the remote visit returns the order with status "-500".
        assertEquals("-500", call(ApiEndpoints.cancelRemoteOrder, "2.0.0", visit, remote).getData().getStatus());
    }

    @Test
    public void imTokensAndChatHistoryOfTheUsersOrder() throws Exception {
        signIn("13800000000", "demo1234");
        String token = call(ApiEndpoints.getRongCloudToken, "2.0.0", params("userId", "U0001", "name", "张三"),
                new ResponseConverter<BaseModel<String>>() {}).getData();
        // The IM token comes as a JSON string inside data, and the token starts with the user id
        // and '@'.
        assertTrue(new JSONObject(token).getString("token").startsWith("U0001@"));
        assertFalse(call(ApiEndpoints.getTencentUserSig, "2.0.0", params("appCode", "02110005_1", "userId", "U0001"),
                new ResponseConverter<BaseModel<String>>() {}).getData().isEmpty());

        Map<String, Object> query = params("objectId", "F0001", "messageSize", 20, "messageTime", "");
        HistoryNetReV history = call(ApiEndpoints.selectPhysicianAppHistoryMsgs2, "2.0.1", query,
                new ResponseConverter<BaseModel<HistoryNetReV>>() {}).getData();
        assertEquals("M0002", history.getRongcloudMessageHistoryVos().get(0).getMsgUid());
        // The first page's newest message is M0002. Sending its timestamp as messageTime returns
        // one message on the next call.
        query.put("messageTime", history.getRongcloudMessageHistoryVos().get(0).getMsgTimestamp());
        history = call(ApiEndpoints.selectPhysicianAppHistoryMsgs2, "2.0.1", query,
                new ResponseConverter<BaseModel<HistoryNetReV>>() {}).getData();
        assertEquals(1, history.getRongcloudMessageHistoryVos().size());
        // One of the two messages is the patient's: one of the 20 allowed is used.
        Map<String, Object> remain = call(ApiEndpoints.queryRemainTimeAndNumbers, "2.0.0",
                params("consultBillId", "F0001"), new ResponseConverter<BaseModel<Map<String, Object>>>() {}).getData();
        assertEquals("1", remain.get("currentNum"));
        assertEquals("20", remain.get("msgLimit"));
        // Reaching the limit ends the consult, which may then be rated once.
        Map<String, Object> limit = params("consultBillId", "F0001", "upperLimitType", "2");
        ResponseConverter<BaseModel<String>> text = new ResponseConverter<BaseModel<String>>() {};
        assertEquals("false", call(ApiEndpoints.isOpenEvaluate, "2.0.0", limit, text).getData());
        // Only the effect matters: after this call rating opens, and after one vote it closes
        // again.
        call(ApiEndpoints.updateStatusByUpperLimit, "2.0.0", limit, text);
        assertEquals("true", call(ApiEndpoints.isOpenEvaluate, "2.0.0", limit, text).getData());
        assertEquals("true", call(ApiEndpoints.getEvaluateShow, "2.0.0", params("hospitalNo", "H0001"),
                text).getData());
        assertEquals("0", call(ApiEndpoints.saveConsultVote, "2.0.0", params("consultBillId", "F0001", "score", 5),
                text).getErrCode());
        assertEquals("false", call(ApiEndpoints.isOpenEvaluate, "2.0.0", limit, text).getData());
        // Without chatType the furthconsult history is the bare list, as the RongCloud conversation reads it.
        List<HistoryMessage> list = call(ApiEndpoints.historyMessage, "2.0.0",
                params("objectId", "F0001", "messageSize", "20"),
                new ResponseConverter<BaseModel<List<HistoryMessage>>>() {}).getData();
        assertEquals(2, list.size());
    }

    @Test
    public void messagesSharesAndConsentsAreTheUsers() throws Exception {
        signIn("13800000000", "demo1234");
        BaseModel<PageInfoOfpatientNews> page = call(ApiEndpoints.queryMessageByPage, "2.0.0",
                params("pageNum", 1, "pageSize", 10, "userId", "U0001"),
                new ResponseConverter<BaseModel<PageInfoOfpatientNews>>() {});
        assertEquals(2, page.getData().getTotal());
        assertEquals("N0001", page.getData().getList().get(0).getMessageId());
        // The hospital's offline messages are fetched once.
        ResponseConverter<BaseModel<Boolean>> fetched = new ResponseConverter<BaseModel<Boolean>>() {};
        // The first fetch reports true and the second false, since the offline messages were
        // already taken.
        assertTrue(call(ApiEndpoints.getSupplementOffline, "2.0.2", params("hospitalNo", "H0001"), fetched).getData());
        assertFalse(call(ApiEndpoints.getSupplementOffline, "2.0.2", params("hospitalNo", "H0001"), fetched).getData());
        ResponseConverter<BaseModel<List<MessageVo>>> titles = new ResponseConverter<BaseModel<List<MessageVo>>>() {};
        assertEquals("1", call(ApiEndpoints.listMessageTitles, "2.0.0", params(),
                titles).getData().get(0).getNewCount());
        // Marking N0001 read drops the first title's new count from "1" to "0".
        call(ApiEndpoints.updateMessage, "2.0.0", params("messageId", "N0001"),
                new ResponseConverter<BaseModel<Boolean>>() {});
        assertEquals("0", call(ApiEndpoints.listMessageTitles, "2.0.0", params(),
                titles).getData().get(0).getNewCount());
        // The delete names N0003, which belongs to the other user; only this user's messages go,
        // as the last check in the test shows.
        call(ApiEndpoints.deleteMoreMessages, "2.0.0", params("ids", Arrays.asList("N0002", "N0003", "N0004")),
                new ResponseConverter<BaseModel<Boolean>>() {});
        // One message title is left after the delete.
        assertEquals(1, call(ApiEndpoints.listMessageTitles, "2.0.0", params(), titles).getData().size());

        ResponseConverter<BaseModel<List<ShareRecord>>> shares =
                new ResponseConverter<BaseModel<List<ShareRecord>>>() {};
        assertEquals("S0001", call(ApiEndpoints.getShareReports, "2.0.0", params("pid", ""),
                shares).getData().get(0).getShareId());
        // Stopping share S0001 empties the share list.
        call(ApiEndpoints.stopShareReport, "2.0.1", params("shareId", "S0001"),
                new ResponseConverter<BaseModel<String>>() {});
        assertTrue(call(ApiEndpoints.getShareReports, "2.0.0", params("pid", ""), shares).getData().isEmpty());

        // The mine tab's red points: an agreement stays unread until the user confirms its template.
        Map<String, Object> codes = params("templateCodes", Arrays.asList("10133_1", "10133_2"));
        ResponseConverter<BaseModel<Map<String, Boolean>>> read =
                new ResponseConverter<BaseModel<Map<String, Boolean>>>() {};
        // The answer maps each template code to whether it has been read.
        assertFalse(call(ApiEndpoints.isReadInformed, "4.0.0", codes, read).getData().get("10133_1"));
        // Confirming template T0001 marks code 10133_1 read, while 10133_2 stays unread.
        call(ApiEndpoints.confirmInformed, "2.0.0", params("templateId", "T0001"),
                new ResponseConverter<BaseModel<String>>() {});
        Map<String, Boolean> redPoints = call(ApiEndpoints.isReadInformed, "4.0.0", codes, read).getData();
        assertTrue(redPoints.get("10133_1"));
        assertFalse(redPoints.get("10133_2"));

        // The other user's message N0003 outlived the first user's delete.
        signIn("13900000000", "demo5678");
        assertEquals("N0003", call(ApiEndpoints.queryMessageByPage, "2.0.0", params("pageNum", 1),
                new ResponseConverter<BaseModel<PageInfoOfpatientNews>>() {})
                .getData().getList().get(0).getMessageId());
    }

    @Test
    public void reportDocumentsAndHospitalsOfferingAService() throws Exception {
        signIn("13800000000", "demo1234");
        Map<String, Object> query = params("pid", "P0001", "pageNum", 1, "pageSize", 20);
        List<ReportType> types = call(ApiEndpoints.queryReportTypeView, "2.0.0", query,
                new ResponseConverter<BaseModel<List<ReportType>>>() {}).getData();
        assertEquals(2, types.size());
        // Filtering by the first report type leaves one document of that type.
        query.put("reportTypes", Arrays.asList(types.get(0).getReportType()));
        PageInfoOfDocIndex docs = call(ApiEndpoints.queryDocIndexPage, "2.0.1", query,
                new ResponseConverter<BaseModel<PageInfoOfDocIndex>>() {}).getData();
        assertEquals(1, docs.getTotal());
        assertEquals(types.get(0).getReportType(), docs.getList().get(0).getReportType());
        List<DiagnosisInfo> diagnoses = call(ApiEndpoints.diagnosisList, "4.0.0", params("pid", "P0001", "count", "5"),
                new ResponseConverter<BaseModel<List<DiagnosisInfo>>>() {}).getData();
        assertEquals(2, diagnoses.size());

        signIn("13900000000", "demo5678");
        // The other user gets errCode 1 both for P0001's documents and for making P0001 their
        // default patient.
        assertEquals("1", call(ApiEndpoints.queryDocIndexPage, "2.0.1", query,
                new ResponseConverter<BaseModel<PageInfoOfDocIndex>>() {}).getErrCode());
        assertEquals("1", call(ApiEndpoints.editDefaultPatient, "2.0.0", params("pid", "P0001", "isDefault", "1"),
                new ResponseConverter<BaseModel<Boolean>>() {}).getErrCode());
        ResponseConverter<BaseModel<PageInfoOfpatientHospital>> hospitals =
                new ResponseConverter<BaseModel<PageInfoOfpatientHospital>>() {};
        // Service 10164 is offered by H0001, and no hospital offers 10126; the per-hospital check
        // below agrees.
        assertEquals("H0001", call(ApiEndpoints.queryHospitalInfoByServiceCode, "2.0.0", params("serviceCode", "10164"),
                hospitals).getData().getList().get(0).getHospitalNo());
        assertTrue(call(ApiEndpoints.queryHospitalInfoByServiceCode, "2.0.0", params("serviceCode", "10126"),
                hospitals).getData().getList().isEmpty());
        ResponseConverter<BaseModel<Boolean>> check = new ResponseConverter<BaseModel<Boolean>>() {};
        assertTrue(call(ApiEndpoints.checkHospitalAppService, "2.0.0",
                params("hospitalNo", "H0001", "serviceCode", "10164"), check).getData());
        assertFalse(call(ApiEndpoints.checkHospitalAppService, "2.0.0",
                params("hospitalNo", "H0001", "serviceCode", "10126"), check).getData());
    }

    /** A call of the older request helpers: unsigned, app, ticket and parameters in the query string. */
    private JsonObject queryCall(String method, String path, String parameters) throws Exception {
        String ticket = PreferenceStore.getInstance().getString("ticket", "");
        // The ticket is read at call time. parameters is appended as given, not URL-encoded, so
        // values must not contain characters that need encoding.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path
                + "?app=02110005_1&plat=AD&format=json&ticket="
                + ticket + "&" + parameters).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void olderConsultCallsActForTheQueryTicketsUser() throws Exception {
        signIn("13800000000", "demo1234");
        // A cancel through the older path moves the order to status "-500", which the signed
        // detail call then shows.
        assertEquals("0", queryCall("POST", "/consult/order/cancelconsult",
                "consultBillId=F0001&reason=x").get("errCode").getAsString());
        assertEquals("-500", call(ApiEndpoints.getEasyVisitDetail, "2.0.0", params("furthConsultOrderId", "F0001"),
                new ResponseConverter<BaseModel<MyConsult>>() {}).getData().getStatus());
        // The older history call returns the bare array, both messages of the order.
        assertEquals(2, queryCall("GET", "/consult/physician/selectapphistorymsgs",
                "objectId=F0001&messageSize=20&messageTime=")
                .getAsJsonArray("data").size());

        // An unknown ticket gives errCode 44 on the older path too.
        PreferenceStore.getInstance().put("ticket", "unknown");
        assertEquals("44", queryCall("GET", "/consult/order/isopenevaluate",
                "consultBillId=F0001").get("errCode").getAsString());
    }
}
