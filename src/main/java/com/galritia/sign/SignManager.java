/*
 * Keeps one lazily created, shared instance that drives a signing SDK. init builds the SignApi,
 * loads a raw certificate resource and submits it, and configures one signing request with a
 * coordinate rule, box size, offsets, stamp and signer. It then registers a callback. When a
 * signature arrives, the callback JPEG-encodes the bitmap to Base64 and posts it as an Event named
 * "bz_ca_sign" on the default EventBus, so results reach subscribers rather than returning from
 * init. cancel uses the api field, so init must run first; any exception in either method is
 * printed and swallowed.
 */
package com.galritia.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.DefaultSigner;
import cn.org.bjca.anysign.android.R3.api.SignApi;
import cn.org.bjca.anysign.android.R3.api.SignRequest;
import cn.org.bjca.anysign.android.R3.api.SignRule;
import cn.org.bjca.anysign.android.R3.api.callback.SignApiCallback;
import com.galritia.event.Event;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class SignManager {
    /**
     * volatile lets other threads see the fully constructed instance once the double-checked lock
     * has published it.
     */
    private static volatile SignManager instance = null;
    private SignApi api;
    private byte[] certData;
    private SignRule signRule;

    public static SignManager getInstance() {
        // The outer check avoids locking after creation; the inner check stops two threads that
        // both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SignManager.class) {
                if (instance == null) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            api = new SignApi(context, null, "YOUR_CHANNEL_ID");
            try (InputStream is = context.getResources().openRawResource(SignResources.ResourceIds.test)) {
                // The buffer is sized from available() and filled by a single read call.
                int size = is.available();
                certData = new byte[size];
                is.read(certData);
            }
            api.submitData(11, certData, "123123", "1130");
            signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
            signRule.setXYZRule(new SignRule.XYZRule(0, 0, 100, 0, 1, "pt"));
            // The request is built and adjusted field by field before submit hands it to the SDK.
            SignRequest request = new SignRequest(20, signRule, "请签名 ", 0, 2);
            request.boxWidth = 200.0F;
            request.boxHeight = 160.0F;
            request.useStamp = true;
            request.locked = false;
            request.signer = new DefaultSigner("王小红", "123456789012345678");
            request.enabled = true;
            request.yOffset = 300;
            request.xOffset = 400;
            api.submit(request);
            signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
            signRule.setServerConfigRule("YOUR_SERVER_CONFIG_RULE");
            api.release();

            // The callback is the only way a signature result leaves this class.
            api.setCallback(new SignApiCallback() {
                @Override
                public void onSignResult(int i, Bitmap bitmap) {
                    // A null bitmap makes encodeBitmap return null, and Event.getValue then gives
                    // subscribers an empty string.
                    String strBase64 = encodeBitmap(bitmap);
                    EventBus.getDefault().post(new Event("bz_ca_sign", strBase64));
                }

                @Override
                public void onCancel(int i) {

                }

                @Override
                public void onDismiss(int i) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        try {
            // Passes 20, the same first argument used when building the SignRequest in init.
            api.init(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses at JPEG quality 100 into memory and Base64-encodes the bytes with DEFAULT flags,
     * which insert line breaks. A null bitmap or an IOException yields null.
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
            // Closing a ByteArrayOutputStream a second time has no effect, so repeating flush and
            // close here is harmless.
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
