/*
 * Shared entry point for one comment-signing step. getInstance records the data cache, and
 * setRuleIndex and setContext supply the rule number and context. start finds the matching
 * CommentRule, builds a CommentInputView and exposes its root layout. SignManagerCallback later
 * reports the outcome through the cache's ImageSource. reset drops the shared instance and cache
 * so that the next getInstance builds a new manager.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.View;

import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.callback.ImageSource;
import cn.org.bjca.anysign.android.api.core.domain.SignPicture;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

public class SignManager {

    int ruleIndex = -1;
    private Context context;

    private static volatile SignManager instance;

    private View view;

    CommentInputView signView;

    private static SignDataCache callback;

    CommentRule rule;

    SignPicture result;

    ImageSource dispatcher;

    AppConfig config;

    private SignManager() {
        // The cache must already be set when this runs, because getCallback is read here;
        // getInstance stores it before constructing the manager.
        config = AppConfig.getInstance(context);
        config.init();
        dispatcher = callback.getCallback();
    }

    /**
     * The cache is replaced on every call, even when the instance already exists, but dispatcher
     * keeps the value read at construction.
     */
    public static SignManager getInstance(SignDataCache cb) {
        callback = cb;
        // Double-checked locking on the volatile field builds at most one manager until reset
        // clears it.
        if (null == instance) {
            synchronized (SignManager.class) {
                if (null == instance) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    public int start() {
        // Picks the first record whose sealId equals ruleIndex.
        // If none match, start fails without building a view.
        rule = null;
        for (BioSignElement record : callback.getRecords()) {
            if (record.sealId == ruleIndex) {
                // A record with a matching sealId that is not a CommentRule makes this cast throw
                // ClassCastException.
                rule = (CommentRule) record;
                break;
            }
        }
        if (null == rule) {
            return 31000406;
        }
        signView = new CommentInputView(rule.inputType, context, rule);
        result = new SignPicture();
        try {
            signView.start();
            view = CommentInputView.getRootLayout();
        } catch (Throwable tr) {
            String str = tr.getMessage();
            if (null != str) {
                AnySignLogger.error(str);
            }
            // Only an OutOfMemoryError is reported to the dispatcher. pageNo is set to ruleIndex -
            // 300 (ruleIndex 302 gives 2), and signWidth is set to 31000404.
            if (tr instanceof OutOfMemoryError) {
                if (null != dispatcher) {
                    result.pageNo = ruleIndex - 300;
                    result.type = SignatureType.SIGN_TYPE_COMMENT;
                    result.signWidth = 31000404;
                    dispatcher.onSignResult(result);
                }
            }
        }
        // This line is also reached after a caught failure, so start returns 0 whenever a rule
        // matched. In that case view keeps its previous value.
        signView.setCallback(new SignManagerCallback(this));
        return 0;
    }

    public void setRuleIndex(int ruleIndex) {
        this.ruleIndex = ruleIndex;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View getView() {
        return view;
    }

    /**
     * context and the manager's other fields stay on this object. Clearing the static instance and
     * cache is what makes the next getInstance start afresh.
     */
    public void reset() {
        instance = null;
        view = null;
        callback = null;
        rule = null;
        ruleIndex = -1;
        config = null;
    }
}
