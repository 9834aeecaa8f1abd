/*
 * Fixes the digit count that this UPC/EAN reader base reports at 9.
 */
package app.barcode2;

public abstract class Ean13Reader extends UpcEanReader {
   @Override
   public final int getDigitCount() {
      return 9;
   }
}
