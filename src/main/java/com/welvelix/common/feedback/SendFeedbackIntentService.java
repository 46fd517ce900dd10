/*
 * Runs on the IntentService worker thread, one queued intent at a time. It copies the user extras
 * into a FeedbackInfo, adds the device language, model and release, sends it with FeedbackSender,
 * and broadcasts the boolean outcome as "feedbackResult".
 */
package com.welvelix.common.feedback;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

public class SendFeedbackIntentService extends IntentService {

	public SendFeedbackIntentService() {
		super("SendFeedbackIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Missing extras come back null and are left out of the sent JSON.
		String productName = intent.getStringExtra("productName");
		String productVersion = intent.getStringExtra("productVersion");
		String advice = intent.getStringExtra("advice");
		String mailAddress = intent.getStringExtra("mailAddress");
		String userName = intent.getStringExtra("userName");

		FeedbackInfo feedbackInfo = new FeedbackInfo();
		feedbackInfo.productName = productName;
		feedbackInfo.productVersion = productVersion;
		feedbackInfo.advice = advice;
		feedbackInfo.userMail = mailAddress;
		feedbackInfo.userName = userName;

		// Only the language code is sent, such as "en", without a region.
		feedbackInfo.currentLanguage = Locale.getDefault().getLanguage();

		feedbackInfo.model = Build.MODEL;
		feedbackInfo.versionRelease = Build.VERSION.RELEASE;
		 
		FeedbackSender feedbackSender = new FeedbackSender();
		feedbackSender.info = feedbackInfo;

		boolean result = feedbackSender.send();

		Intent out = new Intent();
		out.setAction("com.thinkeyah.common.intent.action.SEND_FEEDBACK_RESPONSE");
		// A receiver's intent filter must also declare this category, or the broadcast will not
		// match it.
		out.addCategory(Intent.CATEGORY_DEFAULT);
		out.putExtra("feedbackResult", result);
		sendBroadcast(out);
	}
}
