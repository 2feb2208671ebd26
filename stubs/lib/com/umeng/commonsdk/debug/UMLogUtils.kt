package com.umeng.commonsdk.debug

/**
 * Stand-in for Umeng's debug-log helper (Umeng's SDK isn't served; analytics sends nothing here):
 * only the member the app calls. The address it is given is the link it writes into the log.
 */
object UMLogUtils {
    @JvmStatic
    fun makeUrl(url: String): String = url
}
