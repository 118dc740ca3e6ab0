package app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ads.mediation.AdConfig;
import ads.mediation.AdLoader;

import com.colory.sweet.face.camera.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {
    private FragmentActivity activity;

    // TODO: through PhotoActivity once issue 3 lands
    private NativeAdFragment start(String... sources) {
        AdConfig.getInstance().sources.addAll(Arrays.asList(sources));
        activity = Robolectric.setupActivity(FragmentActivity.class);
        NativeAdFragment f = new NativeAdFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private static void assertGone(View... views) {
        for (View v : views) assertEquals(View.GONE, v.getVisibility());
    }

    @Test
    public void noFillHidesBothContainers() {
        NativeAdFragment f = start();
        assertGone(f.adContainer, f.fallbackContainer);
    }

    @Test
    public void nativeAdShowsEachAssetAndASecondAdHidesTheMissingOnes() {
        com.google.android.gms.ads.AdLoader.fill = new UnifiedNativeAd("Head", "Body", "Install",
                new NativeAd.Image(new ColorDrawable(0xff00ff00)), "$1", "Store", 4.5, "Maker");
        NativeAdFragment f = start();
        View v = f.nativeAdView;
        assertEquals(View.VISIBLE, f.fallbackContainer.getVisibility());
        assertGone(f.adContainer);
        for (int id : new int[] {R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action, R.id.ad_app_icon,
                R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser}) {
            assertEquals(View.VISIBLE, v.findViewById(id).getVisibility());
        }
        assertEquals("Head Body Install $1 Store Maker", String.join(" ", text(v, R.id.ad_headline),
                text(v, R.id.ad_body), text(v, R.id.ad_call_to_action), text(v, R.id.ad_price),
                text(v, R.id.ad_store), text(v, R.id.ad_advertiser)));
        assertEquals(4.5f, ((RatingBar) v.findViewById(R.id.ad_stars)).getRating(), 0f);
        assertNotNull(((ImageView) v.findViewById(R.id.ad_app_icon)).getDrawable());

        com.google.android.gms.ads.AdLoader.fill = new UnifiedNativeAd("Two", "B2", "Open", null, null, null, null, null);
        AdLoader.load(activity, "am", new NativeAdListener(f));
        assertEquals("Two", text(v, R.id.ad_headline));
        assertGone(v.findViewById(R.id.ad_app_icon), v.findViewById(R.id.ad_price), v.findViewById(R.id.ad_store),
                v.findViewById(R.id.ad_stars), v.findViewById(R.id.ad_advertiser));
    }

    @Test
    public void firstSourceFailingLoadsTheBannerSource() {
        NativeAdFragment f = start("am", "am_banner");
        AdView banner = (AdView) f.adContainer.getChildAt(0);
        assertEquals(activity.getString(R.string.admob_banner_id), banner.getAdUnitId());
        assertNotNull(banner.lastRequest);
        assertEquals(View.VISIBLE, f.adContainer.getVisibility());
        assertGone(f.fallbackContainer);
    }

    @Test
    public void allSourcesFailingHideBothContainers() {
        NativeAdFragment f = start("unknown", "am");
        assertGone(f.adContainer, f.fallbackContainer);
    }

    @Test
    public void layoutIdArgumentReplacesTheLayout() {
        start("am_banner");
        NativeAdFragment f = new NativeAdFragment();
        Bundle args = new Bundle();
        args.putInt("layoutId", R.layout.layout_admob_banner);
        f.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertNull(f.nativeAdView);
        assertEquals(AdView.class, f.adContainer.getChildAt(0).getClass());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
