// Stands in for Banner 1.4's ImageLoader (com.youth.banner:banner, not served): the app's
// subclasses show one banner image in the ImageView the banner gives them.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
