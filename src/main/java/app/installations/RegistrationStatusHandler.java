/*
 * Completes a pending task with the installation's b value once the entry reaches one of three
 * registration statuses. Any other status leaves the task pending and returns false.
 */
package app.installations;

import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.a_2;

import tasks.CompletionSource;

/** Hands the installation id on once the entry is unregistered, registered or failed to register. */
public final class RegistrationStatusHandler implements InstallationStateHandler {

    public final CompletionSource<String> taskCompletionSource;

    public RegistrationStatusHandler(CompletionSource<String> taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final boolean handleInstallation(a_2 installation) {
        // f() is called for each comparison. Any status outside these three skips the completion
        // source entirely.
        if ((installation.f() == PersistedInstallation.RegistrationStatus.UNREGISTERED)
                || (installation.f() == PersistedInstallation.RegistrationStatus.REGISTERED)
                || (installation.f() == PersistedInstallation.RegistrationStatus.REGISTER_ERROR)) {

            // The result is set before returning true, so a true answer always means the task now
            // has its value.
            taskCompletionSource.setResult(installation.b);
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleException(Exception exception) {
        // Exceptions are never handled here and the completion source is left untouched.
        return false;
    }
}
