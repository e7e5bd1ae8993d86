/*
 * Drives a screen that finds Bioland blood-pressure meters over Bluetooth LE, connects to the one
 * the user taps, and turns its indication packets into systolic, diastolic and pulse readings.
 * Startup looks up views and sets up the list and listeners, then scans once Bluetooth is on. A
 * successful connect registers for indications and switches the UI to its connected look; once
 * indications succeed, it writes a packet built by ThermometerActivity.buildTimePacket(0).
 * Incoming bytes are stitched into frames in the shared buffer data_temp, with the expected size
 * held in length. Each complete frame updates the status text, shows an error toast or opens a
 * result dialog. Saving posts the reading as JSON on RxBus and closes the screen, while a
 * disconnect restores the scan UI and scans again.
 */
package com.example.zhu29.bledemo.activity;

import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.example.zhu29.bledemo.BleUuids;
import com.example.zhu29.bledemo.R;
import com.example.zhu29.bledemo.callback.BleOpenListener;
import com.example.zhu29.bledemo.callback.ConnectCallback;
import com.example.zhu29.bledemo.callback.IndicateCallback;
import com.example.zhu29.bledemo.callback.ScanCallback;
import com.example.zhu29.bledemo.callback.WriteCallback;
import com.example.zhu29.bledemo.adapter.MyBLEListAdapter;
import com.example.zhu29.bledemo.util.BleManager;
import com.example.zhu29.bledemo.util.HexUtil;
import com.example.zhu29.bledemo.util.PressDialog;
import com.example.zhu29.bledemo.util.ToastUtil;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.zhuxing.baseframe.utils.DateUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BleOpenListener so that onBleOpen can start a scan after Bluetooth is switched on.
 */
public class BloodPressureActivity extends AppCompatActivity implements View.OnClickListener, BleOpenListener {

    private RecyclerView mRv;
    private TextView mTvStart;
    private BleManager mBleManager;
    private MyBLEListAdapter mAdapter;
    private boolean isStart = false;
    private LinearLayout mLLStart;
    private ProgressBar mProgress;
    /**
     * MAC address of the last tapped list item. The measure button writes to it and onDestroy
     * tears it down; it stays null until an item is tapped.
     */
    private String deviceOfblue;
    private TextView check_blue;
    private LinearLayout connect_blueBg;
    private TextView connect_blueDes;
    private RelativeLayout btn_container;
    private ImageView blue_white_img;
    private RelativeLayout start_check_press;
    private TextView tv_state;
    private TextView title_tv_left;
    /**
     * Last decoded result from a 14-byte frame, kept as decimal strings.
     */
    private String mHighValue;
    private String mmLowValue;
    private String mHeratValue;
    /**
     * Result dialog; the button lambdas read this field, and it is assigned from create() before
     * show() makes the buttons reachable.
     */
    PressDialog setNotifyDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bld_pressure);
        // Order matters: findID fills mRv and mLLStart before initList and initListener use them,
        // and initList creates mAdapter before initScan can start a scan whose callbacks fill it.
        findID();
        initList();
        initListener();
        initScan();
    }

    private void initListener() {
        //点击列表item
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Connecting is refused while the adapter is off; otherwise the address is saved
                // first, so later writes and onDestroy use the same device.
                if(mBleManager != null && !mBleManager.isBluetoothEnabled())
                {
                    ToastUtil.showToast(BloodPressureActivity.this, "请打开蓝牙");
                }else
                {
                    deviceOfblue = mAdapter.getData().get(position).getAddress();
                    connect(mAdapter.getData().get(position).getAddress());
                }
            }
        });
        mLLStart.setOnClickListener(this);
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, manager.getOrientation());
        //设置分割线
        mRv.addItemDecoration(itemDecoration);
        // Starts empty; scan callbacks replace and append SearchResult rows.
        mAdapter = new MyBLEListAdapter(null);
        mRv.setAdapter(mAdapter);
    }

    private void connect(String mac) {
        // Only success and disconnect act here: success sets up indications, and disconnect resets
        // the UI and rescans; start and failure are ignored.
        mBleManager.connect(mac, new ConnectCallback() {
            @Override
            public void onConnectSuccess(int code, BleGattProfile data, String bleAddress) {
                indicate(bleAddress);
            }

            @Override
            public void onDisconnected(String bleAddress) {
                biolandDisConnnected();
            }

            @Override
            public void onConnectStart() {

            }

            @Override
            public void onConnectFailed() {
            }
        });
    }

    private void biolandDisConnnected() {

        ToastUtil.showToast(this,"智能穿戴设备已断开！");
        // The list ends up hidden; onDeviceFound makes it visible again when the new scan finds a
        // matching device.
        mRv.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.GONE);
        check_blue.setVisibility(View.VISIBLE);
        connect_blueBg.setBackground(getResources().getDrawable(R.drawable.bg_connect_blue));
        connect_blueDes.setTextColor(getResources().getColor(R.color.colorPrimary));
        connect_blueDes.setText("连接爱奥乐(Bioland)血压仪");
        btn_container.setVisibility(View.GONE);
        blue_white_img.setVisibility(View.GONE);
        bleScan();
    }

    private void indicate(final String mac) {
        // biolandConnnected runs right after registering, not from onIndicateSuccess, so the
        // connected UI appears even if enabling indications later fails.
        mBleManager.registerNotify(mac, BleUuids.SERVICE_UUID, BleUuids.INDICATE_UUID, new IndicateCallback() {

            @Override
            public void onIndicateSuccess() {
                Log.e("zdw", getString(R.string.indicate_success));

                try {
                    // Pauses the callback's thread 500 ms before the first write, which sends
                    // buildTimePacket(0); the measure button later sends buildTimePacket(1).
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //写数据
                byte[] command = HexUtil.hexStringToBytes(ThermometerActivity.buildTimePacket(0));
                write(mac, command);
            }

            @Override
            public void onIndicateFailure(int code) {
                Log.e("zdw", getString(R.string.indicate_failure));
            }

            @Override
            public void onDataReceived(byte[] value) {
                Log.e("zdw", getString(R.string.get_device_data) + Arrays.toString(value));
                //数据处理
                if (value.length == 15 || value.length == 18) {

                }else{
                    getValueData2(value);
                }

            }


        });
        biolandConnnected();

    }


    private void biolandConnnected() {
        mRv.setVisibility(View.GONE);
        check_blue.setVisibility(View.GONE);
        connect_blueBg.setBackground(getResources().getDrawable(R.drawable.bg_connected_blue));
        connect_blueDes.setTextColor(getResources().getColor(R.color.white));
        connect_blueDes.setText("已连接血压仪");
        btn_container.setVisibility(View.VISIBLE);
        blue_white_img.setVisibility(View.VISIBLE);
    }

    //合并
    private byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Reassembly state kept across notifications. data_temp holds the bytes of the frame in
     * progress and is reset to empty after each frame is handled. length is the expected frame
     * size, taken from the frame's third byte; it keeps its previous value when that byte is not a
     * known type.
     */
    byte[] data_temp = new byte[]{};
    int length = 8;
    boolean flag = true;

    /**
     * Adds one notification's bytes to the frame in progress and handles each complete frame. Byte
     * 2 picks the size: 0x02 gives 8 (progress), 0xEE gives 5 (measurement error) and 0x03 gives
     * 14 (result). Surplus bytes are split off, the finished frame is handled by a call with an
     * empty array, and the leftover is fed back as a new frame. One notification can therefore
     * complete a frame and begin the next; for example, chunks of 5 and 12 bytes of a 0x03 frame
     * yield 14 bytes to handle and 3 that start another frame.
     */
    private void getValueData2(byte[] value) {
        // Null input is ignored and leaves the buffer untouched.
        if (value == null)
            return;

        // With fewer than three bytes the type byte is not known yet, so bytes are only appended
        // until it is.
        if (data_temp.length < 3) {
            data_temp = byteMerger(data_temp, value);
            if(data_temp.length > 2)
            {
                switch (data_temp[2]) {
                    case (byte) 0x02:
                        length = 8;
                        break;
                    case (byte) 0xEE:
                        length = 5;
                        break;
                    case (byte) 0x03:
                        length = 14;
                        break;
                }
                // The buffer holds exactly one frame, so it is handled by type and then cleared.
                if(data_temp.length == length)
                {
                    switch (length) {
                        case 8:
                            setPreValue(data_temp);
                            break;
                        case 5:
                            //测量错误
                            tv_state.setText("开始测量");
                            Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show();
                            break;
                        case 14:
                            try {
                                // Systolic is a 16-bit value stored low byte first at index 9.
                                // Building {10, 9} puts the high byte first, so the hex text
                                // parses in order: 0x78 at index 9 and 0x00 at index 10 read as
                                // 0x0078, which is 120.
                                byte[] bytes_low = {data_temp[10], data_temp[9]};
                                mHighValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_low), 16));
                                // Single-byte hex text parses to 0 to 255, so diastolic at index
                                // 11 and pulse at index 12 are read unsigned.
                                byte[] bytes_mmLow = {data_temp[11]};
                                mmLowValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_mmLow), 16));
                                byte[] bytes_Heart = {data_temp[12]};
                                mHeratValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_Heart), 16));
                                showPressResult(mHighValue,mmLowValue,mHeratValue);

                            } catch (Exception e) {
                                // A decoding failure is only logged, and no result dialog is
                                // shown.
                                Log.e("zdw007", e.toString());
                            }
                            break;
                    }
                    // Clearing the buffer makes the next notification start a new frame whose type
                    // byte is read again.
                    data_temp = null;
                    data_temp = new byte[]{};
                }else if(data_temp.length > length)
                {
                    // The first chunk already holds more than one frame. The first length bytes
                    // are kept and handled by the empty call through the equal-length branch
                    // below, and rest is then processed as a fresh frame.
                    byte[] rest = subBytes(data_temp, length, data_temp.length - length);
                    data_temp = subBytes(data_temp, 0, length);
                    getValueData2(new byte[]{});
                    getValueData2(rest);
                }
            }

        }else{
            // The type is known, so bytes are appended until the frame is full.
            if(data_temp.length < length)
            {
                if(data_temp.length+value.length < length)
                {
                    // Still short of a full frame, so the bytes are kept and the next notification
                    // continues the same frame.
                    data_temp = byteMerger(data_temp,value);
                }else if(data_temp.length+value.length == length)
                {
                    data_temp = byteMerger(data_temp,value);
                    Log.e("zdw007","length：" + length + "data_temp：" + Arrays.toString(data_temp));
                    switch (length) {
                        case 8:
                            setPreValue(data_temp);
                            break;
                        case 5:
                            //测量错误
                            tv_state.setText("开始测量");
                            Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show();
                            break;
                        case 14:
                            try {
                                tv_state.setText("开始测量");
                                byte[] bytes_low = {data_temp[10], data_temp[9]};
                                mHighValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_low), 16));
                                byte[] bytes_mmLow = {data_temp[11]};
                                mmLowValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_mmLow), 16));
                                byte[] bytes_Heart = {data_temp[12]};
                                mHeratValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_Heart), 16));
                                showPressResult(mHighValue,mmLowValue,mHeratValue);
                            } catch (Exception e) {
                                Log.e("zdw007", e.toString());
                            }
                            break;
                    }
                    data_temp = null;
                    data_temp = new byte[]{};
                }else if(data_temp.length+value.length > length)
                {
                    // Example: a buffer of 5, a chunk of 12 and a length of 14 give sumLength 17,
                    // helperLen 3 and copyLeng 9, so 9 bytes complete the frame and the last 3 are
                    // left over.
                    int sumLength = data_temp.length+value.length;
                    int helperLen = sumLength - length;
                    int copyLeng = value.length - helperLen;
                    byte[] before = subBytes(value, 0, copyLeng);
                    data_temp = byteMerger(data_temp,before);
                    // The completed frame is handled by its length, and the leftover bytes then
                    // start a new frame whose type byte is read again.
                    byte[] rest = subBytes(value, value.length-helperLen, helperLen);
                    getValueData2(new byte[]{});
                    getValueData2(rest);
                }
            }else if(data_temp.length == length)
            {
                switch (length) {
                    case 8:
                        setPreValue(data_temp);
                        break;
                    case 5:
                        //测量错误
                        tv_state.setText("开始测量");
                        Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show();
                        break;
                    case 14:
                        try {
                            byte[] bytes_low = {data_temp[10], data_temp[9]};
                            mHighValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_low), 16));
                            byte[] bytes_mmLow = {data_temp[11]};
                            mmLowValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_mmLow), 16));
                            byte[] bytes_Heart = {data_temp[12]};
                            mHeratValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_Heart), 16));
                            showPressResult(mHighValue,mmLowValue,mHeratValue);
                        } catch (Exception e) {
                            Log.e("zdw007", e.toString());
                        }
                        break;
                }
                data_temp = null;
                data_temp = new byte[]{};
            }
        }

    }
    /**
     * Copies count bytes starting at begin into a new array; begin plus count must not pass
     * src.length, or arraycopy throws.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }
    /**
     * Handles an 8-byte progress frame: reads the 16-bit value at indexes 5 and 6, low byte first,
     * and sets the status to measuring, which is its only visible effect.
     */
    private void setPreValue(byte[] value) {
        byte[] bytes_low = {value[6], value[5]};
        try
        {
            String last_value = String.valueOf(Integer.valueOf(HexUtil.toHexString(bytes_low), 16));
            tv_state.setText("测量中");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Writes to the write characteristic of the shared service. Results are only logged, so a
     * failed write leaves the UI unchanged.
     */
    private void write(String mac, final byte[] value) {
        mBleManager.writeCharacteristic(mac, BleUuids.SERVICE_UUID, BleUuids.WRITE_UUID, value, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
                Log.e("zdw", getString(R.string.write_data_ok) + Arrays.toString(value));
            }

            @Override
            public void onWriteFailure(int code) {
                Log.e("zdw", getString(R.string.write_data_error) + Arrays.toString(value));
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    private void findID() {
        mRv = (RecyclerView) this.findViewById(R.id.rv_list);
        mTvStart = (TextView) this.findViewById(R.id.tv_start);
        mLLStart = (LinearLayout) this.findViewById(R.id.ll_start);
        mProgress = (ProgressBar) this.findViewById(R.id.progress);


        check_blue = (TextView) this.findViewById(R.id.check_blue);
        connect_blueBg = (LinearLayout) this.findViewById(R.id.connect_blueBg);
        connect_blueDes = (TextView) this.findViewById(R.id.connect_blueDes);
        btn_container = (RelativeLayout) this.findViewById(R.id.btn_container);
        blue_white_img = (ImageView) this.findViewById(R.id.blue_white_img);
        tv_state = findViewById(R.id.tv_state);
        start_check_press = findViewById(R.id.start_check_press);
        title_tv_left = findViewById(R.id.title_tv_left);

        // The title's left text closes the screen.
        title_tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts a measurement by writing buildTimePacket(1) to the device picked from the list,
        // after the same Bluetooth-on check that the list uses.
        start_check_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBleManager != null && !mBleManager.isBluetoothEnabled())
                {
                    ToastUtil.showToast(BloodPressureActivity.this, "请打开蓝牙");
                }else
                {
                    tv_state.setText("测量中");
                    byte[] command = HexUtil.hexStringToBytes(ThermometerActivity.buildTimePacket(1));
                    write(deviceOfblue, command);
                }
            }
        });

    }

    /**
     * Shows the decoded reading in a dialog and returns the status text to its start state.
     */
    private void showPressResult(final String height, final String low, final String heat) {
        PressDialog.Builder builder = new PressDialog.Builder(BloodPressureActivity.this);
        tv_state.setText("开始测量");
        setNotifyDialog = builder.setPressValues(height,low,heat)
                .setEnsureButton("保存",view -> {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("flag", "1");
                        json.put("date", DateUtils.getCurrentDate());
                        json.put("height", height);
                        json.put("low", low);
                        json.put("heat", heat);
                        String mJson = json.toString();
                        RxBus.getInstance().post(new ResultBean(10038,mJson));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    setNotifyDialog.dismiss();
                })
                .setCancelButton("取消",view -> {
                    // The Thread is used only as a Runnable: runOnUiThread calls its run, which
                    // runs the wrapped Runnable on the UI thread without starting a new thread.
                    BloodPressureActivity.this.runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setNotifyDialog.dismiss();
                        }
                    }));
                }).create();
        setNotifyDialog.show();
    }

    //->初始化扫描
    private void initScan() {
        // Initialises the shared BleManager with this activity. When Bluetooth is off, scanning is
        // left to onBleOpen after requestPermission.
        mBleManager = BleManager.getInstance();
        mBleManager.init(this);
        if (mBleManager.isBluetoothSupported()) {
            //检测蓝牙是否打开
            if (!mBleManager.isBluetoothEnabled()) {
                mBleManager.requestPermission(this);
            } else {
                bleScan();
            }
        } else {
            Toast.makeText(this, R.string.device_not_support, Toast.LENGTH_LONG).show();
        }
    }

    private void bleScan() {
        mBleManager.startSearch(new ScanCallback() {
            @Override
            public void onScanStarted() {
                //清除数据
                mAdapter.setNewData(null);
                mTvStart.setText(R.string.stop);
                Log.e("zdw", "onScanStarted");
            }

            @Override
            public void onDeviceFound(SearchResult result) {
                // A null result shows the not-found toast but does not end the scan.
                if(result == null)
                {
                    ToastUtil.showToast(BloodPressureActivity.this, "为搜索到血压仪设备");
                }else
                {
                    //只显示爱奥乐设备
                    if(result.getName().contains("Bioland-BPM"))
                    {
                        // Rows are filtered by a name substring, and contains relies on
                        // SearchResult.equals to skip a device already listed.
                        if (!mAdapter.getData().contains(result)) {
                            mAdapter.addData(result);
                            mRv.setVisibility(View.VISIBLE);
                        }
                        Log.e("zdw", "onScanning");
                    }
                }
            }

            @Override
            public void onScanStopped() {
                // When the scan stops, the button text is reset so a new scan can be offered.
                mTvStart.setText(R.string.start);
                Log.e("zdw", "onScanFinished");
            }

            @Override
            public void onScanCanceled() {

            }
        });
    }

    @Override
    public void onBleOpen() {
        //打开成功回调
        bleScan();
    }

    public void onPermissionsSuccess() {

    }

    public void onPermissionsFail() {
        // If permissions are denied, the screen is closed.
        finish();
    }

    @Override
    protected void onPause() {
        // Stops any running scan whenever the screen leaves the foreground; scanning resumes only
        // through the paths that call bleScan.
        super.onPause();
        //停止扫描
        BleManager.getInstance().stopSearch();
    }

    @Override
    protected void onDestroy() {

        // Only a device the user tapped is disconnected and released; with no selection, nothing
        // is torn down on the manager.
        if(deviceOfblue != null)
        {
            BleManager.getInstance().disconnect(deviceOfblue);
            BleManager.getInstance().release(deviceOfblue);
        }

        super.onDestroy();

    }
}
