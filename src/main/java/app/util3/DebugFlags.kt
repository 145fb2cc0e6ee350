package app.util3

import android.util.Log
import android.widget.LinearLayout

import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import java.util.TreeSet

import l8.e_2
import l8.w_2

import p2.d_2

import x9.o_2

object DebugFlags : e_2<Any>, pe.a_2, o_2<Any> {
    /**
     * PdApplication.onCreate sets this from DebugCheck on every launch.
     */
    var debugEnabled: Boolean = false
    var sharedMap: HashMap<Any?, Any?>? = null
    private val logTag = "LGCAST (capture))"

    override fun b(s: String): pe.b_2 {
        return re.b_2.n
    }

    /**
     * String.format uses the default locale and throws if the format needs more arguments than
     * given.
     */
    fun logDebug(format: String, vararg args: Any?) {
        Log.d(logTag, String.format(format, *args))
    }

    /**
     * Logs only the message of e with the caller's file and line, not e's own stack trace.
     */
    fun logException(e: Exception) {
        // Index 1 of a fresh stack trace is the caller of this method
        val stack = Exception().stackTrace
        Log.e(logTag, "Exception: " + e.message + " (" + stack[1].fileName + ":" + stack[1].lineNumber + ")")
    }

    fun logVerbose(format: String, vararg args: Any?) {
        Log.v(logTag, String.format(format, *args))
    }

    fun logError(format: String, vararg args: Any?) {
        Log.e(logTag, String.format(format, *args))
    }

    /**
     * Returns a new empty TreeSet each call; its elements must be mutually comparable.
     */
    override fun construct(): Any {
        return TreeSet<Any>()
    }

    override fun a(container: w_2): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }
}

fun p2.e_2.customView(@LayoutRes layoutRes: Int? = null, view: LinearLayout? = null) {
    a2.b_2.b("customView", view, layoutRes)
    n["md.custom_view_no_vertical_padding"] = false
    x.getContentLayout().b(
        layoutRes,
        view,
        false,
        false,
        false
    )
}

fun p2.e_2.resolveColor(
    @AttrRes attrRes: Int? = null,
    colorCallback: d_2? = null
): Int {
    return a2.b_2.e(D, null, attrRes, colorCallback)
}
