// Stand-in for LiteOrm (com.litesuits.orm.LiteOrm): a small reflection ORM over Android's SQLite. Tables are made
// on first use of a class; values always go in as SQL parameters; booleans are TEXT 'true'/'false'.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiteOrm {
	private static final Map<String, LiteOrm> INSTANCES = new HashMap<>();
	private final Context context;
	private final SQLiteOpenHelper helper;
	private final TableManager tableManager = new TableManager();

	private LiteOrm(Context context, String dbName) {
		this.context = context;
		helper = new SQLiteOpenHelper(context, dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** One instance per application and database name. */
	public static synchronized LiteOrm newSingleInstance(Context context, String dbName) {
		Context app = context.getApplicationContext();
		LiteOrm orm = INSTANCES.get(dbName);
		if (orm == null || orm.context != app) {
			if (orm != null) orm.helper.close();
			INSTANCES.put(dbName, orm = new LiteOrm(app, dbName));
		}
		return orm;
	}

	public SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
	}

	public TableManager getTableManager() {
		return tableManager;
	}

	/** Plain INSERT (column conflict clauses apply); an AUTO_INCREMENT key of 0 is assigned and written back. */
	public long insert(Object entity) {
		return insert(entity, "INSERT");
	}

	/** INSERT OR REPLACE: a row with the same primary key is replaced. */
	public long save(Object entity) {
		return insert(entity, "INSERT OR REPLACE");
	}

	/** Saves each object; returns how many were saved. */
	public <T> int save(Collection<T> entities) {
		if (entities == null || entities.isEmpty()) return 0;
		SQLiteDatabase db = db(entities.iterator().next().getClass());
		int n = 0;
		db.beginTransaction();
		try {
			for (T o : entities) if (save(o) != -1) n++;
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return n;
	}

	/** Updates every column of the row with the object's primary key; returns the rows changed. */
	public int update(Object entity) {
		TableManager.Entity e = TableManager.entity(entity.getClass());
		StringBuilder sql = new StringBuilder("UPDATE ").append(e.table).append(" SET ");
		List<Object> args = new ArrayList<>();
		for (int i = 0; i < e.fields.size(); i++) {
			Field f = e.fields.get(i);
			if (f == e.pk) continue;
			sql.append(args.isEmpty() ? "" : ", ").append(e.columns.get(i)).append("=?");
			args.add(TableManager.toDb(f, entity));
		}
		args.add(TableManager.toDb(e.pk, entity));
		sql.append(" WHERE ").append(e.pkColumn).append("=?");
		return exec(db(entity.getClass()), sql.toString(), args.toArray());
	}

	/** Deletes the row with the object's primary key. */
	public int delete(Object entity) {
		TableManager.Entity e = TableManager.entity(entity.getClass());
		return exec(db(entity.getClass()), "DELETE FROM " + e.table + " WHERE " + e.pkColumn + "=?",
				new Object[]{TableManager.toDb(e.pk, entity)});
	}

	public <T> int delete(Collection<T> entities) {
		if (entities == null || entities.isEmpty()) return 0;
		SQLiteDatabase db = db(entities.iterator().next().getClass());
		int n = 0;
		db.beginTransaction();
		try {
			for (T o : entities) n += delete(o);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return n;
	}

	/** Deletes all rows of the class's table. */
	public <T> int delete(Class<T> claxx) {
		return exec(db(claxx), "DELETE FROM " + TableManager.entity(claxx).table, null);
	}

	/** Deletes the rows matching the condition; all rows when it has none. */
	public int delete(WhereBuilder where) {
		Class<?> c = where.getTableClass();
		return exec(db(c), "DELETE FROM " + TableManager.entity(c).table + where.createWhereString(),
				where.getWhereArgs());
	}

	public <T> ArrayList<T> query(Class<T> claxx) {
		return select(claxx, "", null);
	}

	public <T> ArrayList<T> query(QueryBuilder<T> qb) {
		WhereBuilder w = qb.getWhereBuilder();
		return select(qb.getQueryClass(), w.createWhereString(), w.getWhereArgs());
	}

	/** The row whose primary key is id, or null. */
	public <T> T queryById(long id, Class<T> claxx) {
		ArrayList<T> list = select(claxx, " WHERE " + TableManager.entity(claxx).pkColumn + "=?", new Object[]{id});
		return list.isEmpty() ? null : list.get(0);
	}

	public long queryCount(QueryBuilder<?> qb) {
		WhereBuilder w = qb.getWhereBuilder();
		Class<?> c = qb.getQueryClass();
		SQLiteStatement st = db(c).compileStatement("SELECT COUNT(*) FROM " + TableManager.entity(c).table
				+ w.createWhereString());
		try {
			bind(st, w.getWhereArgs());
			return st.simpleQueryForLong();
		} finally {
			st.close();
		}
	}

	private SQLiteDatabase db(Class<?> c) {
		SQLiteDatabase db = helper.getWritableDatabase();
		tableManager.checkOrCreateTable(db, c);
		return db;
	}

	private long insert(Object o, String verb) {
		TableManager.Entity e = TableManager.entity(o.getClass());
		boolean assign = e.autoIncrement && ((Number) TableManager.get(e.pk, o)).longValue() == 0;
		StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
		List<Object> args = new ArrayList<>();
		for (int i = 0; i < e.fields.size(); i++) {
			Field f = e.fields.get(i);
			if (assign && f == e.pk) continue;
			cols.append(args.isEmpty() ? "" : ",").append(e.columns.get(i));
			marks.append(args.isEmpty() ? "?" : ",?");
			args.add(TableManager.toDb(f, o));
		}
		SQLiteStatement st = db(o.getClass()).compileStatement(verb + " INTO " + e.table + " (" + cols + ") VALUES ("
				+ marks + ")");
		try {
			bind(st, args.toArray());
			long id = st.executeInsert();
			if (assign && id != -1) TableManager.setId(e.pk, o, id);
			return id;
		} finally {
			st.close();
		}
	}

	private <T> ArrayList<T> select(Class<T> claxx, String where, Object[] args) {
		TableManager.Entity e = TableManager.entity(claxx);
		Cursor c = db(claxx).rawQueryWithFactory((db, driver, table, query) -> {
			bind(query, args);
			return new SQLiteCursor(driver, table, query);
		}, "SELECT * FROM " + e.table + where, null, null);
		ArrayList<T> list = new ArrayList<>();
		try {
			while (c.moveToNext()) list.add(TableManager.read(c, e, claxx));
		} finally {
			c.close();
		}
		return list;
	}

	private static int exec(SQLiteDatabase db, String sql, Object[] args) {
		SQLiteStatement st = db.compileStatement(sql);
		try {
			bind(st, args);
			return st.executeUpdateDelete();
		} finally {
			st.close();
		}
	}

	private static void bind(SQLiteProgram p, Object[] args) {
		if (args == null) return;
		for (int i = 0; i < args.length; i++) {
			Object v = args[i];
			if (v == null) p.bindNull(i + 1);
			else if (v instanceof Double || v instanceof Float) p.bindDouble(i + 1, ((Number) v).doubleValue());
			else if (v instanceof Number) p.bindLong(i + 1, ((Number) v).longValue());
			else p.bindString(i + 1, v.toString());
		}
	}
}
