/*
 * Tests how EntityConfService loads entity-relation configs. saveConf stores an hpbs_entityconf
 * record with one source row and one target row, and getEntityConf returns it as plain maps: the
 * affairs type becomes its id, and each entry row becomes a one-key map holding the entity id. The
 * tests expect a loaded conf to stay cached until updateCnf is called for its id. They also expect
 * the list form to load only the ids it does not yet hold, and source and target entity names to
 * be readable from JSON row text.
 */
package kd.hr.hpbs.business.perchg.config.entityconf;

import static kd.hr.hpbs.business.Records.newId;
import static kd.hr.hpbs.business.Records.record;
import static kd.hr.hpbs.business.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class EntityConfServiceTest {
    /**
     * getInstance gives one shared service, so its cache lasts across test methods; each test
     * works on ids it saves itself.
     */
    private final EntityConfService service = EntityConfService.getInstance();

    /**
     * Builds the conf with the affairs type and each entity given as a referenced record holding
     * only an id, saves it, and returns the saved record's id.
     */
    private static long saveConf(long affairsType, String sourceEntity, String targetEntity) {
        DynamicObject conf = record("hpbs_entityconf", "affairstype", record("hpbs_affairstype", "id", affairsType));
        conf.getDynamicObjectCollection("sourceentryentity").add(record("sourceentryentity", "sourceentity",
                record("bos_entityobject", "id", sourceEntity)));
        conf.getDynamicObjectCollection("targetentryentity").add(record("targetentryentity", "targetentity",
                record("bos_entityobject", "id", targetEntity)));
        return save(conf).getLong("id");
    }

    @Test
    void relationIsLoadedCachedAndEvicted() {
        long id = saveConf(7L, "hrpi_person", "hrpi_empjobrel");
        Map<String, Object> conf = service.getEntityConf(id);
        assertEquals(7L, conf.get("affairstype"));
        assertEquals(Collections.singletonList(Collections.singletonMap("sourceentity", "hrpi_person")),
                conf.get("sourceentryentity"));
        assertEquals(Collections.singletonList(Collections.singletonMap("targetentity", "hrpi_empjobrel")),
                conf.get("targetentryentity"));

        // Changes the stored affairs type to 8 without telling the service; reading 7 on the next
        // line shows the first load came from the cache.
        save("hpbs_entityconf", "id", id, "affairstype", record("hpbs_affairstype", "id", 8L));
        assertEquals(7L, service.getEntityConf(id).get("affairstype"));
        // After updateCnf for this id, the next read reflects the stored value 8.
        service.updateCnf(id);
        assertEquals(8L, service.getEntityConf(id).get("affairstype"));
        save("hpbs_entityconf", "id", id, "affairstype", record("hpbs_affairstype", "id", 9L));
        // The Object[] overload does the same, and the list lookup returns the confs keyed by id.
        service.updateCnf(new Object[] {id});
        assertEquals(9L, service.getEntityConf(Collections.singletonList(id)).get(id).get("affairstype"));
    }

    @Test
    void listLoadsTheMissingIdsAndKeepsTheCachedOnes() {
        long cached = saveConf(1L, "a", "b");
        long fresh = saveConf(2L, "c", "d");
        long missing = newId();
        service.getEntityConf(cached);
        // Only the stored record changes to 3, while the service still holds the affairs type 1 it
        // loaded above.
        save("hpbs_entityconf", "id", cached, "affairstype", record("hpbs_affairstype", "id", 3L));

        Map<Long, Map<String, Object>> confs = service.getEntityConf(Arrays.asList(cached, fresh, missing));
        assertEquals(1L, confs.get(cached).get("affairstype"));
        assertEquals(2L, confs.get(fresh).get("affairstype"));
        // An id that was never saved is still a key of the result, mapped to null.
        assertTrue(confs.containsKey(missing));
        assertNull(confs.get(missing));
        assertEquals(2L, service.getEntityConf(Collections.singletonList(fresh)).get(fresh).get("affairstype"));
    }

    @Test
    void sourceAndTargetEntitiesAreReadFromJsonRows() {
        Map<String, Object> data = new HashMap<>();
        data.put("sourceentryentity", "[{\"sourceentity\":\"hrpi_person\"},{}]");
        data.put("targetentryentity", "[{\"targetentity\":\"hrpi_empjobrel\"}]");
        List<String> sources = service.getSourceEntity(data);
        // The empty second row gives the text "null" rather than a null element.
        assertEquals(Arrays.asList("hrpi_person", "null"), sources);
        assertEquals(Collections.singletonList("hrpi_empjobrel"), service.getTargetEntity(data));
    }
}
