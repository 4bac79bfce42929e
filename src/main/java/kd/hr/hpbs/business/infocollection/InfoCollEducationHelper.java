/*
 * Saves education details read from a diploma image into the "hpbs_colleducation_detail" entity,
 * and passes every status change, removal and lookup to InfoCollBaseHelper together with that
 * entity's service helper and field list. newDetail reads the recognized values, counts how many
 * are present, and then either creates and saves a new record or overwrites and saves the record
 * it is given. Admission and graduation dates are turned from text into dates by
 * InfoCollectionHelper.parseDate.
 */
package kd.hr.hpbs.business.infocollection;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

public class InfoCollEducationHelper {
	/**
	 * Shared by every method below, which all hand it to InfoCollBaseHelper so that each operation
	 * works on the same entity.
	 */
	public static final HRBaseServiceHelper EDUCATION_SERVECEHELPER = new HRBaseServiceHelper("hpbs_colleducation_detail");
	/**
	 * Properties loaded by the three query methods; the record that newDetail receives as
	 * currentObj is normally one of these query results.
	 */
	private static final String SELECT_PROPERTIES="id,pageid,diplomanumber,education,major,studentname,graduateschool,count,admissiondate,gradutiondate,schoolsystem,person,pageinfo,wrongtime,appendix,url,isretain,isuse";
	
	/**
	 * Each value read from resource is cast to String, so a non-string value throws
	 * ClassCastException; the saved record is returned.
	 */
	public static DynamicObject newDetail(Long personId,String pageinfo,Map<String,Object> resource,int wrongtime,String appendix,String url,DynamicObject currentObj,String educationId,Long pageId) {
		// Counts the items present out of seven: diploma number, educationId, both dates, major,
		// school and years. Student name is stored but not counted, so a result holding only
		// school and years gives 2.
		int count = 0;
		BigDecimal schoolsystem = BigDecimal.ZERO;
		String diplomanumber = (String) resource.get("diplomaId"); // 证书编号
		String years = (String) resource.get("years"); // 学制
		String major = (String) resource.get("discipline"); // 所学专业
		String graduateschool = (String) resource.get("school"); // 毕业学校
		String studentname = (String) resource.get("name"); // 学生姓名
		String startTime = (String) resource.get("startYear");  // 开始时间
		String endTime = (String) resource.get("endYear");   //结束时间
		// A start given as a year alone defaults to June and an end to September, for example
		// "2015年" becomes "2015年06月"; text that cannot be parsed gives null and is not counted.
		Date admissiondate = InfoCollectionHelper.parseDate(startTime,"06月");
		Date gradutiondate = InfoCollectionHelper.parseDate(endTime,"09月");
		if (HRStringUtils.isNotEmpty(diplomanumber)) {
			count ++;
		}
		if(HRStringUtils.isNotEmpty(educationId)) {
			count ++;
		}
		if (admissiondate != null) {
			count ++;
		}
		if (gradutiondate != null) {
			count ++;
		}
		if (HRStringUtils.isNotEmpty(major)) {
			count ++;
		}
			
		if (HRStringUtils.isNotEmpty(graduateschool)) {
			count ++;
		}
		if (HRStringUtils.isNotEmpty(years)) {
			count ++;
			// Years must be numeric text, or the BigDecimal constructor throws
			// NumberFormatException; when years is absent, schoolsystem stays zero.
			schoolsystem = new BigDecimal(years);
		}
		// Only a new record gets person, pageinfo, isretain false and isuse true set directly.
		if(currentObj == null) {
			DynamicObject detailsObject = EDUCATION_SERVECEHELPER.generateEmptyDynamicObject();
			detailsObject.set("person", personId);
			detailsObject.set("pageinfo", pageinfo);
			detailsObject.set("diplomanumber", diplomanumber);
			detailsObject.set("major", major);
			detailsObject.set("studentname", studentname);
			detailsObject.set("graduateschool", graduateschool);
			detailsObject.set("admissiondate",admissiondate);
			detailsObject.set("gradutiondate", gradutiondate);
			detailsObject.set("schoolsystem", schoolsystem);
			detailsObject.set("pageid",pageId);
			// When educationId is empty, the education field is left unset instead of being
			// written as empty.
			if(HRStringUtils.isNotEmpty(educationId)) detailsObject.set("education", educationId);
			detailsObject.set("count",count);
			detailsObject.set("wrongtime", wrongtime);
			detailsObject.set("appendix", appendix);
			detailsObject.set("url", url);
			detailsObject.set("isretain", Boolean.FALSE);
			detailsObject.set("isuse", Boolean.TRUE);
			EDUCATION_SERVECEHELPER.saveOne(detailsObject);
			return detailsObject;
		}else {
			// An existing record keeps its person and pageinfo, but every recognized field is
			// overwritten, with null where recognition found nothing. Education is the one
			// exception and keeps its old value when educationId is empty.
			currentObj.set("pageid",pageId);
			currentObj.set("diplomanumber", diplomanumber);
			currentObj.set("major", major);
			currentObj.set("studentname", studentname);
			currentObj.set("graduateschool", graduateschool);
			currentObj.set("admissiondate",admissiondate);
			currentObj.set("gradutiondate", gradutiondate);
			currentObj.set("schoolsystem", schoolsystem);
			if(HRStringUtils.isNotEmpty(educationId)) currentObj.set("education", educationId);
			currentObj.set("url", url);
			// count, wrongtime and appendix are applied by the base helper, and the object it
			// returns is the one saved.
			currentObj = InfoCollBaseHelper.setFieldValue(count,wrongtime,appendix,currentObj);
			EDUCATION_SERVECEHELPER.saveOne(currentObj);
			return currentObj;
		}
	}
    
	public static void updateStatus(DynamicObject currentObj,Long pageId) {
		InfoCollBaseHelper.updateStatus(EDUCATION_SERVECEHELPER,currentObj,pageId);
	}
	
	public static void updateUseStatus(Boolean isUse,DynamicObject currentObj) {
		InfoCollBaseHelper.updateUseStatus(EDUCATION_SERVECEHELPER,isUse,currentObj);
	}
	
	public static void removeImageRecore(Long personId,String pageInfo, String uid) {
		// Looks up the record by uid and hands it to the base helper with "url" named as the field
		// that holds the image reference.
		DynamicObject currentObj = queryByUid(personId,pageInfo,uid);
		InfoCollBaseHelper.removeImageRecore(EDUCATION_SERVECEHELPER, currentObj,"url",uid);
	}
	
	public static void removeByUid(Long personId,String uid,String pageInfo) {
		DynamicObject currentObj = queryByUid(personId,pageInfo,uid);
		InfoCollBaseHelper.removeByUid(EDUCATION_SERVECEHELPER,currentObj,personId,uid,pageInfo);
	}
	
	public static void removeByPerson(Long personId,String pageInfo,String appendix,Long pageId) {
		InfoCollBaseHelper.removeByPerson(EDUCATION_SERVECEHELPER,personId,pageInfo,appendix,pageId);
	}

	public static void remove(Long personId,String pageInfo,Long pageId) {
		// A null person returns at once, without any query or removal.
		if(null == personId) return;
		DynamicObject currentObj = queryByPerson(personId,pageInfo,pageId);
		InfoCollBaseHelper.remove(EDUCATION_SERVECEHELPER,currentObj,personId,pageInfo,pageId);
	}

	public static DynamicObject queryByPerson(Long personId, String pageinfo,Long pageId) {
		return InfoCollBaseHelper.queryByPerson(EDUCATION_SERVECEHELPER,SELECT_PROPERTIES,personId,pageinfo,pageId);
	}
	
	public static DynamicObject queryByPageId(Long pageId) {
		return InfoCollBaseHelper.queryByPageId(EDUCATION_SERVECEHELPER,SELECT_PROPERTIES,pageId);
	}
	public static DynamicObject queryByUid(Long personId, String pageinfo,String uid) {
		return InfoCollBaseHelper.queryByUid(EDUCATION_SERVECEHELPER,SELECT_PROPERTIES,personId,pageinfo,uid);
	}
}
