// Stand-in for LiteOrm's table manager: maps a class to a table through its annotations and creates the table.
package com.litesuits.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Conflict;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TableManager {
	private static final Map<Class<?>, Entity> ENTITIES = new ConcurrentHashMap<>();
	private final Set<Class<?>> created = Collections.synchronizedSet(new HashSet<Class<?>>());

	/** Creates the table of the class if this database does not have it yet. */
	public void checkOrCreateTable(SQLiteDatabase db, Class<?> c) {
		if (created.contains(c)) return;
		Entity e = entity(c);
		// CREATE TABLE IF NOT EXISTS leaves an existing table unchanged, so a field added to the
		// class later gets no column here. LiteOrm itself adds the missing columns to a table that
		// already exists.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(e.table).append(" (");
		for (int i = 0; i < e.fields.size(); i++) {
			Field f = e.fields.get(i);
			sql.append(i > 0 ? ", " : "").append(e.columns.get(i)).append(' ').append(sqlType(f.getType()));
			Conflict cf = f.getAnnotation(Conflict.class);
			String onConflict = cf == null ? "" : " ON CONFLICT " + cf.value().name();
			if (f == e.pk) sql.append(" PRIMARY KEY").append(onConflict).append(e.autoIncrement ? " AUTOINCREMENT" : "");
			if (f.isAnnotationPresent(Unique.class)) sql.append(" UNIQUE").append(onConflict);
			Default d = f.getAnnotation(Default.class);
			if (d != null) sql.append(" DEFAULT '").append(d.value().replace("'", "''")).append('\'');
		}
		db.execSQL(sql.append(')').toString());
		created.add(c);
	}

	static final class Entity {
		String table;
		final List<Field> fields = new ArrayList<>();
		final List<String> columns = new ArrayList<>();
		Field pk;
		String pkColumn;
		boolean autoIncrement;
	}

	static Entity entity(Class<?> c) {
		Entity e = ENTITIES.get(c);
		if (e != null) return e;
		e = new Entity();
		Table t = c.getAnnotation(Table.class);
		e.table = t != null ? t.value() : c.getSimpleName();
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class))
					continue;
				f.setAccessible(true);
				Column col = f.getAnnotation(Column.class);
				String name = col != null ? col.value() : f.getName();
				PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
				if (pk != null) {
					e.pk = f;
					e.pkColumn = name;
					e.autoIncrement = pk.value() == AssignType.AUTO_INCREMENT;
				}
				e.fields.add(f);
				e.columns.add(name);
			}
		}
		if (e.pk == null) throw new IllegalArgumentException(c.getName() + " has no @PrimaryKey");
		ENTITIES.put(c, e);
		return e;
	}

	static String sqlType(Class<?> t) {
		if (t == double.class || t == float.class || t == Double.class || t == Float.class) return "REAL";
		if (t == int.class || t == long.class || t == short.class || t == byte.class || Number.class.isAssignableFrom(t))
			return "INTEGER";
		return "TEXT";
	}

	/** The value stored for a field: numbers and text as they are, booleans as 'true'/'false', other types NULL. */
	static Object toDb(Field f, Object o) {
		Object v = get(f, o);
		if (v == null || v instanceof String || v instanceof Number) return v;
		return v instanceof Boolean ? v.toString() : null;
	}

	static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	static void setId(Field f, Object o, long id) {
		try {
			if (f.getType() == int.class || f.getType() == Integer.class) f.set(o, (int) id);
			else f.set(o, id);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** A new object from the cursor's current row; a NULL column leaves a boxed field null and reads as 0 into a
	 *  primitive number; other types are left unset. */
	static <T> T read(Cursor c, Entity e, Class<T> type) {
		try {
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			T o = ctor.newInstance();
			for (int i = 0; i < e.fields.size(); i++) {
				int idx = c.getColumnIndex(e.columns.get(i));
				if (idx < 0) continue;
				Field f = e.fields.get(i);
				Class<?> t = f.getType();
				Object v;
				if ((t == Boolean.class || Number.class.isAssignableFrom(t)) && c.isNull(idx)) v = null;
				else if (t == String.class) v = c.getString(idx);
				else if (t == boolean.class || t == Boolean.class) v = Boolean.parseBoolean(c.getString(idx));
				else if (t == int.class || t == Integer.class) v = c.getInt(idx);
				else if (t == long.class || t == Long.class) v = c.getLong(idx);
				else if (t == short.class || t == Short.class) v = c.getShort(idx);
				else if (t == double.class || t == Double.class) v = c.getDouble(idx);
				else if (t == float.class || t == Float.class) v = c.getFloat(idx);
				else continue;
				f.set(o, v);
			}
			return o;
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}
}
