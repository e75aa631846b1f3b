package com.Galtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.Galtania.act.ActCategoryOne;
import com.Galtania.act.ActCategoryProduct;
import com.Galtania.act.ActCategoryTwo;
import com.Galtania.act.ActCms;
import com.Galtania.act.AwesomeActivity;
import com.Galtania.act.BrandActivity;
import com.Galtania.act.CmsPopupActivity;
import com.Galtania.act.KnowledgeActivity;
import com.Galtania.act.Main02Activity;
import com.Galtania.act.MediaPlayerActivity;
import com.Galtania.act.NoTitleActL;
import com.Galtania.act.PromotionActivity;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.act.ShoppingActivity;
import com.Galtania.act.WebviewActivity;
import com.Galtania.bean.MCategoryData;
import com.Galtania.frg.FrgBlog;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.frg.FrgMixList;
import com.Galtania.frg.FrgVideo;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import store.J;

/** The shop: home, categories, brands, specials and content pages, against the store stand-in. */
public class ShopTest extends AppTest {

    @Test
    public void homeShowsTitleMenuAndCmsSectionsAndReloadsOnPull() {
        ShoppingActivity home = homeTab();
        assertTrue(texts(home).containsAll(List.of("Pet Store", "Dog", "Cat", "Specials", "Brands", "Auto Delivery",
                "Shop by pet", "Health", "Clearance", "View all")));
        ListView list = home.findViewById(R.id.mListView);
        list.setSelection(2);
        waitForText(list, "Best sellers");
        waitForText(list, "Whisker Feast Adult Cat Food 2kg");
        assertTrue(store.requests().containsAll(List.of("GET common/get_home_top_menu.php", "GET app/getconfig", "GET app/users/info")));

        list.setSelection(0);
        waitFor(() -> !list.canScrollVertically(-1));
        long loads = count("GET app/home");
        drag(home.findViewById(R.id.mPullRefreshView), 600);
        waitFor(() -> count("GET app/home") > loads);
        waitForText(list, "Shop by pet");
    }

    @Test
    public void categoryTilesOpenTheGridOrTheTwoLevelListThenTheProductList() {
        ShoppingActivity home = homeTab();
        tap(section(home, "Shop by pet"), "Dog");
        ActCategoryOne dog = next(ActCategoryOne.class);
        GridView tiles = dog.findViewById(R.id.gv_cate);
        waitFor(() -> tiles.getChildCount() == 4);
        MCategoryData treats = (MCategoryData) tiles.getAdapter().getItem(2);
        assertEquals("Dog Treats", treats.categoryName);
        tiles.performItemClick(tiles.getChildAt(2), 2, 2);
        assertEquals("12", started(ActCategoryProduct.class).getStringExtra("landingData"));

        tap(section(home, "Shop by pet"), "Cat");
        ActCategoryTwo cat = next(ActCategoryTwo.class);
        ListView subs = cat.findViewById(R.id.lv_cate);
        waitForText(subs, "Cat Litter");
        assertEquals(List.of("All Cat", "Cat Food", "Cat Litter"), texts(subs).subList(0, 3));
        assertEquals(4, subs.getCount());
        cat.findViewById(R.id.tv_all).performClick();
        assertEquals("2", started(ActCategoryProduct.class).getStringExtra("landingData"));
        tap(subs, "Cat Litter");
        Intent litter = started(ActCategoryProduct.class);
        assertEquals("22", litter.getStringExtra("landingData"));
        assertEquals("Cat Litter", litter.getStringExtra("title"));
    }

    @Test
    public void brandsAreGroupedByLetterAndOpenTheirProducts() {
        tap(homeTab().findViewById(R.id.horizontallistview), "Brands");
        BrandActivity brands = next(BrandActivity.class);
        ExpandableListView list = brands.findViewById(R.id.list);
        waitForText(list, "W");
        assertEquals(List.of("C", "F", "S", "T", "W"), texts(list));
        tap(list, "C");
        waitForText(list, "Chew Champ");
        assertEquals(List.of("C", "Calm Coat", "Canine Choice", "Chew Champ", "F"), texts(list).subList(0, 5));
        tap(list, "Chew Champ");
        Intent tag = started(ActCategoryProduct.class);
        assertEquals("tag", tag.getStringExtra("landingType"));
        assertEquals("chew-champ", tag.getStringExtra("landingData"));
    }

    @Test
    public void specialsShowTabsAndTilesAndFilterByCategory() {
        tap(homeTab().findViewById(R.id.horizontallistview), "Specials");
        PromotionActivity specials = next(PromotionActivity.class);
        View root = specials.getWindow().getDecorView();
        waitForText(root, "Clearance");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitForText(root, "20% off Chew Champ Dental Sticks");
        assertTrue(texts(root).containsAll(List.of("Specials", "$10 off your order")));

        specials.findViewById(R.id.btn_showpop).performClick();
        GridView categories = specials.findViewById(R.id.mGridView2);
        waitForText(categories, "Dog");
        tap(categories, "Dog");
        assertTrue(specials.isFinishing());
        PromotionActivity dog = next(PromotionActivity.class);
        View dogRoot = dog.getWindow().getDecorView();
        waitForText(dogRoot, "Clearance");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitForText(dogRoot, "Canine Choice Adult Dog Food 8kg");
        assertFalse(texts(dogRoot).contains("20% off Chew Champ Dental Sticks"));
        clickText(dogRoot, "Canine Choice Adult Dog Food 8kg");
        assertEquals("102", started(ShangpindetailActivity.class).getStringExtra("productId"));
        assertTrue(pagesGoWith(specials));
    }

    @Test
    public void cmsPageRendersSectionsAndHandsVideosToThePlayers() {
        tap(homeTab().findViewById(R.id.horizontallistview), "Auto Delivery");
        ActCms cms = next(ActCms.class);
        View root = cms.getWindow().getDecorView();
        waitForText(root, "Popular on Auto Delivery");
        assertTrue(texts(root).containsAll(List.of("Auto Delivery", "Never run out", "Fresh Paws Clumping Cat Litter 10L",
                "Calm Coat Pet Shampoo 500ml")));

        AdapterView<?> videos = (AdapterView<?>) first(root, v -> v instanceof HorizontalListView && v.isShown());
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        MediaPlayerActivity player = next(MediaPlayerActivity.class);
        assertEquals("https://player.vimeo.com/video/76979871?autoplay=1&muted=0",
                shadowOf((WebView) player.findViewById(R.id.video_player)).getLastLoadedUrl());

        GridView banners = section(cms, "Never run out");
        banners.performItemClick(banners.getChildAt(1), 1, 1);
        NoTitleActL video = next(NoTitleActL.class);
        assertEquals("https://vimeo.com/76979871", video.getIntent().getStringExtra("url"));
        assertTrue(video.getSupportFragmentManager().getFragments().get(0) instanceof FrgVideo);
        JzvdStd stream = video.findViewById(R.id.jz_video);
        assertTrue(stream.isShown());
        // The video host can't be had: the extractor gets the stream from the store, and the player starts on it.
        waitFor(() -> stream.state == Jzvd.STATE_PREPARING);
        assertEquals(store.baseUrl().replace("api/v6/", "videos/76979871/720p.mp4"), stream.jzDataSource.getCurrentUrl());
    }

    @Test
    public void mixedListAndBlogsOpenTheirArticles() {
        ShoppingActivity home = homeTab();
        login();
        F.go2Where("search-result", "?labels=cat&style=mixList", home);
        TitleAct mix = next(TitleAct.class);
        assertTrue(mix.getSupportFragmentManager().getFragments().get(0) instanceof FrgMixList);
        waitForText(mix.getWindow().getDecorView(), "Feather Fun Wand Cat Toy");
        assertTrue(texts(mix).containsAll(List.of("Whisker Feast Adult Cat Food 2kg", "Fresh Paws Clumping Cat Litter 10L")));
        assertFalse(texts(mix).contains("Tug Buddy Rope Toy"));
        touch(textView(root(mix), "Feather Fun Wand Cat Toy")); // the tile's name lies in the card that opens it
        assertEquals("109", started(ShangpindetailActivity.class).getStringExtra("productId"));
        drag(mix.findViewById(R.id.mListRefreshLayout), -600);
        waitFor(() -> "No more results".equals(ShadowToast.getTextOfLatestToast()));

        F.go2Where("blogs", "", home);
        TitleAct blogs = next(TitleAct.class);
        assertTrue(blogs.getSupportFragmentManager().getFragments().get(0) instanceof FrgBlog);
        waitForText(blogs.getWindow().getDecorView(), "Getting ready for flea season");
        clickText(blogs.getWindow().getDecorView(), "Litter training your kitten");
        WebviewActivity article = next(WebviewActivity.class);
        waitForText(article.getWindow().getDecorView(), "Litter training your kitten");
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("kittens learn"));
    }

    @Test
    public void knowledgeClearanceAndCampaignPagesListTheirItems() {
        ShoppingActivity home = homeTab();
        F.go2Where("knowledge", "cat-health", home);
        KnowledgeActivity knowledge = next(KnowledgeActivity.class);
        View root = knowledge.getWindow().getDecorView();
        waitForText(root, "Keeping indoor cats active");
        assertTrue(texts(root).containsAll(List.of("Dog health", "Cat health")));
        clickText(root, "Keeping indoor cats active");
        WebviewActivity article = next(WebviewActivity.class);
        assertEquals("Keeping indoor cats active", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Wand toys"));
        assertTrue(pagesGoWith(knowledge));
        F.go2Where("knowledge-center-category", "0", home);
        Main02Activity clearance = next(Main02Activity.class);
        waitForText(clearance.getWindow().getDecorView(), "SteelPet Stainless Bowl Medium");
        ListView clearanceList = clearance.findViewById(R.id.mAbPullListView);
        View pullHeader = ReflectionHelpers.getField(clearanceList, "headerView");
        assertEquals("the pull header takes no room until pulled", 0, pullHeader.getHeight());
        clearanceList.setSelection(2);
        waitForText(clearance.getWindow().getDecorView(), "Calm Coat Pet Shampoo 500ml");
        com.framewidget.F.cmsPopupImageUrl = ""; // no banner tapped: the campaign's own title shows
        F.go2Where("campaign/products", "1", home);
        CmsPopupActivity campaign = next(CmsPopupActivity.class);
        ListView products = campaign.findViewById(R.id.mListView);
        long inStock;
        synchronized (store) {
            inStock = J.objs(store.state().getAsJsonArray("products")).stream().filter(p -> p.get("stock").getAsInt() > 0).count();
        }
        waitFor(() -> products.getAdapter().getCount() == Math.min(10, inStock));
        assertTrue(texts(campaign).containsAll(List.of("$10 off your order", "Canine Choice Adult Dog Food 3kg")));
        products.setSelection(products.getCount() - 1); // scrolls to the end of the list
        waitFor(() -> products.getLastVisiblePosition() == products.getCount() - 1);
        View last = products.getChildAt(products.getChildCount() - 1);
        products.setSelectionFromTop(products.getCount() - 1, products.getHeight() - last.getHeight());
        waitFor(() -> !products.canScrollVertically(1));
        drag(campaign.findViewById(R.id.mPullRefreshView), -600);
        waitFor(() -> products.getAdapter().getCount() == inStock);
        assertTrue(store.requests().contains("GET app/campaign/products/1"));
        synchronized (store) {
            store.state().getAsJsonObject("config").getAsJsonArray("knowledge").asList().clear();
        }
        F.go2Where("knowledge", "", home);
        ViewGroup tabRow = next(KnowledgeActivity.class).findViewById(R.id.lay);
        waitFor(() -> tabRow.getChildCount() == 1); // with no categories the screen opens with an empty tab row
        assertEquals(0, ((ViewGroup) tabRow.getChildAt(0)).getChildCount());
    }

    @Test
    public void refusalsAndGatesAreShownAndBackNeedsTwoPresses() {
        ShoppingActivity home = homeTab();
        first(home.findViewById(R.id.mDfCirleCurr), View::hasOnClickListeners).performClick();
        TitleAct login = next(TitleAct.class);
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof FrgLoginNew);
        F.go2Where("cms", "no-such-page", home);
        next(ActCms.class);
        waitFor(() -> "Page not found".equals(ShadowToast.getTextOfLatestToast()));
        F.go2Where("search-result", "?labels=zebra&style=mixList", home);
        next(TitleAct.class);
        waitFor(() -> "No results for zebra".equals(ShadowToast.getTextOfLatestToast()));
        F.go2Where("blogs", "no-such-article", home);
        next(WebviewActivity.class);
        waitFor(() -> "This article could not be found".equals(ShadowToast.getTextOfLatestToast()));

        home.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        home.onBackPressed();
        waitFor(() -> tabs.isFinishing());
    }

    // ---- helpers ----

    private AwesomeActivity tabs;

    /** The home tab as the app opens on it, once its CMS sections show. */
    private ShoppingActivity homeTab() {
        tabs = Robolectric.buildActivity(AwesomeActivity.class).setup().get();
        ShoppingActivity home = (ShoppingActivity) tabs.getLocalActivityManager().getCurrentActivity();
        waitForText(home.findViewById(R.id.mListView), "Shop by pet");
        return home;
    }

    /** The grid of the CMS section with the given title. */
    private static GridView section(Activity screen, String title) {
        ViewGroup list = screen.findViewById(R.id.mListView);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i).findViewById(R.id.mGridView1);
        throw new AssertionError("no section " + title + " in " + texts(list));
    }

    /** Taps the shown row or tile holding the text. */
    private static void tap(AdapterView<?> view, String text) {
        waitForText(view, text);
        for (int i = 0; i < view.getChildCount(); i++)
            if (texts(view.getChildAt(i)).contains(text)) {
                int position = view.getFirstVisiblePosition() + i;
                view.performItemClick(view.getChildAt(i), position, view.getItemIdAtPosition(position));
                waitFor(() -> true);
                return;
            }
    }

    /** Clicks the nearest clickable view around the text. */
    private static void clickText(View root, String text) {
        waitForText(root, text);
        View v = first(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) tap((AdapterView<?>) v.getParent(), text);
        else v.performClick();
        waitFor(() -> true);
    }

    private static View first(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), p);
                if (found != null) return found;
            }
        return null;
    }

    private static long count(String request) {
        return store.requests().stream().filter(request::equals).count();
    }

    /** Drags the view down (dy &gt; 0, from its top) or up (from its bottom), as a pull to refresh or to load more. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        int y = dy > 0 ? 10 : v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int step = 1; step <= 10; step++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 50, y + dy * step / 10f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y + dy, 0));
        waitFor(() -> true);
    }
}
