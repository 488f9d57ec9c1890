/* Stands in for the outside library com.cd.libs: one SQLite table per bean class. */
package com.cd.libs.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cd.libs.afinal.annotation.sqlite.Id;
import com.cd.libs.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
	/* one open database per name, for the application that opened it */
	private static final Map<String, FinalDb> dbs = new HashMap<String, FinalDb>();
	private Context app;
	private SQLiteDatabase db;
	private Set<String> tables = new HashSet<String>();

	private FinalDb(Context context, String name) {
		app = context.getApplicationContext();
		db = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		FinalDb fd = dbs.get(dbName);
		// An open database is reused only while the application context is the same; a new
		// application gets a fresh instance, whereas afinal keys its instances by database name
		// alone.
		if (fd == null || fd.app != context.getApplicationContext()) {
			fd = new FinalDb(context, dbName);
			dbs.put(dbName, fd);
		}
		return fd;
	}

	public void save(Object entity) {
		Class<?> c = entity.getClass();
		Field key = key(c);
		boolean auto = key != null && isNumber(key.getType());
		long row = db.insert(table(c), null, values(entity, auto ? key : null));
		// The generated row id is written back into a numeric key here, a step that afinal's save
		// leaves to saveBindId.
		if (auto && row != -1)
			try {
				Class<?> t = key.getType();
				key.set(entity, t == long.class || t == Long.class ? (Object) row : (Object) (int) row);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
	}

	/** updates the row of the entity's key; null fields are left as they are */
	public void update(Object entity) {
		Class<?> c = entity.getClass();
		Field key = key(c);
		db.update(table(c), values(entity, key), column(key) + "=?",
				new String[] { String.valueOf(get(key, entity)) });
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		List<T> list = new ArrayList<T>();
		Cursor cur = db.query(table(clazz), null, strWhere, null, null, null, null);
		try {
			while (cur.moveToNext()) {
				java.lang.reflect.Constructor<T> con = clazz.getDeclaredConstructor();
				con.setAccessible(true);
				T t = con.newInstance();
				for (Field f : fields(clazz)) {
					int i = cur.getColumnIndex(column(f));
					if (i < 0 || cur.isNull(i))
						continue;
					Class<?> type = f.getType();
					Object v;
					if (type == String.class)
						v = cur.getString(i);
					else if (type == int.class || type == Integer.class)
						v = cur.getInt(i);
					else if (type == long.class || type == Long.class)
						v = cur.getLong(i);
					else if (type == boolean.class || type == Boolean.class)
						v = cur.getInt(i) != 0;
					else if (type == float.class || type == Float.class)
						v = cur.getFloat(i);
					else
						v = cur.getDouble(i);
					f.set(t, v);
				}
				list.add(t);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cur.close();
		}
		return list;
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz), null, null);
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(table(clazz), strWhere, null);
	}

	/* table name, creating the table on first use */
	private String table(Class<?> c) {
		Table t = c.getAnnotation(Table.class);
		String name = t != null && t.name().length() > 0 ? t.name() : c.getName().replace('.', '_');
		if (tables.add(name)) {
			Field key = key(c);
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			if (key != null)
				sb.append(column(key)).append(isNumber(key.getType()) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
						: " TEXT PRIMARY KEY");
			for (Field f : fields(c)) {
				if (f.equals(key))
					continue;
				if (sb.charAt(sb.length() - 1) != '(')
					sb.append(", ");
				Class<?> type = f.getType();
				sb.append(column(f)).append(type == String.class ? " TEXT"
						: type == float.class || type == Float.class || type == double.class
								|| type == Double.class ? " REAL" : " INTEGER");
			}
			db.execSQL(sb.append(")").toString());
		}
		return name;
	}

	/* column values of the entity's non-null fields, less the skipped one */
	private ContentValues values(Object entity, Field skip) {
		ContentValues cv = new ContentValues();
		for (Field f : fields(entity.getClass())) {
			Object v = get(f, entity);
			if (f.equals(skip) || v == null)
				continue;
			if (v instanceof Boolean)
				cv.put(column(f), (Boolean) v ? 1 : 0);
			else if (v instanceof String)
				cv.put(column(f), (String) v);
			else if (v instanceof Float || v instanceof Double)
				cv.put(column(f), ((Number) v).doubleValue());
			else
				cv.put(column(f), ((Number) v).longValue());
		}
		return cv;
	}

	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (; c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				Class<?> t = f.getType();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic())
					continue;
				// Only String and the boxed or primitive int, long, boolean, float and double
				// types become columns, so char, byte, short and Date fields are neither stored
				// nor read, unlike afinal, which maps them.
				if (t == String.class || t.isPrimitive() && t != char.class && t != byte.class
						&& t != short.class || t == Integer.class || t == Long.class || t == Boolean.class
						|| t == Float.class || t == Double.class) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		return list;
	}

	/* the field marked Id, else the field named id */
	private static Field key(Class<?> c) {
		Field byName = null;
		for (Field f : fields(c)) {
			if (f.getAnnotation(Id.class) != null)
				return f;
			if (byName == null && f.getName().equals("id"))
				byName = f;
		}
		return byName;
	}

	private static String column(Field f) {
		Id id = f.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : f.getName();
	}

	private static boolean isNumber(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
