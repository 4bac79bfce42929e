// Stand-in for the platform's layout metadata of a collapsible container.
package kd.bos.metadata.form.container;

import kd.bos.metadata.form.ControlAp;

public class AdvConAp extends ControlAp {
}
