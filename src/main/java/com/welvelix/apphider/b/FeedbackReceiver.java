package com.welvelix.apphider.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.holoeverywhere.app.DialogFragment;

/**
 * Receives SendFeedbackIntentService's result: closes the sending dialog and tells the user
 * whether the feedback went out.
 */
final class FeedbackReceiver extends BroadcastReceiver {
    final FeedbackFragment fragment;

    FeedbackReceiver(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean succeeded = intent.getBooleanExtra("feedbackResult", false);
        FeedbackFragment.LOG.info("==> onReceive, feedbackResult=" + succeeded);
        DialogFragment sendingDialog = (DialogFragment) fragment.getSupportFragmentManager()
                .findFragmentByTag("sendingDataDialog");
        if (sendingDialog != null) {
            sendingDialog.dismiss();
        }
        if (succeeded) {
            FeedbackSucceededDialog.newInstance().show(fragment.getSupportFragmentManager());
        } else {
            FeedbackFailedDialog.newInstance().show(fragment.getSupportFragmentManager());
        }
    }
}
