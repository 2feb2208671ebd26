package app.util

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.html.HtmlElement
import app.html.HtmlTag
import app.concurrent.HttpUtils
import app.keys.CacheKeyUpdater
import app.pool.PoolCallback
import com.cytavio.torsarex.R
import java.io.IOException
import java.security.MessageDigest
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.a1_2
import okhttp3.u_2
import okhttp3.w_2
import okhttp3.y_2
import okhttp3.z0_2

/**
 * Holds no fields, so any two instances behave the same.
 */
open class AppUtils : BitmapPool, PoolCallback, CacheKeyUpdater {

    companion object {
        /** Creates a cipher suite for [javaName] and stores it in the shared instance map. */
        @JvmStatic
        fun register(owner: AppUtils, javaName: String): okhttp3.j_2 {
            val cipherSuite = okhttp3.j_2(javaName)
            // An entry already stored under javaName is overwritten by the new instance.
            okhttp3.j_2.d.put(javaName, cipherSuite)
            return cipherSuite
        }

        @JvmStatic
        fun checkName(name: String) {
            // An empty name is rejected first, since the character loop below would accept it.
            if (name.length <= 0) {
                throw IllegalArgumentException("name is empty")
            }
            for (i in 0 until name.length) {
                val c = name[i]
                // Only visible ASCII from '!' (0x21) to '~' (0x7e) passes, so a space, tab,
                // control or non-ASCII character fails; e.g. "Content Type" fails at index 7, the
                // space.
                if ('!' > c || c >= '\u007f') {
                    throw IllegalArgumentException(
                        HttpUtils.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                    )
                }
            }
        }

        @JvmStatic
        fun checkValue(value: String, name: String) {
            for (i in 0 until value.length) {
                val c = value[i]
                // Unlike names, values also allow space and tab, and may be empty, but still
                // reject other control characters, DEL and non-ASCII.
                if (c != '\t' && (' ' > c || c >= '\u007f')) {
                    // The value is appended to the message only when HttpUtils.isSensitiveHeader
                    // returns false for the name, so such a header's content stays out of the
                    // exception text.
                    throw IllegalArgumentException(
                        HttpUtils.format("Unexpected char %#04x at %d in %s value", c.code, i, name) +
                            (if (HttpUtils.isSensitiveHeader(name)) "" else ": $value")
                    )
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun SSLSession.handshake(): w_2 {
            // checkNotNull throws IllegalStateException with this message when the session reports
            // no suite.
            val cipherSuiteName = checkNotNull(cipherSuite) { "cipherSuite == null" }
            // These two names mean no encryption was agreed, so the session is refused with an
            // IOException.
            if (cipherSuiteName == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteName == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuiteName")
            }
            val suite = okhttp3.j_2.b.forJavaName(cipherSuiteName)
            val protocolName = checkNotNull(protocol) { "tlsVersion == null" }
            if ("NONE" == protocolName) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion: a1_2 = z0_2.a(protocolName)
            // SSLPeerUnverifiedException, thrown when the peer was not authenticated, yields an
            // empty peer list instead of failing the handshake.
            val peerCertificatesCopy = try {
                val certificates = peerCertificates
                if (certificates != null) HttpUtils.immutableListOf(*certificates) else emptyList()
            } catch (e: SSLPeerUnverifiedException) {
                emptyList()
            }
            // Local certificates are null when none were sent, which also becomes an empty list.
            val localCertificatesArray = localCertificates
            return w_2(
                tlsVersion,
                suite,
                if (localCertificatesArray != null) HttpUtils.immutableListOf(*localCertificatesArray) else emptyList(),
                u_2(peerCertificatesCopy)
            )
        }

        @JvmStatic
        fun headersOf(vararg namesAndValues: String?): y_2 {
            // Names and values alternate, so an odd count such as ("A", "1", "B") is rejected.
            if (namesAndValues.size % 2 != 0) {
                throw IllegalArgumentException("Expected alternating header names and values")
            }
            // Copying the array keeps the trimming below from changing the caller's array.
            val namesAndValuesCopy = arrayOf(*namesAndValues)
            for (i in namesAndValuesCopy.indices) {
                // A null in any slot, name or value, fails before any validation.
                val item = namesAndValuesCopy[i] ?: throw IllegalArgumentException("Headers cannot be null")
                namesAndValuesCopy[i] = item.trim()
            }
            // After the loop every slot holds a non-null trimmed string, which this cast relies
            // on.
            @Suppress("UNCHECKED_CAST")
            val trimmed = namesAndValuesCopy as Array<String>
            // Visits name positions 0, 2, 4 and so on; the even size checked above keeps i + 1 in
            // range.
            for (i in 0..trimmed.lastIndex step 2) {
                val name = trimmed[i]
                val value = trimmed[i + 1]
                checkName(name)
                checkValue(value, name)
            }
            return y_2(trimmed)
        }

        @JvmStatic
        fun parseCacheControl(headers: y_2): okhttp3.c_2 {
            val size = headers.size()
            // The raw header value is kept only when a single Cache-Control header and no Pragma is present
            var canUseHeaderValue = true
            var headerValue: String? = null
            var noCache = false
            var noStore = false
            var maxAgeSeconds = -1
            var sMaxAgeSeconds = -1
            var isPrivate = false
            var isPublic = false
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            var onlyIfCached = false
            var noTransform = false
            var immutable = false

            for (index in 0 until size) {
                val name = headers.b(index)
                val value = headers.d(index)
                if (name.equals("Cache-Control", ignoreCase = true)) {
                    // A second Cache-Control header drops the raw value, but its directives still
                    // merge into the result.
                    if (headerValue == null) {
                        headerValue = value
                    } else {
                        canUseHeaderValue = false
                    }
                } else if (name.equals("Pragma", ignoreCase = true)) {
                    canUseHeaderValue = false
                } else {
                    continue
                }

                var pos = 0
                while (pos < value.length) {
                    var tokenEnd = pos
                    // Reads the directive name up to the next '=', ',' or ';', or the end of the
                    // value.
                    while (tokenEnd < value.length && !"=,;".contains(value[tokenEnd])) {
                        tokenEnd++
                    }
                    val directive = value.substring(pos, tokenEnd).trim()
                    val parameter: String?
                    if (tokenEnd != value.length && value[tokenEnd] != ',' && value[tokenEnd] != ';') {
                        // Skip '=' and any whitespace before the parameter
                        tokenEnd++
                        while (tokenEnd < value.length && (value[tokenEnd] == ' ' || value[tokenEnd] == '\t')) {
                            tokenEnd++
                        }
                        // A quoted parameter runs to the next '"' and pos moves past it; e.g.
                        // max-age="60" yields the parameter 60.
                        if (tokenEnd < value.length && value[tokenEnd] == '"') {
                            tokenEnd++
                            val closingQuote = value.indexOf('"', tokenEnd)
                            parameter = value.substring(tokenEnd, closingQuote)
                            pos = closingQuote + 1
                        } else {
                            // An unquoted parameter stops at the next ',' or ';' and leaves pos on
                            // it; the outer loop then reads an empty directive there, which
                            // matches nothing and steps past the separator.
                            pos = tokenEnd
                            while (pos < value.length && !",;".contains(value[pos])) {
                                pos++
                            }
                            parameter = value.substring(tokenEnd, pos).trim()
                        }
                    } else {
                        // With no parameter, steps over the separator, or past the end, and
                        // continues after it.
                        tokenEnd++
                        pos = tokenEnd
                        parameter = null
                    }

                    // Names match case-insensitively, later occurrences overwrite earlier ones,
                    // and unknown directives are ignored.
                    if ("no-cache".equals(directive, ignoreCase = true)) {
                        noCache = true
                    } else if ("no-store".equals(directive, ignoreCase = true)) {
                        noStore = true
                    } else if ("max-age".equals(directive, ignoreCase = true)) {
                        // -1 is both the default passed to HttpUtils.toNonNegativeInt and the
                        // initial value that stands for the directive not appearing.
                        maxAgeSeconds = HttpUtils.toNonNegativeInt(-1, parameter)
                    } else if ("s-maxage".equals(directive, ignoreCase = true)) {
                        sMaxAgeSeconds = HttpUtils.toNonNegativeInt(-1, parameter)
                    } else if ("private".equals(directive, ignoreCase = true)) {
                        isPrivate = true
                    } else if ("public".equals(directive, ignoreCase = true)) {
                        isPublic = true
                    } else if ("must-revalidate".equals(directive, ignoreCase = true)) {
                        mustRevalidate = true
                    } else if ("max-stale".equals(directive, ignoreCase = true)) {
                        // max-stale alone gets Int.MAX_VALUE as its default rather than -1, so it
                        // differs from the other numeric directives when its parameter is absent.
                        maxStaleSeconds = HttpUtils.toNonNegativeInt(Int.MAX_VALUE, parameter)
                    } else if ("min-fresh".equals(directive, ignoreCase = true)) {
                        minFreshSeconds = HttpUtils.toNonNegativeInt(-1, parameter)
                    } else if ("only-if-cached".equals(directive, ignoreCase = true)) {
                        onlyIfCached = true
                    } else if ("no-transform".equals(directive, ignoreCase = true)) {
                        noTransform = true
                    } else if ("immutable".equals(directive, ignoreCase = true)) {
                        immutable = true
                    }
                }
            }

            val rawValue = if (!canUseHeaderValue) null else headerValue
            return okhttp3.c_2(
                noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate,
                maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, rawValue
            )
        }

        /** Returns the text that stands in for a line break, image or inline frame tag, or null. */
        @JvmStatic
        fun replacementText(element: HtmlElement): String? {
            // The cast throws ClassCastException for anything other than an HtmlTag, and tag names
            // are compared case-sensitively.
            val tagName = (element as HtmlTag).name
            val text: String?
            if ("br" == tagName) {
                text = "\n"
            } else if ("img" == tagName) {
                // An img with a missing or empty alt yields U+FFFC, the object replacement
                // character; otherwise its alt text is used.
                val alt = element.attributes()["alt"] as String?
                text = if (alt == null || alt.length == 0) "\ufffc" else alt
            } else if ("iframe" == tagName) {
                // An iframe becomes a single no-break space, and every other tag gives null.
                text = "\u00a0"
            } else {
                text = null
            }
            return text
        }

        @JvmStatic
        fun secondaryName(javaName: String): String {
            var name = javaName
            // Swaps only the four-character prefix, so TLS_RSA_WITH_AES_128_CBC_SHA becomes
            // SSL_RSA_WITH_AES_128_CBC_SHA and the reverse; other names come back unchanged.
            if (name.startsWith("TLS_")) {
                name = "SSL_" + name.substring(4)
            } else if (name.startsWith("SSL_")) {
                name = "TLS_" + name.substring(4)
            }
            return name
        }
    }

    override fun put(bitmap: Bitmap) {
        // Bitmaps are recycled at once rather than kept, so a bitmap must not be used after it is
        // put.
        bitmap.recycle()
    }

    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // Always allocates a new bitmap, since put keeps nothing to reuse.
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Adds no bytes to the digest, so this value has no effect on the key.
     */
    override fun update(keyBytes: ByteArray, value: Any, messageDigest: MessageDigest) {}

    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Nothing is held, so trimming and clearing have no work to do.
     */
    override fun trimMemory(level: Int) {}

    override fun clearMemory() {}

    /**
     * The lock is this instance's monitor, so it orders only calls made on the same AppUtils
     * object.
     */
    @Synchronized
    fun forJavaName(javaName: String): okhttp3.j_2 {
        val instances = okhttp3.j_2.d
        var cipherSuite = instances[javaName] as okhttp3.j_2?
        if (cipherSuite == null) {
            // On a miss, an entry stored under the swapped prefix is reused; e.g. asking for SSL_X
            // finds an entry saved as TLS_X.
            cipherSuite = instances[secondaryName(javaName)] as okhttp3.j_2?
            if (cipherSuite == null) {
                // A name unknown in both spellings gets a new instance.
                cipherSuite = okhttp3.j_2(javaName)
            }
            // The found or new instance is stored under the requested name, so the next call with
            // that name hits the map directly.
            instances[javaName] = cipherSuite
        }
        return cipherSuite
    }
}
