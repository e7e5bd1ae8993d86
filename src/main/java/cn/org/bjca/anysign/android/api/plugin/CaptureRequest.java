package cn.org.bjca.anysign.android.api.plugin;

/** Base of the requests that ask the camera for a picture. */
public class CaptureRequest {
}
