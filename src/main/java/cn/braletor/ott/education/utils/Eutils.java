/*
 * Returns a new map, empty for null input, with keys and values trimmed; a later duplicate key
 * overwrites the earlier one.
 */
package cn.braletor.ott.education.utils;

import java.util.HashMap;

/**
 * Parses a launch parameter like "action=X&code=Y&returnType=Z" into a map.
 */
public class Eutils {

    public static HashMap<String, String> getExtralParam(String param) {
        HashMap<String, String> map = new HashMap<>();
        if (param == null) {
            return map;
        }
        for (String pair : param.split("&")) {
            int i = pair.indexOf('=');
            // Splitting at the first '=' keeps "a=b=c" as a → "b=c"; pairs without a key are
            // skipped.
            if (i > 0) {
                map.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
            }
        }
        return map;
    }
}
