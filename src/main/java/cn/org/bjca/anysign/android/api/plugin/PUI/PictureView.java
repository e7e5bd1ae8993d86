package cn.org.bjca.anysign.android.api.plugin.PUI;

public class PictureView extends android.view.View {
}
