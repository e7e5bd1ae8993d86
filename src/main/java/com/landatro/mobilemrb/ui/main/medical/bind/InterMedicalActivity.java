/*
 * Screen where the user enters an invite code, a name and an ID number, can pick a sex, and binds
 * a patient; it also serves as the BindView2 for BindPresenter. A bind-button click, throttled to
 * one per two seconds, checks the three fields through the presenter, shows a loading dialog and
 * calls bindPatient. On success, bindMedical branches on the serviceCode intent extra. Code
 * "10140" requests the member list, whose reply in updateMemberList opens counseling for the first
 * patient or offers to add one. Other known codes open a React Native page and close the screen.
 */
package com.landatro.mobilemrb.ui.main.medical.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.DialogHelper;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.galritia.hybrid.bridge2.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class InterMedicalActivity extends BaseAppMvpActivity<BindView2, BindModel, BindPresenter> implements View.OnClickListener, BindView2 {


    @BindView(R.id.iv_reset_back)
    ImageView ivResetBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btn_bind_medical)
    Button btnBindMedical;
    @BindView(R.id.edit_invitation)
    EditText editInvitation;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_id_card)
    EditText editIdCard;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_bind_view)
    TextView tv_bindview;

    /**
     * Created in initView from RxTextView.textChanges, which emits the field's current text as
     * soon as it is subscribed.
     */
    private Observable<CharSequence> mObservableInvitation;
    private Observable<CharSequence> mObservableName;
    private Observable<CharSequence> mObservableIdCard;

    /**
     * Created on the first valid bind click and reused afterwards; bindMedical and bindError
     * dismiss it.
     */
    private LoadingDialog waitInstance;

    /**
     * Starts true and is set false once a sex is chosen in onClick.
     */
    private boolean is_selectSex = true;

    /**
     * Read once when the activity object is constructed and passed to bindPatient on every bind.
     */
    private User user = MainApplication.getCurrentUser();

    /**
     * 性别
     */
    private String patientSex = "";

    /**
     * Created on the first opening of the sex sheet and reused for later openings.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Set from the intent in initView; bindMedical and updateMemberList branch on it.
     */
    private String  serviceCode;

    @Override
    public BindPresenter createPresenter() {
        return new BindPresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_inter_medical;
    }

    @Override
    public void initData() {

    }

    /**
     * The text-change observables must exist before the first bind click, because obtainsAuthClick
     * combines them.
     */
    @Override
    public void initView() {
        serviceCode=this.getIntent().getStringExtra("serviceCode");
        tvTopTitle.setText("绑定用户");
        tv_bindview.setText("此信息仅医生可见，为了给您更准确的医疗服务，请您务必填写真实资料。绑定后，将无法编辑或删除请确认无误后绑定。");
        mObservableInvitation = RxTextView.textChanges(editInvitation);
        mObservableName = RxTextView.textChanges(editName);
        mObservableIdCard = RxTextView.textChanges(editIdCard);

        // throttleFirst passes the first click and drops the others in the following two seconds:
        // taps at 0 s, 1 s and 2.5 s trigger binds at 0 s and 2.5 s.
        RxView.clicks(btnBindMedical).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> obtainsAuthClick());
    }

    /**
     * The binding class routes clicks on these two views here: back closes the screen and the sex
     * row opens the selection sheet.
     */
    @OnClick({R.id.iv_reset_back, R.id.tv_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reset_back:
                finish();
                break;
            case R.id.tv_sex:
                patientSlectSex();
                break;
        }
    }

    /**
     * setContentView runs on every opening, so the three option views are fresh each time and
     * their listeners are set again after show().
     */
    private void patientSlectSex() {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
        }
        bottomSheetDialog.setContentView(R.layout.dialog_medical);
        bottomSheetDialog.show();
        TextView tv_man = bottomSheetDialog.findViewById(R.id.tv_sex_man);
        TextView tv_woman = bottomSheetDialog.findViewById(R.id.tv_sex_woman);
        TextView tv_cancel = bottomSheetDialog.findViewById(R.id.tv_sex_cancel);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * combineLatest emits only after all three sources have emitted; because textChanges emits the
     * current text on subscription, the check runs at once against the fields' present contents.
     * The && chain stops at the first failure, so with an empty name and an empty ID only the name
     * toast appears. On a true result, the loading dialog is shown and bindPatient reads the
     * fields again directly.
     */
    private void obtainsAuthClick() {
        //整合输入框变化情况
        Disposable subscribe = Observable.combineLatest(mObservableInvitation, mObservableName, mObservableIdCard,
                new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence inviteCodeText, CharSequence nameText, CharSequence idText) throws Exception {
                        return mPresenter.checkInviteCode(inviteCodeText) &&
                                mPresenter.checkName(nameText) &&
                                mPresenter.checkIdCard(idText);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean it) throws Exception {
                if (it) {
                    if (waitInstance == null) {
                        waitInstance = LoadingDialog.create(InterMedicalActivity.this, "正在绑定...");
                    }
                    LoadingDialog.showDialog(waitInstance);
                    mPresenter.bindPatient(user, editInvitation.getText().toString(),
                            editName.getText().toString(),
                            editIdCard.getText().toString());
                }
            }
        });
        // Disposing right after subscribe ends the combined stream, so later typing does not
        // re-run the check or send another bind; each click performs exactly one check.
        subscribe.dispose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Handles the sheet options: male stores "1", female stores "2", and cancel only dismisses,
     * leaving any earlier choice in place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sex_man:
                tvSex.setText("男");
                patientSex = "1";
                is_selectSex = false;
                if (bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
                break;
            case R.id.tv_sex_woman:
                tvSex.setText("女");
                patientSex = "2";
                is_selectSex = false;
                if (bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
                break;
            case R.id.tv_sex_cancel:
                if (bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
                break;
        }
    }

    /**
     * The loading dialog closes first. Code "10140" stores the service code, prepares services and
     * fetches members, and the screen stays open until updateMemberList. Codes "10136" and "10135"
     * open the React Native page for that code and finish; "10135" also stores "1" under
     * InternationalServices. Any other code only shows a toast that the service is not yet
     * available.
     */
    @Override
    public void bindMedical(String errMsg) {
        if (waitInstance != null) {
            LoadingDialog.dismissDialog(waitInstance);
        }
        switch (serviceCode) {
            case "10140":
                PreferenceStore.getInstance().put("HealthServiceCode",serviceCode);
                BusinessManager.getInstance().prepareService();
                mPresenter.loadMemberList();
                break;
            case "10136":
                BusinessUtil.turn2RN(this, serviceCode);
                finish();
                break;
            case "10135":
                PreferenceStore.getInstance().put("InternationalServices","1");
                BusinessUtil.turn2RN(this, serviceCode);
                finish();
                break;
            default:
                ToastUtils.show("暂未开通该服务");
                break;
        }
    }

    /**
     * Only the dialog is closed here; the presenter already shows the error message.
     */
    @Override
    public void bindError() {
        if (waitInstance != null) {
            LoadingDialog.dismissDialog(waitInstance);
        }
    }

    /**
     * With a non-empty list and code "10140", the first patient is placed in the static
     * ReactNativeActivity.patient before the counseling page opens. A null or empty list leads to
     * the add-patient dialog.
     */
    @Override
    public void updateMemberList(List<Patient> list) {
        if (list != null && list.size() > 0) {
            if (serviceCode.equals("10140")) {
                if (list != null && list.size() > 0) {
                    //有数据
                    ReactNativeActivity.patient = list.get(0);
                    BusinessUtil.turn2RN(this, "PatientCounseling");
                    finish();
                }
            }else {
                ToastUtils.show("暂未开通");
            }
        } else {
            // The callback given here opens the member management page, dismisses the dialog and
            // finishes this screen.
            DialogHelper.showMaterialDialogByResId(this, R.string.txt_service_dialog_title, R.string.txt_home_service_nopatient_no_card, R.string.txt_add_patient, R.string.txt_home_service_later, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    BusinessUtil.turn2RN(InterMedicalActivity.this, "Mine_ManageMember");
                    dialog.dismiss();
                    InterMedicalActivity.this.finish();
                }
            }, null);
        }
    }
}
