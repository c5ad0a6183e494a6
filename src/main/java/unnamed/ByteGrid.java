/*
 * Holds either a two-dimensional byte grid or a View, and kind records which constructor ran. The
 * width-and-height constructor sets kind 0 and allocates the array. The cell accessors cast data
 * to byte[][], so they require a kind 0 instance. toString prints kind 0 grids as text and uses
 * Object's form for any other kind.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Array;

public final class ByteGrid {
    public final byte kind;

    public final Object data;
    public int width;
    public int height;

    public ByteGrid(int width, int height) {
        this.kind = 0;
        // Rows come first: height rows of width bytes each, so a cell is found as data[y][x].
        this.data = (byte[][]) Array.newInstance(Byte.TYPE, height, width);
        this.width = width;
        this.height = height;
    }

    public byte getCell(int x, int y) {
        return ((byte[][])this.data)[y][x];
    }

    public void setCell(int x, int y, int value) {
        ((byte[][])this.data)[y][x] = (byte) value;
    }

    public void setFlag(boolean value, int x, int y) {
        ((byte[][])this.data)[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Each cell prints as two characters, and each row adds a newline. For a 3-by-2
                // grid the capacity is 14, and the output is 12 cell characters plus 2 newlines.
                StringBuilder result = new StringBuilder(((this.width * 2) * this.height) + 2);
                for (int y = 0; y < this.height; y++) {
                    byte[] row = ((byte[][])this.data)[y];
                    for (int x = 0; x < this.width; x++) {
                        byte cell = row[x];
                        // Cell value 0 prints as " 0", value 1 as " 1", and any other value as two
                        // spaces.
                        if (cell != 0) {
                            if (cell != 1) {
                                result.append("  ");
                            } else {
                                result.append(" 1");
                            }
                        } else {
                            result.append(" 0");
                        }
                    }
                    result.append('\n');
                }
                return result.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Sets kind 1 and leaves width and height at 0, so toString falls through to the default form
     * for this instance.
     */
    public ByteGrid(View view) {
        this.kind = 1;
        this.data = view;
    }
}
