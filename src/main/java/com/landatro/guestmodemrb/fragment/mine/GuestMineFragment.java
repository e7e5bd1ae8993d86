/*
 * Guest-mode settings screen built on the shared mine layout. initView hides several rows, and
 * initData fills in a login prompt, the version line and a hospital-dependent informed-consent
 * row. The click handler sends account-bound rows to the login screen, opens agreement pages
 * through BusinessUtil.turn2RN, and starts other activities or a dialog for the remaining rows.
 * Clearing the cache goes through the presenter after the user confirms, and the presenter reports
 * the size back through showCacheSize. The host activity is captured on attach and used as the
 * context for several intents.
 */
package com.landatro.guestmodemrb.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.mine.permissionmanager.PermissionManagerActivity;
import com.landatro.mobilemrb.ui.main.mine.share.ShareAppActivity;
import com.landatro.mobilemrb.view.MineItemLayout;
import com.landatro.mobilemrb.view.MineItemLayoutBarCode;
import com.landatro.mociremrb.common.AppUtils;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

/**
 * Implements CacheSizeView so the presenter built by MinePresenterFactory can push cache-size text
 * back into this fragment.
 */
public class GuestMineFragment extends BaseAppMvpFragment<CacheSizeView, MinePresenter, MinePresenterFactory> implements CacheSizeView {
    @BindView(R.id.iv_modify)
    ImageView ivModify;
    @BindView(R.id.tv_phone_title)
    TextView tvPhoneTitle;
    @BindView(R.id.item_share)
    MineItemLayout itemShare;
    @BindView(R.id.item_help)
    MineItemLayout itemHelp;
    @BindView(R.id.item_push_notify)
    MineItemLayout itemPushNotify;
    @BindView(R.id.item_security_privacy)
    MineItemLayout itemSecurityPrivacy;
    @BindView(R.id.item_clear_cache)
    MineItemLayout itemClearCache;
    @BindView(R.id.item_contact_us)
    MineItemLayout itemContactUs;
    @BindView(R.id.item_feedback)
    MineItemLayout itemFeedback;
    @BindView(R.id.item_member)
    MineItemLayout itemMember;
    @BindView(R.id.item_doctor)
    MineItemLayout itemDoctor;
    @BindView(R.id.item_nurse)
    MineItemLayout itemNurse;
    @BindView(R.id.item_share_manage)
    MineItemLayout itemShareManage;
    @BindView(R.id.item_adress)
    MineItemLayout itemAdress;
    @BindView(R.id.item_face)
    MineItemLayout itemFace;
    @BindView(R.id.item_bill_qrcode)
    MineItemLayout itemBillGrcode;
    @BindView(R.id.item_barcode)
    MineItemLayoutBarCode itemBarcode;
    @BindView(R.id.item_InformedConsent)
    MineItemLayout itemInformedConsent;
    @BindView(R.id.item_PrivatePpolicy)
    MineItemLayout item_PrivatePpolicy;
    @BindView(R.id.item_ServiceAgree)
    MineItemLayout item_ServiceAgree;
    @BindView(R.id.item_PermissionManager)
    MineItemLayout itemPermissionManager;
    @BindView(R.id.item_data_class)
    MineItemLayout itemDataClass;
    @BindView(R.id.tv_version_update)
    TextView mTvVersionUpdate;

    /**
     * Set in onAttach and used as the intent context for login and HTML pages.
     */
    private GuestModeActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast means the fragment must be attached to a GuestModeActivity; any other host
        // throws a ClassCastException.
        mActivity = (GuestModeActivity) activity;
    }

    /**
     * Left empty, so nothing is refreshed when the fragment becomes visible.
     */
    @Override
    protected void createdChange2Visible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        // These rows stay hidden for the life of this screen, and none of them appears in the
        // click handler's id list.
        itemBarcode.setVisibility(View.GONE);
        ivModify.setVisibility(View.GONE);
        itemNurse.setVisibility(View.GONE);
        itemAdress.setVisibility(View.GONE);
        itemFace.setVisibility(View.GONE);
        itemBillGrcode.setVisibility(View.GONE);
        itemContactUs.setVisibility(View.GONE);
        itemFeedback.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The title row works as a login/register prompt and, like the member and doctor rows,
        // opens the login screen when tapped.
        tvPhoneTitle.setText("登录/注册");
        // The version text is a fixed string formatted into a resource template; it is not read
        // from the package info.
        mTvVersionUpdate.setText(""+String.format(ResourceUtils.getString(R.string.txt_version_update3), "1.1.0") );
        // The informed-consent row is shown only for one hospital key. The same key also picks one
        // of the data-class pages below.
        if (BusinessUtil.isHospital("chaoyang")) {
            itemInformedConsent.setVisibility(View.VISIBLE);
        } else {
            itemInformedConsent.setVisibility(View.GONE);
        }
    }

    @Override
    public MinePresenterFactory createPresenter() {
        return new MinePresenterFactory(this);
    }

    @OnClick({R.id.tv_phone_title, R.id.item_member,
            R.id.item_doctor, R.id.item_PrivatePpolicy, R.id.item_ServiceAgree,
            R.id.item_InformedConsent, R.id.item_PermissionManager,
            R.id.item_help, R.id.item_security_privacy, R.id.item_clear_cache, R.id.item_share_manage, R.id.item_push_notify, R.id.item_data_class, R.id.item_share})
    public void onViewClicked(View view) {
        // Every row that needs a signed-in user ends in startLogin: the title, member, doctor,
        // security, share management and push notify rows.
        switch (view.getId()) {
            case R.id.tv_phone_title:
            case R.id.item_member:
            case R.id.item_doctor:
                startLogin();
                break;
            case R.id.item_ServiceAgree:
                BusinessUtil.turn2RN(getContext(), "ServiceAgreement");
                break;
            case R.id.item_PrivatePpolicy:
                BusinessUtil.turn2RN(getContext(), "PrivacyPolicy");
                break;
            case R.id.item_InformedConsent:
                BusinessUtil.turn2RN(getContext(), "Mine_InformedConsent");
                break;
            case R.id.item_PermissionManager:
                startActivity(new Intent(getActivity(), PermissionManagerActivity.class));
                break;
            case R.id.item_help:
                turn2Help();
                break;
            case R.id.item_security_privacy:
                startLogin();
                break;
            case R.id.item_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.item_share_manage:
                startLogin();
                break;
            case R.id.item_data_class:
                // Each of the two hospital keys opens its own report-type page in HtmlActivity.
                // For any other hospital, the tap does nothing.
                if (BusinessUtil.isHospital("chaoyang")) {
                    Intent intent = new Intent(mActivity, (HtmlActivity.class));
                    intent.putExtra("webUrl", "https://api.provider.example/patienthtml/default/1.0.0/dataopenList/reportTypeCY.html");
                    startActivity(intent);
                } else if (BusinessUtil.isHospital("shougang")) {
                    Intent intent = new Intent(mActivity, (HtmlActivity.class));
                    intent.putExtra("webUrl", "https://apitest.provider.example/patienthtml/default/1.0.0/dataopenList/reportTypeSG.html");
                    startActivity(intent);
                }
                break;
            case R.id.item_share:
                startActivity(new Intent(getContext(), ShareAppActivity.class));
                break;
            case R.id.item_push_notify:
                startLogin();
                break;
            // Ids not listed in the annotation never reach here, so the empty default only ends
            // the switch.
            default:
        }
    }

    private void startLogin() {
        Intent intent = new Intent(mActivity, (LoginActivity.class));
        // The flag is a String extra ("0"), so reading it with getIntExtra would return the
        // default value instead.
        intent.putExtra("is_guest_type", "0");
        startActivity(intent);
    }

    /**
     * Only the positive button triggers clearing; the negative button has no callback and just
     * closes the dialog.
     */
    private void showClearCacheDialog() {
        new MaterialDialog.Builder(getContext()).title("清理缓存")
                .content("确定清除缓存的数据和照片?")
                .positiveText("确定")
                .positiveColorRes(com.tencent.qcloud.tim.uikit.R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Clearing is delegated to the presenter, which reports the new size
                        // through showCacheSize.
                        mPresenter.clearCache();
                    }
                })
                .negativeText("取消")
                .negativeColorRes(com.tencent.qcloud.tim.uikit.R.color.colorPrimary)
                .show();

    }

    @Override
    public void showCacheSize(String str) {
        // The empty-string prefix turns a null str into the text "null" instead of passing null to
        // the layout.
        itemClearCache.setLargeContent("" + str);
    }

    private void turn2Help() {
        // The help page address comes from static page config under the key instruction. When it
        // is empty, a toast is shown and nothing opens.
        String staticPage = AppUtils.getStaticPage("instruction");
        if (TextUtils.isEmpty(staticPage)) {
            ToastUtils.show(R.string.hint_module_data_null);
            return;
        }
        Intent intent = new Intent(getContext(), (HtmlActivity.class));
        // The preference entry Html is set to isHelp before the activity starts.
        PreferenceStore.getInstance().put("Html", "isHelp");
        intent.putExtra("webUrl", staticPage);
        getContext().startActivity(intent);
    }
}
