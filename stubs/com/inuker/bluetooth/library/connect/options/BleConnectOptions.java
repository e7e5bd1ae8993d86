package com.inuker.bluetooth.library.connect.options;

/**
 * Stand-in for BluetoothKit 1.4's connect options: how often a connection and a service discovery
 * are retried, and how long each attempt may take. Built with {@link a_2}.
 */
public class BleConnectOptions {

    private final int connectRetry;
    private final int discoverRetry;
    private final int connectTimeout;
    private final int discoverTimeout;

    private BleConnectOptions(a_2 builder) {
        connectRetry = builder.connectRetry;
        discoverRetry = builder.discoverRetry;
        connectTimeout = builder.connectTimeout;
        discoverTimeout = builder.discoverTimeout;
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    public int getDiscoverRetry() {
        return discoverRetry;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getDiscoverTimeout() {
        return discoverTimeout;
    }

    /**
     * The options builder.
     */
    public static class a_2 {
        private int connectRetry;
        private int discoverRetry;
        private int connectTimeout = 30000;
        private int discoverTimeout = 30000;

        /** Connection retries after the first attempt. */
        public a_2 a(int retry) {
            connectRetry = retry;
            return this;
        }

        /** Service discovery retries after the first attempt. */
        public a_2 b(int retry) {
            discoverRetry = retry;
            return this;
        }

        /** Milliseconds one connection attempt may take. */
        public a_2 c(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** Milliseconds one service discovery may take. */
        public a_2 d(int timeout) {
            discoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions a() {
            return new BleConnectOptions(this);
        }
    }
}
