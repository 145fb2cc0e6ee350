/*
 * Static helpers on a companion object: analytics logging, merging of Device route data,
 * MaterialDialog button and text helpers, Cursor column lookup, small string and map utilities,
 * and thread or handler posting. Every log* helper builds a Bundle whose keys come from decodeText
 * and hands it to logEvent, which forwards it to the shared `analytics` listener. Route merging
 * runs from mergeRoute into updateRoute, which writes changed fields from the incoming Route into
 * the cached one and reports whether anything changed. The class itself also acts as a Gson
 * ObjectConstructor.
 */
package app.util

import android.database.Cursor
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.analytics.AnalyticsEventListener
import app.connection.Logger
import app.message.MessageExtras
import app.routing.Device
import app.routing.ExInfoDetail
import app.routing.ExtendedInfo
import app.routing.Route
import app.core.AppContext
import common.ObjectUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import com.afollestad.materialdialogs.utils.MDUtil
import com.google.gson.internal.ObjectConstructor
import com.qaqa.utils.PendingValue
import com.qaqa.utils.PrefsUtils
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.experimental.xor

/**
 * As a Gson ObjectConstructor, each construct() call returns a new empty LinkedHashSet, so
 * elements keep insertion order.
 */
public open class AddressUtil() : ObjectConstructor<Any> {

    /**
     * The Int argument is ignored and construction delegates to the no-arg constructor.
     */
    public constructor(i: Int) : this()

    override fun construct(): Any = LinkedHashSet<Any>()

    public companion object {

        // Receives every event sent through logEvent; while it is null, all log* calls drop their
        // events silently.
        @JvmField
        public var analytics: AnalyticsEventListener? = null

        @JvmField
        public var instance: AddressUtil? = null

        @JvmField
        public var actionCounter: Int = 0

        // A supplied transform takes precedence even for a null element. Without one, null becomes
        // the text "null", CharSequence and Char are appended directly, and everything else goes
        // through toString().
        @JvmStatic
        public fun appendTo(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
            when {
                transform != null -> builder.append(transform.invoke(element))
                element == null -> builder.append("null")
                element is CharSequence -> builder.append(element)
                element is Char -> builder.append(element)
                else -> builder.append(element.toString())
            }
        }

        // Compares only the page and page-size extras, and a missing key reads as -1. A null
        // bundle therefore equals a bundle holding neither key. For example, null against a bundle
        // with PAGE=0 gives false, because 0 is not -1.
        @JvmStatic
        public fun areBrowsePagesEqual(bundle1: Bundle?, bundle2: Bundle?) = when {
            bundle1 === bundle2 -> true
            // The identity check above has already handled the case where both are null, so
            // bundle2 is non-null here.
            bundle1 === null -> bundle2!!.getInt("android.media.browse.extra.PAGE", -1) == -1 && bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
            bundle2 === null -> bundle1.getInt("android.media.browse.extra.PAGE", -1) == -1 && bundle1.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
            else -> bundle1.getInt("android.media.browse.extra.PAGE", -1) == bundle2.getInt("android.media.browse.extra.PAGE", -1) && bundle1.getInt("android.media.browse.extra.PAGE_SIZE", -1) == bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1)
        }

        // The radix is fixed at 10, which lies inside 2..36, so this check never throws.
        @JvmStatic
        public fun checkRadix() {
            val radix = 10
            if (!(radix in 2..36)) {
                throw IllegalArgumentException("radix ${radix} was not in valid range ${2..36}")
            }
        }

        // `which` is 1-based: which=1 reads array index 0. A dialog without a buttons layout gives
        // null and ends in IllegalStateException.
        @JvmStatic
        public fun getActionButton(receiver: MaterialDialog, which: Int): DialogActionButton =
                let { _ ->
                    val buttonsLayout: DialogActionButtonLayout? = receiver.view.buttonsLayout
                    val buttons: Array<DialogActionButton>? = buttonsLayout?.actionButtons
                    buttons?.get(which - 1)
                }
                    ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")

        // Tries the exact name, then the backtick-quoted name. On API 25 and below only, it then
        // falls back to a suffix match such as "t.id" or "`t.id`" for name "id". If nothing
        // matches, it throws IllegalArgumentException.
        @JvmStatic
        public fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
            var index = c.getColumnIndex(name)
            if (index < 0) {
                index = c.getColumnIndex("`$name`")
            }
            if (index < 0) {
                index = -1
                // Fall back to a column whose name ends with ".name" or ".name`".
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && name.isNotEmpty()) {
                    val names = c.columnNames
                    val suffix = ".$name"
                    val escapedSuffix = ".$name`"
                    for ((i, columnName) in names.withIndex()) {
                        // The length rule requires at least one character before the dot. For name
                        // "id", column "t.id" (length 4 ≥ 4) matches, but ".id" (length 3) does
                        // not. The first matching column wins.
                        if (columnName.length >= name.length + 2 &&
                            (columnName.endsWith(suffix) || columnName[0] == '`' && columnName.endsWith(escapedSuffix))
                        ) {
                            index = i
                            break
                        }
                    }
                }
            }
            if (index >= 0) return index
            // The column list is only for the error message. If collecting it fails, "unknown" is
            // used, so the missing-column error is still thrown.
            val availableColumns: String = try {
                val columnNames = c.columnNames
                columnNames.joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }

            throw IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + availableColumns)
        }

        // The receiver only supplies the Context. viewGroup provides layout params but the view is
        // not attached, so the caller must add it.
        @JvmStatic
        public fun inflateLayout(receiver: ViewGroup, i: Int, viewGroup: ViewGroup?): View {

            return let { _ ->
                val layoutInflater = LayoutInflater.from(receiver.context)
                layoutInflater.inflate(i, viewGroup, false)
            }
        }

        // A value of 1 is View.LAYOUT_DIRECTION_RTL, and any other direction counts as
        // left-to-right.
        @JvmStatic
        public fun isRtl(receiver: View): Boolean =
            receiver.resources.configuration.layoutDirection == 1

        // A visibility of 0 is View.VISIBLE, so INVISIBLE and GONE both count as hidden. A Button
        // also needs text that is not blank after trimming.
        @JvmStatic
        public fun isVisible(receiver: View): Boolean =
                when (receiver) {
                    is Button ->
                        receiver.visibility == 0 && !receiver.text.trim().isBlank()
                    else ->
                        receiver.visibility == 0
                }

        // Builds one Bundle from the arguments, PendingValue.pendingText and the ADB-enabled
        // setting, then logs it under a decoded event name.
        @JvmStatic
        public fun logDeviceInfo(version: Int, friendlyName: String, useless1: String, useless2: String): Unit =
                let { _ ->
                    val bundle = Bundle().apply {

                        putString(decodeText(""), friendlyName)
                        putInt(decodeText(""), version)
                        putString(decodeText(""), useless1)
                        putString(decodeText(""), PendingValue.pendingText)

                        // Reads the ADB setting through the app-wide Context. The default of 0
                        // means an unset value counts as disabled, and any positive value as
                        // enabled.
                        val adb_enabled = Settings.Secure.getInt(
                                AppContext.get().contentResolver,
                                Settings.Global.ADB_ENABLED, 0
                        ) > 0
                        putBoolean(decodeText(""), adb_enabled)
                        putString(decodeText(""), useless2)
                    }

                    logEvent(bundle, decodeText(""))
                }

        // Bundles the description, the second string and the integer code, then logs them under a
        // decoded event name.
        @JvmStatic
        public fun logErrorEvent(i: Int, description: String, useless1: String): Unit =
                let { _ ->
                    val bundle = Bundle().apply {

                        putString(decodeText(""), description)
                        putString(decodeText(""), useless1)
                        putInt(decodeText(""), i)
                    }

                    logEvent(bundle, decodeText(""))
                }

        @JvmStatic
        public fun logEvent(bundle: Bundle, key: String) {
            // Reading the field once into a local means the null check and the onEvent call use
            // the same listener.
            val t = analytics
            t?.onEvent(key, bundle)
        }

        // Only exception.message is recorded, and it may be null; the exception type and stack
        // trace are not included.
        @JvmStatic
        public fun logException(useless1: String?, exception: Throwable): Unit =
                let { _ ->
                    val bundle = Bundle().apply {
                        putString(decodeText(""), useless1)
                        putString(decodeText(""), exception.message)
                    }
                    logEvent(bundle, decodeText(""))
                }

        // Logs a single-entry bundle holding the screen name, which may be null.
        @JvmStatic
        public fun logScreen(screenName: String?) {
            let { _ ->
                val bundle = Bundle().apply {
                    putString(decodeText(""), screenName)
                }

                logEvent(bundle, decodeText(""))
            }
        }

        // Logs only while the preference flag reads true; an absent flag also reads true.
        // PrefsUtils.resetFlag is called on a decoded key before the event is sent.
        @JvmStatic
        public fun logSessionOnce(activitySource: String) {

            let { _ ->
                val prefs = PrefsUtils.prefs

                val s = decodeText("")
                val defValue: Boolean = true

                val flag = prefs.getBoolean(s, defValue)
                // `let` is inline, so this return leaves logSessionOnce itself and nothing is
                // logged.
                if (!flag) return

                PrefsUtils.resetFlag(decodeText(""))
                val bundle = Bundle().apply {
                    putString(decodeText(""), activitySource)
                }

                logEvent(bundle, decodeText(""))
            }
        }

        // Sends the event name with an empty Bundle.
        @JvmStatic
        public fun logSimpleEvent(s: String) {
            logEvent(Bundle(), s)
        }

        // Returns true when the cached device changed. If the cached device has no route map, or
        // lacks the key, a new Route built from the incoming one is stored if one exists. If the
        // key is already present, the fields are merged through updateRoute.
        @JvmStatic
        public fun mergeRoute(cached: Device, incoming: Device, key: String): Boolean {

            when {
                cached.routes === null -> {
                    if (incoming.routes[key] != null) {
                        val route = incoming.routes[key]!!
                        val r = Route(route)
                        cached.putRoute(r, key)
                        return true
                    } else {
                        return false
                    }
                }
                cached.routes!!.containsKey(key) -> {
                    val cachedRoute = cached.routes!![key]
                    // The incoming route may be null here, in which case updateRoute logs a
                    // warning and returns false.
                    val incomingRoute = incoming.routes!![key]
                    return updateRoute(cachedRoute, incomingRoute)
                }
                else -> {
                    if (incoming.routes[key] != null) {
                        val route2 = incoming.routes!![key]!!
                        val r = Route(route2)
                        cached.putRoute(r, key)
                        return true
                    } else {
                        return false
                    }
                }

            }
        }

        // Keeps only the first entry in iteration order, which is insertion order for a
        // LinkedHashMap. An empty map throws NoSuchElementException, and the result is immutable.
        @JvmStatic
        public fun toSingletonMap(map: LinkedHashMap<*, *>): Map<*, *> {

            return let { _ ->
                val entry = map.entries.iterator().next()

                Collections.singletonMap(entry.key, entry.value)
            }
        }

        // Non-Result objects and successful Results pass through; only a failed Result rethrows
        // its stored exception.
        @JvmStatic
        public fun rethrowIfFailure(obj: Any?) {
            val cr = obj
            if (cr is Result<*>) cr.exceptionOrNull()?.let { throw it }
        }

        // Computes a hash-map capacity that holds i entries at load factor 0.75. For example, 2
        // gives 3, and 12 gives (int)(16 + 1) = 17. Values of 2^30 or more give Int.MAX_VALUE, and
        // negative inputs are returned unchanged.
        @JvmStatic
        public fun nextCapacity(i: Int): Int =
                if (i >= 0)
                    if (i < 3)
                        i + 1
                    else if (i < 1_073_741_824)
                        (i / .75f + 1.0f).toInt()
                    else
                        Int.MAX_VALUE
                else
                    i

        @JvmStatic
        public fun setActionButtonEnabled(receiver: MaterialDialog, enabled: Boolean) {
            // which = 1 targets the first action button, array index 0.
            getActionButton(receiver, which = 1).isEnabled = enabled
        }

        // The text comes from textOverride when present, otherwise from MDUtil.resolveString. With
        // mask 4, for example, the override is dropped even if supplied, and the text is resolved
        // instead. Mask bits other than 2, 4, 8 and 0x20 are not read, so textView and the
        // typeface are always used as given.
        @JvmStatic
        public fun setTextOrHide(receiver: MaterialDialog, textView: TextView, txtColor: Int?, textOverride: CharSequence?, minGracePeriod: Int, done: Typeface?, len: Int?, mask: Int): Unit =
                let { _ ->

                    // Each set bit of mask replaces the matching argument with its default.
                    val resolvedTxtColor: Int? = if ((mask and 2) != 0) null else txtColor
                    val resolvedOverride: CharSequence? = if ((mask and 4) != 0) null else textOverride
                    val resolvedGracePeriod: Int = if ((mask and 8) != 0) 0 else minGracePeriod
                    val resolvedLen: Int? = if ((mask and 0x20) != 0) null else len

                    val text: CharSequence? = if (!(resolvedOverride === null)) resolvedOverride else MDUtil.resolveString(receiver, resolvedTxtColor, resolvedGracePeriod, false)

                    when {
                        (text != null) -> {
                            // The parent must be a View or the cast throws. The parent is made
                            // visible too, so the text shows inside it.
                            val parent = (textView.parent as View)
                            parent.visibility = View.VISIBLE
                            textView.visibility = View.VISIBLE
                            textView.text = text
                            if (!(done === null))
                                textView.setTypeface(done)

                            // The resolved len value, possibly null, is what gets passed to
                            // MDUtil.maybeSetTextColor here.
                            with(MDUtil) { textView.maybeSetTextColor(receiver.windowContext, resolvedLen, null) }
                        }
                        else -> {
                            // Only the TextView is hidden; the parent's visibility is left
                            // unchanged.
                            textView.visibility = View.GONE
                        }
                    }
                }

        // first must be the same length as second or one character longer, so "ace" and "bd" give
        // "abcde". Any other length difference throws.
        @JvmStatic
        public fun interleave(first: String, second: String): String {
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val builder = StringBuilder(first.length + second.length)
            for (index in 0 until first.length) {
                builder.append(first[index])
                if (second.length > index) {
                    builder.append(second[index])
                }
            }

            return builder.toString()
        }

        // The message carries a MessageExtras in obj, with its other fields left at their
        // defaults. When handler is null, nothing is sent.
        @JvmStatic
        public fun sendMessageWithBytes(handler: Handler?, timeInMs: Long, bArr: ByteArray) {
            val obtain: Message = Message.obtain()
            obtain.obj = MessageExtras(timeInMs, bArr)
            handler?.sendMessage(obtain)
        }

        // A null type removes the device-type property when exInfo exists. Otherwise, each missing
        // level (exInfo, detail, properties) is created before the type is stored under that
        // property key.
        @JvmStatic
        public fun setDeviceType(f: Device, deviceType: String?) {

            if (deviceType === null) {
                if (f.exInfo !== null) {
                    f.exInfo.detail?.properties?.remove("dev.amazon.device.type")
                    return
                } else {
                    return
                }
            }


            when {

                f.exInfo === null -> {
                    val deviceExtras = ExtendedInfo()
                    // Guards against a new ExtendedInfo that has no detail yet, so the properties
                    // access below has an object to use.
                    if (deviceExtras.detail === null) {
                        deviceExtras.detail = ExInfoDetail()
                    }
                    f.exInfo = deviceExtras
                    val exInfoDetail = f.exInfo.detail
                    if (exInfoDetail.properties === null) {
                        exInfoDetail.properties = HashMap()
                        (f.exInfo.detail.properties).put("dev.amazon.device.type", deviceType)
                        return
                    } else {
                        (f.exInfo.detail.properties).put("dev.amazon.device.type", deviceType)
                        return
                    }
                }
                else -> {
                    if (f.exInfo.detail === null) {
                        f.exInfo.detail = ExInfoDetail()
                        val exInfoDetail = f.exInfo.detail
                        if (exInfoDetail.properties === null) {
                            exInfoDetail!!.properties = HashMap()
                            (f.exInfo.detail.properties).put("dev.amazon.device.type", deviceType)
                            return
                        } else {
                            (f.exInfo.detail.properties).put("dev.amazon.device.type", deviceType)
                            return
                        }
                    } else {
                        val exInfoDetail = f.exInfo.detail
                        if (exInfoDetail.properties === null) {
                            exInfoDetail.properties = HashMap()
                            (f.exInfo.detail.properties).put("dev.amazon.device.type", deviceType)
                            return
                        } else {
                            (f.exInfo.detail.properties).put("dev.amazon.device.type", deviceType)
                            return
                        }
                    }
                }
            }

        }

        @JvmStatic
        public fun singletonMapOf(key: Pair<*, *>): Map<*, *> =
                let { _ -> Collections.singletonMap(key.first, key.second) }

        @JvmStatic
        public fun startThread(runnable: Runnable): Thread {
            return let { _ ->
                val thread: Thread = Thread(runnable)
                thread.start()
                thread
            }
        }

        // Base64-decodes the input (NO_WRAP), XORs every byte with each byte of the key array in
        // turn, and reads the result as UTF-8. The one-element outer set makes that XOR pass run
        // exactly once. Invalid Base64 makes Base64.decode throw.
        @JvmStatic
        public fun decodeText(encoded: String): String =
                setOf(0)
                        .fold(Base64.decode(encoded, Base64.NO_WRAP), { src, key ->
                            "".toByteArray()
                                    .fold(src, { result, keyByte -> result.map { srcByte -> srcByte xor keyByte }.toByteArray() })
                        })
                        .toString(charset("utf-8"))

        // Even when called on the main thread, the zero delay queues the runnable for a later pass
        // of the main Looper rather than running it inline.
        @JvmStatic
        public fun postToMainThread(runnable: Runnable) {
            let { _ ->
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(runnable, 0L)
            }
        }

        @JvmStatic
        public fun toFailure(exception: Throwable): Result<Nothing> =
                Result.failure(exception)

        // Changes `existing` in place. If either route is null, it logs a warning and returns
        // false.
        @JvmStatic
        public fun updateRoute(existing: Route?, i: Route?): Boolean {

            if (i == null || existing == null) {
                Logger.warning("WPDeviceUtil", "Routes are not complete.", null)
                return false
            }

            var modified = false


            when {
                // IP and hardware addresses are only overwritten by non-null values that differ,
                // so a null incoming value keeps the cached one.
                i.ipv4 != null && !(i.ipv4 == existing.ipv4) -> {
                    existing.ipv4 = i.ipv4
                    modified = true
                }
            }

            when {
                i.ipv6 != null && !(i.ipv6.equals(existing.ipv6)) -> {
                    existing.ipv6 = i.ipv6
                    modified = true
                }
            }
            when {
                i.hardwareAddr != null && !(i.hardwareAddr == existing.hardwareAddr) -> {
                    existing.hardwareAddr = i.hardwareAddr
                    modified = true
                }
            }
            when {
                // Ports have no null guard: any difference is copied, whatever the incoming value.
                i.unsecurePort != existing.unsecurePort -> {
                    existing.setUnsecurePort(i.unsecurePort)
                    modified = true
                }
            }
            when {
                i.securePort != existing.securePort -> {
                    existing.setSecurePort(i.securePort)
                    modified = true
                }
            }
            // A URI is only taken when ObjectUtil.isEmpty reports it non-empty and it differs from
            // the cached one.
            val isEmptyPath: Boolean = ObjectUtil.isEmpty(i.uri)

            if (!isEmptyPath && (i.uri != existing.uri)) {
                existing.uri = i.uri
                modified = true
            }

            return modified
        }

    }
}
