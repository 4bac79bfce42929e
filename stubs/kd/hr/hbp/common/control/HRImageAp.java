// Stand-in for the platform's builder of a image's layout metadata.
package kd.hr.hbp.common.control;

import kd.bos.metadata.form.control.ImageAp;

public class HRImageAp {

    public static class Builder extends HRControlApBuilder<ImageAp, Builder> {

        public Builder(String key) {
            super(new ImageAp(), key);
        }
    }
}
