/*
 * Sends a mail request to a web service as a URL-encoded UTF-8 form, adding the installed app's
 * version name. It reports success only when the JSON reply has a "Status" field equal to
 * "Success". The request blocks the calling thread. sendMail is synchronized on the instance, so
 * calls through one sender run one at a time. Every failure, from encoding to network to a
 * malformed reply, is logged and returned as false, so callers see just the boolean.
 */
package com.welvelix.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*一个工具类用来发邮件*/
public class MailSender {

	private static DebugLogger logger = new DebugLogger(MailSender.class.getSimpleName());

	public synchronized final boolean sendMail(final Context context, final String subject,
			String body, String toAddress, String internalAppName) {
		String versionName;
		try {
			// If the package lookup fails, the version is sent as an empty string instead of
			// aborting the mail.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			logger.error(e.getMessage());
			versionName = "";
		}

		// The system property "apphider.mail.url" points it elsewhere, as at a local stand-in.
		HttpPost httpPost = new HttpPost(System.getProperty("apphider.mail.url", "http://service.appvendor.example/service/mailservice.php"));
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("Subject", subject));
		nvps.add(new BasicNameValuePair("ToAddress", toAddress));
		nvps.add(new BasicNameValuePair("MailBody", body));
		nvps.add(new BasicNameValuePair("InternalAppName", internalAppName));
		nvps.add(new BasicNameValuePair("VersionName", versionName));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			// A new client is built for each call, so no connection or cookie state carries over
			// between mails.
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			String jsonString = EntityUtils.toString(response.getEntity());
			JSONObject jsonObject = new JSONObject(jsonString);
			// A reply without "Status" throws JSONException, and a non-string value fails the
			// cast; both end in false.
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
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}
}
