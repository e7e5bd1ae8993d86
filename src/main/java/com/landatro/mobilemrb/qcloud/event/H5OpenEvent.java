package com.landatro.mobilemrb.qcloud.event;

public class H5OpenEvent {
}
