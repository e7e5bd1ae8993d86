/*
 * Shows a consent dialog that cannot be cancelled, with a title, a fixed notice text and two
 * buttons built in code. Disagree only dismisses it. Agree dismisses it and starts
 * PermissionActivity with the requestType and signData given to the constructor. Sizes come from
 * the screen size in AppConfig, with a narrower window and narrower buttons in landscape.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.config.AppConfig;

/** 签名确认对话框 */
@SuppressWarnings("all") public class SignConsentDialog extends Dialog{

	private LinearLayout contentLayout;
	
	private String title = "请认真阅读电子签名服务告知";
	private String body = "您同意采用电子签名的方式签订当前协议 ，"
			+ "并同意由您亲自或授权他人向示例机构申请电子签名认证证书，"
			+ "自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，"
			+ "愿意承担由于资料虚假失实而导致的一切后果。";
	
	private int buttonWidth = 0;
	private int padding = 0;
	
	/**
	 * Package-visible so AgreeClickListener can pass them on to PermissionActivity.
	 */
	int requestType;
	String signData;
	
	public SignConsentDialog(Context context,int requestType, String signData) {
		super(context);
		this.requestType = requestType;
		this.signData = signData;
		// The no-title feature is requested before setContentView, because Android requires window
		// features to be set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		buildContent(context);
		setContentView(contentLayout);
		// In landscape the window is two thirds of the screen width (for example, 1920 gives
		// 1280), with a transparent window background behind the white content.
		if(this.isLandscape(context)){
			Window window = this.getWindow();
			WindowManager.LayoutParams attr = window.getAttributes();
			attr.width = AppConfig.getInstance(context).getScreenWidth() * 2 / 3;
			window.setAttributes(attr);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		// Back presses and outside touches do not close the dialog, so one of the two buttons must
		// be pressed.
		this.setCancelable(false);
	}
	
	private void buildContent(Context context){
		
		this.contentLayout = new LinearLayout(context);
		this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setBackgroundColor(Color.WHITE);
		// Side padding is a fifteenth of the screen width and bottom padding a twentieth of the
		// screen height; for example, 72 and 96 px on a 1080x1920 screen.
		this.contentLayout.setPadding(AppConfig.getInstance(context).getScreenWidth() / 15,
				0,
				AppConfig.getInstance(context).getScreenWidth() / 15,
				AppConfig.getInstance(context).getScreenHeight() / 20);

		TextView titleView = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = AppConfig.getInstance(context).toPixels(20);  
		titleView.setLayoutParams(lp);
		titleView.setText(this.title);
		titleView.setTextSize(16);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.getPaint().setFakeBoldText(true);
		
		TextView bodyView = new TextView(context);
		LinearLayout.LayoutParams bodyViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The notice text has a twentieth of the screen height above and below it.
		bodyViewLayoutParams.setMargins(0, AppConfig.getInstance(context).getScreenHeight() / 20, 0, AppConfig.getInstance(context).getScreenHeight() / 20);
		bodyView.setLayoutParams(bodyViewLayoutParams);
		bodyView.setBackgroundColor(Color.rgb(245, 245, 245));
		bodyView.setPadding(20, 20, 20, 20);
		bodyView.setText(this.body);
		bodyView.setTextColor(Color.rgb(149, 149, 149));
		bodyView.setTextSize(13);
		
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams btnLayoutLP = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		buttonLayout.setLayoutParams(btnLayoutLP);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// Buttons are a fifth of the screen width in landscape and a third in portrait; for
		// example, 360 px on a 1080 px wide portrait screen.
		if(this.isLandscape(context)){
			buttonWidth = AppConfig.getInstance(context).getScreenWidth() / 5;
		}else{
			buttonWidth = AppConfig.getInstance(context).getScreenWidth() / 3;
		}
		
		Button disagree = new Button(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT);
		// Each button gets a fortieth of the screen width on its inner side, so the gap between
		// them is a twentieth; for example, 54 px at 1080.
		lp1.setMargins(0, 0, AppConfig.getInstance(context).getScreenWidth() / 40, 0);
		disagree.setLayoutParams(lp1);
		disagree.setBackgroundColor(Color.parseColor("#FF1744"));
		disagree.setText("不同意");
		disagree.setTextColor(Color.WHITE);
		disagree.setTextSize(13);
		
		Button agree = new Button(context);
		LinearLayout.LayoutParams lp2 = 
				new LinearLayout.LayoutParams(buttonWidth, 
						LayoutParams.WRAP_CONTENT);
		lp2.setMargins(AppConfig.getInstance(context).getScreenWidth() / 40, 0, 0, 0);
		agree.setLayoutParams(lp2);
		agree.setBackgroundColor(Color.parseColor("#2962FF"));
		agree.setText("同意并继续");
		agree.setTextColor(Color.WHITE);
		agree.setTextSize(13);
		
		buttonLayout.addView(disagree);
		buttonLayout.addView(agree);
		
		this.contentLayout.addView(titleView);
		this.contentLayout.addView(bodyView);
		this.contentLayout.addView(buttonLayout);
		
		// Listeners are attached last, and both keep this dialog so they can dismiss it.
		agree.setOnClickListener(new AgreeClickListener(this, context));
		disagree.setOnClickListener(new DisagreeClickListener(this));
	}
	
	private boolean isLandscape(Context context){
		Configuration mConfiguration = context.getResources().getConfiguration();
		// Only ORIENTATION_LANDSCAPE counts; portrait and undefined orientations use the portrait
		// sizes.
		if(mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
			return true;
		}else{
			return false;
		}
	}
}
