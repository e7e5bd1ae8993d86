/*
 * Finds a thermometer over Bluetooth LE, connects to it, syncs its clock and shows its readings on
 * screen. Resuming the activity starts a delayed scan that keeps only devices whose name contains
 * "Bioland-IT". The first match is connected, and the service list picks the old or new UUID set.
 * Subscribing to indications then sends a time packet, and every packet received runs through all
 * three parsers, each of which ignores packets it does not match. The scanning and connecting
 * flags keep the scan loop and connection attempts from running twice, and disconnects or failures
 * return to scanning.
 */
package com.example.zhu29.bledemo.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zhu29.bledemo.AppResources;
import com.example.zhu29.bledemo.BleUuids;
import com.example.zhu29.bledemo.callback.BleOpenListener;
import com.example.zhu29.bledemo.callback.ConnectCallback;
import com.example.zhu29.bledemo.callback.IndicateCallback;
import com.example.zhu29.bledemo.callback.ScanCallback;
import com.example.zhu29.bledemo.callback.WriteCallback;
import com.example.zhu29.bledemo.util.BleManager;
import com.example.zhu29.bledemo.util.DateUtil;
import com.example.zhu29.bledemo.util.GlucoseFormat;
import com.example.zhu29.bledemo.util.HexUtil;
import com.example.zhu29.bledemo.util.SerialNumberUtil;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchResult;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the scan, connect, subscribe and parse cycle from its own callbacks, and restarts a scan
 * whenever BLE is reported open.
 */
public class ThermometerActivity extends RxActivity implements View.OnClickListener, BleOpenListener {

    private static final String TAG = "BleDemo";

    private TextView contentText;

    private TextView startButton;

    private TextView statusText;

    private ProgressBar progressBar;

    private TextView dataArrayText;

    private BleManager bleManager;

    /**
     * The device chosen in onDeviceFound. Its address is used for subscribing, writing and release
     * in onDestroy, and its name for the info line, so it must be set before sendStartCommand or
     * parseDevicePacket run.
     */
    private SearchResult searchResult;

    /**
     * Filled by parseDevicePacket from the packet's serial bytes.
     */
    private String serialNumber;

    //客户码
    private String customerCode = "";

    private boolean ready = true;

    //是否查找到设备
    private boolean deviceFound = false;

    //是否正在连接或已连接
    private boolean connecting = false;

    //是否开始扫描
    private boolean scanning = false;

    //设备类型 0 是老的 1 是新的
    private int deviceType = 0;

    private String connectedAddress;

    boolean responsePending = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before listeners are set because setListeners needs startButton. The
        // manager is initialised here before onResume calls startScan, which uses it.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_socket);
        bindViews();
        initBleManager();
        initEmpty();
        setListeners();
    }

    private void initBleManager() {
        bleManager = BleManager.getInstance();
        bleManager.init(this);
    }


    private void initEmpty() {
    }

    private void setListeners() {
        startButton.setOnClickListener(this);
    }

    /**
     * Sends a packet on the characteristic matching deviceType, so deviceType must already be set
     * by onConnectSuccess. The data parameter is final because the anonymous callbacks capture it
     * for their log lines. Both outcomes are only logged.
     */
    private void writeData(String serialNumber, final byte[] data) {
        if (deviceType == 1) {
            bleManager.writeCharacteristic(serialNumber, BleUuids.SERVICE_NEW, BleUuids.WRITE_CHARACTERISTIC_NEW, data, new WriteCallback() {
                @Override
                public void onWriteSuccess() {
                    Log.e(TAG, getString(AppResources.Str.write_data_ok) + Arrays.toString(data));
                }

                @Override
                public void onWriteFailure(int code) {
                    Log.e(TAG, getString(AppResources.Str.write_data_error) + Arrays.toString(data));
                }
            });
        } else {
            bleManager.writeCharacteristic(serialNumber, BleUuids.SERVICE_UUID, BleUuids.WRITE_UUID, data, new WriteCallback() {
                @Override
                public void onWriteSuccess() {
                    Log.e(TAG, getString(AppResources.Str.write_data_ok) + Arrays.toString(data));
                }

                @Override
                public void onWriteFailure(int code) {
                    Log.e(TAG, getString(AppResources.Str.write_data_error) + Arrays.toString(data));
                }
            });
        }
    }

    /**
     * 发送开始测试指令
     */
    private void sendStartCommand() {
        // Subscribes to the indicate characteristic of whichever service set deviceType selected.
        // Only after the subscription succeeds is the time packet written, since replies arrive
        // through onDataReceived. The old-type branch also echoes written and received bytes to
        // dataArrayText, while the new-type branch only logs them.
        if (deviceType == 1) {
            bleManager.registerNotify(searchResult.getAddress(), BleUuids.SERVICE_NEW, BleUuids.INDICATE_CHARACTERISTIC_NEW, new IndicateCallback() {
                @Override
                public void onIndicateSuccess() {
                    Log.e(TAG, getString(AppResources.Str.indicate_success));
                    // Blocks the callback's thread for 500 ms before the first write. If the sleep
                    // is interrupted, the trace is printed and the write still happens.
                    try {
                        //第一次请求后，等待一段时间后再发送其他请求命令
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    byte[] write = HexUtil.hexStringToBytes(buildTimePacket(0));
                    writeData(searchResult.getAddress(), write);
                }

                @Override
                public void onIndicateFailure(int code) {
                    //申请订阅失败开始扫描
                    Log.e(TAG, getString(AppResources.Str.indicate_failure) + "，code:--" + code);

                    statusText.setText(AppResources.Str.bluetooth_search);
                    progressBar.setVisibility(View.VISIBLE);

                    // startScan does nothing while a scan is already marked as running.
                    startScan();
                }

                @Override
                public void onDataReceived(final byte[] data) {
                    Log.e(TAG, getString(AppResources.Str.get_device_data) + "--" + Arrays.toString(data));
                    // All three parsers see the same packet. Each filters on the 0x55 header,
                    // length and status byte, so one packet can be handled by more than one of
                    // them, for example a status-0x00 packet of 15 or 18 bytes.
                    parseStatusPacket(data);
                    parseDevicePacket(data);
                    parseTemperaturePacket(data);

                }
            });
        } else {
            bleManager.registerNotify(searchResult.getAddress(), BleUuids.SERVICE_UUID, BleUuids.INDICATE_UUID, new IndicateCallback() {
                @Override
                public void onIndicateSuccess() {
                    Log.e(TAG, getString(AppResources.Str.indicate_success));
                    try {
                        //第一次请求后，等待一段时间后再发送其他请求命令
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    byte[] write = HexUtil.hexStringToBytes(buildTimePacket(0));
                    appendDataArray("\n写入数据(16进制)：" + Arrays.toString(HexUtil.splitHexString(HexUtil.toHexString(write, write.length))));
                    writeData(searchResult.getAddress(), write);
                }

                @Override
                public void onIndicateFailure(int code) {
                    //申请订阅失败开始扫描
                    Log.e(TAG, getString(AppResources.Str.indicate_failure) + "，code:--" + code);

                    statusText.setText(AppResources.Str.bluetooth_search);
                    progressBar.setVisibility(View.VISIBLE);

                    startScan();
                }

                @Override
                public void onDataReceived(final byte[] data) {
                    appendDataArray("\n体温计返回(16进制)：" + Arrays.toString(HexUtil.splitHexString(HexUtil.toHexString(data, data.length))));
                    Log.e(TAG, getString(AppResources.Str.get_device_data) + "--" + Arrays.toString(data));
                    parseStatusPacket(data);
                    parseDevicePacket(data);
                    parseTemperaturePacket(data);

                }
            });
        }
    }


    /**
     * 生成同步时间指令
     * 将当前的系统时间转换为 发送数据
     * 格式为：5A，0A，code，年，月，日，时，分，秒，校验值
     *
     * @param code 00
     * @return 转换格式后的数据
     */
    public static String buildTimePacket(int code) {
        // The two-digit "yy" pattern keeps each field between 0 and 99, so every value fits in one
        // byte.
        String currDateTimeStr = DateUtil.getNowDateAndTime("yy-MM-dd-HH-mm-ss");
        String arr[] = currDateTimeStr.split("-");

        String timePacket = "";
        String jiaoyan = "";
        // If the time string does not split into exactly six parts, an empty string is returned
        // instead of a packet.
        if (arr.length == 6) {
            int year = Integer.parseInt(arr[0]);
            int month = Integer.parseInt(arr[1]);
            int day = Integer.parseInt(arr[2]);
            int hour = Integer.parseInt(arr[3]);
            int minute = Integer.parseInt(arr[4]);
            int second = Integer.parseInt(arr[5]);
            byte buf[] = new byte[9];
            buf[0] = (byte) 0x5A;
            buf[1] = (byte) 0x0A;
            // Only the low eight bits of code are stored, while the checksum below adds the full
            // int.
            buf[2] = (byte) code;
            buf[3] = (byte) year;
            buf[4] = (byte) month;
            buf[5] = (byte) day;
            buf[6] = (byte) hour;
            buf[7] = (byte) minute;
            buf[8] = (byte) second;
            int jiaoyanInt = 0;
            //校验值：各字节之和再加2，大于0xFF时对0xFF求余，取低八位转换为十六进制
            jiaoyanInt += 0x5A + 0x0A + code + year + month + day + hour + minute + second + 2;
            if (jiaoyanInt > 0xff) {
                //超过模，求余数
                jiaoyanInt = jiaoyanInt % 0xff;
            }
            timePacket = HexUtil.toHexString(buf);
            byte buf1[] = new byte[1];
            // Casting to byte keeps the low eight bits.
            buf1[0] = (byte) jiaoyanInt;
            jiaoyan = HexUtil.toHexString(buf1);
            int length = jiaoyan.length();
            // Keeps the last two hex characters, giving the single checksum byte as exactly two
            // digits.
            jiaoyan = jiaoyan.substring(length - 2, length);
            timePacket = String.format("%s%s", timePacket, jiaoyan);
            // The result is the nine packet bytes followed by the checksum, all in upper-case hex.
            return timePacket.toUpperCase();
        }
        return "";
    }


    @Override
    public void onClick(View v) {

    }


    private void bindViews() {
        contentText = (TextView) findViewById(AppResources.Id.tv_content);
        startButton = (TextView) findViewById(AppResources.Id.tv_start);
        statusText = (TextView) findViewById(AppResources.Id.tv_status);
        progressBar = (ProgressBar) findViewById(AppResources.Id.progress);
        dataArrayText = (TextView) findViewById(AppResources.Id.tv_content_data_array);
        // Lets the user scroll both text views by touch, which appendContent and appendDataArray
        // also rely on when they call scrollTo.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        dataArrayText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    /**
     * 解析 状态 响应
     */
    private void parseStatusPacket(final byte[] data) {
        // Handles the time-sync reply: header 0x55 with status byte 0x00.
        if (data == null) {
            return;
        }
        int length = data.length;

        //数据不正确
        if ((data[0]) != 0x55) {
            return;
        }
        if (data.length < 3) {
            return;
        }

        byte status = data[2];
        // On status 0x00, the customer code is read from byte 4 and stored for display.
        if (status == 0x00) {
            //同步时间成功
            responsePending = false;
            byte customer = data[4];
            customerCode = customerCodeName(customer);
        }
    }

    /**
     * Appends text, then scrolls so the last line is visible. With 20 lines of 40 px in a 600 px
     * view, scrollAmount is 800, so the view scrolls to y = 200. Padding is not counted.
     */
    void appendDataArray(String data) {
        dataArrayText.append(data);

        // need to scroll down?
        final int scrollAmount = dataArrayText.getLineCount()
                * dataArrayText.getLineHeight();

        if (scrollAmount > dataArrayText.getHeight()) {
            dataArrayText.scrollTo(0, scrollAmount - dataArrayText.getHeight());
        }
    }


    /**
     * Works the same way as appendDataArray, but on the readings view contentText.
     */
    void appendContent(String data) {
        contentText.append(data);

        // need to scroll down?
        final int scrollAmount = contentText.getLineCount()
                * contentText.getLineHeight();

        if (scrollAmount > contentText.getHeight()) {
            contentText.scrollTo(0, scrollAmount - contentText.getHeight());
        }
    }

    /**
     * 解析 设备 信息 响应
     */
    private void parseDevicePacket(final byte[] data) {

        if (data == null) {
            return;
        }
        // Only 15- or 18-byte packets carry device info, which makes Math.min below copy 7 or 9
        // bytes.
        if (data.length != 18 && data.length != 15) {
            return;
        }

        //数据不正确
        if ((data[0]) != 0x55) {
            return;
        }

        //数据不正确
        if ((data[2]) != 0x00) {
            return;
        }

        //获得serialNumber字段
        byte[] buf = new byte[Math.min(9, data.length - 8)];
        // The serial number is bytes 8 through 16, or through the end of a 15-byte packet.
        System.arraycopy(data, 8, buf, 0, buf.length);

        serialNumber = SerialNumberUtil.parse(buf);
        // The customer byte sits at offset 4 here, the same offset parseStatusPacket reads.
        byte customer = data[4];

        customerCode = customerCodeName(customer);

        // Reads searchResult's name, so a device must already have been chosen in onDeviceFound.
        String info = String.format("\n蓝牙名称：%s\nSN号:%s\n客户码:%s", searchResult.getName(), serialNumber, customerCode);
        // Appends without the auto-scroll that appendContent performs.
        contentText.append(info);


    }


    /**
     * 解析 测量 结果 响应
     */
    private void parseTemperaturePacket(final byte[] data) {
        if (data == null) {
            return;
        }

        //数据不正确
        if ((data[0]) != 0x55) {
            return;
        }
        if (data.length < 3) {
            return;
        }

        // Byte 2 selects the packet kind: 0x03 carries a reading and 0x05 marks the end of
        // measurement. Any other value is ignored here.
        byte status = data[2];
        byte year = 0, month = 0, day = 0, hour = 0, minute = 0;
        String temperature = "";
        int value = -1;
        switch (status) {
            case 0x03:
                //测量-正常
                year = data[3];
                month = data[4];
                day = data[5];
                hour = data[6];
                minute = data[7];
                //拼凑HX
                byte buf[] = new byte[2];
                // The reading is little-endian in bytes 9 and 10, so byte 10 is placed first to
                // build a big-endian hex string. For example, byte 9 = 0x6A and byte 10 = 0x0E
                // give "0E6A" = 3690, and 3690 / 100.0 = 36.9 °C is passed to formatDecimal.
                buf[0] = data[10];
                buf[1] = data[9];
                value = Integer.valueOf(HexUtil.toHexString(buf), 16);
                Log.e(TAG, "value " + "--" + value);
                temperature = GlucoseFormat.formatDecimal(value / 100.0);
                appendContent(String.format("\n日期:%s   温度值:%s℃", DateUtil.getNowDateAndTime("yyyy-MM-dd HH:mm:ss"), temperature));
                break;
            case 0x05:
                //测量-结束
                contentText.append("\n" + getString(AppResources.Str.receive_finish));
                break;
            default:
                break;
        }
    }

    private String customerCodeName(byte customer) {
        // Codes 0x00 to 0x06 map to display names, with 0x01 and 0x03 giving the same string
        // resource. Any other code yields an empty string.
        return customer == 0x00 ? getString(AppResources.Str.apple) : customer == 0x01 ? getString(AppResources.Str.bioland) : customer == 0x02 ? getString(AppResources.Str.haier) : customer == 0x03 ? getString(AppResources.Str.bioland) : customer == 0x04 ? getString(AppResources.Str.xiaomi) : customer == 0x05 ? getString(AppResources.Str.daotong) : customer == 0x06 ? "ACME" : "";
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops searching while the activity is not in the foreground. onResume starts a new scan.
        BleManager.getInstance().stopSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A device exists only once onDeviceFound has chosen one, so the null check avoids
        // releasing when nothing was found.
        if (searchResult != null) {
            BleManager.getInstance().release(searchResult.getAddress());
        }
    }

    @Override
    public void onBleOpen() {
        // Waits 500 ms and then scans on the main thread. bindToLifecycle disposes the timer if
        // the activity's lifecycle ends first.
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        startScan();
                    }
                });
    }


    private void startScan() {

        // scanning is set only in onScanStarted and cleared on cancel or stop, so this guard
        // blocks repeat calls once the search has reported that it started.
        if (this.scanning) {
            return;
        }

        // The search starts after a 500 ms delay on the main thread, so the callbacks below can
        // touch views. Lifecycle binding drops the pending start if the activity goes away.
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        bleManager.startSearch(new ScanCallback() {
                            @Override
                            public void onScanStarted() {
                                Log.e(TAG, "---onScanStarted-------");
                                statusText.setText(AppResources.Str.search_the_bluetooth);
                                scanning = true;
                            }

                            @Override
                            public void onScanCanceled() {
                                Log.e(TAG, "---onScanCanceled-------");
                                scanning = false;
                            }

                            @Override
                            public void onScanStopped() {
                                Log.e(TAG, "---onScanStop-------");
                                scanning = false;
                                // Restarts the search whenever it stops, keeping the scan running
                                // until a connection stops it or the activity pauses.
                                startScan();
                            }

                            @Override
                            public void onDeviceFound(final SearchResult device) {
                                if (device == null) {
                                    return;
                                }

                                //蓝牙名称不对，不能使用
                                if (!device.getName().contains("Bioland-IT")) {
                                    return;
                                }

                                ThermometerActivity.this.onDeviceFound(device);
                            }
                        });
                    }
                });

    }


    private void onDeviceFound(SearchResult device) {
        if (device == null) {
            return;
        }

        deviceFound = true;

        // connecting acts as a latch: only the first matching device starts a connection, and
        // later hits are ignored until a failure or disconnect clears it.
        if (!this.connecting) {
            this.connecting = true;
            connectedAddress = device.getAddress();
            this.searchResult = device;
            connectDevice(device.getAddress());
        }
    }

    private void connectDevice(String address) {
        bleManager.connect(address, new ConnectCallback() {
            @Override
            public void onConnectStart() {
                //连接中
                startButton.setVisibility(View.GONE);
                // The flag is set again here because connectDevice can be reached while it is
                // already true.
                connecting = true;
                // Stops the search loop so onDeviceFound does not keep firing during the
                // connection.
                bleManager.stopSearch();
                statusText.setText(AppResources.Str.start_connect);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnectFailed() {
                //连接失败
                Log.e(TAG, "---onConnectFail");
                connecting = false;
                statusText.setText(AppResources.Str.connect_failed);
                progressBar.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                // onConnectStart stopped the search, so a new one is started to find the device again.
                startScan();
            }

            @Override
            public void onConnectSuccess(int code, BleGattProfile profile, String address) {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "---onConnectSuccess");
                statusText.setText(AppResources.Str.connect_success);
                //连接成功
                /**
                 * 设备类型 0 是老的 1 是新的
                 */
                deviceType = 0;
                List<BleGattService> serviceList = profile.getServices();
                for (BleGattService service : serviceList) {
                    if (service.getUUID().toString().equals(BleUuids.SERVICE_NEW)) {
                        deviceType = 1;
                        break;
                    }
                }
                // Called after deviceType is decided, because sendStartCommand and writeData both
                // branch on it.
                sendStartCommand();
                connecting = true;
                ready = true;

            }

            @Override
            public void onDisconnected(String address) {
                //断开连接
                Log.e(TAG, "---onDisConnected");
                statusText.setText(AppResources.Str.bluetooth_connect_cancel);
                // Clearing connecting and rescanning lets onDeviceFound connect again when the
                // device reappears.
                connecting = false;
                startScan();
            }
        });
    }


}
