package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * 时间配置
 */
@Deprecated
public class TimeTag {

    /**
     * 签章水印时间位置
     */
    public enum Position {
        // 图片上方
        above_sign_img, // 水印显示在图片实际大小之上
        // 图片下方
        below_sign_img, // 水印显示在图片实际大小之下
        // 图片右侧
        to_right_of_sign_img // 水印显示在图片实际大小之右
    }
}
