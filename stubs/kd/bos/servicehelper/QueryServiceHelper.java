// Stand-in for the platform's QueryServiceHelper: ids of the matching records in the in-memory
// store of the ORM stand-in, sorted by "field asc|desc,..." and cut to top.
package kd.bos.servicehelper;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBy, int top) {
        Comparator<DynamicObject> order = (a, b) -> 0;
        for (String sort : orderBy.trim().isEmpty() ? new String[0] : orderBy.split(",")) {
            String[] fieldAndType = sort.trim().split("\\s+");
            Comparator<DynamicObject> byField = Comparator.comparing(
                    record -> (Comparable<Object>) record.get(fieldAndType[0]), Comparator.nullsFirst(Comparator.naturalOrder()));
            order = order.thenComparing(fieldAndType.length > 1 && "desc".equalsIgnoreCase(fieldAndType[1])
                    ? byField.reversed() : byField);
        }
        return ORM.query(entityName, filters).stream().sorted(order).limit(top)
                .map(record -> record.get("id")).collect(Collectors.toList());
    }
}
