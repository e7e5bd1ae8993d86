/*
 * Plain holder for comment input settings such as input type, text, length limits, font size and
 * line layout.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.SealCommentInputType;

public class CommentInput {
    public SealCommentInputType inputType;
    public String text;

    public int maxLength;
    public int fontSize;

    public float ratio;
    public float spacing;

    public int lineCount;
}
