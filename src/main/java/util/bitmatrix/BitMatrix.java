/*
 * Grid of byte cells stored as rows and indexed by column x and row y. The width-and-height
 * constructor allocates zeroed rows and sets mode 0, while the no-argument constructor sets mode 1
 * with a 16-slot array. toString draws the grid only in mode 0.
 */
package util.bitmatrix;

import java.lang.reflect.Array;

public final class BitMatrix {
    public int height;
    public final int mode;
    public Object[] storage;
    public int width;

    public BitMatrix() {
        this.mode = 1;
        this.storage = new Object[16];
    }

    public BitMatrix(int width, int height) {
        this.mode = 0;
        byte[][] rows = (byte[][])Array.newInstance(Byte.TYPE, height, width);
        this.storage = rows;
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        // Storage is row-major, so y selects the row and x the cell within it; indexes outside the
        // grid throw ArrayIndexOutOfBoundsException.
        return ((byte[][])this.storage)[y][x];
    }

    public final void set(int x, int y, int value) {
        byte[][] rows = (byte[][])this.storage;
        // Only the low 8 bits are kept, so 257 is stored as 1 and 255 as -1.
        byte cell = (byte)value;
        rows[y][x] = cell;
    }

    public final void setBoolean(int x, int y, boolean value) {
        byte[][] rows = (byte[][])this.storage;
        byte cell = value ? (byte)1 : (byte)0;
        rows[y][x] = cell;
    }

    @Override
    public final String toString() {
        int index = this.mode;
        if (index != 0) return super.toString();
        StringBuilder stringBuilder = new StringBuilder(this.width * 2 * this.height + 2);
        index = 0;
        int height = this.height;
        while (index < height) {
            byte[] row = ((byte[][])this.storage)[index];
            int column = 0;
            int width = this.width;
            while (column < width) {
                byte cell = row[column];
                // 0 prints as " 0", 1 as " 1" and any other value as two spaces, so a 2-by-1 grid
                // holding 1 and 5 draws " 1  " followed by a newline.
                CharSequence charSequence = cell != 0 ? (cell != 1 ? "  " : " 1") : " 0";
                stringBuilder.append(charSequence);
                ++column;
            }
            stringBuilder.append('\n');
            ++index;
        }
        return stringBuilder.toString();
    }
}
