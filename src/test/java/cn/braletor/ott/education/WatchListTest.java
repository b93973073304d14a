package cn.braletor.ott.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.mvp.view.*;

/** Watching jobs D3 list, D4 search, D5 special pages through the real screens, then their rules. */
public class WatchListTest extends AppTest {


    private Activity open(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        box.launch(intent);
        box.settle(1500);
        return box.current();
    }

    private String text(int id) {
        return ((TextView) box.current().findViewById(id)).getText().toString();
    }

    private int count(int id) {
        return ((RecyclerView) box.current().findViewById(id)).getAdapter().getItemCount();
    }

    private void keys(String... keys) {
        for (String k : keys) {
            box.press(k);
            box.settle(300);
        }
    }

    /** OK on the focused item opens the series of the code. */
    private void okOpens(String code) {
        box.press("ok");
        assertTrue(box.waitFor(DetailPlayerActivity.class, 5000));
        assertEquals(code, box.current().getIntent().getStringExtra("code"));
        box.press("back");
        box.settle(500);
    }

    // D3: the category of the code, its posters; OK opens a series
    @Test
    public void listShowsTheCategoryAndOpensASeries() {
        open(ListActivity.class, "code", "CAT01");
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
        assertEquals(1, ((ViewPager) box.current().findViewById(R.id.special_template_viewpager)).getCurrentItem());
        okOpens("se_1004");
        open(SpecialFActivity.class, "action", "TEMPLATE_F", "code", "sp_poem");
        okOpens("se_1004");
        open(SpecialGActivity.class, "action", "TEMPLATE_G", "code", "sp_song");
        assertEquals("儿歌专题", text(R.id.special_g_name));
        keys("right");
        okOpens("se_1005");
    }

    // a row a page: focus on the last row asks for the next one
    @Test
    public void listPagesAsFocusReachesTheLastRow() {
        open(ListActivity.class, "code", "CAT");
        assertEquals(4, count(R.id.list_grid));
        keys("right");
        assertEquals(5, count(R.id.list_grid));
        assertEquals("全部课程    共5部", text(R.id.tv_title));
    }

    // the filter's tag values narrow the list; Back brings the categories back
    @Test
    public void filterNarrowsTheListAndBackRestoresTheCategories() {
        open(ListActivity.class, "code", "CAT");
        keys("up", "ok");
        box.settle(2000);
        assertEquals("学科：数学    共1部", text(R.id.tv_title));
        assertEquals(1, count(R.id.list_grid));
        keys("down");
        box.settle(2000);
        assertEquals("学科：英语    共1部", text(R.id.tv_title));
        keys("back");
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
        assertEquals("热门搜索", text(R.id.tv_search_title));
    }
}
