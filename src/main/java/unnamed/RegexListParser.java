/*
 * Turns one FTP listing line into an FTPFile. A subclass parses the line into a BitGrid, and
 * parseFTPEntry copies the grid's note as the name and its 3 by 3 flags as the user, group and
 * world read, write and execute permissions. The subclass's format config also serves as the
 * parser's default configuration.
 */
package unnamed;

import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.ConfigurableFTPFileEntryParserImpl;

/**
 * Regex listing parser whose subclasses read a line into a BitGrid; the served parser base does
 * the matching, the date formats and the configuration.
 */
public abstract class RegexListParser extends ConfigurableFTPFileEntryParserImpl {

    public RegexListParser(String regex) {
        super(regex);
    }

    public abstract BitGrid parseLine(String line);

    public abstract FTPClientConfig getFormatConfig();

    @Override
    protected FTPClientConfig getDefaultConfiguration() {
        return getFormatConfig();
    }

    @Override
    public FTPFile parseFTPEntry(String entry) {
        BitGrid grid = parseLine(entry);
        // A line the subclass cannot read gives null, not a partly filled FTPFile.
        if (grid == null) {
            return null;
        }
        FTPFile file = new FTPFile();
        file.setRawListing(entry);
        file.setName(grid.note);
        for (int access = 0; access < 3; access++) {
            for (int permission = 0; permission < 3; permission++) {
                file.setPermission(access, permission, grid.grid[access][permission]);
            }
        }
        return file;
    }
}
