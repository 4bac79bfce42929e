// Stand-in for the platform's layout metadata of a flex panel.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class FlexPanelAp extends ControlAp {

    public void setCustomeStyles(String customeStyles) {
        setProperty("customeStyles", customeStyles);
    }
}
