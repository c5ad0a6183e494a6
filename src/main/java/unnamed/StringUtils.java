/*
 * Gathers unrelated static helpers: string building with StringBuilder and concat, fragment
 * special-effect states and view visibility changes, grid-cell pattern tests, a fixed integer
 * sequence, date formatting, service logging and keyboard hiding. The state helpers form a pair:
 * getSpecialEffectState and toSpecialEffectState map a view to a state code 2 to 4, and
 * applyVisibility turns a code 1 to 4 back into a removal or visibility change, with
 * finalStateName giving the same codes as text. Apart from the constant sequence no helper keeps
 * state.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanrovo.driver.service.Tcpservice;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public abstract class StringUtils {

    public static final int[] SEQUENCE_1_TO_40 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
            17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35, 36, 37, 38, 39, 40};

    /**
     * The caller's builder keeps defStyleRes, but context appears only in the returned string.
     */
    public static String appendAndConcat(StringBuilder result, String defStyleRes, String context) {
        result.append(defStyleRes);
        String text = result.toString();
        return text.concat(context);
    }

    /**
     * Zero throws NullPointerException through throw null; other values come back one lower, e.g.
     * 3 gives 2, and Integer.MIN_VALUE wraps to Integer.MAX_VALUE.
     */
    public static int decrementNonZero(int num) {
        if (num == 0) {
            throw null;
        } else {
            return num - 1;
        }
    }

    /**
     * Codes 1 to 3 name NONE, ADDING and REMOVING; any other code gives the text null.
     */
    public static String operationStateName(int defStyleAttr) {
        String defStyleRes;
        if (defStyleAttr != 1) {
            if (defStyleAttr != 2) {
                if (defStyleAttr != 3) {
                    defStyleRes = "null";
                } else {
                    defStyleRes = "REMOVING";
                }
            } else {
                defStyleRes = "ADDING";
            }
        } else {
            defStyleRes = "NONE";
        }

        return defStyleRes;
    }

    /**
     * Codes 1 to 4 give REMOVED, VISIBLE, GONE and INVISIBLE, the same order applyVisibility acts
     * on; other codes give null.
     */
    public static String finalStateName(int defStyleAttr) {
        String defStyleRes;
        if (defStyleAttr != 1) {
            if (defStyleAttr != 2) {
                if (defStyleAttr != 3) {
                    if (defStyleAttr != 4) {
                        defStyleRes = "null";
                    } else {
                        defStyleRes = "INVISIBLE";
                    }
                } else {
                    defStyleRes = "GONE";
                }
            } else {
                defStyleRes = "VISIBLE";
            }
        } else {
            defStyleRes = "REMOVED";
        }

        return defStyleRes;
    }

    /**
     * Returns the first num values of 1 to 40, e.g. 3 gives {1, 2, 3}; num above 40 makes
     * arraycopy throw and a negative num fails at allocation.
     */
    public static int[] copySequencePrefix(int num) {
        int[] prefix = new int[num];
        System.arraycopy(SEQUENCE_1_TO_40, 0, prefix, 0, num);
        return prefix;
    }

    /**
     * The code is lowered by one first, so 0 throws, 1 removes the view from its parent (nothing
     * if it has none), 2 to 4 set VISIBLE, GONE and INVISIBLE, and larger codes change nothing.
     * Each change is logged at verbose level when the fragment manager's logging allows it.
     */
    public static final void applyVisibility(View view, int decr) {
        decr = decrementNonZero(decr);
        if (decr != 0) {
            if (decr != 1) {
                if (decr != 2) {
                    if (decr == 3) {
                        if (FragmentManager.isLoggingEnabled(2)) {
                            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                        }

                        view.setVisibility(4);
                    }
                } else {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                    }

                    view.setVisibility(8);
                }
            } else {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }

                view.setVisibility(0);
            }
        } else {
            ViewGroup parent2 = (ViewGroup) view.getParent();
            if (parent2 != null) {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + parent2);
                }

                parent2.removeView(view);
            }
        }

    }

    public static boolean matchesPattern(int decr, int index, int start) {
        switch (decr) {
            case 0:
            default:
                // Code 0 and any code outside 1 to 7 use this test; e.g. index 1, start 2 gives (2
                // % 3 + 3) & 1 = 1, so false.
                decr = (index * start % 3 + (index + start)) & 1;
                break;
            case 1:
                decr = (start + index) % 2;
                break;
            case 2:
                decr = index % 2;
                break;
            case 3:
                decr = start % 3;
                break;
            case 4:
                decr = (index + start) % 3;
                break;
            case 5:
                // Integer division groups index by 2 and start by 3, e.g. index 3, start 4 gives
                // (1 + 1) % 2 = 0, so true.
                decr = ((index / 2) + (start / 3)) % 2;
                break;
            case 6:
                decr = start * index % 6;
                break;
            case 7:
                // Unlike the others, code 7 is true when the product modulo 6 is below 3, e.g.
                // index 2, start 4 gives 8 % 6 = 2, so true.
                decr = start * index % 6;
                return decr < 3;
        }

        return decr == 0;
    }

    /**
     * Maps View visibility 0, 4 and 8 to states 2, 4 and 3; any other value goes to the argument
     * check with text such as Unknown visibility 5, and 0 is returned if that call comes back.
     */
    public static int toSpecialEffectState(int defStyleAttr) {
        int defStyleRes;
        if (defStyleAttr != 0) {
            if (defStyleAttr != 4) {
                if (defStyleAttr != 8) {
                    Preconditions.throwIllegalArgumentMessage(StringUtils.concatInt(defStyleAttr, "Unknown visibility "));
                    defStyleRes = 0;
                } else {
                    defStyleRes = 3;
                }
            } else {
                defStyleRes = 4;
            }
        } else {
            defStyleRes = 2;
        }

        return defStyleRes;
    }

    public static int getSpecialEffectState(View view) {
        int state;
        // A fully transparent view that is still VISIBLE counts as state 4, the same as INVISIBLE.
        if (view.getAlpha() == 0.0F && view.getVisibility() == 0) {
            state = 4;
        } else {
            state = StringUtils.toSpecialEffectState(view.getVisibility());
        }

        return state;
    }

    /**
     * The number goes after the text, e.g. (5, "id ") gives "id 5".
     */
    public static String concatInt(int summation, String letter) {
        StringBuilder result = new StringBuilder(letter);
        result.append(summation);
        return result.toString();
    }
    /**
     * Prints currentItem followed by key, then returns where index first appears in key, or -1.
     */
    public static int printAndIndexOf(String currentItem, String key, PrintStream out, String index) {
        out.println(currentItem.concat(key));
        return key.indexOf(index);
    }

    public static String concatPlain(String a1, String a2) {
        return a1 + a2;
    }

    public static String concatTwo(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatThree(String prefix, String firstSegment, String supplier) {
        StringBuilder labels = new StringBuilder(prefix);
        labels.append(firstSegment);
        labels.append(supplier);
        return labels.toString();
    }

    /**
     * The fragment is added through its toString.
     */
    public static String concatWithFragment(String headerText, Fragment clear, String resetTag) {
        StringBuilder mediatorKey = new StringBuilder(headerText);
        mediatorKey.append(clear);
        mediatorKey.append(resetTag);
        return mediatorKey.toString();
    }


    /**
     * The int goes between the two strings, e.g. (a, b, 3) gives a3b.
     */
    public static String concatWithInt(String p, String prefix, int identifier) {
        StringBuilder key = new StringBuilder(p);
        key.append(identifier);
        key.append(prefix);
        return key.toString();
    }

    /**
     * Changes the caller's builder, which keeps both additions; the same holds for
     * appendIntAndConcat, appendBooleanAndString and appendTwo.
     */
    public static String appendIntAndString(StringBuilder builder, int currentWaveform, String p) {
        builder.append(currentWaveform);
        builder.append(p);
        return builder.toString();
    }

    /**
     * The builder keeps only the number; component3 is added to the returned string alone.
     */
    public static String appendIntConcat(int component1, StringBuilder component2, String component3) {
        component2.append(String.valueOf(component1));
        String text = component2.toString();
        return text.concat(component3);
    }

    public static String appendIntAndConcat(int component1, StringBuilder component2, String component3) {
        component2.append(String.valueOf(component1));
        component2.append(component3);
        return component2.toString();
    }

    /**
     * A new SimpleDateFormat is built per call, so an invalid pattern throws
     * IllegalArgumentException here; the builder keeps the date text.
     */
    public static String formatDateAppend(String asString, Date date, StringBuilder component3) {
        component3.append(new SimpleDateFormat(asString).format(date));
        return component3.toString();
    }

    public static String appendBooleanAndString(boolean component1, StringBuilder component2, String component3) {
        component2.append(String.valueOf(component1));
        component2.append(component3);
        return component2.toString();
    }

    public static String appendTwo(StringBuilder sessionTexts, String text, String text2) {
        sessionTexts.append(text);
        sessionTexts.append(text2);
        return sessionTexts.toString();
    }

    public static String formatNow(SimpleDateFormat pattern) {
        Date now = new Date();
        return pattern.format(now);
    }
    /**
     * String.format uses the default locale; the builder keeps both the formatted text and the
     * suffix.
     */
    public static String formatAndAppend(String main, Object[] args, StringBuilder builder, String append1) {
        String formatted = String.format(main, args);
        builder.append(formatted);
        builder.append(append1);
        return builder.toString();
    }

    /**
     * Drops the first offset characters of the formatted date, e.g. pattern yyyyMMdd with offset 2
     * keeps the last six digits; an offset past the end throws.
     */
    public static String formatDateSubstring(String pattern, Date date, int offset) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        String formatted = df.format(date);
        return formatted.substring(offset);
    }

    /**
     * Only a1 is added to the builder; a2, a4 and a3 are joined in that order onto the returned
     * string.
     */
    public static String appendFour(StringBuilder builder, String a1, String a2, String a4, String a3){
        builder.append(a1);
        return builder.toString().concat(a2).concat(a4).concat(a3);
    }

    public static StringBuilder newBuilderWith(String defStyleAttr) {
        return new StringBuilder().append(defStyleAttr);
    }

    public static StringBuilder newBuilderConcat(String csq, String here) {
        StringBuilder result = new StringBuilder(csq);
        result.append(here);
        return result;
    }
    /**
     * The joined text is handed to Tcpservice.logAsync.
     */
    public static void sendLog(String s, String text) {
        StringBuilder stringBuilder = new StringBuilder(s);
        stringBuilder.append(text);
        String message =  stringBuilder.toString();
        Tcpservice.logAsync(message);
    }

    /**
     * Each call creates and starts a new timer for the view.
     */
    public static void startHideTimer(View view){
        new ViewHideTimer(view).start();
    }

    /**
     * Stores val under the ChartData key and val2 under the Number key; if both keys are equal,
     * val2 replaces val.
     */
    public static void putTwoIntsInMap(int val, HashMap componentsMap, String ChartData, int val2, String Number) {
        componentsMap.put(ChartData, Integer.valueOf(val));
        componentsMap.put(Number, Integer.valueOf(val2));
    }

    /**
     * Closes the soft keyboard of the view's window.
     */
    public static void hideKeyboard(View view) {
        // Without an input method service nothing happens; a view not attached to a window passes
        // a null token.
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The clicked view must be given; null throws NullPointerException.
     */
    public static void markViewClicked(View view) {
        view.getClass();
    }

    /**
     * The character-count range of a QR version: 0 for 1 to 9, 1 for 10 to 26, 2 above.
     */
    public static int sizeCategory(int version) {
        return version <= 9 ? 0 : version <= 26 ? 1 : 2;
    }
}
