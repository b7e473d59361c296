// Stand-in for the Firebase Realtime Database client: the value read at one path, a HashMap for a
// node with children, an ArrayList for a list, a String for a leaf, or null where nothing is stored.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }
}
