// Stand-in for the realtime database (its client is not served): a node of the local JSON tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    private final String file;
    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    /**
     * Reads the node and answers on the main thread, as the real client does: onDataChange with
     * the node's snapshot, or onCancelled when the file can't be read or parsed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        Object node;
        String error = null;
        try {
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
        } catch (Exception e) {
            node = null;
            error = e.toString();
        }
        final Object value = node;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                if (message != null) {
                    listener.onCancelled(new DatabaseError(message));
                } else {
                    listener.onDataChange(new DataSnapshot(path, value));
                }
            }
        });
        return listener;
    }

    /** A removed listener is answered no more, also when its answer is still on its way. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
