// Stand-in for Firebase's DatabaseReference: a path into the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {
	private final FirebaseDatabase db;
	private final String path;

	DatabaseReference(FirebaseDatabase db, String path) {
		this.db = db;
		this.path = FirebaseDatabase.normalize(path);
	}

	public DatabaseReference child(String pathString) {
		// No check for '.', '#', '$', '[' or ']', which Firebase rejects.
		return new DatabaseReference(db, path + "/" + pathString);
	}

	public String getKey() {
		return FirebaseDatabase.lastKey(path);
	}

	public void setValue(Object value) {
		db.write(path, value);
	}

	// As Firebase does, a new listener is first told the value already there (here: when there is one).
	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		db.addListener(path, listener);
		if (db.read(path) != null)
			db.deliver(path, listener);
		return listener;
	}

	public void removeEventListener(ValueEventListener listener) {
		db.removeListener(path, listener);
	}

	@Override
	public String toString() {
		return path;
	}
}
