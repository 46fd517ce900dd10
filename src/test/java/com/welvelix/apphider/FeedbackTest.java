/*
 * Tests of the feedback form and of the authentication mail, both sent to a local VendorServer
 * that stores each request it accepts as a numbered file in inbox. setUp passes the server's URLs
 * to the app through system properties before anything is sent. send opens the form at most once
 * per test and then refills and submits it; deliver runs the SendFeedbackIntentService that the
 * form started and returns the text of the dialog shown once the sending dialog has gone.
 */
package com.welvelix.apphider;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.welvelix.common.feedback.SendFeedbackIntentService;
import com.welvelix.stubs.VendorServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    Context context;
    File inbox;
    VendorServer server;
    org.holoeverywhere.app.Activity main;

    @Before
    public void setUp() throws Exception {
        context = TestDevice.reset();
        inbox = Files.createTempDirectory("vendor").toFile();
        server = VendorServer.start(0, inbox);
        // These properties are set before any send, so the app sends to the local server.
        System.setProperty("apphider.feedback.url", server.url(VendorServer.FEEDBACK_PATH));
        System.setProperty("apphider.mail.url", server.url(VendorServer.MAIL_PATH));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens Feedback from the main screen's menu, fills the form and taps Send. */
    void send(String advice, String email, String name) throws Exception {
        // The form is opened only on the first call, so a second send in the same test refills the
        // same form.
        if (main == null) {
            main = (org.holoeverywhere.app.Activity) TestDevice.launch().get();
            shadowOf(main).clickMenuItem(R.id.mi_feedback);
            TestDevice.idle();
        }
        ((EditText) main.findViewById(R.id.et_feedback)).setText(advice);
        ((EditText) main.findViewById(R.id.et_email)).setText(email);
        ((EditText) main.findViewById(R.id.et_name)).setText(name);
        shadowOf(main).clickMenuItem(R.id.mi_send);
        TestDevice.idle();
    }

    static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or it has been dismissed, so a contains
        // check against it simply fails.
        return dialog != null && dialog.isShowing() ? TestDevice.screen(dialog.getWindow().getDecorView()) : "";
    }

    /** Runs the feedback service the form started, as the system would, and waits for its answer. */
    String deliver() throws Exception {
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(SendFeedbackIntentService.class.getName(), started.getComponent().getClassName());
        // The sending dialog is up before the service runs; its removal is the signal that the
        // service has answered.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("sendingDataDialog"));
        Robolectric.buildService(SendFeedbackIntentService.class, started).create().startCommand(0, 1);
        TestDevice.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("sendingDataDialog") == null);
        return latestDialog();
    }

    @Test
    public void anEmptyFormOrABadAddressIsNotSent() throws Exception {
        send("", "me@example.com", "");
        assertTrue(latestDialog().contains("Feedback is empty"));
        send("Nice app", "me@", "");
        assertTrue(latestDialog().contains("Invalid e-mail"));
        // Validation fails before any service starts, so nothing is queued and the inbox stays
        // empty.
        assertNull(shadowOf(main).getNextStartedService());
        assertEquals(0, inbox.list().length);
    }

    @Test
    public void aGoodFormReachesTheServerAndSaysSo() throws Exception {
        send("Please add folders", "me@example.com", "Mei");
        assertTrue(deliver().contains("Feedback sent"));
        // The first feedback the server accepts is stored as feedback-1.json, with the form fields
        // and device details as JSON keys.
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(new File(inbox, "feedback-1.json").toPath()),
                StandardCharsets.UTF_8));
        assertEquals("Please add folders", stored.getString("advice"));
        assertEquals("Mei", stored.getString("userName"));
        assertEquals("me@example.com", stored.getString("userMail"));
        assertEquals("1.0", stored.getString("productVersion"));
        assertEquals(android.os.Build.MODEL, stored.getString("model"));
    }

    @Test
    public void aRefusingOrDownServerGivesTheFailedDialog() throws Exception {
        // With its inbox gone the server cannot store the request, and after stop there is nothing
        // to connect to; both cases end in the same failed dialog.
        inbox.delete();
        // An empty address passes validation; only a malformed one is refused.
        send("Please add folders", "", "");
        assertTrue(deliver().contains("Sending failed"));
        server.stop();
        send("Please add folders", "", "");
        assertTrue(deliver().contains("Sending failed"));
    }

    @Test
    public void theAuthMailReachesTheMailServiceUnlessItIsDown() throws Exception {
        // The mail lands as mail-1.txt with a header of recipient and subject lines, followed by a
        // body that carries the code.
        assertTrue(AuthMailer.sendAuthMail(context, "me@example.com", "482916"));
        String mail = new String(Files.readAllBytes(new File(inbox, "mail-1.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(mail, mail.startsWith("To: me@example.com\nSubject: App Hider authentication code\n"));
        assertTrue(mail, mail.contains("Your App Hider authentication code is 482916."));
        server.stop();
        assertFalse(AuthMailer.sendAuthMail(context, "me@example.com", "482916"));
    }
}
