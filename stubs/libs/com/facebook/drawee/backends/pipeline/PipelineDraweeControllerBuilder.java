// Stands in for Fresco's PipelineDraweeControllerBuilder (com.facebook.fresco).
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    /**
     * The stand-in builds a new controller each time, so the old one is not reused.
     */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    /**
     * The listener is dropped here, while Fresco calls it on image load events.
     */
    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener controllerListener) {
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(imageRequest);
    }
}
