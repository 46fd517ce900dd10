/*
 * Scroll listener that AppListFragment attaches to its list; it keeps the fragment reference, and
 * both callbacks have empty bodies.
 */
package com.welvelix.apphider.b;

import android.widget.AbsListView;

final class AppListScrollListener implements AbsListView.OnScrollListener {

    final AppListFragment fragment;

    AppListScrollListener(AppListFragment frg) {
        fragment = frg;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
    }
}
