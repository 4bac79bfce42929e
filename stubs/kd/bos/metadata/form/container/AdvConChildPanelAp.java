// Stand-in for the platform's layout metadata of a collapsible container's child panel.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class AdvConChildPanelAp extends ControlAp {
}
