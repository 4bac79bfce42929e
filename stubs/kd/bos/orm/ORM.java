// Stand-in for the platform's ORM, and the one in-memory record store behind every service helper
// stand-in: records per entity name, kept as copies. Saving a record without an id gives it a new
// one; saving one with an id merges its fields into the stored record.
package kd.bos.orm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class ORM {
    private static final Map<String, Map<String, DynamicObject>> STORE = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());

    public static ORM create() {
        return new ORM();
    }

    public long genLongId(String entity) {
        return IDS.incrementAndGet();
    }

    public DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(new DynamicObjectType(entity));
    }

    public DynamicObjectCollection getByFilter(String entity, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.addAll(query(entity, filters));
        return rows;
    }

    private static Map<String, DynamicObject> table(String entity) {
        return STORE.computeIfAbsent(entity, name -> new LinkedHashMap<>());
    }

    public static synchronized void save(String entity, DynamicObject record) {
        if (record.getLong("id") == 0L) {
            record.set("id", create().genLongId(entity));
        }
        DynamicObject stored = table(entity).computeIfAbsent(record.getString("id"),
                id -> new DynamicObject(record.getDynamicObjectType()));
        copy(record).getValues().forEach(stored::set);
    }

    /** Copies of the stored records that every filter accepts, in the order they were first saved. */
    public static synchronized List<DynamicObject> query(String entity, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject record : table(entity).values()) {
            if (QFilter.testAll(filters, record)) {
                rows.add(copy(record));
            }
        }
        return rows;
    }

    public static synchronized void delete(String entity, QFilter[] filters) {
        table(entity).values().removeIf(record -> QFilter.testAll(filters, record));
    }

    private static DynamicObject copy(DynamicObject record) {
        DynamicObject copy = new DynamicObject(record.getDynamicObjectType());
        record.getValues().forEach((name, held) -> copy.set(name, copy(held)));
        return copy;
    }

    private static Object copy(Object value) {
        if (value instanceof DynamicObject) {
            return copy((DynamicObject) value);
        }
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((DynamicObjectCollection) value).forEach(row -> rows.add(copy(row)));
            return rows;
        }
        return value;
    }
}
