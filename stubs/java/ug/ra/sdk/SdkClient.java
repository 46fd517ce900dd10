/*
 * Stand-in for the ug.ra SDK client that Initializer starts (no registry serves it). It keeps its
 * context and key and does nothing when started.
 */
package ug.ra.sdk;

import android.content.Context;

public final class SdkClient {
    private final Context context;
    private final String appKey;
    private boolean started;

    private SdkClient(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static SdkClient create(Context context, String appKey) {
        return new SdkClient(context, appKey);
    }

    public void start() {
        started = true;
    }
}
