// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, not
// served): the registration token is a random one generated once per install and kept in a file
// under java.io.tmpdir (the app's cache directory on Android) until deleteToken().
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final File tokenFile = new File(System.getProperty("java.io.tmpdir"), "fcm_token");

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        try {
            if (tokenFile.isFile()) {
                return Task.forResult(new String(Files.readAllBytes(tokenFile.toPath()), StandardCharsets.UTF_8));
            }
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder token = new StringBuilder();
            for (byte b : bytes) {
                token.append(String.format("%02x", b));
            }
            Files.write(tokenFile.toPath(), token.toString().getBytes(StandardCharsets.UTF_8));
            return Task.forResult(token.toString());
        } catch (IOException e) {
            return Task.forException(e);
        }
    }

    public synchronized Task<Void> deleteToken() {
        if (tokenFile.exists() && !tokenFile.delete()) {
            return Task.forException(new IOException("cannot delete " + tokenFile));
        }
        return Task.forResult(null);
    }
}
