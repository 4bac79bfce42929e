// Stand-in for the platform's layout metadata of a tab control.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class TabAp extends ControlAp {

    public void setTabStyle(int tabStyle) {
        setProperty("tabStyle", tabStyle);
    }
}
