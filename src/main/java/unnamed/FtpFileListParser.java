/*
 * Turns one line of an FTP directory listing into a BitGrid. It uses the pattern held by
 * RegexListParser and one of four layouts picked by the type byte: 0 UNIX, 1 NETWARE, 2 OS/2, any
 * other value OS/400. Each branch first calls matches and then reads numbered groups, so a line
 * that does not match gives null. The entry name goes into note, and the UNIX and NETWARE layouts
 * also store permission bits as grid cells. getFormatConfig supplies the system key and date
 * patterns for the same type.
 */
package unnamed;

import java.io.File;
import java.text.ParseException;
import org.apache.commons.net.ftp.FTPClientConfig;

public final class FtpFileListParser extends RegexListParser {

    // 清單格式: 0 = UNIX, 1 = NETWARE, 2 = OS/2, 其他 = OS/400
    public final byte type;

    /**
     * Uses the OS/400 pattern, whose groups are owner, optional size, optional date and time, an
     * object type token limited to *STMF, *DIR, *FILE or *MEM, and an optional name. configure is
     * called only after type is set to 3.
     */
    public FtpFileListParser(FTPClientConfig config) {
        super("(\\S+)\\s+(?:(\\d+)\\s+)?(?:(\\S+)\\s+(\\S+)\\s+)?(\\*STMF|\\*DIR|\\*FILE|\\*MEM)\\s+(?:(\\S+)\\s*)?");
        type = 3;
        configure(config);
    }

    /**
     * The regex must define every group the chosen branch reads; for example, type 0 reads groups
     * 1, 4 to 14 and 20 to 24.
     */
    public FtpFileListParser(String regex, byte type) {
        super(regex);
        this.type = type;
    }

    /**
     * Null and "" both count as empty; a single space does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    @Override
    public final BitGrid parseLine(String line) {
        switch (type) {
            case (byte) 0: {
                BitGrid bitGrid = new BitGrid();
                // content is set before the match test, but a non-matching line still returns
                // null.
                bitGrid.content = line;
                if (!matches(line)) {
                    return null;
                }
                String typeStr = group(1);
                String size = group(20);
                String dateStr = group(21) + " " + group(22);
                String name = group(23);
                String endToken = group(24);
                try {
                    // A ParseException is caught here, so a line with an unreadable date still
                    // produces a result.
                    parseTimestamp(dateStr);
                } catch (ParseException ignored) {
                }
                // The first character of the mode string picks the kind: '-' or 'f' file, 'b' or
                // 'c' device (counted as a file), 'd' directory, 'e' or 'l' link, anything else
                // unknown.
                char typeChar = typeStr.charAt(0);
                // 0 = 檔案, 1 = 目錄, 2 = 連結, 3 = 未知類型
                int isDevice = 0;
                int fileType;
                switch (typeChar) {
                    case '-':
                    case 'f':
                        fileType = 0;
                        break;
                    case 'b':
                    case 'c':
                        isDevice = 1;
                        fileType = 0;
                        break;
                    case 'd':
                        fileType = 1;
                        break;
                    case 'e':
                    case 'l':
                        fileType = 2;
                        break;
                    default:
                        fileType = 3;
                        break;
                }
                // 三組權限 (擁有者/群組/其他), 每組依序為讀、寫、執行
                int access = 0;
                // Each permission class spans four groups, so owner reads groups 4 to 6, group 8
                // to 10 and other 12 to 14, filling rows 0 to 2 with read, write and execute
                // cells. An uppercase execute letter such as "S" sets the cell false, while "s"
                // sets it true.
                int groupIndex = 4;
                while (access < 3) {
                    bitGrid.setCell(!group(groupIndex).equals("-"), access, 0);
                    bitGrid.setCell(!group(groupIndex + 1).equals("-"), access, 1);
                    String execPerm = group(groupIndex + 2);
                    bitGrid.setCell(!execPerm.equals("-") && !Character.isUpperCase(execPerm.charAt(0)), access, 2);
                    access++;
                    groupIndex += 4;
                }
                if (isDevice == 0) {
                    try {
                        Integer.parseInt("0");
                    } catch (NumberFormatException ignored) {
                    }
                }
                try {
                    Long.parseLong(size);
                } catch (NumberFormatException ignored) {
                }
                if (endToken == null) {
                    bitGrid.note = name;
                } else {
                    String fullName = StringUtils.concatTwo(name, endToken);
                    if (fileType != 2) {
                        bitGrid.note = fullName;
                    } else {
                        // For links only the text before " -> " becomes the name, so "lib ->
                        // usr/lib" gives "lib"; with no arrow the whole string is kept.
                        int arrowIndex = fullName.indexOf(" -> ");
                        if (arrowIndex == -1) {
                            bitGrid.note = fullName;
                        } else {
                            bitGrid.note = fullName.substring(0, arrowIndex);
                            fullName.substring(arrowIndex + 4);
                        }
                    }
                }
                return bitGrid;
            }
            // Only the R and W letters in the attribute group are read, and they set cells (0,0)
            // and (0,1). The size parse below has no catch, so a non-numeric size throws
            // NumberFormatException out of parseLine.
            case (byte) 1: {
                BitGrid bitGrid = new BitGrid();
                if (!matches(line)) {
                    return null;
                }
                String dirStr = group(1);
                String attributes = group(2);
                group(3);
                String size = group(4);
                String dateStr = group(5);
                String name = group(9);
                try {
                    parseTimestamp(dateStr);
                } catch (ParseException ignored) {
                }
                dirStr.trim().equals("d");
                bitGrid.note = name.trim();
                Long.parseLong(size.trim());
                if (attributes.indexOf("R") != -1) {
                    bitGrid.setCell(true, 0, 0);
                }
                if (attributes.indexOf("W") != -1) {
                    bitGrid.setCell(true, 0, 1);
                }
                return bitGrid;
            }
            // Groups are size, attributes, the DIR marker, date, time and name. As in NETWARE, an
            // unparsable size escapes as NumberFormatException.
            case (byte) 2: {
                BitGrid bitGrid = new BitGrid();
                if (!matches(line)) {
                    return null;
                }
                String size = group(1);
                String attributes = group(2);
                String dirStr = group(3);
                String dateStr = group(4) + " " + group(5);
                String name = group(6);
                try {
                    parseTimestamp(dateStr);
                } catch (ParseException ignored) {
                }
                if (!dirStr.trim().equals("DIR")) {
                    attributes.trim().equals("DIR");
                }
                bitGrid.note = name.trim();
                Long.parseLong(size.trim());
                return bitGrid;
            }
            default: {
                BitGrid bitGrid = new BitGrid();
                bitGrid.content = line;
                if (!matches(line)) {
                    return null;
                }
                group(1);
                String size = group(2);
                // When both date groups are empty the date string becomes "" rather than " ".
                String dateStr = isEmpty(group(3)) && isEmpty(group(4)) ? "" : group(3) + " " + group(4);
                String typeStr = group(5);
                String name = group(6);
                try {
                    parseTimestamp(dateStr);
                } catch (ParseException ignored) {
                }
                // 是否只保留最後一個 '/' 之後的名稱
                boolean stripPath;
                // Type tokens are compared ignoring case. *STMF and *DIR need both size and name,
                // and *FILE needs a name ending in .SAVF in any case. *MEM needs a name with no
                // size and no date, and its slashes become the platform separator. Only *STMF,
                // *DIR and other tokens cut the name down to its last path segment.
                if (typeStr.equalsIgnoreCase("*STMF")) {
                    if (isEmpty(size) || isEmpty(name)) {
                        return null;
                    }
                    stripPath = true;
                } else if (typeStr.equalsIgnoreCase("*DIR")) {
                    if (isEmpty(size) || isEmpty(name)) {
                        return null;
                    }
                    stripPath = true;
                } else if (typeStr.equalsIgnoreCase("*FILE")) {
                    if (name == null || !name.toUpperCase().endsWith(".SAVF")) {
                        return null;
                    }
                    stripPath = false;
                } else if (typeStr.equalsIgnoreCase("*MEM")) {
                    if (isEmpty(name) || !isEmpty(size) || !isEmpty(dateStr)) {
                        return null;
                    }
                    name = name.replace('/', File.separatorChar);
                    stripPath = false;
                } else {
                    stripPath = true;
                }
                try {
                    Long.parseLong(size);
                } catch (NumberFormatException ignored) {
                }
                // The trailing slash is dropped first so the segment cut still finds a name:
                // "QDIR/SUB/" becomes "QDIR/SUB", and 47 ('/') found at index 4 leaves "SUB".
                if (name.endsWith("/")) {
                    name = name.substring(0, name.length() - 1);
                }
                if (stripPath) {
                    int slashIndex = name.lastIndexOf(47);
                    if (slashIndex > -1) {
                        name = name.substring(slashIndex + 1);
                    }
                }
                bitGrid.note = name;
                return bitGrid;
            }
        }
    }

    @Override
    public final FTPClientConfig getFormatConfig() {
        // Gives the system key and the default date pattern for the type; OS/2 and OS/400 pass
        // null for the recent-date pattern because their full pattern already carries the time.
        switch (type) {
            case (byte) 0:
                return new FTPClientConfig("UNIX", "MMM d yyyy", "MMM d HH:mm");
            case (byte) 1:
                return new FTPClientConfig("NETWARE", "MMM dd yyyy", "MMM dd HH:mm");
            case (byte) 2:
                return new FTPClientConfig("OS/2", "MM-dd-yy HH:mm", null);
            default:
                return new FTPClientConfig("OS/400", "yy/MM/dd HH:mm:ss", null);
        }
    }
}
