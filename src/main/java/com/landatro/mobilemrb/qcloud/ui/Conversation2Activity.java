/*
 * Declares a module-managed activity that supplies no module id map, returning null from
 * getModuleIds.
 */
package com.landatro.mobilemrb.qcloud.ui;

import com.landatro.mobilemrb.qcloud.module.abs.ModuleManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Conversation2Activity extends ModuleManagerActivity {
    @Override
    public HashMap<String, ArrayList<Integer>> getModuleIds() {
        return null;
    }
}
