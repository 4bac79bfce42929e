/*
 * Tests the helpers that open a base record, a form, a list or a card list inside a container of
 * the view. Each opened form is captured on the view. Every one must target the tabap container,
 * show in the container, be sent to the client and carry the view's orgId param. For a base
 * record, a condition JSON supplies a filter and sort, and the first matching record's id becomes
 * the primary key.
 */
package kd.hr.hpbs.business.multiview;

import static java.util.Arrays.asList;
import static kd.hr.hpbs.business.Records.newId;
import static kd.hr.hpbs.business.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormViewStandIn;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;

class DynFileShowFormTest {
    private final FormViewStandIn view = new FormViewStandIn("page", new FormShowParameter());

    /**
     * Builds the condition as JSON nested in JSON strings. It holds a custom-param filter that
     * ties the org field to a named show parameter, a normal filter on status, and a sort by
     * number descending then name ascending.
     */
    private static String condition(String orgParam, String status) {
        Map<String, Object> filter = new HashMap<>();
        filter.put("customparamfilter", JSON.toJSONString(Collections.singletonList(JSON.parseObject(
                "{\"conditionvalue\":\"" + orgParam + "\",\"conditionfield\":\"org\",\"conditiontype\":\"=\"}"))));
        filter.put("normalfilter", "{\"filterRow\":[{\"fieldName\":\"status\",\"compareType\":\"=\",\"value\":\"" + status + "\"}]}");
        Map<String, Object> condition = new HashMap<>();
        condition.put("hpbs_combipagefilter", JSON.toJSONString(filter));
        condition.put("hpbs_combipagesort", "[{\"sortfieldname\":\"number\",\"sorttype\":\"desc\"},"
                + "{\"sortfieldname\":\"name\",\"sorttype\":\"asc\"}]");
        return JSON.toJSONString(condition);
    }

    private void assertOpenedInContainer(FormShowParameter shown, String formId) {
        assertEquals(formId, shown.getFormId());
        assertEquals("tabap", shown.getOpenStyle().getTargetKey());
        assertEquals(ShowType.InContainer, shown.getOpenStyle().getShowType());
        assertTrue(shown.isSendToClient());
        assertEquals(1, shown.getCustomParams().get("orgId"));
    }

    @Test
    void firstRecordOfTheFilterAndSortIsOpened() {
        // A new entity name for each run keeps rows from other runs out of the query.
        String entity = "hrpi_test" + newId();
        save(entity, "org", 1, "status", "C", "number", "001", "name", "a");
        // Among org one, status C rows, number descending then name ascending puts this row first:
        // it ties with the "b" row on number and sorts before it on name.
        long chosen = save(entity, "org", 1, "status", "C", "number", "002", "name", "a").getLong("id");
        save(entity, "org", 1, "status", "C", "number", "002", "name", "b");
        long otherStatus = save(entity, "org", 1, "status", "B", "number", "003", "name", "a").getLong("id");
        save(entity, "org", 2, "status", "C", "number", "009", "name", "a");
        view.getFormShowParameter().setCustomParam("orgId", 1);
        // Sort rows become comma-separated "field direction" pairs.
        assertEquals("number desc,name asc", DynFileShowFormUtils.getOrderBy(condition("ORGID", "C")));

        DynFileShowFormUtils.showBaseForm("tabap", entity, view, condition("ORGID", "C"));
        // Status X matches no row, so the form still opens, with a null primary key.
        DynFileShowFormUtils.showBaseForm("tabap", entity, view, condition("ORGID", "X"));
        // Naming a custom param the view does not have still finds the only status B row.
        DynFileShowFormUtils.showBaseForm("tabap", entity, view, condition("missing", "B"));
        BaseShowParameter shown = (BaseShowParameter) view.getShownForms().get(0);
        assertOpenedInContainer(shown, entity);
        assertEquals(OperationStatus.VIEW, shown.getStatus());
        assertEquals(chosen, shown.getPkId());
        assertNull(((BaseShowParameter) view.getShownForms().get(1)).getPkId());
        assertEquals(otherStatus, ((BaseShowParameter) view.getShownForms().get(2)).getPkId());
    }

    @Test
    void formListAndCardListOpenInTheContainer() {
        view.getFormShowParameter().setCustomParam("orgId", 1);
        view.getFormShowParameter().setCustomParam("type", "form");
        DynFileShowFormUtils.showForm("tabap", "hrpi_person", view);
        DynFileShowFormUtils.showList("tabap", "hrpi_person", view);
        DynFileShowFormUtils.showListCard("tabap", "hrpi_person", view);

        FormShowParameter form = view.getShownForms().get(0);
        assertOpenedInContainer(form, "hrpi_person");
        assertEquals(OperationStatus.VIEW, form.getStatus());
        // Forms one and two are the list and card list. Their form ids are the list and card view
        // templates, while the bill form id stays the person entity. Their type param is "list"
        // although the view's is "form", and neither is a lookup.
        for (int i = 1; i < 3; i++) {
            ListShowParameter list = (ListShowParameter) view.getShownForms().get(i);
            assertOpenedInContainer(list, asList("hr_list", "hbp_cardviewtpl").get(i - 1));
            assertEquals("hrpi_person", list.getBillFormId());
            assertEquals("list", list.getCustomParam("type"));
            assertFalse(list.isLookUp());
        }
    }
}
