/*
 * Robolectric tests that show Items through MyAdapter in a real RecyclerView inside a throwaway
 * Activity, then read the bound card views. Every test goes through show, which lays the list out
 * so its children exist to inspect. Tests that need images register PicassoProvider first. The
 * address tests skip it and instead read the address that ends up under the ImageItem log tag. The
 * last test writes a small PNG and polls the main looper until the picture has arrived in the
 * card.
 */
package com.zenvovex.android.utils.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovex.android.R;
import com.zenvovex.android.model.Item;
import com.zenvovex.android.model.Site;
import com.squareup.picasso.PicassoProvider;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

// Picasso stays set up once a test sets it up, so the address tests sort first: there the
// adapter fails to get Picasso and logs the final link.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyAdapterTest {
    /**
     * Shared source for most items: "News" is expected as the card's username and "#3F51B5" as its
     * colour.
     */
    private final Site site = new Site("News", "#3F51B5");
    /**
     * The deprecated constructor takes its fields in local time, so hour 9 and minute 5 format as
     * "09:05" whatever the time zone.
     */
    private final Date nineOFive = new Date(126, 0, 2, 9, 5);

    /**
     * The varargs array is copied into an ArrayList because Arrays.asList is fixed-size. A null
     * array passes through as null to cover the adapter's null-list path. Idling the main looper
     * runs layout so getChildAt returns bound cards.
     */
    private RecyclerView show(Item... items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyAdapter(site, items == null ? null : new ArrayList<>(Arrays.asList(items)), activity));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsListTheItemsInTheLayoutOfTheirType() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        RecyclerView list = show(new Item("First", null, null, null, site), new Item("Second", null, null, null, site));
        assertEquals("First", text(list.getChildAt(0), R.id.name));
        assertEquals("Second", text(list.getChildAt(1), R.id.name));
        // Only the second card's layout is pinned here. Other view types are checked by creating
        // holders directly.
        assertEquals(R.layout.item_card_view_with_image, list.getChildAt(1).getSourceLayoutResId());
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(R.layout.item_card_view_with_text, adapter.onCreateViewHolder(list, 2).itemView.getSourceLayoutResId());
        assertEquals(R.layout.item_card_view_with_timeline_dark, adapter.onCreateViewHolder(list, 3).itemView.getSourceLayoutResId());
        // A null item list must give an empty list, not an error.
        assertEquals(0, show((Item[]) null).getChildCount());
    }

    @Test
    public void detailsShowOnTheCard() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        RecyclerView list = show(new Item("Video", null, "v.mp4", nineOFive, site), new Item("Text", null, null, nineOFive, site));
        View card = list.getChildAt(0);
        View time = card.findViewById(R.id.position);
        assertEquals("News", text(card, R.id.username));
        // A six-digit colour is expected with full alpha added.
        assertEquals(0xFF3F51B5, ((TextView) card.findViewById(R.id.username)).getCurrentTextColor());
        assertEquals("09:05", text(card, R.id.position));
        assertEquals(0xFF3F51B5, ((ColorDrawable) time.getBackground()).getColor());
        assertEquals(0.5f, time.getAlpha(), 0f);
        // Only the "Posted " prefix is compared, so the rest of the timestamp text is not pinned.
        assertEquals("Posted ", text(card, R.id.timestamp).substring(0, 7));
        assertEquals(View.VISIBLE, card.findViewById(R.id.imagePlayer).getVisibility());
        // An item without a video hides the player with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.imagePlayer).getVisibility());
        // The video item has no image, so the image view is expected to show the play overlay.
        assertEquals(R.drawable.play_overlay, shadowOf(((ImageView) card.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void detailsWithoutDateKeepTheReusedTimeAndABadColourFailsTheBind() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        RecyclerView list = show(new Item("Dated", null, "v.mp4", nineOFive, site), new Item("Dateless", null, null, null, site));
        // Rebinding the first, already dated holder to the dateless item checks what a reused card
        // keeps.
        MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(0));
        ((MyAdapter) list.getAdapter()).onBindViewHolder(holder, 1);
        assertEquals("Dateless", text(holder.view, R.id.name));
        // The dateless bind leaves the previous "09:05" in place rather than clearing it.
        assertEquals("09:05", text(holder.view, R.id.position));
        assertEquals(null, ((ImageView) holder.view.findViewById(R.id.imageView)).getDrawable());
        // A colour string that cannot be parsed is expected to fail the whole show call.
        assertThrows(IllegalArgumentException.class, () -> show(new Item("Bad", null, null, null, new Site("News", "nope"))));
    }

    @Test
    public void addressGetsTheSiteBaseUrlAndWhitePlaceholdersByDay() {
        show(new Item("Holder", "holder/000000.png", null, null, new Site("TewMouTew", "#3F51B5")));
        // Log entry 1 is expected to hold the final address. The site name is lower-cased into the
        // host and, by day, 000000 becomes FFFFFF.
        assertEquals("https://tewmoutew.com/holder/FFFFFF.png", ShadowLog.getLogsForTag("ImageItem").get(1).msg);
    }

    @Test
    @Config(qualifiers = "night")
    public void addressKeepsPlaceholdersAtNight() {
        show(new Item("Holder", "holder/000000.png", null, null, site));
        // In night mode the relative path stays exactly as given.
        assertEquals("holder/000000.png", ShadowLog.getLogsForTag("ImageItem").get(1).msg);
    }

    @Test
    public void pictureLoadsIntoTheCard() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        File png = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 7×5 bitmap, so the loaded size can be told apart from any placeholder.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = show(new Item("Picture", png.toURI().toString(), null, null, site)).getChildAt(0).findViewById(R.id.imageView);
        // Picasso decodes off the main thread, so each round sleeps in real time and then idles
        // the looper to deliver the result. This gives at most 50 rounds, about five seconds.
        for (int i = 0; i < 50 && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 7; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }
}
