package com.landatro.mobilemrb.rcloud.activity;

public class ConsultVoteActivity extends BaseActivity {
}
