/*
 * Main-thread handler driving handwritten character entry. Message 6 takes the doodle strokes and
 * appends end markers. When there are strokes, a network and a Chinese character at the cursor's
 * slot in signText, it starts RecognizeThread; otherwise it reports through this handler or
 * api.updateHandler. Message 1 inserts a recognized character image at the cursor as a
 * four-character "face" span and keeps api.pageBitmaps in the same order as the spans. Messages 3
 * to 5 show prompts.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.core.UI.FaceImageSpan;

final class RecognizeHandler extends Handler {
	final BJCAAnySignAbsSingleInputApi api;
	
	RecognizeHandler(BJCAAnySignAbsSingleInputApi api) {
		super();
		this.api = api;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		// 1:手写识别汉字
		case 1:
			// 1.手写识别成功后，先将原有的笔画字符串保存到数组中
			String signString = api.doodleView.getPointsRecordString();
			api.recordList.add(signString);

			// 2.获取解析之后的信息（UI展示信息）
			@SuppressWarnings("unchecked")
			List<Bitmap> imageBitmaps = (ArrayList<Bitmap>) msg.obj;

			// 3.显示此汉字
			FaceImageSpan imageSpan = new FaceImageSpan(api.context, imageBitmaps.get(0));

			SpannableString spannableStr = new SpannableString("face");

			// 获取当前光标的位置
			int currentIndex = api.inputEdit.getSelectionStartWithoutLineBreak();
			int index = api.inputEdit.getSelectionStart();
			Editable editable = api.inputEdit.getEditableText();
			// A cursor outside the text appends the span and bitmap at the end; a cursor inside
			// inserts both at the slot.
			if(index < 0 || index >= api.inputEdit.length()) {
				imageSpan.faceIndex = currentIndex / 4;
				spannableStr.setSpan(imageSpan, 0,  4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				api.inputEdit.appendText(spannableStr);
				api.pageBitmaps.add(imageBitmaps.get(1));
			} else {
				index = currentIndex / 4;
				imageSpan.faceIndex = index;
				FaceImageSpan[] array = editable.getSpans(0, editable.length(), FaceImageSpan.class);
				// Spans from the slot onward move up by one, so the new span can take that
				// faceIndex.
				for(int i = imageSpan.faceIndex; i < array.length; i++) {
					array[i].faceIndex++;
				}
				spannableStr.setSpan(imageSpan, 0,  4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				api.inputEdit.insertText(currentIndex, spannableStr);
				api.pageBitmaps.add(index, imageBitmaps.get(1));
				api.updateHintText();
			}
			// 5.清空手写
			api.doodleView.clear();
			break;
		// 2:按序号排列已插入的图片
		case 2:
			editable = api.inputEdit.getEditableText();
			FaceImageSpan[] array = editable.getSpans(0, editable.length(), FaceImageSpan.class);
			// Exchange sort of the local span array by faceIndex, smallest first.
			for(int i = 0; i < array.length; i++) {
				for(int j = i; j < array.length; j++) {
					if(array[j].faceIndex < array[i].faceIndex) {
						FaceImageSpan temp = array[i];
						array[i] = array[j];
						array[j] = temp;
					}
				}
			}
			break;
		case 3:
			api.doodleView.clear();
			Toast.makeText(api.context, "请在输入框内输入", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(api.context, "您已输入完毕", Toast.LENGTH_SHORT).show();
			api.doodleView.clear();
			api.hintView.setText("");
			break;
		case 5:
			Toast.makeText(api.context, "请您将确认信息输入完毕", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			int cursorPos = api.inputEdit.getSelectionStartWithoutLineBreak();
			// Same four-character slot arithmetic as message 1: cursor 12 reads signText index 3.
			int pos = cursorPos / 4;
			
			StringBuilder points = api.doodleView.getStrings();
			// Length is taken before the end markers are appended, so an empty drawing still reads
			// as zero.
			int strokeLength = points.length();
			points.append("-1,0,");
			points.append("-1,");
			points.append("-1");
			
			// No strokes reposts message 3 here; no network sends 2 to updateHandler, and a target
			// character that is not Chinese sends 1.
			if(strokeLength == 0) {
				sendEmptyMessage(3);
			} else {
				boolean available = IdentifyManager.getInstance().isNetworkAvailable(api.context);
				if(!available) {
					api.updateHandler.sendEmptyMessage(2);
				} else {
					String text = api.signText.subSequence(pos, pos + 1).toString();
					String valid = CharUtil.extractChinese(text);
					if(valid.equals("")) {
						api.updateHandler.sendEmptyMessage(1);
					} else {
						RecognizeThread thread = new RecognizeThread(this, points, text);
						thread.start();
					}
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
