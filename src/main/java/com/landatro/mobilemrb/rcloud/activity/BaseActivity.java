package com.landatro.mobilemrb.rcloud.activity;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
}
