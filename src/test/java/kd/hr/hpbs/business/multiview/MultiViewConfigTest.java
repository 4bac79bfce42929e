/*
 * Tests the combined page config cache and the multi-view config service against saved
 * registrations and configs; DynFileLayoutTest also uses saveRegistration and saveConfig for its
 * data. The cache enriches config rows from their registrations and keeps a loaded config until
 * updateCnf reloads it. The service maps a page group to a frame form and config id, either from a
 * saved preset config with status C or, for some fixed groups, from a built-in form.
 */
package kd.hr.hpbs.business.multiview;

import static kd.hr.hpbs.business.Records.newId;
import static kd.hr.hpbs.business.Records.record;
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
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;

class MultiViewConfigTest {
    private final CombiPageCnfCacheService cache = CombiPageCnfCacheService.getInstance();
    private final MultiViewCnfService service = MultiViewCnfService.getInstance();

    /** A page registration with its number, page form and page type; gives its id. */
    static long saveRegistration(String number, String pageForm, String pageType) {
        return save("hpbs_combipagereg", "number", number, "pageinfo", record("bos_formmeta", "id", pageForm),
                "group", record("hbss_pagegroup", "id", 1010L), "pagetype", pageType).getLong("id");
    }

    /** A combined page config in a registered frame of the group; gives its id. */
    static long saveConfig(long group, String status, String pageConfig) {
        // The frame form id is built from the group id, so each group's config points at its own
        // form id.
        DynamicObject frame = save("hpbs_dynfileframereg", "group", group, "pageinfo", record("bos_formmeta", "id", "hers_frame" + group));
        DynamicObject config = record("hpbs_combipageconfig", "number", "CNF" + group, "name", "config", "status", status,
                "enable", "1", "issyspreset", "1", "dynfileframe", frame, "pageconfig", pageConfig);
        // The page group goes into the pagebelong multi-value entry, which the service lookups in
        // this class match against.
        config.getDynamicObjectCollection("pagebelong").add(record("pagebelong", "fbasedataid", record("hbss_pagegroup", "id", group)));
        return save(config).getLong("id");
    }

    /**
     * The group key may be a number or its text; tests here use both.
     */
    private static Map<String, Object> group(Object pageBelongId) {
        return Collections.singletonMap("pagebelongid", pageBelongId);
    }

    @Test
    void configRowsAreEnrichedFromTheirRegistrationsAndCached() {
        long regId = saveRegistration("REG01", "hers_personinfo", "2");
        String pageConfig = "{\"mainentry\":[{\"regid\":" + regId + ",\"seq\":1}],\"applicationentry\":[{\"regid\":" + regId + "}]}";
        long group = newId();
        long cnfId = saveConfig(group, "C", pageConfig);

        Map<String, Object> cnf = cache.getCnf(cnfId);
        JSONObject rows = JSON.parseObject((String) cnf.get("pageconfig"));
        JSONObject main = rows.getJSONArray("mainentry").getJSONObject(0);
        assertEquals("2", main.get("pagetype"));
        assertEquals("REG01", main.get("regnumber"));
        assertEquals("hers_personinfo", main.get("pagenumber"));
        assertEquals("1010", main.get("pagebelong"));
        // The application entry row refers to the same registration but gains no page type; only
        // the main entry row is enriched.
        assertFalse(rows.getJSONArray("applicationentry").getJSONObject(0).containsKey("pagetype"));
        assertEquals("hers_frame" + group, cnf.get("dynfileframe"));
        assertEquals(Collections.singletonList(group), cnf.get("pagebelong"));
        assertEquals(Boolean.FALSE, cnf.get("isnolimitscope"));
        assertNull(cnf.get("regionsscope"));

        // A saved change does not reach the cache: the old name stays until updateCnf reloads it,
        // which accepts an id or an array of id texts.
        save("hpbs_combipageconfig", "id", cnfId, "name", "renamed");
        assertEquals("config", cache.getCnf(cnfId).get("name"));
        cache.updateCnf(cnfId);
        assertEquals("renamed", cache.getCnf(cnfId).get("name"));
        save("hpbs_combipageconfig", "id", cnfId, "name", "again");
        cache.updateCnf(new Object[] {String.valueOf(cnfId)});
        assertEquals("again", cache.getCnf(cnfId).get("name"));
    }

    @Test
    void presetConfigOfTheGroupGivesItsFrameFormAndId() {
        long group = newId();
        long cnfId = saveConfig(group, "C", "{}");
        Map<String, Object> info = service.getDynFileInfo(group(String.valueOf(group)));
        assertEquals("hers_frame" + group, info.get("formid"));
        assertEquals(cnfId, info.get("cnfid"));
        assertEquals(cnfId, service.getCnfIdByFilter(group(group)));
    }

    @Test
    void cachedConfigNoLongerInForceGivesNull() {
        long group = newId();
        long cnfId = saveConfig(group, "A", "{}");
        // A config with status A gives an empty map.
        assertTrue(service.getDynFileInfo(group(group)).isEmpty());
        cache.getCnf(cnfId);
        save("hpbs_combipageconfig", "id", cnfId, "status", "C");
        // After the config was cached with status A, saving status C makes the lookup return null
        // rather than an empty map.
        assertNull(service.getDynFileInfo(group(group)));
    }

    @Test
    void fixedGroupsWithoutAConfigGiveTheirForm() {
        // Each of these fixed group ids gives its own form id with no saved config.
        assertEquals("hers_empfile", service.getDynFileInfo(group(1010L)).get("formid"));
        assertEquals("hers_parttimefile", service.getDynFileInfo(group("1100")).get("formid"));
        assertEquals("hers_labdispatchfile", service.getDynFileInfo(group(1140L)).get("formid"));
        assertEquals("hers_intshpfilemain", service.getDynFileInfo(group(1090L)).get("formid"));
        assertEquals("hers_quitfileview", service.getDynFileInfo(group(1060L)).get("formid"));
        // This group gives a map without a config id.
        assertFalse(service.getDynFileInfo(group(1150L)).containsKey("cnfid"));
        // An unknown group, a missing key and empty text each give an empty map.
        assertTrue(service.getDynFileInfo(group(newId())).isEmpty());
        assertTrue(service.getDynFileInfo(new HashMap<>()).isEmpty());
        assertTrue(service.getDynFileInfo(group("")).isEmpty());
    }
}
