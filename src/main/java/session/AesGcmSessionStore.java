/*
 * Keeps per-key-id sessions holding an AES key and an HMAC key decoded from hex, and uses them to
 * encrypt with AES-GCM and to compute or check HMAC-SHA256 values. createSession must run first
 * for a key id; encrypt, containsSession, computeMac and verifyMac each begin by purging sessions
 * older than their expiresIn seconds, so an expired session reads as missing. Results come back as
 * Object in Kotlin Result form: the success value itself, or a Result.Failure when a session is
 * missing, decoding fails or a MAC does not match.
 */
package session;

import kotlin.ResultKt;
import kotlin.text.CharsKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.session.SessionKeys;

import kotlin.Result;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import predicate.ListPredicate;

public final class AesGcmSessionStore implements SessionStore {
    /**
     * Maps keyId to Session; the synchronized wrapper locks each single map call, and the linked
     * map keeps insertion order.
     */
    public final Map<String, Session> sessions;
    /**
     * Source of the fresh IV drawn on every encrypt call.
     */
    public final SecureRandom random = new SecureRandom();

    public static final class Session {
        public static final HexDecoder HEX_DECODER = new HexDecoder();
        public final byte[] aesKey;
        /**
         * elapsedRealtime in milliseconds at creation, compared against keyInfo.expiresIn by
         * SessionPredicate.
         */
        public final long createdAt;
        public final byte[] hmacKey;
        public final SessionKeys keyInfo;

        public static final class HexDecoder {
            /**
             * Splits the string into two-character chunks and parses each in base 16, narrowing to
             * a byte, so "ff" becomes -1; a final odd character parses alone, and an empty string
             * yields an empty array. Any parse error is caught, and the result is either the byte
             * array or a Result.Failure holding the exception.
             */
            public static Serializable hexToBytes(String str) {
                Object obj;
                try {
                    ArrayList parts = (ArrayList) kotlin.text.StringsKt.chunked(str, 2);
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                    Iterator it = parts.iterator();
                    while (it.hasNext()) {
                        String part = (String) it.next();
                        CharsKt.checkRadix(16);
                        arrayList.add(Byte.valueOf((byte) Integer.parseInt(part, 16)));
                    }
                    byte[] bytes = new byte[arrayList.size()];
                    obj = bytes;
                    Iterator iterator = arrayList.iterator();
                    int i = 0;
                    while (iterator.hasNext()) {
                        bytes[i] = ((Number) iterator.next()).byteValue();
                        i++;
                    }
                } catch (Throwable th) {
                    obj = ResultKt.createFailure(th);
                }
                Throwable error = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
                return error == null ? (byte[]) obj : (Serializable) ResultKt.createFailure(error);
            }
        }

        public Session(SessionKeys keyInfo, byte[] aesKey, byte[] hmacKey, long createdAt) {
            this.keyInfo = keyInfo;
            this.aesKey = aesKey;
            this.hmacKey = hmacKey;
            this.createdAt = createdAt;
        }
    }

    public AesGcmSessionStore() {
        Map map = Collections.synchronizedMap(new LinkedHashMap());
        Intrinsics.checkNotNullExpressionValue(map, "synchronizedMap(mutableMapOf())");
        this.sessions = map;
    }

    @Override // session.SessionStore
    public final Object createSession(SessionKeys keyInfo) {
        Object result;
        Object returnValue;
        Session.HEX_DECODER.getClass();
        // The creation time is read before decoding; both hex keys must decode, and the first
        // failure short-circuits into a Result.Failure.
        long elapsedRealtime = android.os.SystemClock.elapsedRealtime();
        Serializable hexToBytes = Session.HexDecoder.hexToBytes(keyInfo.sessionKey);
        Throwable error = hexToBytes instanceof Result.Failure ? ((Result.Failure) hexToBytes).exception : null;
        if (error == null) {
            byte[] aesKey = (byte[]) hexToBytes;
            Serializable hexToBytes2 = Session.HexDecoder.hexToBytes(keyInfo.hmacKey);
            Throwable error2 = hexToBytes2 instanceof Result.Failure ? ((Result.Failure) hexToBytes2).exception : null;
            if (error2 == null) {
                result = new Session(keyInfo, aesKey, (byte[]) hexToBytes2, elapsedRealtime);
            } else {
                result = ResultKt.createFailure(error2);
            }
        } else {
            result = ResultKt.createFailure(error);
        }
        Throwable error3 = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error3 == null) {
            Session session = (Session) result;
            // put replaces any earlier session with the same keyId, restarting its lifetime.
            this.sessions.put(keyInfo.keyId, session);
            returnValue = kotlin.Unit.INSTANCE;
        } else {
            // Failures are logged here and returned, not thrown.
            Logger.Companion.logError(error3);
            returnValue = ResultKt.createFailure(error3);
        }
        return returnValue;
    }

    public final void removeExpiredSessions() {
        this.sessions.entrySet().removeIf(new SessionPredicate(0));
    }

    @Override // session.SessionStore
    public final void removeSessions(List<String> deviceIds) {
        Intrinsics.checkNotNullParameter(deviceIds, "deviceIds");
        // Removes every entry that ListPredicate of kind 3 accepts for the given list; unlike the
        // lookups it does not purge expired sessions first.
        this.sessions.entrySet().removeIf(new ListPredicate(3, deviceIds));
    }

    @Override // session.SessionStore
    public final Object encrypt(byte[] plaintext, String keyId) {
        try {
            Object result;
            removeExpiredSessions();
            Session session = this.sessions.get(keyId);
            // A missing session returns a Result.Failure, while any exception from the cipher
            // below is rethrown unchecked by the catch.
            if (session == null) {
                Logger.Companion.log("session is not found. keyId=".concat(keyId));
                Throwable th = new Throwable("session is not found");
                return ResultKt.createFailure(th);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A new 12-byte IV is drawn for each call and returned in EncryptedData, since a key
            // and IV pair must not repeat under GCM; 128 is the tag length in bits.
            byte[] iv = new byte[12];
            this.random.nextBytes(iv);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
            // Mode 1 is Cipher.ENCRYPT_MODE; the decoded key must be 16, 24 or 32 bytes or init
            // throws.
            cipher.init(1, new SecretKeySpec(session.aesKey, "AES"), gcmParameterSpec);
            byte[] encryptedDataByteArray = cipher.doFinal(plaintext);
            Intrinsics.checkNotNullExpressionValue(encryptedDataByteArray, "encryptedDataByteArray");
            // The last 16 bytes are the GCM authentication tag
            byte[] ciphertext = ArraysKt.copyOfRange(encryptedDataByteArray, 0, encryptedDataByteArray.length - 16);
            byte[] tag = ArraysKt.copyOfRange(encryptedDataByteArray, encryptedDataByteArray.length - 16, encryptedDataByteArray.length);
            // E.g. a 20-byte plaintext gives 36 bytes of output, split into ciphertext [0, 20) and
            // tag [20, 36).
            result = new SessionStore.EncryptedData(ciphertext, iv, tag);
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override // session.SessionStore
    public final boolean containsSession(String keyId) {
        removeExpiredSessions();
        return this.sessions.containsKey(keyId);
    }

    @Override // session.SessionStore
    public final Object computeMac(byte[] data, String keyId) throws InvalidKeyException, NoSuchAlgorithmException {
        Object result;
        removeExpiredSessions();
        Session session = this.sessions.get(keyId);
        if (session == null) {
            Logger.Companion.log("session is not found. keyId=".concat(keyId));
            Throwable th = new Throwable("session is not found");
            return ResultKt.createFailure(th);
        }
        // The success value is the 32-byte HMAC-SHA256 of data under the session's HMAC key; Mac
        // errors propagate as the declared exceptions.
        SecretKeySpec secretKeySpec = new SecretKeySpec(session.hmacKey, "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(secretKeySpec);
        result = mac.doFinal(data);
        Intrinsics.checkNotNullExpressionValue(result, "mac.doFinal(data)");
        return result;
    }

    @Override // session.SessionStore
    public final Object verifyMac(String keyId, byte[] data, byte[] mac) throws InvalidKeyException, NoSuchAlgorithmException {
        Object unit;
        removeExpiredSessions();
        Session session = this.sessions.get(keyId);
        if (session == null) {
            Logger.Companion.log("session is not found. keyId=".concat(keyId));
            Throwable th = new Throwable("session is not found");
            return ResultKt.createFailure(th);
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(session.hmacKey, "HmacSHA256");
        Mac mac2 = Mac.getInstance("HmacSHA256");
        mac2.init(secretKeySpec);
        byte[] doFinal = mac2.doFinal(data);
        Intrinsics.checkNotNullExpressionValue(doFinal, "mac.doFinal(data)");
        // Recomputes the MAC and compares the whole arrays with MessageDigest.isEqual; a length or
        // byte mismatch gives a Result.Failure and a match gives Unit. keyId comes first here,
        // unlike computeMac.
        if (MessageDigest.isEqual(doFinal, mac)) {
            unit = kotlin.Unit.INSTANCE;
        } else {
            unit = ResultKt.createFailure(new Throwable("hmac is not match."));
        }
        return unit;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
