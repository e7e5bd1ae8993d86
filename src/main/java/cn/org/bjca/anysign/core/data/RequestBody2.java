/*
 * Request holder with public text fields and a nested SealInfo.
 */
package cn.org.bjca.anysign.core.data;

public class RequestBody2 {
    public String title;
    public String content;
    public String signature;
    public String extra;
    public String keyword;
    public SealInfo info;
}
