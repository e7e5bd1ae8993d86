package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Toast;

import java.util.ArrayList;

import cn.org.bjca.anysign.core.CharUtil;
import cn.org.bjca.anysign.core.IdentifyManager;
import cn.org.bjca.anysign.core.UI.FaceImageSpan;

/**
 * Carries out the comment view's UI steps by message code. Code 1 inserts an accepted character
 * image into the edit text and stores its page bitmap. Codes 3, 4 and 5 clear the pad and/or show
 * toasts. Code 6 ends the stroke buffer and either reports a result through owner.inputHandler
 * straight away or starts a RecognizeThread. The handler reads and changes the owner's inputEdit,
 * pageBitmaps and touchView, and CaptureCallback posts the codes that start this work.
 */
class MessageHandler extends Handler {

    final CommentInputView owner;

    MessageHandler(CommentInputView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 1: {
                owner.ready = false;
                @SuppressWarnings("unchecked")
                ArrayList<Bitmap> sns = (ArrayList<Bitmap>) msg.obj;
                FaceImageSpan imgSpan = new FaceImageSpan(this.owner.context, sns.get(0));
                SpannableString spannableString = new SpannableString("face");
                int index = owner.inputEdit.getSelectionStartWithoutLineBreak();
                int cursorIndex = owner.inputEdit.getSelectionStart();
                Editable etb = owner.inputEdit.getEditableText();
                // Each image takes four characters, so dividing the cursor position gives the
                // image slot. For example, position 8 is slot 2. Reaching slot textLength - 1
                // means the last character has been entered.
                int sss = index / 4;
                if (sss == owner.textLength - 1) {
                    owner.promptText.setText("输入完成！");
                }
                // With the cursor inside the text, the image goes in at the cursor. Spans at or
                // after that slot have their faceIndex raised by one to keep indices in text
                // order; for example, inserting at 1 turns existing 1 and 2 into 2 and 3. The cell
                // bitmap goes into pageBitmaps at the same slot. Otherwise both are appended.
                if (cursorIndex >= 0 && cursorIndex < owner.inputEdit.length()) {
                    imgSpan.faceIndex = sss;
                    FaceImageSpan[] imageSpans = etb.getSpans(0, etb.length(), FaceImageSpan.class);
                    for (int a = 0; a < imageSpans.length; a++)
                        if (imageSpans[a].faceIndex >= imgSpan.faceIndex)
                            imageSpans[a].faceIndex++;
                    spannableString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    owner.inputEdit.insertText(index, spannableString);
                    owner.pageBitmaps.add(sss, sns.get(1));
                    owner.highlightNextChar();

                } else {
                    imgSpan.faceIndex = sss;
                    spannableString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    owner.inputEdit.appendText(spannableString);
                    owner.pageBitmaps.add(sns.get(1));
                }
                if (owner.portrait) {
                    // Reads the touch view's bitmap before the clear below, so these two steps
                    // must stay in this order.
                    owner.canvasView.animateBitmap(owner.touchView.getFixedBitmap());
                }
                if (owner.touchView != null) {
                    owner.touchView.clear();
                }
                break;
            }
            case 2: {
                int imageIndex = (int) msg.obj;
                Editable editable = owner.inputEdit.getEditableText();
                FaceImageSpan[] spans = editable.getSpans(0, editable.length(), FaceImageSpan.class);
                for (int i = 0; i < spans.length; i++) {
                    for (int j = i; j < spans.length; j++) {
                        if (spans[j].faceIndex < spans[i].faceIndex) {
                            FaceImageSpan imageSpan = spans[i];
                            spans[i] = spans[j];
                            spans[j] = imageSpan;
                        }
                    }
                }
                int index = imageIndex / 4;
                break;
            }
            case 3: {// 识别失败
                owner.ready = false;
                if (owner.touchView != null) {
                    owner.touchView.clear();
                }
                Toast.makeText(owner.context, "请在输入框内输入", Toast.LENGTH_LONG)
                        .show();

                break;
            }
            case 4: {// 输入完成
                Toast.makeText(owner.context, "您已输入完毕", Toast.LENGTH_LONG).show();
                if (owner.touchView != null) {
                    owner.touchView.clear();
                }
                owner.charText.setText("");
                break;
            }
            case 5: {// 提示完成输入
                Toast.makeText(owner.context, "请您将确认信息输入完毕", Toast.LENGTH_LONG).show();
                break;
            }
            case 6: {// 识别
                int index = owner.inputEdit.getSelectionStartWithoutLineBreak();
                StringBuilder strings = owner.touchView.getStrings();
                // Appends a fixed 10-character terminator after the captured points.
                strings.append("-1,");
                strings.append("0,");
                strings.append("-1");
                strings.append(",");
                strings.append("-1");
                // A length of at most 10 means the buffer holds only the terminator, so no points
                // were captured. It is then treated as a failed attempt by posting code 3 to this
                // handler.
                if (strings.length() <= 10) {
                    sendEmptyMessage(3);

                    break;
                }
                // Without a network, inputHandler gets code 2. A target character that has no
                // Chinese text gets code 1 without recognition. Only the remaining case starts a
                // background RecognizeThread.
                if (!IdentifyManager.getInstance().isNetworkAvailable(owner.context)) {
                    owner.inputHandler.sendEmptyMessage(2);
                    break;
                }
                // The expected character is the one at the current image slot of the owner's
                // content.
                String content = owner.content.subSequence(index / 4, index / 4 + 1).toString();
                if (CharUtil.extractChinese(content).equals("")) {
                    owner.inputHandler.sendEmptyMessage(1);
                } else {
                    new RecognizeThread(this, strings, content).start();
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
