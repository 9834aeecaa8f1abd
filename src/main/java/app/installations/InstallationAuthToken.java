package app.installations;

import com.google.auto.value.AutoValue;

/** A container for an Installation Auth Token, and its related information. */
@AutoValue
public abstract class InstallationAuthToken {
    /**
     * AutoValue generates the implementing class, with equals and hashCode built from these
     * getters.
     */
    public abstract String getToken();

    public abstract long getExpiresIn();

    public abstract long getCreationTime();
}
