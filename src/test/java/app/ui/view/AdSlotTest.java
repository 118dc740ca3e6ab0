/*
 * Tests the ad slot of the photo screen, a NativeAdFragment that tries the configured ad sources
 * in order and shows either a native ad or a banner. Each test adds its sources to the shared
 * AdConfig before opening a picture, and the native ad the loader hands back is set beforehand
 * through a static field of com.google.android.gms.ads.AdLoader. Visibility of the banner and
 * native containers and of each asset view shows which path was taken.
 */
package app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ads.mediation.AdConfig;
import ads.mediation.AdLoader;

import com.colory.camera.main.activity.PhotoActivity;
import com.colory.sweet.face.camera.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdSlotTest {
    /**
     * Asset views that a native ad may leave out; they are visible when the ad carries them and
     * gone when it does not.
     */
    private static final int[] OPTIONAL = {R.id.ad_app_icon, R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser};
    private PhotoActivity activity;

    /** Opens a picture in the photo screen, with the ad sources configured. */
    private NativeAdFragment start(String... sources) throws Exception {
        PhotoScreenTest.decodeOnMainThread();
        // Sources are added to the list held by the AdConfig instance, so they must be in place
        // before the activity builds the fragment.
        AdConfig.getInstance().sources.addAll(Arrays.asList(sources));
        activity = Robolectric.buildActivity(PhotoActivity.class,
                new Intent(Intent.ACTION_VIEW, PhotoScreenTest.jpeg(40, 30, 1))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        return (NativeAdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ad_slot);
    }

    private static void assertVisibility(int visibility, View root, int... ids) {
        for (int id : ids) assertEquals(visibility, root.findViewById(id).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void photoScreenStartsWithTheSlotThatNoFillHides() throws Exception {
        View v = start().getView();
        // With no ad loaded, both containers are hidden.
        assertVisibility(View.GONE, v, R.id.bannerAds, R.id.rlt_ads_container);
    }

    @Test
    public void noSourcesAsksAmAndShowsEachAssetThenASecondAdHidesTheMissingOnes() throws Exception {
        com.google.android.gms.ads.AdLoader.fill = new UnifiedNativeAd("Head", "Body", "Install",
                new NativeAd.Image(new ColorDrawable(0xff00ff00)), "$1", "Store", 4.5, "Maker");
        NativeAdFragment f = start();
        View v = f.getView();
        assertVisibility(View.GONE, v, R.id.bannerAds);
        assertVisibility(View.VISIBLE, v, R.id.rlt_ads_container, R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
        // The first ad carries every optional asset, so all of them are visible.
        assertVisibility(View.VISIBLE, v, OPTIONAL);
        assertEquals("Head Body Install $1 Store Maker", String.join(" ", text(v, R.id.ad_headline), text(v, R.id.ad_body),
                text(v, R.id.ad_call_to_action), text(v, R.id.ad_price), text(v, R.id.ad_store), text(v, R.id.ad_advertiser)));
        assertEquals(4.5f, ((RatingBar) v.findViewById(R.id.ad_stars)).getRating(), 0f);
        assertNotNull(((ImageView) v.findViewById(R.id.ad_app_icon)).getDrawable());

        com.google.android.gms.ads.AdLoader.fill = new UnifiedNativeAd("Two", "B", "Go", null, null, null, null, null);
        // Loads again into the same fragment and views, so the second ad must also hide the assets
        // it lacks, not only fill the ones it has.
        AdLoader.load(activity, "am", new NativeAdListener(f));
        assertEquals("Two", text(v, R.id.ad_headline));
        assertVisibility(View.GONE, v, OPTIONAL);
    }

    @Test
    public void firstSourceFailingLoadsTheSecondABannerShownInstead() throws Exception {
        // The first source is expected to fail, so the banner source is tried next; its view is
        // the first child of the banner container.
        View v = start("am", "am_banner").getView();
        AdView banner = (AdView) ((ViewGroup) v.findViewById(R.id.bannerAds)).getChildAt(0);
        assertEquals(activity.getString(R.string.admob_banner_id), banner.getAdUnitId());
        // lastRequest is set, so the banner was asked to load.
        assertNotNull(banner.lastRequest);
        assertVisibility(View.VISIBLE, v, R.id.bannerAds);
        assertVisibility(View.GONE, v, R.id.rlt_ads_container);
    }

    @Test
    public void allSourcesFailingHideBothContainers() throws Exception {
        // An unrecognised source name and a failing source leave nothing to show.
        View v = start("unknown", "am").getView();
        assertVisibility(View.GONE, v, R.id.bannerAds, R.id.rlt_ads_container);
    }

    @Test
    public void layoutIdArgumentReplacesTheLayout() throws Exception {
        start("am_banner");
        NativeAdFragment f = new NativeAdFragment();
        Bundle args = new Bundle();
        // The layoutId argument swaps in the banner layout, which has no native ad view.
        args.putInt("layoutId", R.layout.layout_admob_banner);
        f.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.ad_slot, f).commitNow();
        assertNull(f.nativeAdView);
        assertEquals(AdView.class, f.adContainer.getChildAt(0).getClass());
    }
}
