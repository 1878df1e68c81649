/*
 * Declares a Dagger module whose @ContributesAndroidInjector methods make Dagger generate an
 * injector for each listed activity, so those activities get their @Inject fields filled at
 * creation.
 */
package com.os.youtubeextractor.di.modules

import com.os.youtubeextractor.ui.downloads.DownloadsActivity
import com.os.youtubeextractor.ui.home.HomeActivity
import com.os.youtubeextractor.ui.settings.SettingsActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityModule {
    @ContributesAndroidInjector
    abstract fun homeActivity(): HomeActivity

    @ContributesAndroidInjector
    abstract fun downloadActivity(): DownloadsActivity

    @ContributesAndroidInjector
    abstract fun settingsActivity(): SettingsActivity
}
