/*
 * Stand-in for the rdxer xxlibrary (not served by any registry): reads the server's date texts.
 */
package com.rdxer.xxlibrary.OtherUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** A date written "yyyy-MM-dd HH:mm:ss", or null when it is not one. */
    public static Date paseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
