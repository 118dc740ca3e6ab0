/*
 * Checks two pieces of the sticker code: the generated binding for the sticker frame layout, and
 * the nineteen entries of the selfie sticker catalog. The binding test inflates the layout and
 * wraps it by hand, without a data-binding component; the catalog test decodes each drawable with
 * native graphics so pixel values are real.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.databinding.sticker.StickerFramePagerBinding;
import app.settings.selfie.SelfieCatalog;
import app.settings.sticker.StickerList;
import com.colory.sweet.face.camera.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bindsInflatedStickerFrame() {
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_sticker_frame, null);
        StickerFramePagerBinding binding = new StickerFramePagerBinding(null, root);
        assertSame(root, binding.rootLayout);
        assertTrue(root instanceof RelativeLayout);
        assertSame(root.findViewById(R.id.rcv_fragment_sticker_frame_pager), binding.rcvFragmentStickerFramePager);
        assertSame(binding, root.getTag(R.id.dataBinding));
        // A fresh binding reports pending work until executePendingBindings runs it.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selfieCatalogHoldsNineteenVisibleStickers() {
        int[] ids = new int[SelfieCatalog.SELFIE_ITEMS.length];
        int i = 0;
        for (StickerList.Sticker s : SelfieCatalog.SELFIE_ITEMS) {
            ids[i++] = s.id;
            // Each drawable's resource name carries its id minus 2000, so id 2005 must use
            // s__selfie_5.
            assertEquals("s__selfie_" + (s.id - 2000), context.getResources().getResourceEntryName(s.drawable));
            Bitmap picture = BitmapFactory.decodeResource(context.getResources(), s.drawable);
            // The centre pixel must be fully opaque, so an empty or transparent picture fails.
            assertEquals(255, Color.alpha(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
        }
        Arrays.sort(ids);
        assertEquals(19, ids.length);
        // After sorting, the ids must run exactly from 2001 to 2019, which rules out gaps and
        // duplicates.
        for (i = 0; i < 19; i++) assertEquals(2001 + i, ids[i]);
    }
}
