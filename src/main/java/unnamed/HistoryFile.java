/*
 * Wraps a history file so its text is read once and cached, a timestamp can be derived for it, and
 * lists of such files can be sorted by name or by that timestamp. getFileTimestamp prefers a date
 * parsed from the content, then the file's creation time or a date in its name, and finally the
 * last-modified time. compareTo takes its mode from the receiver's sortKey and recomputes both
 * timestamps on every comparison.
 */
package unnamed;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class HistoryFile implements Comparable {
    /**
     * Stays false until a read succeeds, so a failed read is retried on the next call while
     * content keeps its previous value.
     */
    public boolean contentLoaded = false;
    public String content = "";
    public final File file;
    /**
     * Mutable because compareTo resets any key outside -3..3 to 0.
     */
    public int sortKey;

    public HistoryFile(int sortKey, File file) {
        this.file = file;
        this.sortKey = sortKey;
    }

    public static Calendar getFileTimestamp(HistoryFile historyFile) {
        boolean found;
        Calendar calendar = Calendar.getInstance();
        File file = historyFile.file;
        try {
            String name = file.getName();
            String readContent = historyFile.readContent();
            // The content is split on tabs, and the second field decides whether a date is parsed
            // from the content at all.
            String[] split = readContent.split("\t");
            String typeField = split.length >= 2 ? split[1] : "";
            // Only a second field starting with 3 or 4 is handed to JsonParser.parseOrderDate; a
            // null result falls through to the file-based sources.
            boolean typed = typeField.startsWith("3") || typeField.startsWith("4");
            if (typed) {
                Date parsed = JsonParser.parseOrderDate(typeField, readContent);
                boolean parsedOk = parsed != null;
                if (parsedOk) {
                    calendar.setTime(parsed);
                }
                found = parsedOk;
            } else {
                found = false;
            }
            if (!found) {
                try {
                    // From SDK 26 on, the creation time from the file attributes is used and the
                    // name is never parsed. Below 26, a name whose first 14 characters match
                    // yyyyMMddHHmmss is parsed, unless the content was typed or the name starts
                    // with Log.
                    if (Build.VERSION.SDK_INT >= 26) {
                        BasicFileAttributes basicFileAttributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                        Date date = new Date();
                        date.setTime(basicFileAttributes.creationTime().toMillis());
                        calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        found = true;
                    } else if (!typed && !name.startsWith("Log") && name.length() >= 14) {
                        String substring = name.substring(0, 14);
                        calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(substring));
                        found = true;
                    }
                } catch (Exception unused) {
                }
            }
            // Last resort. If any step throws outside the inner try, the calendar keeps the time
            // it already held, which starts as the current time.
            if (!found) {
                calendar.setTime(new Date(file.lastModified()));
            }
        } catch (Exception unused2) {
        }
        return calendar;
    }

    /**
     * Reads the whole file in 1024-byte chunks, decodes it with the platform default charset and
     * trims it; the result is cached for later calls.
     */
    public final String readContent() {
        if (!this.contentLoaded) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(0);
                FileInputStream fileInputStream = new FileInputStream(this.file);
                while (true) {
                    byte[] buffer = new byte[1024];
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    if (read == -1) {
                        throw new IOException("append length <= 0");
                    }
                    if (read > 0) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                }
                fileInputStream.close();
                this.content = new String(byteArrayOutputStream.toByteArray()).trim();
                this.contentLoaded = true;
            } catch (Exception unused) {
            }
        }
        return this.content;
    }

    // sortKey: 0 name ascending, 1 oldest first, 2 and 3 newest first, negative name descending
    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        Calendar thisTimestamp;
        // Keys beyond ±3 are reset to 0 permanently, so such a file sorts by name ascending from
        // then on.
        if (Math.abs(this.sortKey) > 3) {
            this.sortKey = 0;
        }
        try {
            HistoryFile historyFile = (HistoryFile) obj;
            int mode = this.sortKey;
            // With mode 1, if the other file is newer this one returns -1 and sorts first; mode 2
            // returns 1 and sorts it after.
            if (mode == 1 || mode == 2) {
                Calendar otherTimestamp = getFileTimestamp(historyFile);
                thisTimestamp = getFileTimestamp(this);
                if (otherTimestamp.getTimeInMillis() > thisTimestamp.getTimeInMillis()) {
                    int currentMode = this.sortKey;
                    if (currentMode == 1) {
                        return -1;
                    }
                    if (currentMode == 2) {
                        return 1;
                    }
                    return 0;
                }
                if (otherTimestamp.getTimeInMillis() < thisTimestamp.getTimeInMillis()) {
                    int currentMode = this.sortKey;
                    if (currentMode == 1) {
                        return 1;
                    }
                    if (currentMode == 2) {
                        return -1;
                    }
                }
                return 0;
            }
            File file = this.file;
            if (mode == 0) {
                // The arguments are reversed, so a positive other-to-this result means this name
                // is smaller: for names a and b, a.compareTo(b) returns -1.
                int compareTo = historyFile.file.getName().compareTo(file.getName());
                if (compareTo > 0) {
                    return -1;
                }
                return compareTo < 0 ? 1 : 0;
            } else if (mode == 3) {
                Calendar otherTimestamp = getFileTimestamp(historyFile);
                thisTimestamp = getFileTimestamp(this);
                if (otherTimestamp.getTimeInMillis() < thisTimestamp.getTimeInMillis()) {
                    return -1;
                }
                return otherTimestamp.getTimeInMillis() > thisTimestamp.getTimeInMillis() ? 1 : 0;
            } else {
                int compareTo = historyFile.file.getName().compareTo(file.getName());
                if (compareTo <= 0) {
                    return compareTo < 0 ? -1 : 0;
                }
            }
            return 1;
        } catch (Exception unused) {
            return 0;
        }
    }
}
