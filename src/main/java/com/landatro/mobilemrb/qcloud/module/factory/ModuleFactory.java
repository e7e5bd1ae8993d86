package com.landatro.mobilemrb.qcloud.module.factory;

public class ModuleFactory {
}
