/*
 * Loads one field-mapping configuration record by its primary key, along with its entry rows and
 * the source and target field pairs nested under each entry.
 */
package kd.hr.hpbs.business.fieldmap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 文件映射关系服务类
 */
public class HpbsFieldMapServiceHelper {

    public static DynamicObject getFieldMapConfigById(Long id) {
        // Dotted paths select columns from the entry rows and from the sub-entry rows nested
        // inside each entry.
        String selectProperties = "entryentity, entryentity.sourceentity, entryentity.sourceprikey, entryentity.targetentity, entryentity.targetprikey, entryentity.subentryentity, entryentity.subentryentity.sourcefield, entryentity.subentryentity.targetfield";
        return new HRBaseServiceHelper("hpbs_filemapmanager").queryOne(selectProperties, id);
    }
}
