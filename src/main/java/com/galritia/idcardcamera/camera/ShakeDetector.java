/*
 * Turns accelerometer readings into shake events. A shake is a run of samples whose change from
 * the previous sample exceeds a threshold, and it is reported once readings have stayed calm for
 * more than 500 ms after it. getInstance keeps one shared instance; callers start it to register
 * for sensor events, set a listener and stop it. stop also drops the listener, so the listener
 * must be set again after each stop. While disabled is true, every event resets the state instead
 * of being checked.
 */
package com.galritia.idcardcamera.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class ShakeDetector implements SensorEventListener {

	private static ShakeDetector instance;
	// Calculated data
	private long lastShakeTime = 0l;
	private int lastX;
	private int lastY;
	private int lastZ;

	Calendar lastSampleTime;

	private int initialState = 1;

	boolean disabled = false;
	boolean pendingShake = false;

	// whether or not we are registered
    boolean registered = false;

	private SensorManager sensorManager;
	private Sensor accelerometer;

	/**
	 * 0 means no sample yet, 1 means calm and 2 means inside a shake.
	 */
	private int phase = 0;

	private ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	/**
	 * Only the context passed on the first call is used to get the sensor service.
	 */
	public static ShakeDetector getInstance(Context context) {
		if (instance == null) {
			instance = new ShakeDetector(context);
		}
		return instance;
	}
	

	public void start() {
		resetState();
		registered = true;
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void stop() {
		shakeListener = null;
		sensorManager.unregisterListener(this, accelerometer);
		registered = false;
	}
	

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null) {
			return;
		}
		
		if (disabled) {
			resetState();
			return;
		}
	
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Readings are truncated to whole m/s² before comparison, so a change below 1 on an
			// axis counts as none.
			int x = (int) event.values[0];
			int y = (int) event.values[1];
			int z = (int) event.values[2];

			lastSampleTime = Calendar.getInstance();
			long curTimeMillisec = lastSampleTime.getTimeInMillis();
			int seconds = lastSampleTime.get(Calendar.SECOND);
	
			// if this is our first observation just record the initial values
			if (phase == 0) {

				lastShakeTime = curTimeMillisec;
				phase = 1;

			} else {	
				// calculate the change in acceleration
				int deltaX = Math.abs(lastX - x);
				int deltaY = Math.abs(lastY - y);
				int deltaZ = Math.abs(lastZ - z);
		
				// If each axis changes by 1, the result is √3 ≈ 1.73, above 1.4, so a shake is in
				// progress. A single axis changing by 1 gives 1.0, which is calm, so a change on
				// only one axis must be at least 2.
				double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
				if (delta > 1.4) {
					phase = 2;		
				} else {
					// if we were just in a shake
					if (phase == 2) {
						// lastShakeTime marks the end of the shake, taken at the first calm sample
						// after it.
						lastShakeTime = curTimeMillisec;
						pendingShake = true;
					}
					
					// if its been 500ms since the end of the last shake
					if (pendingShake && curTimeMillisec - lastShakeTime > 500 && !disabled) {
						// The event fires on a calm sample more than 500 ms after the shake ended;
						// renewed motion before then restarts the shake and moves the end time.
						pendingShake = false;
					
						if (shakeListener != null) {
							shakeListener.onShake();
						}
					}
					phase = 1;
				}
			}
	
			// Saved after every sample, including the first, as the baseline for the next delta.
			lastX = x;
			lastY = y;
			lastZ = z;
		
		}
	}
	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}


	private void resetState() {
		// lastShakeTime is left unchanged; phase 0 makes the next sample only record a baseline.
		phase = 0;
		pendingShake = false;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}
	
	
	private OnShakeListener shakeListener;
	public void setShakeListener(OnShakeListener l) {
		this.shakeListener = l;
	}
	
	public interface OnShakeListener {
		public void onShake();
	}
	

}
