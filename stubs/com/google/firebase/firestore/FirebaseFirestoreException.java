package com.google.firebase.firestore;

/** Stand-in for Firestore's FirebaseFirestoreException; the in-process store never raises it. */
public class FirebaseFirestoreException extends Exception {
}
