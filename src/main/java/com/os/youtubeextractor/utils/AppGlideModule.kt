package com.os.youtubeextractor.utils

import com.bumptech.glide.annotation.GlideModule

/**
 * Makes Glide's compiler generate GlideApp in this package.
 */
@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
