package config;

/**
 * A store of the certificates a loader group has fetched.
 */
public abstract class CertificateStoreBase {
}
