package es.sytenex.rtve_news.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Screen size and time helpers shared by the lists and the detail screen.
 */
public class Utils {

    /**
     * Width of the display in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Height of the display in pixels.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Formats a media duration given in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     * For example 95000 gives "1:35" and 3725000 gives "1:02:05".
     */
    public static String getFormattedTime(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
