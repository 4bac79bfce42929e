// Stand-in for the platform's AttachmentServiceHelper: deletes the bos_attachment records of a form,
// a record id and an attachment number from the in-memory store of the ORM stand-in.
package kd.bos.servicehelper;

import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class AttachmentServiceHelper {

    public static void remove(String formId, Object pkId, String uid) {
        QFilter filter = new QFilter("FBillType", "=", formId).and("FInterID", "=", pkId).and("FNUMBER", "=", uid);
        ORM.delete("bos_attachment", new QFilter[] {filter});
    }
}
