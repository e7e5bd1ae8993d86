/*
 * Registers signing configurations in the shared SignDataCache singleton and opens the screens
 * that capture them. The constructor clears that cache, loads AppConfig and hands its permission
 * list to PermissionRegistry, and every other method except setAppListener returns 31000101 until
 * it has run. addSeal and addComment check and normalise a rule, shift its id by 200 or 300, and
 * insert it or replace an existing one. showSeal and openComment add the same offset to an index,
 * look the record up and launch the matching UI. Results are 0 on success or a numeric error code.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.config.PermissionRegistry;
import cn.org.bjca.anysign.android.api.core.UI.SignConsentDialog;
import cn.org.bjca.anysign.android.api.core.activity.PermissionActivity;
import cn.org.bjca.anysign.android.api.core.domain.CodeRanges;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.android.api.callback.ImageSource;
import cn.org.bjca.anysign.android.api.log.AnySignLogger;
import cn.org.bjca.anysign.core.UI.FaceImageSpan;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SignatureManager {
    private Context context;
    /**
     * Offsets that keep seal ids and comment ids apart in the cache: a seal registered as 5 is
     * stored as 205, and a comment registered as 5 as 305.
     */
    private final int sealBase          = 200;
    private final int commentBase       = 300;
    private final int bufferLimit       = 500;
    private final String defaultText    = "";

    private SignDataCache dataStore;
    private AppConfig configStore;

    /**
     * Set only for the span of one openComment call, so a nested call made during it returns
     * 31000403.
     */
    private boolean inProgress          = false;
    private boolean initialized         = false;
    private boolean textSet             = false;

    private boolean rangeValid          = true;

    /**
     * setText rejects text longer than this.
     */
    private final int maxTextLength     = 20;

    /**
     * Shared by showSeal and openComment, so either call is refused within a second of an accepted
     * call to the other.
     */
    private long lastCallTime           = 0;

    private SparseArray<FaceImageSpan[]> uiCache  = new SparseArray<FaceImageSpan[]>();
    private boolean signerValid = true;

    /**
     * Resetting the singleton cache drops anything registered through an earlier manager.
     */
    protected SignatureManager(Context context) {
        this.context = context;

        this.dataStore = SignDataCache.getInstance();
        this.dataStore.reset();

        this.configStore = AppConfig.getInstance(context);
        this.configStore.load();

        ArrayList<String> permissions = this.configStore.getPermissions();

        // Permissions are logged only when the list has entries, but setPermissions below runs in
        // any case, even with null.
        if(permissions != null && permissions.size() != 0) {
            String logs = "";
            {
                AnySignLogger.info("--------------------------------------------------------");
                AnySignLogger.info(String.format("", ""));
                AnySignLogger.info(String.format("", ""));
                AnySignLogger.info("--------------------------------------------------------");
                for(String perm: permissions) {
                    logs += String.format("", "" + perm);
                }
                AnySignLogger.info(logs);
                AnySignLogger.info("--------------------------------------------------------");

            }
            {
                AnySignLogger.debug(logs, true);
            }
        }

        PermissionRegistry.setPermissions(permissions);

        this.initialized = true;
    }

    /**
     * Linear upsert keyed on index: the first stored item with the same index is replaced in
     * place, otherwise the item is appended, so repeated adds for one index leave one entry.
     */
    private void upsertItem(SignatureSource item) {
        ArrayList<SignatureBase> items = dataStore.getCustomItems();

        boolean update       = false;
        final int docCount   = items.size();

        for(int i = 0; i < docCount; i++) {
            SignatureBase stored = items.get(i);
            if(stored.index == item.index) {
                items.set(i, item);
                update = true;
                break;
            }
        }

        if(!update) {
            items.add(item);
        }
    }

    /**
     * Checks run in the order throttle, initialisation, lookup, hint range and signer name, and
     * the first failure decides the code returned.
     */
    protected int showSeal(int index) {
        // Reject calls made less than a second after the previous one
        {
            long current    = System.currentTimeMillis();
            long elapsed    = current - this.lastCallTime;
            // A rejected call leaves lastCallTime unchanged. Calls at 5000 ms and 5600 ms give
            // 31000908 for the second, and a call at 6100 ms passes because 1100 ms have passed
            // since 5000.
            if(elapsed < 1000) {
                return 31000908;
            }
            this.lastCallTime = current;
        }

        if(!this.initialized) {
            return 31000101;
        }

        boolean match = false;
        {
            // addSeal stored the id with sealBase added, so index 3 matches the record saved from
            // sealId 3 as 203.
            final int target      = index + sealBase;

            for(RecordConfig p: this.dataStore.getSingleParams()) {
                if(p.sealId != target) {
                    continue;
                }

                match = true;
                this.rangeValid = true;
                this.signerValid = true;

                // With a non-empty hint, frameWidth must lie in 0..frameHeight and frameHeight
                // must be below the hint length. For a five-character hint, 1 and 4 pass, while 1
                // and 5 fail.
                if(p.hint != null && !p.hint.equals("")) {
                    if(p.frameWidth < 0 || p.frameWidth > p.frameHeight ||
                            p.frameHeight >= p.hint.length())
                        this.rangeValid = false;
                    else
                        this.rangeValid = true;
                }

                // The signer name is checked through PermissionActivity.isNameValid only when the
                // signer has no card type code.
                if(p.signer.cardTypeCode.equals("")) {
                    if(PermissionActivity.isNameValid(p.signer.name)) {
                        this.signerValid = true;
                    }
                    else {
                        this.signerValid = false;
                    }
                }

                break;
            }

            if(!match) {
                return 31000406;
            }
        }

        if(!this.rangeValid) {
            return 31000411;
        }

        if(!this.signerValid) {
            return 31000413;
        }

        if(this.dataStore == null) {

            return 31000412;
        }

        // SignConfig.enabled picks the consent dialog over PermissionActivity, and both receive
        // the offset id.
        if(SignConfig.enabled) {
            new SignConsentDialog(this.context, this.sealBase + index, "").show();
        }
        else {
            PermissionActivity.start(this.context,
                    this.sealBase + index,
                    "");
        }

        return 0;
    }

    /**
     * Defaults are written into the caller's rule before validation, so they stay even when the
     * call returns an error code.
     */
    protected int addComment(CommentRule rule) {
        if(!this.initialized) {
            return 31000101;
        }


        if (rule.rule == null) {
            return 31000402;
        }

        // Missing values fall back to other fields of the rule: page to 25, boundsWidth to height
        // and boundsHeight to margin.
        if (rule.page <= 0) {
            rule.page = 25;
        }

        if (rule.index > 0 && rule.page <= 0) {
            rule.page = rule.index;
        }

        if (rule.boundsWidth <= 0) {
            rule.boundsWidth = rule.height;
        }

        if (rule.boundsHeight <= 0) {
            rule.boundsHeight = rule.margin;
        }

        // A ratio outside 0.5..1.0, or a device for which supportsRatio is false, resets it to 1.
        if (rule.ratio < 0.5 || rule.ratio > 1.0 || !PermissionActivity.supportsRatio(context)) {
            rule.ratio = 1f;
        }

        if (rule.offset < 0) {
            rule.offset = 0;
        }

        switch (rule.rule.mSignRuleType) {
            case TYPE_USE_SERVER_SIDE_CONFIG:
                if (rule.rule.Tid == null || rule.rule.Tid.length() == 0) {
                    return 31000410;
                }
                break;
            case TYPE_KEY_WORD:
                if (rule.rule.KWRule == null || rule.rule.KWRule.KW == null ||
                        rule.rule.KWRule.KW.length() == 0) {
                    return 31000408;
                }
                break;
            // XYZ bounds must be non-negative, with Top at least Bottom and Right at least Left.
            // Left 10, Right 100, Bottom 20 and Top 80 pass, while Top 10 with Bottom 20 gives
            // 31000409.
            case TYPE_XYZ:
                if (rule.rule.XYZRule == null ||
                        rule.rule.XYZRule.Bottom < 0 ||
                        rule.rule.XYZRule.Left < 0 ||
                        rule.rule.XYZRule.Top < 0 ||
                        rule.rule.XYZRule.Right < 0 ||
                        rule.rule.XYZRule.Top < rule.rule.XYZRule.Bottom ||
                        rule.rule.XYZRule.Right < rule.rule.XYZRule.Left) {
                    return 31000409;
                }
                break;
            default: break;
        }

        // The range check uses the shifted id; when it fails, the rule is not stored and 31000405
        // is returned.
        if(CodeRanges.isCategoryThirty(rule.sealId + this.commentBase)) {
            boolean update           = false;
            ArrayList<CommentRule> records = this.dataStore.getRecords();

            // sealId is shifted on the caller's object itself, so passing the same object again
            // shifts it by another 300.
            rule.sealId += this.commentBase;
            int count           = records.size();

            // Replaces a stored rule with the same shifted id, otherwise appends, keeping one rule
            // per id.
            for(int i = 0; i < count; i++) {
                CommentRule existing = records.get(i);
                if(existing.sealId == rule.sealId) {
                    records.set(i, rule);
                    update = true;
                    break;
                }
            }

            if(!update) {
                records.add(rule);
            }
        }
        else {
            return 31000405;
        }

        return 0;
    }

    /**
     * A null source gives 31000301 and a source without signatureData gives 31000302. Otherwise
     * its name becomes the cache's access token and the source is upserted by index.
     */
    protected int addSignature(SignatureSource src) {
        if(!this.initialized) {
            return 31000101;
        }

        if (src != null && src.signatureData == null) {
            return 31000302;
        }

        if(src != null) {
            this.dataStore.setAccessToken(src.getName());

            upsertItem(src);
        }
        else {
            return 31000301;
        }

        return 0;
    }

    /**
     * Mirrors addComment, except that blank bounds fall back to legacyWidth and legacyHeight and
     * the id is shifted by 200 and checked with isCategoryTwenty. Records go to getSingleParams,
     * where showSeal looks them up.
     */
    protected int addSeal(RecordConfig record) {
        if(!this.initialized) {
            return 31000101;
        }

        if (record.rule == null) {
            return 31000402;
        }

        if (record.boundsWidth <= 0) {
            record.boundsWidth = record.legacyWidth;
        }

        if (record.boundsHeight <= 0) {
            record.boundsHeight = record.legacyHeight;
        }

        if (record.page <= 0) {
            record.page = 25;
        }

        if (record.index > 0 && record.page <= 0) {
            record.page = record.index;
        }

        if (record.ratio < 0.5 || record.ratio > 1.0 || !PermissionActivity.supportsRatio(context)) {
            record.ratio = 1f;
        }

        if (record.offset < 0) {
            record.offset = 0;
        }

        switch (record.rule.mSignRuleType) {
            case TYPE_USE_SERVER_SIDE_CONFIG:
                if (record.rule.Tid == null || record.rule.Tid.length() == 0) {
                    return 31000410;
                }
                break;
            case TYPE_KEY_WORD:
                if (record.rule.KWRule == null || record.rule.KWRule.KW == null ||
                        record.rule.KWRule.KW.length() == 0) {
                    return 31000408;
                }
                break;
            case TYPE_XYZ:
                if (record.rule.XYZRule == null ||
                        record.rule.XYZRule.Bottom < 0 ||
                        record.rule.XYZRule.Left < 0 ||
                        record.rule.XYZRule.Top < 0 ||
                        record.rule.XYZRule.Right < 0 ||
                        record.rule.XYZRule.Top < record.rule.XYZRule.Bottom ||
                        record.rule.XYZRule.Right < record.rule.XYZRule.Left) {
                    return 31000409;
                }
                break;
            default: break;
        }

        if(CodeRanges.isCategoryTwenty(record.sealId + this.sealBase)) {
            boolean        update           = false;
            ArrayList<RecordConfig> records = this.dataStore.getSingleParams();

            // As in addComment, the shift changes the caller's object.
            record.sealId += this.sealBase;
            int count           = records.size();

            for(int i = 0; i < count; i++) {
                RecordConfig existing = records.get(i);
                if(existing.sealId == record.sealId) {
                    records.set(i, record);
                    update = true;
                    break;
                }
            }

            if(!update) {
                records.add(record);
            }
        }
        else {
            return 31000405;
        }

        return 0;
    }

    protected int setText(String text) {
        if(!this.initialized) {
            return 31000101;
        }

        // Null or empty text gives 31000202; accepted text becomes the cache's session id and sets
        // textSet.
        if(text == null || text.equals("")) {
            return 31000202;
        }

        final boolean specialCharMatched = Pattern.compile("").matcher(text).find();
        if(text.length() > this.maxTextLength || specialCharMatched) {
            return 31000201;
        }

        this.dataStore.setSessionId(text);
        this.textSet = true;
        return 0;
    }

    /**
     * Stores the listener in the shared cache; unlike the other methods it returns nothing and
     * skips the initialisation check.
     */
    protected void setAppListener(ImageSource listener) {
        this.dataStore.setCallback(listener);
    }

    protected int openComment(int index) {
        // Reject calls made less than a second after the previous one
        {
            long current    = System.currentTimeMillis();
            long elapsed    = current - this.lastCallTime;
            if(elapsed < 1000) {
                return 31000908;
            }
            this.lastCallTime = current;
        }

        if(!this.initialized) {
            return 31000101;
        }

        if(this.inProgress) {
            return 31000403;
        }

        // Every return after this point clears inProgress again, since a return that skipped the
        // reset would block all later calls with 31000403.
        this.inProgress = true;

        boolean match = false;
        {
            // Matches against comments registered through addComment, whose ids already carry
            // commentBase.
            int target      = index + this.commentBase;
            ArrayList<CommentRule> records = this.dataStore.getRecords();
            for(CommentRule p: records) {
                if(p.sealId == target) {
                    match = true;
                    break;
                }
            }
            if(!match) {
                this.inProgress = false;
                return 31000406;
            }
        }

        if(this.dataStore == null) {
            this.inProgress = false;
            return 31000412;
        }

        CommentActivity.start(this.context, this.commentBase + index, this.dataStore);

        this.inProgress = false;
        return 0;
    }
}
