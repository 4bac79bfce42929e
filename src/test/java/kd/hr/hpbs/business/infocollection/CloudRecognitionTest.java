/*
 * Tests the recognition helpers for bank cards, diplomas and demission certificates against one
 * local recognition server shared by every test in the class. The server starts once on a free
 * port and its address goes into the cloud API base property; it stops after all tests. Each image
 * is Base64 of plain "key: value" lines, and each test reads those keys back from the answer map.
 */
package kd.hr.hpbs.business.infocollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hpbs.business.Records;
import recognition.RecognitionServer;

class CloudRecognitionTest {
    /**
     * Static because the BeforeAll and AfterAll methods that start and stop it are static.
     */
    private static HttpServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = RecognitionServer.start(0);
        System.setProperty("hr.cloudapi.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /**
     * Encodes the lines as UTF-8 before Base64 so the non-ASCII values reach the server intact.
     */
    private static String image(String lines) {
        return Base64.getEncoder().encodeToString(lines.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void bankCardIsRecognised() {
        Map<String, Object> answer = BankCardServiceHelper.getBankCardRecognize(image("cardNumber: 6222020200112233"));
        assertEquals("6222020200112233", answer.get("cardNumber"));
    }

    @Test
    void diplomaIsRecognised() {
        Map<String, Object> answer = EducationServiceHelper.getEducationRecognize(image("school: 某大学\nyears: 4"));
        assertEquals("某大学", answer.get("school"));
        // Values come back as strings, so the years entry is the text "4", not a number.
        assertEquals("4", answer.get("years"));
    }

    @Test
    void recognisedDemissionCertificateReachesASavedDetail() {
        Map<String, Object> answer = DemissionCertificateServiceHelper.getDemissionRecognize(
                image("company: 某公司\nuserName: 李四\nleaveDate: 2020年06月30日"));
        long person = Records.newId();
        long node = Records.newId();
        InfoCollDemissionCertificateHelper.newDetail(person, "dem", answer, 0, "a", "u", null, "", node);

        DynamicObject found = InfoCollDemissionCertificateHelper.queryByPerson(person, "dem", node);
        assertEquals("某公司", found.getString("company"));
        assertEquals("李四", found.getString("username"));
        // GregorianCalendar months start at zero, so 5 is the sixth month, matching the month in
        // the leave date text.
        assertEquals(new GregorianCalendar(2020, 5, 30).getTime(), found.get("enddate"));
        assertEquals(2, found.getLong("count"));
    }

    @Test
    void anEmptyImageGivesBackTheServersError() {
        Map<String, Object> answer = BankCardServiceHelper.getBankCardRecognize("");
        assertTrue(String.valueOf(answer.get("error")).contains("image"));
        // Both an empty image and text that is not valid Base64 give an answer map holding an
        // error key rather than an exception.
        assertTrue(DemissionCertificateServiceHelper.getDemissionRecognize("%%%").containsKey("error"));
    }
}
