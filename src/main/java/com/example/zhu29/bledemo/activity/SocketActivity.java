/*
 * Scans for BLE devices whose name contains "ioland", connects to the first match, subscribes to
 * its indicate characteristic and exchanges framed commands with it, logging every packet as hex.
 * Control runs onBleOpen → startScan → handleSearchResult → connectDevice → registerIndicate; once
 * indications are on, a time command with type 0 is written, and each reply passes through
 * handleResponse, parseDeviceInfo and parseGlucoseData in that order. The reply handlers share
 * searchResult, serialNumber, customerCode, firstRecord and awaitingReply. A successful write arms
 * a 3-second retry in the handler, which fires only while awaitingReply is still true.
 */
package com.example.zhu29.bledemo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zhu29.bledemo.AppResources.Id;
import com.example.zhu29.bledemo.AppResources.Layout;
import com.example.zhu29.bledemo.AppResources.Str;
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
import com.inuker.bluetooth.library.search.SearchResult;
import com.trello.rxlifecycle2.components.RxActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class SocketActivity extends RxActivity implements View.OnClickListener, BleOpenListener {

    private TextView contentView;
    private TextView historyView;
    private TextView startView;
    private TextView statusView;
    private ProgressBar progressBar;
    private BleManager bleManager;
    private TextView dataArrayView;
    /**
     * Set only in handleSearchResult; writeData callers and registerIndicate dereference it, so no
     * command can be sent before a device has been found.
     */
    private SearchResult searchResult;
    private String serialNumber;
    /**
     * Starts empty, so glucose text shows a blank vendor until a device-info reply sets it.
     */
    private String customerCode = "";
    private boolean connected = true;
    private boolean connectSucceeded = true;
    private boolean deviceFound = false;
    /**
     * Guards handleSearchResult so only one device is connected at a time; cleared on connect
     * failure or disconnect, and left true after success so later scan results are ignored.
     */
    private boolean connecting = false;
    /**
     * Set when the scan really starts rather than when startScan is called, and cleared when it
     * stops or is cancelled.
     */
    private boolean scanning = false;
    /**
     * Becomes 2 when a type-0 reply carries device info (length 15 or 18) and 1 for any other
     * type-0 reply.
     */
    private int state;
    private String macAddress;
    /**
     * Message 0 rewrites the sync command and message 1 rewrites the time command; writeData picks
     * which one from the type byte of the command it just sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This gates the 3-second retry scheduled by writeData. It is cleared after one send
            // and set again on each connection, so at most one retry is written per connection.
            if (awaitingReply) {
                String timeCmd;
                switch (msg.what) {
                    case 0:
                        // A time command (type 0) that got no reply within 3 seconds is followed
                        // by the sync command.
                        timeCmd = SocketActivity.buildSyncCommand();
                        byte[] datas = HexUtil.hexStringToBytes(timeCmd);
                        appendLog("\n写入数据(16进制)：" + Arrays.toString(
                                HexUtil.splitHexString(HexUtil.toHexString(
                                        datas, datas.length))));
                        writeData(searchResult.getAddress(), datas);
                        break;
                    case 1:
                        String timeCmd1 = SocketActivity.buildTimeCommand(0);
                        byte[] data = HexUtil.hexStringToBytes(timeCmd1);
                        appendLog("\n写入数据(16进制)：" + Arrays.toString(
                                HexUtil.splitHexString(HexUtil.toHexString(
                                        data, data.length))));
                        writeData(searchResult.getAddress(), data);
                        break;
                }
                // Cleared after the send, so the retry written here does not itself lead to a
                // further retry, even though its own write success schedules another message.
                awaitingReply = false;
            }
        }
    };
    //等待下一个回复
    boolean awaitingReply = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before bindListeners attaches the click listener to startView.
        setContentView(Layout.activity_socket);
        initViews();
        initManager();
        initState();
        bindListeners();
    }

    private void initManager() {
        bleManager = BleManager.getInstance();
        bleManager.init(this);
    }

    private void bindListeners() {
        startView.setOnClickListener(this);
    }


    /**
     * Writes to WRITE_UUID and, on success only, schedules a handler message 3000 ms later.
     * Example: buildTimeCommand(0) has byte 2 = 0x00, so message 0 (sync) follows;
     * buildSyncCommand has byte 2 = 0x05, so message 1 (time) follows. A failed write is only
     * logged and schedules nothing.
     */
    private void writeData(String address, final byte[] data) {
        bleManager.writeCharacteristic(address, BleUuids.SERVICE_UUID, BleUuids.WRITE_UUID, data, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
                Log.e("SocketActivity", getString(Str.write_data_ok) + Arrays.toString(data));
                // Byte 2 is the command type in both command builders, so the array must hold at
                // least three bytes.
                if (data[2] == (byte) 0x00) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
            }

            @Override
            public void onWriteFailure(int code) {
                Log.e("SocketActivity", getString(Str.write_data_error) + Arrays.toString(data));
            }
        });
    }

    /**
     * Subscribes to INDICATE_UUID; success starts the command exchange, and failure puts the
     * status back to searching and rescans.
     */
    private void registerIndicate() {
        bleManager.registerNotify(searchResult.getAddress(), BleUuids.SERVICE_UUID,
                BleUuids.INDICATE_UUID, new IndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                        Log.e("SocketActivity", getString(Str.indicate_success));
                        try {
                            // Pauses the thread delivering the callback for 500 ms before the
                            // first write.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String timeCmd = SocketActivity.buildTimeCommand(0);
                        byte[] data = HexUtil.hexStringToBytes(timeCmd);
                        appendLog("\n写入数据(16进制)：" + Arrays.toString(
                                HexUtil.splitHexString(HexUtil.toHexString(
                                        data, data.length))));
                        // Reset so that the first glucose packet after this (re)subscription is
                        // shown as the current reading rather than as history.
                        firstRecord = true;
                        writeData(searchResult.getAddress(), data);
                    }

                    @Override
                    public void onIndicateFailure(int code) {
                        Log.e("SocketActivity", getString(Str.indicate_failure) + "，code:--" + code);
                        statusView.setText(Str.bluetooth_search);
                        progressBar.setVisibility(View.VISIBLE);
                        startScan();
                    }

                    @Override
                    public void onDataReceived(byte[] value) {
                        appendLog("\n血糖仪返回(16进制)：" + Arrays.toString(
                                HexUtil.splitHexString(HexUtil.toHexString(
                                        value, value.length))));
                        Log.e("SocketActivity", getString(Str.get_device_data) + "--" + Arrays.toString(value));
                        // handleResponse runs first because it may write the sync command and
                        // clears awaitingReply; parseGlucoseData runs last so it can use the
                        // serial number and vendor just taken from the same packet.
                        handleResponse(value);
                        parseDeviceInfo(value);
                        parseGlucoseData(value);
                    }
                });
    }

    /**
     * 生成带当前时间和校验字节的命令
     */
    public static String buildTimeCommand(int type) {
        // Builds nine bytes (0x5A, length 10, type, yy, MM, dd, HH, mm, ss) and appends a checksum
        // byte, giving 20 hex characters. Since 90 + 10 = 100, the checksum is the sum of all nine
        // bytes plus 2. Example: type 0 with the six time fields summing to 123 gives 225 (0xE1);
        // if they sum to 160, the total of 262 is reduced to 262 % 255 = 7.
        String timeStr = DateUtil.getNowDateAndTime("yy-MM-dd-HH-mm-ss");
        String timeArr[] = timeStr.split("-");
        if (timeArr.length != 6) {
            // An empty string is returned if the formatted time does not split into six fields.
            return "";
        }
        int year = Integer.parseInt(timeArr[0]);
        int moon = Integer.parseInt(timeArr[1]);
        int day = Integer.parseInt(timeArr[2]);
        int hour = Integer.parseInt(timeArr[3]);
        int minute = Integer.parseInt(timeArr[4]);
        int second = Integer.parseInt(timeArr[5]);
        int allValue = 100 + type + year + moon + day + hour + minute + second + 2;
        if (allValue > 255) {
            allValue = allValue % 255;
        }
        byte[] bytes = new byte[9];
        bytes[0] = 90;//head
        bytes[1] = 10;//长度
        bytes[2] = (byte) type;
        bytes[3] = (byte) year;
        bytes[4] = (byte) moon;
        bytes[5] = (byte) day;
        bytes[6] = (byte) hour;
        bytes[7] = (byte) minute;
        bytes[8] = (byte) second;
        String timeString = HexUtil.toHexString(bytes);
        String allValueStr = HexUtil.toHexString(new byte[]{(byte) allValue});
        int length = allValueStr.length();
        // Keeps only the last two hex digits of the checksum so that exactly one byte is appended.
        allValueStr = String.format("%s%s", timeString, allValueStr.substring(length - 2, length));
        return allValueStr.toUpperCase();
    }

    /**
     * 同步数据库命令
     * 0x5A，0xB，0x5，第4个字节表示年，第5个字节表示月，
     * 第6个字节表示日，第7个字节表示时，第8个字节表示分，
     * 第9个字节为前8个字节之和，最后2个字节为00。
     */
    public static String buildSyncCommand() {
        // Unlike buildTimeCommand, it does not check the field count, and seconds are parsed but
        // not sent. The result is 11 bytes (22 hex characters).
        String timeStr = DateUtil.getNowDateAndTime("yy-MM-dd-HH-mm-ss");
        String timeArr[] = timeStr.split("-");
        int year = Integer.parseInt(timeArr[0]);
        int moon = Integer.parseInt(timeArr[1]);
        int day = Integer.parseInt(timeArr[2]);
        int hour = Integer.parseInt(timeArr[3]);
        int minute = Integer.parseInt(timeArr[4]);

        byte[] bytes = new byte[11];
        bytes[0] = 0x5A;//head
        bytes[1] = 0xB;//长度
        bytes[2] = 0x5;//类型
        bytes[3] = (byte) year;
        bytes[4] = (byte) moon;
        bytes[5] = (byte) day;
        bytes[6] = (byte) hour;
        bytes[7] = (byte) minute;
        // The byte cast keeps the sum modulo 256. Example: year through minute summing to 100
        // gives 90 + 11 + 5 + 100 = 206 (0xCE).
        bytes[8] = (byte) (0x5A + 0xB + 0x5 + year + moon + day + hour + minute);
        bytes[9] = 0x0;
        bytes[10] = 0x0;
        return HexUtil.toHexString(bytes).toUpperCase();
    }

    private void initViews() {
        contentView = (TextView) findViewById(Id.tv_content);
        historyView = (TextView) findViewById(Id.tv_history);
        startView = (TextView) findViewById(Id.tv_start);
        statusView = (TextView) findViewById(Id.tv_status);
        progressBar = (ProgressBar) findViewById(Id.progress);
        dataArrayView = (TextView) findViewById(Id.tv_content_data_array);
        dataArrayView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Acts only on replies with header 0x55 and type 0x00. Any such reply clears awaitingReply,
     * which cancels the pending 3-second retry.
     */
    private void handleResponse(byte[] resultData) {
        if (resultData == null) {
            return;
        }
        int length = resultData.length;
        //判断head
        if (resultData[0] != 0x55) {
            return;
        }
        if (resultData.length < 3) {
            return;
        }

        if (resultData[2] == 0x0) {
            awaitingReply = false;
            // A length of 15 or 18 means the reply carries device info, with the vendor code in
            // byte 4.
            if (length == 0xF || length == 0x12) {
                state = 2;
                customerCode = getVendorName(resultData[4]);
            } else {
                state = 1;
                // Any other type-0 reply is answered with the sync command; awaitingReply was
                // already cleared above, so that write gets no retry.
                String timeCmd = SocketActivity.buildSyncCommand();
                byte[] data = HexUtil.hexStringToBytes(timeCmd);
                appendLog("\n写入数据(16进制)：" + Arrays.toString(
                        HexUtil.splitHexString(HexUtil.toHexString(
                                data, data.length))));
                writeData(searchResult.getAddress(), data);
            }
        }
    }

    /**
     * Estimates the content height as line count times line height and scrolls so that the newest
     * line is visible. Example: 20 lines of 40 px is 800 px; in a 600 px view it scrolls to y =
     * 200.
     */
    void appendLog(String msg) {
        dataArrayView.append(msg);
        int offset = dataArrayView.getLineCount() * dataArrayView.getLineHeight();
        if (offset > dataArrayView.getHeight()) {
            dataArrayView.scrollTo(0, offset - dataArrayView.getHeight());
        }
    }

    private void parseDeviceInfo(byte[] resultData) {
        if (resultData == null) {
            return;
        }
        // Only the two device-info packet sizes are accepted, 18 bytes (0x12) or 15 bytes (0xF).
        if (resultData.length != 0x12 && resultData.length != 0xF) {
            return;
        }
        //判断head
        if (resultData[0] != 0x55) {
            return;
        }
        //判断数据类型 0x00为查询设备信息
        if (resultData[2] != (byte) 0x00) {
            return;
        }
        // An 18-byte packet yields 9 bytes, leaving its last byte out; a 15-byte packet yields 7.
        byte[] sn = new byte[Math.min(9, resultData.length - 8)];
        // The serial number is the nine bytes at offsets 8 through 16, or through the end of a 15-byte packet.
        System.arraycopy(resultData, 8, sn, 0, sn.length);
        serialNumber = SerialNumberUtil.parse(sn);

        customerCode = getVendorName(resultData[4]);
    }

    /**
     * True from indication success until the first glucose packet has been shown.
     */
    boolean firstRecord = true;

    /**
     * Handles type 0x03 packets: bytes 3 to 7 hold yy, MM, dd, HH, mm and bytes 9 (low) and 10
     * (high) hold the reading in mg/dL. The first packet replaces contentView and clears the
     * history; later packets are appended to historyView.
     */
    private void parseGlucoseData(byte[] resultData) {
        //第二个字节为长度
        if (resultData == null) {
            return;
        }
        //判断head
        if (resultData[0] != 0x55) {
            return;
        }
        if (resultData.length < 3) {
            return;
        }
        //判断数据类型 0x3为血糖测量完成命令
        if (resultData[2] == (byte) 0x03) {
            byte year = resultData[3];
            byte month = resultData[4];
            byte day = resultData[5];
            byte hour = resultData[6];
            byte minute = resultData[7];
            // The two bytes are put high first, so the hex string reads as a big-endian number.
            // Example: byte 9 = 0x68 and byte 10 = 0x00 give "0068" = 104, which is 104 / 18 ≈
            // 5.78 mmol/L.
            String hexString = HexUtil.toHexString(new byte[]{resultData[10], resultData[9]});
            // Parsing from hex treats the value as unsigned, 0 to 65535.
            Integer i = Integer.valueOf(hexString, 16);
            //转换成mmol/L
            double result = i.doubleValue() / 18;
            String resultStr = GlucoseFormat.formatDecimal(result);
            if (firstRecord) {
                if (!TextUtils.isEmpty(serialNumber)) {
                    // The year is shown as "20" followed by the two-digit byte value, and each
                    // date field is zero-padded.
                    String content = String.format("\nSN号:%s---客户码:%s\n日期：20%s-%s-%s %s:%s，\n血糖值:%smmol/L",
                            serialNumber, customerCode, String.format("%02d", year), String.format("%02d", month), String.format("%02d", day),
                            String.format("%02d", hour), String.format("%02d", minute), resultStr);
                    contentView.setText(content);
                } else {
                    String content = String.format("\n客户码:%s\n日期：20%s-%s-%s %s:%s，\n血糖值:%smmol/L",
                            customerCode, String.format("%02d", year), String.format("%02d", month), String.format("%02d", day),
                            String.format("%02d", hour), String.format("%02d", minute), resultStr);
                    contentView.setText(content);
                }
                historyView.setVisibility(View.GONE);
                historyView.setText("");
            } else {
                historyView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(serialNumber)) {
                    String content = String.format("\nSN号:%s---客户码:%s\n日期：20%s-%s-%s %s:%s，\n血糖值:%smmol/L",
                            serialNumber, customerCode, String.format("%02d", year), String.format("%02d", month), String.format("%02d", day),
                            String.format("%02d", hour), String.format("%02d", minute), resultStr);
                    historyView.setText(historyView.getText().toString() + content);
                } else {
                    // Without a serial number, history entries are labelled 历史记忆 instead of 血糖值.
                    String content = String.format("\n客户码:%s\n日期：20%s-%s-%s %s:%s，\n历史记忆:%smmol/L",
                            customerCode, String.format("%02d", year), String.format("%02d", month), String.format("%02d", day),
                            String.format("%02d", hour), String.format("%02d", minute), resultStr);
                    historyView.setText(historyView.getText().toString() + content);
                }
            }
            firstRecord = false;
        }
    }

    /**
     * Maps codes 0 to 6 to vendor names; codes 1 and 3 resolve to the same string resource, and
     * any other code gives an empty string.
     */
    private String getVendorName(byte code) {
        return code == (byte) 0x0 ? getString(Str.apple) :
                code == (byte) 0x1 ? getString(Str.bioland) :
                        code == (byte) 0x2 ? getString(Str.haier) :
                                code == (byte) 0x3 ? getString(Str.bioland) :
                                        code == (byte) 0x4 ? getString(Str.xiaomi) :
                                                code == (byte) 0x5 ? getString(Str.daotong) :
                                                        code == (byte) 0x6 ? "KANWEI" : "";
    }

    private void initState() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops scanning and, if a device was ever found, releases the connection to it.
        BleManager.getInstance().stopSearch();
        if (searchResult != null)
            BleManager.getInstance().release(searchResult.getAddress());
    }

    @Override
    public void onBleOpen() {
        // Waits 500 ms, then delivers on the main thread; bindToLifecycle drops the scan if the
        // activity is destroyed first.
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startScan();
                    }
                });
    }

    private void startScan() {
        // Only a scan that has already reported onScanStarted blocks a new call; a second call
        // made during the 500 ms delay still proceeds.
        if (scanning)
            return;
        Flowable.timer(500, TimeUnit.MILLISECONDS).distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                bleManager.startSearch(new ScanCallback() {
                    @Override
                    public void onScanStarted() {
                        Log.e("SocketActivity", "---onScanStarted-------");
                        scanning = true;
                    }

                    @Override
                    public void onScanCanceled() {
                        Log.e("SocketActivity", "---onScanCanceled-------");
                        scanning = false;
                        // Restarting on cancel and on stop keeps scanning continuous until the
                        // activity is destroyed.
                        startScan();
                    }

                    @Override
                    public void onScanStopped() {
                        Log.e("SocketActivity", "---onScanStop-------");
                        scanning = false;
                        startScan();
                    }

                    @Override
                    public void onDeviceFound(SearchResult result) {
                        if (result == null)
                            return;
                        // The match is a case-sensitive substring test on the advertised name.
                        if (!result.getName().contains("ioland")) {
                            return;
                        }
                        handleSearchResult(result);
                    }
                });
            }
        });
    }

    /**
     * Records that a device was found, but connects only when no connection is in progress; the
     * first match wins and its address is kept in macAddress and searchResult.
     */
    private void handleSearchResult(SearchResult result) {
        if (result == null) {
            return;
        }
        deviceFound = true;
        if (!connecting) {
            connecting = true;
            macAddress = result.getAddress();
            searchResult = result;
            connectDevice(result.getAddress());
        }
    }

    private void connectDevice(String address) {
        // The callbacks drive the UI status and keep connecting in step, so that after a failure
        // or a disconnect the next matching scan result starts a new connection.
        bleManager.connect(address, new ConnectCallback() {
            @Override
            public void onConnectStart() {
                startView.setVisibility(View.GONE);
                connecting = true;
                statusView.setText(Str.start_connect);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnectFailed() {
                Log.e("SocketActivity", "---onConnectFail");
                connecting = false;
                statusView.setText(Str.connect_failed);
                progressBar.setVisibility(View.GONE);
                startView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnectSuccess(int resultCode, BleGattProfile profile, String macAddress) {
                Log.e("SocketActivity", "---onConnectSuccess");
                progressBar.setVisibility(View.GONE);
                statusView.setText(Str.connect_success);
                // Re-armed on each connection so that one handler retry is allowed again.
                awaitingReply = true;
                registerIndicate();
                connecting = true;
                connected = true;
                connectSucceeded = true;
            }

            @Override
            public void onDisconnected(String macAddress) {
                Log.e("SocketActivity", "---onDisConnected");
                statusView.setText(Str.bluetooth_connect_cancel);
                // searchResult keeps the old device, so onDestroy still releases it.
                connected = false;
                connecting = false;
            }
        });
    }
}
