/*
 * Holds one coordinate pair for each map app; any pair may be null, and MapNavigator reads only
 * the pairs for installed apps.
 */
package com.landatro.mocire.hybird.bean

import java.io.Serializable

class LocationLat : Serializable{
    /**
     * 百度地图经纬度
     */
    var baidu: LatAndLon? = null
    /**
     * 高德地图经纬度
     */
    var gaode: LatAndLon? = null
    /**
     * 腾讯地图经纬度
     */
    var tencent: LatAndLon? = null
}
