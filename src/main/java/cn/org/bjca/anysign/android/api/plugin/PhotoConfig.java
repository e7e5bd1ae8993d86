package cn.org.bjca.anysign.android.api.plugin;

public class PhotoConfig {
}
