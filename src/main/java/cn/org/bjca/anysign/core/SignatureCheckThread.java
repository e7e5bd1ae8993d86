/*
 * Background thread that submits the doodle view's point string for recognition and reports the
 * outcome to api.resultHandler. It sends code 1 when the recognized text is "0", code 3 for no
 * points or any other text, and code 2 when no network is available. The recognized text is stored
 * in api.lastText for the handlers to show. In video mode a success also stops the video and
 * passes its file path to confirmListener.
 */
package cn.org.bjca.anysign.core;

/**
 * SignatureCheckThread：手写签名识别线程
 * <br/>
 * 功能：将笔迹坐标提交识别，并把识别结果通过 resultHandler 发出
 */
final class SignatureCheckThread extends Thread {
    private BJCAAnySignAbsSingleInputApi api;

    SignatureCheckThread(BJCAAnySignAbsSingleInputApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void run() {
        synchronized (this) {
            StringBuilder pointsString = api.doodleView.getStrings();
            // Emptiness is checked before the terminator is appended, because the appended values
            // would make the string non-empty.
            boolean noPoints = pointsString.length() == 0;
            pointsString.append("-1,0,");
            pointsString.append("-1,");
            pointsString.append("-1");

            if(noPoints) {
                api.resultHandler.sendEmptyMessage(3);
            }else if(!IdentifyManager.getInstance().isNetworkAvailable(api.context)) {
                api.resultHandler.sendEmptyMessage(2);
            }else {
                api.lastText = IdentifyManager.getInstance().recognize(pointsString, api.signConfig.title);

                if(api.lastText.equals("0")){

                    if(api.isVideoMode()){
                        if(api.videoView != null){
                            api.videoView.stop();
                        }

                        // The path is sent only when both the listener and the video view exist.
                        if(api.confirmListener != null && api.videoView != null){
                            api.confirmListener.onMessage(api.videoView.getFilePath());
                        }
                    }
                    api.resultHandler.sendEmptyMessage(1);
                }else{
                    api.resultHandler.sendEmptyMessage(3);
                }
            }
        }
    }
}
