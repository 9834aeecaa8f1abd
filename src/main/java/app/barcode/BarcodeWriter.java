/*
 * Turns text into a BarcodeMatrix for a given ZXing format, size and hints; encoding failures
 * throw WriterException.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

import matrix.BarcodeMatrix;

public interface BarcodeWriter {
    BarcodeMatrix encode(
        String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints
    ) throws WriterException;
}
