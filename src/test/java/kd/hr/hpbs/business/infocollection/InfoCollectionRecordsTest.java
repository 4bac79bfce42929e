/*
 * Tests the info-collection detail helpers for bank cards, demission certificates and education
 * against the record store, along with the shared date parsing and attachment upload and removal.
 * Each test takes fresh person and page ids so that rows from other tests never match its queries.
 * Details are written with newDetail and read back by person and page, by page alone or by
 * attachment uid. Their retain and use flags are then changed, or the details are removed.
 */
package kd.hr.hpbs.business.infocollection;

import static kd.hr.hpbs.business.Records.newId;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

class InfoCollectionRecordsTest {

    /**
     * Takes a one-based month and subtracts one, because GregorianCalendar months start at zero.
     */
    private static Date date(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    /**
     * Looks up the attachment row by its number; null means it has been deleted.
     */
    private static DynamicObject attachment(String number) {
        return ORM.create().getByFilter("bos_attachment", new QFilter[] {new QFilter("FNUMBER", "=", number)})
                .stream().findFirst().orElse(null);
    }

    @Test
    void bankCardIsSavedFoundAndMarkedRetained() {
        long person = newId();
        long node = newId();
        InfoCollBankCardHelper.newDetail(person, "bank", "6222020200112233", date(2030, 1, 1), "ICBC", 1, "att1",
                "https://img/1.png", null, node);

        DynamicObject found = InfoCollBankCardHelper.queryByPerson(person, "bank", node);
        assertEquals(2, found.getLong("count"));
        assertTrue(found.getBoolean("isuse"));
        assertFalse(found.getBoolean("isretain"));
        // A null page id finds nothing even though person and kind match, so the page id is part
        // of the lookup.
        assertNull(InfoCollBankCardHelper.queryByPerson(person, "bank", null));

        long retainedNode = newId();
        // After this call, a record with the retain flag set is found under the new page id alone,
        // carrying the card number and image URL it was saved with.
        InfoCollBankCardHelper.updateStatus(found, retainedNode);
        DynamicObject retained = InfoCollBankCardHelper.queryByPageId(retainedNode);
        assertTrue(retained.getBoolean("isretain"));
        assertEquals("6222020200112233", retained.getString("banknumber"));
        assertEquals("https://img/1.png", retained.getString("bankurl"));

        InfoCollBankCardHelper.updateUseStatus(Boolean.FALSE, retained);
        // The use flag is checked through a lookup by attachment uid, the value passed as the
        // appendix when the card was saved.
        assertFalse(InfoCollBankCardHelper.queryByUid(person, "bank", "att1").getBoolean("isuse"));
        // Both updates accept a null record without throwing.
        InfoCollBankCardHelper.updateStatus(null, node);
        InfoCollBankCardHelper.updateUseStatus(Boolean.TRUE, null);
    }

    @Test
    void bankCardCountsItsItemsAndAnUpdateResetsTheStatus() {
        long person = newId();
        long node = newId();
        // An empty card number with no date or bank gives a count of zero.
        DynamicObject empty = InfoCollBankCardHelper.newDetail(person, "bank", "", null, null, 0, "a", "u", null, node);
        assertEquals(0, empty.getLong("count"));

        InfoCollBankCardHelper.updateStatus(InfoCollBankCardHelper.queryByPerson(person, "bank", node), node);
        DynamicObject current = InfoCollBankCardHelper.queryByPerson(person, "bank", node);
        // Passing the current record as the existing detail updates it in place. The id stays the
        // same, the count becomes one, the wrong-time count and appendix are replaced, and the
        // retain flag goes back to false.
        InfoCollBankCardHelper.newDetail(person, "bank", "6222", null, "info", 3, "b", "u2", current, node);

        DynamicObject updated = InfoCollBankCardHelper.queryByPerson(person, "bank", node);
        assertEquals(empty.getLong("id"), updated.getLong("id"));
        assertEquals(1, updated.getLong("count"));
        assertEquals(3, updated.getLong("wrongtime"));
        assertEquals("b", updated.getString("appendix"));
        assertFalse(updated.getBoolean("isretain"));
    }

    @Test
    void demissionDetailParsesItsDatesAndCountsSixItems() {
        long person = newId();
        long node = newId();
        Map<String, Object> data = new HashMap<>();
        data.put("company", "某公司");
        data.put("department", "研发部");
        data.put("position", "工程师");
        data.put("userName", "李四");
        data.put("idcard", "110101199001011234");
        data.put("entryDate", "2018年03月01日");
        data.put("leaveDate", "2020年06月30日");
        // The entry and leave dates arrive as year, month and day text and are stored as Date
        // fields; seven values go in and six are counted.
        InfoCollDemissionCertificateHelper.newDetail(person, "dem", data, 0, "a", "u", null, "个人原因", node);

        DynamicObject found = InfoCollDemissionCertificateHelper.queryByPerson(person, "dem", node);
        assertEquals(6, found.getLong("count"));
        assertEquals(date(2018, 3, 1), found.get("startdate"));
        assertEquals(date(2020, 6, 30), found.get("enddate"));
        assertEquals("李四", found.getString("username"));

        data.remove("department");
        data.put("leaveDate", "not a date");
        // Updating the found record with the department removed and an unparsable leave date
        // lowers the count to three. It leaves the end date null rather than failing and clears
        // the department.
        InfoCollDemissionCertificateHelper.newDetail(person, "dem", data, 1, "a", "u", found, "", node);
        DynamicObject updated = InfoCollDemissionCertificateHelper.queryByPageId(node);
        assertEquals(3, updated.getLong("count"));
        assertNull(updated.get("enddate"));
        assertNull(updated.get("department"));
    }

    @Test
    void educationDetailTakesTheMonthOfEachYearAndItsSchoolSystem() {
        long person = newId();
        long node = newId();
        Map<String, Object> diploma = new HashMap<>();
        diploma.put("diplomaId", "1056");
        diploma.put("years", "4");
        diploma.put("discipline", "数学");
        diploma.put("school", "某大学");
        diploma.put("startYear", "2016年");
        diploma.put("endYear", "2020年07月");
        // The argument "1", second to last, is what ends up in the education field.
        InfoCollEducationHelper.newDetail(person, "edu", diploma, 0, "a", "u", null, "1", node);

        DynamicObject found = InfoCollEducationHelper.queryByPerson(person, "edu", node);
        assertEquals(7, found.getLong("count"));
        // A year-only start gets month six and day one; a year with a month keeps that month and
        // takes day one.
        assertEquals(date(2016, 6, 1), found.get("admissiondate"));
        assertEquals(date(2020, 7, 1), found.get("gradutiondate"));
        // The years text is stored as a BigDecimal school system.
        assertEquals(new BigDecimal(4), found.get("schoolsystem"));
        assertEquals("1", found.getString("education"));
    }

    @Test
    void parseDateGivesNullForEmptyOrUnparsableText() {
        assertEquals(date(2020, 6, 30), InfoCollectionHelper.parseDate("2020年06月30日"));
        assertNull(InfoCollectionHelper.parseDate(""));
        assertNull(InfoCollectionHelper.parseDate("June"));
        // The two-argument form joins a year text and a month text into the first day of that
        // month; a null year gives null.
        assertEquals(date(2019, 9, 1), InfoCollectionHelper.parseDate("2019年", "09月"));
        assertNull(InfoCollectionHelper.parseDate(null, "09月"));
    }

    @Test
    void uploadRecordsTheAttachmentThatRemoveByPersonDeletes() {
        // The uploaded attachment's creator is expected to match this user id.
        System.setProperty("kd.userid", "42");
        long person = newId();
        long node = newId();
        String number = InfoCollectionHelper.upload("bank", person, "2048", "tenant/img/card.png?v=3", "card.png");

        DynamicObject stored = attachment(number);
        // The stored file id keeps the path, gains a leading slash and drops the query string.
        assertEquals("/tenant/img/card.png", stored.getString("FFileId"));
        assertEquals("bank", stored.getString("FBillType"));
        assertEquals(person, stored.getLong("FInterID"));
        assertEquals("card.png", stored.getString("FAttachmentName"));
        assertEquals(42L, stored.getLong("FCREATEMEN"));
        assertEquals("2048", stored.getString("FATTACHMENTSIZE"));
        assertNotNull(stored.get("fcreatetime"));

        InfoCollBankCardHelper.newDetail(person, "bank", "6222", null, "", 0, number, "u", null, node);
        // Removing by person, kind, attachment number and page deletes both the attachment row and
        // the detail.
        InfoCollBankCardHelper.removeByPerson(person, "bank", number, node);
        assertNull(attachment(number));
        assertNull(InfoCollBankCardHelper.queryByPerson(person, "bank", node));
    }

    @Test
    void removeTakesTheAttachmentOfTheStoredRecordAndNeedsAPerson() {
        long person = newId();
        long node = newId();
        String number = InfoCollectionHelper.upload("edu", person, "1", "img.png", "img.png");
        InfoCollEducationHelper.newDetail(person, "edu", new HashMap<>(), 0, number, "u", null, "", node);

        // A null person removes nothing; with the person given, both the detail and the attachment
        // named by its stored appendix are deleted.
        InfoCollEducationHelper.remove(null, "edu", node);
        assertNotNull(InfoCollEducationHelper.queryByPerson(person, "edu", node));
        InfoCollEducationHelper.remove(person, "edu", node);
        assertNull(InfoCollEducationHelper.queryByPerson(person, "edu", node));
        assertNull(attachment(number));
    }

    @Test
    void removeImageRecoreKeepsTheRecordAndRemoveByUidDeletesIt() {
        long person = newId();
        long node = newId();
        InfoCollDemissionCertificateHelper.newDetail(person, "dem", new HashMap<>(), 0, "uid1", "https://img", null, "", node);

        // Clearing the image by uid keeps the detail but leaves its URL and appendix as empty
        // text.
        InfoCollDemissionCertificateHelper.removeImageRecore(person, "dem", "uid1");
        DynamicObject cleared = InfoCollDemissionCertificateHelper.queryByPageId(node);
        assertEquals("", cleared.getString("url"));
        assertEquals("", cleared.getString("appendix"));

        InfoCollBankCardHelper.newDetail(person, "bank", "1", null, "", 0, "uid2", "u", null, node);
        // Argument order here is person, uid, then kind, unlike queryByUid, which takes the kind
        // before the uid.
        InfoCollBankCardHelper.removeByUid(person, "uid2", "bank");
        assertNull(InfoCollBankCardHelper.queryByPageId(node));
    }
}
