// Stand-in for the Backendless SDK: no Backendless server can be had here. Backendless.Data.of(X)
// answers from a local store, an SQLite table per data class, that really evaluates the where
// clauses, sort, page size and offset the app sends. Its rows come from backendless-data.json
// (in stubs/), loaded when the app calls initApp; a table starts with the rows listed under its
// class's simple name.
package com.backendless;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public final class Backendless {

    public static final Persistence Data = new Persistence();

    static SQLiteDatabase database;
    static JsonObject seed = new JsonObject();

    private Backendless() {
    }

    /** Starts an empty store and reads the rows its tables start with. */
    public static void initApp(Context context, String applicationId, String secretKey) {
        database = SQLiteDatabase.create(null);
        Data.stores.clear();
        try (Reader in = new InputStreamReader(Backendless.class.getResourceAsStream("/backendless-data.json"), "UTF-8")) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backendless-data.json unreadable", e);
        }
    }

    public static boolean isAndroid() {
        return true;
    }

    public static final class Persistence {
        private final Map<Class<?>, DataStore<?>> stores = new HashMap<>();

        @SuppressWarnings("unchecked")
        public synchronized <E> DataStore<E> of(Class<E> type) {
            DataStore<E> store = (DataStore<E>) stores.get(type);
            if (store == null) {
                store = new DataStore<>(type, database, seed.getAsJsonArray(type.getSimpleName()));
                stores.put(type, store);
            }
            return store;
        }
    }
}
