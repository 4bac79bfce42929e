/*
 * Sends a bank card image to a remote recognition endpoint in one POST and returns the response
 * map unchanged.
 */
package kd.hr.hpbs.business.infocollection;

import java.util.HashMap;
import java.util.Map;

import kd.hr.hbp.business.servicehelper.HRKDCloudAPIServiceHelper;

/**
 * 银行卡识别帮助类
 */
public class BankCardServiceHelper {

    /**
     * 银行卡识别接口
     */
    private static final String API_BANKCARDRECOGNIZE = "/bankcard/recognize/image";

    /**
     * Host passed to the POST helper together with the endpoint path; the same value appears in
     * the diploma and resignation helpers.
     */
    private static String DOMAIN = "ocr-api.example";
    /**
     * 银行卡识别接口
     *
     * @param image 图像
     * @return 识别结果
     */
    public static Map<String, Object> getBankCardRecognize(String image) {
        // The body carries the image under the key "image", whereas the other two recognition
        // helpers use "imageData".
        Map<String, String> map = new HashMap<>();
        map.put("image", image);

        return HRKDCloudAPIServiceHelper.doPost(DOMAIN, API_BANKCARDRECOGNIZE, map);
    }
}
