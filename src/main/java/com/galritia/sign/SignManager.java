package com.galritia.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.SignRule;
import cn.org.bjca.anysign.android.R3.api.b_2;
import cn.org.bjca.anysign.android.R3.api.d;
import com.galritia.event.Event;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Single shared instance. init must run before cancel; otherwise api is null and cancel only
 * prints the exception.
 */
public class SignManager {
    /**
     * volatile keeps double-checked locking from exposing a partly built instance to other
     * threads.
     */
    private static volatile SignManager instance = null;
    private cn.org.bjca.anysign.android.R3.api.a_2 api;
    private byte[] certData;
    private SignRule signRule;

    public static SignManager getInstance() {
        if (instance == null) {
            synchronized (SignManager.class) {
                if (instance == null) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception stops the remaining steps and is only printed, leaving the fields partly set.
     */
    public void init(Context context) {
        try {
            api = new cn.org.bjca.anysign.android.R3.api.a_2(context, null, "YOUR_CHANNEL_ID");
            InputStream is = context.getResources().openRawResource(SignResources.ResourceIds.test);
            // The buffer size comes from available() on the raw resource stream.
            int size = is.available();
            certData = new byte[size];
            is.read(certData);
            api.a(11, certData, "123123", "1130");
            signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
            signRule.setXYZRule(new SignRule.XYZRule(0, 0, 100, 0, 1, "pt"));
            b_2 request = new b_2(20, signRule, "请签名 ", 0, 2);
            request.B = 200.0F;
            request.C = 160.0F;
            request.n = true;
            request.i = false;
            request.c = new d("王小红", "123456789012345678");
            request.h = true;
            request.y = 300;
            request.x = 400;
            api.a(request);
            // signRule is replaced here; the rule built above was already passed inside the
            // request.
            signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
            signRule.setServerConfigRule("YOUR_SERVER_CONFIG_RULE");
            api.a();

            api.a(new cn.org.bjca.anysign.android.R3.api.a.a_2() {
                @Override
                public void a(int i, Bitmap bitmap) {
                    // A null bitmap posts a null value, which Event.getValue turns into an empty
                    // string.
                    String strBase64 = encodeBitmap(bitmap);
                    EventBus.a().c(new Event("bz_ca_sign", strBase64));
                }

                @Override
                public void b(int i) {

                }

                @Override
                public void a(int i) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        try {
            // 20 matches the first argument given to the request built in init.
            api.a(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null bitmap or on IOException. Output is quality-100 JPEG; Base64.DEFAULT
     * inserts line breaks.
     */
    private static String encodeBitmap(Bitmap bitmap) {
        String strBase64 = null;

        ByteArrayOutputStream outstream = null;
        try {
            if (null != bitmap) {
                outstream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.flush();
                outstream.close();
                strBase64 = Base64.encodeToString(outstream.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException localIOException2) {
            localIOException2.printStackTrace();
            return null;
        } finally {
            if (null != outstream) {
                try {
                    outstream.flush();
                    outstream.close();
                } catch (IOException localIOException4) {
                    localIOException4.printStackTrace();
                }
            }
        }
        return strBase64;
    }
}
