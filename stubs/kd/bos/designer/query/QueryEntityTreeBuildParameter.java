// Stand-in for the platform's QueryEntityTreeBuildParameter: the entity whose field tree is built,
// and whether node ids are dynamic text.
package kd.bos.designer.query;

import kd.bos.entity.MainEntityType;

public class QueryEntityTreeBuildParameter {
    private final MainEntityType mainType;
    private final boolean dynamicText;

    public QueryEntityTreeBuildParameter(MainEntityType mainType, boolean dynamicText) {
        this.mainType = mainType;
        this.dynamicText = dynamicText;
    }

    public MainEntityType getMainType() {
        return mainType;
    }

    public boolean isDynamicText() {
        return dynamicText;
    }
}
