package com.bumptech.glide

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.cytavio.torsarex.network.dto.MembershipPlanPrice
import com.cytavio.torsarex.util.CommonMistake
import com.cytavio.torsarex.util.GrammarExample
import com.cytavio.torsarex.util.GrammarPoint
import androidx.core.text.HtmlCompat
import org.json.JSONObject

/**
 * The app's own helpers that the shrunk build moved into Glide's package.
 * [isNetworkAvailable]: whether the active network has Wi-Fi, cellular or Ethernet transport;
 * [parseGrammarPoint]: one grammar point of a scene's grammar JSON, or null without a title;
 * [planAnalyticsParams]: the analytics parameters that describe a membership plan;
 * [inlineNoteHtml]: a chat message's inline note (its correction) with its simple HTML marks applied.
 */
object AppHelpers {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    @JvmStatic
    fun parseGrammarPoint(json: JSONObject?): GrammarPoint? {
        val title = json?.optString("title").orEmpty().trim()
        if (title.isEmpty()) return null
        fun JSONObject.text(name: String) = optString(name).trim().takeIf { has(name) && !isNull(name) && it.isNotEmpty() }
        val examples = json!!.optJSONArray("examples")
        val mistake = json.optJSONObject("commonMistake")
        return GrammarPoint(
            title = title,
            priority = json.optInt("priority"),
            pattern = json.text("pattern"),
            explanation = json.text("explanation"),
            usageTip = json.text("usageTip"),
            examples = (0 until (examples?.length() ?: 0)).mapNotNull { examples!!.optJSONObject(it) }
                .mapNotNull { e -> e.text("english")?.let { GrammarExample(it, e.text("translation"), e.text("note")) } },
            commonMistake = mistake?.let { CommonMistake(it.text("wrong"), it.text("correct"), it.text("tip")) }
        )
    }

    @JvmStatic
    fun inlineNoteHtml(text: String): CharSequence = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun planAnalyticsParams(plan: MembershipPlanPrice): Map<String, String> {
        val params = mutableMapOf("plan_months" to plan.durationMonths.toString(), "plan_price" to plan.price.toString())
        plan.offerType?.takeIf { it.isNotBlank() }?.let { params["offer_type"] = it }
        return params
    }
}
