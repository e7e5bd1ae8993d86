/*
 * Plain settings holder for a signer's comment text box. The constructor fills in display
 * defaults. text, posX, posY and locked keep Java defaults: null, 0 and false.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Color;

/**
 * 设置签署人备注文本相关配置.
 */
public class CommentConfig {

    /**
     * 备注文本
     */
    public String text;

    /**
     * 文字颜色
     */
    public int textColor;

    /**
     * 背景颜色
     */
    public int backgroundColor;

    /**
     * 文本宽度
     */
    public int width;

    /**
     * 文本高度
     */
    public int height;

    /**
     * 左上角x坐标
     */
    public float posX;

    /**
     * 左上角y坐标
     */
    public float posY;

    /**
     * 备注文本是否禁用
     */
    public boolean locked;

    /**
     * 签署人输入类型
     */
    public CommentInputType inputType ;

    /**
     * 文字大小
     */
    public int fontSize;

    /**
     * 行数
     */
    public int lineCount;

    /**
     * 是否可见
     */
    public boolean visible;

    /**
     * 旋转角度
     */
    public int rotation;

    /**
     * 是否加粗
     */
    public boolean bold;

    /**
     * Sets the defaults: a 600x50 box, 25-point text on two lines, black text on white, visible
     * and unrotated. penSize is 6 because field initializers run before this body, wherever the
     * field is declared.
     */
    public CommentConfig() {

        textColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        width = 600;
        height = 50;
        inputType = CommentInputType.WhiteBoard;
        fontSize = 25;
        lineCount = 2;
        visible  = true;
        rotation = 0;
        bold = false;
    }

    /** Pen size of the board. */
    public int penSize = 6;
}
