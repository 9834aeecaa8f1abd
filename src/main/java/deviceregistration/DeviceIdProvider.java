/*
 * Returns a device id that is made once and then reused. When no id is stored, it hashes a random
 * UUID with SHA-1, writes the 20-byte digest as 40 lowercase hex digits to SharedPreferences, and
 * returns it; later calls read the stored value back.
 */
package deviceregistration;

import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class DeviceIdProvider implements DeviceIdSource {
    public final SharedPreferences prefs;

    public DeviceIdProvider(SharedPreferences pref) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        prefs = pref;
    }

    @NotNull
    @Override
    public final String getDeviceId() {
        try {
            String id = prefs.getString("ssh_device_id", null);
            // An empty stored string is treated like a missing one and replaced.
            if(id == null || id.length() == 0) {
                final String uuidString = UUID.randomUUID().toString();
                final MessageDigest digest = MessageDigest.getInstance("SHA-1");
                final byte[] uuidBytes = uuidString.getBytes(Charsets.UTF_8);
                final byte[] hashBytes = digest.digest(uuidBytes);
                StringBuilder sb = new StringBuilder(hashBytes.length * 2);
                for(byte hashByte : hashBytes){
                    String location = "0123456789ABCDEF";
                    // Each byte yields two hex digits, high nibble first. Masking after the shift
                    // keeps negative bytes in range: -85 (0xAB) gives indexes 10 and 11, so "AB",
                    // lowercased to "ab".
                    sb.append(location.charAt(hashByte >> 4 & 0x0F)); //section off nibble
                    sb.append(location.charAt(hashByte & 0x0F)); //section off nibble
                }
                id = sb.toString().toLowerCase();
                Intrinsics.checkNotNullExpressionValue(id, "this as java.lang.String).toLowerCase()");
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                prefs.edit().putString("ssh_device_id", id).apply();
                return id;
            } else {
                return id;
            }
        } catch (NoSuchAlgorithmException e) {
            // sneakyThrow rethrows the checked exception unwrapped even though getDeviceId
            // declares none. It never returns, so the throw here only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
