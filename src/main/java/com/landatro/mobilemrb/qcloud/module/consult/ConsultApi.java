/*
 * Static calls for a follow-up consultation order: fetch the remaining count, fetch the order
 * details, request a report, and cancel the order. Each call builds a parameter map and signs it
 * into JSON through RequestParams2. It sends that JSON with OkGo to getBlankText() plus the
 * endpoint path, with the endpoint's second element as the api-version header. The response is
 * converted into a BaseModel, handled on the main thread after running on the io scheduler, and
 * passed to the ResponseListener under a tag string that names the call. Errors go only to the
 * observer's own onError.
 */
package com.landatro.mobilemrb.qcloud.module.consult;

import android.content.Context;

import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.qcloud.callback.ResponseListener;
import com.landatro.mobilemrb.qcloud.helper.DoctorTitleUtils;
import com.landatro.mobilemrb.rcloud.model.visitmodel.FurthConsult;
import com.landatro.mobilemrb.qcloud.module.bean.RePortBean;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ConsultApi {

	/**
	 * 获取剩余次数
	 *
	 * @param furthConsultOrderId 订单号
	 */
	public static void getRemain(Context context, String furthConsultOrderId, final ResponseListener listener) {
		// Element 0 of the endpoint array is the path appended after getBlankText(), and element 1
		// is sent below as the api-version header.
		String cache = ApiEndpoints.getUrl (DoctorTitleUtils.getBlankText () + ApiEndpoints.getSurplusNoticesCountAlt[0]);
		String json = RequestParams2.buildSignedJson (buildRemainParams (furthConsultOrderId)).toString();
		((Observable) OkGo.<BaseModel<FurthConsult>>b (cache).headers ("api-version", ApiEndpoints.getSurplusNoticesCountAlt[1]).upJson (json).converter (new ResponseConverter<BaseModel<FurthConsult>> () {
		}).adapt (new com.lzy.a.a.b_2 ())).subscribeOn (Schedulers.io ()).observeOn (AndroidSchedulers.mainThread ()).subscribe (new BaseObserver (context) {
			@Override
			public void onNext(Object o) {
				handleModel ((BaseModel<FurthConsult>) o);
			}

			// This handler never passes the model to super.onNext. When the response carries no
			// data, the listener gets a null count.
			public void handleModel(BaseModel<FurthConsult> model) {
				FurthConsult remain = model.getData ();
				// The error code is a String joined with an empty string here, so a null code
				// reaches the listener as the text "null".
				listener.onResponse ("GetRemain", model.getErrCode () + "", remain == null ? null : remain.getSurplusNotices ());
			}

			@Override
			public void onError(Throwable e) {
				super.onError (e);
			}
		});
	}

	private static Map<String, Object> buildRemainParams(String furthConsultOrderId) {
		AppCache.getInstance ().getCurrentUser ().getUserId ();
		Map<String, Object> params = new HashMap<> ();
		// The app value and the empty pUserId are fixed literals, sent the same way on every call.
		params.put ("app", "02110005_1");
		params.put ("furthConsultOrderId", furthConsultOrderId);
		params.put ("hospitalNo", AppUtils.getHospitalNo2 ());
		params.put ("pUserId", "");
		return params;
	}

	/**
	 * Fetches the order details; the only parameter sent is the order id.
	 */
	public static void getFurthConsultOrder(Context context, String furthConsultOrderId, ResponseListener listener) {
		String url = ApiEndpoints.getFurthConsultOrderMsg2[0];
		String version = ApiEndpoints.getFurthConsultOrderMsg2[1];
		String cache = ApiEndpoints.getUrl (DoctorTitleUtils.getBlankText () + url);
		String json = RequestParams2.buildSignedJson (buildOrderParams (furthConsultOrderId)).toString();
		((Observable) OkGo.<BaseModel<ConsultOrder>>b (cache).headers ("api-version", version).upJson (json).converter (new ResponseConverter<BaseModel<ConsultOrder>> () {
		}).adapt (new com.lzy.a.a.b_2 ())).subscribeOn (Schedulers.io ()).observeOn (AndroidSchedulers.mainThread ()).subscribe (new BaseObserver (context) {
			@Override
			public void onNext(Object o) {
				handleModel ((BaseModel<ConsultOrder>) o);
			}

			public void handleModel(BaseModel<ConsultOrder> model) {
				// super.onNext runs before the listener, so the base observer sees the model
				// first; the data is then passed on unchecked, null included.
				super.onNext (model);
				ConsultOrder detail = model.getData ();
				listener.onResponse ("getFurthConsultOrder", model.getErrCode (), detail);
			}

			@Override
			public void onError(Throwable e) {
				super.onError (e);
			}
		});

	}

	private static Map<String, Object> buildOrderParams(String furthConsultOrderId) {
		Map<String, Object> params = new HashMap<> ();
		params.put ("furthConsultOrderId", furthConsultOrderId);
		return params;
	}

	/**
	 * Unlike the other three calls, this one subscribes with a LoadingObserver.
	 */
	public static void visitReport(Context context, ConsultOrder consultOrder, ResponseListener listener) {
		String defVerCode = ApiEndpoints.furthConsultReport2[1];
		String version = defVerCode;
		// With encryption on, the header version is set to 2.0.1 in place of the endpoint's
		// default.
		if (RequestParams2.isEncrypted ()) {
			version = "2.0.1";
		}
		String url = ApiEndpoints.furthConsultReport2[0];
		String cache = ApiEndpoints.getUrl (DoctorTitleUtils.getBlankText () + url);
		String json = RequestParams2.buildSignedJson (buildReportParams (consultOrder)).toString();
		((Observable) OkGo.<BaseModel<RePortBean>>b (cache).headers ("api-version", version).upJson (json).converter (new ResponseConverter<BaseModel<RePortBean>> () {
		}).adapt (new com.lzy.a.a.b_2 ())).subscribeOn (Schedulers.io ()).observeOn (AndroidSchedulers.mainThread ()).subscribe (new LoadingObserver (context) {
			@Override
			public void onNext(Object o) {
				handleModel ((BaseModel<RePortBean>) o);
			}

			public void handleModel(BaseModel<RePortBean> model) {
				super.onNext (model);
				// The listener is called only when encryption is on; otherwise the response
				// reaches only the loading observer's onNext.
				if (RequestParams2.isEncrypted ()) {
					RePortBean bean = model.getData ();
					listener.onResponse ("visitReport", model.getErrCode (), bean.getMessage ());
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError (e);
			}
		});
	}

	private static Map<String, Object> buildReportParams(ConsultOrder consultOrder) {
		// The userId comes from the current user held in AppCache, so a user must be present there
		// before this is called.
		String userId = AppCache.getInstance ().getCurrentUser ().getUserId ();
		Map<String, Object> params = new HashMap<> ();
		params.put ("furthConsultOrderId", consultOrder.getFurthConsultOrderId ());
		params.put ("userId", userId);
		return params;
	}

	public static void cancelOrder(Context context, String furthConsultOrderId, ResponseListener listener) {
		String cache = ApiEndpoints.getUrl (DoctorTitleUtils.getBlankText () + ApiEndpoints.cancelConsultAtPayment2[0]);
		String json = RequestParams2.buildSignedJson (buildCancelParams (furthConsultOrderId)).toString();
		((Observable) OkGo.<BaseModel<Boolean>>b (cache).headers ("api-version", ApiEndpoints.cancelConsultAtPayment2[1]).upJson (json).converter (new ResponseConverter<BaseModel<Boolean>> () {
		}).adapt (new com.lzy.a.a.b_2 ())).subscribeOn (Schedulers.io ()).observeOn (AndroidSchedulers.mainThread ()).subscribe (new BaseObserver (context) {
			@Override
			public void onNext(Object o) {
				handleModel ((BaseModel<Boolean>) o);
			}

			public void handleModel(BaseModel<Boolean> model) {

				String errCode = model.getErrCode ();

				// Success means the string "0". Any other code shows the server's message as a
				// toast, and the listener is not called.
				if (errCode.equals ("0")) {
					listener.onResponse ("cancelOrder", model.getErrCode (), model.getData ());
				} else {
					ToastUtils.show (model.getErrMsg ());
				}


			}

			@Override
			public void onError(Throwable e) {
				super.onError (e);
			}
		});

	}

	private static Map<String, Object> buildCancelParams(String furthConsultOrderId) {
		String userId = AppCache.getInstance ().getCurrentUser ().getUserId ();
		Map<String, Object> params = new HashMap<> ();
		params.put ("furthConsultOrderId", furthConsultOrderId);
		// The cancel reason is fixed text saying the user chose the wrong department or doctor.
		params.put ("reason", "用户自主取消:我选择的科室/医生有误");
		params.put ("userId", userId);
		return params;
	}
}
