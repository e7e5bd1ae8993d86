/*
 * Connects ShareAppActivity to its inflated layout with ButterKnife's Utils. The constructor finds
 * each required view by id and stores it on the activity's field. For the five clickable views it
 * also installs a DebouncingOnClickListener that forwards to onViewClicked. Those five views are
 * kept in fields here so that unbind can detach their listeners. unbind clears target first, so it
 * can run only once and a second call throws.
 */
package com.landatro.mobilemrb.ui.main.mine.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easygroup.ngaripatient.beijinggc.R;

public class ShareAppActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats null as the marker that the bindings
     * were already cleared.
     */
    private ShareAppActivity target;

    /**
     * Held only so unbind can remove the back view's listener. The four fields below do the same
     * for the share buttons.
     */
    private View ivBackView;
    private View shareWeChatView;
    private View shareCircleView;
    private View shareQQ1View;
    private View shareQQView;

    public ShareAppActivity_ViewBinding(final ShareAppActivity target, View source) {
        this.target = target;

        // The description string is what ButterKnife reports if the required view is absent from
        // source or is not a TextView.
        target.mTvShareApp = Utils.findRequiredViewAsType(source, R.id.tv_share_app, "field 'mTvShareApp'", TextView.class);
        View view;
        target.mStatusBar = Utils.findRequiredView(source, com.tencent.qcloud.tim.uikit.R.id.status_bar, "field 'mStatusBar'");
        // The back view is fetched untyped first because it feeds both the field and the click
        // listener. castView then checks that it is an ImageView.
        view = Utils.findRequiredView(source, com.tencent.qcloud.tim.uikit.R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, com.tencent.qcloud.tim.uikit.R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself,
        // so a quick double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mIvAppShare = Utils.findRequiredViewAsType(source, R.id.iv_appShare, "field 'mIvAppShare'", ImageView.class);
        // The same find, cast, store and listen sequence repeats for each share button, each
        // forwarding to the one onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_appShareWeChat, "field 'tv_appShareWeChat' and method 'onViewClicked'");
        target.tv_appShareWeChat = Utils.castView(view, R.id.tv_appShareWeChat, "field 'tv_appShareWeChat'", TextView.class);
        shareWeChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_appShareCircle, "field 'tv_appShareCircle' and method 'onViewClicked'");
        target.tv_appShareCircle = Utils.castView(view, R.id.tv_appShareCircle, "field 'tv_appShareCircle'", TextView.class);
        shareCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_appShareQQ1, "field 'tv_appShareQQ1' and method 'onViewClicked'");
        target.tv_appShareQQ1 = Utils.castView(view, R.id.tv_appShareQQ1, "field 'tv_appShareQQ1'", TextView.class);
        shareQQ1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_appShareQQ, "field 'tv_appShareQQ' and method 'onViewClicked'");
        target.tv_appShareQQ = Utils.castView(view, R.id.tv_appShareQQ, "field 'tv_appShareQQ'", TextView.class);
        shareQQView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before any clearing makes a second
        // unbind throw instead of clearing twice.
        ShareAppActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvShareApp = null;
        target.mStatusBar = null;
        target.mIvBack = null;
        target.mIvAppShare = null;
        target.tv_appShareWeChat = null;
        target.tv_appShareCircle = null;
        target.tv_appShareQQ1 = null;
        target.tv_appShareQQ = null;

        // Removing each listener stops the views from keeping the anonymous listeners, which reach
        // the activity through target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        shareWeChatView.setOnClickListener(null);
        shareWeChatView = null;

        shareCircleView.setOnClickListener(null);
        shareCircleView = null;

        shareQQ1View.setOnClickListener(null);
        shareQQ1View = null;

        shareQQView.setOnClickListener(null);
        shareQQView = null;
    }
}
