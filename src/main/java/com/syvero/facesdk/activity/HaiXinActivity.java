/*
 * Opens the live-detection screen with a fixed options bundle, waits for its result, and reports
 * the outcome through the shared static SinkHolder.sink. When a result bundle arrives with a
 * passed check, the returned image bytes are written to the sink. In every other case a single
 * error code from getErrorCode is written instead. Nothing is written while the sink is null, and
 * the activity finishes after handling the result.
 */
package com.syvero.facesdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.livedetect.LiveDetectActivity;
import com.livedetect.utils.d;
import com.livedetect.utils.i;
import com.syvero.facesdk.core.SinkHolder;

public class HaiXinActivity extends AppCompatActivity {
    private static final String TAG = "HaiXinActivity";
    /**
     * Request code given to startActivityForResult and matched again in onActivityResult to
     * recognise the detection result.
     */
    private final int START_LIVEDETECT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer type_system = getIntent().getIntExtra("type", 0);
        // Options are handed to LiveDetectActivity as one nested bundle under the extra key
        // "comprehensive_set".
        Bundle comprehensive_set = new Bundle();
        comprehensive_set.putBoolean("isRandomable", true);
        comprehensive_set.putString("actions", "279");
        type_system = 1;
        if (type_system == 1) {
            comprehensive_set.putString("selectActionsNum", "1");
        } else if (type_system == 0) {
            comprehensive_set.putString("selectActionsNum", "3");
        } else {
            comprehensive_set.putString("selectActionsNum", "3");
        }
        comprehensive_set.putString("singleActionDectTime", "8");
        comprehensive_set.putBoolean("isWaterable", false);
        comprehensive_set.putBoolean("openSound", true);
        Intent intent = new Intent(this, LiveDetectActivity.class);
        intent.putExtra("comprehensive_set", comprehensive_set);
        // No layout is set, so this activity only hosts the round trip to the detection screen.
        this.startActivityForResult(intent, START_LIVEDETECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        d.a(TAG, " 109 requestCode = " + requestCode + " resultCode = " + resultCode);
        // Stays false unless image bytes reach the sink. A set sink therefore receives either the
        // image or an error code, never both.
        boolean success = false;
        if (requestCode == START_LIVEDETECT && resultCode == RESULT_OK && data != null) {
            Bundle result = data.getBundleExtra("result");
            if (data.getBundleExtra("result") != null) {
                String mMove = result.getString("mMove");
                String mRezion = result.getString("mRezion");
                boolean isLivePassed = result.getBoolean("check_pass");
                byte[] picByte = result.getByteArray("pic_result");
                if (i.a(mMove)) {
                    Log.i(TAG, " mMove = " + mMove);
                }
                if (i.a(mRezion)) {
                    Log.i(TAG, " mRezion = " + mRezion);
                }
                if (isLivePassed) {
                    Log.i(TAG, "isLivePassed:" + isLivePassed);
                }
                Log.i(TAG, " isLivePassed= " + isLivePassed);
                if (picByte != null) {
                    Log.i(TAG, " picbyte = " + picByte.length);
                }

                if (SinkHolder.sink != null && isLivePassed) {
                    SinkHolder.sink.writeBytes(picByte);
                    success = true;
                }
            }
        }
        if (!success && SinkHolder.sink != null) {
            // Example: with permissions granted and a non-null data intent whose result code is
            // not RESULT_OK, the code written is -1.
            int errorCode = getErrorCode(data);
            SinkHolder.sink.writeByte(errorCode);
        }
        // Finishing on every path keeps this screen from lingering once detection has returned.
        finish();
    }

    /**
     * 错误类型
     * -1：人脸检测失败
     * -2：权限不足
     * 2：返回数据异常
     *
     * @param data 检测页返回的intent
     * @return 错误码
     */
    private int getErrorCode(Intent data) {
        int errorCode = -1;
        //没有权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The permission test runs before the null check, so a null data intent with missing
            // permissions still yields -2 rather than 2.
            errorCode = -2;
        } else if (data == null) {
            //返回的intent为空
            errorCode = 2;
        } else {
            //人脸检测失败
            errorCode = -1;

        }

        return errorCode;
    }
}
