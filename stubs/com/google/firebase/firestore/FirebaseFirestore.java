package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore, kept in this process: documents are stored by path, and each
 * write is passed to the snapshot listeners of that document on the main thread.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized DocumentSnapshot read(String path) {
        Map<String, Object> data = documents.get(path);
        return new DocumentSnapshot(data == null ? null : new HashMap<>(data));
    }

    synchronized void write(String path, Map<String, Object> data) {
        if (data == null) documents.remove(path); else documents.put(path, new HashMap<>(data));
        DocumentSnapshot snapshot = read(path);
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(listeners.getOrDefault(path, List.of()))) {
            mainThread.post(() -> deliver(path, listener, snapshot));
        }
    }

    synchronized ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        listeners.computeIfAbsent(path, key -> new ArrayList<>()).add(listener);
        DocumentSnapshot snapshot = read(path);
        mainThread.post(() -> deliver(path, listener, snapshot));
        return () -> unlisten(path, listener);
    }

    private synchronized void unlisten(String path, EventListener<DocumentSnapshot> listener) {
        listeners.getOrDefault(path, new ArrayList<>()).remove(listener);
    }

    // A listener removed after the post but before it runs gets nothing.
    private void deliver(String path, EventListener<DocumentSnapshot> listener, DocumentSnapshot snapshot) {
        synchronized (this) {
            if (!listeners.getOrDefault(path, List.of()).contains(listener)) return;
        }
        listener.onEvent(snapshot, null);
    }
}
