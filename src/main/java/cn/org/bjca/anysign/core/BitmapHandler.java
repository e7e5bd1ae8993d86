/*
 * Handles messages for the single-input signing api. Code 1 turns the drawn strokes into two
 * scaled bitmaps and passes them on to api.mainHandler. Codes 2 and 3 show toasts, and any other
 * code is ignored. The handler reads and changes shared state on the api: doodleView, inputEdit,
 * and the static canAutoSubmit and showCount. Only codes 2 and 3 reach the final clear of the
 * doodle view; code 1 and unknown codes return before it.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * BitmapHandler：签名图片发送处理器
 * <br/>
 * 功能：处理签名图片等结果
 */
final class BitmapHandler extends Handler {
    // 手写输入 API 实例
    private BJCAAnySignAbsSingleInputApi api;

    BitmapHandler(BJCAAnySignAbsSingleInputApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Message message;
        switch (msg.what) {
            case 1:
                // The drawn flag is cleared first, so it is reset even when the length check fails
                // or the bitmap fetch throws.
                api.doodleView.drawn = false;


                // Both the cursor position and the total length, after integer division by 4, must
                // be below textLength. For example, with textLength 3 and a length of 12, 12/4 = 3
                // is not below 3, so code 4 is sent instead of bitmaps.
                if(api.inputEdit.getSelectionStartWithoutLineBreak() / 4 < api.textLength && api.inputEdit.getEditableWithoutLineBreak().length() / 4 < api.textLength){
                    Bitmap strokeBitmap;
                    try {
                        strokeBitmap = api.doodleView.getFixedBitmap();
                    }catch (Throwable err){
                        // If fetching the bitmap throws, nothing is sent to mainHandler and the
                        // view is not cleared.
                        return ;
                    }
                    api.doodleView.resetBounds();

                    Bitmap pngBitmap;
                    // The first list entry is scaled to the class-wide default size and the second
                    // to the board size in signConfig, and mainHandler receives them in that
                    // order.
                    pngBitmap = api.createScaledBitmap(strokeBitmap.getWidth(), strokeBitmap.getHeight(), BJCAAnySignAbsSingleInputApi.defaultWidth, BJCAAnySignAbsSingleInputApi.defaultHeight);

                    Bitmap jpgBitmap = api.createScaledBitmap(strokeBitmap.getWidth(), strokeBitmap.getHeight(), api.signConfig.boardWidth, api.signConfig.boardHeight);
                    List<Bitmap> bitmapArray = new ArrayList<>();
                    bitmapArray.add(pngBitmap);
                    bitmapArray.add(jpgBitmap);


                    if(api.signConfig.autoCapture){
                        // With auto capture on, a page that gets this far resets showCount, which
                        // code 3 increments on each failed attempt.
                        BJCAAnySignAbsSingleInputApi.canAutoSubmit = true;
                        BJCAAnySignAbsSingleInputApi.showCount = 0;
                    }

                    message = api.mainHandler.obtainMessage();
                    message.what = 1;
                    message.obj = bitmapArray;
                }else{
                    message = api.mainHandler.obtainMessage();
                    message.what = 4;
                }
                api.mainHandler.sendMessage(message);
                return;

            case 2:
                Toast.makeText(api.context.getApplicationContext(), "当前没有可用网络无法识别！", Toast.LENGTH_SHORT).show();
                break;

            case 3:
                if(api.lastText.equals("-1")){
                    BJCAAnySignAbsSingleInputApi.showCount++;
                    if(!api.signConfig.failMessage.equals("")){
                        Toast.makeText(api.context.getApplicationContext(), api.signConfig.failMessage, Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(api.context.getApplicationContext(), api.lastText, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                return;
        }
        // Only codes 2 and 3 get here.
        api.doodleView.clear();
    }
}
