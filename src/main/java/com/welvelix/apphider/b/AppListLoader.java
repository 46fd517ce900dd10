/*
 * Base loader for an app list that caches its last result and decides when to reload. Subclasses
 * supply loadInBackground, and every result passes through deliverCachedData, which stores it and
 * forwards it only while started. onStartLoading hands back any cached list at once, then forces a
 * fresh load when content changed, nothing is cached, or density, locale, UI mode or screen layout
 * differ from the stored snapshot.
 */
package com.welvelix.apphider.b;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.List;

/**
 * 获取指定类型的应用列表
 */
public abstract class AppListLoader extends android.support.v4.content.AsyncTaskLoader {

    final PackageManager packageManager;
    final ConfigSnapshot configTracker = new ConfigSnapshot();

    List cachedData;

    public AppListLoader(Context ctx) {
        super(ctx);
        packageManager = getContext().getPackageManager();
    }

    /**
     * Keeps the list for reuse and passes it on only while the loader is started.
     */
    private void deliverCachedData(List data) {

        cachedData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public final void deliverResult(Object data) {
        deliverCachedData((List) data);
    }

    @Override
    protected final void onStartLoading() {

        if (cachedData != null) {
            // 立即返回已经获取的数据
            deliverCachedData(cachedData);
        }

        // 分辨率、语言、界面模式或屏幕布局发生变化时需要重新加载
        boolean configChanged = true;
        Resources res = getContext().getResources();
        // updateFrom copies the current configuration into the snapshot and returns a mask of
        // changed fields. On the first start the blank snapshot and a densityDpi of 0 differ from
        // the real values, so a load is forced and the density recorded.
        int delta = configTracker.configuration.updateFrom(res.getConfiguration());
        if (configTracker.densityDpi == res.getDisplayMetrics().densityDpi
                && (delta & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE
                | ActivityInfo.CONFIG_SCREEN_LAYOUT)) == 0) {
            configChanged = false;
        } else {
            configTracker.densityDpi = res.getDisplayMetrics().densityDpi;
        }

        boolean contentChanged = takeContentChanged();

        if (contentChanged || cachedData == null || configChanged) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        cancelLoad();

        // 释放资源
        cachedData = null;
    }
}
