// Stands in for Fresco's ImagePipelineConfig (com.facebook.fresco:imagepipeline); its settings
// have no effect on the Glide-based stand-in.
package com.facebook.imagepipeline.core;

import android.content.Context;

public class ImagePipelineConfig {
    private ImagePipelineConfig() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Builder setDownsampleEnabled(boolean downsampleEnabled) {
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig();
        }
    }
}
