/*
 * Inflates each generated view binding with a LayoutInflater built on a started activity. For each
 * binding it checks that the bound field is a direct child of the binding's root, and for the
 * debug dialog that its button reads OK. PlayAssetsDeliveryBinding is inflated with a parent and
 * attach set to true, so its root must end up inside that parent. The second test binds an empty
 * layout and expects the NullPointerException to name the first view id that was not found.
 */
package com.quanevo.mf.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quanevo.bfg.placeholder.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    @Test
    public void eachBindingInflatesAndBindsItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(Game.start());
        ActivityBannerBinding banner = ActivityBannerBinding.inflate(inflater);
        assertSame(banner.getRoot(), banner.appLayoutBanner.getParent());
        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        assertSame(main.getRoot(), main.sampleText.getParent());
        ActivityMoreGamesBinding more = ActivityMoreGamesBinding.inflate(inflater);
        assertSame(more.getRoot(), more.webMore.getParent());
        ActivitySplashBinding splash = ActivitySplashBinding.inflate(inflater);
        assertSame(splash.getRoot(), splash.splashView.getParent());
        DebugDialogBinding debug = DebugDialogBinding.inflate(inflater);
        assertEquals("OK", debug.bottonDialogDebugOk.getText().toString());
        InAppUpdateCancelBinding update = InAppUpdateCancelBinding.inflate(inflater);
        assertSame(update.getRoot(), update.message.getParent());
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // With attach set to true, the inflated root is added to parent, which the next assertion
        // checks.
        PlayAssetsDeliveryBinding assets = PlayAssetsDeliveryBinding.inflate(inflater, parent, true);
        assertSame(parent, assets.getRoot().getParent());
        assertSame(assets.getRoot(), assets.lineFrame.getParent());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        FrameLayout empty = new FrameLayout(Game.start());
        // An empty FrameLayout holds none of the dialog's views, so binding fails on the first
        // lookup. The message gives the full resource name, with its package prefix.
        NullPointerException e = assertThrows(NullPointerException.class, () -> DebugDialogBinding.bind(empty));
        assertEquals("Missing required view with ID: com.quanevo.mf:id/botton_dialog_debug_ok", e.getMessage());
    }
}
