// Stand-in for Firebase Auth's FirebaseUser (sign-in service, not served here): the signed-in
// account.
package com.google.firebase.auth;

public class FirebaseUser {
    final String email;

    FirebaseUser(String email) {
        this.email = email;
    }
}
