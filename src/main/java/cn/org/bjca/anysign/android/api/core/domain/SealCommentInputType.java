package cn.org.bjca.anysign.android.api.core.domain;

/** Comment boards shown beside a seal. */
public enum SealCommentInputType {
    DoubleView
}
