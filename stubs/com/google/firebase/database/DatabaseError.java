// Stand-in for the Firebase Realtime Database client: the error of a cancelled read. The in-memory
// replacement never cancels a read.
package com.google.firebase.database;

public class DatabaseError {
}
