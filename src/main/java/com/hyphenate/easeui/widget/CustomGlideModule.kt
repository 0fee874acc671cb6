/*
 * Registers the app's generated Glide module using Glide's default configuration.
 */
package com.hyphenate.easeui.widget

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class CustomGlideModule : AppGlideModule() {
}
