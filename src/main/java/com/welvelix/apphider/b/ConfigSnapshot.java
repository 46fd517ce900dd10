/*
 * Last configuration and screen density seen by one AppListLoader.
 */
package com.welvelix.apphider.b;

import android.content.res.Configuration;

/**
 * 上次记录的配置信息
 */
public final class ConfigSnapshot {

    final Configuration configuration = new Configuration();
    int densityDpi;
}
