/*
 * Looks up the platform default charset once, when the class loads, and tries to look up Shift_JIS
 * and GB2312, leaving either constant null when the runtime does not support it. IS_DEFAULT_CJK is
 * true when the default equals Shift_JIS or EUC_JP.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class CharsetConfig
{

    public static final Charset DEFAULT_CHARSET; /* defaultCharset of System*/
    public static final Charset SHIFT_JIS_CHARSET; /* Shift_JIS */
    public static final Charset GB2312_CHARSET; /* GB2312 */
    public static final boolean IS_DEFAULT_CJK; /* default charset is Shift_JIS or EUC_JP */
    static {
        DEFAULT_CHARSET=Charset.defaultCharset();
        /* S-JIS */
        Charset c=null;
        try { c=Charset.forName("SJIS"); }
        catch (UnsupportedCharsetException e){}
        SHIFT_JIS_CHARSET=c;
        /* GB2312 */
        c=null;
        try { c=Charset.forName("GB2312"); }
        catch (UnsupportedCharsetException e) {}
        GB2312_CHARSET=c;
        /* EUC_JP */
        Charset c2=null;
        try{ c2=Charset.forName("EUC_JP"); }
        catch (UnsupportedCharsetException e){}
        // The null checks come first, so an unsupported charset leaves the flag false instead of
        // throwing.
        IS_DEFAULT_CJK=(((SHIFT_JIS_CHARSET!=null)&&SHIFT_JIS_CHARSET.equals(DEFAULT_CHARSET))||
                       (((c2!=null)&&c2.equals(DEFAULT_CHARSET))));
    }

}
