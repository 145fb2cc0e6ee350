/*
 * Bundles tagged log helpers, a global debug flag and three factory roles in one singleton. As an
 * slf4j logger factory it returns only the no-op logger. As a Gson object constructor it returns a
 * new empty TreeSet. As a Firebase component factory it builds the analytics connector from the
 * container's app, context and event subscriber. The top-level MaterialDialog extensions attach a
 * custom view and look up a theme color.
 */
package app.util

import android.content.Context
import android.util.Log
import android.widget.LinearLayout

import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.utils.MDUtil
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.events.Subscriber
import com.google.gson.internal.ObjectConstructor

import java.util.TreeSet

import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import org.slf4j.helpers.NOPLogger

object DebugFlags : ComponentFactory<Any>, ILoggerFactory, ObjectConstructor<Any> {
    @JvmField
    var debugEnabled: Boolean = false
    var sharedMap: HashMap<Any?, Any?>? = null
    private val logTag = "LGCAST (capture))"

    override fun getLogger(s: String): Logger {
        return NOPLogger.NOP_LOGGER
    }

    @JvmStatic
    fun logDebug(format: String, vararg args: Any?) {
        // The message is formatted eagerly, even when verbose or debug output is filtered out; a
        // missing argument throws.
        Log.d(logTag, String.format(format, *args))
    }

    @JvmStatic
    fun logException(e: Exception) {
        // Index 1 of a fresh stack trace is the caller of this method
        val stack = Exception().stackTrace
        // Only the message and the caller's file and line are logged, not the exception's own
        // stack; a null message prints as "null".
        Log.e(logTag, "Exception: " + e.message + " (" + stack[1].fileName + ":" + stack[1].lineNumber + ")")
    }

    @JvmStatic
    fun logVerbose(format: String, vararg args: Any?) {
        Log.v(logTag, String.format(format, *args))
    }

    @JvmStatic
    fun logError(format: String, vararg args: Any?) {
        Log.e(logTag, String.format(format, *args))
    }

    override fun construct(): Any {
        // The new set orders its elements naturally, so every element must be Comparable.
        return TreeSet<Any>()
    }

    override fun create(container: ComponentContainer): Any {
        return AnalyticsConnectorImpl.getInstance(
            container.get(FirebaseApp::class.java),
            container.get(Context::class.java),
            container.get(Subscriber::class.java)
        )
    }
}

fun MaterialDialog.customView(@LayoutRes layoutRes: Int? = null, view: LinearLayout? = null) {
    // Checks that a view or a layout resource was supplied before anything is added.
    MDUtil.assertOneSet("customView", view, layoutRes)
    config["md.custom_view_no_vertical_padding"] = false
    this.view.contentLayout.addCustomView(
        layoutRes,
        view,
        false,
        false,
        false
    )
}

fun MaterialDialog.resolveColor(
    @AttrRes attrRes: Int? = null,
    colorCallback: (() -> Int)? = null
): Int {
    // The colour is resolved against the dialog's window context rather than an application
    // context.
    return MDUtil.resolveColor(windowContext, null, attrRes, colorCallback)
}
