package com.example.zhu29.bledemo;

/**
 * The meters' GATT UUIDs: a service with a write and an indicate characteristic, and the second
 * service that newer thermometers offer. ThermometerActivity tells the two apart by comparing with
 * UUID.toString(), so they are written in lower case.
 */
public final class BleUuids {

    /** The meters' service. */
    public static final String SERVICE_UUID = "00001000-0000-1000-8000-00805f9b34fb";
    /** Commands are written here. */
    public static final String WRITE_UUID = "00001001-0000-1000-8000-00805f9b34fb";
    /** Replies and readings arrive here. */
    public static final String INDICATE_UUID = "00001002-0000-1000-8000-00805f9b34fb";

    /** The newer thermometers' service. */
    public static final String SERVICE_NEW = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_CHARACTERISTIC_NEW = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String INDICATE_CHARACTERISTIC_NEW = "0000fff1-0000-1000-8000-00805f9b34fb";

    private BleUuids() {
    }
}
