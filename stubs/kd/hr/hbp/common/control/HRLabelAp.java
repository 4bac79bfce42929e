// Stand-in for the platform's builder of a label's layout metadata.
package kd.hr.hbp.common.control;

import kd.bos.metadata.form.control.LabelAp;

public class HRLabelAp {

    public static class Builder extends HRControlApBuilder<LabelAp, Builder> {

        public Builder(String key) {
            super(new LabelAp(), key);
        }
    }
}
