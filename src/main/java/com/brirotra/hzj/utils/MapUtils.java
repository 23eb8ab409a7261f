/*
 * Pairs alternating key and value strings into a HashMap.
 */
package com.brirotra.hzj.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    public static Map<String,Object> createParameterMap(int size, String... str) {
        Map<String,Object> map = new HashMap<>();
        for(int i=0; i < size; i++) {
            // size counts strings, not pairs, so a size of 4 maps str[0] to str[1] and str[2] to
            // str[3].
            map.put(str[i++] , str[i]);
        }
        return map;
    }
}
