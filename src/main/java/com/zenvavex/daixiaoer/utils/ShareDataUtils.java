/*
 * Typed reads and writes over one private SharedPreferences file, plus a calendar-day check for
 * stored timestamps. Getters return the given default when the key is absent. Setters commit with
 * apply, so the new value is visible in memory at once while the disk write finishes in the
 * background.
 */
package com.zenvavex.daixiaoer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class ShareDataUtils {

    /**
     * Every key shares this file; renaming it leaves earlier values behind.
     */
    private static final String FILE_NAME = "daixiaoer_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Compares year and day of year in the default time zone; both are needed because a day number
     * repeats each year. For 23:59 one day and 00:01 the next, the day numbers differ, so the
     * result is false.
     */
    public static boolean isSameDay(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
