package kd.hr.hpbs.business.infocollection;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * @description 信息采集－银行卡信息维护
 */
public class InfoCollBankCardHelper {

    /**
     * Shared by every method here, so all queries, saves and deletes go to
     * hpbs_collbankcard_detail.
     */
    public static final HRBaseServiceHelper BANK_SERVECEHELPER = new HRBaseServiceHelper("hpbs_collbankcard_detail");

    /**
     * Queries load only these fields, so any field read from a queried record has to be in this
     * list.
     */
    private static final String SELECT_PROPERTIES
            = "id,pageid,expirationdate,bankinfo,person,pageinfo,banknumber,wrongtime,appendix,bankurl,isretain,isuse,count";

    /**
     * 创建银行卡识别实体
     *
     * @param personId 员工id
     * @param pageinfo 信息项id
     * @param banknumber 银行卡号
     * @param expirationdate 有效期
     * @param bankinfo 银行卡信息
     * @param wrongtime 识别次数
     * @param appendix 附件id
     * @param bankUrl 图片地址
     * @param currentObj 如果定义则为修改否则为新增
     * @return 银行卡识别实体对象
     */
    public static DynamicObject newDetail(Long personId, String pageinfo, String banknumber,
        Date expirationdate, String bankinfo, int wrongtime, String appendix, String bankUrl,
        DynamicObject currentObj, Long pageId) {

        // count is how many of the two recognised items are present, from 0 to 2. An empty card
        // number with a null expiry gives 0, and both present gives 2.
        int count = 0;
        if (HRStringUtils.isNotEmpty(banknumber)) {
            count += 1;
        }
        if (expirationdate != null) {
            count += 1;
        }
        // A null currentObj creates and saves a new record. Otherwise the given record is changed
        // in place and saved.
        if (currentObj == null) {
            DynamicObject detailsObject = BANK_SERVECEHELPER.generateEmptyDynamicObject();
            detailsObject.set("person", personId);
            detailsObject.set("banknumber", banknumber);
            detailsObject.set("pageinfo", pageinfo);
            detailsObject.set("expirationdate", expirationdate);
            detailsObject.set("bankinfo", bankinfo);
            detailsObject.set("wrongtime", wrongtime);
            detailsObject.set("appendix", appendix);
            detailsObject.set("bankurl", bankUrl);
            detailsObject.set("count", count);
            detailsObject.set("pageid", pageId);
            // A new record starts in use and not retained; updateStatus later sets isretain to
            // true.
            detailsObject.set("isretain", Boolean.FALSE);
            detailsObject.set("isuse", Boolean.TRUE);
            BANK_SERVECEHELPER.saveOne(detailsObject);
            return detailsObject;
        } else {
            // The update path never changes person or pageinfo. setFieldValue also resets isuse to
            // true and isretain to false.
            currentObj.set("expirationdate", expirationdate);
            currentObj.set("pageid", pageId);
            currentObj.set("banknumber", banknumber);
            currentObj.set("bankinfo", bankinfo);
            currentObj.set("bankurl", bankUrl);
            currentObj = InfoCollBaseHelper.setFieldValue(count, wrongtime, appendix, currentObj);
            BANK_SERVECEHELPER.saveOne(currentObj);
            return currentObj;
        }
    }

    /**
     * 更新数据中心状态
     *
     * @param currentObj 当前实体对象
     */
    public static void updateStatus(DynamicObject currentObj, Long pageId) {
        InfoCollBaseHelper.updateStatus(BANK_SERVECEHELPER, currentObj, pageId);
    }

    /**
     * 更新员工信息是否使用状态
     *
     * @param isUse 是否使用
     * @param currentObj 当前实体对象
     */
    public static void updateUseStatus(Boolean isUse, DynamicObject currentObj) {
        InfoCollBaseHelper.updateUseStatus(BANK_SERVECEHELPER, isUse, currentObj);
    }

    /**
     * 删除图片记录
     *
     * @param personId 员工id
     * @param pageInfo 信息项id
     * @param uid 附件id
     */
    public static void removeImageRecore(Long personId, String pageInfo, String uid) {
        // If no record matches the person, item and uid, nothing is changed.
        DynamicObject currentObj = queryByUid(personId, pageInfo, uid);
        InfoCollBaseHelper.removeImageRecore(BANK_SERVECEHELPER, currentObj, "bankurl", uid);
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
        InfoCollBaseHelper.removeByUid(BANK_SERVECEHELPER, currentObj, personId, uid, pageInfo);
    }

    /**
     * 依据员工，信息项删除记录
     *
     * @param personId 员工id
     * @param pageInfo 信息项id
     * @param appendix 附件id
     * @param pageId 节点id
     */
    public static void removeByPerson(Long personId, String pageInfo, String appendix, Long pageId) {
        // Removes the attachment and every record for this person, item and node, even when no
        // record is stored.
        InfoCollBaseHelper.removeByPerson(BANK_SERVECEHELPER, personId, pageInfo, appendix, pageId);
    }

    /**
     * 依据员工，信息项删除记录
     *
     * @param personId 员工id
     * @param pageInfo 信息项id
     * @param pageId 节点id
     */
    public static void remove(Long personId, String pageInfo, Long pageId) {
        // With no person, nothing is queried or deleted.
        if (null == personId )
            return;
        DynamicObject currentObj = queryByPerson(personId, pageInfo, pageId);
        InfoCollBaseHelper.remove(BANK_SERVECEHELPER, currentObj, personId, pageInfo, pageId);
    }

    /**
     * 依据员工，信息项查询详情单据
     *
     * @param personId 员工id
     * @param pageinfo 信息项id
     * @param pageId 节点id
     * @return 银行卡识别实体对象
     */
    public static DynamicObject queryByPerson(Long personId, String pageinfo, Long pageId) {
        return InfoCollBaseHelper.queryByPerson(BANK_SERVECEHELPER, SELECT_PROPERTIES, personId, pageinfo, pageId);
    }

    /**
     * 依据节点查询详情单据
     *
     * @param pageId 节点id
     * @return 银行卡识别实体对象
     */
    public static DynamicObject queryByPageId(Long pageId) {
        return InfoCollBaseHelper.queryByPageId(BANK_SERVECEHELPER, SELECT_PROPERTIES, pageId);
    }

    /**
     * 依据员工，信息项，uid查询详情单据
     *
     * @param personId 员工id
     * @param pageinfo 信息项id
     * @param uid 附件id
     * @return 银行卡识别实体对象
     */
    public static DynamicObject queryByUid(Long personId, String pageinfo, String uid) {
        return InfoCollBaseHelper.queryByUid(BANK_SERVECEHELPER, SELECT_PROPERTIES, personId, pageinfo, uid);
    }
}
