/*
 * Static helpers for logging, a guard against double taps, hiding the soft keyboard, and string
 * builders for uplink lines. The logging helpers turn a null message into the text "null". The
 * builder helpers append to the builder they are given and return its whole text, so one builder
 * collects a line across several calls. Many of the methods are aliases that just call another
 * one.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log helpers and the builders of uplink lines: each append method adds its strings in order and
 * gives the builder's text.
 */
public final class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Disables the tapped view for a second, so a double tap does not act twice.
     */
    public static void logClick(View view) {
        new ViewHideTimer(view).start();
    }

    public static void hideKeyboard(View view) {
        try {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception is ignored, for example when no input method service is returned, so
            // this never fails the caller.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilder(String text) {
        return builderOf(text);
    }

    public static StringBuilder builder(String text) {
        return builderOf(text);
    }

    public static StringBuilder startPacket(String text) {
        return builderOf(text);
    }

    public static String appendDate(String pattern, Date date, StringBuilder builder) {
        // A new SimpleDateFormat is made on each call with the default locale, so no formatter is
        // shared between threads.
        builder.append(new SimpleDateFormat(pattern).format(date));
        // The whole text is returned, not only the date: a builder holding "A" with date part "12"
        // gives "A12".
        return builder.toString();
    }

    public static String appendDateField(String pattern, Date date, StringBuilder builder) {
        return appendDate(pattern, date, builder);
    }

    /**
     * The formatted date from offset on: ("ss", date, 1) gives the check digit of the line.
     */
    public static String formatDate(String pattern, Date date, int offset) {
        // substring drops the leading characters, and an offset past the text's length throws
        // StringIndexOutOfBoundsException. For example, "ss" at 07 seconds gives "07", and offset
        // 1 leaves "7".
        return new SimpleDateFormat(pattern).format(date).substring(offset);
    }

    public static String formatSeconds(String pattern, Date date, int offset) {
        return formatDate(pattern, date, offset);
    }

    public static String appendParts(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        // The builder keeps the added text: with "AB" in it, ("C", "D") returns "ABCD", and the
        // next call starts from that.
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        return appendParts(builder, first, second);
    }

    public static String appendTwoToString(StringBuilder builder, String first, String second) {
        return appendParts(builder, first, second);
    }

    public static String appendWithEnding(StringBuilder builder, String text, String ending) {
        return appendParts(builder, text, ending);
    }

    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        // Appends the four parts in argument order and returns the builder's full text.
        return builder.toString();
    }

    public static String appendFourToString(StringBuilder builder, String first, String second, String third, String fourth) {
        return appendFour(builder, first, second, third, fourth);
    }

    public static String appendPacketField(StringBuilder builder, String first, String second, String third, String fourth) {
        return appendFour(builder, first, second, third, fourth);
    }
}
