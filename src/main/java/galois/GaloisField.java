/*
 * Builds exponent and logarithm tables for a binary finite field whose size is a power of two,
 * then multiplies nonzero elements by table lookup. Six shared fields are created at class load,
 * and GenericGFPoly takes one for its coefficient arithmetic and its shared zero polynomial.
 */
package galois;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

public final class GaloisField {
    public static final GaloisField DATA_MATRIX_FIELD_256;
    public static final GaloisField FIELD_1024;
    public static final GaloisField FIELD_16;
    public static final GaloisField FIELD_4096;
    public static final GaloisField FIELD_64;
    public static final GaloisField QR_CODE_FIELD_256;
    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GenericGFPoly zero;

    static {
        GaloisField field4096 = new GaloisField(4201, 4096, 1);
        FIELD_4096 = field4096;
        FIELD_1024 = new GaloisField(1033, 1024, 1);
        GaloisField field64 = new GaloisField(67, 64, 1);
        FIELD_64 = field64;
        GaloisField field16 = new GaloisField(19, 16, 1);
        FIELD_16 = field16;
        GaloisField dataMatrixField = new GaloisField(301, 256, 1);
        DATA_MATRIX_FIELD_256 = dataMatrixField;
        GaloisField qrCodeField = new GaloisField(285, 256, 0);
        QR_CODE_FIELD_256 = qrCodeField;
    }

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x *= 2;
            // Doubling past size XORs in the primitive value and masks to the low bits; e.g. size
            // 16, primitive 19: 8 doubles to 16, (16 ^ 19) & 15 is 3, so expTable[4] is 3.
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Stops at size - 2: in FIELD_16, expTable[15] is 1 again and would overwrite logTable[1]
        // = 0.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GenericGFPoly(this, new int[]{0});
        new GenericGFPoly(this, new int[]{1});
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        int[] logTable = this.logTable;
        // Logs add modulo size - 1; e.g. in FIELD_16, 8 times 2 gives logs 3 + 1 = 4, and
        // expTable[4] = 3.
        return this.expTable[(logTable[a] + logTable[b]) % (this.size - 1)];
    }

    /**
     * The Data Matrix field prints as GF(0x12d,256).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("GF(0x");
        sb.append(Integer.toHexString(this.primitive));
        sb.append(',');
        return CoroutineUtils.appendIntAndChar(sb, this.size, ')');
    }
}
