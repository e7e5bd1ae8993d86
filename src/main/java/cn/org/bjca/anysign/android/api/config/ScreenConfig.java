package cn.org.bjca.anysign.android.api.config;

public class ScreenConfig {
}
