/*
 * Static table of the logo choices' view ids. LogoMenu pairs position i here with position i of
 * its drawable table.
 */
package app.ui.logo;

import com.colory.sweet.face.camera.R;

/** The logo choices' ids; "pref_photo_logo_index" indexes them. */
public final class LogoItems {
    public static final int[] ITEMS = {R.id.logo_1, R.id.logo_2};

    private LogoItems() {}
}
