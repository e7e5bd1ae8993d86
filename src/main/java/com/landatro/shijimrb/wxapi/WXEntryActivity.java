/*
 * Receives callbacks from the WeChat SDK. On create and on each new intent it passes the intent to
 * an IWXAPI built with the app id from PayHelper, and the SDK then calls onReq or onResp. For a
 * payment response it reads the extData string by reflection, parses it as JSON, and uses its
 * payTy value to choose how the result is published: through WXPayEntryActivity, as RxBus
 * ResultBean codes, or as an EventBus ActionEvent, with toasts on cancel and failure. A
 * mini-program launch response is handed to PayHelper's handler. onResp calls finish on every
 * path.
 */
package com.landatro.shijimrb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wxsdk.pay.core.PayHelper;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.event.ActionEvent;
import com.landatro.beizhongmrb.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("debug", "WXEntryActivity --- onCreate");
		// The API object is created once here; onNewIntent reuses it for later intents delivered
		// to this same instance.
		wxApi = WXAPIFactory.createWXAPI(this, PayHelper.getInstance(this).getAppId());
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("debug", "WXEntryActivity --- onNewIntent");
		// setIntent makes getIntent return the new intent, so the SDK handles this response rather
		// than the one that started the activity.
		setIntent(intent);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Log.d("debug", "WXEntryActivity --- onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Class<? extends BaseResp> class1 = resp.getClass();
			try {
				// getDeclaredField searches only the runtime class itself. If extData is declared
				// elsewhere, NoSuchFieldException is thrown, nothing is posted and no toast is
				// shown.
				Field field = class1.getDeclaredField("extData");
				if(field!=null){
					field.setAccessible(true);
					String s = (String) field.get(resp);
					// extData should hold a JSON object whose payTy selects which branch reports the
					// result; otherwise the fallback branch runs.
					JSONObject json = null;
					// A malformed extData string is caught here, so json stays null and the
					// fallback branch handles the result.
					try {
						json = JSON.parseObject(s);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					String string = json != null ? json.getString("payTy") : null;
					// For this payTy the error code is added to the JSON, and the consult payment
					// result is reported from it.
					if(string!=null && !"".equals(string) && "counst".equals(string)){
						json.put("errCode",resp.errCode);
						Log.e("wxpay_fs", "wxpayentryactivity");
						WXPayEntryActivity.handlePayResult(this, JSON.toJSONString(json));

					}
					else if(string!=null && !"".equals(string) && "nursePay".equals(string)){
						// nursePay: success posts ResultBean code 14 and failure posts code 8,
						// both carrying the raw extData string. A cancel only shows a toast and
						// posts nothing.
						if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
							//支付成功
							RxBus.getInstance().post(new ResultBean(14,s));
						} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
							//支付取消
							Toast.makeText(WXEntryActivity.this, "您已取消付款!", Toast.LENGTH_SHORT)
									.show();
						} else {
							RxBus.getInstance().post(new ResultBean(8,s));
							//支付出错
							Toast.makeText(WXEntryActivity.this, "付款失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
					else if(string!=null && !"".equals(string) && "subfsPay".equals(string)){
						// subfsPay uses the same pattern with codes 18001 for success and 19001
						// for failure.
						if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
							//支付成功
							RxBus.getInstance().post(new ResultBean(18001,s));
						} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
							//支付取消
							Toast.makeText(WXEntryActivity.this, "您已取消付款!", Toast.LENGTH_SHORT)
									.show();
						} else {
							RxBus.getInstance().post(new ResultBean(19001,s));
							//支付出错
							Toast.makeText(WXEntryActivity.this, "付款失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
					else if(string!=null && !"".equals(string) && "singelPay".equals(string)){
						// singelPay uses the same pattern with codes 18002 for success and 19002
						// for failure.
						if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
							//支付成功
							RxBus.getInstance().post(new ResultBean(18002,s));
						} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
							//支付取消
							Toast.makeText(WXEntryActivity.this, "您已取消付款!", Toast.LENGTH_SHORT)
									.show();
						} else {
							RxBus.getInstance().post(new ResultBean(19002,s));
							//支付出错
							Toast.makeText(WXEntryActivity.this, "付款失败", Toast.LENGTH_SHORT)
									.show();
						}
					}else if(string!=null && !"".equals(string) && "wxPayTest".equals(string)){
						// The code and message are added to the JSON because success and failure
						// post the same wxPayResultTest event; receivers must read resultCode to
						// tell them apart. A cancel posts nothing.
						json.put("resultCode",resp.errCode);
						json.put("resultInfo",resp.errStr);
						if (resp.errCode == BaseResp.ErrCode.ERR_OK){
							//支付成功
							EventBus.getDefault().post(new ActionEvent("wxPayResultTest",JSON.toJSONString(json)));
						}else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
							//支付取消
							Toast.makeText(WXEntryActivity.this, "您已取消付款!", Toast.LENGTH_SHORT)
									.show();
						}else{
							//支付失败
							EventBus.getDefault().post(new ActionEvent("wxPayResultTest",JSON.toJSONString(json)));
							Toast.makeText(WXEntryActivity.this, "付款失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
					else {
						// Fallback branch, also reached when extData is not JSON or has no payTy:
						// success posts code 10 and failure posts code 11.
						if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
							//支付成功
							RxBus.getInstance().post(new ResultBean(10,s));
						} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
							//支付取消
							Toast.makeText(WXEntryActivity.this, "您已取消付款!", Toast.LENGTH_SHORT)
									.show();
						} else {
							RxBus.getInstance().post(new ResultBean(11,s));
							//支付出错
							Toast.makeText(WXEntryActivity.this, "付款失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
			}finally{
				// In finally, so the activity closes even when reflection fails or a branch
				// throws.
				finish();
			}
		}
		// A payment response also reaches this point after the try block. Its type is not the
		// mini-program one, so the else branch calls finish a second time.
		Log.d("debug", "WXEntryActivity --- onResp");
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			// The cast holds because the response type was checked just above.
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
			String extMsg = launchMiniProgramResp.extMsg;
			Log.d("debug", "onResp   ---   " + extMsg);
			Log.d("debug", "onResp   ---   errStr：" + resp.errStr + " --- errCode： " + resp.errCode + " --- transaction： " + resp.transaction
					+ " --- openId：" + resp.openId + " --- extMsg：" + extMsg);
			PayHelper.getInstance(this).getHandler().handle(this, resp);
			finish();
		} else {
			resp.getType();
			// Any other response type simply closes the activity.
			finish();
		}

	}

}
