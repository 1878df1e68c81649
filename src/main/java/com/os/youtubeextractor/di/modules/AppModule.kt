/*
 * Supplies app-wide objects: the App as Context, Firestore's default instance, and one
 * DownloadManager for the whole graph.
 */
package com.os.youtubeextractor.di.modules

import android.content.Context

import com.google.firebase.firestore.FirebaseFirestore
import com.novoda.downloadmanager.DownloadManager
import com.os.youtubeextractor.App

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    fun context(app: App): Context = app

    @Provides
    fun firestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    @Provides
    @Singleton
    fun downloadManager(): DownloadManager = DownloadManager()
}
