package com.landatro.mobilemrb.qcloud.module.page;

public class ModuleBase {
}
