/*
 * Holds values in a JSON tree inside this process, unlike Firebase, which syncs them with a
 * server.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Stand-in for a Firebase database location. Values are mapped through their public fields,
 * leaving out those marked with Exclude.
 */
public final class DatabaseReference {
    /**
     * Only non-static, non-transient public fields are mapped, unlike Firebase, which also uses
     * getters and setters; Exclude is honoured only on writing, whereas Firebase also ignores such
     * properties on reading.
     */
    static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.PRIVATE, Modifier.PROTECTED)
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    return field.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> type) {
                    return false;
                }
            })
            .create();

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, String.join("/", path) + "/" + pathString);
    }

    /**
     * Replaces the value at this location; null removes it.
     */
    public void setValue(Object value) {
        if (value == null) {
            removeValue();
            return;
        }
        JsonElement tree = GSON.toJsonTree(value);
        synchronized (database) {
            JsonObject parent = database.root;
            for (int i = 0; i < path.length - 1; i++) {
                JsonElement next = parent.get(path[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(path[i], next);
                }
                parent = next.getAsJsonObject();
            }
            parent.add(path[path.length - 1], tree);
        }
    }

    /**
     * Removes this location with everything below it.
     */
    public void removeValue() {
        synchronized (database) {
            JsonElement parent = find(path.length - 1);
            if (parent != null && parent.isJsonObject()) {
                parent.getAsJsonObject().remove(path[path.length - 1]);
            }
        }
    }

    /**
     * Reads the value once; the listener is called on the main looper with a copy of it.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement value;
        synchronized (database) {
            JsonElement found = find(path.length);
            value = found != null ? found.deepCopy() : null;
        }
        DataSnapshot snapshot = new DataSnapshot(path.length > 0 ? path[path.length - 1] : null, value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private JsonElement find(int depth) {
        JsonElement node = database.root;
        for (int i = 0; i < depth && node != null; i++) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(path[i]) : null;
        }
        return node;
    }
}
