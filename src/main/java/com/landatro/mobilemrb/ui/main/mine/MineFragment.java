/*
 * Builds the personal-centre tab: on view setup it shows or hides each menu row from hospital
 * codes and BusinessManager switches, then loads member counts, cache size and agreement red
 * points through the presenter. The presenter reports back through the MineView callbacks
 * (showPatientNum, isPatientInfo, showCacheSize, updateRedPoint), which write small labels onto
 * the rows. Clicks on the rows route to native activities, React Native pages, web pages or the
 * dialer. EventBus events from other screens refresh the member count, barcode card and red
 * points; the fragment registers in initView and unregisters in onDestroyView, so both calls must
 * stay paired.
 */
package com.landatro.mobilemrb.ui.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.AppUpdateManager;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.service.UpdateVersionService;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.mine.permissionmanager.PermissionManagerActivity;
import com.landatro.mobilemrb.ui.main.mine.security.SafeAnSecuriActivity;
import com.landatro.mobilemrb.ui.main.mine.security.SecuritySettingActivity;
import com.landatro.mobilemrb.ui.main.mine.share.ShareAppActivity;
import com.landatro.mobilemrb.ui.main.mine.share.ShareManageActivity;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mobilemrb.view.MineItemLayout;
import com.landatro.mobilemrb.view.MineItemLayoutBarCode;
import com.landatro.mociremrb.bean.AppVersion;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.AppUtils;
import com.event.ActionEvent;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ProgressUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseAppMvpFragment<MineView, MineModel, MinePresenter> implements MineView,
    TencentLocationListener {

  @BindView(R.id.tv_phone)
  TextView mTvPhone;
  @BindView(R.id.item_member)
  MineItemLayout mItemMember;
  @BindView(R.id.item_nurse)
  MineItemLayout mItemNurse;
  @BindView(R.id.item_doctor)
  MineItemLayout mItemDoctor;
  @BindView(R.id.item_share)
  MineItemLayout mItemShare;
  @BindView(R.id.item_appraise)
  MineItemLayout mItemAppraise;
  @BindView(R.id.item_feedback)
  MineItemLayout mItemFeedback;
  @BindView(R.id.item_help)
  MineItemLayout mItemHelp;
  @BindView(R.id.item_clear_cache)
  MineItemLayout mItemClearCache;
  @BindView(R.id.item_security_privacy)
  MineItemLayout mItemSecurityPrivacy;
  @BindView(R.id.item_push_notify)
  MineItemLayout itemPushNotify;
  @BindView(R.id.tv_version_update)
  TextView mTvVersionUpdate;

  @BindView(R.id.item_data_class)
  MineItemLayout mItemDataClass;
  @BindView(R.id.item_InformedConsent)
  MineItemLayout item_InformedConsent;
  @BindView(R.id.item_reg_record)
  MineItemLayout itemRegRecord;
  @BindView(R.id.item_subsequent_record)
  MineItemLayout itemSubsequentRecord;
  @BindView(R.id.iv_modify)
  ImageView mIvModify;

  @BindView(R.id.item_barcode)
  MineItemLayoutBarCode itemBarcode;
  @BindView(R.id.item_integral)
  MineItemLayout item_integral;


  @BindView(R.id.item_face)
  MineItemLayout item_face; //刷脸

  @BindView(R.id.item_adress)
  MineItemLayout item_adress;//邮寄地址

  @BindView(R.id.item_bill_qrcode)
  MineItemLayout item_bill_qrcode;//电子发票二维码

  @BindView(R.id.item_share_manage)
  MineItemLayout item_share_manage;

  @BindView(R.id.item_ServiceAgree)
  MineItemLayout item_ServiceAgree;//用户协议查看
  @BindView(R.id.item_PrivatePpolicy)
      MineItemLayout item_PrivatePpolicy;//隐私政策查看

  @BindView(R.id.tv_contract_tel)
      TextView mContractTel;
  @BindView(R.id.item_contact_us)//联系我们
      MineItemLayout item_contact_us;

  @BindView(R.id.item_PermissionManager)
      MineItemLayout item_PermissionManager;//权限管理


  Unbinder unbinder;

  @BindView(R.id.tv_call_phone)
  TextView tv_callPhone;//联系电话

  /**
   * Read from the "HosBindMode" preference. The value "2" switches member handling to the full
   * patient list (loadPatients, routeToPushTarget, MainApplication.getPatients); any other value,
   * including null or empty, uses the patient-number path.
   */
  private String hosBindMode;

  private TencentLocationManager mLocationManager;


  @Override
  public MinePresenter createPresenter() {
    return new MinePresenter(this);
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    // Cached here so initData and onResume can choose the member-loading path without reading
    // preferences again.
    hosBindMode = PreferenceStore.getInstance().getString("HosBindMode");
    // getUser() may be null, for example before login data exists, in which case the phone label
    // keeps its layout text.
    if (getUser() != null) {
      mTvPhone.setText(AppUtils.maskPhone(getUser().getMobile()));
    }
    // Registration here is undone in onDestroyView; registering twice without unregistering would
    // make EventBus throw, so the two must stay in step with the view lifecycle.
    EventBus.getDefault().register(this);

    // 个人中心-数据分类
    if (BusinessUtil.isHospital("chaoyang") ||
        BusinessUtil.isHospital("bj_hryy")) {
      mItemDataClass.setVisibility(View.VISIBLE);
      item_share_manage.setVisibility(View.VISIBLE);
    } else {
      mItemDataClass.setVisibility(View.GONE);
      item_share_manage.setVisibility(View.GONE);
    }
    if (BusinessUtil.isHospital("bj_yyel")) {
      mItemNurse.setVisibility(View.VISIBLE);
    } else {
      mItemNurse.setVisibility(View.GONE);
    }
    // 分享管理
    if (BusinessManager.getInstance().isShareManageEnabled()) {
      item_share_manage.setVisibility(View.VISIBLE);//分享管理
    } else {
      item_share_manage.setVisibility(View.GONE);//分享管理
    }
    if (BusinessUtil.isHospital("xiehe")) {
      mItemDoctor.setVisibility(View.GONE);//我的医生
      item_share_manage.setVisibility(View.GONE);
    }
    // An empty or null "face_switch" static page and every other value end in the same GONE state,
    // so the face row stays hidden here whatever the page holds.
    String face_switch = AppUtils.getStaticPage("face_switch");
    if (face_switch == null || "".equals(face_switch)) {
      item_face.setVisibility(View.GONE);
    } else {
      if ("1".equals(face_switch)) {
        item_face.setVisibility(View.GONE);
      } else {
        item_face.setVisibility(View.GONE);
      }
    }
    if (BusinessUtil.isHospital("bj_yyel")) {
      item_integral.setVisibility(View.GONE);//积分
      item_contact_us.setVisibility(View.VISIBLE);
    } else {
      item_integral.setVisibility(View.GONE);//积分
      item_contact_us.setVisibility(View.GONE);
    }
    // 邮寄地址

    if (BusinessUtil.isHospital("shijitan")
        || BusinessUtil.isHospital("beizhong")
        || BusinessUtil.isHospital("chaoyang")
    ) {
      item_adress.setVisibility(View.VISIBLE);
    } else {
      item_adress.setVisibility(View.GONE);
    }

    //用户协议、隐私协议查看
    if(BusinessManager.getInstance().isAgreementEnabled()){
      item_ServiceAgree.setVisibility(View.VISIBLE);
      item_PrivatePpolicy.setVisibility(View.VISIBLE);
    }else
    {
      item_ServiceAgree.setVisibility(View.GONE);
      item_PrivatePpolicy.setVisibility(View.GONE);
    }
    // There is no else branch, so for other hospitals these two rows keep whatever visibility the
    // layout gives them.
    if (BusinessUtil.isHospital("shijitan")) {
      itemRegRecord.setVisibility(View.VISIBLE);
      itemSubsequentRecord.setVisibility(View.VISIBLE);
    }
    if(BusinessManager.getInstance().isBarcodeEnabled()){//展示个人中心二维码
      itemBarcode.setVisibility(View.VISIBLE);
    }else{
      itemBarcode.setVisibility(View.GONE);
    }
    if (BusinessUtil.isHospital("chaoyang")) {//知情同意书
      item_InformedConsent.setVisibility(View.VISIBLE);
    } else {
      item_InformedConsent.setVisibility(View.GONE);
    }

    if (BusinessUtil.isHospital("jxzlyy")||BusinessUtil.isHospital("hnyxyyy")) {//电子发票二维码
      item_bill_qrcode.setVisibility(View.VISIBLE);
    } else {
      item_bill_qrcode.setVisibility(View.GONE);
    }
        if (BusinessManager.getInstance().isContactTelEnabled()) {
            mContractTel.setVisibility(View.VISIBLE);
        } else {
            mContractTel.setVisibility(View.GONE);
        }

    // As above, other hospitals keep the layout's visibility for the call-phone text.
    if(BusinessUtil.isHospital("hnyxyyy")){
      tv_callPhone.setVisibility(View.VISIBLE);
    }
    }



  @Override
  protected void initData() {
    // Dismisses a progress indicator that may still be on screen from an earlier step before
    // loading starts.
    ProgressUtils.dismiss();
    // 当前应用版本
    if (BusinessUtil.isHospital("bj_yyel")) {
      mTvVersionUpdate
          .setText(String.format(ResourceUtils.getString(R.string.txt_version_update),
              "1.1.0"));
    } else {
      mTvVersionUpdate
          .setText(""
              + String.format(ResourceUtils.getString(R.string.txt_version_update3),
              "1.1.0"));
    }
    // Mode "2" asks the presenter for the full list, answered through isPatientInfo; other modes
    // ask only for a count, answered through showPatientNum.
    if (!TextUtils.isEmpty(hosBindMode) && hosBindMode.equals("2")) {
      mPresenter.loadPatients();
    } else {
      mPresenter.loadPatientNum();
    }

  }

  @Override
  protected void createdChange2Visible() {
    // Both loads report back asynchronously through showCacheSize and updateRedPoint.
    mPresenter.loadCacheSize();
    mPresenter.loadRedPoints();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventChange(ActionEvent event) {
    // Only the "updateMemberList" action is handled; an empty action or any other name is ignored.
    if (!TextUtils.isEmpty(event.getAction())) {
      String activityName = event.getAction();
      switch (activityName) {
        case "updateMemberList":
          // Reloads the full list regardless of hosBindMode, so the count arrives through
          // isPatientInfo.
          mPresenter.loadPatients();
          break;
        default:
          break;
      }
    }
  }

  @OnClick({R.id.item_member, R.id.item_nurse, R.id.item_doctor, R.id.iv_modify,
      R.id.item_share, R.id.item_appraise, R.id.item_feedback, R.id.item_help,
      R.id.item_clear_cache, R.id.item_security_privacy, R.id.item_push_notify,
      R.id.tv_version_update, R.id.item_data_class, R.id.item_InformedConsent,
      R.id.item_reg_record, R.id.item_subsequent_record, R.id.item_integral,
      R.id.item_contact_us, R.id.item_share_manage, R.id.item_adress,
      R.id.item_face, R.id.item_bill_qrcode, R.id.tv_call_phone,  //tv_call_phone 联系电话
      R.id.item_ServiceAgree, R.id.item_PrivatePpolicy, R.id.item_PermissionManager})
  public void onViewClicked(View view) {
    // Re-read on every click so a mode change saved elsewhere after initView takes effect at once.
    hosBindMode = PreferenceStore.getInstance().getString("HosBindMode");
    switch (view.getId()) {
      case R.id.item_data_class:
        // Hospitals other than these two get no action, even though the row can be visible for
        // them.
        if (BusinessUtil.isHospital("chaoyang")) {
          Intent intent = new Intent(getContext(), HtmlActivity.class);
          intent.putExtra("webUrl",
              "https://api.healthapp.example/patienthtml/default/1.0.0/dataopenList/reportTypeCY.html"
          );
          startActivity(intent);
        } else if (BusinessUtil.isHospital("shougang")) {
          Intent intent = new Intent(getContext(), HtmlActivity.class);
          intent.putExtra("webUrl",
              "https://apitest.healthapp.example/patienthtml/default/1.0.0/dataopenList/reportTypeSG.html"
          );
          startActivity(intent);
        }
        break;
      case R.id.item_member:
        // Same mode test as in initData: mode "2" routes to push target "000001", others open the
        // "Mine_ManageMember" React Native page.
        if (!TextUtils.isEmpty(hosBindMode) && hosBindMode.equals("2")) {
          ConsultNavigator.getInstance()
              .routeToPushTarget(getContext(),
                  "000001",
                  "1", "", null, "", "0");
        } else {
          BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
        }
        break;
      case R.id.item_nurse:
        BusinessUtil.turn2RN(getContext(), "Mine_NurseEvaluate");
        break;
      case R.id.item_doctor:
        BusinessUtil.turn2RN(getContext(), "Mine_MyDoctor");
        break;
      case R.id.item_share:
        startActivity(new Intent(getContext(), ShareAppActivity.class));
        break;
      case R.id.item_feedback:
        BusinessUtil.turn2RN(getContext(), "MyFeedBack");
        break;
      case R.id.item_adress:
        // The preference is written before the page opens, so the value is already stored when
        // "Prescription" starts.
        PreferenceStore.getInstance().put("jump_type", "3");
        BusinessUtil.turn2RN(getContext(), "Prescription");
        break;
      case R.id.item_help:
        turn2Help();
        break;
      case R.id.item_clear_cache:
        showClearCacheDialog();
        break;
      case R.id.item_security_privacy:
        if (BusinessManager.getInstance().useSafeAndSecurityPage()) {
          startActivity(new Intent(getContext(), SafeAnSecuriActivity.class));
        } else {
          startActivity(new Intent(getContext(), SecuritySettingActivity.class));
        }
        break;
      case R.id.item_push_notify:
        BusinessUtil.turn2RN(getContext(), "Mine_NotifyPush");
        break;
      case R.id.iv_modify:
        BusinessUtil.turn2RN(getContext(), "Mine_MyAccount");
        break;
      case R.id.tv_version_update:
        // The cast assumes the host activity is an RxAppCompatActivity; checkUpdate(true) runs a
        // check started by the user.
        final AppUpdateManager appUpdateManager = new AppUpdateManager((RxAppCompatActivity) getActivity());
        appUpdateManager.checkUpdate(true);
        break;
      case R.id.item_reg_record:
        ConsultNavigator.getInstance()
            .routeToPushTarget(getContext(),
                "10068",
                "10068",
                "", null, "registrationRecord", "0");
        break;
      case R.id.item_subsequent_record:
        // Serialises to the JSON {"waitFlag":true} and sends it as the message's extra parameters;
        // otherwise this matches the item_reg_record route.
        Map<String, Boolean> map = new HashMap<>();
        map.put("waitFlag", true);
        MessageVo msg = new MessageVo();
        msg.setExtraParams(new Gson().toJson(map));
        ConsultNavigator.getInstance()
            .routeToPushTarget(getContext(),
                "10068",
                "10068",
                "",
                msg,
                "registrationRecord", "0");
        break;
      case R.id.item_InformedConsent://知情同意书
        BusinessUtil.turn2RN(getContext(), "Mine_InformedConsent");
        break;
      case R.id.item_integral://积分
        // The static flag is set before navigating, so the React Native page sees "1" when it
        // starts.
        ReactNativeActivity.isFace = "1";
        BusinessUtil.turn2RN(getContext(), "Integral_Manage");
        break;
      case R.id.item_face://刷脸
        // Opens the same member-management page as item_member, but with the face flag set first.
        ReactNativeActivity.isFace = "1";
        BusinessUtil.turn2RN(getContext(), "Mine_ManageMember");
        break;
      case R.id.item_contact_us://联系我们
        if (BusinessUtil.isHospital("bj_yyel")) {
          // Uses the test host unless the build reports a gray or online environment; for example,
          // with both checks false, the apitest address is chosen.
          String webUrl = !BusinessUtil.isGrayEnvironment() && !BusinessUtil.isOnlineEnvironment()
              ? "https://apitest.healthapp.example/patienthtml/public/showWeb/contactUs.html?app=YOUR_APP_ID"
              : "https://api.healthapp.example/patienthtml/public/showWeb/contactUs.html?app=YOUR_APP_ID";
          Intent intent = new Intent(getContext(), HtmlActivity.class);
          intent.putExtra("webUrl", webUrl);
          startActivity(intent);
        }
        break;
      case R.id.item_share_manage://分享管理
        startActivity(new Intent(getContext(), ShareManageActivity.class));
        break;
      case R.id.item_bill_qrcode: //电子发票二维码
        BusinessUtil.turn2RN(getContext(), "MyInvoice");
        break;
      case R.id.item_ServiceAgree: //用户协议显示
        // "bj_yyel" shows the agreement URL in HtmlActivity; every other hospital opens the React
        // Native "ServiceAgreement" page. The privacy-policy case below follows the same split.
        if (BusinessUtil.isHospital("bj_yyel")) {
          Intent intent = new Intent(getContext(), HtmlActivity.class);
          intent.putExtra("webUrl",
              BusinessManager.getInstance().getServiceAgreementUrl()
          );
          startActivity(intent);
        } else {
          BusinessUtil.turn2RN(getContext(), "ServiceAgreement");
        }

        break;
      case R.id.item_PrivatePpolicy: //隐私政策显示
        if (BusinessUtil.isHospital("bj_yyel")) {
          Intent intent = new Intent(getContext(), HtmlActivity.class);
          intent.putExtra("webUrl",
              BusinessManager.getInstance().getPrivacyPolicyUrl()
          );
          startActivity(intent);
        } else {
          BusinessUtil.turn2RN(getContext(), "PrivacyPolicy");
        }
        break;
      case R.id.tv_call_phone://联系电话
        // The description map is a shared static; clearing it first stops descriptions from
        // earlier permission requests from showing with this one.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.call_permission),
            getString(R.string.call_permission_desc));
        PermissionUtils.requestPermissions(getActivity(), new String[]{"android.permission.CALL_PHONE"},
            new PermissionUtils.PermissionCallback() {
              @Override
              public void onResult(boolean granted, List<String> grantedList,
                                   List<String> deniedList) {
                // Only a granted CALL_PHONE permission places the call; a denial does nothing and
                // shows no message.
                if (granted) {
                  // 用intent启动拨打电话
                  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-0000000"));
                  startActivity(intent);
                }
              }
            });

        break;
      case R.id.item_PermissionManager://权限管理
        startActivity(new Intent(getActivity(), PermissionManagerActivity.class));
        break;
      default:
        break;
    }
  }

  private void turn2Help() {
    // An empty or null "instruction" page shows a toast and opens nothing.
    String url = AppUtils.getStaticPage("instruction");
    if (TextUtils.isEmpty(url)) {
      ToastUtils.show(R.string.hint_module_data_null);
      return;
    }
    Intent intent = new Intent(getContext(), HtmlActivity.class);
    // Stores "isHelp" under "Html" before HtmlActivity starts, so the value is in place when the
    // page opens.
    PreferenceStore.getInstance().put("Html", "isHelp");
    intent.putExtra("webUrl",
        url
    );
    getContext().startActivity(intent);
  }

  private void showClearCacheDialog() {
    // Only the callback in this chain does work: it asks the presenter to check and clear the
    // cache, and the new size comes back later through showCacheSize.
    new MaterialDialog.Builder(getContext())
        .a("清理缓存")
        .b("确定清除缓存的数据和照片?")
        .c("确定")
        .b(R.color.colorPrimary)
        .a(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            mPresenter.checkZeroCache();
          }
        })
        .e("取消")
        .c(R.color.colorPrimary)
        .c();
  }

  @Override
  public void showCacheSize(String size) {
    // Appending "" turns a null size into the text "null" instead of passing null to the row.
    mItemClearCache.setLargeContent(size + "");

  }


  @Override
  public void showPatientNum(int num) {
    // Takes the larger of the stored "patientCount" and the reported num. Example: stored 3 and
    // num 2 gives "3个"; stored 0 and num 2 gives "2个"; both 0 passes null, which clears the label.
    int patientCount = PreferenceStore.getInstance().getInt("patientCount");
    if (patientCount > num) {
      mItemMember.setSmallContent(patientCount + "个");
    } else if (num > 0) {
      mItemMember.setSmallContent(num + "个");
    } else {
      mItemMember.setSmallContent(null);
    }
  }

  @Override
  public void isPatientInfo(List<Patient> data) {
    // An empty list shows "" rather than "0个"; a null list would throw here.
    if (data.size() > 0) {
      mItemMember.setSmallContent(data.size() + "个");
    } else {
      mItemMember.setSmallContent("");
    }
  }


  @Override
  public void updateRedPoint(Map<String, Boolean> map) {
    // A null map hides both agreement red points.
    if (map == null) {
      item_ServiceAgree.setShowRedPoint(false);
      item_PrivatePpolicy.setShowRedPoint(false);
    } else {
      Iterator<Map.Entry<String, Boolean>> iterator
          = map.entrySet().iterator();

      while (iterator.hasNext()) {
        Map.Entry<String, Boolean> entry = iterator.next();
        // A value of true for a key hides that row's red point and false shows it; keys other than
        // the two agreement keys are ignored. Example: {"10133_1": false} shows the
        // service-agreement point and leaves the privacy row unchanged.
        switch (entry.getKey()) {
          case "10133_1": //用户协议更新
            item_ServiceAgree.setShowRedPoint(!entry.getValue());
            break;
          case "10133_2"://隐私协议更新
            item_PrivatePpolicy.setShowRedPoint(!entry.getValue());
            break;
        }
      }
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updatePatientList(MessageEvent event) {
    // Applied only in mode "2"; the event's object must be an Integer, otherwise the cast throws.
    if (!TextUtils.isEmpty(event.getEventFlag()) && event.getEventFlag()
        .equals("update_patient_list") && !TextUtils.isEmpty(hosBindMode) && hosBindMode
        .equals("2")) {
      showPatientNum((Integer) event.getObj());
    }

    // The four flag checks are independent, not else-if, so one event passes each of them in turn.
    if (!TextUtils.isEmpty(event.getEventFlag()) && event.getEventFlag()
        .equals("selected_one")) {
      // 刷新card信息
      refreshBarCode(event.getMsg());
    }
    if (!TextUtils.isEmpty(event.getEventFlag()) && (event.getEventFlag()
          .equals("addOrDeleteCard")||event.getEventFlag()
            .equals("changeMemberInfoList")))   {
      delMemberOrCard(event.getMsg());
    }
    if (!TextUtils.isEmpty(event.getEventFlag()) && event.getEventFlag()
        .equals("update_minefragment_red_point")) {
      // Marks the key from the event's message as true, which hides that row's red point through
      // updateRedPoint.
      Map<String, Boolean> map = new HashMap<>();
      map.put(event.getMsg(), true);
      updateRedPoint(map);
    }
  }

  private void delMemberOrCard(String msg) {
    // Does nothing when barcode display is off or the message is empty; a non-empty message is
    // parsed as a User JSON before the card list is updated.
    if(BusinessManager.getInstance().isBarcodeEnabled() && !StringUtils.isEmpty(msg)) {
      User user = GsonUtils.fromJson(msg, User.class);
      // The null check keeps a late event from touching the view after unbinding.
      if (itemBarcode != null) {
        itemBarcode.onCardsChanged(user);
      }
    }
  }

  private void refreshBarCode(String msg) {
    // Same rules as delMemberOrCard, but refreshes the selected card instead of the card list.
    if(!StringUtils.isEmpty(msg) && BusinessManager.getInstance().isBarcodeEnabled()) {
      // 转成user对象
      User user = GsonUtils.fromJson(msg, User.class);
      if (itemBarcode != null) {
        itemBarcode.refreshCard(user);
      }

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class inflates the view; ButterKnife binding must happen before initView touches
    // the bound fields.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding clears the view fields, so the bus is left first and no event handler runs on
    // them. initView registers again when the view is recreated.
    EventBus.getDefault().unregister(this);
    unbinder.unbind();
  }

  /**
   * 腾讯地图定位监听
   */
  @Override
  public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
    // Location updates are only logged; no field or view changes.
    LogUtils2.debug("定位-------", tencentLocation + "");
  }

  @Override
  public void onStatusUpdate(String s, int i, String s1) {
    // Status changes are likewise only logged.
    LogUtils2.debug("定位-------", s + "");

  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the member count from the application-wide patient list each time the fragment
    // resumes in mode "2"; an empty list leaves the existing label in place.
    if (!TextUtils.isEmpty(hosBindMode) && hosBindMode.equals("2")) {
      List list = MainApplication.getPatients();
      if (list.size() > 0)
        mItemMember.setSmallContent(list.size() + "个");
    }
  }


  public void showUpdate(AppVersion versionVo) {
    // An empty title falls back to "检测到新版本"; the update message is passed on as it is, even if
    // empty.
    String title = TextUtils.isEmpty(versionVo.getTitle()) ? "检测到新版本"
        : versionVo.getTitle();
    String msg = versionVo.getUpdateMsg();
    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
        .a(title)
        .b(msg)
        .c("立即更新")
        .b(R.color.colorPrimary)
        .a(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            // 交给升级服务处理
            Intent intent = new Intent(getContext(), UpdateVersionService.class);
            intent.putExtra("titleId", R.string.app_name_mocire);
            intent.putExtra("url", versionVo.getUrl());
            getContext().startService(intent);
          }
        })
        .a(false);

    // Only a getForceUpdate value of 0 adds the builder steps carrying the "以后再说" text; any other
    // value leaves them out, so the user is not offered that choice.
    if (versionVo.getForceUpdate() == 0) {
      builder.a(true)
          .e("以后再说")
          .c(R.color.colorPrimary);
    }
    builder.c();
  }

  public void showNotNeedUpdate() {
    // Called when a check finds no newer version.
    ToastUtils.show("当前已为最新版本");
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_mine;
  }
}
