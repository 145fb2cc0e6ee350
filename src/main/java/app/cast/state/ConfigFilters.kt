package app.cast.state

import com.pellavik.screen.lite.model.cfg.MainCfgEntity
import com.pellavik.screen.lite.model.cfg.PdCommonCfg

object ConfigFilters {
    var enabled = false

    @Volatile
    var ready = false
    var config: MainCfgEntity? = null

    fun passesVersionFilter(cfg: PdCommonCfg): Boolean {
        val minVer = cfg.minVersion
        val maxVer = cfg.maxVersion
        // Version 7 must lie within the entry's [minVersion, maxVersion] range
        if (7 < minVer || 7 > maxVer) return false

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
