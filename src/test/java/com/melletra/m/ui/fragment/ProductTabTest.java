/*
 * Opens the products tab from the bottom bar and reads its lists as strings, with section headers
 * bracketed and product rows pipe-joined. openProductsTab must run first, since hotList and
 * planList read the fragment it stores. planList selects a page before waiting for its rows.
 * assertOpens taps a row and pops the detail screen that the tap started.
 */
package com.melletra.m.ui.fragment;

import static com.melletra.m.ui.fragment.HomeTabTest.bottomTabs;
import static com.melletra.m.AppHost.rows;
import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.model.Product;
import com.melletra.m.ui.main.DetailActivity;
import com.melletra.m.ui.main.ExDetailActivity;
import com.melletra.m.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The products tab (ProductFragmentMain in MainActivity): the hot list and the two paged plan lists, fed by
 * the backend stand-in. A row reads "title|rate|extra rate|progress|term", a section title "[title]".
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTabTest {

    private AppHost host;
    private MainActivity main;
    private ProductFragmentMain products;

    @Before
    public void setUp() {
        host = new AppHost();
        host.guideSeen();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void openProductsTab() {
        main = (MainActivity) host.launch();
        // Index 1 of the bottom bar is the products tab.
        bottomTabs(main)[1].performClick();
        products = (ProductFragmentMain) main.getSupportFragmentManager().findFragmentByTag("product");
        // Waits for more than three rows, so that the list holds products and not just its section
        // headers.
        host.await(() -> rows(hotList()).size() > 3, 10000);
    }

    private ViewGroup hotList() {
        return products.firstFragment.getView().findViewById(R.id.pinnedSectionListView);
    }

    /** Shows plan page (1 or 2) by its tab; returns its list once rows show. */
    private RecyclerView planList(int page) {
        ((ViewGroup) products.getView().findViewById(R.id.menuTags)).getChildAt(page).performClick();
        // Tapping the menuTags child at index page selects that plan page; a second of looper time
        // lets the switch finish before the list is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Page 1 maps to secondFragment; any other value maps to thirdFragment.
        ProductFragmentBase plan = page == 1 ? products.secondFragment : products.thirdFragment;
        RecyclerView list = plan.getView().findViewById(R.id.recyclerView);
        host.await(() -> !rowTexts(list).isEmpty(), 10000);
        return list;
    }

    private static List<String> rowTexts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Headers carry titleTextView and product rows carry title; a row with neither is
            // skipped.
            if (row.findViewById(R.id.titleTextView) != null) {
                texts.add("[" + text(row, R.id.titleTextView) + "]");
            } else if (row.findViewById(R.id.title) != null) {
                texts.add(String.join("|", text(row, R.id.title), text(row, R.id.percent), text(row, R.id.percentAdd),
                        text(row, R.id.number), text(row, R.id.time)));
            }
        }
        return texts;
    }

    private static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        for (String row : rowTexts(list)) {
            // split takes a regex, so the pipe is escaped; element 0 is the title.
            titles.add(row.split("\\|")[0]);
        }
        return titles;
    }

    /** Taps the row titled title; checks the detail screen it opens and the product and repay way it gets. */
    private void assertOpens(ViewGroup list, String title, Class<?> screen, String id, int repayway) {
        for (View row : rows(list)) {
            if (row.findViewById(R.id.title) != null && title.equals(text(row, R.id.title))) {
                // The tap goes to itemRelayout when the row has one, otherwise to the whole row.
                View tap = row.findViewById(R.id.itemRelayout);
                (tap != null ? tap : row).performClick();
                Intent detail = shadowOf(main).getNextStartedActivity();
                assertEquals(screen.getName(), detail.getComponent().getClassName());
                assertEquals(id, ((Product) detail.getSerializableExtra("PRODUCT")).getId());
                assertEquals(repayway, detail.getIntExtra("REPAYWAY", -1));
                return;
            }
        }
        // Reached only when no laid-out row has that title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void hotListAndPagedPlansShowRowsThatOpenTheirDetail() {
        openProductsTab();
        assertEquals(Arrays.asList("[新手专区]", "新手专享第5期", "体验标第3期", "[怡财精选]", "怡财计划第101期", "怡财计划第102期",
                "怡财计划第103期", "[合财精选]", "合财计划第21期", "合财计划第22期", "合财计划第20期"), titles(hotList()));
        assertOpens(hotList(), "新手专享第5期", DetailActivity.class, "3001", 6);
        assertOpens(hotList(), "体验标第3期", ExDetailActivity.class, "2001", 3);
        assertOpens(hotList(), "合财计划第22期", DetailActivity.class, "6002", 2);

        // 怡财计划: ten rows a page; scrolling to the end asks for the next page
        RecyclerView yicai = planList(1);
        assertEquals(Arrays.asList("新手专享第5期", "尊享计划第8期", "怡财计划第101期", "怡财计划第102期", "怡财计划第103期",
                "怡财计划第104期", "怡财计划第105期", "怡财计划第106期", "怡财计划第107期", "怡财计划第108期"), titles(yicai));
        // A layout pass is forced and run before scrolling, so the RecyclerView has children to
        // scroll.
        yicai.requestLayout();
        ShadowLooper.idleMainLooper();
        // The oversized scroll reaches the end of the list, which loads the next page; it adds
        // three rows, 109 to 111.
        yicai.scrollBy(0, 100000);
        host.await(() -> titles(yicai).size() == 13, 10000);
        assertEquals(Arrays.asList("怡财计划第109期", "怡财计划第110期", "怡财计划第111期"), titles(yicai).subList(10, 13));
        assertOpens(yicai, "怡财计划第110期", DetailActivity.class, "5010", 3);

        RecyclerView hecai = planList(2);
        assertEquals(Arrays.asList("合财计划第21期", "合财计划第22期", "合财计划第20期"), titles(hecai));
        assertOpens(hecai, "合财计划第20期", DetailActivity.class, "6003", 2);
    }

    @Test
    public void rowsShowRateAndProgressStates() {
        // Edits the backend's products before the tab loads, so the first fetch already carries
        // them.
        host.backend.products("yicai").get(2).addProperty("success_count", "1");
        host.backend.products("hecai").get(1).addProperty("isaudit", "6");
        openProductsTab();
        // Rows that can't be bought show a state word (已流标, 已抢光, 已满标) in the progress slot in
        // place of a percentage; the trial row shows a two-line buy label there.
        assertEquals(Arrays.asList("[新手专区]",
                "新手专享第5期|8.00%|+2.00%|24%|15天",
                "体验标第3期|12.00%||立即\n购买|3天",
                "[怡财精选]",
                "怡财计划第101期|8.00%|+0.50%|40%|30天",
                "怡财计划第102期|8.00%||6%|60天",
                "怡财计划第103期|9.00%||1%|90天",
                "[合财精选]",
                "合财计划第21期|10.00%||35%|6个月",
                "合财计划第22期|10.50%|+0.50%|已流标|12个月",
                "合财计划第20期|10.00%||已抢光|6个月"), rowTexts(hotList()));

        List<String> yicai = rowTexts(planList(1));
        assertEquals("新手专享第5期|8.00%|+2.00%|24%|15天", yicai.get(0));
        assertEquals("尊享计划第8期|9.00%|+0.50%|30%|180天", yicai.get(1));
        assertEquals("怡财计划第103期|9.00%||1%|90天", yicai.get(4));
        assertEquals("怡财计划第104期|8.30%|+0.50%|已满标|30天", yicai.get(5));
        // The same 合财计划第20期 reads 已抢光 in the hot list but 已满标 on the plan page.
        assertEquals(Arrays.asList("合财计划第21期|10.00%||35%|6个月", "合财计划第22期|10.50%|+0.50%|已流标|12个月",
                "合财计划第20期|10.00%||已满标|6个月"), rowTexts(planList(2)));
    }

    @Test
    public void aHotRowWithoutRepayWayCountsItsTermInDaysAsItsDetailDoes() {
        // Drops repayway from the first yicai product; the row must still read 30天, and its detail
        // must still get REPAYWAY 3.
        host.backend.products("yicai").get(0).remove("repayway");
        openProductsTab();
        assertEquals("怡财计划第101期|8.00%|+0.50%|40%|30天", rowTexts(hotList()).get(4));
        assertOpens(hotList(), "怡财计划第101期", DetailActivity.class, "5001", 3);
    }

    @Test
    public void userWhoInvestedWithoutTrialMoneySeesNoNewcomerRows() {
        host.backend.addUser("13800000002", "abc12345", "1000");
        // Reuses HomeTabTest's user setup, so the newcomer section and its header disappear, and
        // the yicai page starts with the vip row.
        HomeTabTest.investedWithoutTrialMoney(host, "13800000002");
        host.login("13800000002", "abc12345");
        openProductsTab();
        assertEquals(Arrays.asList("[怡财精选]", "怡财计划第101期", "怡财计划第102期", "怡财计划第103期", "[合财精选]",
                "合财计划第21期", "合财计划第22期", "合财计划第20期"), titles(hotList()));
        assertEquals("尊享计划第8期", titles(planList(1)).get(0));
    }
}
