package com.mirefen.core;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The {@link AppGlideModule} implementation of the application.
 */
public final class Glide extends AppGlideModule {}
