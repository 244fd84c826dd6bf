/*
 * Obtains the push token for this install, reports it to the backend and subscribes it to the
 * global topic, recording the outcome as the SENT_TOKEN_TO_SERVER flag in PREFS. onHandleIntent
 * runs on the IntentService worker thread. It first makes sure the installation id is loaded and
 * reads the session token and access key into fields. Then, under a lock, it fetches the token,
 * verifies the installation, registers the token only when verification returns code 200, and
 * subscribes to topics. It always ends with a local REGISTRATION_COMPLETE broadcast. The
 * installation id is a random UUID kept in a file and cached in a static field for the life of the
 * process.
 */
package com.selnevan.mobile.myfab5.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.response.InstallationResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.UUID;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

public class RegistrationIntentService extends IntentService {

    private static final String tag = RegistrationIntentService.class.getSimpleName();
    /**
     * Null only until the first getInstallationId call. After that it holds either the file's
     * content or the text null, so a failed read is not retried within the same process.
     */
    private static String installationId = null;
    private static final String[] topics = {"global"};
    String sessionToken;
    String accessKey;
    private Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .registerTypeAdapter(Date.class, new DateTypeAdapter())
            .disableHtmlEscaping()
            .create();
    /**
     * Requests go to the api.foodapp.url system property, or the built-in default, with /v1
     * appended; the request interceptor is handed this service instance.
     */
    private RestAdapter restAdapter = new RestAdapter.Builder()
            .setConverter(new GsonConverter(gson))
            .setEndpoint(System.getProperty("api.foodapp.url", "https://api.foodapp.example") + "/v1")
            .setRequestInterceptor(new RegistrationRequestInterceptor(this)).build();
    private final GCMRegistrar gcmRegistrar = restAdapter.create(GCMRegistrar.class);

    public RegistrationIntentService() {
        super(tag);
    }

    public static synchronized String getInstallationId(Context context) {

        if (installationId == null) {
            File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installationFile.exists()) {
                    createInstallationFile(installationFile);
                }

                installationId = readInstallationFile(installationFile);

            } catch (Exception e) {
                installationId = "null";
                e.printStackTrace();
            }

        }
        return installationId;
    }

    private static String readInstallationFile(File installationFile) throws IOException {

        RandomAccessFile randomAccessFile = new RandomAccessFile(installationFile, "r");
        // The whole file is read at once with its length cast to int, and the bytes are decoded
        // with the platform default charset, the same one createInstallationFile used to write
        // them.
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        return new String(bytes);
    }

    private void verifyInstallationAndRegister(String token) {

        // Synchronous network call on the worker thread; any exception it throws skips
        // registration and subscription and is handled by the catch in onHandleIntent.
        InstallationResponse installationResponse = gcmRegistrar.verifyInstallation(installationId);

        if (installationResponse != null
                && installationResponse.getMeta() != null
                && installationResponse.getMeta().getCode() == 200) {
            registerWithServer(token);
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", false).apply();
        }
    }

    private static void createInstallationFile(File installationFile) throws IOException {
        FileOutputStream out = new FileOutputStream(installationFile);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    private void registerWithServer(String token) {

        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);

        Response response = gcmRegistrar.register(token, installationId);

        if (Meta.getResponseCode(response) == 200) {
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", true).apply();
        } else {
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", false).apply();
        }
    }

    private void subscribeToTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : topics) {
            // With the single topic global, this subscribes the token to /topics/global.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        getInstallationId(this);
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        // Missing values default to the text null rather than to a Java null.
        sessionToken = sharedPreferences.getString("SESSION_TOKEN", "null");
        accessKey = sharedPreferences.getString("MF5_ACCESS_KEY", "null");

        String token = "";
        try {
            // Locking the static tag string serializes the token fetch and the server calls with
            // any other code that locks the same object.
            synchronized (tag) {
                InstanceID instanceID = InstanceID.getInstance(this);
                token = instanceID.getToken(getString(R.string.gcm_sender_id),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                verifyInstallationAndRegister(token);

                // Runs after registration, so a subscribe failure still lands in the catch and
                // clears the flag even when registration succeeded.
                subscribeToTopics(token);
            }
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", false).apply();
        }

        // Sent on every path, success or failure, so listeners must read the SENT_TOKEN_TO_SERVER
        // flag to learn the outcome.
        Intent registrationComplete = new Intent("REGISTRATION_COMPLETE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    public interface GCMRegistrar {

        @POST("/installations")
        @Multipart
        InstallationResponse verifyInstallation(
                @Part("installation") String installation
        );

        @POST("/notifications/register/gcm")
        @Multipart
        Response register(
                @Part("token") String token,
                @Part("installation") String installation
        );

    }
}
