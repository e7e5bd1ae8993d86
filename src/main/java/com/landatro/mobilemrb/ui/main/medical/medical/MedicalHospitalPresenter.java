/*
 * Links MedicalHospitalActivity to MedicalHospitalModel. Each public method subscribes a
 * BaseObserver to one model request and passes the result to the view. loadTemPlate calls
 * selectTemPlate when errCode is "0" and otherwise shows the server's error message.
 * refreshServices calls updateAppSer only when AppUtils.isListDataRight accepts the reply.
 * loadPatients always calls updateMemberList, with the data or with null. commitTemPlate sends the
 * user id and template id.
 */
package com.landatro.mobilemrb.ui.main.medical.medical;

import com.landatro.mobilemrb.common.business.BusinessService;
import com.landatro.mociremrb.bean.MedicalService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.TemPlate;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.lzy.okgo.model.Response;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalHospitalPresenter extends BasePresenter<MedicalHospitalView, MedicalHospitalModel> {

  public MedicalHospitalPresenter(BaseMvpActivity activity) {
    super(activity);
  }

  /**
   * Create and Bind the model to the presenter via the rxLifecycle.
   *
   * @param activity the hosting activity.
   * @return Model that inherit LifecycleBinder.
   */
  @Override public MedicalHospitalModel createModel(BaseMvpActivity activity) {
    return new MedicalHospitalModel(activity);
  }

  @Override public MedicalHospitalModel createModel(RxFragment fragment) {
    return null;
  }

  public void refreshServices() {
    // The cache mode comes from BusinessService under the key "main_service", so this list follows
    // that shared caching setting.
    getModel().loadServices(BusinessService.getCacheMode("main_service"))
        .subscribe(new BaseObserver<Response<BaseModel<List<MedicalService>>>>(context) {
          @Override public void onNext(Response<BaseModel<List<MedicalService>>> listResponse) {
            handleResponse(listResponse);
          }

          void handleResponse(Response<BaseModel<List<MedicalService>>> response) {
            BaseModel<List<MedicalService>> baseModel = response.body();
            // When the check fails, the view is not called and any list already shown stays as it
            // is.
            if(AppUtils.isListDataRight(baseModel)) {
              List<MedicalService> serviceList = baseModel.getData();
              getView().updateAppSer(serviceList);
            }
          }
        });
  }

  public void loadTemPlate(String temPlateCode) {
    Map<String, Object> params = buildTemPlateParams(temPlateCode);

    getModel().loadTemPlate(params).subscribe(new BaseObserver<BaseModel<TemPlate>>(context) {
      @Override public void onNext(BaseModel<TemPlate> temPlateBaseModel) {
        handleResponse(temPlateBaseModel);
      }

      void handleResponse(BaseModel<TemPlate> temPlateBaseModel) {
        // BaseObserver's own onNext runs before the template is checked and sent to the view.
        super.onNext(temPlateBaseModel);
        // The string "0" marks success; any other code shows errMsg as a toast and no dialog
        // appears.
        if (temPlateBaseModel.getErrCode().equals("0")) {
          TemPlate temPlate = temPlateBaseModel.getData();
          getView().selectTemPlate(temPlate);
        } else {
          ToastUtils.show(temPlateBaseModel.getErrMsg());
        }
      }

      // A network failure runs the base error handling and then shows a network-error toast, so
      // the screen gets no template.
      @Override public void onError(Throwable e) {
        super.onError(e);
        ToastUtils.show("网络异常");
      }
    });
  }

  public void commitTemPlate(User user, TemPlate temPlate) {
    Map<String, Object> params = buildCommitParams(user, temPlate);
    getModel().commitTemPlate(params).subscribe(new BaseObserver<BaseModel<String>>(context) {
      @Override public void onNext(BaseModel<String> stringBaseModel) {
        handleResponse(stringBaseModel);
      }

      void handleResponse(BaseModel<String> baseModel) {
        super.onNext(baseModel);
        boolean isRight = baseModel.getErrCode().equals("0");
      }
    });
  }

  public void loadPatients() {
    getModel().loadPatients().subscribe(new BaseObserver<BaseModel<List<Patient>>>(context) {
      @Override public void onNext(BaseModel<List<Patient>> listBaseModel) {
        handleResponse(listBaseModel);
      }

      void handleResponse(BaseModel<List<Patient>> responseModel) {
        super.onNext(responseModel);
        if(AppUtils.isListDataRight(responseModel)) {
          getView().updateMemberList(responseModel.getData());
        } else {
          // A failed check passes null, which updateMemberList handles like an empty list by
          // showing the add-patient prompt.
          getView().updateMemberList(null);
        }
      }
    });
  }

  /**
   * The argument is sent as "templateCode"; for example, initView's "10134_1" goes out as
   * templateCode "10134_1" together with the fixed app code and the hospital number.
   */
  private Map<String, Object> buildTemPlateParams(String appId) {
    Map<String, Object> params = new HashMap<>();
    params.put("appCode", "02110005_1");
    params.put("hospitalNo", AppUtils.getHospitalNo2());
    params.put("templateCode", appId);
    return params;
  }

  private Map<String, Object> buildCommitParams(User user, TemPlate temPlate) {
    Map<String, Object> params = new HashMap<>();
    params.put("userId", user.getUserId());
    // The template is identified by its informed-template id, not by the code used to fetch it.
    params.put("templateId", temPlate.getInformedTemplateId());
    return params;
  }
}
