/*
 * Defines the content URIs, MIME types and column names for city rows, and the path-segment rules
 * by which a filter value is read back out of a city URI.
 */
package com.brirotra.hzj.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

public class CoreContract {
    private static final String TAG = "CoralContract";
    public static final String CONTENT_AUTHORITY = "com.brirotra.hzj";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String CITIES = "cities";

    /**
     * True only when the caller_is_syncadapter query parameter is exactly "true"; a missing
     * parameter gives null and so false.
     */
    public static boolean hasCallerIsSyncAdapterParameter(Uri uri) {
        return TextUtils.equals("true", uri.getQueryParameter("caller_is_syncadapter"));
    }

    /**
     * Through this interface Cities also gets _ID and _COUNT from android.provider.BaseColumns.
     */
    interface BaseColumns extends android.provider.BaseColumns {
        String ADD = "add";
        String LAST_REFRESH = "last_refresh";
        String CITY = "city";
    }

    interface CitiesColumns {
        String CITY_ID = "city_id";
        String CITY_NAME = "city_name";
        String CITY_PINYIN = "city_pinyin";
        String CITY_FIRST_LETTER = "city_first_letter";
        String CITY_PINYIN_ABBREVIATION = "city_pinyin_abbreviation";
        String CITY_PROVINCE = "city_province";
    }

    public static final class Cities implements BaseColumns, CitiesColumns {
        /**
         * The authority followed by the single path segment cities.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(CITIES).build();

        public static final String CONTENT_TYPE
                = ContentResolver.CURSOR_DIR_BASE_TYPE + "/cities";
        public static final String CONTENT_ITEM_TYPE
                = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/cities";


        /**
         * For cityid 12 this gives the cities URI with a second segment 12.
         */
        public static Uri buildCityUri(int cityid) {
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(cityid)).build();
        }

        /**
         * Index 0 is always cities, so index 1 is the first segment after it.
         */
        public static String getCityId(Uri cityUri) {
            return cityUri.getPathSegments().get(1);
        }

        public static String getCityName(Uri cityUri) {
            return cityUri.getPathSegments().get(1);
        }

        /**
         * From here on each getter reads the last segment of a URI with that many segments after
         * cities: for cities/x/y this returns y.
         */
        public static String getCityPinyin(Uri cityUri) {
            return cityUri.getPathSegments().get(2);
        }

        public static String getCityFirstLetter(Uri cityUri) {
            return cityUri.getPathSegments().get(3);
        }

        public static String getCityAbbreviation(Uri cityUri) {
            return cityUri.getPathSegments().get(4);
        }

        public static String getCityProvince(Uri cityUri) {
            return cityUri.getPathSegments().get(5);
        }
    }
}
