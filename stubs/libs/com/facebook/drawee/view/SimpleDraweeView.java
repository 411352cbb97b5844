// Stands in for Fresco's SimpleDraweeView (com.facebook.fresco:drawee): an ImageView that shows
// its placeholder and loads the image URI through Glide (the served Fresco loads native code).
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Reads none of Fresco's drawee XML attributes, unlike the real view, and only a
 * PipelineDraweeController's request gets loaded; a null URI clears this view's Glide request and
 * shows the placeholder again.
 */
public class SimpleDraweeView extends ImageView {
    private int placeholderId;
    private DraweeController controller;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Its placeholder is shown until an image is loaded. */
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        placeholderId = hierarchy.getPlaceholderId();
        showPlaceholder();
    }

    public DraweeController getController() {
        return controller;
    }

    /**
     * Loads the controller's image request, resized when the request asks for it.
     */
    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller instanceof PipelineDraweeController) {
            ImageRequest request = ((PipelineDraweeController) controller).getImageRequest();
            if (request != null) {
                ResizeOptions resize = request.getResizeOptions();
                load(request.getSourceUri(), resize == null ? null
                        : new RequestOptions().override(resize.width, resize.height));
            }
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        load(uri, null);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }

    private void load(Uri uri, RequestOptions options) {
        RequestOptions all = new RequestOptions();
        if (placeholderId != 0) {
            all = all.placeholder(placeholderId).error(placeholderId);
        }
        if (options != null) {
            all = all.apply(options);
        }
        if (uri == null) {
            Glide.with(getContext().getApplicationContext()).clear(this);
            showPlaceholder();
            return;
        }
        Glide.with(getContext().getApplicationContext()).load(uri).apply(all).into(this);
    }

    private void showPlaceholder() {
        if (placeholderId != 0) {
            setImageResource(placeholderId);
        } else {
            setImageDrawable(null);
        }
    }
}
