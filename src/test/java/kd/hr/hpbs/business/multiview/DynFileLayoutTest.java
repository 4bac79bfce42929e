/*
 * Tests how the layout helper turns a saved combined page config into a nested panel tree, with
 * each entry list ordered by seq. Main entries are laid out by page type, tab entries form the
 * right panel, and association rows become an item list with icons looked up by page number. It
 * also checks the association list built from a show parameter and the style metadata sent when an
 * association item is chosen.
 */
package kd.hr.hpbs.business.multiview;

import static java.util.Arrays.asList;
import static kd.hr.hpbs.business.Records.newId;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormViewStandIn;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.container.FlexPanelAp;

class DynFileLayoutTest {
    private final DynFileLoadMetaHelper helper = DynFileLoadMetaHelper.getInstance();
    /**
     * Only the contract page has an icon, so only its item gains an extra icon control.
     */
    private final Map<String, String> icons = Collections.singletonMap("hpbs_contract", "icon_contract");

    private static Map<String, Object> row(Object... namesAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    private static List<String> keys(ControlAp ap) {
        return ap.getItems().stream().map(ControlAp::getKey).collect(Collectors.toList());
    }

    private static ControlAp item(ControlAp ap, int index) {
        return ap.getItems().get(index);
    }

    /**
     * Listed out of seq order so the tests show where items are sorted by seq and where list order
     * is kept.
     */
    private final List<Map<String, Object>> associRows = asList(
            row("seq", 2, "regnumber", "R_CON", "pagenumber", "hpbs_contract", "pagename", "合同"),
            row("seq", 1, "regnumber", "R_EDU", "pagenumber", "hpbs_education", "pagename", "教育"));

    @Test
    void layoutHasHeadAndEntityPanelsByPageTypeAndTheAssociationTab() {
        Map<String, Object> pageConfig = new HashMap<>();
        // Head rows list seq two before seq one; only HEAD1 ends up in the head panel.
        pageConfig.put("headentry", asList(row("seq", 2, "regnumber", "HEAD2"), row("seq", 1, "regnumber", "HEAD1")));
        // Main entries refer to registrations by id, so their numbers and page types come from
        // saveRegistration. Type 1 sits directly in the entity panel, type 2 gets a numbered
        // wrapper holding a column panel, and type 3 one holding a row panel.
        pageConfig.put("mainentry", asList(
                row("seq", 3, "regid", MultiViewConfigTest.saveRegistration("M_ROW", "p3", "3")),
                row("seq", 1, "regid", MultiViewConfigTest.saveRegistration("M_FLEX", "p1", "1")),
                row("seq", 2, "regid", MultiViewConfigTest.saveRegistration("M_COL", "p2", "2"))));
        // Only the tab whose page is the association view holds the association list; other tabs
        // stay empty, and seq ten puts it after seq two.
        pageConfig.put("tabentry", asList(
                row("seq", 10, "regnumber", "T_ASSOC", "pagenumber", "hpbs_associinfo_view", "pagename", "关联"),
                row("seq", 2, "regnumber", "T_OTHER", "pagenumber", "hpbs_other", "pagename", "其他")));
        pageConfig.put("associinfoentry", associRows);
        long cnfId = MultiViewConfigTest.saveConfig(newId(), "C", JSON.toJSONString(pageConfig));

        FlexPanelAp global = helper.createDynamicPanelAp(icons, cnfId);
        assertEquals(asList("leftpanelap", "rightpanelap"), keys(global));
        ControlAp left = item(global, 0);
        assertEquals(asList("leftmaininfopanel", "scrollbar"), keys(left));
        ControlAp main = item(left, 0);
        assertEquals(asList("headpanelap", "mulentitypanelap"), keys(main));
        assertEquals(asList("HEAD1"), keys(item(main, 0)));
        ControlAp entities = item(main, 1);
        assertEquals(asList("M_FLEX", "entityadvconap2", "entityadvconap3"), keys(entities));
        assertEquals(asList("M_COLchild"), keys(item(entities, 1)));
        assertEquals("column", item(item(entities, 1), 0).createControl().get("direction"));
        assertEquals("row", item(item(entities, 2), 0).createControl().get("direction"));
        assertEquals(asList("M_ROW"), keys(item(item(entities, 2), 0)));

        ControlAp tabs = item(item(global, 1), 0);
        assertEquals(asList("T_OTHER", "T_ASSOC"), keys(tabs));
        assertTrue(item(tabs, 0).getItems().isEmpty());
        ControlAp list = item(item(item(tabs, 1), 0), 0);
        assertEquals("relatepageflexpanellistap", list.getKey());
        // List items are named itempanelap with their position counted from one in seq order, so
        // R_EDU, with seq one, comes first.
        assertEquals(asList("itempanelap1", "itempanelap2"), keys(list));
        assertEquals(asList("R_EDU"), keys(item(list, 0)));
        assertEquals(asList("R_CON", "iconR_CON"), keys(item(list, 1)));
        // The icon control's key is "icon" plus the registration number, and its image key comes
        // from the icon map.
        assertEquals("icon_contract", item(item(list, 1), 1).createControl().get("imageKey"));
    }

    @Test
    void layoutWithoutTabsHasNoRightPanel() {
        // With no tab entries the right panel is left out entirely, and an empty main entry list
        // leaves the first left panel without children.
        long cnfId = MultiViewConfigTest.saveConfig(newId(), "C", "{\"mainentry\":[]}");
        FlexPanelAp global = helper.createDynamicPanelAp(icons, cnfId);
        assertEquals(asList("leftpanelap"), keys(global));
        assertTrue(item(item(global, 0), 0).getItems().isEmpty());
    }

    @Test
    void associationListIsBuiltFromTheShowParameter() {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setCustomParam("associinfoentry", JSON.toJSONString(associRows));
        FlexPanelAp list = helper.createRelatePageInfoPanelAp(parameter);
        // Built from the show parameter, items are keyed by registration number plus "panel" and
        // keep the listed order, not seq order.
        assertEquals(asList("R_CONpanel", "R_EDUpanel"), keys(list));
        assertEquals(asList("R_CON"), keys(item(list, 0)));
        // An empty config map gives an empty list.
        assertTrue(helper.createRelatePageInfoPanelAp(new HashMap<>(), icons).getItems().isEmpty());
    }

    @Test
    void chosenAssociationItemIsHighlightedAndTheOthersReset() {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setCustomParam("associinfoentry", JSON.toJSONString(associRows));
        FormViewStandIn view = new FormViewStandIn("page", parameter);
        // Choosing R_CON sends metadata for every association item. The others get the plain text
        // colour and no left border; the chosen one gets the theme colour and a left border.
        helper.setSelectStyle("R_CON", icons, view);

        Map<String, Map<String, Object>> sent = view.getControlMetadata();
        assertEquals("#333333", sent.get("R_EDU").get("foreColor"));
        assertFalse(sent.get("R_EDUpanel").containsKey("borderLeft"));
        assertEquals("themeColor", sent.get("R_CON").get("foreColor"));
        assertEquals("4px_solid_themeColor", sent.get("R_CONpanel").get("borderLeft"));
        // The chosen panel is sent with both of its items, label and icon.
        assertEquals(2, ((List<?>) sent.get("R_CONpanel").get("items")).size());
    }
}
