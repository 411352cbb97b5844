// Stands in for Fresco's GenericDraweeHierarchy (com.facebook.fresco:drawee): holds the
// placeholder that SimpleDraweeView shows.
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {
    private final int placeholderId;

    GenericDraweeHierarchy(int placeholderId) {
        this.placeholderId = placeholderId;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }
}
