/*
 * Contract for a keyed store of session keys that encrypts and computes or verifies MACs; methods
 * returning Object give either the success value or a Kotlin Result.Failure.
 */
package session;

import app.session.SessionKeys;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public interface SessionStore {

    /**
     * Ciphertext, IV and authentication tag kept as separate arrays, as encrypt produces them.
     */
    public final class EncryptedData {
        public final byte[] ciphertext;
        public final byte[] iv;
        public final byte[] tag;

        public EncryptedData(byte[] ciphertext, byte[] iv, byte[] tag) {
            this.ciphertext = ciphertext;
            this.iv = iv;
            this.tag = tag;
        }
    }

    Object computeMac(byte[] data, String keyId) throws InvalidKeyException, NoSuchAlgorithmException;

    boolean containsSession(String keyId);

    Object createSession(SessionKeys keys);

    Object encrypt(byte[] plaintext, String keyId);

    void removeSessions(List<String> deviceIds);

    Object verifyMac(String keyId, byte[] data, byte[] mac) throws InvalidKeyException, NoSuchAlgorithmException;
}
