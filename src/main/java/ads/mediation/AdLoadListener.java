/*
 * Callback contract of AdLoader; MediationAdListener either forwards the result or retries on
 * failure.
 */
package ads.mediation;

/** Told once whether an ad source delivered an ad. */
public interface AdLoadListener {
    void onAdLoaded(Object ad);

    void onAdFailed();
}
