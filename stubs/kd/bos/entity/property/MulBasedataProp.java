// Stand-in for the platform's multi-select basedata field.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MulBasedataProp extends DynamicProperty {

    public MulBasedataProp(String name, LocaleString displayName) {
        super(name, displayName);
    }
}
