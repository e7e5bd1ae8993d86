package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

/**
 * Input settings for one comment. sealId is what SignManager.start matches against ruleIndex.
 */
public class CommentRule extends BioSignElement {
    /**
     * Deprecated fields keep their defaults of 600 and 50.
     */
    @Deprecated
    public int height = 600;
    @Deprecated
    public int margin = 50;

    public CommentInputType inputType = CommentInputType.Scrollable;

    public String text = "";

    public boolean visible = true;

    public int width = -1;

    public int maxLength = -1;

    public float scale = -1;

    public int minLength = -1;

    public String hint = "";

    @Deprecated
    public boolean scrollable = true;

    public boolean multiline = false;

    public CommentRule(int sealId, SignRule rule, Signer signer) {
        this.sealId = sealId;
        this.rule = rule;
        this.signer = signer;
    }
}
