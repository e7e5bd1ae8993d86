/*
 * Holds one latitude and longitude pair as strings, both empty by default.
 */
package com.landatro.mocire.hybird.bean

import java.io.Serializable

class LatAndLon: Serializable{
    var lat: String = ""

    var lon: String = ""
}
