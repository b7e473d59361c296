// Stand-in for the Firebase Realtime Database client, which no registry here serves: a small
// working replacement that keeps the database tree in memory for the running process. It starts
// empty and returns what was written to it.
package com.google.firebase.database;

import java.util.HashMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final HashMap<String, Object> root = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
