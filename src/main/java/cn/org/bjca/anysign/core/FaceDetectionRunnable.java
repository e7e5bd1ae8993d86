/*
 * Runnable that switches on face detection in the api's camera preview; cameraPreview must already
 * be set when it runs.
 */
package cn.org.bjca.anysign.core;

/**
 * FaceDetectionRunnable：开启相机预览的人脸检测
 */
final class FaceDetectionRunnable implements Runnable {
    // 手写输入 API 实例
    private BJCAAnySignAbsSingleInputApi api;

    FaceDetectionRunnable(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void run() {
        this.api.cameraPreview.setFaceDetection(true);
    }
}
