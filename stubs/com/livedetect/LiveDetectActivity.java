package com.livedetect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the liveness-detection SDK's screen (a camera-driven face-action detector that
 * can't be had here). It performs no detection, so it answers as a failed check: a "result"
 * bundle with {@code check_pass} false and no picture, and the caller's liveness check stays in
 * force.
 */
public class LiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = new Bundle();
        result.putBoolean("check_pass", false);
        result.putString("mMove", "");
        result.putString("mRezion", "no liveness detector on this host");
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
