/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a place in the tree.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DatabaseReference extends Query {

    DatabaseReference(JsonElement node) {
        super(node, null);
    }

    /** Walks a key, or a path of keys joined by "/"; a missing place holds nothing. */
    public DatabaseReference child(String path) {
        return new DatabaseReference(at(node, path));
    }
}
