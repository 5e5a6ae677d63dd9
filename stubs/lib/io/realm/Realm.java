// Stand-in for Realm's Realm (not served here): a store of objects per configuration name, shared by all its
// instances, kept as JSON in a file of the files dir; transactions run under the store's lock and roll back on error.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {
    private static final Gson GSON = new Gson();
    private static final Map<String, Map<String, List<RealmObject>>> STORES = new HashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });
    private static Context sContext;

    private final RealmConfiguration mConfiguration;
    private final Map<String, List<RealmObject>> mTables;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private Realm(RealmConfiguration configuration, Map<String, List<RealmObject>> tables) {
        mConfiguration = configuration;
        mTables = tables;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<String, List<RealmObject>> tables = STORES.get(configuration.mName);
            Realm realm = new Realm(configuration, tables != null ? tables : new HashMap<>());
            if (tables == null) {
                STORES.put(configuration.mName, realm.mTables);
                File file = realm.file();
                if (file != null && file.exists()) {
                    try {
                        realm.load(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
                    } catch (IOException e) {
                        throw new IllegalStateException("Can't read " + file, e);
                    }
                }
            }
            return realm;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /** Runs the transaction on a background thread; onSuccess is posted to this thread's looper (or the main one). */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        // If the calling thread has no looper, this falls back to the main looper, whereas the
        // library throws IllegalStateException when callbacks are given on a thread without one.
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                new Realm(mConfiguration, mTables).executeTransaction(transaction);
                if (onSuccess != null) {
                    handler.post(onSuccess::onSuccess);
                }
            } catch (RuntimeException e) {
                // A failure is only logged and onSuccess is skipped, while the library can hand
                // the error to an OnError callback.
                Log.e("Realm", "Async transaction failed, changes are rolled back", e);
            }
        });
    }

    private void executeTransaction(Transaction transaction) {
        synchronized (mTables) {
            JsonObject snapshot = dump();
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                // Rollback rebuilds every table from the snapshot as new objects, so objects
                // fetched before the transaction are no longer the ones in the store. The
                // library's rollback keeps those objects valid.
                load(snapshot);
                throw e;
            }
            File file = file();
            if (file != null) {
                try {
                    Files.write(file.toPath(), dump().toString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    load(snapshot);
                    throw new IllegalStateException("Can't write " + file, e);
                }
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        @SuppressWarnings("unchecked")
        List<E> rows = (List<E>) table(clazz);
        return new RealmQuery<>(rows);
    }

    public void insert(RealmObject object) {
        // No write transaction is required here or in insertOrUpdate and delete, while the library
        // throws IllegalStateException outside one.
        if (indexOf(object) >= 0) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKey(object));
        }
        add(table(object.getClass()), GSON.fromJson(GSON.toJson(object), object.getClass()));
    }

    public void insertOrUpdate(RealmObject object) {
        List<RealmObject> table = table(object.getClass());
        int index = indexOf(object);
        if (index < 0) {
            insert(object);
        } else if (table.get(index) != object) {
            table.remove(index).mTable = null;
            RealmObject copy = GSON.fromJson(GSON.toJson(object), object.getClass());
            copy.mTable = table;
            table.add(index, copy);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = mTables.get(clazz.getName());
        if (table == null) {
            table = new ArrayList<>();
            mTables.put(clazz.getName(), table);
        }
        return table;
    }

    private static void add(List<RealmObject> table, RealmObject object) {
        object.mTable = table;
        table.add(object);
    }

    private int indexOf(RealmObject object) {
        Object key = primaryKey(object);
        List<RealmObject> table = table(object.getClass());
        for (int i = 0; key != null && i < table.size(); i++) {
            if (Objects.equals(key, primaryKey(table.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static Object primaryKey(RealmObject object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field(object, field.getName());
            }
        }
        return null;
    }

    static Object field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName(), e);
        }
    }

    private File file() {
        // Before init there is no file, so the store lives only in memory. The library requires
        // init before a RealmConfiguration can be built.
        return sContext == null ? null : new File(sContext.getFilesDir(), mConfiguration.mName);
    }

    private JsonObject dump() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, List<RealmObject>> entry : mTables.entrySet()) {
            json.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
        }
        return json;
    }

    private void load(JsonObject json) {
        mTables.clear();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            try {
                Class<?> clazz = Class.forName(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    add(table(clazz), (RealmObject) GSON.fromJson(row, clazz));
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
