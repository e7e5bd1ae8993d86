package com.landatro.mobilemrb.qcloud.helper;

public class ClickHelper {
}
