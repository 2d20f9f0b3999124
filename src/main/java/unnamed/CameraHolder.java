/*
 * Holds the controller of the camera preview.
 */
package unnamed;

import android.view.View;

public final class CameraHolder {
    public final Controller controller;

    public CameraHolder(Controller controller) {
        this.controller = controller;
    }

    /** Controls the view the camera preview is drawn in. */
    public static final class Controller {
        private final View preview;

        public Controller(View preview) {
            this.preview = preview;
        }

        /** Has the preview drawn again. */
        public void refresh() {
            preview.invalidate();
        }
    }
}
