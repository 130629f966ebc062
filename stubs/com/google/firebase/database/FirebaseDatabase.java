// Stand-in for the realtime database (its client is not served): a working local replacement that
// reads the whole tree from a JSON file. The file is named by the system property
// "firebase.database.file", by default stubs/firebase-data.json (see README).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.file", "stubs/firebase-data.json"), path);
    }
}
