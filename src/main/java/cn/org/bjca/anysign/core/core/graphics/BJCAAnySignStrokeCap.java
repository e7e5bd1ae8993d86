package cn.org.bjca.anysign.core.core.graphics;

/** How a stroke is drawn: with the plain paint, or stamped with the round anti-aliased pen cap. */
public enum BJCAAnySignStrokeCap {
    PAINT,
    AAROUND
}
