package app.commands;

import app.tvcontrol.result.Toggle;

/**
 * A {@link Toggle} whose flag is always true.
 */
public final class TrueFlagSupplier implements Toggle {
  @Override
  public Boolean getFlag() {
    // Every call returns true, never false or null.
    return true;
  }
}
