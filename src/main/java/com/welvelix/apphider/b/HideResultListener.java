/*
 * Callback that receives the boolean outcome reported by HideAppsTask.
 */
package com.welvelix.apphider.b;

/**
 * 隐藏完成事件监听器
 */
public interface HideResultListener {
    void onResult(boolean result);
}
