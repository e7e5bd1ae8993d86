/*
 * Builds a two-box handwriting panel inside doubleSignLayout. The panel has a title bar with
 * close, title and confirm controls; a strip holding a read-only NoKeyboardEditText in a
 * horizontal scroller beside an undo button; a row of two equal square AnySignSignatureView boxes
 * between spacers; and a prompt line. Every size is a fraction of the screen dimensions scaled by
 * heightRatio. Touches in the left and right boxes drive firstSaveTask and secondSaveTask, whose
 * ticks post the touched box to handler. The undo, close and confirm listeners read and change the
 * package-visible fields inputField, pointList, doubleListener and activity directly.
 */
package cn.org.bjca.anysign.core.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.component.signatureview.AnySignSignatureView;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.core.UI.listeners.SignatureCallback;
import cn.org.bjca.anysign.core.domain.SignaturePage;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;
import cn.org.bjca.anysign.core.utils.PeriodicTask;
import cn.org.bjca.anysign.resource.DisplayResources;

import java.util.ArrayList;

public class BJCADoubleSignatureView extends LinearLayout
{

	private Button closeButton;
	private Button confirmButton;
	private Button undoButton;
	/**
	 * The two writing boxes; each has its own touch listener and save task, and handler receives
	 * whichever box a task posts.
	 */
	AnySignSignatureView leftSignView;
	AnySignSignatureView rightSignView;

	/**
	 * Receives onClear on close and onCancel on undo; it may be null, which both of those
	 * listeners check before calling it.
	 */
	SignatureCallback doubleListener;

	BJCAAnysignUtils anySignUtils;

	int signHeight;

	private LinearLayout doubleSignLayout;

	private DisplayResources theme;

	int penColor = Color.BLACK;

	/**
	 * UndoClickListener treats entry i as belonging to the i-th face in inputField: it removes
	 * index getFaceCount() - 1 together with the face before the cursor.
	 */
	ArrayList<SignaturePage> pointList = new ArrayList<SignaturePage>();

	private int toolbarHeight;

	/**
	 * Must be set through setActivity before the close button is clicked, because
	 * CloseClickListener calls finish on it.
	 */
	Activity activity;

	HorizontalScrollView scrollView;

	/**
	 * Display of image faces; undo removes faces from it with deleteFace.
	 */
	NoKeyboardEditText inputField;
	/**
	 * Both tasks start as null and are created by the pen touch listeners on the first touch of
	 * each box.
	 */
	PeriodicTask firstSaveTask;
	PeriodicTask secondSaveTask;

	AnySignImgType imgType = AnySignImgType.SIGN_IMG;


	public BJCADoubleSignatureView(Context context, double heightRatio, String content) {
		super(context);

		theme = DisplayResources.getInstance(context);

		// Width and height are each the matching screen dimension times heightRatio; for example,
		// a 1920x1080 screen with ratio 0.8 gives signWidth 1536 and signHeight 864.
		int signWidth = (int) ((double) theme.getScreenWidth() * heightRatio);

		signHeight = (int) ((double) theme.getScreenHeight() * heightRatio);
		// The four stacked rows take 0.18, 0.1, 0.66 and 0.06 of signHeight, which sum to the
		// whole height; with signHeight 864 the toolbar is 155 px.
		toolbarHeight = (int) (signHeight * 0.18);

		// With signWidth 1536 this margin is 46 px; it pads the close and confirm buttons, and a
		// fifth of it pads the title.
		int margin = (int) (signWidth * 0.03);

		doubleSignLayout = new LinearLayout(context);

		doubleSignLayout.setLayoutParams(new LinearLayout.LayoutParams(
				signWidth, signHeight));
		doubleSignLayout.setBackgroundColor(Color.WHITE);
		doubleSignLayout.setOrientation(VERTICAL);
		doubleSignLayout.setAlpha(1.0f);

		// 标题栏布局
		LinearLayout titleView = new LinearLayout(context);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight));
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		// 返回按钮
		closeButton = new Button(context);
		LinearLayout.LayoutParams closeButtonLP = new LinearLayout.LayoutParams(
				(int) (signWidth * 0.05), (int) (signWidth * 0.05));
		closeButtonLP.leftMargin = margin;
		closeButton.setLayoutParams(closeButtonLP);
		closeButton.setBackground(theme.getAnySignBackDrawable());

		// 标题
		FitTextView titleText = new FitTextView(context, (int) (0.8 * toolbarHeight));
		LinearLayout.LayoutParams titleTextLP = new LinearLayout.LayoutParams(
				(int) (signWidth * 0.75), (int) (0.9 * toolbarHeight));
		titleTextLP.leftMargin = titleTextLP.rightMargin = margin / 5;
		titleText.setLayoutParams(titleTextLP);
		titleText.setText(content);
		// Titles of up to six characters are centred; longer ones are only centred vertically and
		// start at the left edge.
		if (content.length() <= 6) {
			titleText.setGravity(Gravity.CENTER);
		} else {
			titleText.setGravity(Gravity.CENTER_VERTICAL);
		}


		TextPaint paint0 = titleText.getPaint();
		TextPaint paint101 = new TextPaint(paint0);
		Rect rect101 = new Rect();
		paint101.getTextBounds(content, 0, content.length(), rect101);
		rect101.height();

		titleText.setTextColor(Color.BLACK);

		// 确定按钮
		confirmButton = new Button(context);
		LinearLayout.LayoutParams confirmButtonLP = new LinearLayout.LayoutParams(
				(int) (signWidth * 0.128), (int) (toolbarHeight * 0.6));
		confirmButtonLP.rightMargin = margin;
		confirmButton.setLayoutParams(confirmButtonLP);
		confirmButton.setText("确定");
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setPadding(0, 0, 0, 0);
		// Eight radii, an x and y pair for each corner, all 50 px, give the confirm button a
		// rounded green fill.
		float[] roundMatrix = new float[8];
		for (int i = 0; i < 8; i++) {
			roundMatrix[i] = 50;
		}

		RoundRectShape rr = new RoundRectShape(roundMatrix, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(Color.parseColor("#70C7B4"));
		drawable.getPaint().setStyle(Paint.Style.FILL);
		confirmButton.setBackground(drawable);

		titleView.addView(closeButton);
		titleView.addView(titleText);
		titleView.addView(confirmButton);

		// Second row, 0.1 of signHeight tall: the scrolling input field on the left and the undo
		// area on the right.
		LinearLayout ex = new LinearLayout(context);
		ex.setLayoutParams(new LinearLayout.LayoutParams(signWidth,
				(int) (signHeight * 0.1)));
		ex.setBackgroundColor(Color.rgb(248, 248, 248));

		scrollView = new HorizontalScrollView(context);
		LinearLayout.LayoutParams scrollViewLayout = new LinearLayout.LayoutParams(
				(int) (signWidth * 0.9), (int) (signHeight * 0.1));
		scrollViewLayout.gravity = Gravity.CENTER;
		scrollView.setLayoutParams(scrollViewLayout);
		scrollView
				.setHorizontalScrollBarEnabled(false);
		scrollView.fullScroll(View.FOCUS_RIGHT);

		scrollView.setFillViewport(true);

		LinearLayout horScrollViewLayout = new LinearLayout(context);
		LinearLayout.LayoutParams horScrollViewLayout2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		horScrollViewLayout2.gravity = Gravity.CENTER;
		horScrollViewLayout.setLayoutParams(horScrollViewLayout2);

		horScrollViewLayout.setGravity(Gravity.CENTER);

		inputField = new NoKeyboardEditText(context);
		LinearLayout.LayoutParams edittextLP2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) (signHeight * 0.1));
		edittextLP2.gravity = Gravity.CENTER;
		inputField.setLayoutParams(edittextLP2);
		inputField.setBackgroundColor(Color.TRANSPARENT);
		inputField.setMaxLines(1);
		inputField.setSingleLine();
		// Disabled, so the field only shows content; its text changes through insertFace,
		// deleteFace and clearContent.
		inputField.setEnabled(false);
		inputField.setGravity(Gravity.CENTER);
		inputField.setPadding(0, 0, 0, 0);

		horScrollViewLayout.addView(inputField);
		scrollView.addView(horScrollViewLayout);

		LinearLayout chedan=new LinearLayout(context);
		// A tenth of signWidth (153 px in the example); the same width is reused for the gap
		// between the two boxes in the row below.
		int undoAreaWidth = (int) (signWidth * 0.1);
		chedan.setLayoutParams(new LinearLayout.LayoutParams(undoAreaWidth,(int)(signHeight*0.1)));
		chedan.setGravity(Gravity.CENTER);
		// undo button
		undoButton = new Button(context);

		undoButton.setBackground(theme.getDeleteDoubleDrawable());

		undoButton.setLayoutParams(new LinearLayout.LayoutParams(
		(int)(signHeight*0.09), (int)(signHeight*0.06)));
		chedan.addView(undoButton);

		ex.addView(scrollView);
		ex.addView(chedan);

		LinearLayout blackLayout = new LinearLayout(context);
		blackLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (signHeight * 0.66)));
		blackLayout.setOrientation(LinearLayout.HORIZONTAL);
		blackLayout.setBackgroundColor(Color.WHITE);
		blackLayout.setGravity(Gravity.CENTER_VERTICAL);

		// square signature views

		int miziheight = (int) (signHeight * 0.66 * .9);
		leftSignView = new AnySignSignatureView(context);
		leftSignView.setWidth(miziheight);
		leftSignView.setHeight(miziheight);
		leftSignView.setBackground(theme.getMizigeDoubleViewDrawable());

		// valign spacers

		final int margin_d2 = (signWidth - (miziheight << 1)
						- undoAreaWidth) / 2;

		// The middle spacer has the undo area's width.
		LinearLayout.LayoutParams eraseToolboxLP = new LinearLayout.LayoutParams(
				undoAreaWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// margin_d2 splits what is left of the row after two boxes and the middle gap between the
		// two outer spacers: (1536 - 2*513 - 153) / 2 = 178, so the row is 178 + 513 + 153 + 513 +
		// 178 = 1535 px wide.
		LinearLayout.LayoutParams spacerLayoutParams = new LinearLayout.LayoutParams(
				margin_d2,
				ViewGroup.LayoutParams.MATCH_PARENT);

		View leftSpacerView = new View(context);

		leftSpacerView.setLayoutParams(spacerLayoutParams);

		View valignSpacerView = new View(context);

		valignSpacerView.setLayoutParams(eraseToolboxLP);

		View rightSpacerView = new View(context);

		rightSpacerView.setLayoutParams(spacerLayoutParams);

		rightSignView = new AnySignSignatureView(context);
		rightSignView.setWidth(miziheight);
		rightSignView.setHeight(miziheight);
		rightSignView.setBackground(theme.getMizigeDoubleViewDrawable());

		LinearLayout.LayoutParams LeftLp = new LinearLayout.LayoutParams(
				miziheight, miziheight);
		// Each box is wrapped in a light grey FrameLayout of the same size before it is placed in
		// the row.
		FrameLayout LeftView = new FrameLayout(context);
		LeftView.setLayoutParams(LeftLp);
		LeftView.setBackgroundColor(Color.rgb(248, 248, 248));

		LeftView.addView(leftSignView);

		LinearLayout.LayoutParams RightLp = new LinearLayout.LayoutParams(
				miziheight, miziheight);
		FrameLayout RightView = new FrameLayout(context);
		RightView.setLayoutParams(RightLp);
		RightView.setBackgroundColor(Color.rgb(248, 248, 248));

		RightView.addView(rightSignView);

		// add the spacers and square views

		blackLayout.addView(leftSpacerView);
		// Left to right, the row holds an outer spacer, the left box, the middle gap, the right
		// box and another outer spacer.
		blackLayout.addView(LeftView);
		blackLayout.addView(valignSpacerView);
		blackLayout.addView(RightView);
		blackLayout.addView(rightSpacerView);

		// 底部提示文本
		LinearLayout textLayout = new LinearLayout(context);
		LinearLayout.LayoutParams textLayoutLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (signHeight * 0.06));
		textLayoutLp.gravity = Gravity.CENTER_VERTICAL;
		textLayoutLp.leftMargin = margin;
		textLayout.setLayoutParams(textLayoutLp);
		TextView prompt = new TextView(context);

		prompt.setText("*书写区域可连续书写两个字符，不分先后");
		prompt.setTextColor(Color.rgb(255, 197, 128));
		textLayout.addView(prompt);

		// Rows are stacked top to bottom in the order of the height fractions above.
		// doubleSignLayout is never added to this view, so callers take it from
		// getDoubleSignLinearLayout.
		doubleSignLayout.addView(titleView);
		doubleSignLayout.addView(ex);
		doubleSignLayout.addView(blackLayout);
		doubleSignLayout.addView(textLayout);

		// Each box's listener returns false, so the box still handles the touch itself after its
		// save task is started or restarted.
		leftSignView.setOnTouchListener(new PenOneTouchListener(this));

		rightSignView.setOnTouchListener(new PenTwoTouchListener(this));

		// undo button listener

		undoButton.setOnClickListener(new UndoClickListener(this));

		// close button listener

		closeButton.setOnClickListener(new CloseClickListener(this));


		// confirm button listener

		confirmButton.setOnClickListener(new ConfirmClickListener(this));

	}


	/**
	 * Empties the input text, both boxes' strokes and backgrounds, the saved entries and the theme
	 * cache, then nulls those fields. Afterwards setPenColor, setPenSize and an undo click would
	 * throw NullPointerException, so they belong before release.
	 */
	public void release() {
		if (inputField != null) {
			inputField.clearContent();
			inputField = null;
		}
		if (leftSignView != null) {
			leftSignView.clear();
			leftSignView.setBackground(null);
			leftSignView = null;
		}
		if (rightSignView != null) {
			rightSignView.clear();
			rightSignView.setBackground(null);
			rightSignView = null;
		}

		if (pointList != null) {
			pointList.clear();
			pointList = null;
		}

		if (theme != null) {
			theme.clearCache();
			theme = null;
		}
	}

	/**
	 * Returns the panel built in the constructor; the caller must attach it to a view hierarchy
	 * because the constructor never adds it to this layout.
	 */
	public LinearLayout getDoubleSignLinearLayout() {

		return doubleSignLayout;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces the default SIGN_IMG value held in imgType.
	 */
	public void setAnySignImgType(AnySignImgType imgType) {
		this.imgType = imgType;
	}

	public void setDoubleListener(SignatureCallback doubleListener) {
		this.doubleListener = doubleListener;
	}

	/**
	 * penColor records the colour and both boxes are set to it, so the two boxes draw in the same
	 * colour.
	 */
	public void setPenColor(int color) {
		penColor = color;
		leftSignView.setPenColor(color);
		rightSignView.setPenColor(color);
	}

	/**
	 * Applies the same size to both boxes; the size is not stored in this class.
	 */
	public void setPenSize(int size) {
		leftSignView.setPenSize(size);
		rightSignView.setPenSize(size);
	}

	/**
	 * Field initialisers run before the constructor body, so handler exists before any listener or
	 * save task can post to it.
	 */
	Handler handler = new SignatureHandler(this);

}
