// Stand-in for the platform's basedata field: it may hold the entity type it refers to.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;

public class BasedataProp extends DynamicProperty {
    private final MainEntityType complexType;

    public BasedataProp(String name, LocaleString displayName, MainEntityType complexType) {
        super(name, displayName);
        this.complexType = complexType;
    }

    public MainEntityType getComplexType() {
        return complexType;
    }
}
