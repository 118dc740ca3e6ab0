/*
 * Wraps a caller's listener to run a fallback chain over AdConfig's sources. A success passes
 * straight through. Each failure moves index on and loads the next source with this same object as
 * listener, until the list runs out.
 */
package ads.mediation;

import android.content.Context;

import java.util.List;

/** Passes a loaded ad on; when a source fails it tries the next configured one, after the last it fails. */
public class MediationAdListener implements AdLoadListener {
    private final AdLoadListener listener;
    private final Context context;
    /**
     * Starts at 0, so the first failure loads sources.get(1).
     */
    private int index; // of the source being loaded

    public MediationAdListener(AdLoadListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onAdLoaded(Object ad) {
        listener.onAdLoaded(ad);
    }

    @Override
    public void onAdFailed() {
        List<String> sources = AdConfig.getInstance().sources;
        // With three sources, failures at 0 and 1 load sources 1 and 2. A failure at 2 makes index
        // 3, and the wrapped listener is told it failed.
        if (++index < sources.size()) {
            AdLoader.load(context, sources.get(index), this);
        } else {
            listener.onAdFailed();
        }
    }
}
