/*
 * Sets up the application process: attachBaseContext installs MultiDex before anything else runs,
 * then onCreate plants a debug logging tree, gives YoutubeDownloader its downloader instance, and
 * gets the ads manager from the Dagger component so it starts loading its configuration.
 */
package com.os.youtubeextractor

import android.content.Context
import android.support.multidex.MultiDex

import com.os.youtubeextractor.di.components.AppComponent
import com.os.youtubeextractor.di.components.DaggerAppComponent
import com.os.youtubeextractor.extractor.DownloaderImpl
import com.os.youtubeextractor.extractor.YoutubeDownloader
import com.os.youtubeextractor.utils.Timber

import dagger.android.DaggerApplication

class App : DaggerApplication() {
    /**
     * Built on first use, in onCreate, after attachBaseContext has installed MultiDex.
     */
    private val applicationInjector: AppComponent by lazy { DaggerAppComponent.builder().application(this).build() }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        YoutubeDownloader.init(DownloaderImpl.getInstance())
        applicationInjector.adsManager().initialize()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }


    /**
     * Dagger Android calls this to get the component, and it returns the same lazily built
     * instance that onCreate uses.
     */
    override fun applicationInjector(): AppComponent = applicationInjector
}
