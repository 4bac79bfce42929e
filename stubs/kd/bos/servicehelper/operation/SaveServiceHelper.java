// Stand-in for the platform's SaveServiceHelper: saves each record to its own type's entity in the
// in-memory store of the ORM stand-in.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class SaveServiceHelper {

    public static void save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            ORM.save(record.getDynamicObjectType().getName(), record);
        }
    }
}
