/*
 * Drives the travel-note screens as the seeded traveller against the test server. The flows cover
 * writing a note for a chosen product with photos, adding an entry from the note's page, renaming
 * it, and switching it hidden and public. They also cover deleting it by long press and the checks
 * a new note must pass. MediaStore is replaced by the in-memory MediaImages provider, so the image
 * selector lists files the test writes to the cache directory. Results are read from the server's
 * travel_notes rows and from the note's page, whose HTML and image bytes are fetched from the URL
 * the WebView last loaded.
 */
package com.brirotra.hzj.travel;

import static com.brirotra.hzj.AppTestSupport.next;
import static com.brirotra.hzj.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brirotra.hzj.AppTestSupport;
import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CoreProductModel;
import com.brirotra.hzj.model.CoreTravelsModel;
import com.brirotra.hzj.ui.AccountActivity;
import com.brirotra.hzj.ui.ChooseOrderCreateTravelActivity;
import com.brirotra.hzj.ui.HomeActivity;
import com.brirotra.hzj.ui.ModifyTravelActivity;
import com.brirotra.hzj.ui.MultiImageSelectorActivity;
import com.brirotra.hzj.ui.MyTravelActivity;
import com.brirotra.hzj.ui.TravelDetailActivity;
import com.brirotra.hzj.ui.WriteTravelActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Writing a travel note with photos, adding an entry, and my notes, logged in as the traveller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TravelNoteJobsTest {
    /**
     * Login of the seeded traveller account, used by every test here.
     */
    private static final String PHONE = "13900000002";
    private static final String PASSWORD = "traveler2024";

    /** The device's images: MediaStore's provider, holding the rows the tests put in. */
    public static class MediaImages extends ContentProvider {
        /**
         * Rows in insertion order; a row's id is its 1-based position, the same number insert
         * returns.
         */
        private final List<ContentValues> mRows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a cursor with just the requested columns and the rows newest first, ignoring
            // selection, args and order. _ID is computed as i + 1, so after two inserts the rows
            // come back as ids 2 then 1. Other columns are looked up in the row's values, null
            // when absent. projection must not be null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = mRows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int column = 0; column < projection.length; column++) {
                    row[column] = MediaStore.Images.Media._ID.equals(projection[column]) ? i + 1 : mRows.get(i).get(projection[column]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            mRows.add(values);
            // The appended id is the list size after adding, e.g. 1 for the first row, matching
            // the _ID query reports for it.
            return ContentUris.withAppendedId(uri, mRows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Clears every row whatever the URI or selection and returns how many there were;
            // pickPhotos uses this to start from an empty gallery.
            int count = mRows.size();
            mRows.clear();
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Before
    public void mediaStore() {
        // Registers MediaImages under MediaStore's authority before each test, so the app's image
        // queries reach it.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
    }

    @Test
    public void writeNoteWithPhotosThenAddAnEntryFromItsPage() throws Exception {
        HomeActivity home = AppTestSupport.launchHome();
        AppTestSupport.login(home, PHONE, PASSWORD);
        File first = photo("first");
        File second = photo("second");
        // Product 201 with two photos; writeNote returns the note's page that publishing opens.
        TravelDetailActivity detail = writeNote(openMyTravels(home), 201, "西湖三日", "断桥边的清晨", first, second);

        // The page's intent carries the note's id under product_id, used to read its travel_notes
        // row.
        JsonObject note = note(detail.getIntent().getIntExtra("product_id", -1));
        assertEquals(201, note.get("product").getAsInt());
        assertTrue(note.get("is_public").getAsBoolean());
        String page = fetch(loadedUrl(detail));
        assertTrue(page, page.contains("西湖三日") && page.contains("断桥边的清晨"));
        // The page's images must be exactly these two photos by content, in any order.
        assertEquals(contents(first, second), imagesOn(page));

        // After the extra entry is published, MyTravelActivity is expected to open and the page's
        // URL is fetched again to see both texts and all three photos.
        tap(detail.findViewById(R.id.tv_write_travel));
        WriteTravelActivity more = next(detail, WriteTravelActivity.class);
        ((EditText) more.findViewById(R.id.et_create_travel)).setText("傍晚坐船去普陀山");
        File third = photo("third");
        pickPhotos(more, third);
        tap(more.findViewById(R.id.tv_create_bottom));
        waitFor(more::isFinishing);
        assertEquals("游记发表成功", ShadowToast.getTextOfLatestToast());
        MyTravelActivity myTravels = next(more, MyTravelActivity.class);
        assertTrue(position(myTravels, "西湖三日") >= 0);

        page = fetch(loadedUrl(detail));
        assertTrue(page, page.contains("断桥边的清晨") && page.contains("傍晚坐船去普陀山"));
        assertEquals(contents(first, second, third), imagesOn(page));
    }

    @Test
    public void manageMyNotesRenameHideShowAndDeleteWithLongPress() throws Exception {
        HomeActivity home = AppTestSupport.launchHome();
        AppTestSupport.login(home, PHONE, PASSWORD);
        writeNote(openMyTravels(home), 202, "原来的标题", "第一天", photo("note"));

        MyTravelActivity myTravels = openMyTravels(home);
        ListView list = myTravels.findViewById(R.id.lv_my_travels);
        int position = position(myTravels, "原来的标题");
        // performItemClick gets a freshly built row view, with the position given as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TravelDetailActivity detail = next(myTravels, TravelDetailActivity.class);
        int id = detail.getIntent().getIntExtra("product_id", -1);

        // The edit button is ll_right_center inside the page's title bar btv_travel_detail.
        tap(detail.findViewById(R.id.btv_travel_detail).findViewById(R.id.ll_right_center));
        ModifyTravelActivity modify = next(detail, ModifyTravelActivity.class);
        ((EditText) modify.findViewById(R.id.et_create_travel_title)).setText("新标题");
        tap(modify.findViewById(R.id.tv_confirm_bottom));
        waitFor(modify::isFinishing);
        assertEquals("新标题", note(id).get("title").getAsString());

        View publicSwitch = detail.findViewById(R.id.sb_write_travel_show);
        // Each click of sb_write_travel_show flips is_public; the server row is polled until it
        // changes before the toast is checked.
        publicSwitch.performClick();
        waitFor(() -> !note(id).get("is_public").getAsBoolean());
        assertEquals("隐藏成功", ShadowToast.getTextOfLatestToast());
        publicSwitch.performClick();
        waitFor(() -> note(id).get("is_public").getAsBoolean());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        myTravels = openMyTravels(home);
        position = position(myTravels, "新标题");
        list = myTravels.findViewById(R.id.lv_my_travels);
        // The long-click listener is called directly with a built row view, then the confirm
        // dialog's positive button is tapped.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive));
        // myTravels is reassigned above, so the lambda needs this final copy.
        final MyTravelActivity shown = myTravels;
        waitFor(() -> position(shown, "新标题") < 0);
        assertEquals("删除游记成功", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.server().row("travel_notes", id));
    }

    @Test
    public void newNoteNeedsTitleChoiceTextAndAtLeastOnePhoto() throws Exception {
        HomeActivity home = AppTestSupport.launchHome();
        AppTestSupport.login(home, PHONE, PASSWORD);
        MyTravelActivity myTravels = openMyTravels(home);
        // Each tap on tv_create_bottom is refused on the first missing item, in order: title,
        // product choice, then on the next screen text, then photos.
        tap(myTravels.findViewById(R.id.travel_button_title_view).findViewById(R.id.ll_right_right));
        ChooseOrderCreateTravelActivity choose = next(myTravels, ChooseOrderCreateTravelActivity.class);
        tap(choose.findViewById(R.id.tv_create_bottom));
        assertEquals("请输入游记标题", ShadowToast.getTextOfLatestToast());
        ((EditText) choose.findViewById(R.id.et_create_travel_title)).setText("没有照片");
        tap(choose.findViewById(R.id.tv_create_bottom));
        assertEquals("请选择要编写游记的订单", ShadowToast.getTextOfLatestToast());

        chooseProduct(choose, 201);
        tap(choose.findViewById(R.id.tv_create_bottom));
        WriteTravelActivity write = next(choose, WriteTravelActivity.class);
        tap(write.findViewById(R.id.tv_create_bottom));
        assertEquals("游记内容不能为空哦", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_create_travel)).setText("只有文字");
        tap(write.findViewById(R.id.tv_create_bottom));
        assertEquals("请添加路途中的照片", ShadowToast.getTextOfLatestToast());
        // Pending work runs first, so a late finish of the write screen would still fail
        // assertFalse.
        AppTestSupport.settle();
        assertFalse(write.isFinishing());
    }

    /** Home "我的" → AccountActivity → "游记" → MyTravelActivity with its list loaded. */
    private static MyTravelActivity openMyTravels(HomeActivity home) {
        tap(home.findViewById(R.id.rl_my_stuff));
        AccountActivity account = next(home, AccountActivity.class);
        tap(account.findViewById(R.id.rl_item_travels));
        MyTravelActivity myTravels = next(account, MyTravelActivity.class);
        // The list counts as loaded once layout_loading is gone.
        waitFor(() -> myTravels.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return myTravels;
    }

    /** "+" on my notes → choose the product, give the title → write the text with photos → the note's page. */
    private static TravelDetailActivity writeNote(MyTravelActivity myTravels, int productId, String title, String text,
                                                  File... photos) {
        // The "+" is ll_right_right in the title bar travel_button_title_view; the product is
        // picked before the title is typed.
        tap(myTravels.findViewById(R.id.travel_button_title_view).findViewById(R.id.ll_right_right));
        ChooseOrderCreateTravelActivity choose = next(myTravels, ChooseOrderCreateTravelActivity.class);
        chooseProduct(choose, productId);
        ((EditText) choose.findViewById(R.id.et_create_travel_title)).setText(title);
        tap(choose.findViewById(R.id.tv_create_bottom));
        WriteTravelActivity write = next(choose, WriteTravelActivity.class);
        ((EditText) write.findViewById(R.id.et_create_travel)).setText(text);
        pickPhotos(write, photos);
        tap(write.findViewById(R.id.tv_create_bottom));
        waitFor(write::isFinishing);
        return next(write, TravelDetailActivity.class);
    }

    /**
     * Waits for the offered products, then clicks the first whose detail info id equals productId;
     * with no match the test fails naming the product.
     */
    private static void chooseProduct(ChooseOrderCreateTravelActivity choose, int productId) {
        ListView list = choose.findViewById(R.id.lv_create_travevl);
        waitFor(() -> list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((CoreProductModel) adapter.getItem(i)).getDetail_info().getId() == productId) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("product " + productId + " not offered");
    }

    /** The add tile → the image selector showing these files as MediaStore images → pick each → done. */
    private static void pickPhotos(WriteTravelActivity write, File... photos) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The gallery is emptied first so only this call's photos are listed, each stored with its
        // absolute path as DATA.
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        for (File photo : photos) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        RecyclerView grid = write.findViewById(R.id.rv_create_travel);
        // The add tile is taken as the grid's last item, e.g. index 2 when two photos are already
        // shown before it.
        int addTile = grid.getAdapter().getItemCount() - 1;
        tap(grid.findViewHolderForAdapterPosition(addTile).itemView.findViewById(R.id.iv_item_create_travel));
        AppTestSupport.settle();
        MultiImageSelectorActivity selector = next(write, MultiImageSelectorActivity.class);
        GridView gallery = selector.findViewById(R.id.gv_image_selector);
        // Gallery positions 1 to n are tapped and position 0 is not; the later checks compare
        // sets, so the pick order does not matter.
        for (int i = 1; i <= photos.length; i++) {
            gallery.performItemClick(null, i, i);
        }
        tap(selector.findViewById(R.id.btv_default).findViewById(R.id.ll_right_right));
        assertTrue(selector.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the selector's
        // result code and intent are delivered to write here.
        shadowOf(write).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(),
                shadowOf(selector).getResultIntent());
        AppTestSupport.settle();
    }

    /** A tap, then the main looper runs (ButterKnife's listeners take the next tap only after that). */
    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so the assert also catches a
        // view with none attached.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Index of the first note with exactly this title, or -1; -1 is also how the delete check sees
     * the note gone.
     */
    private static int position(MyTravelActivity myTravels, String title) {
        ListAdapter adapter = ((ListView) myTravels.findViewById(R.id.lv_my_travels)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((CoreTravelsModel) adapter.getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        // System.nanoTime in the content keeps each file's bytes distinct, so photos can be told
        // apart by content alone.
        Files.write(file.toPath(), ("photo " + name + " " + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static JsonObject note(int id) {
        // The row is parsed afresh on every call, so polling lambdas see the server's latest
        // state.
        return JsonParser.parseString(AppTestSupport.server().row("travel_notes", id)).getAsJsonObject();
    }

    private static String loadedUrl(Activity detail) {
        // The WebView shadow records the last URL loaded but renders nothing, so the test fetches
        // that URL itself.
        return shadowOf((WebView) detail.findViewById(R.id.wv_travel_detail)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Each file's bytes as a UTF-8 string, comparable with what fetch returns for an image.
     */
    private static Set<String> contents(File... files) throws Exception {
        Set<String> set = new HashSet<>();
        for (File file : files) {
            set.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        return set;
    }

    /** The photos the note's page shows, as the bytes the server serves for them. */
    private static Set<String> imagesOn(String page) throws Exception {
        List<String> sources = new ArrayList<>();
        // Matches only tags written as <img src="...">; other attribute orders would not be
        // collected.
        Matcher matcher = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page);
        while (matcher.find()) {
            sources.add(matcher.group(1));
        }
        Set<String> set = new HashSet<>();
        for (String source : sources) {
            set.add(fetch(source));
        }
        // Equal sizes mean no two images served the same bytes; three sources with one photo
        // repeated would give a set of two and fail.
        assertEquals(sources.size(), set.size());
        return set;
    }
}
