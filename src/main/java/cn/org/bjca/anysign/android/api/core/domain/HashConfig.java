/*
 * Process-wide mutable static settings. Assigning any of them changes the value for every later
 * reader in the process.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public class HashConfig {

    //App版本号
    public static String appVersion = "1.6";
    //协议版本号
    public static String protocolVersion = "1.4";
    //哈希算法
    public static String hashAlgorithm = "SHA1";
    //哈希算法（商密）
    public static String smHashAlgorithm = "SM3";
}
