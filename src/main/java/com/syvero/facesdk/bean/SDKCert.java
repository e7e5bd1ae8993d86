/*
 * Serializable holder for the fields of an SDK certificate: algorithm, certificate code, platform
 * signature, public key, version and two long timestamps. It has only getters and setters and no
 * validation.
 */
package com.syvero.facesdk.bean;

import java.io.Serializable;

/**
 * Being Serializable lets an instance be placed in an Intent extra or written to an object stream.
 * Fields start as null strings and zero longs until they are set.
 */
public class SDKCert implements Serializable {
    private String algorithm;// 密钥算法
    private String certCode;// 证书code
    private long effectiveTime;//证书有效时间
    private String platformSign;// 平台签名
    private String publicKey;//公钥
    private long ts;//证书生成时间
    private String version;// 版本号

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getCertCode() {
        return certCode;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getPlatformSign() {
        return platformSign;
    }

    public void setPlatformSign(String platformSign) {
        this.platformSign = platformSign;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
