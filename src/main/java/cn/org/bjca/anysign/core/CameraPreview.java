/*
 * Wraps a Preview in a CameraController; the api argument is accepted but not stored.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraController;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

/**
 * CameraPreview：相机预览类
 * <br/>
 * 功能：创建相机预览的视图对象
 */
final class CameraPreview extends CameraController {
    CameraPreview(BJCAAnySignAbsSingleInputApi api, Preview view) {
        super(view);
    }
}
