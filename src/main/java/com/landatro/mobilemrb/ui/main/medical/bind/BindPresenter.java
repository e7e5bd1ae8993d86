/*
 * Validates the bind form, sends the bind request and loads the user's patient list, reporting
 * each outcome to a BindView2. Each check method shows a toast and returns false when its text is
 * empty. bindPatient builds the parameter map, subscribes to BindModel.postBind, and calls
 * bindMedical when errCode is "0" or bindError on any other code or a stream error. loadMemberList
 * subscribes to fetchMemberList and passes the list, or null when AppUtils.isListDataRight rejects
 * the reply, to updateMemberList.
 */
package com.landatro.mobilemrb.ui.main.medical.bind;

import android.text.TextUtils;

import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindPresenter extends BasePresenter<BindView2, BindModel> {

    /**
     * Delegates to buildModel, so the model's requests are bound to this activity's lifecycle.
     */
    @Override
    public BindModel createModel(BaseMvpActivity activity) {
        return buildModel(activity);
    }

    /**
     * Delegates to the RxFragment overload of buildModel at the end of the class.
     */
    @Override
    public BindModel createModel(RxFragment fragment) {
        return buildModel(fragment);
    }

    /**
     * The context kept by BasePresenter is the one handed to each BaseObserver below.
     */
    public BindPresenter(BaseMvpActivity context) {
        super(context);
    }

    public BindModel buildModel(BaseMvpActivity activity) {
        return new BindModel(activity);
    }

    /**
     * 检查邀请码
     */
    public boolean checkInviteCode(CharSequence inviteCodeText) {
        // TextUtils.isEmpty is true only for null or zero length, so whitespace passes: " "
        // returns true and no toast appears.
        if (!TextUtils.isEmpty(inviteCodeText)) {
            return true;
        } else {
            ToastUtils.show("请输入邀请码");
            return false;
        }
    }

    /**
     * 检查姓名
     */
    public boolean checkName(CharSequence nameText) {
        // Same rule as the invite code: any non-empty text, including spaces, is accepted.
        if (!TextUtils.isEmpty(nameText)) {
            return true;
        } else {
            ToastUtils.show("请输入姓名");
            return false;
        }
    }

    /**
     * 检查证件号
     */
    public boolean checkIdCard(CharSequence idText) {
        // No format is checked; any non-empty text passes, whether an ID number or a passport
        // number.
        if (!TextUtils.isEmpty(idText)) {
            return true;
        } else {
            ToastUtils.show("请输入身份证号/护照号");
            return false;
        }
    }

    /**
     * 绑定患者
     */
    public void bindPatient(User user, String yqm, String name, String idCard) {
        // BaseObserver is used raw, so onNext receives Object and casts it to the bind reply type.
        getModel().postBind(buildBindParams(user, yqm, name, idCard)).subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object value) {
                onBindResult((BaseModel<String>) value);
            }

            // super.onNext runs first so BaseObserver sees the reply before the outcome branches;
            // only errCode "0" counts as success, and errMsg is then forwarded to bindMedical.
            public void onBindResult(BaseModel<String> baseModel) {
                super.onNext(baseModel);
                LogUtils2.debug("绑卡===", baseModel.getErrCode());
                if (baseModel.getErrCode().equals("0")) {
                    ToastUtils.show("绑定成功");
                    BindPresenter.this.getView().bindMedical(baseModel.getErrMsg());
                } else {
                    // bindError is called before the toast so the activity closes its loading
                    // dialog even when the server rejects the bind.
                    BindPresenter.this.getView().bindError();
                    ToastUtils.show(baseModel.getErrMsg());
                }
            }

            // A stream error also ends in bindError, so the loading dialog never stays open after
            // a failed request.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                BindPresenter.this.getView().bindError();
            }
        });
    }


    /**
     * The keys here make up the bind request body; user must be non-null because its userId is
     * read directly.
     */
    private Map<String, Object> buildBindParams(User user, String yqm, String name, String idCard) {
        Map<String, Object> map = new HashMap<>();
        map.put("appCode", "YOUR_APP_CODE");
        map.put("hospitalNo", AppUtils.getHospitalNo2());
        map.put("idNo", idCard);
        map.put("inviteCode", yqm);
        map.put("patientName", name);
        map.put("userId", user.getUserId());
        return map;
    }

    /**
     * 请求用户就诊卡
     */
    public void loadMemberList() {
        // Only bindMedical's "10140" branch calls this, after a successful bind.
        getModel().fetchMemberList().subscribe(new BaseObserver(context) {
            @Override
            public void onNext(Object value) {
                onMemberListResult((BaseModel<List<Patient>>) value);
            }

            // A reply that fails isListDataRight is reported as null, which the view treats like
            // an empty list and answers with the add-patient dialog.
            public void onMemberListResult(BaseModel<List<Patient>> model) {
                super.onNext(model);
                if (AppUtils.isListDataRight(model)) {
                    BindPresenter.this.getView().updateMemberList(model.getData());
                } else {
                    BindPresenter.this.getView().updateMemberList(null);

                }
            }
        });
    }

    public BindModel buildModel(RxFragment fragment) {
        return null;
    }
}
