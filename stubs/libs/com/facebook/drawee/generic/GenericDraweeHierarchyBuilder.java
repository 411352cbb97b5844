// Stands in for Fresco's GenericDraweeHierarchyBuilder (com.facebook.fresco:drawee).
package com.facebook.drawee.generic;

import android.content.res.Resources;

/**
 * Keeps only a placeholder; ignores Resources, unlike Fresco.
 */
public class GenericDraweeHierarchyBuilder {
    private int placeholderId;

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(int placeholderImageId) {
        this.placeholderId = placeholderImageId;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(placeholderId);
    }
}
