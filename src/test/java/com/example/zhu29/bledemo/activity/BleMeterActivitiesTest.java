/*
 * Drives each Bioland meter screen end to end under Robolectric through one helper, measure. It
 * opens the screen from its intent action, feeds it a shadow LE scan result and taps the listed
 * meter. It then serves a shadow GATT with a write and an indicate characteristic, replays raw
 * notification frames and presses the result dialog's confirm button. The helper listens on RxBus
 * for ResultBean posts and returns the single post parsed as JSON, so each test only asserts
 * fields. Two of the tests send a result frame split across notifications or behind another frame,
 * and expect the same values as when it arrives alone.
 */
package com.example.zhu29.bledemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zhu29.bledemo.BleUuids;
import com.example.zhu29.bledemo.R;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

/**
 * The blood-pressure and blood-sugar screens, opened by their implicit actions, find their
 * Bioland meter, connect to the tapped one, turn on its indications, read a result frame and post
 * it on save.
 */
@RunWith(RobolectricTestRunner.class)
public class BleMeterActivitiesTest {

    /**
     * The same address creates the remote device and is reported in the connection, so both refer
     * to one device.
     */
    private static final String MAC = "00:11:22:33:44:55";

    @Test
    public void bloodPressureReadingIsPostedOnSave() throws Exception {
        // A 14-byte result frame: systolic 0x0078 (bytes 10,9), diastolic 80, pulse 72.
        Reading reading = measure("medicineDevice.action.bloodpress", "Bioland-BPM",
                new byte[]{0x55, 0x0e, 0x03, 0, 0, 0, 0, 0, 0, 0x78, 0x00, 0x50, 0x48, 0});
        // Systolic is read from bytes 9 and 10, low byte first: 0x78 + 0x00 × 256 = 120, posted
        // under "height". Diastolic 0x50 = 80 is posted under "low" and pulse 0x48 = 72 under
        // "heat". Flag "1" marks this screen's post, against "2" for blood sugar.
        assertEquals("1", reading.json.getString("flag"));
        assertEquals("120", reading.json.getString("height"));
        assertEquals("80", reading.json.getString("low"));
        assertEquals("72", reading.json.getString("heat"));
    }

    @Test
    public void bloodPressureResultSharingANotificationWithAProgressFrameIsPosted() throws Exception {
        // An 8-byte progress frame and the first 6 bytes of the 14-byte result frame come in one
        // notification, the result's other 8 bytes in the next.
        Reading reading = measure("medicineDevice.action.bloodpress", "Bioland-BPM",
                new byte[]{0x55, 0x08, 0x02, 0, 0, 0x50, 0x00, 0, 0x55, 0x0e, 0x03, 0, 0, 0},
                new byte[]{0, 0, 0, 0x78, 0x00, 0x50, 0x48, 0});
        // In each frame the second byte equals its length: 0x08 for the 8-byte progress frame and
        // 0x0e = 14 for the result, whose 6 + 8 = 14 bytes span the two notifications. The values
        // must match the single-notification case.
        assertEquals("120", reading.json.getString("height"));
        assertEquals("80", reading.json.getString("low"));
        assertEquals("72", reading.json.getString("heat"));
    }

    @Test
    public void bloodSugarRecordIsPostedOnSave() throws Exception {
        // A 0x03 record taken 26-12-17 08:30 holding 120 mg/dL (bytes 10,9), shown in mmol/L.
        Reading reading = measure("medicineDevice.action.suger", "Bioland-BGM",
                new byte[]{0x55, 0x0e, 0x03, 26, 12, 17, 8, 30, 0, 0x78, 0x00, 0, 0, 0});
        // 120 mg/dL divided by 18, the usual mg/dL-to-mmol/L factor, is 6.666…, expected rounded
        // to two places as 6.67. The year, month, day, hour and minute bytes 26, 12, 17, 8, 30
        // come back as a formatted time string.
        assertEquals("2", reading.json.getString("flag"));
        assertEquals("6.67", reading.json.getString("bloodSugarVal"));
        assertEquals("2026-12-17 08:30", reading.json.getString("measuringTime"));
        assertEquals("4", reading.json.getString("measuringPoint"));
        assertEquals("1", reading.json.getString("dataResource"));
    }

    @Test
    public void bloodSugarRecordAfterATwoByteReplyIsPosted() throws Exception {
        // The two-byte frame {0x55, 0x02} comes alone in the first notification, and the record
        // after it must still read as 6.67 with the same time.
        Reading reading = measure("medicineDevice.action.suger", "Bioland-BGM",
                new byte[]{0x55, 0x02},
                new byte[]{0x55, 0x0e, 0x03, 26, 12, 17, 8, 30, 0, 0x78, 0x00, 0, 0, 0});
        assertEquals("6.67", reading.json.getString("bloodSugarVal"));
        assertEquals("2026-12-17 08:30", reading.json.getString("measuringTime"));
    }

    /**
     * Holds the parsed post, so measure hands back one object whose fields each test reads.
     */
    private static final class Reading {
        JSONObject json;
    }

    /**
     * Opens the meter screen by its action, lets the LE scan find the meter, taps it, serves its
     * GATT, sends the notifications and saves the reading shown; returns what was posted under 10038.
     */
    private static Reading measure(String action, String name, byte[]... notifications) throws Exception {
        // Scan and connect are granted up front so the screen's permission checks don't stop the
        // flow before scanning starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        List<ResultBean> posted = new ArrayList<>();
        // Subscribing before the screen opens catches every ResultBean posted during the run. It
        // is disposed after the save so posts from later tests don't land in this list.
        Disposable subscription = RxBus.getInstance().toObservable(ResultBean.class).subscribe(posted::add);

        Intent intent = new Intent(action);
        // Resolving the implicit action through the package manager checks that the manifest maps
        // it to an activity. That activity's class name then builds the screen, since
        // Robolectric's controller needs a concrete class.
        intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        assertNotNull(intent.getComponent());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(name);
        // The LE searcher is a process-wide singleton holding the adapter of the first test run.
        Field held = com.inuker.bluetooth.library.search.e.class.getDeclaredField("a");
        held.setAccessible(true);
        BluetoothAdapter scanner = (BluetoothAdapter) held.get(com.inuker.bluetooth.library.search.b.a_2.c());
        // Wait until the screen has registered exactly one LE scan callback, so
        // getSingleLeScanCallback has one to return.
        waitFor(() -> shadowOf(scanner).getLeScanCallbacks().size() == 1);
        // The scan result carries the device named above, a signal strength of −50 and an empty
        // scan record.
        shadowOf(scanner).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The list fills after the scan result is handled, and one child means the meter was
        // listed once.
        waitFor(() -> list.getChildCount() == 1);

        // Only a real touch sequence on the child runs the item's click handling, which starts the
        // connection.
        tap(list, list.getChildAt(0));
        waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        // The tap opens a GATT connection on the device, and the first one recorded is the one
        // served below.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleUuids.SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(BleUuids.WRITE_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic indicate = new BluetoothGattCharacteristic(UUID.fromString(BleUuids.INDICATE_UUID),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(write);
        service.addCharacteristic(indicate);
        // Discovery will return this service, and notification on the indicate characteristic is
        // allowed, before the connection is reported, so the screen finds both UUIDs once it
        // connects.
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(indicate);
        shadowGatt.notifyConnection(MAC);
        View connected = activity.findViewById(R.id.btn_container);
        // A visible button container marks the screen as connected, and a written value shows it
        // has sent its first command before any frames are delivered.
        waitFor(() -> connected.getVisibility() == View.VISIBLE);
        waitFor(() -> shadowGatt.getLatestWrittenBytes() != null);

        // Each array is delivered as one notification, in order, through the GATT callback the
        // screen registered.
        for (byte[] notification : notifications) {
            indicate.setValue(notification);
            shadowGatt.getGattCallback().onCharacteristicChanged(gatt, indicate);
        }
        // A showing dialog means a whole result frame was parsed. Its ensure button saves, and
        // idling the looper lets the post and the finish run.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        subscription.dispose();

        // Exactly one post with code 10038, plus the screen finishing, shows the save happened
        // once and closed the screen.
        assertEquals(1, posted.size());
        assertEquals(10038, posted.get(0).getCode());
        assertTrue(activity.isFinishing());
        Reading reading = new Reading();
        reading.json = new JSONObject(posted.get(0).getMessage());
        return reading;
    }

    /**
     * Sends a down event, then an up event 50 ms later, at the child's centre through the list, as
     * a finger would. The centre x is left + width / 2, so a 1080-wide child at left 0 is tapped
     * at 540.
     */
    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times, 20 ms apart (about 6 s), idling the main looper each time so posted
     * work and Bluetooth callbacks run. The final assert fails the test if the condition never
     * held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
