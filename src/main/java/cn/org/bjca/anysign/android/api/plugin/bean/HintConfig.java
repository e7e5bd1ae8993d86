package cn.org.bjca.anysign.android.api.plugin.bean;

public class HintConfig {
}
