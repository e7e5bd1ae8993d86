package cn.org.bjca.anysign.core.domain;

/** Layouts of the legacy signing pad. */
public enum BJCASignatureBoardType {
    BJCAAnySignSinglePageType,
    BJCAAnySignMultiwordType,
    BJCAAnySignDoubleViewType,
    BJCAAnySignWordNumberTransformType
}
