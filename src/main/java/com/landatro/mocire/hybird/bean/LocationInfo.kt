/*
 * Holds a destination name and its coordinates, which MapNavigator reads from JSON.
 */
package com.landatro.mocire.hybird.bean

import java.io.Serializable

class LocationInfo: Serializable {
    /**
     * 目的地
     */
    var destination: String? = null

    /**
     * 经度弄度数据
     */
    var location: LocationLat? = null

}
