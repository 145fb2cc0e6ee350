/*
 * The application class is its own ViewModelStoreOwner, so AdStateViewModel lives as long as the
 * process. onCreate publishes the instance and the view model statically, sets up MMKV and the
 * debug flag, and starts a one-time background startup thread before wiring analytics. Other code
 * reads the companion fields, so they are valid only after onCreate.
 */
package com.pellavik.screen.lite.base

import android.app.Application

import androidx.appcompat.widget.VideoListOrStartupRunnable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import app.ads.AdStateViewModel
import app.ads.AnalyticsListener
import app.cast.state.ConfigFilters
import app.util.AddressUtil
import app.util.DebugFlags

import com.tencent.mmkv.MMKV

import startup.StartupTask

import tools.DebugCheck

class PdApplication : Application(), ViewModelStoreOwner {
    companion object {
        /**
         * Reading either lateinit field before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: PdApplication
        lateinit var viewModel: AdStateViewModel

    }

    private lateinit var mAppViewModelStore: ViewModelStore
    private var viewModelFactory: ViewModelProvider.AndroidViewModelFactory? = null

    override fun onCreate() {
        super.onCreate()
        mAppViewModelStore = ViewModelStore()
        instance = this
        // Reuses the factory that AndroidViewModelFactory caches, creating it on first use.
        viewModelFactory = viewModelFactory ?: ViewModelProvider.AndroidViewModelFactory.getInstance(this)

        // This must run after mAppViewModelStore is created, because the provider reads the store
        // through getViewModelStore.
        viewModel = ViewModelProvider(this, viewModelFactory!!).get(AdStateViewModel::class.java)
        // MMKV must be given its root directory before MMKV.defaultMMKV() is used below.
        MMKV.initialize(this, filesDir.absolutePath + "/mmkv")
        if (DebugCheck.check()) {
            MMKV.defaultMMKV().encode("mt_ad_test_enable", false)
            DebugFlags.debugEnabled = true
        } else {
            DebugFlags.debugEnabled = false
        }

        // Start the background task once, unless it is already loaded or running
        val configuredGearManager = StartupTask()
        // It runs unless a config is already loaded or a load is in progress. For example,
        // loaded=true with a null config and loading=false still starts a new load.
        if (!(ConfigFilters.loaded && ConfigFilters.config != null) && !ConfigFilters.loading) {
            // The flag is set before the thread starts, so a second onCreate pass cannot launch a
            // duplicate.
            ConfigFilters.loading = true
            Thread(VideoListOrStartupRunnable(configuredGearManager, 5)).start()
        }
        AddressUtil.analytics = AnalyticsListener(this)
    }

    override fun getViewModelStore(): ViewModelStore = mAppViewModelStore
}
