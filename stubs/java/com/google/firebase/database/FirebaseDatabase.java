// Stand-in for Firebase's Realtime Database: one in-memory tree per app; a value set at a path reaches,
// on the main looper, the listeners of that path, of its ancestors and of its descendants.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
	private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
	private final Map<String, Object> root = new LinkedHashMap<>();
	private final List<Object[]> registrations = new ArrayList<>(); // {path, listener}

	public static FirebaseDatabase getInstance() {
		return getInstance(FirebaseApp.getInstance());
	}

	public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
		FirebaseDatabase db = instances.get(app.getName());
		if (db == null) {
			db = new FirebaseDatabase();
			instances.put(app.getName(), db);
		}
		return db;
	}

	public DatabaseReference getReference() {
		return new DatabaseReference(this, "");
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}

	static String[] segments(String path) {
		String trimmed = path.replaceAll("^/+|/+$", "");
		return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
	}

	@SuppressWarnings("unchecked")
	synchronized Object read(String path) {
		Object node = root;
		for (String key : segments(path)) {
			if (!(node instanceof Map))
				return null;
			node = ((Map<String, Object>) node).get(key);
		}
		return copy(node);
	}

	@SuppressWarnings("unchecked")
	void write(String path, Object value) {
		List<Object[]> notify = new ArrayList<>();
		synchronized (this) {
			String[] keys = segments(path);
			if (keys.length == 0) {
				root.clear();
				if (value instanceof Map)
					root.putAll((Map<String, Object>) copy(value));
			} else {
				List<Map<String, Object>> parents = new ArrayList<>();
				Map<String, Object> node = root;
				for (int i = 0; i < keys.length - 1; i++) {
					parents.add(node);
					Object next = node.get(keys[i]);
					if (!(next instanceof Map)) {
						next = new LinkedHashMap<String, Object>();
						node.put(keys[i], next);
					}
					node = (Map<String, Object>) next;
				}
				if (value == null) {
					node.remove(keys[keys.length - 1]);
					for (int i = keys.length - 2; i >= 0 && node.isEmpty(); i--) { // prune emptied parents
						node = parents.get(i);
						node.remove(keys[i]);
					}
				} else {
					// The value is stored as given: a bean stays an object and an Integer stays an
					// Integer, where Firebase turns beans into maps and whole numbers into Longs.
					node.put(keys[keys.length - 1], copy(value));
				}
			}
			// Every write notifies the matching listeners, even one that leaves the value
			// unchanged, where Firebase raises no event for an unchanged value.
			String changed = "/" + String.join("/", keys);
			for (Object[] reg : registrations) {
				String listened = (String) reg[0];
				if (within(changed, listened) || within(listened, changed))
					notify.add(reg);
			}
		}
		for (Object[] reg : notify)
			deliver((String) reg[0], (ValueEventListener) reg[1]);
	}

	synchronized void addListener(String path, ValueEventListener listener) {
		registrations.add(new Object[]{normalize(path), listener});
	}

	synchronized void removeListener(String path, ValueEventListener listener) {
		for (int i = registrations.size() - 1; i >= 0; i--) {
			Object[] reg = registrations.get(i);
			if (reg[1] == listener && reg[0].equals(normalize(path)))
				registrations.remove(i);
		}
	}

	// Hands the listener the value of its path on the main looper, unless it was removed meanwhile.
	void deliver(final String path, final ValueEventListener listener) {
		final DataSnapshot snapshot = new DataSnapshot(lastKey(path), read(path));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean registered;
				synchronized (FirebaseDatabase.this) {
					registered = false;
					for (Object[] reg : registrations)
						registered |= reg[1] == listener && reg[0].equals(normalize(path));
				}
				if (registered)
					listener.onDataChange(snapshot);
			}
		});
	}

	static String normalize(String path) {
		return "/" + String.join("/", segments(path));
	}

	static String lastKey(String path) {
		String[] keys = segments(path);
		return keys.length == 0 ? null : keys[keys.length - 1];
	}

	private static boolean within(String path, String ancestor) {
		return ancestor.equals("/") || path.equals(ancestor) || path.startsWith(ancestor + "/");
	}

	// Deep copy of a tree value, so that snapshots never change under their readers.
	@SuppressWarnings("unchecked")
	static Object copy(Object value) {
		if (!(value instanceof Map))
			return value;
		Map<String, Object> copy = new LinkedHashMap<>();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
			if (e.getValue() != null)
				copy.put(String.valueOf(e.getKey()), copy(e.getValue()));
		}
		return copy;
	}
}
