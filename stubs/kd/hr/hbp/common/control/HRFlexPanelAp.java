// Stand-in for the platform's builder of a flex panel's layout metadata.
package kd.hr.hbp.common.control;

import kd.bos.metadata.form.container.FlexPanelAp;

public class HRFlexPanelAp {

    public static class Builder extends HRControlApBuilder<FlexPanelAp, Builder> {

        public Builder(String key) {
            super(new FlexPanelAp(), key);
        }
    }
}
