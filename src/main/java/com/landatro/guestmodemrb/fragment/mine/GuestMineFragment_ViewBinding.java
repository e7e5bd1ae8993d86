/*
 * Connects a GuestMineFragment to its layout. The constructor looks up twenty-three views in the
 * source view by resource id, casts each one to its declared type and stores it in the fragment's
 * fields. Fourteen of those views also get a debounced click listener that forwards the clicked
 * view to the fragment's onViewClicked, and the same fourteen are kept in private fields of this
 * object. unbind must be called once after binding: it nulls every fragment field, detaches the
 * fourteen listeners and clears this object's references, and a second call throws
 * IllegalStateException.
 */
package com.landatro.guestmodemrb.fragment.mine;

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
 * Implements ButterKnife's Unbinder so the fragment can release the binding through the single
 * unbind method; one instance belongs to one fragment and one source view.
 */
public class GuestMineFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; it becomes null in unbind, and that null is what makes a second unbind
     * fail.
     */
    private GuestMineFragment target;

    /**
     * Raw View references for the fourteen clickable views, kept so unbind can remove their
     * listeners after the fragment's own typed fields have already been set to null.
     */
    private View viewTvPhoneTitle;
    private View viewItemShareManage;
    private View viewItemDoctor;
    private View viewItemMember;
    private View viewItemSecurityPrivacy;
    private View viewItemPushNotify;
    private View viewItemDataClass;
    private View viewItemClearCache;
    private View viewItemHelp;
    private View viewItemShare;
    private View viewItemInformedConsent;
    private View viewItemPermissionManager;
    private View viewItemServiceAgree;
    private View viewItemPrivatePolicy;

    /**
     * Every lookup is required: if source lacks one of the ids, or a view is not of the expected
     * class, the ButterKnife helpers throw and no binding is returned, with the quoted description
     * naming the field in the error message.
     */
    public GuestMineFragment_ViewBinding(final GuestMineFragment target, View source) {
        this.target = target;

        // Reused for each clickable view, which needs both its raw View for the listener and its
        // typed cast for the fragment field.
        View view;
        // Views without a click handler use findRequiredViewAsType, which does the lookup and the
        // cast in one call.
        target.itemBarcode = Utils.findRequiredViewAsType(source, R.id.item_barcode, "field 'itemBarcode'", MineItemLayoutBarCode.class);
        target.ivModify = Utils.findRequiredViewAsType(source, R.id.iv_modify, "field 'ivModify'", ImageView.class);
        // Clickable views are found first as a plain View and cast separately, because the uncast
        // view is needed for setOnClickListener and for the private field.
        view = Utils.findRequiredView(source, R.id.tv_phone_title, "field 'tvPhoneTitle' and method 'onViewClicked'");
        target.tvPhoneTitle = Utils.castView(view, R.id.tv_phone_title, "field 'tvPhoneTitle'", TextView.class);
        viewTvPhoneTitle = view;
        // ButterKnife's debouncing listener drops a click that comes in before an earlier
        // debounced click has finished being handled, so quick double taps do not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All fourteen listeners call the same method and pass the clicked view, so that
                // single handler must tell the items apart from its argument.
                target.onViewClicked(v);
            }
        });
        // The nurse, address and face items are bound for display only and get no listener here.
        target.itemNurse = Utils.findRequiredViewAsType(source, R.id.item_nurse, "field 'itemNurse'", MineItemLayout.class);
        target.itemAdress = Utils.findRequiredViewAsType(source, R.id.item_adress, "field 'itemAdress'", MineItemLayout.class);
        target.itemFace = Utils.findRequiredViewAsType(source, R.id.item_face, "field 'itemFace'", MineItemLayout.class);
        // Share manage is the first item row given a listener; the rows after it follow the same
        // find, cast, store and listen sequence as tvPhoneTitle.
        view = Utils.findRequiredView(source, R.id.item_share_manage, "field 'itemShareManage' and method 'onViewClicked'");
        target.itemShareManage = Utils.castView(view, R.id.item_share_manage, "field 'itemShareManage'", MineItemLayout.class);
        viewItemShareManage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.itemBillGrcode = Utils.findRequiredViewAsType(source, R.id.item_bill_qrcode, "field 'itemBillGrcode'", MineItemLayout.class);
        target.itemContactUs = Utils.findRequiredViewAsType(source, R.id.item_contact_us, "field 'itemContactUs'", MineItemLayout.class);
        target.itemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'itemFeedback'", MineItemLayout.class);
        view = Utils.findRequiredView(source, R.id.item_doctor, "field 'itemDoctor' and method 'onViewClicked'");
        target.itemDoctor = Utils.castView(view, R.id.item_doctor, "field 'itemDoctor'", MineItemLayout.class);
        viewItemDoctor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_member, "field 'itemMember' and method 'onViewClicked'");
        target.itemMember = Utils.castView(view, R.id.item_member, "field 'itemMember'", MineItemLayout.class);
        viewItemMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_security_privacy, "field 'itemSecurityPrivacy' and method 'onViewClicked'");
        target.itemSecurityPrivacy = Utils.castView(view, R.id.item_security_privacy, "field 'itemSecurityPrivacy'", MineItemLayout.class);
        viewItemSecurityPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_push_notify, "field 'itemPushNotify' and method 'onViewClicked'");
        target.itemPushNotify = Utils.castView(view, R.id.item_push_notify, "field 'itemPushNotify'", MineItemLayout.class);
        viewItemPushNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The version update text is bound without a listener, so taps on it do not reach
        // onViewClicked through this binding.
        target.mTvVersionUpdate = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'mTvVersionUpdate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_data_class, "field 'itemDataClass' and method 'onViewClicked'");
        target.itemDataClass = Utils.castView(view, R.id.item_data_class, "field 'itemDataClass'", MineItemLayout.class);
        viewItemDataClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A tap on the clear cache item reaches the fragment through onViewClicked like every
        // other row; this binding does not touch the presenter.
        view = Utils.findRequiredView(source, R.id.item_clear_cache, "field 'itemClearCache' and method 'onViewClicked'");
        target.itemClearCache = Utils.castView(view, R.id.item_clear_cache, "field 'itemClearCache'", MineItemLayout.class);
        viewItemClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_help, "field 'itemHelp' and method 'onViewClicked'");
        target.itemHelp = Utils.castView(view, R.id.item_help, "field 'itemHelp'", MineItemLayout.class);
        viewItemHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_share, "field 'itemShare' and method 'onViewClicked'");
        target.itemShare = Utils.castView(view, R.id.item_share, "field 'itemShare'", MineItemLayout.class);
        viewItemShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_InformedConsent, "field 'itemInformedConsent' and method 'onViewClicked'");
        target.itemInformedConsent = Utils.castView(view, R.id.item_InformedConsent, "field 'itemInformedConsent'", MineItemLayout.class);
        viewItemInformedConsent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_PermissionManager, "field 'itemPermissionManager' and method 'onViewClicked'");
        target.itemPermissionManager = Utils.castView(view, R.id.item_PermissionManager, "field 'itemPermissionManager'", MineItemLayout.class);
        viewItemPermissionManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The description strings use the fragment's field names exactly as declared, underscores
        // included, since they serve to label error messages.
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
    }

    @Override
    public void unbind() {
        // Copies the target into a local first so the field can be cleared before the fragment's
        // fields are reset.
        GuestMineFragment target = this.target;
        // Second and later calls land here, because the first call set this.target to null before
        // doing any other work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields stops it from holding the view hierarchy once this binding
        // is released; code that reads these fields afterwards sees null.
        target.itemBarcode = null;
        target.ivModify = null;
        target.tvPhoneTitle = null;
        target.itemNurse = null;
        target.itemAdress = null;
        target.itemFace = null;
        target.itemShareManage = null;
        target.itemBillGrcode = null;
        target.itemContactUs = null;
        target.itemFeedback = null;
        target.itemDoctor = null;
        target.itemMember = null;
        target.itemSecurityPrivacy = null;
        target.itemPushNotify = null;
        target.mTvVersionUpdate = null;
        target.itemDataClass = null;
        target.itemClearCache = null;
        target.itemHelp = null;
        target.itemShare = null;
        target.itemInformedConsent = null;
        target.itemPermissionManager = null;
        target.item_ServiceAgree = null;
        target.item_PrivatePpolicy = null;

        // Each anonymous listener captured target, so removing it from the view drops the view's
        // reference back to the fragment; the private field is then cleared as well.
        viewTvPhoneTitle.setOnClickListener(null);
        viewTvPhoneTitle = null;
        viewItemShareManage.setOnClickListener(null);
        viewItemShareManage = null;
        viewItemDoctor.setOnClickListener(null);
        viewItemDoctor = null;
        viewItemMember.setOnClickListener(null);
        viewItemMember = null;
        viewItemSecurityPrivacy.setOnClickListener(null);
        viewItemSecurityPrivacy = null;
        viewItemPushNotify.setOnClickListener(null);
        viewItemPushNotify = null;
        viewItemDataClass.setOnClickListener(null);
        viewItemDataClass = null;
        viewItemClearCache.setOnClickListener(null);
        viewItemClearCache = null;
        viewItemHelp.setOnClickListener(null);
        viewItemHelp = null;
        viewItemShare.setOnClickListener(null);
        viewItemShare = null;
        viewItemInformedConsent.setOnClickListener(null);
        viewItemInformedConsent = null;
        viewItemPermissionManager.setOnClickListener(null);
        viewItemPermissionManager = null;
        viewItemServiceAgree.setOnClickListener(null);
        viewItemServiceAgree = null;
        // The last of the fourteen; after this the binding holds no views and no fragment and
        // cannot be reused.
        viewItemPrivatePolicy.setOnClickListener(null);
        viewItemPrivatePolicy = null;
    }
}
