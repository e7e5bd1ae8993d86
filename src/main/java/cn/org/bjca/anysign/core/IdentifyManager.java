/*
 * Lazily created singleton that posts handwriting strokes to a recognition server and checks the
 * reply against an expected string. The constructor builds one request and header from a freshly
 * built OCR configuration and the device id. Every recognize call reuses them, replacing only the
 * stroke items and attempt count, then serializes with Gson, posts through HttpUtil and maps the
 * reply code to a result string. successCode means the expected text was found; anything else is
 * failResult or a Chinese message. isNetworkAvailable is a separate connectivity check.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import cn.org.bjca.anysign.core.data.DeviceInfo;
import cn.org.bjca.anysign.core.data.HttpUtil;
import cn.org.bjca.anysign.core.data.RequestBody2;
import cn.org.bjca.anysign.core.data.ResponseBody2;
import cn.org.bjca.anysign.core.data.SealInfo;

public class IdentifyManager {

	/**
	 * volatile so the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile IdentifyManager instance;

	private BJCAAnySignOCRCapture ocrConfig; // OCR识别配置项
	private RequestBody2 request;
	private SealInfo requestHeader;

	/**
	 * These codes are compared with the response name in recognize; they are public and mutable,
	 * so changing one changes which reply maps to which message.
	 */
	public String errFormat = "10001"; // 数据格式错误
	public String errIncomplete = "10002"; // 数据项不完整
	public String errParse = "10003"; // 数据项无法解析
	public String errServer = "10011"; // 服务系统错误

	public String errEmpty = "10100"; // 识别结果为空
	public String errTimeout = "10101"; // 连接识别服务超时
	public String errConnect = "10102"; // 连接识别服务异常

	/**
	 * Returned when the server reports success but the expected text is not among the values, when
	 * the reply parses to null, or when the code is unknown.
	 */
	public String failResult = "-1"; // 识别失败Code，区别于errXXX
	public String successCode = "0"; // 识别成功Code
	
	public boolean logEnabled = true;
	public boolean autoRetry = true;

	private IdentifyManager() {

		if (ocrConfig == null) {
			ocrConfig = new BJCAAnySignOCRCapture();
		}

		request = new RequestBody2();
		requestHeader = new SealInfo();
		request.title = "1.0";
		request.content = DeviceInfo.getDeviceId();
		request.extra = "enckey";
		// appId and sessionId are copied once from the new configuration's defaults; later changes
		// to the configuration are not copied into the request.
		request.keyword = ocrConfig.appId; // APPID
		request.signature = ocrConfig.sessionId; // 会话ID
		
		requestHeader.code = 1;
		if (ocrConfig.language == BJCAAnySignOCRCapture.Language.CHS) // 汉字类别(1=简体 2=繁体)
			requestHeader.message = "1";
		else if (ocrConfig.language == BJCAAnySignOCRCapture.Language.CHT)
			requestHeader.message = "2";
		requestHeader.count = ocrConfig.quality; // 压缩质量
		requestHeader.text = ocrConfig.mode; // 识别模式
		requestHeader.flag = ocrConfig.maxAttempts; // 识别次数
		request.info = requestHeader; // 消息内容
	}

	/**
	 * IdentifyManager单例取得
	 * 
	 * @return
	 */
	public static IdentifyManager getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from building two instances.
		if (instance == null) {
			synchronized (IdentifyManager.class) {
				if (instance == null) {
					instance = new IdentifyManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 手写识别
	 * 
	 * @param pionts
	 *            笔画数据
	 * @param keyword
	 *            待识别字符
	 * @return result 识别结果
	 */
	public String recognize(StringBuilder pionts, String keyword) {

		// A null or empty builder returns an English message rather than a code, so callers
		// comparing against "0" treat it as failure.
		if (pionts == null || pionts.toString().equals("")) {
			return "Identification parameter is empty";
		}

		String recognizeResult = failResult; // 识别结果
		// The stroke text is split on commas into header items, e.g. "3,4,-1" becomes three items.
		requestHeader.items = pionts.toString().split(","); // 笔画坐标数据
		requestHeader.flag = ocrConfig.maxAttempts; // 识别次数

		request.info = requestHeader; // 消息内容
		Gson gson = new Gson();
		// 生成服务端需要的Json字符串
		String postData = gson.toJson(request, RequestBody2.class);

		// 调用服务器接口进行手写识别,获取服务端返回结果
		String responseData = (String) HttpUtil.post(ocrConfig.serverUrl, postData);
		// A null reply from HttpUtil returns the connection-error message without parsing.
		if(responseData == null) {
			return "连接识别服务异常";
		}
		
		ResponseBody2 response = gson.fromJson(responseData, ResponseBody2.class);
		if (response != null) {
			
			if (response.name.equals(successCode)) {
				
				// 正确性校验，根据服务端返回数组Values 进行校验
				String[] values = response.values;
				boolean verifyResult = false;
				String tempResult = "";
				// values is read as character codes ended by "0": codes are appended to
				// tempResult, and each "0" compares the collected text with keyword and then
				// starts over. E.g. keyword "ab" matches ["97","98","0"]. Empty entries are
				// skipped, and text after the last "0" is never compared.
				for (int i = 0; i < values.length; i++) {
					if (values[i].equals("0")) {
						if (keyword.equals(tempResult)) {
							verifyResult = true;
							break;
						} else
							tempResult = "";
					} else {
						if (values[i] != null && !values[i].equals("")) {
							int value = Integer.parseInt(values[i]);
							tempResult += (char) value;
						}
					}
				}

				if (verifyResult) {
					recognizeResult = successCode;
				} else {
					recognizeResult = failResult;
				}
			} else if (response.name.equals(errFormat)) {
				recognizeResult = "输入数据格式错误";
			} else if (response.name.equals(errIncomplete)) {
				recognizeResult = "输入数据项不完整";
			} else if (response.name.equals(errParse)) {
				recognizeResult = "输入数据项无法解析";
			} else if (response.name.equals(errServer)) {
				recognizeResult = "服务系统异常错误";
			} else if (response.name.equals(errEmpty)) {
				recognizeResult = "识别结果为空";
			} else if (response.name.equals(errTimeout)) {
				recognizeResult = "连接识别服务超时";
			} else if (response.name.equals(errConnect)) {
				recognizeResult = "连接识别服务异常";
			}
		}

		return recognizeResult;
	}

	/**
	 * 检查网络状态
	 * 
	 * @param context
	 * @return boolean
	 */
	public boolean isNetworkAvailable(Context context) {

		// Returns true at the first network reporting CONNECTED and prints each network's state
		// and type to standard output along the way; no connectivity manager or no networks gives
		// false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					System.out.println(i + "===状态===" + info[i].getState());
					System.out.println(i + "===类型===" + info[i].getTypeName());
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
