// Stand-in for Firebase Auth's AuthResult (sign-in service, not served here): the outcome of a
// successful sign-in or registration; the app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
