/*
 * Runs the diploma flow end to end against a local recognition server. It sends the diploma text,
 * Base64-encoded, for recognition and stores the answer map as a person's education detail under a
 * page id. It then marks that same detail retained and prints the stored fields. The server stops
 * in the finally block, so a failure part way through does not leave it listening.
 */
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hpbs.business.infocollection.EducationServiceHelper;
import kd.hr.hpbs.business.infocollection.InfoCollEducationHelper;
import recognition.RecognitionServer;

/**
 * A caller's part: recognises a diploma on the stand-in recognition server, saves it as a person's
 * education detail, marks it retained and prints what is stored.
 */
public class RecognizeDiplomaExample {

    public static void main(String[] args) throws Exception {
        HttpServer server = RecognitionServer.start(0);
        // Port 0 lets the system pick a free port, so the base URL is built from the port the
        // server actually bound.
        System.setProperty("hr.cloudapi.base", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            String diploma = "name: 张三\nschool: 华南理工大学\ndiscipline: 计算机科学与技术\nyears: 4\n"
                    + "startYear: 2016年\nendYear: 2020年\ndiplomaId: 105611202005001234";
            Map<String, Object> recognized = EducationServiceHelper.getEducationRecognize(
                    Base64.getEncoder().encodeToString(diploma.getBytes(StandardCharsets.UTF_8)));

            Long personId = 10001L;
            Long pageId = 20001L;
            InfoCollEducationHelper.newDetail(personId, "hpbs_education", recognized, 0, "", "", null, "", pageId);
            // updateStatus is given the record just saved, looked up again by person, kind and
            // page, so this lookup only finds it after newDetail has run.
            InfoCollEducationHelper.updateStatus(InfoCollEducationHelper.queryByPerson(personId, "hpbs_education", pageId), pageId);

            DynamicObject detail = InfoCollEducationHelper.queryByPerson(personId, "hpbs_education", pageId);
            for (String field : new String[] {"graduateschool", "major", "diplomanumber", "studentname", "admissiondate",
                    "gradutiondate", "schoolsystem", "count", "isretain"}) {
                System.out.println(field + ": " + detail.get(field));
            }
        } finally {
            server.stop(0);
        }
    }
}
