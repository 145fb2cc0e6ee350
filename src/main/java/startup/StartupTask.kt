package startup

import app.cast.state.ConfigFilters

/** The ad-config load that PdApplication starts on a thread. */
class StartupTask {
    fun run() = ConfigFilters.initialize()
}
