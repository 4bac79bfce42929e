/*
 * Stores resignation certificate details extracted by recognition in hpbs_colldemission_detail
 * records keyed by person, information item and node id. newDetail turns a recognition result map
 * into a new or updated record and saves it at once. The status, removal and query methods
 * delegate to InfoCollBaseHelper, passing this class's shared service instance and select list.
 * Several methods query first: removeImageRecore and removeByUid look the record up by attachment
 * uid, and remove looks it up by person, item and node before deleting.
 */
package kd.hr.hpbs.business.infocollection;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * @description 信息采集－离职证明信息维护
 */
public class InfoCollDemissionCertificateHelper {

    /**
     * Shared service bound to the resignation detail entity; every save, query and delete in this
     * class goes through it.
     */
    public static final HRBaseServiceHelper DEMISSION_SERVECEHELPER = new HRBaseServiceHelper("hpbs_colldemission_detail");

    /**
     * Columns loaded by all three queries; any field read from a queried object must be listed
     * here, such as appendix, which remove reads before deleting attachments.
     */
    private static final String SELECT_PROPERTIES
            = "id,pageid,username,idcard,company,department,startdate,enddate,position,dimissionreason,person,pageinfo,wrongtime"
            + ",appendix,url,isretain,isuse,count";

    /**
     * 创建离职证明识别实体
     *
     * @param personId 员工id
     * @param pageinfo 信息项id
     * @param data 识别数据
     * @param wrongtime 识别次数
     * @param appendix 附件id
     * @param url 附件地址
     * @param currentObj 如果定义则为修改否则为新增
     * @param pageId 节点id
     * @param dimissionReason 离职原因
     * @return 离职证明识别实体对象
     */
    public static DynamicObject newDetail(Long personId, String pageinfo, Map<String, Object> data, int wrongtime, String appendix, String url,
                                          DynamicObject currentObj, String dimissionReason, Long pageId) {
        // count tallies how many of six fields have a value: reason, department, start date, end
        // date, position and company. User name and id card are stored but never counted. For
        // example, a result with only department and leaveDate parsed, and no reason, gives count
        // 2.
        int count = 0;
        // data must be non-null; each value is cast to String, so a non-string value under these
        // keys throws ClassCastException, while a missing key just yields null.
        String position = (String) data.get("position");
        String department = (String) data.get("department");
        String username = (String) data.get("userName");
        String company = (String) data.get("company");
        String idcard = (String) data.get("idcard");
        // Recognition keys differ from the column names: entryDate becomes startdate, leaveDate
        // becomes enddate and userName becomes username.
        String startTime = (String) data.get("entryDate");
        String endTime = (String) data.get("leaveDate");

        // A date counts toward count only when parseDate returns non-null.
        Date startdate = InfoCollectionHelper.parseDate(startTime);
        Date enddate = InfoCollectionHelper.parseDate(endTime);

        // dimissionReason comes from the caller rather than the recognition map, yet it counts
        // like the recognized fields.
        if (HRStringUtils.isNotEmpty(dimissionReason)) {
            count += 1;
        }

        if (HRStringUtils.isNotEmpty(department)) {
            count += 1;
        }

        if (startdate != null) {
            count += 1;
        }

        if (enddate != null) {
            count += 1;
        }

        if (HRStringUtils.isNotEmpty(position)) {
            count += 1;
        }

        if (HRStringUtils.isNotEmpty(company)) {
            count += 1;
        }

        // A null currentObj creates a new record; otherwise the caller's object is overwritten in
        // place and saved.
        if (currentObj == null) {
            DynamicObject detailsObject = DEMISSION_SERVECEHELPER.generateEmptyDynamicObject();
            detailsObject.set("person", personId);
            detailsObject.set("pageinfo", pageinfo);
            detailsObject.set("department", department);
            detailsObject.set("position", position);
            detailsObject.set("dimissionreason", dimissionReason);
            detailsObject.set("username", username);
            detailsObject.set("company", company);
            detailsObject.set("idcard", idcard);
            detailsObject.set("startdate", startdate);
            detailsObject.set("enddate", enddate);
            detailsObject.set("count", count);
            detailsObject.set("pageid", pageId);
            detailsObject.set("wrongtime", wrongtime);
            detailsObject.set("appendix", appendix);
            detailsObject.set("url", url);
            // A new record starts unretained and in use; updateStatus later sets isretain, and
            // updateUseStatus changes isuse.
            detailsObject.set("isretain", Boolean.FALSE);
            detailsObject.set("isuse", Boolean.TRUE);
            DEMISSION_SERVECEHELPER.saveOne(detailsObject);
            return detailsObject;
        } else {
            // Every recognized field is overwritten, with null when the new result lacks it, so an
            // update keeps no older values for these columns.
            currentObj.set("pageid", pageId);
            currentObj.set("department", department);
            currentObj.set("position", position);
            currentObj.set("dimissionreason", dimissionReason);
            currentObj.set("username", username);
            currentObj.set("company", company);
            currentObj.set("idcard", idcard);
            currentObj.set("startdate", startdate);
            currentObj.set("enddate", enddate);
            currentObj.set("url", url);
            // setFieldValue writes count, wrongtime and appendix, and also resets isuse to true
            // and isretain to false, matching the state of a new record.
            currentObj = InfoCollBaseHelper.setFieldValue(count, wrongtime, appendix, currentObj);
            DEMISSION_SERVECEHELPER.saveOne(currentObj);
            return currentObj;
        }
    }

    /**
     * 更新数据中心状态
     *
     * @param currentObj 当前实体对象
     * @param pageId 节点id
     */
    public static void updateStatus(DynamicObject currentObj, Long pageId) {
        // Marks the record retained and moves it to pageId; a null object is ignored.
        InfoCollBaseHelper.updateStatus(DEMISSION_SERVECEHELPER, currentObj, pageId);
    }

    /**
     * 更新员工信息是否使用状态
     *
     * @param isUse 是否使用
     * @param currentObj 当前实体对象
     */
    public static void updateUseStatus(Boolean isUse, DynamicObject currentObj) {
        // A null object is ignored; otherwise only isuse changes before the save.
        InfoCollBaseHelper.updateUseStatus(DEMISSION_SERVECEHELPER, isUse, currentObj);
    }

    /**
     * 删除图片记录
     *
     * @param personId 员工id
     * @param pageInfo 信息项id
     * @param uid 附件id
     */
    public static void removeImageRecore(Long personId, String pageInfo, String uid) {
        // Clears url and appendix on the record matched by person, item and uid but keeps the
        // record itself; nothing happens if no record matches.
        DynamicObject currentObj = queryByUid(personId, pageInfo, uid);
        InfoCollBaseHelper.removeImageRecore(DEMISSION_SERVECEHELPER, currentObj, "url", uid);
    }

    /**
     * 依据员工，信息项，uid删除记录
     *
     * @param personId 员工id
     * @param uid 附件id
     * @param pageInfo 信息项id
     */
    public static void removeByUid(Long personId, String uid, String pageInfo) {
        DynamicObject currentObj = queryByUid(personId, pageInfo, uid);
        // Deletes only the single looked-up record, by its id; nothing happens if the lookup found
        // none.
        InfoCollBaseHelper.removeByUid(DEMISSION_SERVECEHELPER, currentObj, personId, uid, pageInfo);
    }

    /**
     * 依据员工，信息项删除记录
     *
     * @param personId 员工id
     * @param pageInfo 信息项id
     * @param appendix 附件id
     */
    public static void removeByPerson(Long personId, String pageInfo, String appendix, Long pageId) {
        // Removes the attachment and every record with this person, item and node, without first
        // checking that a record exists.
        InfoCollBaseHelper.removeByPerson(DEMISSION_SERVECEHELPER, personId, pageInfo, appendix, pageId);
    }

    /**
     * 依据员工，信息项删除记录
     *
     * @param personId 员工id
     * @param pageInfo 信息项id
     * @param pageId 节点id
     */
    public static void remove(Long personId, String pageInfo, Long pageId) {
        // A null person returns before any query or attachment removal.
        if (null == personId )
            return;
        // The lookup supplies the appendix used to remove the attachment; a null pageId makes the
        // query return null, so nothing is deleted.
        DynamicObject currentObj = queryByPerson(personId, pageInfo, pageId);
        InfoCollBaseHelper.remove(DEMISSION_SERVECEHELPER, currentObj, personId, pageInfo, pageId);
    }

    /**
     * 依据员工，信息项查询详情单据
     *
     * @param personId 员工id
     * @param pageinfo 信息项id
     * @param pageId 节点id
     * @return 离职证明识别实体对象
     */
    public static DynamicObject queryByPerson(Long personId, String pageinfo, Long pageId) {
        // Returns null at once for a null pageId; otherwise one match from queryOne.
        return InfoCollBaseHelper.queryByPerson(DEMISSION_SERVECEHELPER, SELECT_PROPERTIES, personId, pageinfo, pageId);
    }

    /**
     * 依据节点查询详情单据
     *
     * @param pageId 节点id
     * @return 离职证明识别实体对象
     */
    public static DynamicObject queryByPageId(Long pageId) {
        // Filters on node id alone and returns null for a null pageId.
        return InfoCollBaseHelper.queryByPageId(DEMISSION_SERVECEHELPER, SELECT_PROPERTIES, pageId);
    }

    /**
     * 依据员工，信息项，uid查询详情单据
     *
     * @param personId 员工id
     * @param pageinfo 信息项id
     * @param uid 附件id
     * @return 离职证明识别实体对象
     */
    public static DynamicObject queryByUid(Long personId, String pageinfo, String uid) {
        // Matches the uid against appendix together with person and item; unlike the other two
        // queries it has no null guard.
        return InfoCollBaseHelper.queryByUid(DEMISSION_SERVECEHELPER, SELECT_PROPERTIES, personId, pageinfo, uid);
    }
}
