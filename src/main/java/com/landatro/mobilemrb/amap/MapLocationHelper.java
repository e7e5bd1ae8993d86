/*
 * Wraps Tencent location and place search behind a lazily created singleton. requestLocation asks
 * for one fresh location fix, delivered to the caller's listener on the main looper. The two
 * search methods build a paged keyword query of 20 results per page, limited either to a city or
 * to a radius around a point. Each call replaces the manager, request, search and parameter
 * fields, so these hold only the objects from the most recent call.
 */
package com.landatro.mobilemrb.amap;

import android.content.Context;
import android.os.Looper;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class MapLocationHelper {
    private static  volatile  MapLocationHelper  instance;
    private        TencentSearch tencentSearch = null;
    private static TencentLocationManager locationManager;
    private static TencentLocationRequest locationRequest;
    private        SearchParam            searchParam  = null;
    private        SearchParam.Region     region       = null;
    private        SearchParam.Nearby     nearby       = null;


    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists. The second null check inside the lock stops two threads from each creating an
     * instance.
     */
    public static MapLocationHelper getInstance() {
        if (instance == null) {
            synchronized (MapLocationHelper.class) {
                if (instance == null) {
                    instance = new MapLocationHelper();
                }
            }
        }
        return instance;
    }

    private MapLocationHelper() {
    }



    public void requestLocation(Context context, TencentLocationListener listener){
        locationManager = TencentLocationManager.getInstance(context);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(3000);
        locationManager.requestSingleFreshLocation(null, listener, Looper.getMainLooper());
    }

    public void searchRegion(Context context, String keyword, String city ,int  page , HttpResponseListener  listener){
        tencentSearch = new TencentSearch(context);
        // Region search bound to the given city with automatic extension turned off.
        region = new SearchParam.Region(city).autoExtend(false);
        searchParam = new SearchParam(keyword, region);
        searchParam.pageIndex(page);
        searchParam.pageSize(20);
        tencentSearch.search(searchParam, listener);
    }
    public void searchNearby(Context context, String keyword, LatLng latLng ,int  page , HttpResponseListener  listener){
        tencentSearch = new TencentSearch(context);
        // Searches within a radius of 5000 around latLng.
        nearby = new SearchParam.Nearby(latLng,5000);
        searchParam = new SearchParam(keyword, nearby);
        searchParam.pageIndex(page);
        searchParam.pageSize(20);
        tencentSearch.search(searchParam, listener);
    }
}
