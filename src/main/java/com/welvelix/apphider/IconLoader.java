/*
 * Applies app icons to ImageViews, loading missing ones off the UI thread and caching each result
 * per AppEntry in iconCache. applyIcon shows a cached icon or the default one, and views still
 * waiting are kept in pendingViews. scheduleLoad posts message 1, which starts or reuses
 * IconLoaderThread and asks it to load. When the thread finishes it posts message 2 back, and
 * processPendingViews retries every pending view, rescheduling if some still lack an icon. While
 * paused is set, messages 1 and 2 do nothing.
 */
package com.welvelix.apphider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class IconLoader implements Handler.Callback {
    private final Context mContext;
    public final int defaultIconResId = android.R.drawable.sym_def_app_icon;
    public final ConcurrentHashMap iconCache = new ConcurrentHashMap();
    private boolean mUpdateScheduled;
    public IconLoaderThread loaderThread;
    public final ConcurrentHashMap pendingViews = new ConcurrentHashMap();
    public boolean paused;
    /**
     * Created without a Looper argument, so it runs on the thread that constructs IconLoader; that
     * thread must have a Looper.
     */
    final Handler handler = new Handler(this);

    public IconLoader(Context context) {
        this.mContext = context;
    }

    private void processPendingViews() {
        Iterator iterator;
        iterator = pendingViews.keySet().iterator();
        while (iterator.hasNext()) {
            ImageView imageview = (ImageView) iterator.next();
            if (applyIcon(imageview, (AppEntry) pendingViews.get(imageview))) {
                iterator.remove();
            }
        }

        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    public final void clear() {
        pendingViews.clear();
        iconCache.clear();
    }

    public final boolean applyIcon(ImageView imageview, AppEntry appentry) {
        IconCacheEntry iconcacheentry;
        iconcacheentry = (IconCacheEntry) iconCache.get(appentry);
        if (iconcacheentry == null) {
            iconcacheentry = new IconCacheEntry();
            iconCache.put(appentry, iconcacheentry);
        }
        else if (iconcacheentry.state == 2) {
            if (iconcacheentry.drawableRef == null) {
                imageview.setImageResource(defaultIconResId);
                return true;
            }
            Drawable drawable = (Drawable) iconcacheentry.drawableRef.get();
            if (drawable != null) {
                imageview.setImageDrawable(drawable);
                return true;
            }
            // A loaded entry whose soft reference was cleared by the garbage collector falls
            // through so it is reset to state 0 and loaded again.
            iconcacheentry.drawableRef = null;
        }
        // Any miss, including an entry already in state 1, shows the default icon and is set to 0,
        // so the loader thread picks it up on its next pass.
        imageview.setImageResource(defaultIconResId);
        iconcacheentry.state = 0;
        return false;

    }

    public final void scheduleLoad() {
        // Coalesces calls: while a message 1 is pending, further calls post nothing; handleMessage
        // clears the flag.
        if (!mUpdateScheduled) {
            mUpdateScheduled = true;
            handler.sendEmptyMessage(1);
        }
    }


    @Override
    public final boolean handleMessage(Message message) {
        boolean handled = true;
        switch (message.what) {
            default:
                handled = false;
                break;

            case 1:
                mUpdateScheduled = false;
                if (!paused) {
                    if (loaderThread == null) {
                        loaderThread = new IconLoaderThread(this);
                        loaderThread.start();
                    }
                    IconLoaderThread iconloaderthread = loaderThread;
                    if (iconloaderthread.handler == null) {
                        // getLooper waits until the thread's Looper exists, so the worker handler
                        // is created once, lazily, and bound to the loader thread.
                        Looper looper = iconloaderthread.getLooper();
                        iconloaderthread.handler = new Handler(looper, iconloaderthread);
                    }
                    iconloaderthread.handler.sendEmptyMessage(0);
                    return true;
                }
                break;

            case 2:
                if (!paused) {
                    processPendingViews();
                }
                break;
        }
        return handled;
    }

}
