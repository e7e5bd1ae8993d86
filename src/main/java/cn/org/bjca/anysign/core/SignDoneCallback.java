/*
 * Runs when a stroke input completes and decides what to post to api.mainHandler. While auto
 * capture and the IdentifyManager logEnabled flag are on and attempts remain, it posts code 6.
 * Otherwise it posts code 1 with the two scaled bitmaps. It posts code 4 when the input has
 * already reached textLength. Nothing is posted when the doodle view was not drawn on or when the
 * bitmap fetch throws.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.callback.SimpleCallback;

final class SignDoneCallback implements SimpleCallback {
    // 手写输入 API 实例
    private BJCAAnySignAbsSingleInputApi api;

    SignDoneCallback(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onComplete() {
        // drawn is cleared once here, so a repeated completion without new drawing posts nothing.
        if(!api.doodleView.drawn) {
            return;
        }

        api.doodleView.drawn = false;

        Message message;
        if(api.inputEdit.getSelectionStartWithoutLineBreak() / 4 < api.textLength && api.inputEdit.getEditableWithoutLineBreak().length() / 4 < api.textLength){
            // An attemptCount of 0 or less keeps posting code 6. With attemptCount 3, showCount 0
            // and 1 give code 6, while showCount 2 falls through and sends the bitmaps.
            if(api.signConfig.autoCapture && IdentifyManager.getInstance().logEnabled && (api.signConfig.attemptCount <= 0 || BJCAAnySignAbsSingleInputApi.showCount < (api.signConfig.attemptCount - 1))){
                message = api.mainHandler.obtainMessage();
                message.what = 6;
            }else{
                if(api.signConfig.autoCapture && IdentifyManager.getInstance().logEnabled && BJCAAnySignAbsSingleInputApi.showCount >= (api.signConfig.attemptCount - 1)){
                    // When the attempt limit is reached, showCount restarts at 0 before the
                    // bitmaps are sent.
                    BJCAAnySignAbsSingleInputApi.showCount = 0;
                }

                Bitmap strokeBitmap;
                try {
                    strokeBitmap = api.doodleView.getFixedBitmap();
                }catch (Throwable err){
                    return ;
                }
                api.doodleView.resetBounds();

                Bitmap pngBitmap, jpgBitmap;
                // Same order as in BitmapHandler: the default size first, the board size second.
                pngBitmap = api.createScaledBitmap(strokeBitmap.getWidth(), strokeBitmap.getHeight(), BJCAAnySignAbsSingleInputApi.defaultWidth, BJCAAnySignAbsSingleInputApi.defaultHeight);
                jpgBitmap = api.createScaledBitmap(strokeBitmap.getWidth(), strokeBitmap.getHeight(), api.signConfig.boardWidth, api.signConfig.boardHeight);
                List<Bitmap> bitmaps = new ArrayList<>();
                bitmaps.add(pngBitmap);
                bitmaps.add(jpgBitmap);

                message = api.mainHandler.obtainMessage();
                message.what = 1;
                message.obj = bitmaps;
            }
        }else{
            message = api.mainHandler.obtainMessage();
            message.what = 4;
        }
        api.mainHandler.sendMessage(message);
    }
}
