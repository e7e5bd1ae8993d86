package server;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** The stand-in platform answers envelopes built by the app's RequestParams2 and refuses forged ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformServerTest {

    private PlatformServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance().put("ticket", "");
        H5Bridge.initKeys("");
        server = new PlatformServer();
        base = "http://127.0.0.1:" + server.start(0) + "/patientapi";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String[] endpoint, JSONObject envelope) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + endpoint[0]).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("api-version", endpoint[1]);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void signedLoginOpensASessionForTheUsersPatients() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("loginType", "1");
        login.put("mobile", "13800000000");
        login.put("password", Platform.md5("demo1234"));
        JsonObject answer = post(ApiEndpoints.login, RequestParams2.buildSignedJson(login));
        assertEquals("0", answer.get("errCode").getAsString());
        PreferenceStore.getInstance().put("ticket", answer.getAsJsonObject("data").get("ticket").getAsString());

        // After the page list the app signs with the key set that privateKeySwitch names.
        H5Bridge.initKeys("1");
        Map<String, Object> query = new HashMap<>();
        query.put("userId", "U0001");
        query.put("hospitalNo", "H0001");
        answer = post(ApiEndpoints.queryPatientInfoList, RequestParams2.buildEncryptedJson(query));
        assertEquals("0", answer.get("errCode").getAsString());
        assertEquals("P0001", answer.getAsJsonArray("data").get(0).getAsJsonObject().get("pid").getAsString());

        JSONObject forged = RequestParams2.buildEncryptedJson(query);
        forged.put("timestamp", "1");
        assertEquals("3", post(ApiEndpoints.queryPatientInfoList, forged).get("errCode").getAsString());

        PreferenceStore.getInstance().put("ticket", "unknown");
        answer = post(ApiEndpoints.queryPatientInfoList, RequestParams2.buildEncryptedJson(query));
        assertEquals("44", answer.get("errCode").getAsString());
    }
}
