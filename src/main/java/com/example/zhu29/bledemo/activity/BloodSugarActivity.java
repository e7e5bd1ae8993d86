/*
 * Finds Bioland-BGM glucose meters over BLE, connects to the one tapped, subscribes to its
 * indication characteristic and shows each reading in a save dialog. Control runs initScan,
 * bleScan, list tap, connect and then indicate. Replies arrive in onDataReceived, where getVersion
 * and showContent both inspect each packet that starts with 0x55. After a successful write, a
 * 3-second Handler message sends one follow-up time packet, gated by the shared first flag, which
 * is set on connect and cleared by the handler or by a version reply. Saving posts the reading as
 * JSON on RxBus and closes the activity.
 */
package com.example.zhu29.bledemo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.zhu29.bledemo.AppResources;
import com.example.zhu29.bledemo.BleUuids;
import com.example.zhu29.bledemo.callback.BleOpenListener;
import com.example.zhu29.bledemo.callback.ConnectCallback;
import com.example.zhu29.bledemo.callback.IndicateCallback;
import com.example.zhu29.bledemo.callback.ScanCallback;
import com.example.zhu29.bledemo.callback.WriteCallback;
import com.example.zhu29.bledemo.adapter.MyBLEListAdapter;
import com.example.zhu29.bledemo.util.BleManager;
import com.example.zhu29.bledemo.util.DateUtil;
import com.example.zhu29.bledemo.util.GlucoseFormat;
import com.example.zhu29.bledemo.util.HexUtil;
import com.example.zhu29.bledemo.util.SugerDialog;
import com.example.zhu29.bledemo.util.ToastUtil;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodSugarActivity extends AppCompatActivity implements View.OnClickListener, BleOpenListener {

    private RecyclerView mRv;
    private TextView mTvStart;
    private LinearLayout mLLStart;
    private MyBLEListAdapter mAdapter;
    private BleManager mBleManager;
    private boolean isStart = false;
    private ProgressBar mProgress;
    private TextView check_blue;
    private LinearLayout connect_blueBg;
    private TextView connect_blueDes;
    private RelativeLayout btn_container;
    private ImageView blue_white_img;
    private String deviceOfblue;
    private String mHeratValue;
    private String mHighValue;
    private String mmLowValue;
    private TextView title_tv_left;
    private ImageView tv_state;
    /**
     * Holds the dialog currently shown so its own button handlers can dismiss it.
     */
    SugerDialog setNotifyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_bld_sugar);
        // Views must be bound by findID before initList and initListener touch mRv and mLLStart,
        // and the adapter must exist before initScan starts a scan that fills it.
        findID();
        initList();
        initListener();
        initScan();
    }

    private void initListener() {
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With Bluetooth off a tap only shows a toast and no connection is attempted.
                if (mBleManager != null && !mBleManager.isBluetoothEnabled()) {
                    //没有打开蓝牙
                    ToastUtil.showToast(BloodSugarActivity.this, "请打开蓝牙");
                } else {
                    // deviceOfblue is the address later used by getVersion, the handler's
                    // follow-up writes and onDestroy's disconnect.
                    deviceOfblue = mAdapter.getData().get(position).getAddress();
                    //蓝牙已打开，直接连接
                    connect(mAdapter.getData().get(position).getAddress());
                }
            }
        });
        mLLStart.setOnClickListener(this);
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        mRv.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
        // Starts empty; the scan callbacks fill it through setNewData and addData.
        mAdapter = new MyBLEListAdapter(null);
        mRv.setAdapter(mAdapter);
    }

    private void connect(String mac) {
        mBleManager.connect(mac, new ConnectCallback() {


            @Override
            public void onConnectStart() {

            }

            @Override
            public void onConnectSuccess(int code, BleGattProfile profile, String deviceMac) {
                //连接成功后订阅指示器
                first = true;
                // first is set again on every connection so the handler can send one follow-up
                // packet after the first write.
                indicate(deviceMac);
            }

            @Override
            public void onConnectFailed() {

            }

            @Override
            public void onDisconnected(String deviceMac) {
                // Resets the screen to the device-list state and starts a new scan.
                biolandDisConnnected();
            }
        });
    }

    /**
     * 设备断开后需要将界面复原
     */
    private void biolandDisConnnected() {
        ToastUtil.showToast(BloodSugarActivity.this, "智能设备已断开！");
        mRv.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.GONE);
        check_blue.setVisibility(View.VISIBLE);
        connect_blueBg.setBackground(getResources().getDrawable(AppResources.DrawableRes.bg_connect_blue));
        connect_blueDes.setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
        connect_blueDes.setText("连接爱奥乐(Bioland)血糖仪");
        btn_container.setVisibility(View.GONE);
        blue_white_img.setVisibility(View.GONE);
        //设备断开后需要再进行扫描
        bleScan();
    }


    //注册订阅服务器状态值发生改变
    private void indicate(String mac) {
        // The registration result arrives asynchronously; biolandConnnected below runs right after
        // the request is issued, not after onIndicateSuccess.
        mBleManager.registerNotify(mac, BleUuids.SERVICE_UUID, BleUuids.INDICATE_UUID, new IndicateCallback() {
            @Override
            public void onIndicateSuccess() {
                Log.e("zdw", getString(AppResources.Str.indicate_success));
                try {
                    // Blocks the callback's thread for 500 ms before the first write is issued.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //订阅成功后
                byte[] version = HexUtil.hexStringToBytes(ThermometerActivity.buildTimePacket(0));
                // The packet from ThermometerActivity.buildTimePacket(0) is converted to bytes and
                // written; its byte at index 2 decides in write which handler message follows.
                flag = true;
                write(mac, version);

            }

            @Override
            public void onIndicateFailure(int i) {
                Log.e("zdw", getString(AppResources.Str.indicate_failure));
            }

            @Override
            public void onDataReceived(byte[] data) {
                //读取到的数据都是在这里
                getVersion(data);
                // Every indication goes through both parsers, and each ignores packets that do not
                // start with 0x55 or whose type byte at index 2 does not match its own.
                showContent(data);
            }
        });
        //注册完成设置已连接的蓝牙界面
        biolandConnnected();
    }


    /**
     * Handles type 0x03 packets: bytes 3 to 7 are the two-digit year, month, day, hour and minute,
     * and bytes 9 and 10 hold the raw value with the low byte first.
     */
    private void showContent(byte[] data) {
        if (data == null) {
            return;
        }
        if (data[0] != 0x55) {
            return;
        }
        if (data.length < 3) {
            return;
        }
        if (data[2] == 0x03) {
            byte year = data[3];
            byte month = data[4];
            byte day = data[5];
            byte hour = data[6];
            byte minute = data[7];
            // data[10] is put first, so it is the high byte: data[9]=0x5A and data[10]=0x00 give
            // "005A", which parses as 90, and 90 / 18 = 5.0 is passed to GlucoseFormat.
            double value = Integer.valueOf(HexUtil.toHexString(new byte[]{data[10], data[9]}), 16);
            String suger = GlucoseFormat.formatDecimal(value / 18);
            // Each field is zero-padded to two digits and prefixed with "20", giving the form
            // 20yy-MM-dd HH:mm.
            String date = String.format("20%s-%s-%s %s:%s", String.format("%02d", year), String.format("%02d", month),
                    String.format("%02d", day), String.format("%02d", hour), String.format("%02d", minute));
            // "1" becomes the dataResource field of the saved JSON.
            showSugerValue(suger, date, "1");
            flag = false;
        }
    }

    /**
     * Handles type 0x00 replies. Any such reply clears first, so a pending handler message does
     * nothing. If the reply is neither 15 nor 18 bytes long, the type 0x05 time packet from
     * getSendHex() is written again to deviceOfblue.
     */
    private void getVersion(byte[] data) {
        if (data == null) {
            return;
        }
        int length = data.length;
        if (data[0] != 0x55) {
            return;
        }
        if (data.length < 3) {
            return;
        }
        //收到版本号后开始校准时间
        if (data[2] == 0x00) {
            first = false;
            if (length == 15 || length == 18) {

            } else {
                //再次发送校准命令
                byte[] version = HexUtil.hexStringToBytes(getSendHex());
                write(deviceOfblue, version);
            }
        }
    }


    /**
     * Switches the screen to the connected state by hiding the list and scan hint and showing the
     * button area; biolandDisConnnected undoes each of these.
     */
    private void biolandConnnected() {
        mRv.setVisibility(View.GONE);
        check_blue.setVisibility(View.GONE);
        connect_blueBg.setBackground(getResources().getDrawable(AppResources.DrawableRes.bg_connected_blue));
        connect_blueDes.setTextColor(getResources().getColor(AppResources.ColorRes.white));
        connect_blueDes.setText("血糖仪连接成功");
        btn_container.setVisibility(View.VISIBLE);
        blue_white_img.setVisibility(View.VISIBLE);
    }


    byte[] data_temp = new byte[]{};
    int length = 8;
    boolean flag = true;

    /**
     * Returns a new array of count bytes copied from src starting at begin; System.arraycopy
     * throws IndexOutOfBoundsException when begin + count exceeds src.length or either is
     * negative.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * On success the packet's type byte at index 2 picks the follow-up: 0x00 schedules handler
     * message 0 and anything else schedules message 1, each after 3000 ms. Failures are only
     * logged with the bytes that were sent.
     */
    private void write(String mac, final byte[] datas) {
        mBleManager.writeCharacteristic(mac, BleUuids.SERVICE_UUID, BleUuids.WRITE_UUID, datas, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
                if (datas[2] == 0x00) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
            }

            @Override
            public void onWriteFailure(int i) {
                Log.e("zdw", getString(AppResources.Str.write_data_error) + Arrays.toString(datas));
            }
        });
    }

    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper and handleMessage runs on the UI thread. Message 0 writes the type 0x05 packet from
     * getSendHex() and message 1 writes the type 0 packet from getSendHex(0). Both are skipped
     * once first is false, and first is cleared after one send, so at most one follow-up goes out
     * per connection.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (first) {
                byte[] hex = null;
                switch (msg.what) {
                    case 0:
                        hex = HexUtil.hexStringToBytes(getSendHex());
                        write(deviceOfblue, hex);
                        break;
                    case 1:
                        hex = HexUtil.hexStringToBytes(getSendHex(0));
                        write(deviceOfblue, hex);
                        break;
                }
                first = false;
            }
        }
    };
    boolean first = true;

    /**
     * Builds a command of 0x5A, 0x0A and type, then year, month, day, hour, minute and second from
     * the current time, then one checksum byte. It returns an empty string if the formatted time
     * does not split into six parts.
     */
    public static String getSendHex(int type) {
        String str = DateUtil.getNowDateAndTime("yy-MM-dd-HH-mm-ss");
        String[] substring = str.split("-");
        if (substring.length != 6) {
            return "";
        }
        int year = Integer.parseInt(substring[0]);
        int month = Integer.parseInt(substring[1]);
        int day = Integer.parseInt(substring[2]);
        int hour = Integer.parseInt(substring[3]);
        int minute = Integer.parseInt(substring[4]);
        int second = Integer.parseInt(substring[5]);
        //header 0x5A
        int max = 100;
        int crc = max + type + year + month + day + hour + minute + second + 0x02;
        // The sum is reduced modulo 255, not 256, only when it exceeds 255: time fields summing to
        // 200 with type 0 give 100 + 0 + 200 + 2 = 302, and 302 % 255 = 47 (0x2F).
        if (crc > 255) {
            crc = crc % 255;
        }
        byte[] bytes = new byte[]{0x5A, 0x0A, (byte) type, (byte) year, (byte) month, (byte) day, (byte) hour,
                (byte) minute, (byte) second};
        String head = HexUtil.toHexString(bytes);
        String crcHex = HexUtil.toHexString(new byte[]{(byte) crc});
        int length = crcHex.length();
        // Only the last two hex characters of the checksum are appended after the header.
        String finalStr = String.format("%s%s", head, crcHex.substring(length - 2, length));
        return finalStr.toUpperCase();
    }

    /**
     * Builds an 11-byte type 0x05 command from the current year, month, day, hour and minute,
     * without seconds, with the checksum at index 8 followed by two zero bytes.
     */
    public static String getSendHex() {
        String str = DateUtil.getNowDateAndTime("yy-MM-dd-HH-mm-ss");
        String[] substring = str.split("-");
        int year = Integer.parseInt(substring[0]);
        int month = Integer.parseInt(substring[1]);
        int day = Integer.parseInt(substring[2]);
        int hour = Integer.parseInt(substring[3]);
        int minute = Integer.parseInt(substring[4]);
        //header 0x5A
        //len 0x0B
        //type 0x05
        byte crc = (byte) (0x6A + year + month + day + hour + minute);
        byte[] bytes = new byte[]{0x5A, 0x0B, (byte) 0x05, (byte) year, (byte) month, (byte) day, (byte) hour,
                (byte) minute, crc, (byte) 0, (byte) 0};
        String finalStr = HexUtil.toHexString(bytes);
        return finalStr.toUpperCase();
    }

    /**
     * Binds every view field; tapping the left title view finishes the activity.
     */
    private void findID() {

        title_tv_left = findViewById(AppResources.Id.title_tv_left);

        mRv = findViewById(AppResources.Id.rv_list);
        mTvStart = findViewById(AppResources.Id.tv_start);
        mLLStart = findViewById(AppResources.Id.ll_start);
        mProgress = findViewById(AppResources.Id.progress);
        check_blue = findViewById(AppResources.Id.check_blue);
        connect_blueBg = findViewById(AppResources.Id.connect_blueBg);
        connect_blueBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        connect_blueDes = findViewById(AppResources.Id.connect_blueDes);
        btn_container = findViewById(AppResources.Id.btn_container);
        blue_white_img = findViewById(AppResources.Id.blue_white_img);

        tv_state = findViewById(AppResources.Id.tv_state);
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        title_tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Save puts flag "2", the value, the time, the measuring point chosen in the dialog and
     * dataResource into a JSON string. It posts that string on RxBus as a ResultBean with code
     * 10038 and finishes the activity; Cancel only dismisses the dialog.
     */
    private void showSugerValue(final String sugerValue, final String mmeasuringTime, final String dataResource) {
        final SugerDialog.Builder builder = new SugerDialog.Builder(this);
        setNotifyDialog = builder
                .setSuggerValue(sugerValue)
                .setEnsureButton("保存", v -> {
                    //保存血糖数据
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("flag", "2");
                        obj.put("bloodSugarVal", sugerValue);
                        obj.put("measuringTime", mmeasuringTime);
                        obj.put("measuringPoint", builder.getSelectedValue());
                        obj.put("dataResource", dataResource);

                        String result = obj.toString();
                        RxBus.getInstance().post(new ResultBean(10038, result));
                        BloodSugarActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setNotifyDialog.dismiss();
                })
                .setCancelButton("取消",
                        v -> {
                            // The Thread is never started: runOnUiThread only calls its run, which
                            // forwards to the inner Runnable, so dismiss runs on the UI thread.
                            runOnUiThread(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    setNotifyDialog.dismiss();
                                }
                            }));

                        })
                .create();
        setNotifyDialog.show();
    }

    /**
     * BleManager is initialised with this activity before any other call. If Bluetooth is off,
     * scanning waits for onBleOpen after the enable request, and an unsupported device only gets a
     * toast with no scan.
     */
    private void initScan() {
        //初始化蓝牙工具
        mBleManager = BleManager.getInstance();
        mBleManager.init(this);
        //判断当前手机是否支持蓝牙
        if (mBleManager.isBluetoothSupported()) {
            if (!mBleManager.isBluetoothEnabled()) {
                //申请打开蓝牙
                mBleManager.requestPermission(this);
            } else {
                //直接进行扫描
                bleScan();
            }
        } else {
            Toast.makeText(this, AppResources.Str.device_not_support, Toast.LENGTH_LONG).show();
        }
    }


    private void bleScan() {
        mBleManager.startSearch(new ScanCallback() {
            @Override
            public void onScanStarted() {
                // Each new scan clears the list so results from an earlier scan do not stay
                // listed.
                mAdapter.setNewData(null);
                mTvStart.setText(AppResources.Str.stop);
                Log.e("zdw", "onScanStarted");
            }

            @Override
            public void onDeviceFound(final SearchResult searchResult) {
                if (searchResult == null) {
                    ToastUtil.showToast(BloodSugarActivity.this, "为搜索到血压仪设备");
                    return;
                }
                // Only names containing "Bioland-BGM" are listed, each added only if the adapter's
                // data does not already contain it, and the list becomes visible on the first
                // match.
                if (!searchResult.getName().contains("Bioland-BGM")) {
                    return;
                }
                if (!mAdapter.getData().contains(searchResult)) {
                    mAdapter.addData(searchResult);
                    mRv.setVisibility(View.VISIBLE);
                }
                Log.e("zdw", "onScanning");
            }

            @Override
            public void onScanStopped() {
                // Restores the button text that onScanStarted changed.
                mTvStart.setText(AppResources.Str.start);
                Log.e("zdw", "onScanFinished");
            }

            @Override
            public void onScanCanceled() {

            }
        });
    }

    /**
     * "申请打开蓝牙"之后，回调该方法
     */
    @Override
    public void onBleOpen() {
        bleScan();
    }

    public void onPermissionsFail() {

        // Refused permissions close the activity.
        finish();
    }

    public void onPermissionsSuccess() {

    }

    /**
     * 窗口停止显示时，终止扫描功能
     */
    @Override
    protected void onPause() {
        super.onPause();
        BleManager.getInstance().stopSearch();
    }

    /**
     * 窗口销毁时，断开已连接的设备
     */
    @Override
    protected void onDestroy() {
        // deviceOfblue is only set after a list tap, so nothing is disconnected if no device was
        // chosen.
        if (deviceOfblue != null) {
            BleManager.getInstance().disconnect(deviceOfblue);
            BleManager.getInstance().release(deviceOfblue);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
