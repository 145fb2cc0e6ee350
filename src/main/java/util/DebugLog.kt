package util

import android.util.Log
import app.util.DebugFlags

/** Logs a debug line when debugging is on (DebugFlags.debugEnabled). */
fun debugD(tag: String = "PandaLogTag", msg: String) {
    // The caller builds msg even when logging is off.
    if (DebugFlags.debugEnabled) Log.d(tag, msg)
}
