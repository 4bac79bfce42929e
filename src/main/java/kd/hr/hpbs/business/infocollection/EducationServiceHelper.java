/*
 * Sends a diploma image to a remote recognition endpoint in one POST and returns the response map
 * unchanged.
 */
package kd.hr.hpbs.business.infocollection;

import java.util.HashMap;
import java.util.Map;

import kd.hr.hbp.business.servicehelper.HRKDCloudAPIServiceHelper;

/**
 * 学历识别帮助类
 */
public class EducationServiceHelper {

    /**
     * 学历识别接口
     */
    private static final String API_EDUCATIONRECOGNIZE = "/diploma/recognize";

    /**
     * Host passed with the endpoint path to the POST helper.
     */
    private static String DOMAIN = "ocr-api.example";

    /**
     * 学历识别接口
     *
     * @param imageData 图像
     * @return 识别结果
     */
    public static Map<String, Object> getEducationRecognize(String imageData) {
        Map<String, String> map = new HashMap<>();
        // The image travels under the key "imageData", the same key the resignation helper uses.
        map.put("imageData", imageData);
        return HRKDCloudAPIServiceHelper.doPost(DOMAIN, API_EDUCATIONRECOGNIZE, map);
    }

}
