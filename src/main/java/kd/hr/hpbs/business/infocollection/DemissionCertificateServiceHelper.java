/*
 * Sends a resignation certificate image to a remote recognition endpoint in one POST and returns
 * the response map, which InfoCollDemissionCertificateHelper.newDetail reads by key.
 */
package kd.hr.hpbs.business.infocollection;

import java.util.HashMap;
import java.util.Map;

import kd.hr.hbp.business.servicehelper.HRKDCloudAPIServiceHelper;

/**
 * 离职证明识别帮助类
 */
public class DemissionCertificateServiceHelper {

    /**
     * 离职证明识别接口
     */
    private static final String API_DEMISSIONRECOGNIZE = "/demission/recognize";

    /**
     * Host passed with the endpoint path to the POST helper.
     */
    private static String DOMAIN = "ocr-api.example";

    /**
     * 离职证明识别接口
     *
     * @param imageData 图像
     * @return 识别结果
     */
    public static Map<String, Object> getDemissionRecognize(String imageData) {
        Map<String, String> map = new HashMap<>();
        // The endpoint receives the image under the key "imageData", not "image" as the bank card
        // helper sends it.
        map.put("imageData", imageData);
        return HRKDCloudAPIServiceHelper.doPost(DOMAIN, API_DEMISSIONRECOGNIZE, map);
    }

}
