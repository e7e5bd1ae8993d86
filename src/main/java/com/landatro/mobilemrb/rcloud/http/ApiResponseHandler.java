/*
 * Parses each HTTP JSON reply into a BaseEntry and turns its error code into a toast or an event
 * for the user. The base handler calls parseResponse, which delegates to parseEntry, and then
 * passes the parsed object to onSuccess or onFailure. Those forward to handleResult and
 * handleFailure, which subclasses override to hand results to their own callers. RequestHelper
 * fills the request details through the setters before sending; the URL shows up in the error-code
 * log.
 */
package com.landatro.mobilemrb.rcloud.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.orhanobut.logger.Logger;
import com.zhuxing.baseframe.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

public class ApiResponseHandler extends BaseJsonHttpResponseHandler {

	private Context context;
	private HttpEntity entity;
	private String contentType;
	private String url;
	private String method;

	/**
	 * Read only by the code-3 branch, which shows its toast when retryCount is 1 or tokenRefreshed
	 * is true.
	 */
	private int retryCount = 0;
	private boolean tokenRefreshed = false;

	private String errorTip = "";

	public ApiResponseHandler() {
		super();
	}

	/**
	 * The charset is handed to the base handler, which uses it to decode the response body.
	 */
	public ApiResponseHandler(String charset) {
		super(charset);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content, Object response) {
		// The response is the object returned by parseResponse, so the cast holds while parseEntry
		// returns a BaseEntry.
		handleResult(statusCode, headers, content, (BaseEntry) response);
	}

	/**
	 * 统一处理接口返回
	 */
	public void handleResult(int statusCode, Header[] headers, String content, BaseEntry entry) {
		// The entry must be non-null, since getErrCode is called here with no check.
		Logger.b("onSuccess:" + "<errCode>" + entry.getErrCode() // 错误码
				+ "<errMsg>" + entry.getErrMsg() // 错误信息
				+ "<data>" + entry.getData());// 返回数据，纯字符串
		if (entry.getErrCode() != 0)
			Logger.b(entry.getErrCode() + " 接口请求错误: " + url);
		// Codes 0, -1 and -2, and the codes in the silent list near the end, show nothing; any
		// code not listed falls to default, so code 7 shows "系统错误(7)".
		switch (entry.getErrCode()) {
		case 998:
			ToastUtils.showLong("未知错误");
			break;
		case 0:
		case -1:
		case -2:
			break;
		case 3:
			// The first code 3 stays silent; the toast appears only on a repeat attempt or after a
			// token refresh.
			if (retryCount == 1 || tokenRefreshed) {
				Logger.a("=========================Token值的二次获取失败，请检查服务器===============================");
				ToastUtils.show("请求数据失败，请重试(" + entry.getErrCode() + ")");
			}
			break;
		case 1:
		case 2:
		case 4:
			ToastUtils.show("请求数据失败，请重试(" + entry.getErrCode() + ")");
			break;
		case 5:
			ToastUtils.show("短信发送失败，请重试");
			break;
		case 6:
		case 13:
			ToastUtils.showLong("请求数据失败，请重试(" + entry.getErrCode() + ")");
			break;
		case 11:
			ToastUtils.showLong("该手机号已经注册");
			break;
		case 10:
			ToastUtils.showLong("手机号或密码错误");
			break;
		// These codes show the server's own errMsg text verbatim.
		case 8:
		case 9:
		case 222:
		case 224:
		case 227:
			ToastUtils.showLong(entry.getErrMsg());
			break;
		case 44:
		case 45:
			ToastUtils.showLong("登录已失效，请重新登录");
			break;
		case 12:
			ToastUtils.showLong("用户名已注册");
			break;
		case 40:
			ToastUtils.showLong("注册失败，该手机已经被注册");
			break;
		case 33:
			ToastUtils.showLong("请求数据失败，请重试(" + entry.getErrCode() + ")");
			break;
		case 23:
			ToastUtils.showLong("该病历不能被删除");
			break;
		case 14:
			ToastUtils.showLong("就诊卡已绑定");
			break;
		case 24:
			ToastUtils.showLong("该手机号还未注册");
			break;
		case 46:
			ToastUtils.showLong("该成员不可修改");
			break;
		case 52:
			ToastUtils.showLong("操作失败，无法获取到成员信息，请重试");
			break;
		case 53:
		case 54:
		case 55:
			ToastUtils.showLong("验证码错误");
			break;
		case 15:
		case 25:
			ToastUtils.showLong("绑定失败。请检查您填写的信息；如果您是首次在本院就诊，请在次日进行绑定。");
			break;
		case 30:
			ToastUtils.showLong("绑定失败，请稍候重试");
			break;
		case 16:
			ToastUtils.showLong("无效就诊卡");
			break;
		case 35:
			ToastUtils.showLong("身份证号码错误，请核对后重试");
			break;
		case 22:
			ToastUtils.showLong("绑定信息有误，请核对后重试");
			break;
		case 20:
			ToastUtils.showLong("请填写正确的手机号码");
			break;
		case 19:
			ToastUtils.showLong("旧密码错误");
			break;
		case 47:
			ToastUtils.showLong("请求数据失败，请重试(" + entry.getErrCode() + ")");
			break;
		case 18:
			ToastUtils.showLong("操作失败，请重试");
			break;
		case 58:
			// Code 58 shows no toast; it posts message type 12 carrying errMsg on the default
			// EventBus for subscribers to handle.
			EventBusMessage msg3 = new EventBusMessage();
			msg3.setWhat(12);
			msg3.setJsonData(entry.getErrMsg());
			EventBus.getDefault().post(msg3);
			break;
		case 17:
		case 21:
		case 26:
		case 27:
		case 28:
		case 29:
		case 31:
		case 32:
		case 34:
		case 39:
		case 43:
		case 56:
			break;
		case 4103:
		case 4104:
			break;
		default:
			ToastUtils.showLong("系统错误(" + entry.getErrCode() + ")");
			break;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content, Object response) {
		// When parsing failed the response can be null; handleFailure here never reads it.
		handleFailure(statusCode, headers, error, content, (BaseEntry) response);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable error, String content,
			BaseEntry entry) {
		Logger.a("=========================statusCode:" + statusCode);
		// An exception from showing the toast is logged rather than thrown back into the HTTP
		// callback.
		try {
			ToastUtils.showLong("服务器异常");
		} catch (RuntimeException e) {
			Logger.a(e.getMessage());
		}
	}

	@Override
	protected Object parseResponse(String content, boolean isFailure) throws Throwable {
		return parseEntry(content, isFailure);
	}

	/**
	 * 明确默认返回实体
	 */
	protected BaseEntry parseEntry(String content, boolean isFailure) throws Throwable {
		// fastjson maps the body to BaseEntry; isFailure is not consulted, so failure bodies are
		// parsed the same way.
		return JSON.parseObject(content, BaseEntry.class);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

}
