// Stand-in for the platform's view of an open page (FormViewStandIn plays one).
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

    FormShowParameter getFormShowParameter();

    void showForm(FormShowParameter parameter);

    String getPageId();

    void setVisible(Boolean visible, String... keys);

    Control getControl(String key);

    IDataModel getModel();

    void updateControlMetadata(String key, Map<String, Object> control);
}
