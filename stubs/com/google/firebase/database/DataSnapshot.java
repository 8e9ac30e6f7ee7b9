package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firebase snapshot: a copy of the value at one location.
 */
public final class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        JsonElement node = value;
        String name = null;
        for (String part : path.split("/")) {
            name = part;
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
        }
        return new DataSnapshot(name, node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * Maps the value into the class; stored properties the class has no field for are ignored.
     * Null when nothing is stored here.
     */
    public <T> T getValue(Class<T> valueType) {
        return value == null || value.isJsonNull() ? null : DatabaseReference.GSON.fromJson(value, valueType);
    }
}
