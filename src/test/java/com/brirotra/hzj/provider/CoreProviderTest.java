/*
 * Exercises the cities content provider through the application's ContentResolver. The tests cover
 * inserting and querying with a selection and sort order, and deleting by selection or by a row's
 * own URI. They also cover replacing a row on a repeated city id, wiping the table through the
 * base URI, and refusing an unknown path. The counts in each test assume the table starts empty.
 */
package com.brirotra.hzj.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city table through content://com.brirotra.hzj/cities, as the manifest registers CoreProvider. */
@RunWith(RobolectricTestRunner.class)
public class CoreProviderTest {
    private static final Uri CITIES = Uri.parse("content://com.brirotra.hzj/cities");
    private ContentResolver mResolver;

    @Before
    public void setUp() {
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Packs id, name and province into one ContentValues and inserts it, returning the provider's
     * URI for the new row; for id 1 that is .../cities/1.
     */
    private Uri insert(int id, String name, String province) {
        ContentValues values = new ContentValues();
        values.put(CoreContract.Cities.CITY_ID, id);
        values.put(CoreContract.Cities.CITY_NAME, name);
        values.put(CoreContract.Cities.CITY_PROVINCE, province);
        return mResolver.insert(CITIES, values);
    }

    /**
     * Counts rows matching selection and args, closing the cursor through try-with-resources;
     * count(null) passes a null selection with an empty args array and so counts every row.
     */
    private int count(String selection, String... args) {
        try (Cursor c = mResolver.query(CITIES, null, selection, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void insertsQueriesAndDeletesCities() {
        Uri hangzhou = insert(1, "杭州", "浙江");
        assertEquals(Uri.parse("content://com.brirotra.hzj/cities/1"), hangzhou);
        insert(2, "宁波", "浙江");
        insert(3, "南京", "江苏");

        // Sorting by CITY_ID puts 杭州 (id 1) before 宁波 (id 2) among the two 浙江 rows, so the first
        // row read is 杭州.
        try (Cursor c = mResolver.query(CITIES, new String[]{CoreContract.Cities.CITY_NAME},
                CoreContract.Cities.CITY_PROVINCE + " = ?", new String[]{"浙江"},
                CoreContract.Cities.CITY_ID)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("杭州", c.getString(0));
        }

        assertEquals(1, mResolver.delete(CITIES, CoreContract.Cities.CITY_NAME + " = ?", new String[]{"宁波"}));
        assertEquals(2, count(null));

        // the URI that insert hands back selects and deletes that city alone
        try (Cursor c = mResolver.query(hangzhou, new String[]{CoreContract.Cities.CITY_NAME}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("杭州", c.getString(0));
        }
        assertEquals(1, mResolver.delete(hangzhou, null, null));
        assertEquals(1, count(null));
    }

    @Test
    public void repeatedCityReplacesRowAndBaseUriWipesAll() {
        insert(1, "杭州", "浙江");
        // A second insert with CITY_ID 1 leaves a single row carrying the newer name, so the
        // provider replaces on that id rather than adding.
        insert(1, "杭州市", "浙江");
        assertEquals(1, count(null));
        assertEquals(1, count(CoreContract.Cities.CITY_NAME + " = ?", "杭州市"));

        // The base URI deletes every row; one remains after the replacement, hence the result 1.
        assertEquals(1, mResolver.delete(CoreContract.BASE_CONTENT_URI, null, null));
        assertEquals(0, count(null));

        try {
            mResolver.query(Uri.parse("content://com.brirotra.hzj/hotels"), null, null, null, null);
            fail("unknown path must be refused");
        } catch (UnsupportedOperationException expected) {
            // the provider routes only the paths its matcher knows
        }
    }
}
