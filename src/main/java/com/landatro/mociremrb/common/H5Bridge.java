package com.landatro.mociremrb.common;

import android.app.Activity;

import com.galritia.hybrid.bridge2.BridgeRouter;
import com.google.gson.Gson;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.def.PrivateKeyType;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the hybrid (H5) pages, and holds the keys the app and its pages share with the server: the
 * AES key that encrypts "encrypted" request bodies and the RSA private key that signs every request.
 * The page configuration's "privateKeySwitch" value ({@link PrivateKeyType}) chooses the key set.
 */
public class H5Bridge {

    /** One {AES key, RSA private key (PKCS#8, Base64)} per PrivateKeyType, in its order. */
    private static final String[][] KEYS = {
            {"8f400231b9850bbc", "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALz40g2ZY9jiXc6K1q91l0amfBKbwOn5/nePRo60iApO2vHAwtcqE60UmiO5bFQUz+2RsaIVnA7F2a5jKtq04JfK8ALwbHDPU6YqFqhlsOq060GVK9Esx00EVT21yDWeosNm/BF5BK5QQ5GzYYUNzvzUliKZ9GTbnxsFe5lWzbWhAgMBAAECgYBn4y6vVT2EFWZWzxMZYL8qkwowvLnAp7QSjIzQlUUYzaMmNr+mxDYO9/2JWD3Kt6pbw7XxEoo5wOFcMp5zn+678jT61piCJHYRb0Til8sxfHJDWF9z7XWyrAMEj4PWz6GpY1JVXwzsdmIUF84B3RZ2IOeXwGaZJYNjN5HHGHO88QJBAOaXQDm4G41npl332R67uB2H/NPGIH9xp1ZObAFOmjSFLP2MSLEPKiTYUL7kB5gki+N7INmtQAxUY7/cgbI4+e0CQQDRy4prtGClzQGZhxivamYkvK1ZbsEl4yD0BiWuBT84AUlh6f32UdGYRtl1c8eEtnKfiaIQGOta0ttnNWqTSaQFAkEAgZXyc/1xDnB3YEuO6uSXvZDUlra7QKPAZJJBxCJGKsnE1OBnYYmiJ36hMgW39tpi+v4RIgNpAQTT4dir0lqOqQJAJdw4j7VOl71GY6F4t/dYlZqjIfeVzbOOd9tAI4Z44S+CQbRLi486ZuOqTMLnJ7ERQG9DGuqUVqCkzZxbLldkzQJBAMTrLDe8VQvuSPY1UKJBFdpE8q1N5+5VeKoXJ1qQWsPgWzy04TwdFqJ+CfLr4EqVf1GC9K8Rl8OsJHQkpBNvB7k="},
            {"8c0c4a0fb334385b", "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAMMXKiZv2YIIm9yjDMOezDRA+qMsYkt1S0aoIw5zYSB7j3iig2ZkrRsm2dqzCgyUyH9fGibeVPWDLgigxjwf4MSWSI/9uc6pk1ALujd0X5pRY0HBEklcZRu1YS4OvYhpUZhRzSmbgugQ7ywAPVcNEND+pX89Otmu519txpGcvK2LAgMBAAECgYAZA5hY81BtNtNdN97EGlFOheJdF6zGxhRPy/Eqwip68rzTl+rHLzNu3s1iGEC6mj0W78e3ohw8moRFgO/J98Bm2vfx2BpOLmn8Fdziha2Lm+cRSDva2AD8rLosE/EybCPZqdVobcYZWsUzHiBnAtnVn9AOrhpRF5x2MkOCQGli6QJBAO94Lp4oA7BcPr5gQnwmjNmkD2EyRI5hbD65dJZZnJiOKoHfzoQz+S2/4fBDyGtd/by11LzcSi8iaDl1aH4rS28CQQDQjru7Yywa/v8HEZ7bhcFppro9mPDasXBZG8XV8N9/SnUKyLK0KHtlvf4C1BSkDI/B1tosvgCedihiPLuwwGGlAkEArtHqFoPXzZRKKelUIBZ0lR50K9zqt5bf0xrIxko9TBHdblrZBSJ8Mq32X9TcJ6XCa1XDLO0VKzvPIsNXuWQZ+QJAFBltZkXMfl2M3nWIRcfCOBhlYoJW0/y9wxi2HEQ2heH7Harx7gLowYlp7YPa6WR8hkXaiO1Wye7BPZZ00Df6MQJAVJQrVtpu+Ew9kJB1dTMDNKit4PJCNeu8HEsRFIcwGJCdJUfgJ0J/JzgD1W/8FIvL+xv1H2vxprg4jD7npJWXlA=="},
            {"bddddf7fd362fe9f", "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAMhgWJsJMiWuyBux+5P6FghymMA6G7sqf9i3qxGmt12iV3nQfHXeTeT/kBTIjxRnndAPLor/t6rMtR2UC6qL5BGlhL+x7xjbHr1ZdlBTKrWCwRBNsnsTwN2cuhd/VzkLUiycey7E4e24GyQXfuclIidL8LzPa+yDIzcU1+h0wAy1AgMBAAECgYEAo0YurRYPMLl9AWREFU4hCf0nDuvKkPaOem8fDCEHJVsVYINMB1d/rWu5YdYTEJNl+pWEXWsFpD1uD44E+5FF4s/xUCtSZR0lylxqYYKdOSj42eRy7VxDaXz/ne8tSlKZANLH8Ld8ienzj8OPGuqx6p/RZ0hdr3zX+bkPdJf6XwECQQD8YcpWDSxRoisNqis2zqy8bIoifiaO4RT4zaz4QvPZ00V+lBvyLZskuTt57a1SZLFrWqY4ionV/MHxr9m85CFVAkEAyz+zoerqRFh+13xsiLc2xn48YD1JMyyNpUA6GLqeVwP0FwZNjNov5RJhYsWIqdhAavSH7Rj5staZaXxh8Re94QJASprpwghA2pzSl0Z/YcM0grqfFtUttrzIg0fhYr3/8ZsnhuRnYm6i1vc+oqtkud90JuT0D/C8EBqYhkZSWikhxQJADUYDvTdSRVRiNEBz9hnBAgWMe9yEw0rNlVU0dhj57kTb1AUdW22EYzloEsNDwZPV4SZHGjzfUcaiDjmJS+15AQJAMAkZdMHnAwxxKGGzuTsoLUyL451jsaV7rwxDJQicnDpoiZWq+meiHSgOEL1NzJndYxl1S5Dd92pH+uPlnPa/VQ=="},
    };

    private static String aesKey = KEYS[0][0];
    private static String rsaPrivateKey = KEYS[0][1];
    private static H5Bridge instance;

    public static synchronized H5Bridge getInstance() {
        if (instance == null) {
            instance = new H5Bridge();
        }
        return instance;
    }

    /** Selects the key set named by the page configuration; an empty or unknown value keeps KEY_Z. */
    public static void initKeys(String privateKeySwitch) {
        int index = 0;
        if (PrivateKeyType.KEY_O.equals(privateKeySwitch)) {
            index = 1;
        } else if (PrivateKeyType.KEY_T.equals(privateKeySwitch)) {
            index = 2;
        }
        aesKey = KEYS[index][0];
        rsaPrivateKey = KEYS[index][1];
    }

    public static String getAesKey() {
        return aesKey;
    }

    public static String getRsaPrivateKey() {
        return rsaPrivateKey;
    }

    /**
     * Opens the H5 container on the current screen with the caller's parameters, adding the session
     * (ticket, user) and the keys the page needs to call the server. Nothing opens without a screen.
     */
    public void sendToH5(Map params) {
        Activity activity = BaseApplication.currentActivity;
        if (activity == null) {
            return;
        }
        User user = BusinessApplication.getCurrentUser();
        Map<String, Object> data = new HashMap<>();
        data.put("ticket", PreferenceStore.getInstance().getString("ticket", ""));
        data.put("userId", user.getUserId());
        data.put("mobile", user.getMobile());
        data.put("userInfo", new Gson().toJson(user));
        data.put("appVersion", AppInfoUtils.getVersionName());
        data.put("appAesKey", aesKey);
        data.put("privateKey", rsaPrivateKey);
        data.putAll(params);
        BridgeRouter.getInstance().openWebPage(activity, new Gson().toJson(data));
    }
}
