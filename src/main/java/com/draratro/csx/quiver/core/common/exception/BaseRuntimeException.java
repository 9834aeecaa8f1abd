package com.draratro.csx.quiver.core.common.exception;

import com.google.common.base.Strings;

/**
 * The base class of {@link java.lang.RuntimeException} whose message is prefixed
 * with an error ID.
 */
public abstract class BaseRuntimeException extends RuntimeException {

    /**
     * @param detailMessage
     *            The message describing the exceptional situation.
     */
    public BaseRuntimeException(String detailMessage) {
        // The error ID is built in getMessage on each call, never here, so subclass getters are
        // not called before the subclass is initialized.
        super(detailMessage);
    }

    /**
     * @param message
     *            The message describing the exceptional situation.
     * @param cause
     *            One that caused this exception.
     */
    public BaseRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Gets the error code, the last two digits of the error ID.
     *
     * @return The code.
     */
    public abstract int getErrorCode();

    /**
     * Gets the module ID, weighted by 10000 in the error ID.
     *
     * @return The module ID.
     */
    public abstract int getModuleId();

    /**
     * Gets the error group, weighted by 100 in the error ID.
     *
     * @return The group.
     */
    public abstract int getErrorGroup();

    /**
     * Returns the same as {@link #getMessage()}.
     */
    @Override
    public final String getLocalizedMessage() {
        // Throwable.toString uses getLocalizedMessage, so the printed form also carries the error
        // ID.
        return getMessage();
    }

    /**
     * Overrides to prepend the error ID.
     */
    @Override
    public final String getMessage() {
        // Group and code must stay within 0 to 99, or they carry into the next field of the ID.
        String message = super.getMessage();
        if (Strings.isNullOrEmpty(message)) {
            message = "Unknown runtime exception occurred.";
        }

        // "QVR-ERR-" + module section id + error section id + error code
        int errorId = getModuleId() * 10000 + getErrorGroup() * 100 + getErrorCode();
        if (!message.isEmpty()) {

            // Example: module 12, group 0, code 3 give 120003, shown as "QVR-ERR-120003: Download
            // got cancelled...".
            message = "QVR-ERR-" + errorId + ": " + message;
        }
        return message;
    }
}
