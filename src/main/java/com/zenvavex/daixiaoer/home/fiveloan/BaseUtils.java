/*
 * Converts dp to whole pixels with rounding: 10 dp at density 2.75 is 27.5, plus 0.5, truncated to
 * 28.
 */
package com.zenvavex.daixiaoer.home.fiveloan;

import android.content.Context;

public class BaseUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
