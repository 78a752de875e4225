/*
 * Stand-in for Realm (its native core runs on Android devices only): a small working object store.
 * Objects are kept per class, replaced by their @PrimaryKey field, and written to a file in the
 * app's files dir at each commit, so records last across starts.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Realm {
    private static File storeFile;
    private static Realm defaultInstance;
    private HashMap<String, ArrayList<Object>> objects = new HashMap<>();
    private final File file;
    private boolean changed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(File file) {
        this.file = file;
        load();
    }

    public static synchronized void init(Context context) {
        storeFile = new File(context.getFilesDir(), "default.realm");
    }

    /**
     * One instance is shared by all threads and is never closed, unlike Realm's per-thread,
     * reference-counted instances.
     */
    public static synchronized Realm getDefaultInstance() {
        if (storeFile == null) throw new IllegalStateException("Call Realm.init(Context) first");
        if (defaultInstance == null || !defaultInstance.file.equals(storeFile)) {
            defaultInstance = new Realm(storeFile);
        }
        return defaultInstance;
    }

    /**
     * Does nothing here, so writes work without it, unlike Realm, which throws
     * IllegalStateException on writes outside a transaction.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        if (changed) save();
        changed = false;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * Stores a copy of the object, replacing the stored one with the same primary key.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // The copy itself is stored and returned, so edits to the returned object change the store
        // in memory with no transaction, where Realm would throw; they reach the file only at a
        // later commit after another write.
        E copy = copy(object);
        changed = true;
        List<Object> list = listOf(object.getClass());
        Field key = primaryKey(object.getClass());
        for (int i = 0; i < list.size(); i++) {
            if (key != null && equal(read(list.get(i), key.getName()), read(copy, key.getName()))) {
                list.set(i, copy);
                return copy;
            }
        }
        // Also reached when the class has no @PrimaryKey field, so such objects are just added,
        // unlike Realm, which throws IllegalArgumentException for them.
        list.add(copy);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, (List<E>) (List<?>) listOf(clazz));
    }

    boolean removeAll(List<?> stored) {
        boolean removed = false;
        for (ArrayList<Object> list : objects.values()) {
            for (Object object : stored) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i) == object) {
                        list.remove(i);
                        removed = changed = true;
                    }
                }
            }
        }
        return removed;
    }

    private List<Object> listOf(Class<?> clazz) {
        ArrayList<Object> list = objects.get(clazz.getName());
        if (list == null) {
            list = new ArrayList<>();
            objects.put(clazz.getName(), list);
        }
        return list;
    }

    static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            }
        }
        return null;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return (E) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not storable: " + object.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!file.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            objects = (HashMap<String, ArrayList<Object>>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(objects);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
