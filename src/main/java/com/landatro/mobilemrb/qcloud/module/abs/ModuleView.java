package com.landatro.mobilemrb.qcloud.module.abs;

import com.landatro.mobilemrb.qcloud.module.bean.ModuleParams;

/** A part of a module page, bound to the views its host hands it. */
public interface ModuleView {

    void load(ModuleParams params);
}
