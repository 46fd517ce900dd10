/*
 * Holds a Context and a LockSettings built on that same Context at construction; it has no other
 * behavior.
 */
package com.welvelix.apphider;

import android.content.Context;

import com.welvelix.common.DebugLogger;

public class LockManager
{

    private static final DebugLogger logger = new DebugLogger(LockManager.class.getSimpleName());
    public Context context;
    public LockSettings lockSettings;

    public LockManager(Context context)
    {
        this.context = context;
        lockSettings = new LockSettings(context);
    }

}
