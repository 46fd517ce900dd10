/*
 * Creates an SDK client from the application context and a fixed key, then starts it.
 */
package ug.ra.startup;

import android.content.Context;

import ug.ra.sdk.SdkClient;

public class Initializer {

    public static void initialize(Context context) {
        // Uses the application-wide context instead of the caller's context.
        SdkClient client = SdkClient.create(context.getApplicationContext(), "YOUR_APP_KEY");
        client.start();
    }
}
