/*
 * Checks how ResponseConverter and BaseObserver handle server answers. convert builds an OkHttp
 * Response with a given HTTP code, status message and JSON body, then passes it through an
 * anonymous ResponseConverter subclass whose type argument fixes the target as BaseModel<User>.
 * errCode 0 yields data, errCode 52 comes back as a model flagged no-patient, and HTTP 403 comes
 * back flagged forbidden, with the observer showing the status message as a toast. errCodes 44, 45
 * and 58 make the converter throw AppException; the observer then starts the login screen, clears
 * the ticket and shows errMsg. setUp stores a ticket and a user with a mobile number, so the
 * session-end path has a ticket to clear and a phone to pass on.
 */
package com.landatro.mociremrb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.CryptoHelper;
import com.landatro.mociremrb.common.rx.AppException;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** How the server's answers are classed: success, refusals, and the codes that end the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApplication.class)
public class SessionErrorTest {

    private Activity activity;

    @Before
    public void setUp() {
        // BaseObserver needs an Activity, and that activity's shadow records the login intent it
        // starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStore.getInstance().put("ticket", "T-123");
        // This mobile is what the login intent carries, in encrypted form.
        BusinessApplication.setUser(new Gson().fromJson("{\"userId\":\"u1\",\"mobile\":\"13800001111\"}", User.class));
    }

    private static BaseModel<User> convert(int code, String message, String json) throws Throwable {
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/patientapi/patientuser/user/ticket").build())
                .protocol(Protocol.HTTP_1_1).code(code).message(message)
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        // The empty braces create an anonymous subclass. Its generic supertype, BaseModel<User>,
        // stays readable through reflection at runtime, which a plain instance would not allow.
        return new ResponseConverter<BaseModel<User>>() {
        }.convertResponse(response);
    }

    private BaseObserver<BaseModel<User>> observer() {
        return new BaseObserver<BaseModel<User>>(activity) {
        };
    }

    @Test
    public void answersAreClassedByErrCode() throws Throwable {
        // errCode is a string here and a number in the no-patient answer; both forms are accepted.
        BaseModel<User> ok = convert(200, "OK", "{\"errCode\":\"0\",\"errMsg\":\"\",\"data\":{\"userId\":\"u7\",\"ticket\":\"T-9\"}}");
        assertTrue(ok.isDataRight());
        assertEquals("T-9", ok.getData().getTicket());

        BaseModel<User> noPatient = convert(200, "OK", "{\"errCode\":52,\"errMsg\":\"no patient\"}");
        assertFalse(noPatient.isDataRight());
        assertTrue("handed to the caller, not thrown", noPatient.isNoPatient());

        // A 403 with an empty body is not thrown. The toast shows "proxy on", the HTTP status
        // message, because the body has no errMsg.
        BaseModel<User> refused = convert(403, "proxy on", "{}");
        assertTrue(refused.isForbiddenAccess());
        observer().onNext(refused);
        assertEquals("proxy on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndedSessionSendsTheUserToLogin() throws Throwable {
        // Every code must take the same path: thrown by the converter, then handled by the
        // observer.
        for (String code : new String[]{"44", "45", "58"}) {
            try {
                convert(200, "OK", "{\"errCode\":\"" + code + "\",\"errMsg\":\"please sign in again\"}");
                // Reached only if convert returns normally, which would mean the code did not end
                // the session.
                fail("errCode " + code + " ends the session");
            } catch (AppException e) {
                observer().onError(e);
            }
            // Runs the work posted to the main thread, so the activity start and the toast exist
            // before they are checked.
            ShadowLooper.idleMainLooper();
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.landatro.mobilemrb.ui.login.LoginActivity", login.getComponent().getClassName());
            // The phone extra is CryptoHelper ciphertext; decrypting it gives back the stored
            // mobile.
            assertEquals("13800001111", CryptoHelper.getInstance().decrypt(login.getStringExtra("phone")));
            // The session end leaves the stored ticket empty.
            assertEquals("", PreferenceStore.getInstance().getString("ticket", ""));
            assertEquals("please sign in again", ShadowToast.getTextOfLatestToast());
            // Sets a user with the same mobile before the next code, so every pass can check the
            // phone extra.
            BusinessApplication.setUser(new Gson().fromJson("{\"mobile\":\"13800001111\"}", User.class));
        }
    }
}
