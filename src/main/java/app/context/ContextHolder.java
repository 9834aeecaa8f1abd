/*
 * Keeps the application instance as a plain Context for code that needs one injected.
 */
package app.context;

import android.content.Context;

import app.di.BaseSeedsApplication;

public final class ContextHolder {
  public final Context context;

  public ContextHolder(
    BaseSeedsApplication context
  ) {
    this.context = context;
  }
}
