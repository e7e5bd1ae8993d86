/*
 * Activity that only inflates the main layout when it is created; it keeps no state and handles no
 * input.
 */
package com.example.zhu29.bledemo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zhu29.bledemo.AppResources;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_main);
    }

}
