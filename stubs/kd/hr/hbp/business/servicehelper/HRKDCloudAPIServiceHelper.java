// Stand-in for the platform's HRKDCloudAPIServiceHelper: posts the parameters as a JSON body to
// base + api and gives back the JSON answer as a map. The base is the system property
// hr.cloudapi.base when set (runs and tests point it at the stand-in recognition server on this
// machine), else "https://" + domain.
package kd.hr.hbp.business.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import com.alibaba.fastjson.JSON;

public class HRKDCloudAPIServiceHelper {

    public static Map<String, Object> doPost(String domain, String api, Map<String, String> params) {
        String base = System.getProperty("hr.cloudapi.base", "https://" + domain);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(base + api).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(JSON.toJSONString(params).getBytes(StandardCharsets.UTF_8));
            }
            InputStream answer = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            try (Scanner scanner = new Scanner(answer, "UTF-8").useDelimiter("\\A")) {
                return JSON.parseObject(scanner.hasNext() ? scanner.next() : "{}");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
