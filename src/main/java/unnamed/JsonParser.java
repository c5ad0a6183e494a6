/*
 * Static helpers with no shared state: an HTTP GET that reads a JSON object; little-endian integer
 * and zlib block reading and writing for binary files; Base64 and URL decoding of texts; parsing
 * of punch and appointment times; reading of stored punch-time files; and trimming of the
 * HistoryOrder table. readCompressed expects the zlib-wrapped form that compress writes, and
 * readUInt and writeUInt use the same byte order, so what one of a pair writes the other reads
 * back.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.lanrovo.driver.service.Tcpservice;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

/**
 * Helpers for JSON text and for the little-endian, deflated layout of profile files, and for the
 * texts of orders and messages.
 */
public abstract class JsonParser {
    /**
     * The answer of an HTTP GET of the URL, read as a JSON object; a failed request or an answer
     * that is not a JSON object throws.
     */
    public static JSONObject parse(String url) throws IOException, org.json.JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each limit is 3000 ms, for connecting and for each wait on data; running out throws
            // an IOException.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the stream ends; the whole answer is buffered before it is decoded as
            // UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            return new JSONObject(answer.toString("UTF-8"));
        } finally {
            // Runs on success and on every throw, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * Throws NullPointerException for null, else gives the value back.
     */
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Reads an unsigned number of the given byte count, least significant byte first.
     */
    public static long readUInt(InputStream in, int byteCount) throws IOException {
        byte[] bytes = readBytes(in, byteCount);
        long value = 0;
        // Byte i goes into bits 8i and up: {0x34, 0x12} with byteCount 2 gives 0x1234. Up to 8
        // bytes fit a long; with 8, a top bit set makes the result negative.
        for (int i = 0; i < byteCount; i++) {
            value += ((long) (bytes[i] & 0xFF)) << (i * 8);
        }
        return value;
    }

    public static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int offset = 0;
        // read may return fewer bytes than asked, so it loops until the array is full; length 0
        // gives an empty array without reading.
        while (offset < length) {
            int read = in.read(bytes, offset, length - offset);
            // An early end of stream throws IllegalStateException, not IOException.
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + length);
            }
            offset += read;
        }
        return bytes;
    }

    /**
     * Reads compressedSize deflated bytes and inflates them to exactly uncompressedSize bytes.
     */
    public static byte[] readCompressed(InputStream in, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] result = new byte[uncompressedSize];
            byte[] input = new byte[2048];
            int totalRead = 0;
            int totalInflated = 0;
            // Reads no more than compressedSize bytes, so bytes that follow the block stay in the
            // stream for the next read.
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                int read = in.read(input, 0, Math.min(input.length, compressedSize - totalRead));
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalRead + " bytes. Expected " + compressedSize + " bytes");
                }
                inflater.setInput(input, 0, read);
                // Output is written after what is already inflated, and never past
                // uncompressedSize.
                totalInflated += inflater.inflate(result, totalInflated, uncompressedSize - totalInflated);
                totalRead += read;
            }
            // A stream that finishes before all compressedSize bytes are read also fails here.
            if (totalRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalRead);
            }
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return result;
        } catch (DataFormatException e) {
            // Corrupt data comes out as IllegalStateException, like the other failures here.
            throw new IllegalStateException(e.getMessage());
        } finally {
            // Frees the inflater's native memory on every path.
            inflater.end();
        }
    }

    public static byte[] compress(byte[] data) throws IOException {
        // Default zlib wrapping matches the plain Inflater in readCompressed; BEST_SPEED trades
        // size for speed.
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DeflaterOutputStream deflaterStream = new DeflaterOutputStream(out, deflater);
            deflaterStream.write(data);
            // close finishes the deflated stream and writes its trailer before the bytes are
            // taken.
            deflaterStream.close();
        } finally {
            // The stream does not end a deflater it was given, so it is ended here.
            deflater.end();
        }
        return out.toByteArray();
    }

    /**
     * Writes the value in the given byte count, least significant byte first.
     */
    public static void writeUInt(OutputStream out, long value, int byteCount) throws IOException {
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            // Writes the low byteCount bytes, low byte first: 0x1234 with 2 gives {0x34, 0x12}.
            // Higher bits are dropped, so 0x12345 in 2 bytes writes 0x2345.
            bytes[i] = (byte) ((value >> (i * 8)) & 0xFF);
        }
        out.write(bytes);
    }

    public static void writeUInt16(OutputStream out, int value) throws IOException {
        // Values above 0xFFFF lose their high bits; a negative int writes its low two bytes in
        // two's complement.
        writeUInt(out, value, 2);
    }
    /**
     * The text as Base64 of its UTF-8 bytes, on one line: the form in which a payment QR code
     * carries it between STX and EOT, which the scanning side decodes.
     */
    public static String encrypt(String text) {
        // Base64 without a key: the text is recovered by decoding it, and NO_WRAP keeps line
        // breaks out of the result.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * A link message as the server sends it on one line, URL-encoded, back as its lines: the link
     * first, then the message ("http%3A%2F%2Fa.b%2Fc%0AHello" gives "http://a.b/c\nHello"). Text
     * with a broken escape comes back as it is.
     */
    public static String extractUrlText(String text) {
        try {
            // Also turns '+' into a space, so "a+b" gives "a b"; a broken % escape throws and is
            // caught below.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Tried in this order, each strictly; the time-only pattern comes last so a full date is
     * always read with its day.
     */
    private static final String[] DATE_TIME_PATTERNS = {"yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMddHHmmss", "HH:mm:ss"};

    /**
     * A punch time (forward, pickup, free) for display: "HH:mm:ss" on the day it is read, else
     * "MM/dd HH:mm:ss". A fraction of a second is dropped, and a time that cannot be read gives "".
     */
    public static String formatTime(String time) {
        // A null time throws NullPointerException here, since trim runs before any try.
        String text = time.trim();
        int dot = text.indexOf('.');
        // "2024-05-06 07:08:09.123" becomes "2024-05-06 07:08:09", which fails the first pattern
        // and matches the second.
        if (dot != -1) {
            text = text.substring(0, dot);
        }
        for (String pattern : DATE_TIME_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                Date date = format.parse(text);
                // A time-only value has no day to compare, so it always shows as HH:mm:ss.
                if (pattern.startsWith("HH")) {
                    return new SimpleDateFormat("HH:mm:ss").format(date);
                }
                Calendar when = Calendar.getInstance();
                when.setTime(date);
                Calendar now = Calendar.getInstance();
                // Same year and day of year as now: a time read today shows "07:08:09", and one
                // read yesterday shows "05/06 07:08:09".
                boolean today = when.get(Calendar.YEAR) == now.get(Calendar.YEAR) && when.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
                return new SimpleDateFormat(today ? "HH:mm:ss" : "MM/dd HH:mm:ss").format(date);
            } catch (Exception e) {
                // not this pattern
            }
        }
        return "";
    }

    /**
     * Year, month, day, optional space, hour and minute with optional seconds; '/' or '-' separate
     * the date, and either colon form separates the time.
     */
    private static final Pattern FULL_DATE = Pattern.compile("(\\d{4})[/-](\\d{1,2})[/-](\\d{1,2})\\s*(\\d{1,2})[:\uff1a](\\d{2})(?:[:\uff1a](\\d{2}))?");
    /**
     * Month and day with '/', '-' or the month character, an optional day character, then hour and
     * minute.
     */
    private static final Pattern MONTH_DAY = Pattern.compile("(\\d{1,2})(?:[/-]|\u6708)(\\d{1,2})\u65e5?\\s*(\\d{1,2})[:\uff1a](\\d{2})");
    private static final Pattern TIME_ONLY = Pattern.compile("(\\d{1,2})[:\uff1a](\\d{2})");

    /**
     * The appointment time that the text of a reservation (an OrderID of kind 3 or 4) names:
     * "yyyy/MM/dd HH:mm", "MM/dd HH:mm" (also "M月d日 H:mm") or only "HH:mm". A missing date comes
     * from the OrderID, whose characters 1 to 12 are its yyMMddHHmmss, and moves forward a year
     * or a day when the time would fall before the order. Without a time it gives null.
     */
    public static Date parseOrderDate(String orderId, String orderText) {
        try {
            Calendar order = null;
            // A shorter OrderID leaves order null, so only a full date in the text can give a
            // result.
            if (orderId.length() >= 13) {
                order = Calendar.getInstance();
                // Two-digit years follow SimpleDateFormat's rule of placing them within 80 years
                // before and 20 after now.
                order.setTime(new SimpleDateFormat("yyMMddHHmmss").parse(orderId.substring(1, 13)));
            }
            Calendar when = Calendar.getInstance();
            // Clearing first means unset fields and milliseconds are 0, not taken from the current
            // time.
            when.clear();
            Matcher full = FULL_DATE.matcher(orderText);
            if (full.find()) {
                // Calendar months start at 0, so each parsed month is reduced by one. A full date
                // needs no OrderID.
                when.set(Integer.parseInt(full.group(1)), Integer.parseInt(full.group(2)) - 1, Integer.parseInt(full.group(3)),
                        Integer.parseInt(full.group(4)), Integer.parseInt(full.group(5)), full.group(6) != null ? Integer.parseInt(full.group(6)) : 0);
                return when.getTime();
            }
            if (order == null) {
                return null;
            }
            Matcher monthDay = MONTH_DAY.matcher(orderText);
            if (monthDay.find()) {
                when.set(order.get(Calendar.YEAR), Integer.parseInt(monthDay.group(1)) - 1, Integer.parseInt(monthDay.group(2)),
                        Integer.parseInt(monthDay.group(3)), Integer.parseInt(monthDay.group(4)), 0);
                // Order on 2024-12-30 and "01/02 09:00" first gives 2024-01-02, before the order,
                // so 2025-01-02 09:00.
                if (when.before(order)) {
                    when.add(Calendar.YEAR, 1);
                }
                return when.getTime();
            }
            // Checked last because it also matches the time inside the two forms above.
            Matcher time = TIME_ONLY.matcher(orderText);
            if (time.find()) {
                when.set(order.get(Calendar.YEAR), order.get(Calendar.MONTH), order.get(Calendar.DAY_OF_MONTH),
                        Integer.parseInt(time.group(1)), Integer.parseInt(time.group(2)), 0);
                // Order at 2024-05-15 20:30 and "08:00" gives 2024-05-16 08:00; "21:00" stays on
                // the 15th.
                if (when.before(order)) {
                    when.add(Calendar.DAY_OF_MONTH, 1);
                }
                return when.getTime();
            }
        } catch (Exception e) {
            // an OrderID or a time that does not read gives no date
        }
        return null;
    }

    /**
     * The punch times of an order kept by older versions in the AcceptDriverGT folder, in a file
     * named like its History_Order file: a JSON object like AcceptDriverGTJson, or the forward,
     * pickup and free times separated by tabs. A missing or unreadable file gives an empty map.
     */
    public static HashMap readAcceptDriverMap(Tcpservice tcpservice, String name) {
        HashMap map = new HashMap<>();
        File file = new File(Utils.getStorageRoot(tcpservice) + Tcpservice.appFolderName + "/AcceptDriverGT/" + name);
        if (!file.exists()) {
            return map;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] bytes;
            try {
                // The whole file is read at once; its length is cast to int.
                bytes = readBytes(in, (int) file.length());
            } finally {
                in.close();
            }
            // Decoded with the platform's default charset.
            String text = new String(bytes).trim();
            if (text.startsWith("{")) {
                JSONObject object = new JSONObject(text);
                Iterator keys = object.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Every key is copied; optString turns numbers and other values into their
                    // text form.
                    map.put(key, object.optString(key));
                }
            } else {
                String[] names = {"ForwardTime", "PickupTime", "FreeTime"};
                String[] fields = text.split("\t");
                // Fields are matched to names by place, and extra fields are ignored:
                // "10:00:00\t\t10:30:00" gives ForwardTime and FreeTime, with the empty PickupTime
                // skipped.
                for (int i = 0; i < names.length && i < fields.length; i++) {
                    if (!fields[i].trim().isEmpty()) {
                        map.put(names[i], fields[i].trim());
                    }
                }
            }
        } catch (Exception e) {
            // A read or parse failure is logged and the map is returned as it stands.
            Tcpservice.logError("AcceptDriverGT", String.valueOf(e.getMessage()));
        }
        return map;
    }

    /**
     * Keeps the newest maxOrders orders of HistoryOrder (the "OrderMax" setting), by CreateTime,
     * and deletes the older ones.
     */
    public static void notifyZoneChanged(Context context, int maxOrders) {
        // Holding JobDatabase.lock keeps other holders of the lock out between opening and closing
        // the database.
        synchronized (JobDatabase.lock) {
            try {
                // Keeps the maxOrders newest rows by CreateTime; 0 empties the subquery, so every
                // row is deleted.
                JobDatabase.getDatabase(context).execSQL("DELETE FROM HistoryOrder WHERE ID NOT IN (SELECT ID FROM HistoryOrder ORDER BY CreateTime DESC LIMIT ?)", new Object[]{maxOrders});
            } catch (Exception e) {
                Tcpservice.logError("JobDB ex", e.getMessage());
            }
            // Runs after success or a logged failure alike, so the database is always closed
            // before the lock is released.
            JobDatabase.closeDatabase();
        }
    }
}
