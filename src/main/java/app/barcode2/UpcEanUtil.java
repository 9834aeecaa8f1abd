/*
 * Holds the UPC/EAN bar-width pattern tables and the mod-10 check digit arithmetic shared by
 * barcode readers built on OneDReader. Both checksum methods weight digits 3 and 1 alternately,
 * starting from the right. The static block fills the combined L-and-G table once, when the class
 * loads.
 */
package app.barcode2;

import com.google.zxing.FormatException;
import com.google.zxing.oned.OneDReader;

public abstract class UpcEanUtil extends OneDReader {
   public static final int[] START_END_PATTERN = new int[]{1, 1, 1};
   public static final int[] MIDDLE_PATTERN = new int[]{1, 1, 1, 1, 1};
   public static final int[] END_PATTERN = new int[]{1, 1, 1, 1, 1, 1};
   public static final int[][] L_PATTERNS = new int[][]{
      {3, 2, 1, 1},
      {2, 2, 2, 1},
      {2, 1, 2, 2},
      {1, 4, 1, 1},
      {1, 1, 3, 2},
      {1, 2, 3, 1},
      {1, 1, 1, 4},
      {1, 3, 1, 2},
      {1, 2, 1, 3},
      {3, 1, 1, 2}
   };
   public static final int[][] L_AND_G_PATTERNS;

   /**
    * Treats the last character as the check digit and recomputes it from the rest. A non-digit
    * check character gives -1 from Character.digit and so returns false, while a non-digit payload
    * character throws. For 036000291452 the payload gives 3*14+16=58 and (1000-58)%10=2, which
    * matches.
    */
   public static boolean checkStandardUpcEanChecksum(final CharSequence sequence) throws FormatException {
      final int sequenceLength = sequence.length();
      if (sequenceLength == 0) {
         return false;
      }
      final int lastIndex = sequenceLength - 1;
      final int n = Character.digit(sequence.charAt(lastIndex), 10);
      final CharSequence subSequence = sequence.subSequence(0, lastIndex);
      final int length = subSequence.length();
      int i = 0;
      for (int m = length - 1; m >= 0; m -= 2) {
         final int i2 = subSequence.charAt(m) - '0';
         if (i2 < 0 || i2 > 9) {
            throw FormatException.getFormatInstance();
         }
         i += i2;
      }
      i *= 3;
      for (int m = length - 2; m >= 0; m -= 2) {
         final int i2 = subSequence.charAt(m) - '0';
         if (i2 < 0 || i2 > 9) {
            throw FormatException.getFormatInstance();
         }
         i += i2;
      }
      return (1000 - i) % 10 == n;
   }

   /**
    * Uses the same weighting as the verifier, but over the whole sequence, which holds no check
    * digit; an empty sequence gives 0.
    */
   public static int computeChecksumDigit(final CharSequence sequence) throws FormatException {
      final int length = sequence.length();
      int i = 0;
      for (int j = length - 1; j >= 0; j -= 2) {
         final int i2 = sequence.charAt(j) - '0';
         if (i2 < 0 || i2 > 9) {
            throw FormatException.getFormatInstance();
         }
         i += i2;
      }
      i *= 3;
      for (int j = length - 2; j >= 0; j -= 2) {
         final int i2 = sequence.charAt(j) - '0';
         if (i2 < 0 || i2 > 9) {
            throw FormatException.getFormatInstance();
         }
         i += i2;
      }
      return (1000 - i) % 10;
   }

   static {
      // Entries 0 to 9 are the L_PATTERNS arrays themselves, shared by reference rather than
      // copied.
      L_AND_G_PATTERNS = new int[20][];
      System.arraycopy(L_PATTERNS, 0, L_AND_G_PATTERNS, 0, 10);
      // The second half holds each L pattern in reverse order.
      for (int i = 10; i < 20; ++i) {
         final int[] pattern = L_PATTERNS[i - 10];
         final int[] reversed = new int[pattern.length];
         for (int j = 0; j < pattern.length; ++j) {
            reversed[j] = pattern[pattern.length - j - 1];
         }
         L_AND_G_PATTERNS[i] = reversed;
      }
   }
}
