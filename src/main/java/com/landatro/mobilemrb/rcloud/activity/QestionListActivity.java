package com.landatro.mobilemrb.rcloud.activity;

public class QestionListActivity extends BaseActivity {
}
