/*
 * Drives the account features end to end under Robolectric: registering, logging in, resetting and
 * changing passwords, settings, profile edits and avatar upload. Each test starts from a launched
 * Home screen, clicks through real activities and follows them with `next`. It then checks several
 * things: toasts, view visibility, the secure preferences, the chat client's current user and rows
 * read back from `server()`. The screen-flow tests that need an SMS code get it through
 * `requestSms`, which must run only after the captcha has been drawn. Tests that need an existing
 * account create one with `newUser` and log in through `login` before navigating.
 */
package com.brirotra.hzj.account;

import static com.brirotra.hzj.AppTestSupport.clickInDialog;
import static com.brirotra.hzj.AppTestSupport.drawnText;
import static com.brirotra.hzj.AppTestSupport.launchHome;
import static com.brirotra.hzj.AppTestSupport.login;
import static com.brirotra.hzj.AppTestSupport.newUser;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.settle;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.R;
import com.brirotra.hzj.api.CoreUserApi;
import com.brirotra.hzj.model.CoreToken;
import com.brirotra.hzj.model.CoreUserModel;
import com.brirotra.hzj.service.UploadLocationService;
import com.brirotra.hzj.ui.AccountActivity;
import com.brirotra.hzj.ui.ForgetPwdActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.LoginActivity;
import com.brirotra.hzj.ui.ModifyPersonInfoActivity;
import com.brirotra.hzj.ui.ModifyPwdActivity;
import com.brirotra.hzj.ui.RegisterActivity;
import com.brirotra.hzj.ui.SettingsActivity;
import com.brirotra.hzj.ui.widget.wheel.CityWheelView;
import com.brirotra.hzj.utils.VerifyCode;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.jpush.android.api.JPushInterface;

/** The account jobs through the screens, from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AccountJobsTest {

    /**
     * Overwrites the whole field content, so calling it again on the same field replaces the
     * earlier text instead of appending; the view must be an `EditText` or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the displayed text as a plain String, so assertions compare with String literals; a
     * non-`TextView` id fails on the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the app object from Robolectric's application each time, so every test reads the
     * current secure preferences, user and API client, not a cached copy.
     */
    private static CoreApplication app() {
        return CoreApplication.get(RuntimeEnvironment.getApplication());
    }

    /** Reads the captcha picture and asks for an SMS code until the screen says it is sent; returns the code (as on the server's log). */
    private static String requestSms(Activity screen, String phone, int phoneId, int sendId, String action) {
        // The captcha view draws its own text, and `drawnText` reads back what it drew, so the
        // test can type the captcha without knowing it in advance.
        VerifyCode captcha = screen.findViewById(R.id.vc_verify_code);
        // Waits for four drawn characters; typing earlier would copy an empty or partial captcha
        // and the send would be refused.
        waitFor(() -> drawnText(captcha).length() == 4);
        type(screen, phoneId, phone);
        type(screen, R.id.et_verify_code, drawnText(captcha));
        // The send click needs the phone number and captcha already in their fields, which is why
        // both are typed first.
        screen.findViewById(sendId).performClick();
        // The check_auth_code toast marks the send request as answered; reading the server log
        // before it could find no code for this phone and action.
        waitFor(() -> screen.getString(R.string.check_auth_code).equals(ShadowToast.getTextOfLatestToast()));
        // The same action string passed here must match the one the screen sent with, e.g. "10" on
        // the register screen and "20" on the reset screen, or the lookup finds a different code.
        return server().smsCode(phone, action);
    }

    /** Home → 我的 → login → register with captcha, SMS code and an invite code → Home, logged in. */
    @Test
    public void registerWithSmsCodeEndsLoggedInOnHome() {
        // Starts logged out, so the "my stuff" tile leads to the login screen, not to the account
        // screen.
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_my_stuff).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        String phone = AppTestSupport.freshPhone();
        // The register screen uses its own phone and send ids, while the captcha field id is
        // shared with the reset screen inside `requestSms`.
        String sms = requestSms(register, phone, R.id.et_register_account, R.id.tv_register_send_verify_code, "10");
        type(register, R.id.et_register_verify_code, sms);
        type(register, R.id.et_register_pwd, "journey2024");
        // The invite code is the phone of the seeded account that logs in as id 2 in
        // `loginFromProtectedTileReturnsLoggedIn`, which is why the new row must show `invited_by`
        // 2.
        type(register, R.id.et_register_invite_code, "13900000002");
        register.findViewById(R.id.tv_register).performClick();
        // Registration finishes the register screen only after the server answers, so the
        // assertions below wait for that instead of a fixed delay.
        waitFor(register::isFinishing);

        HomeActivity loggedIn = next(register, HomeActivity.class);
        // An empty string is the "no token" default used throughout this class; any non-empty
        // value means a stored login.
        assertTrue(app().getSecurePreferences().getString("token", "").length() > 0);
        CoreUserModel user = app().getCoreUser().getCoreUser();
        // A fresh registration is expected to use the phone number as both the nickname and the
        // chat user name.
        assertEquals(phone, user.getNickname());
        assertEquals(phone, EMClient.getInstance().getCurrentUser());
        // `layout_bottom` is the logged-in bottom bar; the logged-out bar is
        // `layout_bottom_unlogin`.
        assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.layout_bottom).getVisibility());
        assertTrue(server().row("users", user.getId()).contains("\"invited_by\":2"));
    }

    /** The register screen: the 11-digit phone rule before any request, then the server's error for a wrong SMS code. */
    @Test
    public void registerChecksPhoneFirstAndShowsServerErrorForWrongSmsCode() {
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_my_stuff).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        VerifyCode captcha = register.findViewById(R.id.vc_verify_code);
        waitFor(() -> drawnText(captcha).length() == 4);

        // Dropping the first character makes the number one digit shorter than the phone accepted
        // later in this test, so the local length check should refuse it.
        String shortPhone = AppTestSupport.freshPhone().substring(1);
        type(register, R.id.et_register_account, shortPhone);
        type(register, R.id.et_verify_code, drawnText(captcha));
        register.findViewById(R.id.tv_register_send_verify_code).performClick();
        // `settle` only runs pending work; no toast wait is needed because the rule is checked
        // before any request.
        settle();
        assertEquals(register.getString(R.string.input_error_tips), ShadowToast.getTextOfLatestToast());

        String phone = AppTestSupport.freshPhone();
        String sms = requestSms(register, phone, R.id.et_register_account, R.id.tv_register_send_verify_code, "10");
        // Picks a six-digit code guaranteed to differ from the real one: if the server's code is
        // "000000" the test types "111111", otherwise "000000".
        type(register, R.id.et_register_verify_code, sms.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_register_pwd, "journey2024");
        register.findViewById(R.id.tv_register).performClick();
        // The toast text is the server's error message shown as is, so its wording must match the
        // server's exact string.
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // A failed registration must leave no token behind, not even an empty-string write from a
        // partial success.
        assertEquals("", app().getSecurePreferences().getString("token", ""));
    }

    /** A protected tile opens the login; logging in returns to Home, logged in, with the profile and chat. */
    @Test
    public void loginFromProtectedTileReturnsLoggedIn() {
        HomeActivity home = launchHome();
        // Logged out, Home shows the logged-out bar, and the fleet-safety tile is one that
        // requires a login.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_bottom_unlogin).getVisibility());
        home.findViewById(R.id.rl_fleet_safety).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.et_account, "13900000002");
        type(login, R.id.et_password, "traveler2024");
        login.findViewById(R.id.tv_login).performClick();
        // A successful login finishes the login screen, returning to the Home instance that opened
        // it instead of starting a new one.
        waitFor(login::isFinishing);

        assertTrue(app().getSecurePreferences().getString("token", "").length() > 0);
        // The seeded account with phone 13900000002 is user id 2, which the register test relies
        // on for its invite check.
        assertEquals(2, app().getCoreUser().getCoreUser().getId());
        assertEquals("13900000002", EMClient.getInstance().getCurrentUser());
        // Brings the original Home back to the foreground so it refreshes its bars; without this
        // its views would still show the logged-out state.
        AppTestSupport.returnTo(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_bottom).getVisibility());
        // The logged-out bar becomes `INVISIBLE`, not `GONE`, so it keeps its layout space.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.layout_bottom_unlogin).getVisibility());
    }

    /** The login screen: the account length rule before any request, and the server's error for a wrong password. */
    @Test
    public void loginRejectsShortAccountAndWrongPassword() {
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_fleet_safety).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        // Ten digits, one short of the valid account, so the local check rejects it before any
        // request.
        type(login, R.id.et_account, "1390000000");
        type(login, R.id.et_password, "traveler2024");
        login.findViewById(R.id.tv_login).performClick();
        settle();
        assertEquals(login.getString(R.string.please_input_account), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_account, "13900000002");
        type(login, R.id.et_password, "wrong-password");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a server error the loading overlay must be hidden again, otherwise the screen
        // would stay blocked.
        assertEquals(View.GONE, login.findViewById(R.id.layout_loading).getVisibility());
        assertFalse(login.isFinishing());
        assertEquals("", app().getSecurePreferences().getString("token", ""));
    }

    /** Forgotten password reset with an SMS code; the new password logs in, the old one no longer does. */
    @Test
    public void resetForgottenPasswordWithSmsCode() throws Exception {
        // `newUser` registers a fresh account with the given password and returns its phone, so
        // the reset has a known old password to test against.
        String phone = newUser("before2024");
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_my_stuff).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);

        // Action "20" is what this screen sends, and the same value is used to read its code back
        // from the server.
        String sms = requestSms(forget, phone, R.id.et_forget_pwd_account, R.id.tv_forget_pwd_send_verify_code, "20");
        type(forget, R.id.et_forget_pwd_verify_code, sms);
        type(forget, R.id.et_forget_pwd_pwd, "after2024");
        forget.findViewById(R.id.tv_forget_pwd).performClick();
        // The reset screen finishes on success and leaves the login screen on top for the checks
        // that follow.
        waitFor(forget::isFinishing);

        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, "before2024");
        login.findViewById(R.id.tv_login).performClick();
        // The old password must now fail with the server's wrong-credentials toast before the new
        // one is tried.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_password, "after2024");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(phone, app().getCoreUser().getCoreUser().getPhone());
    }

    /** The reset screen: the new password's length rule before any request. */
    @Test
    public void resetRejectsShortNewPassword() throws Exception {
        String phone = newUser("before2024");
        HomeActivity home = launchHome();
        home.findViewById(R.id.rl_my_stuff).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        String sms = requestSms(forget, phone, R.id.et_forget_pwd_account, R.id.tv_forget_pwd_send_verify_code, "20");
        type(forget, R.id.et_forget_pwd_verify_code, sms);
        // "seven77" is seven characters, which this screen's length rule rejects.
        type(forget, R.id.et_forget_pwd_pwd, "seven77");
        forget.findViewById(R.id.tv_forget_pwd).performClick();
        settle();
        assertEquals(forget.getString(R.string.input_error_pwd), ShadowToast.getTextOfLatestToast());
        // The server still holds the same code for this phone, which is consistent with no request
        // having been made.
        assertEquals(sms, server().smsCode(phone, "20"));
        assertFalse(forget.isFinishing());
    }

    /**
     * Opens settings through the account screen's title bar: the `ll_right_right` child of
     * `btv_account` is the settings button. It requires a logged-in Home, or the tile would lead
     * to login instead.
     */
    private static SettingsActivity openSettings(HomeActivity home) {
        home.findViewById(R.id.rl_my_stuff).performClick();
        AccountActivity account = next(home, AccountActivity.class);
        account.findViewById(R.id.btv_account).findViewById(R.id.ll_right_right).performClick();
        return next(account, SettingsActivity.class);
    }

    /** The voice switch kept, feedback (not empty), clear cache, and logging out. */
    @Test
    public void settingsFeedbackCacheVoiceAndLogout() throws Exception {
        String phone = newUser("settings2024");
        HomeActivity home = launchHome();
        login(home, phone, "settings2024");
        SettingsActivity settings = openSettings(home);

        CompoundButton voice = settings.findViewById(R.id.sb_settings_auto_voice);
        // The voice switch defaults to on for a new user.
        assertTrue(voice.isChecked());
        voice.performClick();
        // Toggling is written at once under "auto_play"; the true default here would make the
        // assert fail if the key were never written.
        assertFalse(app().getSecurePreferences().getBoolean("auto_play", true));
        // A second settings screen is built from scratch, so its switch state can only come from
        // the stored preference.
        SettingsActivity again = openSettings(home);
        assertFalse(((CompoundButton) again.findViewById(R.id.sb_settings_auto_voice)).isChecked());

        again.findViewById(R.id.rl_settings_feedback).performClick();
        // Confirming an empty feedback dialog is rejected locally with a toast, and no request is
        // sent.
        clickInDialog(again.getString(R.string.confirm));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.rl_settings_feedback).performClick();
        // The feedback dialog has no known id for its field, so `findEditText` takes the first
        // `EditText` in its view tree.
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("希望增加更多线路");
        clickInDialog(again.getString(R.string.confirm));
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));

        again.findViewById(R.id.rl_settings_clear_cache).performClick();
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the cache size label is reformatted to two decimals with an M suffix,
        // giving "0.00M".
        assertEquals("0.00M", text(again, R.id.tv_cache_value));

        again.findViewById(R.id.tv_settings_exit).performClick();
        // Logout asks for confirmation; only the ok button carries it out.
        clickInDialog(again.getString(R.string.ok));
        assertEquals("", app().getSecurePreferences().getString("token", ""));
        // Logging out also stops push delivery and the location upload service, so both are
        // checked alongside the cleared token.
        assertTrue(JPushInterface.isPushStopped(again));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(UploadLocationService.class.getName(), stopped.getComponent().getClassName());
        // Logout opens a fresh Home, which must show the logged-out bar.
        HomeActivity loggedOut = next(again, HomeActivity.class);
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.layout_bottom_unlogin).getVisibility());
        assertEquals(View.INVISIBLE, loggedOut.findViewById(R.id.layout_bottom).getVisibility());
    }

    /**
     * Depth-first search in child order that returns the first `EditText` found, or null when the
     * tree has none; a dialog with two fields yields the first one laid out.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            // The recursion stops at the first match, so later siblings are never visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for leaf views that are not an `EditText` and for groups with no `EditText`
        // inside.
        return null;
    }

    /** Changing the password asks for the login again, where only the new password works. */
    @Test
    public void changePasswordAsksLoginAgain() throws Exception {
        String phone = newUser("old2024pwd");
        HomeActivity home = launchHome();
        login(home, phone, "old2024pwd");
        SettingsActivity settings = openSettings(home);
        settings.findViewById(R.id.rl_settings_modify_pwd).performClick();
        ModifyPwdActivity modify = next(settings, ModifyPwdActivity.class);

        type(modify, R.id.et_old_pwd, "old2024pwd");
        type(modify, R.id.et_new_pwd, "new2024pwd");
        modify.findViewById(R.id.tv_modify_pwd_ok).performClick();
        // The change request clears the login, and the app then sends the user to the login
        // screen. The test takes that screen from `modify` once it has been started.
        LoginActivity login = AppTestSupport.nextWhenStarted(modify, LoginActivity.class);
        assertEquals("", app().getSecurePreferences().getString("token", ""));

        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, "new2024pwd");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        // Logging in after a forced re-login starts Home, not merely finishing back to the
        // previous screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, app().getCoreUser().getCoreUser().getPhone());
    }

    /** The change-password screen: the new password's rule before any request, and the server's error for a wrong old one. */
    @Test
    public void changePasswordRejectsBadNewAndWrongOldPassword() throws Exception {
        String phone = newUser("old2024pwd");
        HomeActivity home = launchHome();
        login(home, phone, "old2024pwd");
        SettingsActivity settings = openSettings(home);
        settings.findViewById(R.id.rl_settings_modify_pwd).performClick();
        ModifyPwdActivity modify = next(settings, ModifyPwdActivity.class);
        // Clears the queue of started activities so that the null check at the end sees only
        // launches caused by the two failed submissions.
        shadowOf(modify).clearNextStartedActivities();

        type(modify, R.id.et_old_pwd, "old2024pwd");
        type(modify, R.id.et_new_pwd, "seven77");
        modify.findViewById(R.id.tv_modify_pwd_ok).performClick();
        settle();
        assertEquals(modify.getString(R.string.input_error_pwd), ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_old_pwd, "not-the-old-one");
        type(modify, R.id.et_new_pwd, "new2024pwd");
        modify.findViewById(R.id.tv_modify_pwd_ok).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password must not log the user out: the token stays.
        assertTrue(app().getSecurePreferences().getString("token", "").length() > 0);
        // No login screen is started on either failure.
        assertNull(shadowOf(modify).getNextStartedActivity());
    }

    /**
     * Requires a logged-in Home and returns the profile editor opened from the account header.
     */
    private static ModifyPersonInfoActivity openProfile(HomeActivity home) {
        home.findViewById(R.id.rl_my_stuff).performClick();
        AccountActivity account = next(home, AccountActivity.class);
        // Waits until the account screen shows the phone, meaning the profile has loaded, before
        // opening the editor.
        waitFor(() -> text(account, R.id.tv_phone_number).length() > 0);
        account.findViewById(R.id.iv_account_bg).performClick();
        return next(account, ModifyPersonInfoActivity.class);
    }

    /** Nickname, real name with id number, and city (province and city pickers), seen again after a new start. */
    @Test
    public void editProfileSeenAfterReload() throws Exception {
        String phone = newUser("profile2024");
        HomeActivity home = launchHome();
        login(home, phone, "profile2024");
        ModifyPersonInfoActivity profile = openProfile(home);

        profile.findViewById(R.id.rl_modify_person_info_nick_name).performClick();
        // The nickname dialog's single field is found by search rather than by id.
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("自驾达人");
        clickInDialog(profile.getString(R.string.confirm));
        waitFor(() -> "自驾达人".equals(text(profile, R.id.tv_modify_person_info_nick_name)));

        profile.findViewById(R.id.rl_modify_person_info_name).performClick();
        // The real-name dialog has two fields with known ids: the name on top and the id number
        // below.
        View identity = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) identity.findViewById(R.id.widget_alert_edit)).setText("张三丰");
        ((EditText) identity.findViewById(R.id.widget_alert_edit_bottom)).setText("330106199001011234");
        clickInDialog(profile.getString(R.string.confirm));
        waitFor(() -> "张三丰".equals(text(profile, R.id.tv_modify_person_info_name)));

        profile.findViewById(R.id.rl_modify_person_info_city).performClick();
        // The city picker is a popup window, not a dialog, so it is fetched from the application's
        // latest popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((CityWheelView) picker.getContentView().findViewById(R.id.id_province)).setCurrentItem(1);
        ((CityWheelView) picker.getContentView().findViewById(R.id.id_city)).setCurrentItem(1);
        // Wheel index 1 on the province and index 1 on the city together select the city that
        // should appear as "丽江".
        picker.getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "丽江".equals(text(profile, R.id.tv_modify_person_info_city)));

        // A fresh launch and a new profile screen prove the values were saved, not just kept in
        // the old views.
        HomeActivity restarted = launchHome();
        ModifyPersonInfoActivity reloaded = openProfile(restarted);
        assertEquals("自驾达人", text(reloaded, R.id.tv_modify_person_info_nick_name));
        assertEquals("张三丰", text(reloaded, R.id.tv_modify_person_info_name));
        assertEquals("330106199001011234", text(reloaded, R.id.tv_modify_person_info_id_number));
        assertEquals("丽江", text(reloaded, R.id.tv_modify_person_info_city));
        assertEquals(phone, text(reloaded, R.id.tv_modify_person_info_phone));
    }

    /** The profile screen: the real-name and id-number rules before any request. */
    @Test
    public void profileRejectsBadNameAndIdNumber() throws Exception {
        String phone = newUser("profile2024");
        HomeActivity home = launchHome();
        login(home, phone, "profile2024");
        ModifyPersonInfoActivity profile = openProfile(home);
        // The user id is read once so that the server row can be checked after the failed edits.
        int id = app().getCoreUser().getCoreUser().getId();

        profile.findViewById(R.id.rl_modify_person_info_id_number).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.widget_alert_edit)).setText("Zhang San");
        ((EditText) dialog.findViewById(R.id.widget_alert_edit_bottom)).setText("330106199001011234");
        clickInDialog(profile.getString(R.string.confirm));
        // A Latin-letter name is refused locally with friend_name_wrong.
        assertEquals(profile.getString(R.string.friend_name_wrong), ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.rl_modify_person_info_id_number).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.widget_alert_edit)).setText("张三丰");
        ((EditText) dialog.findViewById(R.id.widget_alert_edit_bottom)).setText("330106199013011234");
        // This id number differs in two digits from the one accepted in
        // `editProfileSeenAfterReload` and is refused locally with friend_id_number_wrong.
        clickInDialog(profile.getString(R.string.confirm));
        assertEquals(profile.getString(R.string.friend_id_number_wrong), ShadowToast.getTextOfLatestToast());
        // No id number beginning with "3" reached the server's row, so neither attempt was sent.
        assertFalse(server().row("users", id).contains("id_number\":\"3"));
    }

    /** A picked image becomes the avatar: uploaded with the Qiniu SDK, the profile's avatar key updated. */
    @Test
    public void changeAvatarFromPickedImage() throws Exception {
        String phone = newUser("avatar2024");
        HomeActivity home = launchHome();
        login(home, phone, "avatar2024");
        home.findViewById(R.id.rl_my_stuff).performClick();
        AccountActivity account = next(home, AccountActivity.class);
        int id = app().getCoreUser().getCoreUser().getId();

        // A camera that saved no photo: the upload gets nothing back and the avatar stays as it was.
        account.findViewById(R.id.iv_avatar).performClick();
        clickInDialog(account.getString(R.string.take_photo));
        // Answering the camera and then the crop with empty result intents means no image file is
        // produced.
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent emptyCrop = shadowOf(account).getNextStartedActivityForResult().intent;
        shadowOf(account).receiveResult(emptyCrop, Activity.RESULT_OK, new Intent());
        settle();
        // The avatar key prefix is absent from the row, so nothing was uploaded or saved.
        assertFalse(server().row("users", id).contains("hzj_user_avatar_"));

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 120×120 PNG of one solid color gives the picker a real, decodable file in the app
        // cache.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        account.findViewById(R.id.iv_avatar).performClick();
        clickInDialog(account.getString(R.string.choose_local_picture));
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Picking an image is followed by a crop request before any upload.
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The key combines the user id and extension; for id 7 it is "hzj_user_avatar_7.png".
        String key = "hzj_user_avatar_" + id + ".png";
        waitFor(() -> server().row("users", id).contains("\"avatar\":\"" + key + "\""));
        waitFor(() -> account.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        // The app rebuilds the avatar URL from the key, so the stored user's URL must end with
        // "/media/" plus that key.
        assertTrue(app().getCoreUser().getCoreUser().getAvatar_url().endsWith("/media/" + key));
    }

    /** CoreApplication's CoreApiFactory registers a user (captcha → SMS code → register), logs in, and my_profile returns that user. */
    @Test
    public void coreApiFactoryRegistersLogsInAndReadsMyProfile() throws Exception {
        String phone = newUser("factory2024");
        CoreUserApi api = app().getCoralClient().getCoralApiFactory().getCoreUserApi();
        // `answer` runs the callback-style call and hands back its Retrofit response, so success
        // and body can be checked synchronously.
        retrofit.Response<CoreToken> token = AppTestSupport.answer(c -> api.login(phone, "factory2024", c));
        assertTrue(token.isSuccess());
        // The login token is stored under the same "token" key the screen tests check, before the
        // profile request is made.
        app().getSecurePreferences().edit().putString("token", token.body().getToken()).apply();
        CoreUserModel me = AppTestSupport.<CoreUserModel>answer(api::getMyUserInfo).body();
        // The profile returned for the stored token must be this test's own new user.
        assertEquals(phone, me.getPhone());
    }
}
