// Stand-in for Firebase Realtime Database's DatabaseError (server, not served here); the
// in-memory database never fails, so none is raised.
package com.google.firebase.database;

public class DatabaseError {
}
