/*
 * Opens the system dialer with the number filled in through a tel: URI and ACTION_DIAL, which does
 * not place the call.
 */
package com.landatro.mocire.hybird.nativeapi

import android.content.Context
import android.content.Intent
import android.net.Uri

class PhoneDialer {
    companion object {
        @JvmStatic
        fun dial(context: Context, tel: String) {
            val data = Uri.parse("tel:$tel")
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = data
            context.startActivity(intent)
        }
    }
}
