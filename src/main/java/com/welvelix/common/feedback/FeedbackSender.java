/*
 * Serializes the FeedbackInfo held in info into a JSON object and posts its text as the raw
 * request body. It returns true only when the JSON reply's "Status" field is "Success". The caller
 * must set info before calling send; with none, send returns false without touching the network.
 * Every failure is logged and reported as false, and the request blocks the calling thread.
 */
package com.welvelix.common.feedback;

import com.welvelix.common.DebugLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackSender {

	private static DebugLogger logger = new DebugLogger("Feedback");

	FeedbackInfo info;

	public final boolean send() {
		if(this.info == null) {
			return false;
		}

		JSONObject data = new JSONObject();
		try {
			// JSONObject.put removes a key whose value is null, so unset fields are simply absent
			// from the body.
			data.put("productName", info.productName);
			data.put("productVersion", info.productVersion);
			data.put("advice", info.advice);
			data.put("userName", info.userName);
			data.put("userMail", info.userMail);
			data.put("currentLanguage", info.currentLanguage);
			data.put("model", info.model);
			data.put("versionRelease", info.versionRelease);
		} catch (JSONException e) {
			logger.error(e.getMessage());
			return false;
		}

		// The system property "apphider.feedback.url" points it elsewhere, as at a local stand-in.
		HttpPost post = new HttpPost(System.getProperty("apphider.feedback.url", "https://www.appvendor.example/feedback/index.php"));

		try {
			// The JSON text goes out as UTF-8 bytes with no form encoding, unlike MailSender's
			// form fields.
			StringEntity entity = new StringEntity(data.toString(), "UTF-8");

			post.setEntity(entity);

			HttpResponse response = new DefaultHttpClient().execute(post);
			String jsonString = EntityUtils.toString(response.getEntity());
			JSONObject jsonObject = new JSONObject(jsonString);
			// A reply without "Status" throws JSONException and ends in false.
			String status = (String) jsonObject.get("Status");
			if (status != null) {
				if (status.equals("Success")) {
					return true;
				}
			}
			return false;
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage());
			return false;
		} catch (ClientProtocolException e) {
			logger.error(e.getMessage());
			return false;
		} catch (IOException e) {
			logger.error(e.getMessage());
			return false;
		} catch (JSONException e) {
			logger.error(e.getMessage());
			return false;
		}
	}

}
