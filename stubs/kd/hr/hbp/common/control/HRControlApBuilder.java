// Stand-in for the platform's builder of layout metadata, the one base of the four HR builders:
// each setter records a property on the control being built, and build() gives that control.
package kd.hr.hbp.common.control;

import kd.bos.metadata.form.ControlAp;

public class HRControlApBuilder<A extends ControlAp, B extends HRControlApBuilder<A, B>> {
    private final A ap;

    protected HRControlApBuilder(A ap, String key) {
        this.ap = ap;
        ap.setKey(key);
    }

    public A build() {
        return ap;
    }

    private B set(String name, Object value) {
        ap.setProperty(name, value);
        return (B) this;
    }

    public B setWrap(boolean wrap) {
        return set("wrap", wrap);
    }

    public B setDirection(String direction) {
        return set("direction", direction);
    }

    public B setGrow(int grow) {
        return set("grow", grow);
    }

    public B setShrink(int shrink) {
        return set("shrink", shrink);
    }

    public B setAlignItems(String alignItems) {
        return set("alignItems", alignItems);
    }

    public B setAlignContent(String alignContent) {
        return set("alignContent", alignContent);
    }

    public B setJustifyContent(String justifyContent) {
        return set("justifyContent", justifyContent);
    }

    public B setWidth(String width) {
        return set("width", width);
    }

    public B setHeight(String height) {
        return set("height", height);
    }

    public B setBackColor(String backColor) {
        return set("backColor", backColor);
    }

    public B setForeColor(String foreColor) {
        return set("foreColor", foreColor);
    }

    public B setFontSize(int fontSize) {
        return set("fontSize", fontSize);
    }

    public B setOverflow(String overflow) {
        return set("overflow", overflow);
    }

    public B setMarginTop(String marginTop) {
        return set("marginTop", marginTop);
    }

    public B setMarginBottom(String marginBottom) {
        return set("marginBottom", marginBottom);
    }

    public B setMarginLeft(String marginLeft) {
        return set("marginLeft", marginLeft);
    }

    public B setPaddingTop(String paddingTop) {
        return set("paddingTop", paddingTop);
    }

    public B setPaddingBottom(String paddingBottom) {
        return set("paddingBottom", paddingBottom);
    }

    public B setPaddingLeft(String paddingLeft) {
        return set("paddingLeft", paddingLeft);
    }

    public B setBorderLeft(String borderLeft) {
        return set("borderLeft", borderLeft);
    }

    public B setName(String name) {
        return set("name", name);
    }

    public B setId(String id) {
        return set("id", id);
    }

    public B setCollapsible(boolean collapsible) {
        return set("collapsible", collapsible);
    }

    public B setClickable(boolean clickable) {
        return set("clickable", clickable);
    }

    public B setZIndex(int zIndex) {
        return set("zIndex", zIndex);
    }

    public B setRadius(String radius) {
        return set("radius", radius);
    }

    public B setImageKey(String imageKey) {
        return set("imageKey", imageKey);
    }
}
