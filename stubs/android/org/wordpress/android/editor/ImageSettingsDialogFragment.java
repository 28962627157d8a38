/*
 * Replacement for the WordPress Android editor (not served by any registry): the picture
 * settings dialog, which the host closes on Back.
 */
package org.wordpress.android.editor;

import android.app.DialogFragment;

public class ImageSettingsDialogFragment extends DialogFragment {
    public void dismissFragment() {
        dismiss();
    }
}
