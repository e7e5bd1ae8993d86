package cn.org.bjca.anysign.android.api.core.domain;

/** The kinds of comment input board. */
public enum CommentInputType {
    Scrollable,
    Normal,
    WhiteBoard,
    DoubleView
}
