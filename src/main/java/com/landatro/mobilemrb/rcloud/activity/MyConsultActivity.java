package com.landatro.mobilemrb.rcloud.activity;

public class MyConsultActivity extends BaseActivity {
}
