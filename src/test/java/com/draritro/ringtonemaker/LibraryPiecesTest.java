package com.draritro.ringtonemaker;

import static org.junit.Assert.assertEquals;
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

import com.bumptech.glide.Glide;
import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.activities.MessageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.menu.MenuWrapper;
import app.menu.SubMenuWrapper;
import elnolor.ShadowRoundRectDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPiecesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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

    /** The card drawn: its colour inside, a faint shadow beside it, a cut corner. */
    private static void assertRoundCard(View card, int colour) {
        assertTrue(card.getBackground() instanceof ShadowRoundRectDrawable);
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        assertEquals(colour, bitmap.getPixel(card.getWidth() / 2, 4));
        int shadow = Color.alpha(bitmap.getPixel(1, card.getHeight() / 2));
        assertTrue(shadow > 0 && shadow < 255);
        assertNotEquals(colour, bitmap.getPixel(2, 3));
    }

    /** Part 1: the main screen's card and the message popup show their rounded, shadowed background. */
    @Test
    public void cardsShowRoundedBackground() {
        assertRoundCard(start().darkThemeCard, 0xFF424242);
        Intent intent = new Intent(TestHost.app(), MessageActivity.class).putExtra("arg_message", "Hi");
        assertRoundCard(Robolectric.buildActivity(MessageActivity.class, intent).setup().get().findViewById(R.id.viewTop), Color.WHITE);
    }

    /** Part 1, CardDelegate's rules: whole-pixel radius, negative radius throws, minimum size and padding. */
    @Test
    public void cardDelegateRules() {
        CardView card = start().darkThemeCard;
        CardView.IMPL.setRadius(card.host, 2.4f);
        assertEquals(2, CardView.IMPL.getRadius(card.host), 0);
        CardView.IMPL.setRadius(card.host, 3.5f);
        assertThrows(IllegalArgumentException.class, () -> CardView.IMPL.setRadius(card.host, -1));
        assertEquals(4, CardView.IMPL.getRadius(card.host), 0);
        CardView.IMPL.setMaxElevation(card.host, 8);
        assertEquals(36, card.getMinimumWidth());
        assertEquals(48, card.getMinimumHeight());
        assertEquals(11, card.getPaddingLeft());
        assertEquals(15, card.getPaddingTop());
    }

    /** Part 2: the album art cache, keyed by ObjectKey and EmptySignature, holds one entry per URI. */
    @Test
    public void imageCacheKeyedByUri() throws Exception {
        for (String album : new String[]{"A", "B"}) {
            File song = TestHost.writeWav(new File(tmp.getRoot(), album + "/song.wav"), 5, 8000);
            TestHost.addAudio(song, album, album, "is_music");
            try (FileOutputStream out = new FileOutputStream(new File(song.getParentFile(), "cover.png"))) {
                Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MainActivity activity = start();
        Glide.cache.clear();
        for (int row : new int[]{0, 0, 1}) {
            activity.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image).performClick();
            assertEquals(row + 1, Glide.cache.size());
        }
    }

    /** Part 3: a wrapped d0.c sub-menu gets header and icon calls, returns the wrapper, and hands out its item. */
    @Test
    public void subMenuWrapperForwards() {
        Menu menu = new PopupMenu(TestHost.app(), new View(TestHost.app())).getMenu();
        List<String> calls = new ArrayList<>();
        SubMenu sub = new MenuWrapper(TestHost.app(), forward(Menu.class, menu, calls)).addSubMenu("More");
        assertTrue(sub instanceof SubMenuWrapper);
        assertSame(sub, sub.setHeaderTitle("Sort").setHeaderIcon(R.drawable.icn_alarm).setIcon(R.drawable.icn_ringtone));
        assertEquals(List.of("addSubMenu", "setHeaderTitle", "setHeaderIcon", "setIcon"), calls);
        assertSame(menu.getItem(0), sub.getItem());
        assertTrue(sub.getItem().getIcon() != null);
    }

    /** A proxy passing calls to target and recording their names; sub-menus come back as d0.c. */
    @SuppressWarnings("unchecked")
    private static <T> T forward(Class<T> type, Object target, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            Object result = method.invoke(target, args);
            return result instanceof SubMenu ? forward(d0.c.class, result, calls) : result;
        });
    }
}
