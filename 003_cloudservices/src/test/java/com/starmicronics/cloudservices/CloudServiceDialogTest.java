/*
 * Drives CloudServiceDialog inside a Robolectric FragmentActivity against an HTTPS service on
 * localhost port 18443 that knows a single account. Each test opens the dialog, fills its fields,
 * presses buttons and then polls. It polls because requests finish in the background and report
 * back on the main thread. Results are read from the dialog's views, the latest alert or toast,
 * and a ReceiptParameters restored from shared preferences.
 */
package com.starmicronics.cloudservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cloudservice.CloudServiceStub;
import keystore.AndroidKeyStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CloudServiceDialogTest {
    /** One service for all the tests, so that no connection is kept to a stopped one. */
    private static CloudServiceStub service;
    private FragmentActivity activity;
    private CloudServiceDialog dialog;

    @Before
    public void setUp() throws Exception {
        // Set up on the first test only; later tests reuse the running service and the installed
        // key store.
        if (service == null) {
            service = new CloudServiceStub(18443, Collections.singletonMap("anna@shop.se", "secret"));
            AndroidKeyStoreStandIn.install();
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void open() {
        dialog = new CloudServiceDialog();
        // show only queues the fragment transaction; idling lets it run so the dialog's views
        // exist.
        dialog.show(activity.getSupportFragmentManager(), "cloud");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests' background work and their results on the main thread run. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of 20 ms, about 20 seconds, idling each time so posted results
        // run. The final assert fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return dialog.getDialog().findViewById(id);
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    private void type(String userName, String password) {
        this.<EditText>view(R.id.userNameEditText).setText(userName);
        this.<EditText>view(R.id.passwordEditText).setText(password);
    }

    private void press() {
        view(R.id.registButton).performClick();
    }

    private String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void waitForMessage(int id) throws InterruptedException {
        // The alert's message must equal the given string resource, so an earlier alert with other
        // text does not count.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && latestMessage().equals(activity.getString(id)));
    }

    private ReceiptParameters saved() {
        ReceiptParameters parameters = new ReceiptParameters();
        // Reads back what was saved to preferences, apart from the dialog's own state.
        parameters.restore(activity);
        return parameters;
    }

    private void register() throws InterruptedException {
        open();
        type("anna@shop.se", "secret");
        press();
        waitForMessage(R.string.message_login_success);
        // Pressing OK on the login-success alert continues to the device step. Registration ends
        // when the completion message shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForMessage(R.string.title_complete);
    }

    @Test
    public void registerCreatesAndSavesTheDevice() throws Exception {
        register();
        assertEquals("anna@shop.se", text(R.id.retailerName));
        // The service names each new device "Device " plus a running count.
        assertTrue(text(R.id.deviceName).startsWith("Device "));
        assertFalse(saved().hasMissing());
        assertEquals(saved().get(ReceiptParameters.ParameterKey.DEVICE_ID), text(R.id.deviceId));
        String password = activity.getSharedPreferences("AllReceiptsParameters", 0).getString("password", "");
        // The password is saved under its own "password" key, outside ReceiptParameters, and never
        // as the typed text.
        assertFalse(password.isEmpty() || password.contains("secret"));
    }

    @Test
    public void reopenLogsInAndReconnects() throws Exception {
        register();
        dialog.dismiss();
        String deviceSession = saved().get(ReceiptParameters.ParameterKey.DEVICE_SESSION);
        open();
        assertEquals("anna@shop.se", text(R.id.userNameEditText));
        // With saved values, opening again signs in and connects without a press. A changed device
        // session in the preferences shows that this happened.
        waitFor(() -> !saved().get(ReceiptParameters.ParameterKey.DEVICE_SESSION).equals(deviceSession));
        dialog.dismiss();

        // Once the stored password is removed, opening asks for it by toast. After typing it, a
        // press completes with the update-information message.
        activity.getSharedPreferences("AllReceiptsParameters", 0).edit().remove("password").commit();
        open();
        assertEquals(activity.getString(R.string.toast_input_password), ShadowToast.getTextOfLatestToast());
        this.<EditText>view(R.id.passwordEditText).setText("secret");
        press();
        waitForMessage(R.string.title_complete_update_information);
    }

    @Test
    public void failuresSayWhyAndGiveTheFieldsBack() throws Exception {
        open();
        type("anna@shop.se", "");
        assertFalse(view(R.id.registButton).isEnabled());
        type("anna@shop.se", "wrong");
        press();
        waitForMessage(R.string.message_invalid_login_data);
        assertTrue(view(R.id.userNameEditText).isEnabled());
        assertTrue(view(R.id.registButton).isEnabled());

        register();
        dialog.dismiss();
        // The service answers a connect for an unknown device id with 404, and the dialog shows
        // this as a communication failure.
        activity.getSharedPreferences("AllReceiptsParameters", 0).edit().putString("DEVICE_ID", "unknown").commit();
        open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(
                R.string.title_failed_to_communicate_service).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void imageButtonsOpenTheServicePages() {
        open();
        type("anna@shop.se", "");
        view(R.id.showCloudServicePageButton).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.welcome_url), page.getDataString());
        view(R.id.showWebDashboardButton).performClick();
        // The dashboard address carries the user name typed so far, with @ encoded as %40; no
        // password is needed for it.
        assertEquals("https://localhost:18443/login?login=anna%40shop.se",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
