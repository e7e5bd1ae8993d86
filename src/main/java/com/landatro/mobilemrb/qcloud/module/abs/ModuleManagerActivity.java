package com.landatro.mobilemrb.qcloud.module.abs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landatro.mobilemrb.qcloud.module.page.ModuleLoader;

import java.util.ArrayList;
import java.util.HashMap;

/** A page built from modules: each module name is bound to the views whose ids the page lists for it. */
public abstract class ModuleManagerActivity extends AppCompatActivity {

    /** Module name to the ids of the views it fills. */
    public abstract HashMap<String, ArrayList<Integer>> getModuleIds();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ModuleLoader().loadModules(getIntent().getExtras(), this, getModuleIds());
    }
}
