/*
 * Builds and saves records for tests. record fills a new dynamic object from alternating name and
 * value arguments, and save stores it through the service helper for the record's own entity type.
 */
package kd.hr.hpbs.business;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** Test helper: records saved in the record store, and fresh ids so that tests share no rows. */
public class Records {

    public static long newId() {
        return ORM.create().genLongId("test");
    }

    public static DynamicObject record(String entity, Object... namesAndValues) {
        DynamicObject record = ORM.create().newDynamicObject(entity);
        // Arguments must come in name, value pairs; an odd count throws when the last name has no
        // value after it.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }

    public static DynamicObject save(String entity, Object... namesAndValues) {
        return save(record(entity, namesAndValues));
    }

    public static DynamicObject save(DynamicObject record) {
        new HRBaseServiceHelper(record.getDynamicObjectType().getName()).saveOne(record);
        return record;
    }
}
