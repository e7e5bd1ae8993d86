/*
 * One public static DataSink slot shared by the whole process, null until assigned.
 */
package com.syvero.facesdk.core;

public abstract class SinkHolder {

    public static DataSink sink;

}
