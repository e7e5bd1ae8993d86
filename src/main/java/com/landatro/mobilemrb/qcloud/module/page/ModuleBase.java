/*
 * Keeps a page's modules in a name-keyed map that subclasses reach directly, plus a list of module
 * names set from outside.
 */
package com.landatro.mobilemrb.qcloud.module.page;

import com.landatro.mobilemrb.qcloud.module.abs.ModuleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The modules of a page, by name. */
public class ModuleBase {

    protected final Map<String, ModuleView> modules = new HashMap<>();
    private List<String> moduleNames = new ArrayList<>();

    public void setModuleNames(ArrayList<String> moduleNames) {
        this.moduleNames = moduleNames;
    }
}
