/*
 * Stateless Toggle; getFlag autoboxes the literal into a Boolean on every call.
 */
package app.remote;

import app.tvcontrol.result.Toggle;

/**
 * 常に true を返すだけの DataProvider.
 */
public final class TrueProvider implements Toggle {
  public TrueProvider() {}

  @Override
  public final Boolean getFlag() {
    return true;
  }
}
