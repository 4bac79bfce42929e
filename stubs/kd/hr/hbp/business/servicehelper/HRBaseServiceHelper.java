// Stand-in for the platform's HRBaseServiceHelper: reads and writes one entity's records in the
// in-memory store of the ORM stand-in.
package kd.hr.hbp.business.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return ORM.create().newDynamicObject(entityName);
    }

    public void saveOne(DynamicObject record) {
        ORM.save(entityName, record);
    }

    public void deleteOne(Object id) {
        deleteByFilter(new QFilter[] {new QFilter("id", "=", id)});
    }

    public void deleteByFilter(QFilter[] filters) {
        ORM.delete(entityName, filters);
    }

    /** The first match, holding only the listed fields ("a.b" lists a) and its id, or null. */
    public DynamicObject queryOne(String selectProperties, QFilter[] filters) {
        List<DynamicObject> rows = ORM.query(entityName, filters);
        if (rows.isEmpty()) {
            return null;
        }
        DynamicObject record = rows.get(0);
        DynamicObject selected = generateEmptyDynamicObject();
        selected.set("id", record.get("id"));
        for (String field : selectProperties.split(",")) {
            String top = field.trim().split("\\.")[0];
            selected.set(top, record.get(top));
        }
        return selected;
    }

    public DynamicObject queryOne(String selectProperties, Object id) {
        return queryOne(selectProperties, new QFilter[] {new QFilter("id", "=", id)});
    }

    public DynamicObject queryOriginalOne(String selectProperties, QFilter[] filters) {
        DynamicObjectCollection rows = queryOriginalCollection(selectProperties, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Plain rows of the listed fields; a field holding a record gives that record's id. */
    public DynamicObjectCollection queryOriginalCollection(String selectProperties, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject record : ORM.query(entityName, filters)) {
            DynamicObject row = generateEmptyDynamicObject();
            for (String field : selectProperties.split(",")) {
                String name = field.trim();
                Object value = record.get(name);
                row.set(name, value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value);
            }
            rows.add(row);
        }
        return rows;
    }

    public DynamicObject[] queryOriginalArray(String selectProperties, QFilter[] filters) {
        return queryOriginalCollection(selectProperties, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        DynamicObject[] records = loadDynamicObjectArray(new QFilter[] {filter});
        return records.length == 0 ? null : records[0];
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return ORM.query(entityName, filters).toArray(new DynamicObject[0]);
    }
}
