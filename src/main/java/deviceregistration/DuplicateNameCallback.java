/*
 * No-argument callback that DuplicateNameFragmentBase calls once when it first attaches.
 */
package deviceregistration;

public interface DuplicateNameCallback {
    void onDuplicateName();
}
