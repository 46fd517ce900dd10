package com.welvelix.apphider.b;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.welvelix.apphider.AppQueries;

import java.util.List;

/**
 * 获取指定类型的应用列表
 */
public abstract class AppListLoader extends android.support.v4.a.a {

    final PackageManager packageManager;
    final ConfigSnapshot configTracker = new ConfigSnapshot();

    AppQueries appRepository;
    List cachedData;

    public AppListLoader(Context ctx) {
        super(ctx);
        packageManager = h.getPackageManager();
        appRepository = new AppQueries();
    }

    /**
     * Keeps the list for reuse and passes it on only while i_2 is set.
     */
    private void deliverCachedData(List data) {

        cachedData = data;

        if (i_2) {
            super.a(data);
        }
    }

    @Override
    public final void a(Object data) {
        deliverCachedData((List) data);
    }

    @Override
    protected final void e() {

        // Cached data is delivered at once, and a reload follows only when needed.
        if (cachedData != null) {
            // 立即返回已经获取的数据
            deliverCachedData(cachedData);
        }

        // 分辨率、语言、界面模式或屏幕布局发生变化时需要重新加载
        boolean configChanged = true;
        Resources res = h.getResources();
        // updateFrom returns a mask of changed fields. Only the locale, UI mode and screen layout
        // bits, or a density change, count.
        int delta = configTracker.configuration.updateFrom(res.getConfiguration());
        if (configTracker.densityDpi == res.getDisplayMetrics().densityDpi
                && (delta & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE
                | ActivityInfo.CONFIG_SCREEN_LAYOUT)) == 0) {
            configChanged = false;
        } else {
            // Density is recorded whenever a configuration change triggers a reload.
            configTracker.densityDpi = res.getDisplayMetrics().densityDpi;
        }

        boolean contentChanged = l_2;
        l_2 = false;
        m |= contentChanged;

        // Reloads when the content changed, nothing is cached yet, or the configuration differs.
        if (contentChanged || cachedData == null || configChanged) {
            f();
        }
    }

    @Override
    protected final void g() {
        b();
    }

    @Override
    protected final void h() {
        super.h();
        b();

        // 释放资源
        if (cachedData != null) {
            Object temp = cachedData;
            cachedData = null;
        }
    }
}
