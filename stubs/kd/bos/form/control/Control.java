// Stand-in for the platform's control of a page.
package kd.bos.form.control;

public class Control {
}
