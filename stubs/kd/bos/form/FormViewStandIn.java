// Stand-in for the platform's open page, without a layout: it keeps its show parameter, page id,
// each key's visibility, one Label per key looked up, model values, the parameters it was asked to
// show and the control metadata it was sent, each readable.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;

public class FormViewStandIn implements IFormView {
    private final String pageId;
    private final FormShowParameter formShowParameter;
    private final Map<String, Boolean> visible = new HashMap<>();
    private final Map<String, Label> controls = new HashMap<>();
    private final Map<String, Object> modelValues = new HashMap<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final Map<String, Map<String, Object>> controlMetadata = new LinkedHashMap<>();

    public FormViewStandIn(String pageId, FormShowParameter formShowParameter) {
        this.pageId = pageId;
        this.formShowParameter = formShowParameter;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        // Only recorded for reading back; the platform's view opens the form.
        shownForms.add(parameter);
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public void setVisible(Boolean isVisible, String... keys) {
        for (String key : keys) {
            visible.put(key, isVisible);
        }
    }

    @Override
    public Label getControl(String key) {
        // Any key gives a Label here, even one no layout defines, while the platform's view gives
        // the control of the type its layout declares.
        return controls.computeIfAbsent(key, name -> new Label());
    }

    @Override
    public IDataModel getModel() {
        return modelValues::get;
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> control) {
        controlMetadata.put(key, control);
    }

    public Boolean isVisible(String key) {
        return visible.get(key);
    }

    public Map<String, Object> getModelValues() {
        return modelValues;
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public Map<String, Map<String, Object>> getControlMetadata() {
        return controlMetadata;
    }
}
