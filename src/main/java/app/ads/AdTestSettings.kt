package app.ads

import com.tencent.mmkv.MMKV

/** The mediation test-mode switch (debug panel of the main screen). */
object AdTestSettings {
    /**
     * Read from the default MMKV store, and off until the key is written.
     */
    fun isTestEnabled() = MMKV.defaultMMKV().decodeBool("mt_ad_test_enable", false)
}
