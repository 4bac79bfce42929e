// Stand-in for the platform's layout metadata of a control: a key, its items and the properties set
// on it. createControl() gives the control as a map: "key", each property, and "items" with the
// items' controls.
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.LocaleString;

public class ControlAp {
    private String key;
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private final List<ControlAp> items = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ControlAp> getItems() {
        return items;
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public void setName(LocaleString name) {
        setProperty("name", name.toString());
    }

    public void setBackColor(String backColor) {
        setProperty("backColor", backColor);
    }

    public void setFontSize(int fontSize) {
        setProperty("fontSize", fontSize);
    }

    public void setGrow(int grow) {
        setProperty("grow", grow);
    }

    public void setShrink(int shrink) {
        setProperty("shrink", shrink);
    }

    public void setWidth(LocaleString width) {
        setProperty("width", width.toString());
    }

    public void setWrap(boolean wrap) {
        setProperty("wrap", wrap);
    }

    public void setDirection(String direction) {
        setProperty("direction", direction);
    }

    public void setAlignItems(String alignItems) {
        setProperty("alignItems", alignItems);
    }

    public void setOverflow(String overflow) {
        setProperty("overflow", overflow);
    }

    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>();
        control.put("key", key);
        control.putAll(properties);
        control.put("items", items.stream().map(ControlAp::createControl).collect(Collectors.toList()));
        return control;
    }
}
