/*
 * Robolectric tests that start the app the way a user would: through its launcher with a deep
 * link, or from the home screen. They then check which screen appears and what it shows. Expected
 * titles and names are read from the local server's rows through field(), so the checks follow the
 * server's data and do not hard-code it. The helpers tap() and banner() run the main looper so
 * clicks and pager moves take effect, and post() acts as a second user over plain HTTP. Server
 * settings changed by a test are put back in a finally block, because the server outlives each
 * test.
 */
package com.brirotra.hzj;

import static com.brirotra.hzj.AppTestSupport.launch;
import static com.brirotra.hzj.AppTestSupport.launchHome;
import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.server;
import static com.brirotra.hzj.AppTestSupport.settle;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirotra.hzj.model.CoreAdvModel;
import com.brirotra.hzj.ui.AdHtmlActivity;
import com.brirotra.hzj.ui.EventDetailActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.HotelDetailActivity;
import com.brirotra.hzj.ui.ItineraryDetailActivity;
import com.brirotra.hzj.ui.LoginActivity;
import com.brirotra.hzj.ui.NotificationCenterActivity;
import com.brirotra.hzj.ui.TicketDetailActivity;
import com.brirotra.hzj.ui.TravelDetailActivity;
import com.brirotra.hzj.ui.widget.autoscroll.AutoScrollViewPager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Launch and deep links, home and banners, service phone and update check: from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchHomeJobsTest {

    /** A deep link opens the linked itinerary with the server's title; cities and provinces are preloaded. */
    @Test
    public void deepLinkOpensTheLinkedItinerary() {
        // The route and the id sit in the URI's path as "type=...&id=...", not in a query string;
        // launch returns the screen the app ends up showing for it.
        Activity shown = launch(Uri.parse("hzj://app/type=journey_detail&id=201"));

        assertEquals(ItineraryDetailActivity.class, shown.getClass());
        // The itinerary's title comes from product row 201, so any change to that row changes the
        // text expected here.
        assertTrue(texts(shown).contains(field("products", 201, "title")));
        CoreApplication app = CoreApplication.get(shown);
        // City row 1 is expected at index 1 of the city list, while province row 1 is expected at
        // index 0 of the province list, so the two lists are indexed differently.
        assertEquals(field("cities", 1, "name"), app.getCitiesArray().get(1).getName());
        assertEquals(field("provinces", 1, "name"), app.getProvinces().get(0).getName());
        // The last province entry is the app's own "全部" item, added after the server's rows.
        assertEquals("全部", app.getProvinces().get(app.getProvinces().size() - 1).getName());
    }

    /** Deep link routes: each route opens its screen for the item linked, an unknown route or one without its id opens home. */
    @Test
    public void everyDeepLinkRouteOpensItsScreenAndAnUnknownOneOpensHome() {
        Activity event = launch(Uri.parse("hzj://app/type=activity_detail&id=301"));
        assertEquals(EventDetailActivity.class, event.getClass());
        // The trailing slash after the id keeps an id such as 3010 from also passing this prefix
        // check.
        assertTrue(loadedUrl(event, R.id.wv_event_detail).startsWith("http://127.0.0.1:8000/h5/activity_detail/301/"));

        Activity note = launch(Uri.parse("hzj://app/type=travel_note_detail&id=1"));
        assertEquals(TravelDetailActivity.class, note.getClass());
        assertTrue(loadedUrl(note, R.id.wv_travel_detail).startsWith("http://127.0.0.1:8000/h5/travel_note/1/"));

        Activity ticket = launch(Uri.parse("hzj://app/type=ticket_detail&id=101"));
        assertEquals(TicketDetailActivity.class, ticket.getClass());
        // The ticket screen shows the spot's name, not the product's title; the product row's spot
        // column gives the spot id, read as digits.
        int spot = Integer.parseInt(field("products", 101, "spot"));
        assertTrue(texts(ticket).contains(field("spots", spot, "spot_name")));

        Activity hotel = launch(Uri.parse("hzj://app/type=hotel_detail&id=51"));
        assertEquals(HotelDetailActivity.class, hotel.getClass());
        assertTrue(texts(hotel).contains(field("hotels", 51, "name")));

        Activity topic = launch(Uri.parse("hzj://app/type=topic_detail&id=3"));
        assertEquals(AdHtmlActivity.class, topic.getClass());
        assertTrue(texts(topic).contains(field("advertisements", 3, "title")));

        // An unknown route falls back to home, and so does a known route without an id (next
        // line).
        assertEquals(HomeActivity.class, launch(Uri.parse("hzj://app/type=no_such_page&id=1")).getClass());
        assertEquals(HomeActivity.class, launch(Uri.parse("hzj://app/type=journey_detail")).getClass());
    }

    /** Tapping the itinerary banner opens the itinerary the ad names, with its title from the server. */
    @Test
    public void bannerTapOpensItsProduct() {
        HomeActivity home = launchHome();
        View banner = banner(home, 1);
        // The message is shown on failure; a zero-size or hidden page would still take
        // performClick, so this check makes sure the tap hits a page that is really laid out.
        assertTrue("the banner takes no room on the screen", banner.isShown() && banner.getWidth() > 0 && banner.getHeight() > 0);

        tap(banner);

        ItineraryDetailActivity detail = next(home, ItineraryDetailActivity.class);
        // Ad 1's product column names the itinerary to expect; field returns it as digits, so
        // parseInt works.
        int product = Integer.parseInt(field("advertisements", 1, "product"));
        assertTrue(texts(detail).contains(field("products", product, "title")));
    }

    /** Banner rules: the other ad types open their screens; logged out, the protected tiles open login. */
    @Test
    public void bannersOpenByAdTypeAndProtectedTilesAskToLogIn() {
        HomeActivity home = launchHome();

        tap(banner(home, 2));
        EventDetailActivity event = next(home, EventDetailActivity.class);
        // Only the path part is checked here; the host is left open, unlike the startsWith checks
        // on direct deep links.
        assertTrue(loadedUrl(event, R.id.wv_event_detail).contains("/h5/activity_detail/" + field("advertisements", 2, "product") + "/"));
        tap(banner(home, 3));
        assertTrue(texts(next(home, AdHtmlActivity.class)).contains(field("advertisements", 3, "title")));

        // Nobody is logged in yet, so each of the three tiles must start LoginActivity; every pass
        // waits for its own login screen before the next tile is tapped.
        for (int tile : new int[] {R.id.rl_fleet_safety, R.id.ll_notification_center, R.id.rl_my_stuff}) {
            tap(home.findViewById(tile));
            next(home, LoginActivity.class);
        }
    }

    /**
     * Logged in before, the app logs in again with the stored account at start, shows the
     * logged-in bar, and the bell blinks when the server holds unread notifications.
     */
    @Test
    public void loggedInHomeLogsInAgainAndBlinksForNotifications() throws IOException {
        HomeActivity home = launchHome();
        tap(home.findViewById(R.id.rl_my_stuff));
        LoginActivity login = next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText("13900000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("traveler2024");
        tap(login.findViewById(R.id.tv_login));
        // The login screen finishes only after the login succeeds, so waiting for it means the
        // token is stored.
        waitFor(login::isFinishing);
        SharedPreferences preferences = CoreApplication.get(home).getSecurePreferences();
        // The first token is kept so a later change proves that the app logged in again; "" is the
        // default when no token is stored.
        String firstToken = preferences.getString("token", "");

        // Another user (the merchant) invites this one to a team: a notification on the server.
        String merchant = post("/auth/token/app_user/get/", null, "username=13900000001&password=merchant2024").get("token").getAsString();
        // The nanoTime suffix, 0 to 99999, gives each run a different team name on the long-lived
        // server.
        int team = post("/mobile/car_team/", merchant, "name=bell" + System.nanoTime() % 100000 + "&product=201").get("id").getAsInt();
        post("/mobile/car_team_invite/", merchant, "car_team=" + team + "&app_user=2");

        HomeActivity again = launchHome();
        // A token that differs from the first one shows that this start logged in again with the
        // stored account.
        waitFor(() -> !firstToken.equals(preferences.getString("token", "")));
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_bottom).getVisibility());
        TextView bell = again.findViewById(R.id.tv_notification_center);
        int red = again.getResources().getColor(R.color.btn_color_red);
        // The wait ends as soon as the blinking bell is red once, even if it changes colour again
        // later.
        waitFor(() -> bell.getCurrentTextColor() == red);

        // Opening the notifications and coming back stops the blinking.
        tap(again.findViewById(R.id.ll_notification_center));
        next(again, NotificationCenterActivity.class);
        // Pausing and resuming home acts like coming back from the notification center.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(again);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(again);
        settle();
        // The colour is read after one settle, so a change caused by the resume itself is over
        // before the two samples are compared.
        int color = bell.getCurrentTextColor();
        settle();
        settle(); // over a second: a blinking bell changes colour every 600 ms
        assertEquals(color, bell.getCurrentTextColor());
    }

    /** The service-phone tile, once confirmed, dials the number the server gives. */
    @Test
    public void servicePhoneTileDialsTheServersNumber() {
        HomeActivity home = launchHome();

        tap(home.findViewById(R.id.tv_call_service));
        // The confirm dialog's OK button is found by its text in the newest dialog's view tree.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.ok)));

        // getNextStartedActivity takes the dial intent off the queue of started activities.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The expected number is the service phone that the server is set up to return.
        assertEquals("tel:400-000-1234", dial.getDataString());
    }

    /**
     * The update dialog shows at a start after the server announced a version newer than
     * the app's own (1.0), and not while the server knows none.
     */
    @Test
    public void updateDialogShowsOnlyWhenTheServerHasANewerVersion() {
        launchHome();
        // Two starts: the dialog may only show at a start after the one that learned of a version,
        // so with no version known even the second start must show none.
        launchHome();
        assertNull(updateDialog());

        // These settings stay on the shared server until the finally block clears them, so other
        // tests never see an update.
        server().setting("latest_version_name", "1.1");
        server().setting("version_code", 2);
        server().setting("download_url", "http://127.0.0.1:8000/media/hzj-1.1.apk");
        server().setting("content", "修复已知问题");
        try {
            launchHome();
            // The first of these two starts learns of version 1.1; the dialog is looked for after
            // the second.
            launchHome();
            Dialog dialog = updateDialog();
            assertNotNull(dialog);
            assertNotNull(findText(dialog.getWindow().getDecorView(), "修复已知问题"));
        } finally {
            // Setting each key to null removes the announcement again, even when an assertion
            // above failed.
            server().setting("latest_version_name", null);
            server().setting("version_code", null);
            server().setting("download_url", null);
            server().setting("content", null);
        }
    }

    /** A form POST to the backend stand-in's HTTP API, as another user's app sends it; the JSON answer. */
    private static JsonObject post(String path, String token, String form) throws IOException {
        // Each call opens a new connection to the fixed local address, and the path is appended as
        // given.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8000" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // A null token leaves out the header, which the login call needs; other calls send "jwt "
        // and then the token.
        if (token != null) {
            connection.setRequestProperty("Authorization", "jwt " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a failed request ends the
        // test instead of returning a JSON object.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Picks the shown dialog whose view tree holds the update title "发现新版本" and is still showing;
     * returns null when there is none.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "发现新版本") != null) {
                return dialog;
            }
        }
        return null;
    }

    /** A field of one row the server holds. */
    private static String field(String table, int id, String name) {
        // row gives the row as a JSON string, or null when the table has no such id; the assertion
        // message then names the table and the id.
        String row = server().row(table, id);
        assertNotNull(table + " " + id, row);
        JsonObject object = JsonParser.parseString(row).getAsJsonObject();
        // getAsString also turns numbers into their digits, which is why callers can parseInt a
        // foreign key.
        return object.get(name).getAsString();
    }

    /** The banner page of one ad, swiping the pager to it as a user would. */
    private static View banner(HomeActivity home, int adId) {
        // The page is not known in advance, so the pager is stepped one page at a time, up to 10
        // views in total.
        AutoScrollViewPager pager = home.findViewById(R.id.auto_scroll_view_pager);
        // The adapter is set only once the ads have loaded, so swiping before that would find no
        // pages.
        waitFor(() -> pager.getAdapter() != null);
        for (int swipe = 0; swipe < 10; swipe++) {
            // The first pass looks at the pages already present without moving; each later pass
            // moves one page with no animation and idles so the new page is laid out.
            if (swipe > 0) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The pager's children can include pages next to the current one, so the ad may be
            // found without being the current page.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View image = pager.getChildAt(i).findViewById(R.id.iv_load_image);
                // Each banner image carries its ad model as its tag, and the ad id in that tag
                // identifies the page.
                if (image != null && image.getTag() instanceof CoreAdvModel && ((CoreAdvModel) image.getTag()).getId() == adId) {
                    return image;
                }
            }
        }
        throw new AssertionError("no banner for ad " + adId);
    }

    /** A tap: ButterKnife's debouncing lets one tap through per main-looper turn. */
    private static void tap(View view) {
        // Idling before the click lets any pending main-looper work, such as the debounce reset,
        // run first, so this click is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        settle();
    }

    private static String loadedUrl(Activity activity, int webViewId) {
        WebView webView = activity.findViewById(webViewId);
        // WebView loading is asynchronous, so the test waits until the shadow has recorded a URL.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static TextView findText(View root, String text) {
        // contentEquals compares with any CharSequence, including styled text; the search is
        // depth-first and returns the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
