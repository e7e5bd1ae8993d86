package com.landatro.mobilemrb.rcloud.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the RongCloud consult screens. */
public class BaseActivity extends AppCompatActivity {
}
