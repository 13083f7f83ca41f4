// Stand-in for Firebase's DataSnapshot: a copy of the value at a path; getValue(Class) converts numbers and fills beans.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
	private final String key;
	private final Object value;

	public DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = FirebaseDatabase.copy(value);
	}

	public String getKey() {
		return key;
	}

	public boolean exists() {
		return value != null;
	}

	public Object getValue() {
		return FirebaseDatabase.copy(value);
	}

	public <T> T getValue(Class<T> valueType) {
		return convert(value, valueType);
	}

	public DataSnapshot child(String path) {
		Object node = value;
		for (String k : FirebaseDatabase.segments(path))
			node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
		return new DataSnapshot(FirebaseDatabase.lastKey(path), node);
	}

	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				children.add(new DataSnapshot(String.valueOf(e.getKey()), e.getValue()));
		}
		return children;
	}

	@SuppressWarnings("unchecked")
	private static <T> T convert(Object v, Class<T> type) {
		if (v == null)
			return null;
		if (type.isInstance(v) && !(v instanceof Map))
			return (T) FirebaseDatabase.copy(v);
		if (v instanceof Number) {
			Number n = (Number) v;
			if (type == Integer.class || type == int.class) return (T) Integer.valueOf(n.intValue());
			if (type == Long.class || type == long.class) return (T) Long.valueOf(n.longValue());
			if (type == Double.class || type == double.class) return (T) Double.valueOf(n.doubleValue());
			if (type == Float.class || type == float.class) return (T) Float.valueOf(n.floatValue());
		}
		if (type == boolean.class && v instanceof Boolean)
			return (T) v;
		// Any value becomes its String.valueOf text here, where Firebase throws a
		// DatabaseException for a value that is not a string.
		if (type == String.class)
			return (T) String.valueOf(v);
		if (v instanceof Map) {
			if (type.isInstance(v))
				return (T) FirebaseDatabase.copy(v);
			return toBean((Map<?, ?>) v, type);
		}
		// Firebase throws DatabaseException in these cases rather than IllegalArgumentException.
		throw new IllegalArgumentException("Can't convert a " + v.getClass().getName() + " to " + type.getName());
	}

	// Fills a bean through its setters or fields, matching the keys without regard to case.
	private static <T> T toBean(Map<?, ?> map, Class<T> type) {
		try {
			T bean = type.getDeclaredConstructor().newInstance();
			// Keys that match no setter or field are skipped silently, where Firebase logs a
			// warning.
			for (Map.Entry<?, ?> e : map.entrySet()) {
				String name = String.valueOf(e.getKey());
				boolean set = false;
				for (Method m : type.getMethods()) {
					if (!set && m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase("set" + name)) {
						m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
						set = true;
					}
				}
				for (Field f : type.getDeclaredFields()) {
					if (!set && !Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(name)) {
						f.setAccessible(true);
						f.set(bean, convert(e.getValue(), f.getType()));
						set = true;
					}
				}
			}
			return bean;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Can't make a " + type.getName() + ": " + ex);
		}
	}
}
