package predicate;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import session.AesGcmSessionStore;

/**
 * Used by AesGcmSessionStore.removeSessions with the device ids of the signed-in accounts
 * (AccountsSyncedSessionDelegate.onAccountsSynced): matches the session entries of every other device.
 */
public final class ListPredicate implements Predicate<Map.Entry<String, AesGcmSessionStore.Session>> {
    public final int kind;
    public final List<String> deviceIds;

    public ListPredicate(int kind, List<String> deviceIds) {
        this.kind = kind;
        this.deviceIds = deviceIds;
    }

    @Override
    public final boolean test(Map.Entry<String, AesGcmSessionStore.Session> entry) {
        return !deviceIds.contains(entry.getValue().keyInfo.deviceId);
    }
}
