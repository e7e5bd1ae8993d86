/*
 * Holder of public flag, code, count, text, message and items.
 */
package cn.org.bjca.anysign.core.data;

public class SealInfo {
    public int flag;
    public String text;
    public int count;
    public String[] items;
    public String message;
    public int code;
}
