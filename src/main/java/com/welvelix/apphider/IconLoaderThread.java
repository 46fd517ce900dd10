/*
 * Background worker that loads icons for IconLoader. Each message 0 collects every pending
 * AppEntry whose cache entry is in state 0, marks it 1, loads its drawable and stores a fresh
 * state-2 entry in the shared iconCache. It then posts message 2 to IconLoader's handler so the UI
 * thread applies the results.
 */
package com.welvelix.apphider;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class IconLoaderThread extends HandlerThread implements Handler.Callback {

    private final ArrayList loadQueue = new ArrayList();
    Handler handler;
    final IconLoader iconLoader;

    public IconLoaderThread(IconLoader iconloader) {
        super("AppIconLoader");
        iconLoader = iconloader;
    }


    @Override
    public final boolean handleMessage(Message message) {
        // loadQueue is only touched on this thread and is rebuilt from scratch on each message.
        loadQueue.clear();
        for (Iterator iterator = iconLoader.pendingViews.values().iterator();
             iterator.hasNext();
        ) {
            AppEntry appentry = (AppEntry) iterator.next();
            IconCacheEntry iconcacheentry = (IconCacheEntry) iconLoader.iconCache.get(appentry);
            // Entries with no cache entry, or whose entry is already queued or loaded, are
            // skipped; only applyIcon creates and resets entries.
            if (iconcacheentry == null || iconcacheentry.state != 0) {
                continue;
            }
            iconcacheentry.state = 1;
            loadQueue.add(appentry);
        }

        if (loadQueue.size() != 0) {
            Iterator iterator1 = loadQueue.iterator();
            while (iterator1.hasNext()) {
                AppEntry appentry1 = (AppEntry) iterator1.next();

                Drawable drawable = appentry1.getIcon(null);
                // If loading was paused meanwhile, the drawable is dropped and the entry stays in
                // state 1 until applyIcon's next miss sets it back to 0.
                if (!iconLoader.paused) {
                    IconCacheEntry iconcacheentry2 = new IconCacheEntry();
                    iconcacheentry2.state = 2;

                    // A null drawable, or an OutOfMemoryError while wrapping it, leaves
                    // drawableRef null, which applyIcon shows as the default icon and treats as
                    // done.
                    if (drawable != null) {
                        try {
                            iconcacheentry2.drawableRef = new SoftReference<Drawable>(drawable);
                        } catch (OutOfMemoryError ex) {

                        }
                    }

                    iconLoader.iconCache.put(appentry1, iconcacheentry2);
                }

                iterator1.remove();
            }

            int i = loadQueue.size();
            for (int j = 0; j < i; j++) {
                AppEntry appentry2 = (AppEntry) loadQueue.get(j);
                if (!iconLoader.paused) {
                    IconCacheEntry iconcacheentry3 = new IconCacheEntry();
                    iconcacheentry3.state = 2;
                    iconLoader.iconCache.put(appentry2, iconcacheentry3);
                }
            }
        }

        // Posted even when nothing was queued, so IconLoader always rechecks its pending views
        // after each pass.
        iconLoader.handler.sendEmptyMessage(2);
        return true;
    }
}
