/*
 * Connects a MineFragment to the views of its inflated layout. The constructor looks up 29 views
 * by resource id and stores each one in a field of the fragment. It gives 26 of them a click
 * listener that forwards to the fragment's single onViewClicked method. Those 26 clickable views
 * are also kept in this object's own fields, so unbind can later strip their listeners. The
 * constructor must run after the layout exists and before the fragment touches any bound field;
 * unbind runs once, when the views are torn down, and leaves every bound fragment field null.
 */
package com.landatro.mobilemrb.ui.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.MineItemLayout;
import com.landatro.mobilemrb.view.MineItemLayoutBarCode;
import com.easygroup.ngaripatient.beijinggc.R;

/**
 * Holds the fragment plus one reference per clickable view. The fragment's own fields are what the
 * screen code reads; the references here exist only so unbind can clean up.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; unbind treats a null here as a sign
   * that it has already run.
   */
  private MineFragment target;

  /**
   * Each view* field below mirrors one clickable fragment field, so its listener can still be
   * removed in unbind after the fragment's field has been nulled.
   */
  private View viewIvModify;

  private View viewItemDoctor;

  private View viewItemNurse;

  private View viewItemMember;

  private View viewItemSecurityPrivacy;

  private View viewItemDataClass;

  private View viewItemClearCache;

  private View viewItemHelp;

  private View viewItemFeedback;

  private View viewItemShare;

  private View viewItemAppraise;

  private View viewTvVersionUpdate;

  private View viewTvCallPhone;

  private View viewItemShareManage;

  private View viewItemFace;

  private View viewItemIntegral;

  private View viewItemContactUs;

  private View viewItemServiceAgree;

  private View viewItemPrivatePolicy;

  private View viewItemAddress;

  private View viewItemPushNotify;

  private View viewItemInformedConsent;

  private View viewItemBillQrcode;

  private View viewItemPermissionManager;

  private View viewItemRegRecord;

  private View viewItemSubsequentRecord;

  /**
   * source is the root view to search, normally the fragment's inflated layout. Every lookup is
   * required, so a layout that lacks any of these ids, or holds a view of another type under one,
   * fails here with an exception naming the field, not later with a null pointer.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Display-only view: found and cast in one step and given no listener, so it needs no view*
    // mirror field.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // One local is reused for each clickable view. It is fetched as a plain View first, so the
    // same instance can be cast into the fragment field, saved to its mirror field and given a
    // listener.
    View view;
    // The description string only feeds the error message when the id is missing; it names both
    // the field and the handler bound to this view.
    view = Utils.findRequiredView(source, R.id.iv_modify, "field 'mIvModify' and method 'onViewClicked'");
    // The cast fails with an exception naming mIvModify if the view under iv_modify is not an
    // ImageView.
    target.mIvModify = Utils.castView(view, R.id.iv_modify, "field 'mIvModify'", ImageView.class);
    // Saved before the listener is attached, which pairs this view with its cleanup lines in
    // unbind.
    viewIvModify = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled and the main thread has moved on, so a fast double tap does not trigger the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same handler with the clicked view, so the
        // fragment can only tell them apart through v, for example by its id.
        target.onViewClicked(v);
      }
    });
    // From here the items are MineItemLayout rows. The cast checks that type, so replacing a row
    // with a plain view in the layout breaks binding.
    view = Utils.findRequiredView(source, R.id.item_doctor, "field 'mItemDoctor' and method 'onViewClicked'");
    target.mItemDoctor = Utils.castView(view, R.id.item_doctor, "field 'mItemDoctor'", MineItemLayout.class);
    viewItemDoctor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nurse, "field 'mItemNurse' and method 'onViewClicked'");
    target.mItemNurse = Utils.castView(view, R.id.item_nurse, "field 'mItemNurse'", MineItemLayout.class);
    viewItemNurse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_member, "field 'mItemMember' and method 'onViewClicked'");
    target.mItemMember = Utils.castView(view, R.id.item_member, "field 'mItemMember'", MineItemLayout.class);
    viewItemMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_security_privacy, "field 'mItemSecurityPrivacy' and method 'onViewClicked'");
    target.mItemSecurityPrivacy = Utils.castView(view, R.id.item_security_privacy, "field 'mItemSecurityPrivacy'", MineItemLayout.class);
    viewItemSecurityPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_data_class, "field 'mItemDataClass' and method 'onViewClicked'");
    target.mItemDataClass = Utils.castView(view, R.id.item_data_class, "field 'mItemDataClass'", MineItemLayout.class);
    viewItemDataClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_clear_cache, "field 'mItemClearCache' and method 'onViewClicked'");
    target.mItemClearCache = Utils.castView(view, R.id.item_clear_cache, "field 'mItemClearCache'", MineItemLayout.class);
    viewItemClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_help, "field 'mItemHelp' and method 'onViewClicked'");
    target.mItemHelp = Utils.castView(view, R.id.item_help, "field 'mItemHelp'", MineItemLayout.class);
    viewItemHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_feedback, "field 'mItemFeedback' and method 'onViewClicked'");
    target.mItemFeedback = Utils.castView(view, R.id.item_feedback, "field 'mItemFeedback'", MineItemLayout.class);
    viewItemFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_share, "field 'mItemShare' and method 'onViewClicked'");
    target.mItemShare = Utils.castView(view, R.id.item_share, "field 'mItemShare'", MineItemLayout.class);
    viewItemShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_appraise, "field 'mItemAppraise' and method 'onViewClicked'");
    target.mItemAppraise = Utils.castView(view, R.id.item_appraise, "field 'mItemAppraise'", MineItemLayout.class);
    viewItemAppraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A TextView rather than a row, but wired the same way: clickable and routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_version_update, "field 'mTvVersionUpdate' and method 'onViewClicked'");
    target.mTvVersionUpdate = Utils.castView(view, R.id.tv_version_update, "field 'mTvVersionUpdate'", TextView.class);
    viewTvVersionUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Second display-only view: it sits between two clickable ones but has no listener or mirror
    // field.
    target.mContractTel = Utils.findRequiredViewAsType(source, R.id.tv_contract_tel, "field 'mContractTel'", TextView.class);
    // The error description uses the field name tv_callPhone exactly as it appears on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "field 'tv_callPhone' and method 'onViewClicked'");
    target.tv_callPhone = Utils.castView(view, R.id.tv_call_phone, "field 'tv_callPhone'", TextView.class);
    viewTvCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining rows follow the same three steps: cast into the fragment field, keep a mirror
    // reference, attach the shared debounced listener.
    view = Utils.findRequiredView(source, R.id.item_share_manage, "field 'item_share_manage' and method 'onViewClicked'");
    target.item_share_manage = Utils.castView(view, R.id.item_share_manage, "field 'item_share_manage'", MineItemLayout.class);
    viewItemShareManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_face, "field 'item_face' and method 'onViewClicked'");
    target.item_face = Utils.castView(view, R.id.item_face, "field 'item_face'", MineItemLayout.class);
    viewItemFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_integral, "field 'item_integral' and method 'onViewClicked'");
    target.item_integral = Utils.castView(view, R.id.item_integral, "field 'item_integral'", MineItemLayout.class);
    viewItemIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_contact_us, "field 'item_contact_us' and method 'onViewClicked'");
    target.item_contact_us = Utils.castView(view, R.id.item_contact_us, "field 'item_contact_us'", MineItemLayout.class);
    viewItemContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_ServiceAgree, "field 'item_ServiceAgree' and method 'onViewClicked'");
    target.item_ServiceAgree = Utils.castView(view, R.id.item_ServiceAgree, "field 'item_ServiceAgree'", MineItemLayout.class);
    viewItemServiceAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_PrivatePpolicy, "field 'item_PrivatePpolicy' and method 'onViewClicked'");
    target.item_PrivatePpolicy = Utils.castView(view, R.id.item_PrivatePpolicy, "field 'item_PrivatePpolicy'", MineItemLayout.class);
    viewItemPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_adress, "field 'item_adress' and method 'onViewClicked'");
    target.item_adress = Utils.castView(view, R.id.item_adress, "field 'item_adress'", MineItemLayout.class);
    viewItemAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Third and last display-only view, and the only one typed MineItemLayoutBarCode. The cast
    // fails if the layout holds a plain MineItemLayout under item_barcode.
    target.itemBarcode = Utils.findRequiredViewAsType(source, R.id.item_barcode, "field 'itemBarcode'", MineItemLayoutBarCode.class);
    // Clickable rows resume after the barcode view. Each still needs its own mirror field and
    // matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.item_push_notify, "field 'itemPushNotify' and method 'onViewClicked'");
    target.itemPushNotify = Utils.castView(view, R.id.item_push_notify, "field 'itemPushNotify'", MineItemLayout.class);
    viewItemPushNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_InformedConsent, "field 'item_InformedConsent' and method 'onViewClicked'");
    target.item_InformedConsent = Utils.castView(view, R.id.item_InformedConsent, "field 'item_InformedConsent'", MineItemLayout.class);
    viewItemInformedConsent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bill_qrcode, "field 'item_bill_qrcode' and method 'onViewClicked'");
    target.item_bill_qrcode = Utils.castView(view, R.id.item_bill_qrcode, "field 'item_bill_qrcode'", MineItemLayout.class);
    viewItemBillQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_PermissionManager, "field 'item_PermissionManager' and method 'onViewClicked'");
    target.item_PermissionManager = Utils.castView(view, R.id.item_PermissionManager, "field 'item_PermissionManager'", MineItemLayout.class);
    viewItemPermissionManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reg_record, "field 'itemRegRecord' and method 'onViewClicked'");
    target.itemRegRecord = Utils.castView(view, R.id.item_reg_record, "field 'itemRegRecord'", MineItemLayout.class);
    viewItemRegRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding: 29 views in all, 26 of them clickable.
    view = Utils.findRequiredView(source, R.id.item_subsequent_record, "field 'itemSubsequentRecord' and method 'onViewClicked'");
    target.itemSubsequentRecord = Utils.castView(view, R.id.item_subsequent_record, "field 'itemSubsequentRecord'", MineItemLayout.class);
    viewItemSubsequentRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases everything the constructor set up. The fragment's fields go to null and all 26
   * listeners are removed, so the views no longer hold listeners that reference the fragment.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call ends here with an exception instead of passing silently, since target is only
    // null after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step threw, a repeat call would still be
    // refused.
    this.target = null;

    // Nulls all 29 fragment fields, including the three display-only ones; the fragment must not
    // read them after this point.
    target.mTvPhone = null;
    target.mIvModify = null;
    target.mItemDoctor = null;
    target.mItemNurse = null;
    target.mItemMember = null;
    target.mItemSecurityPrivacy = null;
    target.mItemDataClass = null;
    target.mItemClearCache = null;
    target.mItemHelp = null;
    target.mItemFeedback = null;
    target.mItemShare = null;
    target.mItemAppraise = null;
    target.mTvVersionUpdate = null;
    target.mContractTel = null;
    target.tv_callPhone = null;
    target.item_share_manage = null;
    target.item_face = null;
    target.item_integral = null;
    target.item_contact_us = null;
    target.item_ServiceAgree = null;
    target.item_PrivatePpolicy = null;
    target.item_adress = null;
    target.itemBarcode = null;
    target.itemPushNotify = null;
    target.item_InformedConsent = null;
    target.item_bill_qrcode = null;
    target.item_PermissionManager = null;
    target.itemRegRecord = null;
    target.itemSubsequentRecord = null;

    // Removing each listener drops the anonymous listener that captured the fragment, then the
    // mirror field is cleared. The mirror is needed because the fragment's own field was already
    // nulled above.
    viewIvModify.setOnClickListener(null);
    viewIvModify = null;
    viewItemDoctor.setOnClickListener(null);
    viewItemDoctor = null;
    viewItemNurse.setOnClickListener(null);
    viewItemNurse = null;
    viewItemMember.setOnClickListener(null);
    viewItemMember = null;
    viewItemSecurityPrivacy.setOnClickListener(null);
    viewItemSecurityPrivacy = null;
    viewItemDataClass.setOnClickListener(null);
    viewItemDataClass = null;
    viewItemClearCache.setOnClickListener(null);
    viewItemClearCache = null;
    viewItemHelp.setOnClickListener(null);
    viewItemHelp = null;
    viewItemFeedback.setOnClickListener(null);
    viewItemFeedback = null;
    viewItemShare.setOnClickListener(null);
    viewItemShare = null;
    viewItemAppraise.setOnClickListener(null);
    viewItemAppraise = null;
    viewTvVersionUpdate.setOnClickListener(null);
    viewTvVersionUpdate = null;
    viewTvCallPhone.setOnClickListener(null);
    viewTvCallPhone = null;
    viewItemShareManage.setOnClickListener(null);
    viewItemShareManage = null;
    viewItemFace.setOnClickListener(null);
    viewItemFace = null;
    viewItemIntegral.setOnClickListener(null);
    viewItemIntegral = null;
    viewItemContactUs.setOnClickListener(null);
    viewItemContactUs = null;
    viewItemServiceAgree.setOnClickListener(null);
    viewItemServiceAgree = null;
    viewItemPrivatePolicy.setOnClickListener(null);
    viewItemPrivatePolicy = null;
    viewItemAddress.setOnClickListener(null);
    viewItemAddress = null;
    viewItemPushNotify.setOnClickListener(null);
    viewItemPushNotify = null;
    viewItemInformedConsent.setOnClickListener(null);
    viewItemInformedConsent = null;
    viewItemBillQrcode.setOnClickListener(null);
    viewItemBillQrcode = null;
    viewItemPermissionManager.setOnClickListener(null);
    viewItemPermissionManager = null;
    viewItemRegRecord.setOnClickListener(null);
    viewItemRegRecord = null;
    // Last listener. Any clickable view added to the constructor needs a pair of lines like these,
    // or its listener keeps the fragment reachable.
    viewItemSubsequentRecord.setOnClickListener(null);
    viewItemSubsequentRecord = null;
  }
}
