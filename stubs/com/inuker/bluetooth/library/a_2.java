/*
 * Runs every Bluetooth call directly in the caller's process: search through the library's
 * searchers, and connect, notify and write on Android's BluetoothGatt, one request at a time per
 * device, with results posted to the main thread. In the library, the client hands each call over
 * a binder to a bound Bluetooth service, which does the work; this stub binds to no service.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.a.b_2;
import com.inuker.bluetooth.library.connect.c.c_2;
import com.inuker.bluetooth.library.connect.c.d;
import com.inuker.bluetooth.library.connect.c.h;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchTaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for BluetoothKit 1.4's client (obfuscated name a_2; the library is not served by Maven
 * Central). It searches through the library's LE and classic searchers, and connects, turns
 * notifications on and off and writes through Android's BluetoothGatt, one GATT request at a time
 * per device. Responses and listeners are called on the main thread. Codes: 0 success, -1
 * failure. Connection status: 16 connected, 32 disconnected.
 */
public class a_2 {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILED = -1;
    private static final int STATUS_CONNECTED = 16;
    private static final int STATUS_DISCONNECTED = 32;
    private static final int REQUEST_WRITE = 2;
    private static final int REQUEST_NOTIFY = 4;
    private static final int REQUEST_TIMEOUT = 10000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private final Map<String, List<com.inuker.bluetooth.library.connect.a.a_2>> statusListeners = new HashMap<>();
    private final Map<Object, BroadcastReceiver> receivers = new HashMap<>();
    private SearchTaskRunner search;

    public a_2(Context context) {
        this.context = context.getApplicationContext();
        b_2.a(this.context);
    }

    /**
     * Stops the running search; its response hears that it was canceled.
     */
    public void a() {
        if (search != null) {
            search.cancel(true);
            search = null;
        }
    }

    /**
     * Whether Bluetooth is on.
     */
    public boolean b() {
        BluetoothAdapter adapter = b_2.g();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the system to turn Bluetooth on; false where there is no adapter or the request fails.
     */
    public boolean c() {
        BluetoothAdapter adapter = b_2.g();
        return adapter != null && adapter.enable();
    }

    /**
     * Starts a search, replacing the one running.
     */
    public void a(SearchRequest request, com.inuker.bluetooth.library.search.c.b_2 response) {
        if (search != null) {
            search.cancel(false);
        }
        search = new SearchTaskRunner(request, response);
        search.start();
    }

    public void a(String mac, BleConnectOptions options, com.inuker.bluetooth.library.connect.c.a_2 response) {
        connection(mac).connect(options, response);
    }

    /**
     * Disconnects the device.
     */
    public void a(String mac) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Drops the device's requests still waiting, of the kinds in the mask (2 write, 4 notify).
     */
    public void a(String mac, int type) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            connection.clearRequests(type);
        }
    }

    /**
     * Forgets the device's services, so that the next connection discovers them again.
     */
    public void b(String mac) {
        Connection connection = connections.get(mac);
        // The library's cache refresh also asks Android, through BluetoothGatt's hidden refresh
        // method, to drop its own cached services for the device. This stub only forgets its own
        // profile, and does so only while no connection attempt is running, so Android's GATT
        // cache stays as it was.
        if (connection != null && connection.connectResponse == null) {
            connection.profile = null;
        }
    }

    public void a(String mac, com.inuker.bluetooth.library.connect.a.a_2 listener) {
        List<com.inuker.bluetooth.library.connect.a.a_2> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(String mac, com.inuker.bluetooth.library.connect.a.a_2 listener) {
        List<com.inuker.bluetooth.library.connect.a.a_2> listeners = statusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Turns notifications (or indications, where the characteristic only indicates) on.
     */
    public void a(String mac, UUID service, UUID character, c_2 response) {
        connection(mac).enqueue(new Request(REQUEST_NOTIFY, service, character, null, true, response));
    }

    /**
     * Turns notifications off.
     */
    public void a(String mac, UUID service, UUID character, com.inuker.bluetooth.library.connect.c.f response) {
        connection(mac).enqueue(new Request(REQUEST_NOTIFY, service, character, null, false, response));
    }

    public void a(String mac, UUID service, UUID character, byte[] value,
                  com.inuker.bluetooth.library.connect.c.g response) {
        connection(mac).enqueue(new Request(REQUEST_WRITE, service, character, value, false, response));
    }

    public void a(final com.inuker.bluetooth.library.connect.a.b_2 listener) {
        if (listener == null || receivers.containsKey(listener)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.a(state == BluetoothAdapter.STATE_ON);
                }
            }
        };
        receivers.put(listener, receiver);
        b_2.a(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void b(com.inuker.bluetooth.library.connect.a.b_2 listener) {
        unregister(listener);
    }

    public void a(final com.inuker.bluetooth.library.receiver.a.d listener) {
        if (listener == null || receivers.containsKey(listener)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    listener.a(device.getAddress(),
                            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
                }
            }
        };
        receivers.put(listener, receiver);
        b_2.a(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    public void b(com.inuker.bluetooth.library.receiver.a.d listener) {
        unregister(listener);
    }

    private void unregister(Object listener) {
        BroadcastReceiver receiver = receivers.remove(listener);
        if (receiver != null) {
            b_2.a(receiver);
        }
    }

    private Connection connection(String mac) {
        Connection connection = connections.get(mac);
        if (connection == null) {
            connection = new Connection(mac);
            connections.put(mac, connection);
        }
        return connection;
    }

    private void notifyStatus(String mac, int status) {
        List<com.inuker.bluetooth.library.connect.a.a_2> listeners = statusListeners.get(mac);
        if (listeners != null) {
            for (com.inuker.bluetooth.library.connect.a.a_2 listener : new ArrayList<>(listeners)) {
                listener.a(mac, status);
            }
        }
    }

    /**
     * One GATT request waiting for its turn.
     */
    private static final class Request {
        final int type;
        final UUID service;
        final UUID character;
        final byte[] value;
        final boolean enable;
        final d response;

        Request(int type, UUID service, UUID character, byte[] value, boolean enable, d response) {
            this.type = type;
            this.service = service;
            this.character = character;
            this.value = value;
            this.enable = enable;
            this.response = response;
        }
    }

    /**
     * The link to one device: connecting with retries, discovering its services, then one request
     * at a time. GATT callbacks arrive on a binder thread and are handed to the main thread.
     */
    private final class Connection implements com.inuker.bluetooth.library.connect.a.d {
        final String mac;
        BluetoothGatt gatt;
        boolean connected;
        BleGattProfile profile;
        BleConnectOptions options;
        com.inuker.bluetooth.library.connect.c.a_2 connectResponse;
        int connectTries;
        int discoverTries;
        final LinkedList<Request> queue = new LinkedList<>();
        Request current;
        final Map<String, c_2> notifyResponses = new HashMap<>();

        final Runnable phaseTimeout = new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    closeGatt();
                    retryConnect();
                } else if (profile == null) {
                    retryDiscover();
                }
            }
        };

        final Runnable requestTimeout = new Runnable() {
            @Override
            public void run() {
                finishRequest(CODE_FAILED);
            }
        };

        Connection(String mac) {
            this.mac = mac;
        }

        void connect(BleConnectOptions options, com.inuker.bluetooth.library.connect.c.a_2 response) {
            if (connected && profile != null) {
                response.a(CODE_SUCCESS, profile);
                return;
            }
            if (connectResponse != null) {
                connectResponse.a(CODE_FAILED, null);
            }
            this.options = options;
            connectResponse = response;
            connectTries = 0;
            discoverTries = 0;
            if (connected) {
                discover();
            } else {
                openGatt();
            }
        }

        private void openGatt() {
            BluetoothAdapter adapter = b_2.g();
            if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                connectFinished(CODE_FAILED);
                return;
            }
            connectTries++;
            closeGatt();
            try {
                gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, new h(this));
            } catch (RuntimeException e) {
                com.inuker.bluetooth.library.a.a_2.a(e);
            }
            if (gatt == null) {
                retryConnect();
                return;
            }
            handler.postDelayed(phaseTimeout, options.getConnectTimeout());
        }

        private void retryConnect() {
            handler.removeCallbacks(phaseTimeout);
            if (connectResponse != null && connectTries <= options.getConnectRetry()) {
                openGatt();
            } else {
                connectFinished(CODE_FAILED);
            }
        }

        private void discover() {
            handler.removeCallbacks(phaseTimeout);
            discoverTries++;
            if (gatt == null || !gatt.discoverServices()) {
                retryDiscover();
                return;
            }
            handler.postDelayed(phaseTimeout, options.getDiscoverTimeout());
        }

        private void retryDiscover() {
            handler.removeCallbacks(phaseTimeout);
            if (connectResponse != null && discoverTries <= options.getDiscoverRetry()) {
                discover();
            } else {
                disconnect();
            }
        }

        private void connectFinished(int code) {
            handler.removeCallbacks(phaseTimeout);
            com.inuker.bluetooth.library.connect.c.a_2 response = connectResponse;
            connectResponse = null;
            if (response != null) {
                response.a(code, code == CODE_SUCCESS ? profile : null);
            }
            nextRequest();
        }

        void disconnect() {
            boolean wasConnected = connected;
            closeGatt();
            lost();
            if (wasConnected) {
                notifyStatus(mac, STATUS_DISCONNECTED);
            }
        }

        /**
         * The link is gone: waiting requests fail, and so does a connection in progress.
         */
        private void lost() {
            connected = false;
            profile = null;
            notifyResponses.clear();
            if (current != null) {
                finishRequest(CODE_FAILED);
            }
            connectFinished(CODE_FAILED);
        }

        private void closeGatt() {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
        }

        void clearRequests(int type) {
            for (Iterator<Request> it = queue.iterator(); it.hasNext(); ) {
                if ((it.next().type & type) != 0) {
                    it.remove();
                }
            }
        }

        void enqueue(Request request) {
            queue.add(request);
            nextRequest();
        }

        private void nextRequest() {
            if (current != null || queue.isEmpty() || connectResponse != null) {
                return;
            }
            if (gatt == null || profile == null) {
                while (!queue.isEmpty()) {
                    queue.poll().response.a(CODE_FAILED);
                }
                return;
            }
            current = queue.poll();
            if (startRequest(current)) {
                handler.postDelayed(requestTimeout, REQUEST_TIMEOUT);
            } else {
                finishRequest(CODE_FAILED);
            }
        }

        private boolean startRequest(final Request request) {
            BluetoothGattService service = gatt.getService(request.service);
            BluetoothGattCharacteristic characteristic =
                    service != null ? service.getCharacteristic(request.character) : null;
            if (characteristic == null) {
                return false;
            }
            if (request.type == REQUEST_WRITE) {
                characteristic.setValue(request.value);
                return gatt.writeCharacteristic(characteristic);
            }
            if (!gatt.setCharacteristicNotification(characteristic, request.enable)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                // Nothing to write on the device: the local subscription is all there is.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == request) {
                            finishRequest(CODE_SUCCESS);
                        }
                    }
                });
                return true;
            }
            boolean indicateOnly = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            descriptor.setValue(!request.enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : indicateOnly ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }

        private void finishRequest(int code) {
            handler.removeCallbacks(requestTimeout);
            Request request = current;
            current = null;
            if (request == null) {
                return;
            }
            if (code == CODE_SUCCESS && request.type == REQUEST_NOTIFY) {
                String key = request.service + "/" + request.character;
                if (request.enable) {
                    notifyResponses.put(key, (c_2) request.response);
                } else {
                    notifyResponses.remove(key);
                }
            }
            request.response.a(code);
            nextRequest();
        }

        private void onConnectionState(int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                notifyStatus(mac, STATUS_CONNECTED);
                if (connectResponse != null) {
                    discover();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                boolean wasConnected = connected;
                boolean connecting = connectResponse != null;
                closeGatt();
                connected = false;
                if (connecting && profile == null) {
                    retryConnect();
                    return;
                }
                lost();
                if (wasConnected) {
                    notifyStatus(mac, STATUS_DISCONNECTED);
                }
            }
        }

        private void onServicesDiscovered(int status) {
            if (gatt == null || connectResponse == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                profile = new BleGattProfile(gatt.getServices());
                connectFinished(CODE_SUCCESS);
            } else {
                retryDiscover();
            }
        }

        private void onChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
            UUID service = characteristic.getService().getUuid();
            c_2 response = notifyResponses.get(service + "/" + characteristic.getUuid());
            if (response != null) {
                response.a(service, characteristic.getUuid(), value);
            }
        }

        @Override
        public void a(final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionState(status, newState);
                }
            });
        }

        @Override
        public void a(final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServicesDiscovered(status);
                }
            });
        }

        @Override
        public void a(BluetoothGattCharacteristic characteristic, int status, byte[] value) {
            // Nothing here reads characteristics.
        }

        @Override
        public void b(BluetoothGattCharacteristic characteristic, final int status, byte[] value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (current != null && current.type == REQUEST_WRITE) {
                        finishRequest(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAILED);
                    }
                }
            });
        }

        @Override
        public void a(final BluetoothGattCharacteristic characteristic, byte[] value) {
            final byte[] copy = value != null ? value.clone() : new byte[0];
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onChanged(characteristic, copy);
                }
            });
        }

        @Override
        public void a(BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (current != null && current.type == REQUEST_NOTIFY) {
                        finishRequest(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAILED);
                    }
                }
            });
        }

        @Override
        public void a(BluetoothGattDescriptor descriptor, int status, byte[] value) {
            // Nothing here reads descriptors.
        }

        @Override
        public void b(int rssi, int status) {
            // Nothing here reads the signal strength.
        }
    }
}
