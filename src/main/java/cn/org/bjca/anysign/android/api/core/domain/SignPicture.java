/*
 * Carries the same six fields as SignImage: data, type, page number, width, bitmap and signer
 * name. All fields start as null or 0.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

/**
 *
 * 原pdf中签章接口所描述的对应内容
 *
 */
public class SignPicture {

    /**
     * 签章数据
     */
    public byte[] data;
    /**
     * 签章类型
     */
    public SignatureType type;
    /**
     * 指定签章位于文档中的第几页
     */
    public int pageNo;
    public int signWidth;

    /**
     * 单个印章位图图片
     */
    public Bitmap bitmap;

    /**
     * 签名人姓名
     */
    public String signerName;



}
