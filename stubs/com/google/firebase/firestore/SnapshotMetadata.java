package com.google.firebase.firestore;

/** Stand-in for Firestore's SnapshotMetadata: writes are kept at once, so none is ever pending. */
public class SnapshotMetadata {
    SnapshotMetadata() {
    }

    public boolean hasPendingWrites() {
        return false;
    }
}
