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

    /** Pen of the comment board. */
    public int penColor = 0xff000000, penSize = 6, penWidth = 6;
    /** Characters per line, and the size of the whole board (px). */
    public int charsPerLine = 10;
    public float totalWidth = -1, totalHeight = -1;
    public int rotation = 0;
    public boolean boldRequested = false;
    /** Height ratio of the double-view board. */
    public double signHeight = 0.5;
    /** Whether the board starts a new page after the last one, and how many pages it allows (0: any). */
    public boolean cyclic = false;
    public int pageLimit = 0;
    /** Server recognition of each character, its page limit (0: all) and the message on failure. */
    public boolean recognitionEnabled = false;
    public int recognitionLimit = 0;
    public String failMessage = "识别失败";
    /** Pages per row and pen colour of the composed double-view comment (see composePages). */
    public int gapX = 1, gapY = 0xff000000;
}
