/*
 * Pulls the query parameters out of a URL string into a key-value map, returning null when there
 * is no URL or no query.
 */
package com.brirotra.hzj.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class URLUtils {

    /**
     * The whole URL is lowercased before splitting, so returned keys and values are lowercase. It
     * yields the text between the first and second '?', or null when there is no '?'.
     */
    private static String truncateUrlPage(final String strURL) {
        if (TextUtils.isEmpty(strURL))
            return null;
        final String strAllParam;
        final String strPage;
        final String[] arrSplit;
        strPage = strURL.trim().toLowerCase();
        arrSplit = strPage.split("[?]");
        strAllParam = arrSplit.length > 1 ? (arrSplit[1] != null ? arrSplit[1]
                : null) : null;
        return strAllParam;
    }

    /**
     * Pairs are split on '&' and then '='. "a=" and bare "a" are dropped, "a=b=c" keeps only "b",
     * and a repeated key keeps its last value. Nothing is URL-decoded, and a fragment stays
     * attached, so "?a=1#x" gives "1#x".
     */
    public static Map<String, String> getRequestParamMap(final String strURL) {

        if (TextUtils.isEmpty(strURL))
            return null;

        String strAllParam = null;
        String[] arrSplit = null;

        strAllParam = truncateUrlPage(strURL);

        if (TextUtils.isEmpty(strAllParam))
            return null;

        final Map<String, String> mapRequest = new HashMap<>();
        arrSplit = strAllParam.split("[&]");
        for (String strSplit : arrSplit) {
            final String[] arrSplitEqual;
            arrSplitEqual = strSplit.split("[=]");

            if (arrSplitEqual.length > 1) {
                // An empty second part arises only from consecutive '=', as in "a==b", which maps
                // a to "".
                if (!TextUtils.isEmpty(arrSplitEqual[1]))
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                else
                    mapRequest.put(arrSplitEqual[0], "");
            }

        }
        return mapRequest;
    }
}
