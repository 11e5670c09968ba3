/*
 * Stand-in for the Firebase Realtime Database SDK, which is not served here: only the members
 * that the app calls, over a JSON tree read from the file that the system property
 * "lineup.database" names (an empty tree when it is not set).
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {

    private final JsonElement root;

    private FirebaseDatabase(JsonElement root) {
        this.root = root;
    }

    /** Reads the tree anew, so a changed file is seen by the next screen that asks. */
    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("lineup.database");
        if (file == null) {
            return new FirebaseDatabase(new JsonObject());
        }
        try {
            return new FirebaseDatabase(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root);
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
