/*
 * Reads a JSON location, builds one entry for each of three map apps found installed by package
 * name, and lists them in a popup at the bottom of the screen. Tapping an entry starts that app's
 * route planning to the destination, using the coordinate pair for that app. show() runs the whole
 * flow: buildMapList, then createPopup, which fills the list through setupRecyclerView and calls
 * showPopupWindow. showPopupWindow dims the activity window, and the dismiss listener sets it back
 * to full brightness. All state lives in lateinit fields of one shared instance, so each show()
 * replaces the activity and popup from the call before.
 */
package com.landatro.mocire.hybird.nativeapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.landatro.mocire.hybird.adapter.MapInfoAdapter
import com.landatro.mocire.hybird.bean.LocationInfo
import com.landatro.mocire.hybird.bean.MapInfoVo
import com.landatro.mobilemrb.view.CommItemDecoration
import com.example.app.R
import com.zhuxing.baseframe.utils.AppInfoUtils
import com.zhuxing.baseframe.utils.ResourceUtils
import com.zhuxing.baseframe.utils.ToastUtils
import java.net.URISyntaxException

class MapNavigator : View.OnClickListener{
    companion object {
        private var instance: MapNavigator? = null
        /**
         * The null check runs again inside the lock, so two threads that both pass the first check
         * still create only one instance. The field is only ever set to a non-null value, so the
         * result is never null.
         */
        @JvmStatic
        fun getInstance(): MapNavigator? {
            if (instance == null) {
                synchronized(MapNavigator.javaClass) {
                    if (instance == null) {
                        instance = MapNavigator()
                    }
                }
            }
            return instance
        }
    }

    /**
     * These fields are assigned only by show() and createPopup(); reading one earlier, for example
     * through onClick, throws UninitializedPropertyAccessException.
     */
    private lateinit var mapInfoAdapter: MapInfoAdapter
    private lateinit var popupWindow: PopupWindow
    private lateinit var context: Activity
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvCancel: TextView


    fun show(activity: Activity, data: String) {
        // The activity is stored first because createPopup inflates the popup and dims the window
        // through it. buildMapList never returns null, so the toast shows exactly when none of the
        // three apps is installed.
        context = activity
        val mMapList = buildMapList(data)

        if (mMapList != null && mMapList.size > 0) {
            createPopup(mMapList)
        } else {
            ToastUtils.show("请安装第三方地图方可导航")
        }
    }

    private fun showPopupWindow() {
        try {
            // The window is dimmed to 0.5 before the popup shows. If showAtLocation throws, the
            // popup never opened and the dismiss listener will never run, so the catch block sets
            // alpha back to 1.0 itself.
            val lp = context.window.attributes
            lp.alpha = 0.5f
            context.window.attributes = lp
            popupWindow.showAtLocation(context.window.decorView, Gravity.BOTTOM, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            val lp = context.window.attributes
            lp.alpha = 1.0f
            context.window.attributes = lp
        }
    }

    private fun setupRecyclerView(mDataList: ArrayList<MapInfoVo>) {
        //设置一下基础属性
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        //设置分割线
        recyclerView.addItemDecoration(
            CommItemDecoration.createVertical(
                context,
                ResourceUtils.getColor(R.color.black_0),
                ResourceUtils.getDimensionPixelSize(R.dimen.margin_top_emr_classify_detail_rcv)
            )
        )
        mapInfoAdapter = MapInfoAdapter(R.layout.item_map)
        //添加数据
        mapInfoAdapter.addData(mDataList)
        //添加适配器
        recyclerView.adapter = mapInfoAdapter

        // The click handler picks the navigation by exact mapName text, which must match the
        // labels set in buildMapList. A null item or an unknown name does nothing.
        mapInfoAdapter.setOnItemClickListener(object : MapInfoAdapter.OnItemClickListener {
            override fun onItemClick(vo: MapInfoVo?) {
                when (vo?.mapName) {
                    "百度地图" -> {
                        navigateBaidu(vo.destination,vo.lat,vo.lon)
                    }
                    "高德地图" -> {
                        navigateGaode(vo.destination,vo.lat,vo.lon)
                    }
                    "腾讯地图" -> {
                        navigateTencent(vo.destination,vo.lat,vo.lon)
                    }
                }
            }
        })
    }

    private fun buildMapList(locationInfo: String): ArrayList<MapInfoVo>? {
        // Entries are added in a fixed order, one for each installed app, and each entry takes
        // only its own app's coordinates. Example: if only the Gaode package is installed and the
        // location's gaode pair is 30.1/120.2, the result is one "高德地图" entry with lat "30.1" and
        // lon "120.2". A missing location or pair leaves lat and lon null.
        val data = JSON.parseObject(locationInfo, LocationInfo::class.java)
        val list: ArrayList<MapInfoVo> = ArrayList()
        //使用百度导航
        if (AppInfoUtils.isAppInstalled("com.baidu.BaiduMap")) {
            val bean = MapInfoVo()
            bean.mapName = "百度地图"
            bean.destination = data.destination
            bean.lat = data.location?.baidu?.lat
            bean.lon = data.location?.baidu?.lon
            list.add(bean)
        }
        //使用高德导航
        if (AppInfoUtils.isAppInstalled("com.autonavi.minimap")) {
            val bean = MapInfoVo()
            bean.mapName = "高德地图"
            bean.destination = data.destination
            bean.lat = data.location?.gaode?.lat
            bean.lon = data.location?.gaode?.lon
            list.add(bean)
        }
        //使用腾讯导航
        if (isTencentMapInstalled()) {
            val bean = MapInfoVo()
            bean.destination = data.destination
            bean.lat = data.location?.tencent?.lat
            bean.lon = data.location?.tencent?.lon
            bean.mapName = "腾讯地图"
            list.add(bean)
        }
        return list
    }

    private fun createPopup(mMapList: ArrayList<MapInfoVo>) {
        val mPopView = context.layoutInflater.inflate(R.layout.pop_map, null)
        popupWindow = PopupWindow(
            mPopView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The second setBackgroundDrawable call replaces the first. Having a background together
        // with isOutsideTouchable lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        // The pop_map layout must contain both recycleview and tv_cancel, or the !! throws.
        recyclerView = mPopView.findViewById<RecyclerView>(R.id.recycleview)!!
        setupRecyclerView(mMapList)

        tvCancel = mPopView.findViewById<TextView>(R.id.tv_cancel)!!
        tvCancel.setOnClickListener(this)

        // This undoes the 0.5 dimming from showPopupWindow, whether the popup closes through
        // Cancel or through a tap outside it.
        popupWindow.setOnDismissListener {
            (context as Activity).runOnUiThread {
                val lp: WindowManager.LayoutParams = context.window.attributes
                lp.alpha = 1.0f
                context.window.attributes = lp
            }
        }

        showPopupWindow()
    }

    //判断是否安装了腾讯地图
    private fun isTencentMapInstalled(): Boolean {
        // Checks the installed package list; any exception counts as not installed.
        try {
            return AppInfoUtils.isAppInstalled("com.tencent.map")
        } catch (e: Exception) {
        }
        return false
    }


    fun navigateTencent(address: String?, lat: String?, lng: String?) {
        try {
            // Every value goes through Uri.encode, so characters such as & or , in the destination
            // name cannot split the query. For example, "A&B" becomes "A%26B". Unlike the other
            // two navigate methods, this one does not check that the app is installed before
            // starting it.
            val uri = Intent.getIntent(
                String.format(
                    "qqmap://map/routeplan?type=drive&to=%1\$s&tocoord=%2\$s,%3\$s",
                    Uri.encode(address),
                    Uri.encode(lat),
                    Uri.encode(lng)
                )
            )
            context.startActivity(uri)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * 高德地图导航 .
     */
    fun navigateGaode(address: String?, lat: String?, lng: String?) {
        try {
            // The encoded destination fills dname and the coordinates fill dlat and dlon. Install
            // status is checked again here, at tap time, through isAppInstalled.
            val intent: Intent = Intent.getIntent(
                String.format(
                    "androidamap://route?sourceApplication=&dname=%1\$s&dlat=%2\$s&dlon=%3\$s&&dev=0&t=0"

                    , Uri.encode(address), Uri.encode(lat), Uri.encode(lng)
                )
            )
            if (isAppInstalled(context, "com.autonavi.minimap")) {
                context.startActivity(intent)
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * 百度地图导航 .
     */
    fun navigateBaidu(address: String?, lat: String?, lng: String?) {
        try {
            // The placeholders run latitude, longitude, name, which differs from the parameter
            // order, so the arguments are passed as lat, lng, address. The #Intent fragment gives
            // the scheme and the package name.
            val intent = Intent.getIntent(
                String.format(
                    "intent://map/direction?destination=latlng:%1\$s,%2\$s|name:%3\$s&mode=driving"
                            + "&region=北京&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                    Uri.encode(lat),
                    Uri.encode(lng),
                    Uri.encode(address)
                )
            )
            if (isAppInstalled(context, "com.baidu.BaiduMap")) {
                context.startActivity(intent)
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
    }


    /**
     * 返回状态是否安装了指定包名
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager // 获取packagemanager
        // The method copies every installed package name into a list and then searches that list.
        // A null package list gives false.
        val installedPackages = packageManager.getInstalledPackages(0) // 获取所有已安装程序的包信息
        val installedPackageName: MutableList<String> = ArrayList() // 用于存储所有已安装程序的包名
        // 将包名逐一取出，存入列表中
        if (installedPackages != null) {
            for (i in installedPackages.indices) {
                val installedPackageCount = installedPackages[i].packageName
                installedPackageName.add(installedPackageCount)
            }
        }
        return installedPackageName.contains(packageName) // 判断packageName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    override fun onClick(v: View?) {
        // Only tv_cancel closes the popup here, and closing it fires the dismiss listener that
        // restores the window alpha.
        if (v != null && v.id == R.id.tv_cancel) {
            popupWindow.dismiss()
        }
    }
}
