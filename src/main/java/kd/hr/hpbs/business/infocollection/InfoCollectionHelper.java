/*
 * Utilities for info-collection pages. They register an uploaded file as a row of the platform
 * attachment entity, download an online image as base64 while caching its byte size, parse Chinese
 * year-month and full dates, and switch a form between its upload and success panels. The methods
 * do not call one another and share only the logger and the control-key constants.
 */
package kd.hr.hpbs.business.infocollection;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Base64;
import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Label;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;

public class InfoCollectionHelper {
	private static final String PAGE_ATTACHMENT = "bos_attachment";
	private static final String REGX = "\\?v=";
	
	private static final String KEY_COUNT = "count";
	private static final String LBL_TIP = "lbltip";
	private static final String LBL_UPDATE = "lblupdate";
	private static final String LBL_COUNT = "lblcount";
	private static final String FLEX_SUCCESS = "successflexpanelap";
	private static final String FLEX_UPLOAD = "uploadflexpanelap";
		
	private static final Log logger = LogFactory.getLog(InfoCollectionHelper.class);
	
	public static String upload(String pageInfo,Long personId,String size,String url,String title) {
		// fid is turned into an unsigned decimal string that becomes the attachment's FNUMBER and
		// is returned to the caller, who stores it as the appendix.
		long fid = ORM.create().genLongId(PAGE_ATTACHMENT);
		String appendix = Long.toUnsignedString(fid);
    	ORM orm = ORM.create();
    	// Any existing rows whose FNUMBER is "-1" are loaded into this collection; the new row is
    	// appended and the whole collection is saved in one call.
    	DynamicObjectCollection attDynColls =orm.getByFilter(PAGE_ATTACHMENT, new QFilter[] { new QFilter("FNUMBER", "=", "-1")});
    	DynamicObject dynamicObject = orm.newDynamicObject(PAGE_ATTACHMENT);
    	// The row id is generated separately from fid, so the row's id and its number differ.
    	long attachmentId = orm.genLongId(PAGE_ATTACHMENT);
		dynamicObject.set("id", attachmentId);
    	dynamicObject.set("FNUMBER", appendix);
    	dynamicObject.set("FBillType", pageInfo); // 数据类型，用以区分不同的自定义表单
    	dynamicObject.set("FInterID", personId); // 数据所属的ID
    	// Cuts the URL at its first "?v=", so "a/b.png?v=3" is stored as "/a/b.png"; a null url
    	// throws NullPointerException.
    	String attachUrl = url.split(REGX)[0];
    	dynamicObject.set("FFileId", "/"+attachUrl); // URL路径
    	dynamicObject.set("FaliasFileName", title);
    	dynamicObject.set("FAttachmentName", title); // 文件名
    	dynamicObject.set("FCREATEMEN", RequestContext.get().getUserId()); // 创建者，当前用户
    	dynamicObject.set("fattachmentpanel", "attachmentpanel"); // 附件面板标识
		dynamicObject.set("FATTACHMENTSIZE", size); // 附件大小
		Date today = new Date();
		dynamicObject.set("fcreatetime", today);
		dynamicObject.set("FModifyTime", today);
		attDynColls.add(dynamicObject);
		SaveServiceHelper.save(attDynColls.toArray(new DynamicObject[attDynColls.size()]));
		return appendix;
	}
	
	/**
	 * 将在线图片转换成base64字符串
	 *
	 * @param imgUrl 图片路径
	 * @return 图片的base64编码
	 */
	public static String imageToBase64ByOnline(String imgUrl,IPageCache pageCache , IFormView view)
	{
	    // On an IOException the buffer is cleared, so the method returns the encoding of zero
	    // bytes instead of throwing.
	    ByteArrayOutputStream data = new ByteArrayOutputStream();
	    InputStream is = null;
	    try
	    {
	      URL url = new URL(imgUrl);
	      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	      conn.setRequestMethod("GET");
	      conn.setConnectTimeout(5*1000);// 连接超时，防止程序无响应
	      //通过输入流获取图片数据
		  is =  conn.getInputStream();
	      byte[] by = new byte[1024];
	      int len = -1;
	      while ((len = is.read(by)) != -1) {
	        data.write(by, 0, len);
	      }
	      int size = data.size();
	      // The byte count is cached as JSON under the page id plus "size", so 2048 bytes are
	      // stored as "2048". The cache is written only after a successful read.
	      pageCache.put(view.getPageId()+"size", JSON.toJSONString(size));
	    }
	    catch (IOException e)
	    {
		  logger.error(e);  
		  data.reset();
	    }finally {
	    	if( is != null) {
	    		try {
					is.close();
				} catch (IOException e) {
					logger.error(e);
				}
	    	}
	    }
		//对字节数组进行base64编码，得到图片的base64编码
	    return Base64.getEncoder().encodeToString(data.toByteArray());  
	}
	
	/**
	 * Text of at most five characters is taken as a year alone and gets the month suffix, so
	 * "2015年" plus "06月" parses as June 2015. Empty text or a parse failure returns null, and the
	 * failure is logged, not thrown.
	 */
	public static Date parseDate(String time,String month) {
		Date date = null;
		if(HRStringUtils.isNotEmpty(time)){

			if (time.length() <= 5) {
				time = time+month;
			}			
	   		try {
				date = HRDateTimeUtils.parseDate(time, "yyyy年MM月");
			} catch (ParseException e) {
				logger.error(e);
			}
		}
		return date;
	}
	
	/**
	 * Expects a full date such as "2020年07月01日"; returns null on empty input or a logged parse
	 * failure.
	 */
	public static Date parseDate(String time) {
		Date date = null;
		if(HRStringUtils.isNotEmpty(time)){
	   		try {
				date = HRDateTimeUtils.parseDate(time, "yyyy年MM月dd日");
			} catch (ParseException e) {
				logger.error(e);
			}
		}
		return date;
	}
	
	
	/**
	 * A non-empty url shows the success panel and fills the count label from the model's "count"
	 * value, which is unboxed from Integer, so a null value throws. Otherwise the upload panel and
	 * update label are shown and the tip gets the given text.
	 */
	public static void setLabelValue(String url,IFormView view,String text) {
    	if(HRStringUtils.isNotEmpty(url)) {
			 view.setVisible(Boolean.FALSE,new String[] {LBL_UPDATE,FLEX_UPLOAD});
			 view.setVisible(Boolean.TRUE, new String[] {FLEX_SUCCESS});
			 Label countLabel = (Label)view.getControl(LBL_COUNT);
			 int count = (Integer) view.getModel().getValue(KEY_COUNT);
			 countLabel.setText(String.valueOf(count));
		 }else {
			 Label tip = (Label)view.getControl(LBL_TIP);
			 view.setVisible(Boolean.TRUE,new String[] {FLEX_UPLOAD,LBL_UPDATE});
			 view.setVisible(Boolean.FALSE,new String[] {FLEX_SUCCESS});
			 tip.setText(text);    			
		 }		
	}	
}
