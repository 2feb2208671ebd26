/*
 * Groups small stateless static helpers, each combining one or two simple steps. Some hash a
 * primitive and fold it with an offset and a multiplier. Others null-check two named parameters
 * before returning a length or an iterator, or apply a function to one indexed element of a string
 * or unsigned array. The rest append text to a builder and return its contents, put a new empty
 * list into a map, or load coroutine service providers through ServiceLoader with this class's
 * class loader.
 */
package androidx.window.embedding

import com.umeng.commonsdk.debug.UMLogUtils
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Intrinsics
import okio.Path

abstract class d_2 {
    companion object {
        @JvmStatic
        fun a(value: Int, offset: Int, multiplier: Int): Int {
            // Int.hashCode() is the value itself, so value 3, offset 1 and multiplier 31 give (3 +
            // 1) * 31 = 124; large products wrap like any Int multiplication.
            return (value.hashCode() + offset) * multiplier
        }

        @JvmStatic
        fun b(value: Long, offset: Int, multiplier: Int): Int {
            // Long.hashCode() XORs the high and low 32 bits, so 5L hashes to 5 and distinct longs
            // can give the same result.
            return (value.hashCode() + offset) * multiplier
        }

        @JvmStatic
        fun c(sequence: CharSequence?, sequenceName: String, function: Function1<*, *>?, functionName: String): Int {
            // Each argument is checked under the name given for it, so a null sequence fails with
            // an exception naming sequenceName before function is checked; function itself is
            // never called.
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return sequence!!.length
        }

        @JvmStatic
        @JvmName("d")
        fun d(value: UInt?, offset: Int): UInt {
            // offset is reinterpreted as unsigned, so -1 becomes 4294967295u and the wrapping sum
            // acts as value - 1.
            return value!! + offset.toUInt()
        }

        @JvmStatic
        fun e(range: IntRange, offset: Int): Int {
            // Adds offset to the range's last element, so 0..9 with offset 1 gives 10; an empty
            // range is not treated specially.
            return range.endInclusive + offset
        }

        @JvmStatic
        fun f(value: Boolean, offset: Int, multiplier: Int): Int {
            return (value.hashCode() + offset) * multiplier
        }

        @JvmStatic
        fun g(sequence: CharSequence, index: Int, function: (Char) -> Any?): Any? {
            // An index outside the sequence throws before function runs.
            return function(sequence[index])
        }

        @JvmStatic
        @JvmName("h")
        fun h(array: UByteArray, index: Int, function: (UByte) -> Any?): Any? {
            // Same pattern as g and as i, j and k below: the element is read first, so an
            // out-of-range index throws and function is not called.
            return function(array[index])
        }

        @JvmStatic
        @JvmName("i")
        fun i(array: UIntArray, index: Int, function: (UInt) -> Any?): Any? {
            return function(array[index])
        }

        @JvmStatic
        @JvmName("j")
        fun j(array: ULongArray, index: Int, function: (ULong) -> Any?): Any? {
            return function(array[index])
        }

        @JvmStatic
        @JvmName("k")
        fun k(array: UShortArray, index: Int, function: (UShort) -> Any?): Any? {
            return function(array[index])
        }

        @JvmStatic
        fun l(exception: Exception, builder: StringBuilder): String {
            // A null message is appended as the text "null".
            builder.append(exception.message)
            return builder.toString()
        }

        @JvmStatic
        fun m(url: String, builder: StringBuilder): String {
            // The builder is changed in place as well as returned as a string, so the caller sees
            // the appended text in both.
            builder.append(UMLogUtils.makeUrl(url))
            return builder.toString()
        }

        @JvmStatic
        fun n(prefix: String, path: Path?): String {
            // A null path is appended as the text "null".
            return StringBuilder(prefix).append(path).toString()
        }

        @JvmStatic
        fun o(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            // Any list already stored under key is replaced, and the returned list is the one now
            // in the map, so later additions to it are visible through the map.
            map[key] = list
            return list
        }

        @JvmStatic
        fun p(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            // Same as o but for any mutable map.
            val list = ArrayList<Any?>()
            map[key] = list
            return list
        }

        @JvmStatic
        fun q(): Iterator<kotlinx.coroutines.CoroutineExceptionHandler> {
            try {
                // Providers are found with this class's class loader, not the thread's context
                // loader; the iterator creates providers lazily, so a broken provider can fail
                // during iteration rather than here.
                return ServiceLoader.load(kotlinx.coroutines.CoroutineExceptionHandler::class.java, d_2::class.java.classLoader).iterator()
            } catch (e: Throwable) {
                // Any failure while creating the loader is rethrown as ServiceConfigurationError
                // with the original as its cause.
                throw ServiceConfigurationError(e.message, e)
            }
        }

        @JvmStatic
        fun r(iterable: Iterable<*>?, iterableName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
            Intrinsics.checkNotNullParameter(iterable, iterableName)
            Intrinsics.checkNotNullParameter(function, functionName)
            // Same checks as c, then returns a fresh iterator over the iterable; function is never
            // called.
            return iterable!!.iterator()
        }

        @JvmStatic
        fun s(sequence: Sequence<*>?, sequenceName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            // Same checks as c, then returns the sequence's iterator.
            return sequence!!.iterator()
        }

        @JvmStatic
        fun t(value: Any?) {
            // Returns normally only for null and throws ClassCastException for any other value.
            if (value != null) {
                throw ClassCastException()
            }
        }

        @JvmStatic
        fun u(element: CoroutineContext.Element?) {
            // Same as t for a coroutine context element.
            if (element != null) {
                throw ClassCastException()
            }
        }

        @JvmStatic
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        fun v(): Iterator<kotlinx.coroutines.internal.MainDispatcherFactory> {
            try {
                // Same lookup as q, but for MainDispatcherFactory providers.
                return ServiceLoader.load(kotlinx.coroutines.internal.MainDispatcherFactory::class.java, d_2::class.java.classLoader).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
        }
    }
}
