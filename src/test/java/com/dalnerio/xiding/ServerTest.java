package com.dalnerio.xiding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnerio.xiding.feature.pull.MainActivity;
import com.dalnerio.xiding.feature.splash.SplashActivity;
import com.dalnerio.xiding.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import apiserver.ApiServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh API stand-in server on the port of the app's base_url setting,
 * seeded from seed() when a test class gives one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        String seed = seed();
        String seedFile = null;
        if (seed != null) {
            File file = File.createTempFile("seed", ".json");
            Files.write(file.toPath(), seed.getBytes(StandardCharsets.UTF_8));
            seedFile = file.getPath();
        }
        int port = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.base_url).replaceAll("\\D*(\\d+)\\D*", "$1"));
        server = ApiServer.start(port, seedFile);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server's users, rooms and follows as JSON, or null for an empty server. */
    protected String seed() {
        return null;
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks and lets the main looper run, as Butter Knife drops a second click until it has. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a text-input dialog, types the text and sends it; returns the dialog. */
    protected static Dialog type(View opener, String text) {
        click(opener);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_input_msg)).setText(text);
        click(d.findViewById(R.id.btn_pull_send));
        return d;
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent awaitStarted(Activity activity, Class<?> started) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        next[0] = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts an activity from an intent that the app made, as the system would. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs the phone in through the API as LoginActivity does and stores the session it keeps. */
    protected void storeSession(String phone) {
        post("send_code", "{\"mobilePhone\":\"" + phone + "\"}");
        JsonObject login = post("login", "{\"mobilePhone\":\"" + phone + "\",\"verificationCode\":\"" + server.lastCode(phone) + "\"}");
        SPUtils.getInstance().put("jwtToken", login.get("jwtToken").getAsString());
        SPUtils.getInstance().put("userSig", login.get("userSig").getAsString());
        SPUtils.getInstance().put("mobilePhone", phone);
    }

    /**
     * Starts the app as it starts for a returning user: with the phone's session stored,
     * SplashActivity logs in to IM, caches the profile and starts MainActivity by this intent.
     */
    protected Intent signIn(String phone) {
        storeSession(phone);
        Intent main = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        await(() -> !SPUtils.getInstance().getString("user-nickname").isEmpty());
        return main;
    }

    /** A POST straight to the server, as another client would send it; token may be null. */
    protected JsonObject post(String path, String json, String... token) {
        Request.Builder request = new Request.Builder().url(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token.length > 0) {
            request.header("Authorization", "Bearer " + token[0]);
        }
        return JsonParser.parseString(new String(call(request), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A GET of a path or URL with the stored session's token. */
    protected static byte[] get(String pathOrUrl) {
        return call(new Request.Builder().url(pathOrUrl.startsWith("http") ? pathOrUrl : RuntimeEnvironment.getApplication().getString(R.string.base_url) + pathOrUrl)
                .header("Authorization", "Bearer " + SPUtils.getInstance().getString("jwtToken")));
    }

    /** A GET of a path with the stored session's token, answered with JSON. */
    protected static JsonObject getJson(String path) {
        return JsonParser.parseString(new String(get(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] call(Request.Builder request) {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
