/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a place in the tree,
 * with the order its children are read in.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class Query {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final JsonElement node;
    private final String orderBy;

    Query(JsonElement node, String orderBy) {
        this.node = node;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String path) {
        return new Query(node, path);
    }

    /** Delivers the current value once, posted to the main thread as the SDK does. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(node, orderBy);
        MAIN.postAtTime(() -> listener.onDataChange(snapshot), listener, SystemClock.uptimeMillis());
        return listener;
    }

    /** Drops the listener's delivery if it has not run yet. */
    public void removeEventListener(ValueEventListener listener) {
        MAIN.removeCallbacksAndMessages(listener);
    }

    static JsonElement at(JsonElement node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node != null && node.isJsonObject()) {
                node = node.getAsJsonObject().get(key);
            } else if (node != null && node.isJsonArray() && key.matches("\\d+")
                    && Integer.parseInt(key) < ((JsonArray) node).size()) {
                node = ((JsonArray) node).get(Integer.parseInt(key));
            } else {
                node = null;
            }
        }
        return node;
    }
}
