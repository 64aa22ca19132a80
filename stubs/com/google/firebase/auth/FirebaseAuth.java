// Stand-in for Firebase Auth (a sign-in service, not served here). Accounts live in memory for
// the life of the process; results come as play-services Tasks whose listeners run later on the
// main thread, as Firebase's do.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Any email and password are accepted here, while Firebase refuses a malformed email or a
     * password under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (passwords.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use"));
        }
        passwords.put(email, password);
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (password == null || !password.equals(passwords.get(email))) {
            return Tasks.forException(new Exception("No account with that email and password"));
        }
        currentUser = new FirebaseUser(email);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthStateListener listener : listeners) listener.onAuthStateChanged(this);
        });
        return Tasks.forResult(new AuthResult() { });
    }

    /**
     * Firebase calls a newly added listener once with the current state. This stub only calls it
     * after a later sign-in.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }
}
