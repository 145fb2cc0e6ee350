package app.cast.state

import app.util.AddressUtil
import com.google.gson.Gson
import com.pellavik.screen.lite.model.cfg.MainCfgEntity
import com.pellavik.screen.lite.model.cfg.PdCommonCfg
import com.qaqa.utils.PrefsUtils

object ConfigFilters {
    var enabled = false

    @Volatile
    var ready = false
    @JvmField
    var config: MainCfgEntity? = null

    /** Set while a load runs, so that a second one is not started. */
    @Volatile
    var loading = false
    val loaded get() = ready

    fun getConfig() = config

    fun isAdConfigEnabled() = enabled && ready

    /** Loads the ad config that the remote config left in the maker's preferences. */
    fun initialize() {
        try {
            val json = PrefsUtils.prefs.getString(AddressUtil.decodeText(""), null)
            // An absent or empty string leaves config null, so ads count as disabled. A parse
            // failure keeps the previous config but clears enabled.
            config = if (json.isNullOrEmpty()) null else Gson().fromJson(json, MainCfgEntity::class.java)
            enabled = config != null
            ready = true
        } catch (e: Exception) {
            enabled = false
        } finally {
            // This is cleared even on failure, so a later call can start a new load.
            loading = false
        }
    }

    fun passesVersionFilter(cfg: PdCommonCfg): Boolean {
        val minVer = cfg.minVersion
        val maxVer = cfg.maxVersion
        // Version 7 must lie within the entry's [minVersion, maxVersion] range
        if (7 < minVer || 7 > maxVer) return false

        // With no config, no filter map, or no entry for this key, the entry passes.
        val mainConfig = config ?: return true
        val filters = mainConfig.verFilters ?: return true
        val verFilter = filters[cfg.verFilter] ?: return true
        return verFilter.checkVersion()
    }

    fun passesCountryFilter(cfg: PdCommonCfg): Boolean {
        val mainConfig = config ?: return true
        val filters = mainConfig.ctryFilters ?: return true
        val ctryFilter = filters[cfg.ctryFilter] ?: return true
        return ctryFilter.checkCtry()
    }

    interface BoolListener {
        fun onChanged(value: Boolean)
    }
}
