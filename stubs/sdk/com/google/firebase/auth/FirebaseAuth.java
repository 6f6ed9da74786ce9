// Stand-in for Firebase Auth's FirebaseAuth: signs in locally from a credential (the uid is derived from the provider and token) and tells the state listeners on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** As in the SDK, a new listener is told the current state right after it is added. */
    public void addAuthStateListener(final AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        post(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.getToken() == null || credential.getToken().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential has no token"));
        }
        String seed = credential.getProvider() + ":" + credential.getToken();
        final FirebaseUser user = new FirebaseUser(
                UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""),
                credential.getProvider());
        setUser(user);
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        setUser(null);
    }

    private void setUser(FirebaseUser user) {
        List<AuthStateListener> copy;
        synchronized (this) {
            currentUser = user;
            copy = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : copy) {
            post(listener);
        }
    }

    private void post(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (FirebaseAuth.this) {
                    registered = listeners.contains(listener);
                }
                if (registered) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
