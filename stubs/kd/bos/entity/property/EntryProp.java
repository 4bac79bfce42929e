// Stand-in for the platform's entry field.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * Carries no row type here, unlike the platform's entry field.
 */
public class EntryProp extends DynamicProperty {

    public EntryProp(String name, LocaleString displayName) {
        super(name, displayName);
    }
}
