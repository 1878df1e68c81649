/*
 * Builds the root Dagger graph from the support injection module, the activity bindings and
 * AppModule. The App comes in through the builder, and the graph then injects the App and gives
 * out AdsManager.
 */
package com.os.youtubeextractor.di.components

import com.os.youtubeextractor.App
import com.os.youtubeextractor.ads.AdsManager
import com.os.youtubeextractor.di.modules.ActivityModule
import com.os.youtubeextractor.di.modules.AppModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, ActivityModule::class, AppModule::class])
interface AppComponent : AndroidInjector<App> {
    /**
     * Lets code that holds the component fetch AdsManager without field injection.
     */
    fun adsManager(): AdsManager

    @Component.Builder
    interface Builder {
        /**
         * The App bound here is the instance that AppModule.context returns as the Context.
         */
        @BindsInstance
        fun application(app: App): Builder

        fun build(): AppComponent
    }
}
