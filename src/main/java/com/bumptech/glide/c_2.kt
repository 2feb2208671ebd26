package com.bumptech.glide

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The app's own helpers that the shrunk build moved into Glide's package, kept under the names
 * their callers use. l: whether the active network has Wi-Fi, cellular or Ethernet transport.
 */
object c_2 {
    @JvmStatic
    fun l(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
