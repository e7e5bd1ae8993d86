package cn.org.bjca.anysign.android.api.plugin.resources;

public class ImageResources {
}
