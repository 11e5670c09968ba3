/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): the value at one place.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class DataSnapshot {

    private final JsonElement node;
    private final String orderBy;

    DataSnapshot(JsonElement node, String orderBy) {
        this.node = node;
        this.orderBy = orderBy;
    }

    /**
     * Children in key order (array elements in index order). Ordered by a child's value, those
     * lacking it come first, then booleans, numbers and strings; ties stay in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<JsonElement> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            children.addAll(new TreeMap<>(node.getAsJsonObject().asMap()).values());
        } else if (node != null && node.isJsonArray()) {
            ((JsonArray) node).forEach(children::add);
        }
        if (orderBy != null) {
            children.sort(Comparator.comparing((JsonElement c) -> rank(Query.at(c, orderBy)))
                    .thenComparing((a, b) -> compare(Query.at(a, orderBy), Query.at(b, orderBy))));
        }
        List<DataSnapshot> snapshots = new ArrayList<>();
        for (JsonElement child : children) {
            snapshots.add(new DataSnapshot(child, null));
        }
        return snapshots;
    }

    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(node, valueType);
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 4;
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        return p.isBoolean() ? 1 : p.isNumber() ? 2 : 3;
    }

    /** Compares two values of the same rank. */
    private static int compare(JsonElement a, JsonElement b) {
        switch (rank(a)) {
            case 1: return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2: return Double.compare(a.getAsDouble(), b.getAsDouble());
            case 3: return a.getAsString().compareTo(b.getAsString());
            default: return 0;
        }
    }
}
