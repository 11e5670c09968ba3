/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase). The file-backed tree
 * never refuses a read, so no error is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
