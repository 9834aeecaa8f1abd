/*
 * Receives key events and returns whether one was handled.
 */
package common;

import android.view.KeyEvent;

public interface KeyEventDispatcher {
    boolean dispatchKeyEvent(KeyEvent keyEvent);
}
