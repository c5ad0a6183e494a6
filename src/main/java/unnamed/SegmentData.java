/*
 * Describes one segment of a ZXing QR encoding: its mode, the start and character length of its
 * slice of the input string, and an index into the ECI charset set. byteLength gives the size the
 * slice takes, and only in byte mode does it encode the slice with the indexed charset. toString
 * renders the segment for display. Both methods cast the shared encoder's input to String and its
 * cache to ECIEncoderSet.
 */
package unnamed;

import com.google.zxing.common.ECIEncoderSet;
import com.google.zxing.qrcode.decoder.Mode;

import java.nio.charset.Charset;

public final class SegmentData
{
    public final DigitHelper source;

    public final Mode mode;

    /**
     * Start and length are character offsets; start + length must not exceed the input's length,
     * or substring throws.
     */
    public final int start;

    public final int encodingIndex;

    public final int length;

    public SegmentData(
            final DigitHelper encoder,
            final Mode mode,
            final int start,
            final int encodingIndex,
            final int length)
    {
        this.source = encoder;
        this.mode = mode;
        this.start = start;
        this.encodingIndex = encodingIndex;
        this.length = length;
    }

    public final int byteLength()
    {
        final int length;

        final Mode mode = this.mode;
        final int n = this.length;
        // Only byte mode measures encoded bytes, so one non-ASCII character can count as more than
        // one, e.g. two under UTF-8; other modes return the character count unchanged.
        if (mode == Mode.BYTE)
        {
            final Charset charset = ((ECIEncoderSet) source.encoder.cache).getCharset(encodingIndex);

            final String subSequence = (String) source.encoder.input;

            final int n2 = n;
            final int start = this.start;

            length = subSequence
                            .substring(start, n2 + start)
                            .getBytes(charset).length;
            return length;
        }

        else
        {
            return n;
        }
    }

    @Override
    public final String toString()
    {
        final String displayName;

        final StringBuilder sb = new StringBuilder();
        final Mode mode = this.mode;
        sb.append(mode);
        sb.append('(');
        // ECI segments show the charset's display name, e.g. ECI(UTF-8). Other segments show their
        // text slice, so the slice a, b, newline prints as BYTE(ab.).
        if (mode == Mode.ECI)
        {
            displayName = ((ECIEncoderSet) source.encoder.cache).getCharset(encodingIndex)
                    .displayName();
        }
        else
        {
            final String substring = (String) source.encoder.input;
            final int start = this.start;
            final String subSequence = substring
                    .substring(start, this.length + start);

            StringBuilder sb2 = new StringBuilder();

            final int length = subSequence.length();

            // printable ASCII is kept, everything else shows as '.'
            for (int i = 0;
                 i < length;
                 i++)
            {
                final char charAt = subSequence.charAt(i);
                if (charAt >= ' '
                        && charAt <= '~')
                {
                    sb2.append(subSequence.charAt(i));
                }
                else
                {
                    sb2.append('.');
                }
            }

            displayName = sb2.toString();
        }
        sb.append(displayName);
        sb.append(')');
        return sb.toString();
    }
}
