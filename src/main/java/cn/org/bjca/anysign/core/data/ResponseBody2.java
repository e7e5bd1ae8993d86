/*
 * Response holder with a name and an array of strings.
 */
package cn.org.bjca.anysign.core.data;

public class ResponseBody2 {
    public String[] values;
    public String name;
}
