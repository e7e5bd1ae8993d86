/*
 * Handles result codes for the single-input api. Code 1 tears down the progress dialog and the
 * auth thread, then completes the sign. Codes 2 and 3 report a failure and reset the board without
 * completing. Code 4 forwards a text to confirmListener before completing. It shares the api's
 * progressDialog, authThread and lastText fields, and the static showCount and canAutoSubmit, with
 * the other classes here.
 */
package cn.org.bjca.anysign.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * MessageHandler：消息处理器
 * <br/>
 * 功能：接收工作线程发来的信息并作处理，用于更新UI以及向外部发送事件消息
 */
final class MessageHandler extends Handler {
    // 手写输入 API 实例
    private BJCAAnySignAbsSingleInputApi api;

    MessageHandler(BJCAAnySignAbsSingleInputApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                if(api.progressDialog != null){
                    api.progressDialog.cancel();
                    // The dialog is nulled after cancel, so the null checks in later messages skip
                    // it.
                    api.progressDialog = null;
                }

                // 清除上次认证的笔迹坐标信息
                api.doodleView.clearPoints();

                // 取消认证
                if(api.authThread != null && api.authThread.isAlive()) {
                    // Only a live thread is interrupted and dropped; a thread that has already
                    // finished keeps its reference.
                    api.authThread.interrupt();
                    api.authThread = null;
                }
                // 标记自动确定状态
                BJCAAnySignAbsSingleInputApi.canAutoSubmit = false;

                break;
            case 2:
                // 未连接网络，无法进行识别
                Toast.makeText(api.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_SHORT).show();
                api.doodleView.clear();
                if(api.progressDialog != null){
                    api.progressDialog.cancel();
                    api.progressDialog = null;
                }
                // Returning instead of breaking means completeSign is not called after a network
                // failure.
                return;
            case 3:
                // 未经过认证
                if(api.lastText.equals("-1")){
                    BJCAAnySignAbsSingleInputApi.showCount++;
                    if(!api.signConfig.failMessage.equals("")){
                        Toast.makeText(api.context.getApplicationContext(), api.signConfig.failMessage, Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(api.context.getApplicationContext(), api.lastText, Toast.LENGTH_SHORT).show();
                }
                api.doodleView.clear();
                // 取消认证
                if(api.authThread != null && api.authThread.isAlive()) {
                    api.authThread.interrupt();
                    api.authThread = null;
                }
                if(api.progressDialog != null){
                    api.progressDialog.cancel();
                    api.progressDialog = null;
                }
                return;
            case 4:
                // msg.obj must be a String for this code, or the cast throws.
                String maxTips =(String)msg.obj;


                if(api.confirmListener != null){
                    api.confirmListener.onMessage(maxTips);
                }
                api.progressDialog.dismiss();

                // 取消认证
                if(api.authThread != null && api.authThread.isAlive()) {
                    api.authThread.interrupt();
                    api.authThread = null;
                }
                break;

            default:
                return;
        }
        // Only codes 1 and 4 get here.
        api.completeSign();
    }
}
