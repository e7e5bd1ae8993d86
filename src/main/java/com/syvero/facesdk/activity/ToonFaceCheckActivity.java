/*
 * Start screen for face detection. It sets the action-bar title, asks for camera and storage
 * permission when it is created, and wires two buttons. The back button closes the screen. The
 * start button forwards this activity's own intent, extras included, to HaiXinActivity and then
 * closes.
 */
package com.syvero.facesdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syvero.facesdk.R;

public class ToonFaceCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toon_facecheck_main);

        // The request is made when either permission is missing. Request code 1 is not
        // checked in this class.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        ((TextView) (findViewById(R.id.actionbar_title))).setText(R.string.haixin_start_title);

        // Back button: it only closes this screen.
        findViewById(R.id.actionbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bt_startdect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing the incoming intent passes the caller's extras, such as "type", on to
                // HaiXinActivity.
                Intent intent = getIntent();
                intent.setClass(ToonFaceCheckActivity.this, HaiXinActivity.class);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so returning from
                // detection does not show it again.
                finish();
            }
        });
    }
}
