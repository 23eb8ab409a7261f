/*
 * Serves the city table to content resolvers. A static UriMatcher turns each URI into a code, and
 * query and delete turn that code into a SelectionBuilder over the city table with at most one
 * equality filter, taken from the URI's last path segment, before adding the caller's own
 * selection. Insert accepts only the bare cities URI. Inserts, deletes and a whole-database wipe
 * notify observers of the URI, and query registers its cursor for those notifications.
 */
package com.brirotra.hzj.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brirotra.hzj.utils.SelectionBuilder;

import java.util.Arrays;

public class CoreProvider extends ContentProvider {
    private static final String TAG = "CoreProvider";

    private CoreDatabaseHelper mOpenHelper;
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Codes returned by sUriMatcher; the same values choose the filter in both selection builders.
     */
    private static final int CITIES = 10;
    private static final int CITIES_ID = 11;
    private static final int CITIES_NAME = 12;
    private static final int CITIES_PINYIN = 13;
    private static final int CITIES_FIRST_LETTER = 14;
    private static final int CITIES_PINYIN_ABBREVIATION = 15;
    private static final int CITIES_PROVINCE = 16;

    private static UriMatcher buildUriMatcher() {
        // NO_MATCH is returned for any URI not added below, and the builders throw for it.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = CoreContract.CONTENT_AUTHORITY;

        matcher.addURI(authority, CoreContract.CITIES, CITIES);
        // Because # is added before *, an all-digit first segment matches CITIES_ID and any other
        // text matches CITIES_NAME.
        matcher.addURI(authority, CoreContract.CITIES + "/#", CITIES_ID);
        matcher.addURI(authority, CoreContract.CITIES + "/*", CITIES_NAME);
        // Each further * adds one segment, so the code depends only on how many segments follow
        // cities, from one to five.
        matcher.addURI(authority, CoreContract.CITIES + "/*/*", CITIES_PINYIN);
        matcher.addURI(authority, CoreContract.CITIES + "/*/*/*", CITIES_FIRST_LETTER);
        matcher.addURI(authority, CoreContract.CITIES + "/*/*/*/*", CITIES_PINYIN_ABBREVIATION);
        matcher.addURI(authority, CoreContract.CITIES + "/*/*/*/*/*", CITIES_PROVINCE);
        return matcher;
    }
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Log.d(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
        // A writable handle is opened even for reads; the helper opens or creates hzj.db on first
        // use.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        // An unknown URI throws UnsupportedOperationException here, before any SQL runs.
        final SelectionBuilder builder = buildExpandedSelection(uri, match);
        // The caller's selection and arguments are added to the filter taken from the URI.
        Cursor c = builder.where(selection, selectionArgs).query(db, projection, sortOrder);
        // Lets the cursor's observers hear the notifyChange calls that insert and delete make for
        // this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    private void notifyChange(Uri uri, boolean syncToNetwork) {
        Context context = getContext();
        // With a null originating observer no registered observer is left out; syncToNetwork
        // decides whether the resolver also asks for a sync.
        context.getContentResolver().notifyChange(uri, null, syncToNetwork);
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final boolean syncToNetwork;
        final int match = sUriMatcher.match(uri);
        // A write whose URI carries caller_is_syncadapter=true is announced without asking for a
        // sync; any other write asks for one.
        syncToNetwork = !CoreContract.hasCallerIsSyncAdapterParameter(uri);

        switch (match) {
            case CITIES:
                // insertOrThrow throws SQLException on failure; a duplicate city_id is not a
                // failure, because the table replaces the old row.
                db.insertOrThrow(CoreDatabaseHelper.Tables.TABLE_CITY, null, values);
                notifyChange(uri, syncToNetwork);
                // CITY_ID must be present and convertible to an integer: getAsInteger gives null
                // otherwise, and unboxing null to int throws. For city_id 12 the result is the
                // cities URI ending in 12.
                return CoreContract.Cities.buildCityUri(
                    values.getAsInteger(CoreContract.Cities.CITY_ID));

            default:
                // Per-city URIs are read by query and delete but rejected by insert.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    private void deleteDatabase() {
        // Closed before the file is removed; the new helper opens the database only on the next
        // access, when onCreate rebuilds an empty city table.
        mOpenHelper.close();
        CoreDatabaseHelper.deleteDatabase(getContext());
        mOpenHelper = new CoreDatabaseHelper(getContext());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(TAG, "delete(uri=" + uri + ")");
        // Only the exact base URI, with no cities path, wipes the whole database.
        if (CoreContract.BASE_CONTENT_URI.equals(uri)) {
            // Handle whole database deletes
            deleteDatabase();
            notifyChange(uri, false);
            // A whole-database delete always reports a count of 1.
            return 1;
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // Unknown URIs throw here, as they do in query.
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).delete(db);
        // Like insert, a write from a sync adapter notifies without asking for a sync.
        notifyChange(uri, !CoreContract.hasCallerIsSyncAdapterParameter(uri));
        return retVal;
    }

    @Override
    public boolean onCreate() {
        // Building the helper does not open the database; the first query or write does.
        mOpenHelper = new CoreDatabaseHelper(getContext());
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }
    /**
     * Build an advanced {@link SelectionBuilder} to match the requested
     * {@link Uri}. Used by {@link #query}.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        // Each code adds one equality test on the column its last segment stands for: for
        // cities/x/y the filter is city_pinyin = ? with argument y.
        switch (match) {
            case CITIES: {
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY);
            }
            case CITIES_ID: {
                // An all-digit segment lands here and is compared as a string against the TEXT
                // city_id column.
                final String cityId = CoreContract.Cities.getCityId(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_ID + " = ?", cityId);
            }
            case CITIES_NAME: {
                // This reads the same segment index as getCityId; which column is tested depends
                // only on the matcher code.
                final String cityName = CoreContract.Cities.getCityName(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_NAME + " = ?", cityName);
            }
            case CITIES_PINYIN: {
                final String cityPinyin = CoreContract.Cities.getCityPinyin(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_PINYIN + " = ?", cityPinyin);
            }
            case CITIES_FIRST_LETTER: {
                final String cityFirstLetter = CoreContract.Cities.getCityFirstLetter(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_FIRST_LETTER + " = ?", cityFirstLetter);
            }
            case CITIES_PINYIN_ABBREVIATION: {
                final String cityAbbreviation =
                    CoreContract.Cities.getCityAbbreviation(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_PINYIN_ABBREVIATION + " = ?",
                        cityAbbreviation);
            }
            case CITIES_PROVINCE: {
                // With five segments after cities, index 5 is the last one, and it is compared
                // against city_province.
                final String cityProvince = CoreContract.Cities.getCityProvince(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_PROVINCE + " = ?", cityProvince);
            }
            default: {
                // Reached for NO_MATCH, so no cursor is built for an unknown URI.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Build a simple {@link SelectionBuilder} to match the requested
     * {@link Uri}. Used by {@link #delete}.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);
        // The mapping matches buildExpandedSelection case for case; both have to change together,
        // or query and delete will filter the same URI differently.
        switch (match) {
            case CITIES: {
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY);
            }
            case CITIES_ID: {
                // An all-digit segment deletes by city_id, and since city_id is unique this
                // removes at most one row.
                final String cityId = CoreContract.Cities.getCityId(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_ID + " = ?", cityId);
            }
            case CITIES_NAME: {
                final String cityName = CoreContract.Cities.getCityName(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_NAME + " = ?", cityName);
            }
            case CITIES_PINYIN: {
                final String cityPinyin = CoreContract.Cities.getCityPinyin(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_PINYIN + " = ?", cityPinyin);
            }
            case CITIES_FIRST_LETTER: {
                final String cityFirstLetter = CoreContract.Cities.getCityFirstLetter(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_FIRST_LETTER + " = ?", cityFirstLetter);
            }
            case CITIES_PINYIN_ABBREVIATION: {
                final String cityAbbreviation =
                    CoreContract.Cities.getCityAbbreviation(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_PINYIN_ABBREVIATION + " = ?",
                        cityAbbreviation);
            }
            case CITIES_PROVINCE: {
                final String cityProvince = CoreContract.Cities.getCityProvince(uri);
                return builder.table(CoreDatabaseHelper.Tables.TABLE_CITY)
                    .where(CoreContract.Cities.CITY_PROVINCE + " = ?", cityProvince);
            }
            default: {
                // Reached for NO_MATCH, so delete throws before touching the database.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }
}
