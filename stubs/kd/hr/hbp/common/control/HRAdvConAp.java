// Stand-in for the platform's builder of a collapsible container's layout metadata.
package kd.hr.hbp.common.control;

import kd.bos.metadata.form.container.AdvConAp;

public class HRAdvConAp {

    public static class Builder extends HRControlApBuilder<AdvConAp, Builder> {

        public Builder(String key) {
            super(new AdvConAp(), key);
        }
    }
}
