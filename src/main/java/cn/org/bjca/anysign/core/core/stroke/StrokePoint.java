package cn.org.bjca.anysign.core.core.stroke;

/**
 * Mutable point that BezierStroke reuses across addPoint calls.
 */
public final class StrokePoint {
    /**
     * 线宽
     */
    public float width = 0;
    /**
     * 坐标x
     */
    public float posX = 0;
    /**
     * 坐标y
     */
    public float posY = 0;
    /**
     * 时间戳
     */
    public long timestamp = 0;

    public StrokePoint() {

    }

    /**
     * 构造函数
     *
     * @param x 签名坐标x
     * @param y 签名坐标y
     * @param t 时间戳
     * @param w 线宽
     */
    public StrokePoint(float x, float y, long t, float w) {
        posX = x;
        posY = y;
        timestamp = t;
        width = w;
    }

    /**
     * 设置点属性
     *
     * @param x 签名坐标x
     * @param y 签名坐标y
     * @param t 时间戳
     * @param w 线宽
     */
    public final void set(float x, float y, long t, float w) {
        posX = x;
        posY = y;
        width = w;
        timestamp = t;
    }

    /**
     * 从点s复制坐标和线宽
     *
     * @param s 签名点信息
     */
    public final void copyFrom(StrokePoint s) {
        // The timestamp is not copied and keeps its earlier value.
        posX = s.posX;
        posY = s.posY;
        width = s.width;
    }
}
