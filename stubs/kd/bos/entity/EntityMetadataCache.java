// Stand-in for the platform's EntityMetadataCache: an entity type of the given name, without fields.
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

public class EntityMetadataCache {

    public static MainEntityType getDataEntityType(String formId) {
        return new MainEntityType(formId, new LocaleString(formId));
    }
}
