package com.brirotra.hzj;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotra.hzj.stubserver.StubServer;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** What the host does around the app in tests: the backend stand-in, the launcher, the main looper. */
public final class AppTestSupport {
    private static StubServer sServer;

    private AppTestSupport() {
    }

    /** The backend stand-in on R.string.base_url's port, started once per test JVM. */
    public static synchronized StubServer server() {
        if (sServer == null) {
            try {
                StubServer server = new StubServer();
                server.start(StubServer.DEFAULT_PORT);
                sServer = server;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /** Runs the main looper (where Retrofit answers) until the condition holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                assertTrue("condition not met in time", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Lets pending requests answer: runs the looper until it has been quiet for a while. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that {@code from} started last, as Android would, and returns it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertNotNull("started " + intent, intent.getComponent());
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, parceled(intent)).setup().visible().get();
        settle();
        return activity;
    }

    /** The launcher intent (or a deep link when data is given) → WelcomeActivity → the screen it hands over to. */
    public static Activity launch(android.net.Uri data) {
        server();
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_SETTINGS);
        Intent intent = data == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, data);
        intent.setClass(app, WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().visible().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the splash handed over to no screen", started);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, started).setup().visible().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Home, from the launcher. */
    public static HomeActivity launchHome() {
        return (HomeActivity) launch(null);
    }

    /** The texts a user sees on the screen, in layout order. */
    public static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    private static long sNextPhone = 17000000000L + (System.nanoTime() / 1000) % 900000000L;

    /** A phone number not registered yet in this JVM's backend stand-in. */
    public static synchronized String freshPhone() {
        return String.valueOf(sNextPhone++);
    }

    /** Registers an account on the backend stand-in through its public API (captcha, SMS code, register). */
    public static void register(String phone, String password) {
        server();
        try {
            String captcha = new com.google.gson.JsonParser().parse(http("GET", "auth/validation_code/", null))
                    .getAsJsonObject().get("code").getAsString();
            http("GET", "auth/send_sms/?action=10&phone=" + phone + "&code="
                    + com.brirotra.hzj.utils.AESUtils.decrypt(captcha), null);
            http("POST", "auth/app/register/", "phone=" + phone + "&password=" + password + "&sms_code="
                    + server().smsCode(phone, "10"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String http(String method, String path, String form) throws IOException {
        return http(method, path, form, "application/x-www-form-urlencoded", null);
    }

    private static String http(String method, String path, String body, String type, String token) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "jwt " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        assertTrue(path + " answered " + connection.getResponseCode(), connection.getResponseCode() < 300);
        try (java.util.Scanner scanner = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /** A token of the account, from the backend stand-in's login, for {@link #api}. */
    public static String token(String phone, String password) {
        try {
            return new com.google.gson.JsonParser().parse(http("POST", "auth/token/app_user/get/",
                    "username=" + phone + "&password=" + password)).getAsJsonObject().get("token").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the backend stand-in as the account of the token (test set-up): a JSON body, the JSON answer. */
    public static com.google.gson.JsonObject api(String method, String path, String token, String json) {
        try {
            return new com.google.gson.JsonParser().parse(http(method, path, json, "application/json", token)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the launcher, logs in through Home's "我的" → LoginActivity, then starts the app again: Home logged in. */
    public static HomeActivity loginHome(String phone, String password) {
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_my_stuff).performClick();
        com.brirotra.hzj.ui.LoginActivity login = next(home, com.brirotra.hzj.ui.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        return launchHome();
    }

    /** A fresh account, registered and logged in: Home logged in. */
    public static HomeActivity loginFreshUser() {
        String phone = freshPhone();
        register(phone, "secret2024");
        return loginHome(phone, "secret2024");
    }

    /** The intent as another activity gets it on a device: written to a parcel and read back (its extras are copies). */
    public static Intent parceled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Taps a view as a user would: ButterKnife's debouncing lets one tap through per main-looper turn. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("tapped a view that cannot be clicked", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list. */
    public static void clickRow(android.widget.AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button (by id) of the dialog shown last. */
    public static void clickDialog(int buttonId) {
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(buttonId));
    }

    /** Hands the result {@code started} finished with back to the activity {@code caller} that started it for a result. */
    public static void returnResult(Activity caller, Activity started) {
        assertTrue(started.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(request);
        Intent result = shadowOf(started).getResultIntent();
        shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(started).getResultCode(),
                result == null ? null : parceled(result));
        settle();
    }

    /** The user comes back to this screen (the one on top of it finished): it pauses and resumes, then requests answer. */
    public static void comeBack(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        settle();
    }

    private static Application sProcessApplication;

    /**
     * Each test's app is a new process on a device; in one test JVM the app's process-wide singletons
     * (built around the first test's Application) would outlive it. Empties them when the Application changed.
     */
    private static void freshProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == sProcessApplication) {
            return;
        }
        sProcessApplication = app;
        org.robolectric.util.ReflectionHelpers.setStaticField(com.brirotra.hzj.network.CoreClient.class, "mCoreClient", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.brirotra.hzj.utils.ToastHelper.class, "sToastHelper", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.brirotra.hzj.utils.FloatUtil.class, "sFloatUtil", null);
    }
}
