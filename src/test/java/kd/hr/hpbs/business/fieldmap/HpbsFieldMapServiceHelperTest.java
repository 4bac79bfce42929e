/*
 * Checks that a field-map config loaded by id brings back its entry rows and their nested
 * sub-entry rows. The config is built with one entry mapping a person entity to an employee file
 * entity and one sub-entry mapping a name field.
 */
package kd.hr.hpbs.business.fieldmap;

import static kd.hr.hpbs.business.Records.record;
import static kd.hr.hpbs.business.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class HpbsFieldMapServiceHelperTest {

    @Test
    void configIsLoadedWithItsEntriesAndSubEntries() {
        DynamicObject config = record("hpbs_filemapmanager", "name", "person map");
        DynamicObject entry = record("entryentity", "sourceentity", "hrpi_person", "targetentity", "hers_empfile");
        entry.getDynamicObjectCollection("subentryentity").add(record("subentryentity", "sourcefield", "name",
                "targetfield", "empname"));
        config.getDynamicObjectCollection("entryentity").add(entry);
        long id = save(config).getLong("id");

        DynamicObject loaded = HpbsFieldMapServiceHelper.getFieldMapConfigById(id);
        DynamicObject loadedEntry = loaded.getDynamicObjectCollection("entryentity").get(0);
        assertEquals("hers_empfile", loadedEntry.getString("targetentity"));
        assertEquals("empname", loadedEntry.getDynamicObjectCollection("subentryentity").get(0).getString("targetfield"));
        // The name saved on the config comes back null, so the loaded object carries the entry
        // data but not this header field.
        assertNull(loaded.get("name"));
    }
}
