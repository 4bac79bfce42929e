// Stand-in for the platform's MainEntityType: an entity's name, display name and fields in order.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType {
    private final String name;
    private final LocaleString displayName;
    /**
     * Fields start empty and are filled only by callers through getFields(), whereas the platform
     * builds them from the entity's metadata.
     */
    private final Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();

    public MainEntityType(String name, LocaleString displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

    public Map<String, IDataEntityProperty> getFields() {
        return fields;
    }
}
