/*
 * Synchronous source returning the current InputInfo entries as a mutable ArrayList.
 */
package app.tvinput;

import java.util.ArrayList;

public interface InputInfoSource {
    ArrayList<InputInfo> getInputInfos();
}
