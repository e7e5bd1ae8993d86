/*
 * A base class for byte writers whose default methods silently ignore any input written.
 */
package com.syvero.facesdk.core;

public abstract class DataSink {

    /**
     * 写入一个字节
     */
    public void writeByte(int b) {}

    /**
     * 写入一组字节
     */
    public void writeBytes(byte[] bytes) {}

}
