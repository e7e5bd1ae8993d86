package com.landatro.mobilemrb.qcloud.module.abs;

public abstract class ModuleManagerActivity extends androidx.appcompat.app.AppCompatActivity {
}
