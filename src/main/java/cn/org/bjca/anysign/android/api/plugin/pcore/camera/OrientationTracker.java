package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

public class OrientationTracker {
}
