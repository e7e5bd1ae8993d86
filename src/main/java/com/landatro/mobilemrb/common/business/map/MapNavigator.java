/*
 * Launches external map apps for driving directions by building URI-scheme intents and starting
 * them with the constructor's context. Hospital methods fill in a fixed latitude and longitude and
 * the hospital_name string. Drugstore methods take provider-specific coordinates from MapInfo, and
 * the navigateBy methods take a name and coordinates from the caller. Installation is checked by
 * scanning the installed-package list, and navigateToAvailableMap uses that check to pick the
 * first installed app, trying com.baidu.BaiduMap, then com.autonavi.minimap, then com.tencent.map.
 */
package com.landatro.mobilemrb.common.business.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.landatro.mociremrb.bean.MapInfo;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapNavigator {

    /**
     * Every launch here calls startActivity without FLAG_ACTIVITY_NEW_TASK, which the platform
     * requires whenever this is not an Activity context.
     */
    private Context context;

    public MapNavigator(Context context) {
        this.context = context;
    }

    /**
     * 根据高德地图导航到医院
     */
    public void navigateToHospitalByAmap() {
        try {
            String hospitalName = ResourceUtils.getString(R.string.hospital_name);
            // Intent.getIntent parses the URI string, and the name goes in unencoded. When
            // com.autonavi.minimap is not installed the method does nothing and shows no message,
            // and a malformed URI is only logged.
            Intent intent = Intent.getIntent(String.format("androidamap://route?sourceApplication=&dname=%1$s&dlat=%2$s&dlon=%3$s&&dev=0&t=0", hospitalName,
                    "39.923015", "116.289475"));
            if (isPackageInstalled(context, "com.autonavi.minimap")) {
                context.startActivity(intent); //启动调用
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据百度地图导航到医院
     */
    public void navigateToHospitalByBaidu() {
        try {
            String hospitalName = ResourceUtils.getString(R.string.hospital_name);
            Intent intent = Intent.getIntent(String.format("intent://map/direction?destination=latlng:%1$s,%2$s|name:%3$s&mode=driving&region=北京&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                    "39.929152", "116.296151", hospitalName));
            if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
                context.startActivity(intent); //启动调用
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据百度地图导航到百度坐标
     */
    public void navigateToDrugstoreByBaidu(MapInfo mapInfo) {
        Intent intent = null;
        try {
            // Unlike the hospital methods, this makes no install check, so with no matching app
            // startActivity throws ActivityNotFoundException. The drugstore name is Uri-encoded,
            // and a parse failure returns without launching.
            intent = Intent.getIntent("intent://map/direction?destination=latlng:" + mapInfo.getBaiduLatitude() + ","
                    + mapInfo.getBaiduLongitude() + "|name:" + Uri.encode(mapInfo.getDrugstoreName()) + "&mode=driving&&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 根据高德地图导航到高德坐标
     */
    public void navigateToDrugstoreByAmap(MapInfo mapInfo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Also launched with no install check; the latitude and longitude are the Amap values from
        // MapInfo, not the Baidu or Tencent ones.
        intent.setData(Uri.parse("androidamap://navi?sourceApplication="
                + "appname&poiname=" + Uri.encode(mapInfo.getDrugstoreName()) + "&lat=" + mapInfo.getAmapLatitude() + "&lon=" + mapInfo.getAmapLongitude() + "&dev=1&style=2"));
        context.startActivity(intent);
    }

    /**
     * 根据腾讯地图导航到腾讯坐标
     */
    public void navigateToDrugstoreByTencent(MapInfo mapInfo) {
        // tocoord takes latitude then longitude, and only the destination name is encoded.
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive").append("&tocoord=")
                .append(mapInfo.getTencentLatitude()).append(",").append(mapInfo.getTencentLongitude())
                .append("&to=" + Uri.encode(mapInfo.getDrugstoreName()));//终点
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context      上下文
     * @param packagename 对方应用packagename
     * @return 是否安装目标应用
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        // Returns true only when the exact package name appears in the list; a null list gives
        // false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String packName = packageInfo.get(i).packageName;
                packageNames.add(packName);
            }
        }

        return packageNames.contains(packagename);
    }

    public static boolean isAlipayInstalled(Context ctx) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        final ComponentName componentName = intent.resolveActivity(ctx.getPackageManager());
        return componentName != null;
    }

    //判断腾讯地图是否存在
    public boolean isTencentMapInstalled() {
        try {
            // Checks the installed package list. Any exception counts as not installed.
            if(isPackageInstalled(context, "com.tencent.map")){
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * 根据腾讯地图导航到医院
     */
    public void navigateToHospitalByTencent() {
        try {
            String hospitalName = ResourceUtils.getString(R.string.hospital_name);
            // This hospital method starts the activity without checking that com.tencent.map is
            // installed.
            Intent intent = Intent.getIntent(String.format("qqmap://map/routeplan?type=drive&to=%1$s&tocoord=%2$s,%3$s",
                    hospitalName, "39.923210", "116.289720"));
            context.startActivity(intent);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据腾讯地图导航到指定品牌
     */
    public void navigateByTencent(String brand, String lat, String lon) {
        try {
            // brand, lat and lon go into the URI as given, without encoding.
            Intent intent = Intent.getIntent(String.format("qqmap://map/routeplan?type=drive&to=%1$s&tocoord=%2$s,%3$s",
                    brand, lat, lon));
            context.startActivity(intent);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据高德地图导航到指定品牌
     */
    public void navigateByAmap(String brand, String lat, String lon) {
        try {
            // Same URI as navigateToHospitalByAmap, with the caller's name and coordinates in
            // place of the fixed ones.
            Intent intent = Intent.getIntent(String.format("androidamap://route?sourceApplication=&dname=%1$s&dlat=%2$s&dlon=%3$s&&dev=0&t=0", brand,
                    lat, lon));
            if (isPackageInstalled(context, "com.autonavi.minimap")) {
                context.startActivity(intent); //启动调用
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据百度地图导航到指定品牌
     */
    public void navigateByBaidu(String brand, String lat, String lon) {
        try {
            Intent intent = Intent.getIntent(String.format("intent://map/direction?destination=latlng:%1$s,%2$s|name:%3$s&mode=driving&region=北京&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                    lat, lon, brand));
            if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
                context.startActivity(intent); //启动调用
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three install checks use the context passed in, while the chosen navigate method
     * launches with the constructor's context. Example: with only the Amap and Tencent map apps
     * installed, "gaode" is picked and navigateToHospitalByAmap runs.
     */
    public void navigateToAvailableMap(Context context) {
        String map = null;
        if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
            map = "baidu";
        } else if (MapNavigator.isPackageInstalled(context, "com.autonavi.minimap")) {
            map = "gaode";
        } else if (MapNavigator.isPackageInstalled(context, "com.tencent.map")) {
            map = "tencent";
        } else {
            ToastUtils.show("请安装第三方地图方可导航");
            return ;
        }
        // map holds one of the three values set above, so exactly one branch runs.
        if ("baidu".equals(map)) {
            navigateToHospitalByBaidu();

        } else if ("gaode".equals(map)) {
            navigateToHospitalByAmap();

        } else if ("tencent".equals(map)) {
            navigateToHospitalByTencent();

        }
    }
}
