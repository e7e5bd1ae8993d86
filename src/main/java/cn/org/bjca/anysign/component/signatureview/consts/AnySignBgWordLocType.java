package cn.org.bjca.anysign.component.signatureview.consts;

/** Where the background word of a signature board sits. */
public enum AnySignBgWordLocType {
    TOP_LEFT,
    TOP_RIGHT,
    CENTER,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
