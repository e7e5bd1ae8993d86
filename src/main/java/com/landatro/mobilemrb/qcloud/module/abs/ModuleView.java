package com.landatro.mobilemrb.qcloud.module.abs;

public interface ModuleView {
}
