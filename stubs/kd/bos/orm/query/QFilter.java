// Stand-in for the platform's QFilter: conditions joined by "and", each "=" or "in" (a collection),
// tested against a record. A value holding a record compares by that record's id, and values
// compare by String.valueOf, so 5 and 5L match.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String property, String operator, Object value) {
        and(property, operator, value);
    }

    public QFilter and(String property, String operator, Object value) {
        conditions.add(new Object[] {property, operator, value});
        return this;
    }

    public boolean test(DynamicObject record) {
        for (Object[] condition : conditions) {
            Object value = record.get((String) condition[0]);
            String held = String.valueOf(value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value);
            Collection<?> wanted = "in".equals(condition[1])
                    ? (Collection<?>) condition[2] : Collections.singleton(condition[2]);
            if (wanted.stream().noneMatch(wantedValue -> String.valueOf(wantedValue).equals(held))) {
                return false;
            }
        }
        return true;
    }

    public static boolean testAll(QFilter[] filters, DynamicObject record) {
        for (QFilter filter : filters) {
            if (!filter.test(record)) {
                return false;
            }
        }
        return true;
    }
}
