/*
 * Shows a dialog where the user signs in to a cloud service and links this device to a retailer
 * account, then keeps the result on the device. onCreateDialog restores the saved receipt
 * parameters. If any are missing, the user registers; otherwise the saved encrypted password is
 * used to log in again without asking. Each login request runs on a background task, and
 * sendRequest feeds the parsed response into the shared parameters field. A follow-up connect
 * request, which creates a device on first registration, adds the device values, and then the
 * parameters are saved. setFieldsEnabled locks and unlocks the inputs and back-button cancellation
 * around every request.
 */
package com.starmicronics.cloudservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

import static com.starmicronics.cloudservices.ReceiptParameters.ParameterKey.DEVICE_ID;
import static com.starmicronics.cloudservices.ReceiptParameters.ParameterKey.DEVICE_NAME;
import static com.starmicronics.cloudservices.ReceiptParameters.ParameterKey.RETAILER_KEY;
import static com.starmicronics.cloudservices.ReceiptParameters.ParameterKey.RETAILER_NAME;
import static com.starmicronics.cloudservices.ReceiptParameters.ParameterKey.RETAILER_SESSION;

/**
 * onCreateDialog sets every view field, so the other methods must run after it. The background
 * tasks check getDialog() before they touch views, because the dialog may be gone by the time a
 * response arrives.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class CloudServiceDialog extends DialogFragment {
    private Button registButton;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private TextView retailerNameView;
    private TextView deviceNameView;
    private TextView deviceIdView;
    // Optional callback forwarded by onDismiss; when it is null, nothing extra is notified.
    private DialogInterface.OnDismissListener dismissListener;

    // Shared between the UI thread and the background tasks. sendRequest hands each parsed
    // response to loadFrom on it, and the UI then reads retailer and device values back from it.
    // onCreateDialog replaces it with either the restored set or an empty one.
    private ReceiptParameters parameters = new ReceiptParameters();

    // USERNAME_KEY and PASSWORD_KEY are entries in the same shared preferences file that the
    // username and password helpers use.
    private static final String USERNAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";
    // Alias of the key store entry that encrypts the password. If it changes, a new key is
    // generated, stored passwords no longer decrypt, and getSavedPassword returns "".
    private static final String PASSWORD_KEY_ALIAS = "smcloudservices_password";
    private static final String LOG_TAG = "smcloudservices";

    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    DialogInterface.OnDismissListener getOnDismissListener() {
        return this.dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told about the dismissal before the fragment's own dismissal handling
        // runs.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_setting, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // The title must be removed before the dialog is shown. The background is made transparent
        // so the inflated layout draws its own frame.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        registButton = dialogView.findViewById(R.id.registButton);
        // The choice between register and login is made at click time from freshly restored
        // parameters, not from this.parameters. Once a registration has been saved, the same
        // button performs a login instead.
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiptParameters param = new ReceiptParameters();
                param.restore(getActivity());
                if (param.hasMissing()) {
                    register();
                } else {
                    // login takes the username from preferences, where register stored it, not
                    // from the edit field. Passing true keeps the password field editable and
                    // stores the new password on success.
                    String password = passwordEdit.getText().toString();
                    login(password, true);
                }
            }
        });

        userNameEdit = dialogView.findViewById(R.id.userNameEditText);
        userNameEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordEdit = dialogView.findViewById(R.id.passwordEditText);
        passwordEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                // The button stays disabled while either field is empty.
                boolean emptyUsername = userNameEdit.getText().toString().length() == 0;
                boolean emptyPassword = passwordEdit.getText().toString().length() == 0;
                if (emptyUsername || emptyPassword) {
                    registButton.setEnabled(false);
                    return;
                }
                // The saved password is decrypted again on every keystroke. hasToken is true once
                // a retailer name is in the current parameters, either restored or returned by a
                // login.
                String savedPassword = getSavedPassword();
                boolean hasToken = parameters.get(ReceiptParameters.ParameterKey.RETAILER_NAME) != null;
                boolean hasSavedPassword = savedPassword != null && !savedPassword.isEmpty();
                // With a known retailer and a saved password the button state is left unchanged
                if (!hasToken || !hasSavedPassword) {
                    registButton.setEnabled(true);
                }
            }
        };
        userNameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        retailerNameView = dialogView.findViewById(R.id.retailerName);
        deviceNameView = dialogView.findViewById(R.id.deviceName);
        deviceIdView = dialogView.findViewById(R.id.deviceId);

        final ImageButton aboutCloudServicesButton = dialogView.findViewById(R.id.showCloudServicePageButton);
        aboutCloudServicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloudServicePage();
            }
        });

        final ImageButton webDashboardButton = dialogView.findViewById(R.id.showWebDashboardButton);
        webDashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebDashboard();
            }
        });

        // Sets the initial state. With missing parameters, every field is open for registration.
        // With complete parameters, the username is locked and the stored values are shown.
        ReceiptParameters param = new ReceiptParameters();
        param.restore(getActivity());
        String savedPassword = getSavedPassword();
        if (param.hasMissing()) {
            // A fresh empty set is used so that a partly saved set is not carried into
            // registration.
            this.parameters = new ReceiptParameters();
            setFieldsEnabled(dialog, true, true, true);
        } else {
            this.parameters = param;
            this.retailerNameView.setText(this.parameters.get(ReceiptParameters.ParameterKey.RETAILER_NAME));
            this.deviceIdView.setText(this.parameters.get(ReceiptParameters.ParameterKey.DEVICE_ID));
            this.deviceNameView.setText(this.parameters.get(ReceiptParameters.ParameterKey.DEVICE_NAME));
            if (savedPassword == null || savedPassword.isEmpty()) {
                // No usable saved password: only the password field opens, and a toast asks for
                // it.
                setFieldsEnabled(dialog, false, true, true);
                Toast.makeText(getActivity(), getString(R.string.toast_input_password), Toast.LENGTH_LONG).show();
            } else {
                // A saved password locks both fields and starts a silent login. The false flag
                // means a failure leaves the password field locked and a success shows no update
                // message.
                setFieldsEnabled(dialog, false, false, true);
                login(savedPassword, false);
            }
        }
        String savedUsername = getSavedUsername();
        // setText fires the text watcher. If the password field is empty, this leaves the button
        // disabled until both fields hold text.
        userNameEdit.setText(savedUsername);

        return dialog;
    }

    private void openCloudServicePage() {
        Uri url = Uri.parse(getString(R.string.welcome_url));
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, url);
        startActivity(launchBrowser);
    }

    private void openWebDashboard() {
        String username = userNameEdit.getText().toString();
        String query = "";
        if (!username.isEmpty()) {
            query = "?login=" + Uri.encode(username);
        }
        String authority = getString(R.string.login_server_authority);
        Uri url = Uri.parse("https://" + authority + "/login" + query);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, url);
        startActivity(launchBrowser);
    }

    private void register() {
        final String userName = this.userNameEdit.getText().toString();
        final String password = this.passwordEdit.getText().toString();
        // The typed username is stored before the request, because a later login reads it from
        // preferences. The password is only stored after the login succeeds.
        saveUsername(userName);
        final CloudRequest request = buildLoginRequest(userName, password);
        AsyncTask<Void, Void, CloudResult> task = new AsyncTask<Void, Void, CloudResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Every field and back-button cancellation are locked while the request runs.
                setFieldsEnabled(getDialog(), false, false, false);
            }

            @Override
            protected CloudResult doInBackground(Void... params) {
                return sendRequest(request);
            }

            @Override
            protected void onPostExecute(CloudResult result) {
                super.onPostExecute(result);
                // If the dialog has been dismissed meanwhile, no UI work is done.
                if (getDialog() == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    MessageDialogFragment.newInstance(getActivity(), R.string.common_dialog_id, result.getTitle(), result.getMessage()).showWithTag(getChildFragmentManager());
                    // On failure, all fields reopen so the user can correct them and retry.
                    setFieldsEnabled(getDialog(), true, true, true);
                    return;
                }
                // On success, sendRequest has already put the retailer values into parameters, so
                // the retailer name can be shown now.
                savePassword(password);
                retailerNameView.setText(parameters.get(RETAILER_NAME));
                ConfirmDialogFragment confirmDialogFragment =
                    ConfirmDialogFragment.newInstance(getString(R.string.title_login_success), getString(R.string.message_login_success), "OK");

                // Built now, from the key and session the login just returned. This is the
                // first-time form, posting to /devices without a device id.
                final CloudRequest newDeviceRequest = buildConnectRequest(parameters, true);
                confirmDialogFragment.positiveTask = buildRequestTask(newDeviceRequest, true, false);
                // The negative choice carries a null request, whose null result only reopens the
                // fields. Nothing is connected or saved in that case.
                confirmDialogFragment.negativeTask = buildRequestTask(null, true, false);
                // Not cancelable, so the user must pick one of the two tasks.
                confirmDialogFragment.setCancelable(false);
                confirmDialogFragment.show(getFragmentManager(), "");
            }
        };

        task.execute();
    }

    // Logs in with the saved username and the given password, then connects the already known
    // device. keepPasswordFieldEnable marks a re-login started by the user. In that case the
    // fields are locked during the request, the password field reopens on failure, and on success
    // the password is stored and an update-complete message follows the connect.
    private void login(final String password, final boolean keepPasswordFieldEnable) {
        final String userName = getSavedUsername();
        final CloudRequest request = buildLoginRequest(userName, password);
        AsyncTask<Void, Void, CloudResult> task = new AsyncTask<Void, Void, CloudResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (keepPasswordFieldEnable) {
                    setFieldsEnabled(getDialog(), false, false, false);
                }
            }

            @Override
            protected CloudResult doInBackground(Void... params) {
                return sendRequest(request);
            }

            @Override
            protected void onPostExecute(CloudResult result) {
                super.onPostExecute(result);
                if (getDialog() == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    MessageDialogFragment.newInstance(getActivity(), R.string.common_dialog_id, result.getTitle(), result.getMessage()).showWithTag(getFragmentManager());
                    // The username stays locked. The password field reopens only for a re-login
                    // started by the user, and back-button cancellation is allowed.
                    setFieldsEnabled(getDialog(), false, keepPasswordFieldEnable, true);
                    return;
                }
                // Locked again for the connect request that follows.
                setFieldsEnabled(getDialog(), false, false, false);
                if (keepPasswordFieldEnable) {
                    savePassword(password);
                }
                retailerNameView.setText(parameters.get(RETAILER_NAME));
                CloudRequest connectRequest = buildConnectRequest(parameters, false);
                // The connect request must wait for this login, because it sends the session that
                // the login just returned.
                buildRequestTask(connectRequest, false, keepPasswordFieldEnable).execute();

            }
        };

        task.execute();
    }

    // Runs on a background thread. It returns a failed result with a title and message for a
    // non-200 status, an "error" member in the JSON, an IOException or a JSONException. On success
    // it passes the parsed values to parameters.loadFrom and returns a success with null title and
    // message, so callers check isSuccess first.
    private CloudResult sendRequest(CloudRequest request) {
        HttpURLConnection connection = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod().toString());
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // A chunk length of 0 selects the default chunk size. Only the connect timeout of 10
            // seconds is set.
            connection.setChunkedStreamingMode(0);
            connection.setConnectTimeout(10000);

            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // The body is written after the explicit connect. getOutputStream works on the opened
            // connection.
            connection.connect();

            // The body is sent only when present, as its string form encoded in UTF-8.
            if (request.getBody() != null) {
                OutputStream os = connection.getOutputStream();
                String utf8Body = request.getBody().toString();
                byte[] body = utf8Body.getBytes("UTF-8");
                os.write(body);
                os.flush();
                os.close();
            }

            int statusCode = connection.getResponseCode();
            // A Connect request gets the invalid-login-data message, and any other operation gets
            // try-again. For example, 401 on Connect means invalid login data, while 500 on Login
            // or CreateAndConnect means try again.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                Log.e(LOG_TAG, "Status Code: " + statusCode);
                String title = getString(R.string.title_failed_to_communicate_service);
                if (request.getOperation() == CloudRequest.RequestOperation.Connect) {
                    return new CloudResult(false, title, getString(R.string.message_invalid_login_data));
                } else {
                    return new CloudResult(false, title, getString(R.string.message_try_again));
                }
            }

            isr = new InputStreamReader(connection.getInputStream(), "UTF-8");
            reader = new BufferedReader(isr);
            String line;
            String response = "";
            // readLine drops line breaks, so the lines are simply joined. That is harmless for
            // JSON.
            while ((line = reader.readLine()) != null) {
                response += line;
            }

            JSONObject rootObject = new JSONObject(response);
            // An "error" member counts as failure even with status 200.
            if (rootObject.has("error")) {
                Log.e(LOG_TAG, response);
                return new CloudResult(false, getString(R.string.title_failed_to_communicate_service), getString(R.string.message_invalid_login_data));
            }

            Map<ReceiptParameters.ParameterKey, String> map;
            switch (request.getOperation()) {
                // Login fills retailer values, while both connect kinds fill device values, using
                // different parsers for the same field names.
                case Login:
                    map = parseLoginResponse(response);
                    this.parameters.loadFrom(map);
                    break;
                case Connect:
                case CreateAndConnect:
                    map = parseConnectResponse(response);
                    this.parameters.loadFrom(map);
                    break;
                default:
                    // Only IOException and JSONException are caught, so this exception propagates
                    // out of sendRequest.
                    throw new UnsupportedOperationException("Unexpected operation [" + request.getOperation().toString() + "]");
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, e.toString());
            // The title is the literal "Error". The message is the exception's localized message,
            // which may be null.
            return new CloudResult(false, "Error", e.getLocalizedMessage());
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.toString());
            // A body that is not valid JSON, or lacks a required member, is reported as invalid
            // login data.
            return new CloudResult(false, getString(R.string.title_failed_to_communicate_service), getString(R.string.message_invalid_login_data));
        } finally {
            // The reader and its underlying stream are each closed under their own guard, so a
            // failing close only logs. The connection is always disconnected when it was opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioException) {
                    Log.e(LOG_TAG, ioException.toString());
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ioException) {
                    Log.e(LOG_TAG, ioException.toString());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only when no early return happened, meaning the response was parsed and merged.
        return new CloudResult(true, null, null);
    }

    // Builds a GET to /api/login on the login server. The body map holds user_name and password,
    // captured from the parameters by the anonymous map subclass.
    private CloudRequest buildLoginRequest(final String userName, final String password) {
        final CloudRequest.RequestOperation operation = CloudRequest.RequestOperation.Login;
        final CloudRequest.HttpMethod method = CloudRequest.HttpMethod.GET;
        final String scheme = "https";
        final String authority = getString(R.string.login_server_authority);
        final String path = "/api/login";
        Map<String,String> headers = new HashMap<String,String>() {{
            put("User-Agent", "StarCloud");
        }};
        Map<String,String> bodyMap = new HashMap<String,String>() {{
            put("user_name", userName);
            put("password", password);
        }};
        return new CloudRequest(operation, method, scheme, authority, path, headers, null, bodyMap);
    }

    private CloudRequest buildConnectRequest(final ReceiptParameters receiptParameters, final boolean isFirstTime) {
        // The first time gives CreateAndConnect, posting to /devices with key and session.
        // Otherwise it is Connect, posting to /devices/connect with device_id added from the
        // restored or merged parameters.
        final CloudRequest.RequestOperation operation = isFirstTime ? CloudRequest.RequestOperation.CreateAndConnect : CloudRequest.RequestOperation.Connect;
        final CloudRequest.HttpMethod method = CloudRequest.HttpMethod.POST;
        final String scheme = "https";
        final String authority = getString(R.string.connection_server_authority);
        final String path = isFirstTime ? "/devices" : "/devices/connect";
        Map<String,String> headers = new HashMap<String,String>() {{
            put("User-Agent", "StarCloud");
        }};
        Map<String,String> bodyMap = new HashMap<String,String>() {{
            put("key", receiptParameters.get(RETAILER_KEY));
            put("session", receiptParameters.get(RETAILER_SESSION));
            if (!isFirstTime) {
                put("device_id", receiptParameters.get(DEVICE_ID));
            }
        }};
        return new CloudRequest(operation, method, scheme, authority, path, headers, null, bodyMap);
    }

    // Creates, but does not start, a task for a connect request. A null request skips the network
    // and yields a null result. isFirstTime and keepPasswordFieldEnable choose which fields reopen
    // on failure and which message shows on success.
    private AsyncTask<Void, Void, CloudResult> buildRequestTask(final CloudRequest request, final boolean isFirstTime, final boolean keepPasswordFieldEnable) {
        return new AsyncTask<Void, Void, CloudResult>() {
            @Override
            protected CloudResult doInBackground(Void... voids) {
                if (request == null) {
                    return null;
                }
                return sendRequest(request);
            }

            @Override
            protected void onPostExecute(CloudResult result) {
                super.onPostExecute(result);
                if (getDialog() == null) {
                    return;
                }
                // No request was sent: just unlock the input fields again
                if (result == null) {
                    setFieldsEnabled(getDialog(), true, true, true);
                } else if (result.isSuccess()) {
                    deviceNameView.setText(parameters.get(DEVICE_NAME));
                    deviceIdView.setText(parameters.get(DEVICE_ID));
                    // On success, username and password stay locked, the button is disabled, and
                    // back-button cancellation is allowed.
                    setFieldsEnabled(getDialog(), false, false, true);
                    // If saving fails, only a log entry is written. The views already show the new
                    // values, but no completion message appears.
                    if (!parameters.save(getActivity())) {
                        Log.e(LOG_TAG, "Failed to save AllReceipts Parameters.");
                        return;
                    }
                    // The first-time connect shows the completion message, and a user-started
                    // re-login shows the update message. The silent login at startup shows
                    // nothing.
                    if (isFirstTime) {
                        MessageDialogFragment.newInstance(getActivity(), R.string.common_dialog_id,
                                "", getString(R.string.title_complete)).showWithTag(getFragmentManager());
                    } else if (keepPasswordFieldEnable) {
                        MessageDialogFragment.newInstance(getActivity(), R.string.common_dialog_id,
                                "", getString(R.string.title_complete_update_information)).showWithTag(getFragmentManager());
                    }
                } else {
                    // A failed first-time connect reopens every field for a new registration. A
                    // failed reconnect keeps the username locked.
                    if (isFirstTime) {
                        setFieldsEnabled(getDialog(), true, true, true);
                    } else {
                        setFieldsEnabled(getDialog(),false, keepPasswordFieldEnable, true);
                    }
                    MessageDialogFragment.newInstance(getActivity(), R.string.common_dialog_id, result.getTitle(), result.getMessage()).showWithTag(getFragmentManager());
                }
            }
        };
    }

    // A response without a "result" member gives an empty map rather than an error. Keys absent
    // from "result" are left out of the map.
    private Map<ReceiptParameters.ParameterKey, String> parseLoginResponse(String response) throws JSONException {
        Map<ReceiptParameters.ParameterKey, String> loginResponse = new HashMap<>();
        JSONObject rootObject = new JSONObject(response);
        if (rootObject.has("result")) {
            JSONObject result = rootObject.getJSONObject("result");
            String retailerSession;
            if ((retailerSession = result.optString("session", null)) != null) {
                loginResponse.put(ReceiptParameters.ParameterKey.RETAILER_SESSION, retailerSession);
            }
            String retailerName;
            if ((retailerName = result.optString("name", null)) != null) {
                loginResponse.put(ReceiptParameters.ParameterKey.RETAILER_NAME, retailerName);
            }
            String retailerKey;
            if ((retailerKey = result.optString("key", null)) != null) {
                loginResponse.put(ReceiptParameters.ParameterKey.RETAILER_KEY, retailerKey);
            }
            String retailerId;
            if ((retailerId = result.optString("retailer_id", null)) != null) {
                loginResponse.put(ReceiptParameters.ParameterKey.RETAILER_ID, retailerId);
            }
        }
        return loginResponse;
    }

    // Unlike the login parser, this requires "result". Without it, getJSONObject throws, and
    // sendRequest reports invalid login data. "session" maps to DEVICE_SESSION and "name" maps to
    // DEVICE_NAME here.
    private Map<ReceiptParameters.ParameterKey, String> parseConnectResponse(String response) throws JSONException {
        Map<ReceiptParameters.ParameterKey, String> connectResponse = new HashMap<>();
        JSONObject rootObject = new JSONObject(response);
        JSONObject result = rootObject.getJSONObject("result");
        String deviceSession;
        if ((deviceSession = result.optString("session", null)) != null) {
            connectResponse.put(ReceiptParameters.ParameterKey.DEVICE_SESSION, deviceSession);
        }
        String retailerId;
        if ((retailerId = result.optString("retailer_id", null)) != null) {
            connectResponse.put(ReceiptParameters.ParameterKey.RETAILER_ID, retailerId);
        }
        String name;
        if ((name = result.optString("name", null)) != null) {
            connectResponse.put(ReceiptParameters.ParameterKey.DEVICE_NAME, name);
        }
        String key;
        if ((key = result.optString("key", null)) != null) {
            connectResponse.put(ReceiptParameters.ParameterKey.RETAILER_KEY, key);
        }
        String deviceId;
        if ((deviceId = result.optString("device_id", null)) != null) {
            connectResponse.put(ReceiptParameters.ParameterKey.DEVICE_ID, deviceId);
        }
        return connectResponse;
    }

    private void saveUsername(String userName) {
        // apply writes asynchronously, which is enough because later reads go through the same
        // preferences object.
        getActivity().getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE).edit().putString(USERNAME_KEY, userName).apply();
    }

    private String getSavedUsername() {
        // Returns "" when no username has been stored yet.
        return getActivity().getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE).getString(USERNAME_KEY, "");
    }

    /** The password is kept encrypted with a key of Android's key store, as "iv:ciphertext". */
    private void savePassword(String password) {
        // If encryption fails, "" is stored. "".split(":") gives one part, so getSavedPassword
        // treats it as no saved password.
        String encrypted = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the key store cipher generates a random one, which getIV reads
            // back for storage.
            cipher.init(Cipher.ENCRYPT_MODE, getPasswordKey());
            byte[] secret = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // Base64 never contains ':', so splitting the stored value yields exactly the IV part
            // and the ciphertext part.
            encrypted = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(secret, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            Log.e(LOG_TAG, e.toString());
        }
        getActivity().getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE).edit().putString(PASSWORD_KEY, encrypted).apply();
    }

    // Returns the decrypted password, or "" when nothing is stored, the format is wrong, or
    // decryption fails (for example after the key was replaced).
    @SuppressWarnings("ConstantConditions")
    private String getSavedPassword() {
        String[] saved = getActivity().getSharedPreferences("AllReceiptsParameters", Context.MODE_PRIVATE).getString(PASSWORD_KEY, "").split(":");
        // Any value that does not split into exactly two parts counts as no password.
        if (saved.length != 2) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the GCM tag length in bits that the encryption side appends by default. A
            // mismatch, or tampered data, fails authentication and falls through to "".
            cipher.init(Cipher.DECRYPT_MODE, getPasswordKey(), new GCMParameterSpec(128, Base64.decode(saved[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(saved[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return "";
        }
    }

    private SecretKey getPasswordKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store must be loaded, with a null parameter, before aliases can be
        // queried.
        keyStore.load(null);
        // The key is reused when its alias exists. Otherwise a new key is generated once and stays
        // inside the key store under that alias.
        if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The purposes, GCM block mode and no padding must match the "AES/GCM/NoPadding"
        // transformation, or cipher init is rejected.
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    // The button is enabled when either field is enabled. A disabled password field loses its
    // hint, and backButton controls whether the dialog can be cancelled. For example, (false,
    // false, true) locks both fields, disables the button and still allows back-button
    // cancellation.
    private void setFieldsEnabled(Dialog dialog,
                                  boolean username,
                                  boolean password,
                                  boolean backButton) {
        userNameEdit.setEnabled(username);
        passwordEdit.setEnabled(password);
        if (!password) {
            passwordEdit.setHint("");
        }
        registButton.setEnabled(username || password);
        dialog.setCancelable(backButton);
    }
}
