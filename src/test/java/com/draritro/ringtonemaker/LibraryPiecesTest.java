/*
 * Checks library-level pieces that the app's screens rely on: the shadowed rounded-card background
 * and its sizing rules, the image-cache keys and their SHA-256 digests, and the menu wrappers that
 * forward calls to a support sub-menu. Each test starts the shared TestHost with storage
 * permission granted, and the card tests read their card from a freshly set-up MainActivity.
 */
package com.draritro.ringtonemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.cardview.widget.CardView;
import androidx.core.internal.view.SupportSubMenu;

import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.activities.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.menu.MenuWrapper;
import app.menu.SubMenuWrapper;
import cachekey.EmptySignature;
import cachekey.ObjectKey;
import elnolor.ShadowRoundRectDrawable;
import keys.DigestKey;

/**
 * Native graphics mode is used so that drawing into a Bitmap produces real pixels, which
 * assertRoundCard reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPiecesTest {

    @Before
    public void host() {
        TestHost.start();
        TestHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();
        return activity;
    }

    /** The card drawn by RoundRectDelegate: opaque inside, a faint shadow beside it, a cut corner. */
    private static void assertRoundCard(View card) {
        assertTrue(card.getBackground() instanceof ShadowRoundRectDrawable);
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // Four pixels down at the horizontal middle is inside the card body, so it must be fully
        // opaque.
        int inside = bitmap.getPixel(card.getWidth() / 2, 4);
        assertEquals(255, Color.alpha(inside));
        // One pixel in from the left edge at mid height falls in the shadow band, which must be
        // neither clear nor opaque.
        int shadow = Color.alpha(bitmap.getPixel(1, card.getHeight() / 2));
        assertTrue(shadow > 0 && shadow < 255);
        // The point at (2, 3) sits in the top-left corner that the rounding removes, so it must
        // differ from the body colour.
        assertNotEquals(inside, bitmap.getPixel(2, 3));
    }

    /** The main screen's card and the message popup show their rounded, shadowed background. */
    @Test
    public void cardsShowRoundedBackground() {
        assertRoundCard(start().darkThemeCard);
        Intent intent = new Intent(TestHost.app(), MessageActivity.class).putExtra("arg_message", "Hi");
        assertRoundCard(Robolectric.buildActivity(MessageActivity.class, intent).setup().get().findViewById(R.id.viewTop));
    }

    /** CardDelegate's rules: whole-pixel radius, negative radius throws, minimum size and padding. */
    @Test
    public void cardDelegateRules() {
        CardView card = start().darkThemeCard;
        CardView.IMPL.setRadius(card.host, 2.4f);
        // A radius of 2.4 reads back as 2, showing the radius is kept in whole pixels.
        assertEquals(2, CardView.IMPL.getRadius(card.host), 0);
        CardView.IMPL.setRadius(card.host, 3.5f);
        assertThrows(IllegalArgumentException.class, () -> CardView.IMPL.setRadius(card.host, -1));
        // After 3.5 the radius reads 4, so halves round up; the failing -1 call in between left
        // that value unchanged.
        assertEquals(4, CardView.IMPL.getRadius(card.host), 0);
        CardView.IMPL.setMaxElevation(card.host, 8);
        // These expected sizes and paddings hold for the radius of 4 left by the calls above,
        // combined with a maximum elevation of 8.
        assertEquals(36, card.getMinimumWidth());
        assertEquals(48, card.getMinimumHeight());
        assertEquals(11, card.getPaddingLeft());
        assertEquals(15, card.getPaddingTop());
    }

    /** The image cache's keys: one URI gives one key and digest, another URI another; no signature adds nothing. */
    @Test
    public void cacheKeysFollowTheUri() throws Exception {
        String art = "content://media/external/audio/albumart/1", other = "content://media/external/audio/albumart/2";
        ObjectKey key = new ObjectKey(art);
        assertEquals(key, new ObjectKey(art));
        assertEquals(key.hashCode(), new ObjectKey(art).hashCode());
        assertNotEquals(key, new ObjectKey(other));
        // Adding the empty signature after the key gives the same digest as the key alone, so it
        // feeds nothing into the hash.
        assertArrayEquals(digest(key), digest(new ObjectKey(art), EmptySignature.INSTANCE));
        assertFalse(Arrays.equals(digest(key), digest(new ObjectKey(other))));
    }

    /**
     * Feeds every key into a single SHA-256 digest, in argument order, and returns the final hash.
     */
    private static byte[] digest(DigestKey... keys) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (DigestKey key : keys) {
            key.updateDigest(digest);
        }
        return digest.digest();
    }

    /** A wrapped SupportSubMenu gets header and icon calls, returns the wrapper, and hands out its item. */
    @Test
    public void subMenuWrapperForwards() {
        // A real popup menu serves as the target, so the sub-menu and item checked below are
        // genuine framework objects.
        Menu menu = new PopupMenu(TestHost.app(), new View(TestHost.app())).getMenu();
        List<String> calls = new ArrayList<>();
        // The wrapper sits over a recording proxy, so every call that reaches the real menu is
        // logged by name.
        SubMenu sub = new MenuWrapper(TestHost.app(), forward(Menu.class, menu, calls)).addSubMenu("More");
        assertTrue(sub instanceof SubMenuWrapper);
        assertSame(sub, sub.setHeaderTitle("Sort").setHeaderIcon(R.drawable.icn_alarm).setIcon(R.drawable.icn_ringtone));
        // The log shows that each setter reached the wrapped sub-menu in call order, while each
        // setter still returned the wrapper itself.
        assertEquals(List.of("addSubMenu", "setHeaderTitle", "setHeaderIcon", "setIcon"), calls);
        // The wrapper's item is the very object the real menu holds at index 0.
        assertSame(menu.getItem(0), sub.getItem());
        assertTrue(sub.getItem().getIcon() != null);
    }

    /** A proxy passing calls to target and recording their names; sub-menus come back as SupportSubMenu. */
    @SuppressWarnings("unchecked")
    private static <T> T forward(Class<T> type, Object target, List<String> calls) {
        // Each call is recorded, then invoked on the target with the same arguments. A SubMenu
        // result is wrapped again as a SupportSubMenu proxy, so calls on it are recorded too.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            Object result = method.invoke(target, args);
            return result instanceof SubMenu ? forward(SupportSubMenu.class, result, calls) : result;
        });
    }
}
