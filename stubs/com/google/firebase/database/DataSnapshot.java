// Stand-in for Firebase Realtime Database's DataSnapshot (server, not served here): the value
// stored at a path when the listener was called, kept as Gson JSON.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {
    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    public <T> T getValue(Class<T> valueType) {
        return json == null ? null : new Gson().fromJson(json, valueType);
    }
}
