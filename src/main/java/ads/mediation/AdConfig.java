/*
 * Keeps the ordered ad source names from the ad_sources string array in one static instance. init
 * builds it, and App.onCreate calls init, so it exists before any activity runs. getInstance
 * returns null until then, and MediationAdListener reads sources through it.
 */
package ads.mediation;

import android.content.Context;

import com.colory.sweet.face.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad sources that the app is configured with (string-array ad_sources), in the order they are tried. */
public class AdConfig {
    private static AdConfig instance;
    public final List<String> sources;

    private AdConfig(Context context) {
        // The names are copied into an ArrayList, because Arrays.asList alone gives a fixed-size
        // list.
        sources = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.ad_sources)));
    }

    /** Reads the configuration; the application calls it when it starts. */
    public static void init(Context context) {
        instance = new AdConfig(context);
    }

    public static AdConfig getInstance() {
        return instance;
    }

    public boolean hasSources() {
        return !sources.isEmpty();
    }
}
