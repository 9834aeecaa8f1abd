/*
 * The fragment base casts its generated component to this to inject.
 */
package app.meltavan;

public interface MeltaVanInjector {
  void injectMeltaVanFragment();
}
