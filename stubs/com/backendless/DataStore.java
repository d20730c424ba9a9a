// Stand-in for the Backendless SDK's data store of one class (see Backendless): an SQLite table
// whose columns are the class's fields plus objectId, created and updated. Callbacks are answered
// on the main thread; a query the store rejects is a BackendlessFault.
package com.backendless;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DataStore<E> {

    private interface Call<T> {
        T run();
    }

    private final Class<E> type;
    private final SQLiteDatabase db;
    private final String table;
    /** Columns by lower-case name; system columns have no field when the class lacks one. */
    private final Map<String, Field> fields = new LinkedHashMap<>();
    private final Map<String, String> columns = new LinkedHashMap<>();

    DataStore(Class<E> type, SQLiteDatabase db, JsonArray rows) {
        this.type = type;
        this.db = db;
        this.table = type.getSimpleName();
        columns.put("objectid", "objectId TEXT PRIMARY KEY");
        columns.put("created", "created INTEGER");
        columns.put("updated", "updated INTEGER");
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            String key = field.getName().toLowerCase();
            fields.put(key, field);
            if (!columns.containsKey(key)) {
                columns.put(key, field.getName() + " " + sqlType(field.getType()));
            }
        }
        db.execSQL("CREATE TABLE " + table + " (" + String.join(", ", columns.values()) + ")");
        if (rows != null) {
            for (JsonElement row : rows) {
                insert(row.getAsJsonObject());
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        return "INTEGER";
    }

    private void insert(JsonObject row) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> cell : row.entrySet()) {
            JsonElement value = cell.getValue();
            if (value.isJsonNull()) {
                values.putNull(cell.getKey());
            } else if (value.getAsJsonPrimitive().isBoolean()) {
                values.put(cell.getKey(), value.getAsBoolean() ? 1 : 0);
            } else {
                values.put(cell.getKey(), value.getAsString());
            }
        }
        if (!values.containsKey("objectId")) {
            values.put("objectId", UUID.randomUUID().toString());
        }
        long now = System.currentTimeMillis();
        if (!values.containsKey("created")) {
            values.put("created", now);
        }
        values.put("updated", now);
        db.insertOrThrow(table, null, values);
    }

    // --- queries -----------------------------------------------------------------------------

    public void find(final DataQueryBuilder query, AsyncCallback<List<E>> callback) {
        answer(callback, new Call<List<E>>() {
            public List<E> run() {
                String sort = query.getSortBy().isEmpty() ? "created" : String.join(", ", query.getSortBy());
                return select(query.getWhereClause(), new String[0], sort, query.getPageSize(), query.getOffset());
            }
        });
    }

    public void getObjectCount(final DataQueryBuilder query, AsyncCallback<Integer> callback) {
        answer(callback, new Call<Integer>() {
            public Integer run() {
                Cursor cur = db.rawQuery("SELECT count(*) FROM " + table + where(query.getWhereClause()), null);
                try {
                    cur.moveToFirst();
                    return cur.getInt(0);
                } finally {
                    cur.close();
                }
            }
        });
    }

    public E findById(String id) {
        return blocking(byId(id));
    }

    public void findById(String id, AsyncCallback<E> callback) {
        answer(callback, byId(id));
    }

    public E findFirst() {
        return blocking(edge("created, rowid"));
    }

    public void findFirst(AsyncCallback<E> callback) {
        answer(callback, edge("created, rowid"));
    }

    public E findLast() {
        return blocking(edge("created DESC, rowid DESC"));
    }

    public void findLast(AsyncCallback<E> callback) {
        answer(callback, edge("created DESC, rowid DESC"));
    }

    private Call<E> byId(final String id) {
        return new Call<E>() {
            public E run() {
                return single(select("objectId = ?", new String[]{id}, "created", 1, 0));
            }
        };
    }

    private Call<E> edge(final String order) {
        return new Call<E>() {
            public E run() {
                return single(select(null, new String[0], order, 1, 0));
            }
        };
    }

    private E single(List<E> found) {
        if (found.isEmpty()) {
            throw new SQLiteException("no " + table + " object found");
        }
        return found.get(0);
    }

    private static String where(String clause) {
        return clause == null || clause.trim().isEmpty() ? "" : " WHERE " + clause;
    }

    private List<E> select(String clause, String[] args, String sort, int pageSize, int offset) {
        String[] all = java.util.Arrays.copyOf(args, args.length + 2);
        all[args.length] = String.valueOf(pageSize);
        all[args.length + 1] = String.valueOf(offset);
        Cursor cur = db.rawQuery("SELECT * FROM " + table + where(clause) + " ORDER BY " + sort + " LIMIT ? OFFSET ?", all);
        List<E> found = new ArrayList<>();
        try {
            while (cur.moveToNext()) {
                found.add(read(cur));
            }
        } finally {
            cur.close();
        }
        return found;
    }

    private E read(Cursor cur) {
        try {
            E object = type.getDeclaredConstructor().newInstance();
            for (int i = 0; i < cur.getColumnCount(); i++) {
                Field field = fields.get(cur.getColumnName(i).toLowerCase());
                if (field == null || cur.isNull(i)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == String.class) field.set(object, cur.getString(i));
                else if (t == int.class || t == Integer.class) field.set(object, cur.getInt(i));
                else if (t == long.class || t == Long.class) field.set(object, cur.getLong(i));
                else if (t == double.class || t == Double.class) field.set(object, cur.getDouble(i));
                else if (t == boolean.class || t == Boolean.class) field.set(object, cur.getInt(i) != 0);
                else if (t == Date.class) field.set(object, new Date(cur.getLong(i)));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- changes -----------------------------------------------------------------------------

    public E save(E object) {
        return blocking(saving(object));
    }

    public void save(E object, AsyncCallback<E> callback) {
        answer(callback, saving(object));
    }

    public Long remove(E object) {
        return blocking(removing(object));
    }

    public void remove(E object, AsyncCallback<Long> callback) {
        answer(callback, removing(object));
    }

    private Call<E> saving(final E object) {
        return new Call<E>() {
            public E run() {
                try {
                    ContentValues values = new ContentValues();
                    for (Map.Entry<String, Field> field : fields.entrySet()) {
                        String name = field.getValue().getName();
                        Object value = field.getValue().get(object);
                        if (field.getKey().equals("objectid") || field.getKey().equals("created") || field.getKey().equals("updated")) continue;
                        if (value == null) values.putNull(name);
                        else if (value instanceof Date) values.put(name, ((Date) value).getTime());
                        else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                        else values.put(name, value.toString());
                    }
                    long now = System.currentTimeMillis();
                    values.put("updated", now);
                    Object id = get(object, "objectid");
                    if (id == null || db.update(table, values, "objectId = ?", new String[]{id.toString()}) == 0) {
                        id = id == null ? UUID.randomUUID().toString() : id;
                        values.put("objectId", id.toString());
                        values.put("created", now);
                        db.insertOrThrow(table, null, values);
                        set(object, "objectid", id);
                        set(object, "created", new Date(now));
                    }
                    set(object, "updated", new Date(now));
                    // The object passed in is itself changed and returned, with objectId, created
                    // and updated written into it when the class has those fields, where the SDK
                    // returns a new object built from the server's reply.
                    return object;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private Call<Long> removing(final E object) {
        return new Call<Long>() {
            public Long run() {
                Object id = get(object, "objectid");
                if (id == null || db.delete(table, "objectId = ?", new String[]{id.toString()}) == 0) {
                    throw new SQLiteException("no " + table + " object with id " + id);
                }
                return System.currentTimeMillis();
            }
        };
    }

    private Object get(E object, String column) {
        try {
            Field field = fields.get(column);
            return field == null ? null : field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(E object, String column, Object value) throws IllegalAccessException {
        Field field = fields.get(column);
        if (field != null) {
            field.set(object, value);
        }
    }

    // --- answering ---------------------------------------------------------------------------

    private <T> T blocking(Call<T> call) {
        try {
            return call.run();
        } catch (SQLiteException e) {
            // A failed blocking call throws IllegalStateException here, where the SDK throws
            // BackendlessException.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private <T> void answer(final AsyncCallback<T> callback, Call<T> call) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // The call runs here, on the calling thread, before answer returns, and only the
            // callback is posted to the main thread, whereas the Backendless SDK does the work off
            // the calling thread. Any exception other than SQLiteException reaches the caller here
            // and never handleFault.
            final T result = call.run();
            main.post(new Runnable() {
                public void run() {
                    callback.handleResponse(result);
                }
            });
        } catch (final SQLiteException e) {
            main.post(new Runnable() {
                public void run() {
                    // Every fault carries the fixed code 1000 and the SQLite message, where the
                    // SDK's faults carry the server's own code for each kind of error.
                    callback.handleFault(new BackendlessFault("1000", e.getMessage()));
                }
            });
        }
    }
}
