/*
 * Wraps an AES-GCM session store and passes every SessionStore call to it unchanged, adding only
 * account syncing. The constructor launches a coroutine on the IO dispatcher with
 * AccountsSyncedSessionManager1, which receives this instance. onAccountsSynced removes the listed
 * device sessions through the same delegate. The coroutine starts during construction, so it can
 * run before the caller holds the new object.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure;

import app.account.AccountRepository;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import session.AesGcmSessionStore;
import session.SessionStore;
import app.session.SessionKeys;
import kotlinx.coroutines.Dispatchers;

public final class AccountsSyncedSessionDelegate implements SessionStore {
    public final AccountRepository authenticationRepository;
    public final SessionStore delegate;

    public AccountsSyncedSessionDelegate(AesGcmSessionStore delegate, AccountRepository authenticationRepository) {
        // Only the repository is null-checked; the delegate is stored as given.
        Intrinsics.checkNotNullParameter(authenticationRepository, "authenticationRepository");
        this.delegate = delegate;
        this.authenticationRepository = authenticationRepository;
        // Launched last, so both fields are set before the coroutine can read them; the scope is
        // created inline and not stored anywhere.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AccountsSyncedSessionManager1(this));
    }

    /**
     * Drops the sessions of devices that no longer belong to a signed-in account.
     */
    public final void onAccountsSynced(List<String> deviceIds) {
        delegate.removeSessions(deviceIds);
    }

    @Override
    public final Object createSession(SessionKeys sessionKeys) {
        // Every result is returned typed as Object, exactly as the delegate produced it, with no
        // unwrapping or checking here.
        return delegate.createSession(sessionKeys);
    }

    @Override
    public final void removeSessions(List<String> deviceIds) {
        // Unlike onAccountsSynced, this path rejects a null list before forwarding it.
        Intrinsics.checkNotNullParameter(deviceIds, "deviceIds");
        delegate.removeSessions(deviceIds);
    }

    @Override
    public final Object encrypt(byte[] data, String deviceId) {
        return delegate.encrypt(data, deviceId);
    }

    @Override
    public final boolean containsSession(String deviceId) {
        return delegate.containsSession(deviceId);
    }

    @Override
    public final Object computeMac(byte[] data, String sessionId) throws InvalidKeyException, NoSuchAlgorithmException {
        return delegate.computeMac(data, sessionId);
    }

    @Override
    public final Object verifyMac(String sessionId, byte[] data, byte[] mac) throws InvalidKeyException, NoSuchAlgorithmException {
        return delegate.verifyMac(sessionId, data, mac);
    }
}
