/*
 * An Application subclass that keeps session state in static fields and configures the shared OkGo
 * HTTP client once at startup. The getters for user and patients fall back to AppCache when memory
 * is empty. setPatients also writes to the cache, while setUser, setToken, setUserId and
 * setSessionKey change memory only. initHttpClient, called from onCreate, installs the OkHttp
 * client, the common headers and a retry count of 3, so OkGo requests depend on it having run.
 */
package com.landatro.mociremrb;

import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.client.HttpClientHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.LogUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description:     业务模块Application
 **/

public class BusinessApplication extends BaseApplication {

    /**
     * An empty list is treated as not loaded, and getPatients then reloads it from AppCache.
     */
    static List<Patient> patients = new ArrayList<>();
    static User currentUser;
    /**
     * Defaults to 0 and is never checked against the size of patients.
     */
    static int selectedPatientIndex;
    static String token;
    static String userId;
    static String sessionKey;

    public static boolean disableSpecialPlatform = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initHttpClient();
    }

    public static void setToken(String token_) {
        token = token_;
    }

    public static void setUserId(String userId_) {
        userId = userId_;
    }

    public static String getToken() {
        return token;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey) {
        BusinessApplication.sessionKey = sessionKey;
    }

    public static User getCurrentUser() {
        // Never returns null: it tries memory, then AppCache, then a new empty User. Once any
        // non-null user is held, including that empty one, the cache is not read again until
        // setUser replaces it.
        if (currentUser == null) {
            currentUser = AppCache.getInstance().getCurrentUser();
        }
        if (currentUser == null) {
            currentUser = new User();
        }
        return currentUser;
    }

    public static void setUser(User user) {
        currentUser = user;
    }

    public static List<Patient> getPatients() {
        // Reloads from AppCache only when the in-memory list is empty. If the cache is empty too,
        // a fresh list is used.
        if (AppUtils.isListEmpty(patients)) {
            patients = AppCache.getInstance().getPatients();
            if (AppUtils.isListEmpty(patients)) {
                patients = new ArrayList<>();
            }
        }
        return patients;
    }

    public static void setPatients(List<Patient> patients_) {
        patients = patients_;
        // The same list reference is kept in memory and handed to the cache.
        AppCache.getInstance().savePatients(patients);
    }

    public static void setSelectedPatientIndex(int selectedIndex) {

        // Stored as given, with no range check.
        selectedPatientIndex = selectedIndex;
    }

    public static int getSelectedPatientIndex() {

        return selectedPatientIndex;
    }

    // 初始化第三方类库client
    private void initHttpClient() {

        HttpHeaders headers = new HttpHeaders();
        // Sent with every OkGo request through addCommonHeaders.
        headers.put("api-version", "2.0.0");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // A custom SSL factory is installed only when HTTPS is enabled and createClient returns a
        // value. If it throws, the exception is logged and OkHttp's default SSL settings stay in
        // place.
        if (HttpClientHolder.getInstance().isHttpsEnabled()) {
            com.lzy.okgo.e.a_2.a_3 httpsParams = null;
            try {
                httpsParams = HttpClientHolder.getInstance().createClient(this);
            } catch (Exception e) {
                LogUtils2.debug("SSL证书----异常---", e.toString());
                e.printStackTrace();
            }
            if (httpsParams != null) {
                // Both fields of the returned object go straight to sslSocketFactory.
                builder.sslSocketFactory(httpsParams.a, httpsParams.b);
            }
        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // 检测到网络代理时返回403
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The proxy is checked on every request; while one is detected, the request is not
                // sent and callers receive code 403 with this message and an empty body.
                if (AppInfoUtils.isProxyEnabled(BusinessApplication.appContext)) {
                    return new Response.Builder()
                            .protocol(Protocol.HTTP_2)
                            .code(403)
                            .message("已开启网络代理，该操作存在安全风险！")
                            .body(ResponseBody.create(null, ""))
                            .request(chain.request())
                            .build();
                }
                return chain.proceed(chain.request());
            }
        });

        //log信息拦截器
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //超时时间设置，10秒
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);    //全局的写入超时时间
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS); //全局的连接超时时间
        //将OkHttpClient对象传至OKGO
        OkGo.getInstance().init(this).setOkHttpClient(builder.build()).setRetryCount(3).addCommonHeaders(headers);
    }


    /**
     * The BaseApplication hook is overridden with no action.
     */
    @Override
    public void releaseResources() {
    }
}
