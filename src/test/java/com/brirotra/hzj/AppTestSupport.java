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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirotra.hzj.stubserver.StubServer;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.LoginActivity;
import com.brirotra.hzj.ui.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        forgetEarlierApplication();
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
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_SETTINGS);
        Intent intent = data == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, data);
        intent.setClass(app, WelcomeActivity.class);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent);
        WelcomeActivity welcome = controller.setup().visible().get();
        // The splash's 1.2 s, in real time too (requests answer meanwhile); a splash that finishes
        // is destroyed, as Android does (its onDestroy drops the handover).
        for (int i = 0; i < 13 && !welcome.isDestroyed(); i++) {
            if (welcome.isFinishing()) {
                controller.pause().stop().destroy();
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        Intent started = shadowOf(welcome).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(welcome).getNextStartedActivity(); // the permission prompt, answered above
        }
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

    /** Logs in through the login screen Home's "我的" opens when logged out. */
    public static void login(HomeActivity home, String phone, String password) {
        click(home.findViewById(R.id.rl_my_stuff));
        LoginActivity login = next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        settle();
    }

    /** Hands the result {@code started} finished with back to the activity that started it for result. */
    public static void returnResult(Activity caller, Activity started) {
        assertTrue(started.getClass().getSimpleName() + " has not finished", started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        settle();
    }

    /** Turns a WheelView by whole items with the finger (negative: towards the smaller values), slowly, then lets go. */
    public static void turnWheel(View wheel, int items) {
        // WheelView's rows are twice its 18sp text high
        float dy = -items * 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        long time = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        // held still before letting go, so it is no fling
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 800, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    private static int sPhoneCount;

    /** A phone number no user has yet (the server keeps its users for the whole test JVM). */
    public static synchronized String freshPhone() {
        return String.format(java.util.Locale.US, "137%04d%04d", (int) (System.nanoTime() / 1000 % 10000), ++sPhoneCount);
    }

    /** The text a view draws, as a user reads it off the screen (needs @GraphicsMode(LEGACY)). */
    public static String drawnText(View view) {
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        view.draw(canvas);
        org.robolectric.shadows.ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            text.append(drawn.getDrawnTextEvent(i).text);
        }
        return text.toString();
    }

    /** The answer of one request made through the app's Retrofit callback API, once it has come. */
    public static <T> retrofit.Response<T> answer(java.util.function.Consumer<retrofit.Callback<T>> request) {
        final Object[] result = new Object[1];
        request.accept(new retrofit.Callback<T>() {
            @Override
            public void onResponse(retrofit.Response<T> response, retrofit.Retrofit retrofit) {
                result[0] = response;
            }

            @Override
            public void onFailure(Throwable t) {
                result[0] = t;
            }
        });
        waitFor(() -> result[0] != null);
        if (result[0] instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result[0]);
        }
        @SuppressWarnings("unchecked")
        retrofit.Response<T> response = (retrofit.Response<T>) result[0];
        return response;
    }

    /**
     * Registers a new user through the app's CoreApiFactory as the register screen does: captcha
     * (decrypted by AESUtils), SMS code (read off the server's log), register. Returns the phone.
     */
    public static String newUser(String password) throws Exception {
        server();
        com.brirotra.hzj.api.CoreUserApi api = com.brirotra.hzj.CoreApplication.get(RuntimeEnvironment.getApplication())
                .getCoralClient().getCoralApiFactory().getCoreUserApi();
        String phone = freshPhone();
        String captcha = com.brirotra.hzj.utils.AESUtils.decrypt(
                AppTestSupport.<com.brirotra.hzj.model.CoreVerifyCodeModel>answer(api::getVerifyCode).body().getCode());
        assertTrue(AppTestSupport.<com.brirotra.hzj.model.CoreBase>answer(c -> api.getVerificationCode(phone, "10", captcha, c)).isSuccess());
        assertTrue(AppTestSupport.<com.brirotra.hzj.model.CoreBase>answer(c -> api.register(server().smsCode(phone, "10"), password, phone, c)).isSuccess());
        return phone;
    }


    /** Clicks the view showing this text in the dialog shown last (buttons, sheet items). */
    public static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", view);
        view.performClick();
        settle();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Back to an activity another one covered (that one has finished): restart and resume it as Android does. */
    public static void returnTo(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        settle();
    }

    /** A finger pulls the view up by half its height and lets go (a PullToRefreshLayout then loads more). */
    public static void pullUp(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        float dy = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y - dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, y - dy, 0));
        settle();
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

    /** A finger taps the middle of the view (unlike performClick, this respects setClickable(false)). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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

    private static Application sApplication;

    /**
     * Robolectric makes a new Application for every test but keeps static fields: the app's
     * process-wide singletons that hold an earlier test's Application (its preferences, its token)
     * are dropped once per test, as a new process starts without them.
     */
    private static void forgetEarlierApplication() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == sApplication) {
            return;
        }
        sApplication = app;
        try {
            for (String[] singleton : new String[][]{{"com.brirotra.hzj.network.CoreClient", "mCoreClient"},
                    {"com.brirotra.hzj.utils.ToastHelper", "sToastHelper"}, {"com.brirotra.hzj.utils.FloatUtil", "sFloatUtil"}}) {
                java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            // Butter Knife's click debounce is one static switch, turned back on by a post to the
            // main looper: a looper reset with that post pending would leave every click ignored.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            // FileProvider keeps each authority's roots (an earlier test's files folders) in a static map
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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

    /** Waits until an activity of this type has been started (by a request's answer), then starts it as next() does. */
    public static <T extends Activity> T nextWhenStarted(Activity from, Class<T> type) {
        waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
        });
        return next(from, type);
    }

    /** Waits until every request the app has sent is answered, and its answer handled on the main looper. */
    public static void answered() {
        com.squareup.okhttp.Dispatcher dispatcher = ((com.brirotra.hzj.CoreApplication) RuntimeEnvironment.getApplication())
                .getCoralClient().getRestAdapter().client().getDispatcher();
        waitFor(() -> dispatcher.getRunningCallCount() == 0 && dispatcher.getQueuedCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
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
        login(launchHome(), phone, password);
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



    /** Taps a button (by id) of the dialog shown last. */
    public static void clickDialog(int buttonId) {
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(buttonId));
    }


    /** The user comes back to this screen (the one on top of it finished): it pauses and resumes, then requests answer. */
    public static void comeBack(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        settle();
    }

    /** Signs in through LoginActivity (reached from any protected action) and waits until it closes. */
    public static void logIn(String phone, String password) {
        server();
        com.brirotra.hzj.ui.LoginActivity login =
                Robolectric.buildActivity(com.brirotra.hzj.ui.LoginActivity.class).setup().visible().get();
        ((android.widget.EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
    }

    /** The first visible TextView under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last, its window's content. */
    public static View latestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** The device's position (GPS fix), as Android's LocationManager reports it. */
    public static void locateAt(double lat, double lng) {
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs the service of that type the app asked to start, as Android would, and lets it work. */
    public static <T extends android.app.Service> T startedService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(type.getSimpleName() + " was not started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        settle();
        return service;
    }
}
