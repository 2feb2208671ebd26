package com.bumptech.glide

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.cytavio.torsarex.network.dto.MembershipPlanPrice

/**
 * The app's own helpers that the shrunk build moved into Glide's package, kept under the names
 * their callers use. l: whether the active network has Wi-Fi, cellular or Ethernet transport;
 * w: the analytics parameters that describe a membership plan.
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

    @JvmStatic
    fun w(plan: MembershipPlanPrice): Map<String, String> {
        val params = mutableMapOf("plan_months" to plan.durationMonths.toString(), "plan_price" to plan.price.toString())
        plan.offerType?.takeIf { it.isNotBlank() }?.let { params["offer_type"] = it }
        return params
    }
}
