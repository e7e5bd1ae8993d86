/*
 * Handles touches on the ok, cancel and delete buttons, and acts on each button only at ACTION_UP.
 * Ok either shows a prompt, posts code 5 to mainHandler, or marks the input finished and calls
 * completeSign. Cancel notifies confirmListener and closes everything. Delete removes a character
 * along with the matching entry in pageBitmaps.
 */
package cn.org.bjca.anysign.core;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * ButtonTouchListener：按钮触摸事件监听器
 * <br/>
 * 功能：绑定按钮触摸事件监听，当手指离开按钮时触发对应按钮事件的回调
 */
final class ButtonTouchListener implements View.OnTouchListener {
    // 手写输入 API 实例
    private BJCAAnySignAbsSingleInputApi api;
    // “完成”按钮
    private Button okButton;
    // “取消”按钮
    private Button cancelButton;
    // “删除”按钮
    private ImageButton deleteButton;

    ButtonTouchListener(BJCAAnySignAbsSingleInputApi api, Button okButton, Button cancelButton, ImageButton deleteButton) {
        this.api = api;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(view.equals(okButton)){
            // Returning true on ACTION_DOWN keeps the following events of the gesture, including
            // ACTION_UP, coming to this listener.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if(event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            // An empty field, or hasInput already set, shows the prompt. Because hasInput is set
            // just before completeSign, a second press on ok does not complete the sign again.
            if (api.inputEdit.length() == 0 || api.hasInput){
                Toast.makeText(api.context, "请输入签名信息", Toast.LENGTH_SHORT).show();
            }else{
                // This uses the raw editable length, line breaks included, unlike the bitmap
                // handlers. For example, a length of 8 with textLength 3 gives 2 < 3, so code 5 is
                // posted rather than completing.
                if(api.inputEdit.getEditableText().length() / 4 < api.textLength){
                    Message message = api.mainHandler.obtainMessage();
                    message.what = 5;

                    api.mainHandler.sendMessage(message);
                }else{
                    api.hasInput = true;


                    api.isFinished = true;

                    api.completeSign();
                }
            }
        }else if(view.equals(cancelButton)) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if(api.confirmListener != null){
                    api.confirmListener.onCancel();
                }
                api.dismissAll();
            }
            // Cancel consumes every event, while ok and delete fall through to return false after
            // handling ACTION_UP.
            return true;
        }else if (view.equals(deleteButton)) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if(event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            boolean res = api.inputEdit.deleteChar();
            if(res){
                // The index is read after deleteChar, so it is the cursor's new position divided
                // by 4, and it picks the pageBitmaps entry to remove.
                int realInputPosition = api.inputEdit.getSelectionStartWithoutLineBreak()/4;
                api.doodleView.clear();

                api.pageBitmaps.remove(realInputPosition);
            }
        }

        return false;
    }
}
