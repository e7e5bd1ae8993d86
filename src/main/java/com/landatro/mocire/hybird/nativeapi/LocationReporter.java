/*
 * Reports the device's coordinates to a WebView page. reportLocation passes its work to b_2.a,
 * requests coarse and fine location permission, asks MapLocationHelper for a location, and sends
 * the result back through BridgeRouter.notifyWebView under the caller's eventName. The JSON
 * carries latitude and longitude as strings, which are empty when the location callback reports a
 * nonzero code. If any permission is refused, the page receives nothing from this code.
 */
package com.landatro.mocire.hybird.nativeapi;

import android.Manifest;
import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.landatro.mobilemrb.amap.MapLocationHelper;
import com.landatro.mocire.hybird.bean.LocationInfo;
import com.example.resources.ResourceIds;
import com.lzy.okgo.f.b_2;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 获取当前位置
 **/

public class LocationReporter {
    /**
     * The field is volatile so the unlocked first check in getInstance never sees a half-built
     * instance.
     */
    private static volatile LocationReporter instance;

    private LocationReporter() {
    }

    public static LocationReporter getInstance() {

        if (instance == null) {
            // The lock object is LocationInfo.class, so any other code synchronizing on that class
            // contends with this first creation.
            synchronized (LocationInfo.class) {
                if (instance == null) {
                    instance = new LocationReporter();
                }
            }
        }
        return instance;
    }


    /**
     * context is cast to FragmentActivity for the permission request, so passing any other Context
     * throws ClassCastException.
     */
    public void reportLocation(final Context context, final String eventName, final WebView webView) {
        b_2.a(new Runnable() {
            @Override
            public void run() {
                String[] permissionArray = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                // permissionDescriptions is shared static state. It is cleared and left holding
                // only the localized location entry before this request.
                PermissionUtils.permissionDescriptions.clear();
                PermissionUtils.permissionDescriptions.put(context.getString(ResourceIds.string.location_permission),
                        context.getString(ResourceIds.string.location_permission_desc));
                PermissionUtils.requestPermissions((FragmentActivity) context, permissionArray, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean isAllOK, List<String> deniedList, List<String> alwaysDeniedList) {
                        // Location is requested only when every permission in the array is
                        // granted.
                        if (isAllOK) {
                            MapLocationHelper.getInstance().requestLocation(context, new TencentLocationListener() {
                                @Override
                                public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                                    String latitude = "", longitude = "";
                                    // Code 0 is success. For any other code, latitude and
                                    // longitude stay as empty strings and are still sent.
                                    if (i == 0) {// 定位成功
                                        double longitudeDouble = tencentLocation.getLongitude();
                                        double latitudeDouble = tencentLocation.getLatitude();
                                        latitude = String.valueOf(latitudeDouble);
                                        longitude = String.valueOf(longitudeDouble);
                                        String city = tencentLocation.getCity();
                                        String province = tencentLocation.getProvince();
                                    }

                                    // The values are copied into final locals so the inner
                                    // Runnable can capture them.
                                    final String finalLatitude = latitude;
                                    final String finalLongitude = longitude;
                                    b_2.a(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("latitude", finalLatitude);
                                            params.put("longitude", finalLongitude);

                                            // A map such as latitude "31.2" and longitude "121.5"
                                            // becomes a JSON object with those two string fields.
                                            // HashMap does not fix the key order.
                                            String result = GsonUtils.toJson(params);

                                            // eventName is passed through unchanged so the page
                                            // can match this result to its own request.
                                            BridgeRouter.getInstance().notifyWebView(eventName, result, webView);
                                        }
                                    });
                                }

                                // Status updates are ignored. Only onLocationChanged reports to
                                // the page.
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
}
