package cn.braletor.ott.education.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp in this package.
 */
@GlideModule
public final class DalnotraGlideModule extends AppGlideModule {
}
