package com.landatro.mobilemrb.qcloud.config;

public class ServerConfig {
}
