package com.landatro.mobilemrb.qcloud.module.factory;

import com.landatro.mobilemrb.qcloud.module.abs.ModuleView;

/** Makes a module from its name, the module's class name; null for a name that is no module. */
public final class ModuleFactory {

    private ModuleFactory() {
    }

    public static ModuleView create(String name) {
        try {
            Object module = Class.forName(name).getDeclaredConstructor().newInstance();
            return module instanceof ModuleView ? (ModuleView) module : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
