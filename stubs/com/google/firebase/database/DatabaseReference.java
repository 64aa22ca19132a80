// Stand-in for Firebase Realtime Database's DatabaseReference (server, not served here). Values
// are stored in memory as Gson JSON by path. A value listener hears the current value once on
// registering and again after each write that changes it, later on the main thread, as
// Firebase's do, until it is removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseReference {
    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, List<ValueEventListener>> listeners = new HashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(path + "/" + key);
    }

    public void setValue(Object value) {
        String json = value == null ? null : new Gson().toJson(value);
        if (Objects.equals(values.get(path), json)) return;
        values.put(path, json);
        for (ValueEventListener listener : listenersOf(path)) tell(listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listenersOf(path).add(listener);
        tell(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listenersOf(path).remove(listener);
    }

    private static List<ValueEventListener> listenersOf(String path) {
        return listeners.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    private void tell(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(values.get(path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
