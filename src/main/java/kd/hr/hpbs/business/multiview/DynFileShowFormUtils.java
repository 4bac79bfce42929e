/*
 * Opens another form inside a container control of the current view, as a single base-data record,
 * a plain form, a list or a card list. Each show method copies the current view's custom
 * parameters into the new show parameter and opens it in view status or as a non-lookup list. For
 * the base-data case, a JSON condition string is parsed twice: once by getQFilters for filters and
 * once by getOrderBy for sorting. The first primary key matched under that filter and order
 * becomes the record that is opened.
 */
package kd.hr.hpbs.business.multiview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.service.TimeService;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.user.UserService;

/**
 *
 * 分类列表参数打开
 */
public class DynFileShowFormUtils {
    /**
     * Opens formId in the container targetKey. With a non-blank condition, it opens the first
     * record matched by the condition's filters and sort order. With a blank condition, or no
     * match, no pkId is set.
     */
    public static void showBaseForm(String targetKey ,String formId,IFormView iFormView,String condition){
        BaseShowParameter baseShowParameter = new BaseShowParameter();
        Map<String, Object> customParams = iFormView.getFormShowParameter().getCustomParams();
        if(!StringUtils.isBlank(condition)){
            QFilter[] qFilters = getQFilters(condition,formId,customParams);
            String orderBy = getOrderBy(condition);
            // Asks for at most one key, so the sort from getOrderBy decides which record wins when
            // several match; an empty order string leaves that choice to the query.
            List<Object> list = QueryServiceHelper.queryPrimaryKeys(formId, qFilters, orderBy, 1);
            if(list.size()>0){
                // The cast assumes the entity's primary key is a Long.
                Long pkId = (Long) list.get(0);
                baseShowParameter.setPkId(pkId);
            }
        }
        baseShowParameter.getOpenStyle().setTargetKey(targetKey);
        baseShowParameter.setSendToClient(true);
        baseShowParameter.setFormId(formId);
        baseShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        // The same parameter map that getQFilters read values from is handed to the opened form.
        baseShowParameter.setCustomParams(customParams);
        baseShowParameter.setStatus(OperationStatus.VIEW);
        iFormView.showForm(baseShowParameter);
    }
    /**
     * Builds query filters from the "hpbs_combipagefilter" entry of the condition JSON.
     * "customparamfilter" entries compare a field with a value taken from customParams. A
     * "normalfilter" entry is a saved FilterCondition built against formId's metadata. Filters
     * from both sources are returned together.
     */
    public static QFilter[] getQFilters(String condition, String formId, Map<String, Object> customParams){
        // Keys are lowercased so that parameter names match regardless of case, e.g. a parameter
        // "EmpId" is found by a condition value "empid".
        Map<String, Object> transMap = new HashMap<>(customParams.size());
        for (Map.Entry<String, Object> customEntry : customParams.entrySet()) {
            transMap.put(customEntry.getKey().toLowerCase(), customEntry.getValue());
        }
        Map<String,String> conditionMap = SerializationUtils.fromJsonString(condition,Map.class);
        if(conditionMap.get("hpbs_combipagefilter")!=null){
            Map<String,String> allFilter = SerializationUtils.fromJsonString(conditionMap.get("hpbs_combipagefilter"),Map.class);
            List<QFilter> conditionFilterList = new ArrayList<>();
            if(!StringUtils.isBlank(allFilter.get("customparamfilter"))) {
                List<Map<String, String>> customParamFilterList = SerializationUtils.fromJsonString(allFilter.get("customparamfilter"), List.class);
                //自定义条件过滤
                for(Map<String, String> customFilterInfo :customParamFilterList){
                    // conditionvalue names a custom parameter rather than holding a literal;
                    // entries whose parameter is absent add no filter instead of failing.
                    String conditionValue = customFilterInfo.get("conditionvalue").toLowerCase();
                    if(!transMap.containsKey(conditionValue)){
                        continue;
                    }
                    String conditionField = customFilterInfo.get("conditionfield");
                    String conditionType = customFilterInfo.get("conditiontype");
                    // For example, field "employee.id", type "=" and parameter empid=100 give the
                    // filter employee.id = 100.
                    QFilter filter = new QFilter(conditionField,conditionType,transMap.get(conditionValue));
                    conditionFilterList.add(filter);
                }
            }
            if(!StringUtils.isBlank(allFilter.get("normalfilter"))){
                FilterCondition normalFilter = SerializationUtils.fromJsonString(allFilter.get("normalfilter"),FilterCondition.class);
                // The builder resolves the saved condition's fields through formId's entity
                // metadata; the time and user services are set before buildFilter runs.
                MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType(formId);
                FilterBuilder filterBuilder =  new FilterBuilder(dataEntityType,normalFilter);
                TimeService timeService = new TimeService();
                filterBuilder.setTimeService(timeService);
                UserService userService = new UserService();
                filterBuilder.setUserService(userService);
                filterBuilder.buildFilter(false);
                conditionFilterList.addAll(filterBuilder.getQFilters());
            }
            return conditionFilterList.toArray(new QFilter[0]);
        }
        // Without the filter key the result is an empty array, so the query in showBaseForm is not
        // restricted.
        return new QFilter[0];
    }
    /**
     * Joins the "hpbs_combipagesort" list into an order string. For example,
     * [{sortfieldname:number, sorttype:asc}, {sortfieldname:createtime, sorttype:desc}] gives
     * "number asc,createtime desc".
     */
    public static String getOrderBy(String condition){
        Map<String,String> conditionMap = SerializationUtils.fromJsonString(condition,Map.class);
        if(conditionMap.get("hpbs_combipagesort")!=null){
            List<Map<String,String>> sortCondition = SerializationUtils.fromJsonString(conditionMap.get("hpbs_combipagesort"),List.class);
            StringBuilder sb = new StringBuilder();
            if(sortCondition.size()>0){
                for(Map<String,String> sortMap : sortCondition){
                    String sortFieldName = sortMap.get("sortfieldname");
                    String sortType = sortMap.get("sorttype");
                    sb.append(sortFieldName);
                    sb.append(" ");
                    sb.append(sortType);
                    sb.append(",");
                }
                // Drops the trailing comma left by the loop; the size check above keeps this from
                // running on an empty builder.
                return sb.substring(0,sb.length()-1);
            }
        }
        // A missing key or an empty list yields "", meaning no ordering.
        return "";
    }
    /**
     * Opens formId as an ordinary form in the container, in view status, with no record chosen.
     */
    public static void showForm(String targetKey ,String formId,IFormView iFormView){
        FormShowParameter formShowParameter = new FormShowParameter();
        Map<String, Object> customParams = iFormView.getFormShowParameter().getCustomParams();
        formShowParameter.getOpenStyle().setTargetKey(targetKey);
        formShowParameter.setSendToClient(true);
        formShowParameter.setFormId(formId);
        formShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        formShowParameter.setStatus(OperationStatus.VIEW);
        formShowParameter.setCustomParams(customParams);
        iFormView.showForm(formShowParameter);
    }
    /**
     * Shows formId's records through the "hr_list" list template, as a normal list rather than a
     * lookup. The extra "type" parameter is set after the copied parameters, so it overrides any
     * "type" among them.
     */
    public static void showList(String targetKey ,String formId,IFormView iFormView){
        ListShowParameter listShowParameter = new ListShowParameter();
        Map<String, Object> customParams = iFormView.getFormShowParameter().getCustomParams();
        listShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        listShowParameter.getOpenStyle().setTargetKey(targetKey);
        listShowParameter.setFormId("hr_list");
        listShowParameter.setBillFormId(formId);
        listShowParameter.setSendToClient(true);
        listShowParameter.setLookUp(false);
        listShowParameter.setCustomParams(customParams);
        listShowParameter.setCustomParam("type","list");
        iFormView.showForm(listShowParameter);
    }
    /**
     * Same as showList, but uses the "hbp_cardviewtpl" template to show the records as cards.
     */
    public static void showListCard(String targetKey ,String formId,IFormView iFormView){
        ListShowParameter listCardShowParameter = new ListShowParameter();
        Map<String, Object> customParams = iFormView.getFormShowParameter().getCustomParams();
        listCardShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        listCardShowParameter.getOpenStyle().setTargetKey(targetKey);
        listCardShowParameter.setFormId("hbp_cardviewtpl");
        listCardShowParameter.setBillFormId(formId);
        listCardShowParameter.setLookUp(false);
        listCardShowParameter.setSendToClient(true);
        listCardShowParameter.setCustomParams(customParams);
        listCardShowParameter.setCustomParam("type","list");
        iFormView.showForm(listCardShowParameter);
    }
}
