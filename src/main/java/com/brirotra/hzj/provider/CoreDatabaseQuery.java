/*
 * Fixes a column list for city queries and the cursor index of each column in it.
 */
package com.brirotra.hzj.provider;

public class CoreDatabaseQuery {
    public static final class CitiesQuery {
        /**
         * last_refresh is not part of this projection.
         */
        public static final String[] PROJECTION = {
                CoreContract.Cities._ID,
                CoreContract.Cities.CITY_ID,
                CoreContract.Cities.CITY_NAME,
                CoreContract.Cities.CITY_PINYIN,
                CoreContract.Cities.CITY_FIRST_LETTER,
                CoreContract.Cities.CITY_PINYIN_ABBREVIATION,
                CoreContract.Cities.CITY_PROVINCE
        };

        /** Matches the position in {@link #PROJECTION}. */
        public static final int _ID = 0;
        /**
         * Each index must stay equal to its column's position in PROJECTION; with this list
         * getString(CITY_NAME) reads column 2, city_name.
         */
        public static final int CITY_ID = 1;
        public static final int CITY_NAME = 2;
        public static final int CITY_PINYIN = 3;
        public static final int CITY_FIRST_LETTER = 4;
        public static final int CITY_PINYIN_ABBREVIATION = 5;
        public static final int CITY_PROVINCE = 6;
    }
}
