/*
 * Per-app icon cache record: a load state plus a softly held drawable.
 */
package com.welvelix.apphider;

import java.lang.ref.SoftReference;

final class IconCacheEntry {
    // 0 = needs loading, 1 = queued for loading, 2 = loaded
    int state;
    SoftReference drawableRef;
}
