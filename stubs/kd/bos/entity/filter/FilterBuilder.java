// Stand-in for the platform's FilterBuilder: one QFilter for each row of the condition.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.service.TimeService;
import kd.bos.servicehelper.user.UserService;

public class FilterBuilder {
    private final FilterCondition condition;
    private final List<QFilter> qFilters = new ArrayList<>();

    /**
     * The entity type is not kept, so field names pass into each QFilter as written, while the
     * platform's builder resolves them against the entity type.
     */
    public FilterBuilder(MainEntityType entityType, FilterCondition condition) {
        this.condition = condition;
    }

    /**
     * Ignored here; the platform's builder uses this service for conditions relative to the
     * current time.
     */
    public void setTimeService(TimeService timeService) {
    }

    public void setUserService(UserService userService) {
    }

    public void buildFilter(boolean option) {
        qFilters.clear();
        for (FilterCondition.FilterRow row : condition.getFilterRow()) {
            qFilters.add(new QFilter(row.getFieldName(), row.getCompareType(), row.getValue()));
        }
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }
}
