/*
 * Connects to the Bluetooth LE blood-pressure device handed in by the launching intent, subscribes
 * to its indication characteristic, and writes a time packet once the subscription succeeds. Each
 * indicated chunk is logged as hex and, unless it is 15 or 18 bytes long, passed to getValueData2.
 * That method collects chunks into frames in data_temp and uses the third byte to choose the frame
 * length. It shows a finished 8-byte frame as a single value and a finished 14-byte frame as three
 * pressure readings. data_temp and length carry a partly received frame from one callback to the
 * next, and onDestroy disconnects from the device and releases it.
 */
package com.example.zhu29.bledemo.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zhu29.bledemo.BleUuids;
import com.example.zhu29.bledemo.R;
import com.example.zhu29.bledemo.callback.ConnectCallback;
import com.example.zhu29.bledemo.callback.IndicateCallback;
import com.example.zhu29.bledemo.callback.WriteCallback;
import com.example.zhu29.bledemo.util.BleManager;
import com.example.zhu29.bledemo.util.HexUtil;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.Arrays;

/**
 * 插线式血压计测试
 */
public class SocketPressureActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvStart, tvEnd;
    private TextView tvContent;
    private View tvBeginPressure;
    private BleManager mBleManager;
    /**
     * Read from the "device" intent extra in getIntents; its address is used by the connect,
     * indicate, write and onDestroy calls.
     */
    private SearchResult mDevice;
    private String mSnNumber;
    private String mType = "";
    private TextView tvStatus;
    private ProgressBar progress;
    private TextView tvContentDataArray;
    private String content = "";
    private int version_code = 2;
    /**
     * Decimal strings decoded from bytes 9 to 12 of the latest 14-byte frame, passed to the
     * bp_result format.
     */
    private String mHighValue;
    private String mmLowValue;
    private String mHeratValue;
    /**
     * Bytes of the frame being assembled so far; it is replaced with a new empty array after each
     * complete frame is shown.
     */
    byte[] data_temp = {};
    /**
     * Expected length of the current frame, taken from its type byte; starts at 8 and keeps its
     * old value when the type byte is none of 0x03, 0x02 or 0xEE.
     */
    int length = 8;
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findID must run before the other setup steps because initListener and every callback use
        // the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_pressure);
        findID();
        getIntents();
        initScan();
        initListener();
    }

    private void initScan() {
        mBleManager = BleManager.getInstance();
        mBleManager.init(this);
    }

    private void initListener() {
        tvStart.setOnClickListener(this);
        tvBeginPressure.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
    }

    private void connect() {
        // Each callback updates the status text and hides or shows the progress bar; only a
        // successful connection goes on to subscribe via indicate().
        mBleManager.connect(mDevice.getAddress(), new ConnectCallback() {
            @Override
            public void onConnectStart() {
                tvStatus.setText(R.string.start_connect);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnectFailed() {
                tvStatus.setText(R.string.connect_failed);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onConnectSuccess(int code, BleGattProfile profile, String address) {
                progress.setVisibility(View.GONE);
                tvStatus.setText(R.string.connect_success);
                indicate();
            }

            @Override
            public void onDisconnected(String reason) {
                tvStatus.setText(R.string.connect_cancel);
                progress.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {

    }


    private void write(String address, byte[] data) {
        // The outcome is only logged together with the bytes sent; a failed write is not retried.
        mBleManager.writeCharacteristic(address, BleUuids.SERVICE_UUID, BleUuids.WRITE_UUID, data, new WriteCallback() {
            @Override
            public void onWriteSuccess() {
                Log.e("zdw", getString(R.string.write_data_ok) + Arrays.toString(data));
            }

            @Override
            public void onWriteFailure(int code) {
                Log.e("zdw", getString(R.string.write_data_error) + Arrays.toString(data));
            }
        });
    }

    private void indicate() {
        // Subscribes to INDICATE_UUID on the same service that write() uses, so device replies
        // arrive in onDataReceived.
        mBleManager.registerNotify(mDevice.getAddress(), BleUuids.SERVICE_UUID, BleUuids.INDICATE_UUID, new IndicateCallback() {
            @Override
            public void onIndicateSuccess() {
                Log.e("zdw", getString(R.string.indicate_success));
                try {
                    // Blocks the callback's thread for 500 ms between the indication being enabled
                    // and the first write.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The packet is built as a hex string by ThermometerActivity.buildTimePacket(0)
                // and converted to bytes before it is written.
                byte[] data = HexUtil.hexStringToBytes(ThermometerActivity.buildTimePacket(0));
                write(mDevice.getAddress(), data);
            }

            @Override
            public void onIndicateFailure(int code) {
                Log.e("zdw", getString(R.string.indicate_failure));
            }

            @Override
            public void onDataReceived(byte[] bytes) {
                Log.e("zdw", getString(R.string.get_device_data) + Arrays.toString(bytes));
                // Every notification is logged in full, including the 15- and 18-byte ones that
                // skip frame assembly.
                String s = "\n血压计返回：" + Arrays.toString(HexUtil.splitHexString(HexUtil.toHexString(bytes, bytes.length)));
                refreshLogView(s);
                if (!(bytes.length == 15 || bytes.length == 18)) {
                    getValueData2(bytes);
                }
            }
        });
    }

    /**
     * Appends text to the log view and scrolls to keep the last line at the bottom, using line
     * count times line height as the content height; for example, 20 lines of 40 px give 800, and
     * a 600 px view scrolls to y = 200.
     */
    void refreshLogView(final String data) {
        tvContentDataArray.append(data);
        int offset = tvContentDataArray.getLineCount() * tvContentDataArray.getLineHeight();
        if (offset > tvContentDataArray.getHeight()) {
            tvContentDataArray.scrollTo(0, offset - tvContentDataArray.getHeight());
        }
    }

    private void showContent(byte[] receive) {

        if (receive.length != 14)
            return;

        if (receive[2] != 0x03)
            return;
        int dataHigh1 = receive[9];
        int dataHigh2 = receive[10];
        int dataHigh = dataHigh1 + dataHigh2;
        byte dataLow = receive[11];
        byte dataHeart = receive[12];
        tvContent.setText(String.format(getString(R.string.bp_result), dataHigh, dataLow, dataHeart));
    }

    /**
     * 数据处理
     */
    private void getData(byte[] bytes) {
        if (bytes == null)
            return;

        if (!(bytes.length > 2 && (bytes[2] == 0x03) || (data_temp.length > 2 && data_temp[2] == 0x03)))
            return;

        if (bytes.length == 14)
            showContent(bytes);

        else if (data_temp.length < 14) {
            if (data_temp.length + bytes.length < 14) {
                data_temp = byteMerger(data_temp, bytes);
            } else if (data_temp.length + bytes.length == 14) {
                data_temp = byteMerger(data_temp, bytes);
                Log.e("zdw007", "length：" + length + "data_temp：" + Arrays.toString(data_temp));
                showContent(data_temp);
                data_temp = null;
                data_temp = new byte[]{};
            }
        }
    }

    private void getIntents() {
        mDevice = getIntent().getParcelableExtra("device");
    }

    private void findID() {
        tvContent = (TextView) findViewById(R.id.tv_content);

        tvStart = (TextView) findViewById(R.id.tv_start);
        tvEnd = (TextView) findViewById(R.id.tv_end_pressure);
        tvBeginPressure = findViewById(R.id.tv_start_pressure);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        progress = (ProgressBar) findViewById(R.id.progress);
        tvContentDataArray = (TextView) findViewById(R.id.tv_content_data_array);
        tvContentDataArray.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Returns a new array holding bt1 followed by bt2, leaving both inputs unchanged; two empty
     * inputs give an empty array.
     */
    private byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * 长度大于2才能知道数据总长度 才能做粘包处理
     */
    private void getValueData2(byte[] bytes) {

        if (bytes == null)
            return;

        // 存储的数据长度小于等于2的时候  不能知道此字段
        if (data_temp.length < 3) {
            data_temp = byteMerger(data_temp, bytes);
            if (data_temp.length > 2) {
                // Frame types: 0x03 is a 14-byte result frame, 0x02 an 8-byte value frame, and
                // 0xEE a 5-byte error frame.
                switch (data_temp[2]) {
                    case 0x03:
                        length = 14;
                        break;
                    case 0x02:
                        length = 8;
                        break;
                    case (byte) 0xEE:
                        length = 5;
                        break;
                }

                // A single chunk can already hold exactly one frame, for example 14 bytes starting
                // with a 0x03 type byte, so it is handled here without waiting for more data.
                if (data_temp.length == length) {
                    switch (length) {
                        case 5:
                            Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show(); //长度不够  显示error
                            break;
                        case 8:
                            setPreValue(data_temp);
                            break;
                        case 14:
                            try {
                                // Byte 10's hex text comes before byte 9's and is parsed as base
                                // 16, so byte 10 is the high part; if each byte gives two digits,
                                // 0x78 at 9 and 0x00 at 10 give 0x0078 = 120. A parse exception is
                                // only logged, and the display keeps its old text.
                                mHighValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(
                                        new byte[]{data_temp[10], data_temp[9]}), 16));
                                mmLowValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(
                                        new byte[]{data_temp[11]}), 16));
                                mHeratValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(
                                        new byte[]{data_temp[12]}), 16));
                                tvContent.setText(String.format(getString(R.string.bp_result), mHighValue, mmLowValue, mHeratValue));
                            } catch (Exception e) {
                                Log.e("zdw007", e.toString());
                            }
                            break;
                    }
                    data_temp = null;
                    data_temp = new byte[]{};
                } else if (data_temp.length > length) {
                    // Too many bytes: the frame is cut to length and the rest is kept. The
                    // empty-array call then finds data_temp.length == length in the else branch
                    // and shows the frame, which resets data_temp, and the rest is then parsed as
                    // the start of a new frame.
                    byte[] rest = subBytes(data_temp, length, data_temp.length - length);
                    data_temp = subBytes(data_temp, 0, length);
                    getValueData2(new byte[]{});
                    getValueData2(rest);
                }
            }
        }

        // 开始执行数据粘包处理
        else {
            // The type is already known, so chunks are added until the total reaches length.
            if (data_temp.length < length) {
                if ((data_temp.length + bytes.length) < length) {

                    data_temp = byteMerger(data_temp, bytes);
                } else if (data_temp.length + bytes.length == length) {
                    data_temp = byteMerger(data_temp, bytes);
                    Log.e("zdw007", "length：" + length + "data_temp：" + Arrays.toString(data_temp));
                    switch (length) {
                        case 5:
                            Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show(); //长度不够  显示error
                            break;
                        case 8:
                            setPreValue(data_temp);
                            break;
                        case 14:
                            try {
                                mHighValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(new byte[]{data_temp[10], data_temp[9]}), 16));
                                mmLowValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(
                                        new byte[]{data_temp[11]}), 16));
                                mHeratValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(
                                        new byte[]{data_temp[12]}), 16));
                                tvContent.setText(String.format(getString(R.string.bp_result), mHighValue, mmLowValue, mHeratValue));
                            } catch (Exception e) {
                                Log.e("zdw007", e.toString());
                            }
                            break;
                    }
                    data_temp = null;
                    data_temp = new byte[]{};
                } else {
                    // temp is the overflow. With 12 bytes held, a 4-byte chunk and length 14, temp
                    // = 2, so the first 2 bytes finish the frame and the last 2 become rest.
                    int temp = data_temp.length + bytes.length - length;
                    data_temp = byteMerger(data_temp, subBytes(bytes, 0, bytes.length - temp));
                    byte[] rest = subBytes(bytes, bytes.length - temp, temp);
                    // The empty call reaches the data_temp.length == length case, which shows the
                    // finished frame and resets data_temp before rest is handled.
                    getValueData2(new byte[]{});
                    getValueData2(rest);
                }
            } else if (data_temp.length == length) {
                switch (length) {
                    case 5:
                        Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show(); //长度不够  显示error
                        break;
                    case 8:
                        setPreValue(data_temp);
                        break;
                    case 14:
                        try {
                            mHighValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(
                                    new byte[]{data_temp[10], data_temp[9]}), 16));
                            mmLowValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(
                                    new byte[]{data_temp[11]}), 16));
                            mHeratValue = String.valueOf(Integer.valueOf(HexUtil.toHexString(
                                    new byte[]{data_temp[12]}), 16));
                            tvContent.setText(String.format(getString(R.string.bp_result), mHighValue, mmLowValue, mHeratValue));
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
     * Copies count bytes starting at begin into a new array; System.arraycopy throws
     * IndexOutOfBoundsException if the range runs past src.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }


    private void setPreValue(byte[] bs) {
        // Bytes 6 and 5 of the 8-byte frame are read the same way as the 14-byte result, with byte
        // 6 as the high part, and the decimal number fills the process_value format.
        byte[] data = new byte[]{bs[6], bs[5]};
        String temp = "";
        try {
            int anInt = Integer.valueOf(HexUtil.toHexString(data), 16);
            temp = String.valueOf(anInt);
            tvContent.setText(String.format(getString(R.string.process_value), temp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects from the device and releases it through the shared BleManager instance,
        // using the same address as the connection.
        BleManager.getInstance().disconnect(mDevice.getAddress());
        BleManager.getInstance().release(mDevice.getAddress());
    }
}
