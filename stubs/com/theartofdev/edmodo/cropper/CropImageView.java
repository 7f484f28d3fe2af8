// Stand-in for the Android Image Cropper library's CropImageView (com.theartofdev.edmodo
// android-image-cropper), which no served registry holds. Only the nested types that the app's
// callers name are here; the app never places this view in a layout.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /**
     * The picked image: the original it came from and the image to use. This stand-in does not
     * crop, so both are the same URI.
     */
    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;

        CropResult(Uri originalUri, Uri uri) {
            this.originalUri = originalUri;
            this.uri = uri;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
