package messaging.listener;

/** Receives data-collection config changes (stands where Firebase's event Publisher stood); DataCollectionConsent only keeps it. */
public interface ConfigListener {
}
