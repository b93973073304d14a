package cn.braletor.ott.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.mvp.view.*;
import cn.braletor.ott.education.widget.specia.BaseHorRecyclerView;

/** Watching jobs D3 list, D4 search, D5 special pages through the real screens, then their rules. */
public class WatchListTest extends AppTest {


    /**
     * Extras are given as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
     * the missing value.
     */
    private Activity open(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        box.launch(intent);
        // This gives the screen time to load its data before the test reads any view.
        box.settle(1500);
        return box.current();
    }

    private String text(int id) {
        return ((TextView) box.current().findViewById(id)).getText().toString();
    }

    private int count(int id) {
        // Expects the list to already have an adapter.
        return ((RecyclerView) box.current().findViewById(id)).getAdapter().getItemCount();
    }

    private void keys(String... keys) {
        for (String k : keys) {
            box.press(k);
            // The settle lets each focus move land before the next key is pressed.
            box.settle(300);
        }
    }

    /** OK on the focused item opens the series of the code. */
    private void okOpens(String code) {
        box.press("ok");
        assertTrue(box.waitFor(DetailPlayerActivity.class, 5000));
        assertEquals(code, box.current().getIntent().getStringExtra("code"));
        // Back returns to the screen that opened the series, so a test can go on from there.
        box.press("back");
        box.settle(500);
    }

    // D3: the category of the code, its posters; OK opens a series
    @Test
    public void listShowsTheCategoryAndOpensASeries() {
        open(ListActivity.class, "code", "CAT01");
        // The title joins the category name and its total count.
        assertEquals("数学科学    共2部", text(R.id.tv_title));
        assertEquals(2, count(R.id.list_grid));
        keys("right");
        okOpens("se_1001");
    }

    // D4: keys build the initials; OK on the result opens it
    @Test
    public void searchKeysFindASeriesAndOpenIt() {
        open(SearchActivity.class);
        keys("down", "down", "down", "ok", "right", "right", "right", "right", "right", "ok");  // A, S, X
        box.settle(1500);
        assertEquals("SX", text(R.id.tv_search));
        assertEquals("搜索结果    共1部", text(R.id.tv_search_title));
        keys("right");
        okOpens("se_1001");
    }

    // D5: templates A-D (B turns its page), F and G; OK opens the item's action
    @Test
    public void specialPagesOpenTheirItems() {
        open(SpecialABCDZActivity.class, "action", "TEMPLATE_B", "code", "sp_b");
        keys("right", "right");
        // Two Rights on template B move the pager from page 0 to page 1.
        assertEquals(1, ((ViewPager) box.current().findViewById(R.id.special_template_viewpager)).getCurrentItem());
        okOpens("se_1004");
        open(SpecialFActivity.class, "action", "TEMPLATE_F", "code", "sp_poem");
        okOpens("se_1004");
        open(SpecialGActivity.class, "action", "TEMPLATE_G", "code", "sp_song");
        assertEquals("儿歌专题", text(R.id.special_g_name));
        keys("right");
        okOpens("se_1005");
        // These only have to open and stay open with a special that has no content.
        for (String template : new String[]{"TEMPLATE_ZERO", "TEMPLATE_A"}) {   // a special not yet filled
            open(SpecialABCDZActivity.class, "action", template, "code", "sp_new");
            assertTrue(box.current() instanceof SpecialABCDZActivity);
        }
    }

    // a row a page: focus on the last row asks for the next one
    @Test
    public void listPagesAsFocusReachesTheLastRow() {
        open(ListActivity.class, "code", "CAT");
        // Only the first page of 4 is loaded at first. Moving focus onto the last row loads the
        // 5th item.
        assertEquals(4, count(R.id.list_grid));
        keys("right");
        assertEquals(5, count(R.id.list_grid));
        // The title shows the full total of 5, not the number of items loaded.
        assertEquals("全部课程    共5部", text(R.id.tv_title));
    }

    // the filter's tag values narrow the list; Back brings the categories back
    @Test
    public void filterNarrowsTheListAndBackRestoresTheCategories() {
        open(ListActivity.class, "code", "CAT");
        // Up moves to the filter, and OK picks its first tag value. Down then moves to the next
        // value.
        keys("up", "ok");
        box.settle(2000);
        assertEquals("学科：数学    共1部", text(R.id.tv_title));
        assertEquals(1, count(R.id.list_grid));
        keys("down");
        box.settle(2000);
        assertEquals("学科：英语    共1部", text(R.id.tv_title));
        keys("back");
        // Back leaves the filter and shows all categories again, with the full count.
        assertEquals("全部课程    共5部", text(R.id.tv_title));
    }

    // with no text the hot list shows, also after deleting the last key; unknown text finds nothing
    @Test
    public void searchWithoutTextShowsTheHotList() {
        open(SearchActivity.class);
        assertEquals("热门搜索", text(R.id.tv_search_title));
        assertEquals(3, count(R.id.search_grid));
        keys("down", "down", "down", "down", "right", "ok");                 // A, Z
        box.settle(1500);
        assertEquals("没有找到相关课程", text(R.id.tv_search_title));
        keys("down", "down", "ok");                                          // 删除
        box.settle(500);
        assertEquals("", text(R.id.tv_search));
        // Deleting the last key must bring back the hot list, just as an empty field does.
        assertEquals("热门搜索", text(R.id.tv_search_title));
    }

    // a key's holder, recycled and bound to another key, has its background again
    @Test
    @SuppressWarnings("unchecked")
    public void recycledSearchKeyKeepsItsBackground() {
        RecyclerView keyboard = open(SearchActivity.class).findViewById(R.id.search_keyboard);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) keyboard.getAdapter();
        // One holder is bound to key 0, recycled, and then bound to key 1. Its background must be
        // set again on the second bind.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(keyboard, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.onViewRecycled(holder);
        adapter.bindViewHolder(holder, 1);
        assertNotNull(holder.itemView.findViewById(R.id.rl_bg).getBackground());
    }

    // scrolled on, the focused child (not the child at its adapter position) is drawn last
    @Test
    public void horizontalListDrawsTheFocusedChildLast() {
        Activity a = open(SearchActivity.class);
        BaseHorRecyclerView list = new BaseHorRecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(a);
                v.setFocusable(true);
                // At 300 px wide in a 1500 px list, 5 children are attached. After scrolling to
                // 12, the child at index 1 has an adapter position other than 1.
                v.setLayoutParams(new RecyclerView.LayoutParams(300, 100));
                return new RecyclerView.ViewHolder(v) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 20; }
        });
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(list, new ViewGroup.LayoutParams(1500, 100));
        list.scrollToPosition(12);
        box.settle(300);
        View focused = list.getChildAt(1);
        focused.requestFocus();
        assertNotEquals(1, list.getChildAdapterPosition(focused));
        // The list is drawn once before the drawing order is read.
        list.onDraw(new Canvas());
        // The last drawing slot must hold child index 1, the focused child.
        assertEquals(1, list.getChildDrawingOrder(list.getChildCount() - 1));
    }

    // template E's gallery draws before any static transformation was asked for
    @Test
    public void galleryDrawsFirstTime() {
        ViewGroup gallery = open(SpecialABCDZActivity.class, "action", "TEMPLATE_E", "code", "sp_b").findViewById(R.id.special_e_fancycoverflow);
        assertTrue(gallery.getChildCount() > 0);
        // Passes as long as this first draw does not throw.
        gallery.draw(new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)));
    }
}
