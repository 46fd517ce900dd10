/*
 * Holds package-private feedback fields that SendFeedbackIntentService fills and FeedbackSender
 * serializes to JSON.
 */
package com.welvelix.common.feedback;

public final class FeedbackInfo {
	String productName;
	String productVersion;
	String advice;
	String userName;
	String userMail;
	String currentLanguage;
	String model;
	String versionRelease;
}
