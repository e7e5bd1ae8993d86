package com.landatro.mocire.hybird.bean

import java.io.Serializable

/**
 * One map app offered for navigation: its name and the destination in that app's coordinates.
 */
class MapInfoVo : Serializable {
    var mapName: String? = null
    var destination: String? = null
    var lat: String? = null
    var lon: String? = null
}
