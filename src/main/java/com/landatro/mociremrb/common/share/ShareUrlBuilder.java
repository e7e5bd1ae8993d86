/*
 * Builds share links for images and reports from ShareParams and a share id. Most builders join
 * fields into a key=value string, DES-encrypt it with DesEncryptor under a fixed key, and append
 * the result as one parameter to a base or report URL. buildSharePageUrl and buildParamsUrl
 * instead serialize maps to JSON and encrypt them with RequestSigner.encryptRsa under bizKey.
 * Field values are joined as they are; only the encrypted text and the report name are
 * URL-encoded. When encryption or encoding throws, each public builder except buildQuery returns
 * an empty string.
 */
package com.landatro.mociremrb.common.share;

import android.text.TextUtils;

import com.landatro.mociremrb.bean.ShareParams;
import com.landatro.mociremrb.common.DesEncryptor;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.net.crypto.RequestSigner;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareUrlBuilder {

	/** The public half (X.509, Base64) of this build's share-link key; the platform holds the private half. */
	private static String bizKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKT+D95+M1kziu+45eyngT1Sa/f798c9mxhgIGlwdFe6ZPnwgwkh/9IyZtWg9tT4q+MaMz8JAce8N96pKr+k+TwDAoDC/NFZPR0tCav4mBPBoipD42kz+6NA+fI46Y2NIy3CRbkyF9Bx+j3GbD95otkPBZYwpZrYAQ1/CePWsZPwIDAQAB";
	/**
	 * Same key string as bizKey; only buildParamsUrl reads it.
	 */
	private static String paramKey = bizKey;

	/**
	 * Ends with '?', so buildQuery can append pairs directly.
	 */
	public static String getBaseUrl() {
		StringBuffer baseUrl = new StringBuffer("https://share.example/share/share_api.php");
		baseUrl.append("?");
		return baseUrl.toString();
	}

	/**
	 * Pairs are appended one after another with no '&' between them, and buildShareUrl passes
	 * exactly one. Only values are URL-encoded, as UTF-8, and paramsValue must be at least as long
	 * as paramsName. Any exception stops the loop and returns the URL built so far.
	 */
	public static String buildQuery(String[] paramsName, String[] paramsValue) {
		StringBuffer url = new StringBuffer(getBaseUrl());
		if (paramsName != null && paramsName.length > 0) {
			try {
				for (int i = 0; i < paramsName.length; i++) {
					url.append(paramsName[i] + "=");
					url.append(URLEncoder.encode(paramsValue[i], "utf-8"));
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return url.toString();
	}


	/**
	 * 生成共享影像分享链接
	 */
	public static String buildShareUrl(ShareParams params, String shareId) {

		// The plain text holds the ip_server host, the ShareParams fields, the share id, the page
		// version and the app pair. It is DES-encrypted and passed to buildQuery as the single
		// parameter value, which buildQuery then URL-encodes.
		try {

			String hospitalNo = params.getHospitalNo();

			String resourceFlag = params.getResourceFlag();

			String fileType = params.getFileType();

			String docrowkey = params.getDocRowkey();

			String dataResource = params.getDataResource();

			String reportType = params.getReportType();

			String pageVersion = "1.0.0";

			String partner = "jh100000";

			String App = "app";

			String appId = "02110005_1";

			// Null fields become the text null through string concatenation.
			String parameter = "ip_server=" + getIpServer() + "&hospitalNo=" + hospitalNo + "&resourceFlag=" + resourceFlag + "&docrowkey=" + docrowkey + "&fileType=" + fileType + "&partner=" + partner + "&dataResource=" + dataResource + "&reportType=" + reportType + "&share_id=" + shareId + "&pageVersion=" + pageVersion + "&" + App + "=" + appId;

			String parameter_des = DesEncryptor.desEncrypt(parameter, "12345678");

			String pictureShareUrl = buildQuery(new String[]{"parameter"}, new String[]{parameter_des});

			return pictureShareUrl;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 新生成检验报告分享链接
	 */
	public static String buildReportUrl(ShareParams params, String shareId) {
		// Missing physicalType or testItemGroupName become empty values instead of the text null.
		// A non-empty reportUrl wins, and its query is DES-encrypted and URL-encoded as parameter.
		// Failing that, shareDoc equal to "1" gives a link built from shareDocUrl with the query
		// appended. Any other case gives empty.
		String physicalType = "";
		String testItemGroupNme = "";
		if (!TextUtils.isEmpty(params.getPhysicalType())) {
			physicalType = params.getPhysicalType();
		}
		if (!TextUtils.isEmpty(params.getTestItemGroupName())) {
			testItemGroupNme = params.getTestItemGroupName();
		}
		if (!TextUtils.isEmpty(params.getReportUrl())) {
			try {

				String tempString = "visitId=" + params.getVisitId() + "&patientId=" + params.getPatientId() + "&hospitalNo=" + params.getHospitalNo() + "&app=02110005_1" + "&pageVersion=" + "1.0.0"
						+ "&hpData=0&reportNo=" + params.getReportNo() + "&share_id=" + shareId + "&physicalType=" + physicalType + "&testItemGroupName=" + testItemGroupNme;

				return params.getReportUrl() + "?parameter=" + java.net.URLEncoder.encode(DesEncryptor.desEncrypt(tempString, "12345678"), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!TextUtils.isEmpty(params.getShareDoc()) && params.getShareDoc().equals("1")) {
			try {
				String tempString = "docId=" + params.getDocId() + "&hospitalNo=" + params.getHospitalNo() + "&doctorUserId=" + params.getDoctorUserId() + "&app=02110005_1";

				DesEncryptor.desEncrypt(tempString, "12345678");
				return params.getShareDocUrl() + "?" + tempString;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String getIpServer() {
		String ipServer = PreferenceStore.getInstance().getString("sharePicUrlIpServer");

		if (!TextUtils.isEmpty(ipServer) && ipServer.contains("://")) {
			String[] ipServers = ipServer.split("://");

			if (ipServers.length > 1) {
				String result = ipServers[1];

				int index = result.indexOf("/");
				if (index < 0) {
					return result;
				}

				return result.substring(0, index);
			}
		}

		return "";
	}

	/**
	 * Same encryption and encoding as the first branch of buildReportUrl, but with
	 * buildBaseQuery's fields. An empty reportUrl gives empty.
	 */
	public static String buildEncryptedReportUrl(ShareParams params, String shareId) {
		if (!TextUtils.isEmpty(params.getReportUrl())) {
			try {
				String tempString = buildBaseQuery(params, shareId);
				return params.getReportUrl() + "?parameter=" + java.net.URLEncoder.encode(DesEncryptor.desEncrypt(tempString, "12345678"), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * testItemGroupName is added only when present. physicalType is always appended, and becomes
	 * the text null when absent.
	 */
	public static String buildTestItemReportUrl(ShareParams params, String shareId) {
		if (!TextUtils.isEmpty(params.getReportUrl())) {
			try {
				String tempString = buildBaseQuery(params, shareId);
				if (!TextUtils.isEmpty(params.getTestItemGroupName())) {
					tempString += "&testItemGroupName=" + params.getTestItemGroupName() + "&physicalType=" + params.getPhysicalType();
				} else {
					tempString += "&physicalType=" + params.getPhysicalType();
				}

				return params.getReportUrl() + "?parameter=" + java.net.URLEncoder.encode(DesEncryptor.desEncrypt(tempString, "12345678"), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Plain query shared by the two encrypted report builders. Its values are not URL-encoded,
	 * because the whole string is encrypted afterwards.
	 */
	private static String buildBaseQuery(ShareParams params, String shareId) {
		return "visitId=" + params.getVisitId() + "&patientId=" + params.getPatientId() + "&hospitalNo=" + params.getHospitalNo() + "&hpData=0" + "&reportNo=" + params.getReportNo() + "&isApp=1"
				+ "&htmlVersion=1&share_id=" + shareId + "&pageVersion=1.0.0&app=02110005_1";
	}

	/**
	 * 生成分享页面链接
	 */
	public static String buildSharePageUrl(ShareParams params, String shareId, int isShare) {
		// Works in two layers. The report fields go into bizContent, which Gson turns into a JSON
		// string. That string becomes one value in a copy of the common parameters, alongside
		// shareId and isShare. The whole map is then RSA-encrypted with bizKey, its '+' characters
		// are removed, and the result is URL-encoded into params.
		String visitID = params.getVisitId();
		String patientID = params.getPatientId();
		String hospitalNo = params.getHospitalNo();
		String reportNo = params.getReportNo();
		//业务参数
		Map<String, String> bizContent = new HashMap<String, String>();
		bizContent.put("hospitalNo", hospitalNo);
		bizContent.put("hpData", "0");
		bizContent.put("patientId", patientID);
		bizContent.put("", "0");
		bizContent.put("reportNo", reportNo);
		bizContent.put("fileType", params.getFileType());
		bizContent.put("resourceFlag", params.getResourceFlag());
		bizContent.put("docId", params.getDocId());
		bizContent.put("existFlag", params.getExistFlag());
		bizContent.put("reportType", params.getReportType());
		bizContent.put("docrowkey", params.getDocRowkey());
		bizContent.put("physicalType", params.getPhysicalType());
		Gson gson = new Gson();


		//公共参数
		Map<String, String> params2 = new HashMap<String, String>(RequestParams2.commonParams());
		params2.put("app", "");
		params2.put("bizContent", gson.toJson(bizContent));
		params2.put("shareId", shareId);
		params2.put("isShare", isShare + "");
		JSONObject json = new JSONObject(params2);

		String htmlType = params.getReportType();

		try {
			String bizContentEncrypted = RequestSigner.encryptRsa(json.toString().getBytes(), bizKey).replace("+", "");

			// A null report name makes URLEncoder throw, which the catch turns into an empty
			// result.
			String reportName = URLEncoder.encode(params.getReportName(), "UTF-8");
			String url = params.getReportUrl();
			// Report type "7" differs only by adding apiVersion before params. testItemGroupName
			// goes in without encoding.
			if (!StringUtils.isEmpty(htmlType) && "7".equals(htmlType)) {
				url = url + "?app=02110005_1&visitId=" + visitID + "&reportName=" + reportName + "&testItemGroupName=" + params.getTestItemGroupName() + "&apiVersion=2.0.1&params=" + URLEncoder.encode(bizContentEncrypted, "UTF-8");
			} else {
				url = url + "?app=02110005_1&visitId=" + visitID + "&reportName=" + reportName + "&testItemGroupName=" + params.getTestItemGroupName() + "&params=" + URLEncoder.encode(bizContentEncrypted, "UTF-8");

			}
			return url;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * The raw HashMap becomes a JSON object, is RSA-encrypted with paramKey and has every '+'
	 * removed. The result is appended without URL encoding after ?parameters=. Any exception gives
	 * an empty string.
	 */
	public static String buildParamsUrl(java.util.HashMap params, String url) {
		JSONObject json = new JSONObject(params);
		try {
			return url + "?parameters=" + RequestSigner.encryptRsa(json.toString().getBytes(), paramKey).replace("+", "");
		} catch (Exception e) {

		}
		return "";
	}

}
