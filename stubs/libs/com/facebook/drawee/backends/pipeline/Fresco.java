// Stands in for Fresco's entry point (com.facebook.fresco:drawee-backends-pipeline). Images are
// loaded through Glide, so initialize sets nothing up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {
    private Fresco() {
    }

    /**
     * This is empty here, while Fresco sets up the image pipeline its views need.
     */
    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
