/*
 * Toggle implementation whose flag is fixed at true on every call.
 */
package app.tvcontrol;

import app.tvcontrol.result.Toggle;

public final class TrueBooleanSupplier implements Toggle {
   @Override
   public final Boolean getFlag() {
      return Boolean.TRUE;
   }
}
