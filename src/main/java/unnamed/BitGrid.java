/*
 * Serializable 3×3 boolean grid with a content string that toString returns and an optional note.
 */
package unnamed;

import java.io.Serializable;

public final class BitGrid implements Serializable {
    public String content;
    public final boolean[][] grid = new boolean[3][3];
    public String note = null;

    public final void setCell(boolean cellValue, int cellRow, int cellCol) {
        // Row and column must each be 0 to 2, or this throws ArrayIndexOutOfBoundsException.
        this.grid[cellRow][cellCol] = cellValue;
    }

    public final String toString() {
        return this.content;
    }
}
