package cn.org.bjca.anysign.component.signatureview.consts;

/** How a signature image is cut: whole board, cut left and right, or cut on all sides. */
public enum AnySignImgType {
    SIGN_IMG,
    SIGN_LR_CUTOUT_IMG,
    SIGN_ALL_CUTOUT_IMG
}
