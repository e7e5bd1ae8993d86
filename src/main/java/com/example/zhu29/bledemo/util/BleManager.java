/*
 * Wraps a Bluetooth client in a single shared instance that scans for devices, connects, writes to
 * characteristics, receives indications and tears everything down. init must run first. It creates
 * the client from the application context and builds listeners that pass client events on to the
 * app's ScanCallback, ConnectCallback, IndicateCallback and BleOpenListener. Operations that take
 * a callback store it in one field, so a newer call replaces the callback that an older pending
 * operation will report to. release unregisters the listeners and clears the listeners, callbacks
 * and context, so init is needed again before further use.
 */
package com.example.zhu29.bledemo.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.example.zhu29.bledemo.BleUuids;
import com.example.zhu29.bledemo.R;
import com.example.zhu29.bledemo.callback.BleOpenListener;
import com.example.zhu29.bledemo.callback.ConnectCallback;
import com.example.zhu29.bledemo.callback.IndicateCallback;
import com.example.zhu29.bledemo.callback.ScanCallback;
import com.example.zhu29.bledemo.callback.WriteCallback;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BleManager {
    /**
     * Null until init runs, so most public methods return early before init; isBluetoothEnabled
     * has no such check.
     */
    private com.inuker.bluetooth.library.a_2 client;
    /**
     * Holds each distinct scan result from every search since init. release sets it to null, and
     * from then on the search listener drops results before reporting them.
     */
    private List<SearchResult> results;
    /**
     * Holds the pending 500 ms connect timer from the latest connect call; the next connect and
     * release both dispose it.
     */
    private Disposable subscription;

    private BleManager() {
    }

    /**
     * Returns the one instance, which the JVM builds when SingletonHolder is first loaded on the
     * first call here.
     */
    public static BleManager getInstance() {
        return SingletonHolder.instance;
    }


    private static class SingletonHolder {
        private final static BleManager instance = new BleManager();
    }

    /**
     * Set by startSearch, connect, registerNotify, writeCharacteristic and requestPermission. The
     * listeners read these fields when events arrive, so events reach the callback set most
     * recently, and release clears them.
     */
    private ScanCallback scanCallback;
    private ConnectCallback connectCallback;
    private IndicateCallback notifyCallback;
    private WriteCallback writeCallback;
    private BleOpenListener bleOpenCallback;

    /**
     * Built by init and handed to the client. release unregisters all four and also nulls the
     * search, connect-status and bond listeners.
     */
    private com.inuker.bluetooth.library.connect.a.b_2 bluetoothStateListener;
    private com.inuker.bluetooth.library.search.c.b_2 searchListener;
    private com.inuker.bluetooth.library.connect.a.a_2 connectStatusListener;
    private com.inuker.bluetooth.library.receiver.a.d bondStateListener;


    /**
     * Kept in a field so the button handlers can dismiss the dialog they belong to.
     */
    private com.landatro.mobilemrb.common.CustomDialog permissionDialog;


    /**
     * The context passed to init, used to build the permission dialog and its strings; once
     * release clears it, requestPermission returns early.
     */
    private Context context;

    /**
     * Written only by the connection status listener (true on status 16, false on 32) and reset by
     * release.
     */
    private boolean connected = false;//是否已经连接

    /**
     * Calling init again replaces the client, the results list and every listener. Only
     * bondStateListener is registered here; connect registers connectStatusListener per device,
     * and the dialog's positive button registers bluetoothStateListener.
     */
    public void init(Context context) {
        this.context = context;
        results = new ArrayList<>();
        // Built from the application context, so the client holds that rather than the context
        // passed in.
        client = createClient(context.getApplicationContext());
        searchListener = new com.inuker.bluetooth.library.search.c.b_2() {

            @Override
            public void a() {
                if (null != scanCallback) {
                    scanCallback.onScanStarted();
                }
            }

            @Override
            public void a(SearchResult searchResult) {
                // Once release has run, the event stops here and never reaches scanCallback.
                if (results == null) {
                    return;
                }
                Log.e("zdx", "----" + searchResult.getName() + "---mList---" + results.size());
                // List.contains compares with equals, so a result already held is not added twice,
                // but scanCallback still hears of every report, repeats included.
                if (!results.contains(searchResult)) {
                    results.add(searchResult);
                }
                if (null != scanCallback) {
                    scanCallback.onDeviceFound(searchResult);
                }
            }

            @Override
            public void b() {
                if (null != scanCallback) {
                    scanCallback.onScanStopped();
                }
            }

            @Override
            public void c() {
                if (null != scanCallback) {
                    scanCallback.onScanCanceled();
                }
            }
        };
        connectStatusListener = new com.inuker.bluetooth.library.connect.a.a_2() {
            @Override
            public void a(String mac, int status) {
                // Only statuses 16 and 32 are acted on, and any other status changes nothing. On
                // 32 the app also gets the device's mac through onDisconnected.
                if (status == 16) {
                    connected = true;
                    //连接上
                } else if (status == 32) {
                    connected = false;
                    //断开连接
                    if (connectCallback != null) {
                        connectCallback.onDisconnected(mac);
                    }
                }
            }
        };

        // Ignores bond changes; it is registered right after this and unregistered in release.
        bondStateListener = new com.inuker.bluetooth.library.receiver.a.d() {
            @Override
            public void a(String mac, int bondState) {
            }
        };
        client.a(bondStateListener);

        bluetoothStateListener = new com.inuker.bluetooth.library.connect.a.b_2() {
            @Override
            public void a(boolean open) {
                // Passes on only an open event; a closed event, or no listener set, does nothing.
                if (bleOpenCallback != null && open) {
                    bleOpenCallback.onBleOpen();
                }
            }
        };

    }

    private com.inuker.bluetooth.library.a_2 createClient(Context context) {
        return new com.inuker.bluetooth.library.a_2(context);
    }

    /**
     * 申请蓝牙权限
     *
     * @param callback 蓝牙可用的回调
     */
    public void requestPermission(BleOpenListener callback) {
        // Shows nothing before init or after release.
        if (null == client || null == context) {
            return;
        }

        // Stored so bluetoothStateListener can call onBleOpen when an open event arrives.
        bleOpenCallback = callback;
        permissionDialog = new com.landatro.mobilemrb.common.CustomDialog.CustomDialogBuilder(context)
                .setMessage(context.getString(R.string.bluetooth_permission_desc1))
                .setTitle(context.getString(R.string.bluetooth_permission))
                .setPositiveButton("授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The state listener is registered only after this tap, so onBleOpen comes
                        // only from events after the user accepts; the cancel button just closes
                        // the dialog.
                        permissionDialog.dismiss();
                        //打开蓝牙
                        client.c();

                        //注册蓝牙状态
                        client.a(bluetoothStateListener);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        permissionDialog.dismiss();
                    }
                }).buildTwoButtonDialog();

        permissionDialog.show();//显示dialog
    }

    public boolean isBluetoothEnabled() {
        // Throws a NullPointerException if called before init, because client is null until then.
        return client.b();
    }

    public boolean isBluetoothSupported() {
        // getDefaultAdapter returns null on a device without Bluetooth, so this check works
        // without init.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * 停止扫描蓝牙
     */
    public void stopSearch() {
        if (null != client) {
            client.a();
        }
    }

    /**
     * 断开连接蓝牙
     */
    public void disconnect(String mac) {
        if (null != client) {
            client.a(mac);
        }
    }

    /**
     * 本次操作结束时调用，进行资源的回收
     */
    public void release(String mac) {
        // The client calls come first because they pass listener fields that are set to null
        // further down.
        if (null != client) {
            client.a();
            client.a(mac, 1);
            client.a(mac, 2);
            client.a(mac, 4);

            client.b(mac);
            client.b(mac, connectStatusListener);
            client.b(bondStateListener);
            client.b(bluetoothStateListener);
        }
        // Removes the indication on the BleUuids service and characteristic; it returns early when
        // client is null.
        unregisterNotify(mac, BleUuids.SERVICE_UUID, BleUuids.INDICATE_UUID);
        if (connectStatusListener != null) {
            connectStatusListener = null;
        }
        if (bondStateListener != null) {
            bondStateListener = null;
        }
        if (scanCallback != null) {
            scanCallback = null;
        }
        if (connectCallback != null) {
            connectCallback = null;
        }

        if (notifyCallback != null) {
            notifyCallback = null;
        }
        if (writeCallback != null) {
            writeCallback = null;
        }
        if (searchListener != null) {
            searchListener = null;
        }
        if (null != results) {
            results = null;
        }
        // With context cleared here, requestPermission does nothing until init is called again.
        connected = false;
        permissionDialog = null;
        context = null;

        if (null != subscription) {
            // Disposing stops a connect still waiting on its timer. The field is kept, and
            // disposing it again on the next connect has no further effect.
            subscription.dispose();
        }
    }

    /**
     * 通知服务
     */
    public void registerNotify(final String mac, String service, String character, final IndicateCallback callback) {
        if (null == client) {
            return;
        }
        // A later registerNotify replaces this shared field, so indications from an earlier
        // registration go to the newest callback.
        this.notifyCallback = callback;
        // UUID.fromString throws IllegalArgumentException if the service or character string is
        // malformed.
        client.a(mac, UUID.fromString(service), UUID.fromString(character), new com.inuker.bluetooth.library.connect.c.c_2() {
            @Override
            public void a(UUID service, UUID character, byte[] value) {
                if (null != notifyCallback) {
                    // The raw bytes of each indication go to the app unchanged.
                    notifyCallback.onDataReceived(value);
                }
            }

            @Override
            public void a(int code) {
                // 0 reports success; any other code reports failure.
                if (code == 0) {
                    if (null != notifyCallback) {
                        notifyCallback.onIndicateSuccess();
                    }
                } else {
                    if (null != notifyCallback) {
                        notifyCallback.onIndicateFailure(code);
                    }
                }
            }
        });
    }

    /**
     * 反注册通知
     */
    public void unregisterNotify(final String mac, String service, String character) {
        if (null == client) {
            return;
        }
        // The result code is ignored, so the caller learns nothing of a failure.
        client.a(mac, UUID.fromString(service), UUID.fromString(character), new com.inuker.bluetooth.library.connect.c.f() {
                    @Override
                    public void a(int code) {
                    }
                }
        );
    }


    /**
     * 写入蓝牙服务信息
     */
    public void writeCharacteristic(final String mac, String service, String character, byte[] value, final WriteCallback callback) {
        if (null == client) {
            return;
        }
        // If a second write starts before the first finishes, both results go to the second
        // callback, because the listener reads this field only when a result arrives.
        this.writeCallback = callback;
        client.a(mac, UUID.fromString(service), UUID.fromString(character), value, new com.inuker.bluetooth.library.connect.c.g() {
            @Override
            public void a(int code) {
                // A code of 0 counts as success, and any other code is passed to onWriteFailure as
                // it is.
                if (code == 0) {
                    if (null != writeCallback) {
                        writeCallback.onWriteSuccess();
                    }
                } else {
                    if (null != writeCallback) {
                        writeCallback.onWriteFailure(code);
                    }
                }
            }
        });
    }

    public void connect(final String mac, final ConnectCallback callback) {
        if (null == client) {
            return;
        }
        this.connectCallback = callback;
        // The connection starts 500 ms later on the main thread. The status listener below is
        // registered at once, before that delay ends. A later connect call disposes and replaces
        // subscription.
        if (null != subscription) {
            subscription.dispose();
        }
        subscription = Flowable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        BleConnectOptions options = new BleConnectOptions.a_2()
                                .a(3)
                                .c(5000)
                                .b(3)
                                .d(5000)
                                .a();
                        // onConnectStart fires about 500 ms after connect returns, not during the
                        // call.
                        if (null != connectCallback) {
                            connectCallback.onConnectStart();
                        }
                        client.a(mac, options, new com.inuker.bluetooth.library.connect.c.a_2() {
                            @Override
                            public void a(int code, BleGattProfile data) {
                                // Code 0 reports success; any other code reports failure.
                                if (code == 0) {
                                    //连接成功回调
                                    if (null != connectCallback && null != connectCallback) {
                                        // On success the app gets the code (always 0 on this
                                        // branch), the GATT profile and the mac it asked for.
                                        connectCallback.onConnectSuccess(code, data, mac);
                                    }
                                } else {
                                    if (null != connectCallback) {
                                        connectCallback.onConnectFailed();
                                    }
                                }
                            }
                        });
                    }
                });
        // release later unregisters this listener for the mac it is given.
        client.a(mac, connectStatusListener);
    }

    public void startSearch(ScanCallback callback) {
        if (null == client) {
            return;
        }
        // Devices found are added to the same results list across searches, and nothing here
        // clears it.
        this.scanCallback = callback;
        SearchRequest request = new SearchRequest.a_2()
                .a(3000, 3)
                .b(5000)
                .a(2000)
                .a();
        // searchListener is null after release, so a search started then does nothing until init
        // runs again, although scanCallback is still stored.
        if (null != searchListener) {
            client.a(request, searchListener);
        }
    }

}
