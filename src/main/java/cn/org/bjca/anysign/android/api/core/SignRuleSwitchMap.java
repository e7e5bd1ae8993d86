/*
 * Two lookup tables from enum ordinals to fixed case numbers. The first covers
 * KWRule.SigAlignMethod, numbering overlap 1 through at_right_bottom_corner_of_keyword 4. The
 * second covers SignRule.SignRuleType, with TYPE_KEY_WORD 1, TYPE_XYZ 2 and
 * TYPE_USE_SERVER_SIDE_CONFIG 3. Each table is sized to its enum's values(), so the numbers do not
 * depend on declaration order.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.SignRule.KWRule.SigAlignMethod;

class SignRuleSwitchMap {
    static final int[] $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$KWRule$SigAlignMethod = new int[SigAlignMethod
            .values().length];
    static final int[] $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$SignRuleType;

    static {
        // Each assignment sits in its own try block. A constant that is absent at run time
        // therefore fails only its own entry, leaving that slot at 0 while the rest fill in.
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$KWRule$SigAlignMethod[SigAlignMethod.overlap
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$KWRule$SigAlignMethod[SigAlignMethod.below_keyword
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$KWRule$SigAlignMethod[SigAlignMethod.to_right_of_keyword
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$KWRule$SigAlignMethod[SigAlignMethod.at_right_bottom_corner_of_keyword
                    .ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The second table is created inside the static block, before its entries are filled;
        // slots for constants not listed here stay 0.
        $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$SignRuleType = new int[SignRule.SignRuleType.values().length];
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$SignRuleType[SignRule.SignRuleType.TYPE_KEY_WORD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$SignRuleType[SignRule.SignRuleType.TYPE_XYZ.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$org$bjca$anysign$android$api$core$SignRule$SignRuleType[SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
