package kd.hr.hpbs.business.infocollection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Shared rules for the per-document helpers. Each caller passes its own service helper, so every
 * collection entity behaves the same way.
 */
public class InfoCollBaseHelper {

    /**
     * 设置实体对象字段值
     *
     * @param count 正常项数量
     * @param wrongtime 错误次数
     * @param appendix 附件id
     * @param currentObj 当前实体对象
     * @return 实体对象
     */
    public static DynamicObject setFieldValue(int count, int wrongtime, String appendix, DynamicObject currentObj) {
        // Used on the update path. count and wrongtime are overwritten, not added to, and the
        // record is marked in use and not retained again.
        currentObj.set("count", count);
        currentObj.set("wrongtime", wrongtime);
        currentObj.set("appendix", appendix);
        currentObj.set("isuse", Boolean.TRUE);
        currentObj.set("isretain", Boolean.FALSE);
        return currentObj;
    }

    /**
     * 更新数据中心状态
     *
     * @param serviceHelper 服务实例
     * @param currentObj 当前实体对象
     */
    public static void updateStatus(HRBaseServiceHelper serviceHelper, DynamicObject currentObj, Long pageId) {
        // A null record is ignored. This is the only place here that sets isretain to true,
        // together with the node id.
        if (currentObj != null) {
            currentObj.set("isretain", Boolean.TRUE);
            currentObj.set("pageid", pageId);
            serviceHelper.saveOne(currentObj);
        }
    }

    /**
     * 更新员工信息是否使用状态
     *
     * @param serviceHelper 服务实例
     * @param isUse 是否使用
     * @param currentObj 当前实体对象
     */
    public static void updateUseStatus(HRBaseServiceHelper serviceHelper, Boolean isUse, DynamicObject currentObj) {
        if (currentObj != null) {
            currentObj.set("isuse", isUse);
            serviceHelper.saveOne(currentObj);
        }
    }

    /**
     * 删除图片记录
     *
     * @param serviceHelper 服务实例
     * @param currentObj 当前实体对象
     * @param urlName 除去附件部分字段
     * @param uid 附件id
     */
    public static void removeImageRecore(HRBaseServiceHelper serviceHelper, DynamicObject currentObj, String urlName,
                                          String uid) {
        if (currentObj != null) {
            // The picture field and attachment id are cleared to empty strings but the record
            // stays; removeByUid deletes the record instead.
            currentObj.set(urlName, "");
            currentObj.set("appendix", "");
            serviceHelper.saveOne(currentObj);
        }
    }

    /**
     * 依据员工，信息项，uid删除记录
     *
     * @param serviceHelper 服务实例
     * @param currentObj 当前实体对象
     * @param personId 员工id
     * @param uid 附件id
     * @param pageInfo 信息项id
     */
    public static void removeByUid(HRBaseServiceHelper serviceHelper, DynamicObject currentObj, Long personId, String uid, String pageInfo) {
        if (currentObj != null) {
            serviceHelper.deleteOne(currentObj.getLong("id"));
        }
    }

    /**
     * 依据员工，信息项删除记录
     *
     * @param serviceHelper 服务实例
     * @param personId 员工id
     * @param pageInfo 信息项id
     * @param appendix 附件id
     * @param pageId 节点id
     */
    public static void removeByPerson(HRBaseServiceHelper serviceHelper, Long personId, String pageInfo, String appendix, Long pageId) {
        // The attachment is removed before the records, using the caller's appendix and not one
        // read from a stored record.
        AttachmentServiceHelper.remove(pageInfo, personId, appendix);
        // Every matching record is deleted, not just one, so duplicates for the same person, item
        // and node all go.
        QFilter filter = new QFilter("person", "=", personId)
                .and("pageinfo", "=", pageInfo)
                .and("pageid", "=", pageId);
        QFilter[] filters = {filter};
        serviceHelper.deleteByFilter(filters);
    }

    /**
     * 依据员工，信息项删除记录
     *
     * @param serviceHelper 服务实例
     * @param personId 员工id
     * @param pageInfo 信息项id
     * @param pageId 节点id
     * @param currentObj 当前实体对象
     */
    public static void remove(HRBaseServiceHelper serviceHelper, DynamicObject currentObj, Long personId, String pageInfo, Long pageId) {
        // Unless a record was found, nothing is removed, not even the attachment.
        if (currentObj != null) {
            AttachmentServiceHelper.remove(pageInfo, personId, currentObj.getString("appendix"));
            QFilter filter = new QFilter("person", "=", personId)
                    .and("pageinfo", "=", pageInfo)
                    .and("pageid", "=", pageId);
            QFilter[] filters = {filter};
            serviceHelper.deleteByFilter(filters);
        }
    }


    /**
     * 依据员工，信息项查询详情单据
     *
     * @param serviceHelper 服务实例
     * @param selectProperties 查询字段
     * @param personId 员工id
     * @param pageinfo 信息项id
     * @param pageId 节点id
     * @return 实体对象
     */
    public static DynamicObject queryByPerson(HRBaseServiceHelper serviceHelper, String selectProperties, Long personId, String pageinfo, Long pageId) {
        // A null node id returns null without querying, so callers see it as no record.
        if (null == pageId) {
            return null;
        }
        QFilter filter = new QFilter("person", "=", personId)
                .and("pageinfo", "=", pageinfo)
                .and("pageid", "=", pageId);
        QFilter[] filters = {filter};
        return serviceHelper.queryOne(selectProperties, filters);
    }

    /**
     * 依据节点查询详情单据
     *
     * @param serviceHelper 服务实例
     * @param selectProperties 查询字段
     * @param pageId 节点id
     * @return 实体对象
     */
    public static DynamicObject queryByPageId(HRBaseServiceHelper serviceHelper, String selectProperties, Long pageId) {
        if (null == pageId) {
            return null;
        }
        QFilter filter = new QFilter("pageid", "=", pageId);
        QFilter[] filters = {filter};
        return serviceHelper.queryOne(selectProperties, filters);
    }

    /**
     * 依据员工，信息项，uid查询详情单据
     *
     * @param serviceHelper 服务实例
     * @param selectProperties 查询字段
     * @param personId 员工id
     * @param pageinfo 信息项id
     * @param uid 附件id
     * @return 实体对象
     */
    public static DynamicObject queryByUid(HRBaseServiceHelper serviceHelper, String selectProperties, Long personId, String pageinfo, String uid) {
        // There is no node filter here, so a uid lookup can match a record from any node of that
        // person and item.
        QFilter filter = new QFilter("person", "=", personId)
                .and("pageinfo", "=", pageinfo)
                .and("appendix", "=", uid);
        QFilter[] filters = {filter};
        return serviceHelper.queryOne(selectProperties, filters);
    }

}
