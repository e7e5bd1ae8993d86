/*
 * Measures the distance between the device's current position and a fixed reference point, after
 * asking for location permission. A lazily created shared instance holds the reference coordinates
 * and a single listener, which measureDistance reports to. The result is delivered only if a
 * listener is set when the fix arrives. Denied permission or a failed fix produces no callback.
 */
package com.landatro.mobilemrb.view;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.landatro.mobilemrb.amap.MapLocationHelper;
import com.easygroup.ngaripatient.beijinggc.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.zhuxing.baseframe.utils.PermissionUtils;

import java.util.List;

public class LocationHelper {

    /**
     * Reference point that the device location is compared against.
     */
    private double defaultLongitude = 116.289445d;
    private double defaultLatitude = 39.923043d;

    public static LocationHelper instance;

    private DistanceListener distanceListener;

    /**
     * Created on the first call and reused after that, so all callers share one instance and its
     * one listener.
     */
    public static LocationHelper getInstance() {

        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }


    public void measureDistance(Activity activity) {

        // Runs on the UI thread. The activity is cast to FragmentActivity, so it must be one.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shared descriptions map is cleared before the location entry is added, so
                // any descriptions put there earlier are gone.
                com.zhuxing.baseframe.utils.PermissionUtils.permissionDescriptions.clear();
                com.zhuxing.baseframe.utils.PermissionUtils.permissionDescriptions.put(activity.getString(R.string.location_permission),
                        activity.getString(R.string.location_permission_desc));
                PermissionUtils.requestPermissions((FragmentActivity) activity, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean success, List<String> deniedPermissions, List<String> deniedNeverAskAgainPermissions) {
                        if (success) {
                            MapLocationHelper.getInstance().requestLocation(activity, new TencentLocationListener() {
                                @Override
                                public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                                    // Only an ERROR_OK fix is used. Latitude is passed before
                                    // longitude for both points, and the result is divided by
                                    // 1000, so 2500 becomes 2.5.
                                    if (i == TencentLocation.ERROR_OK){

                                        double realLoglng = tencentLocation.getLongitude();
                                        double realLocalAG = tencentLocation.getLatitude();
                                        double distanceDouble = TencentLocationUtils.distanceBetween(realLocalAG,realLoglng,defaultLatitude,defaultLongitude);
                                        distanceDouble = distanceDouble / 1000;

                                        if (distanceListener != null){
                                            distanceListener.locationDistance(distanceDouble);
                                        }

                                    }
                                }

                                @Override
                                public void onStatusUpdate(String s, int i, String s1) {

                                }
                            });

                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns reporting off.
     */
    public void setDistanceListener(DistanceListener distanceListener) {
        this.distanceListener = distanceListener;
    }

   public interface DistanceListener{

        void locationDistance(double distance);

   }



}
