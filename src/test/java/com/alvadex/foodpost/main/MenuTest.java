/*
 * Robolectric tests of the menu side of the app: home banners and entry buttons, the recommended
 * list, the order tab's categories, product details, the banner and zone product lists, the
 * ingredients menu and the hotpot with side dishes. Products, banners and categories come from the
 * server, and names and ids are checked against its fixed data, such as product 2 being 红烧肉 at
 * 3200 cents. The shop car lives in local LiteOrm tables. Assertions therefore read those tables
 * through cartRow and the badge, and read screens through the static helpers. Those helpers wait
 * with sees until the laid-out rows show what is expected, and they are package-visible for other
 * tests.
 */
package com.alvadex.foodpost.main;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.utils.AppConfig;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.widget.BannerView;
import com.alvadex.foodpost.main.diancan.activity.BannerProductActivity;
import com.alvadex.foodpost.main.diancan.activity.DianCanWithMenuActivity;
import com.alvadex.foodpost.main.diancan.activity.HuoGuoActivity;
import com.alvadex.foodpost.main.diancan.activity.HuoGuoDetailActivity;
import com.alvadex.foodpost.main.diancan.activity.ProductDetailActivity;
import com.alvadex.foodpost.main.homepage.fragment.HomePageFragment;
import com.alvadex.foodpost.main.other.adapter.BannerAdapter;
import com.alvadex.foodpost.main.other.event.BadgeCountEvent;
import com.alvadex.foodpost.main.other.pojo.BannerInfo;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarGroupInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarHuoGuoBurdenInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.alvadex.foodpost.main.person.activity.CouponsActivity;
import com.alvadex.foodpost.main.person.activity.RechargeActivity;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.activity.ShopCarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the menu and adding to the shop car, on a tall screen so that whole lists are laid out. */
@Config(qualifiers = "h2000dp")
public class MenuTest extends AppTest {

	/** Waits until what is seen equals the expected value, then asserts it (so a timeout shows both). */
	static void sees(Object expected, Callable<Object> seen) throws Exception {
		// Waits.until reports a timeout with an AssertionError; seen is then called once more
		// inside assertEquals so the failure message shows both values. The comparison uses
		// expected.equals, so expected must not be null, and boxed types must match: sees(5, ...)
		// never ends if the callable returns a Long.
		try {
			Waits.until(() -> expected.equals(seen.call()));
		} catch (AssertionError e) {
			assertEquals(expected, seen.call());
		}
	}

	/** Waits until a list shows these names, in order (a special product's name ends in an image span). */
	static void shows(RecyclerView rv, String... names) throws Exception {
		// Lists are compared with equals, so both order and the number of rows matter, and only
		// rows that are laid out are counted.
		sees(Arrays.asList(names), () -> {
			List<String> l = texts(rv, R.id.tv_article_title);
			// Product rows name their item in tv_article_title and category rows in tv_name; the
			// second is read only when no row has the first.
			if (l.isEmpty())
				l = texts(rv, R.id.tv_name);
			// The image span of a special product is stored as trailing whitespace and a t, so 红烧肉
			// t compares as 红烧肉.
			l.replaceAll(s -> s.replaceAll("\\s+t$", ""));
			return l;
		});
	}

	static List<String> texts(RecyclerView rv, int id) {
		List<String> l = new ArrayList<>();
		// Only attached children are read, which is why the class asks for a 2000dp-high screen so
		// that whole lists are laid out.
		for (int i = 0; i < rv.getChildCount(); i++) {
			TextView tv = (TextView) rv.getChildAt(i).findViewById(id);
			// Children without the id, such as a banner header, are skipped.
			if (tv != null)
				l.add(tv.getText().toString());
		}
		return l;
	}

	/** The row of a list whose name starts with the given one. */
	static View row(RecyclerView rv, String name) {
		// The first laid-out row whose name starts with the given text wins; a row that is not
		// laid out ends in the AssertionError below.
		for (int i = 0; i < rv.getChildCount(); i++) {
			View title = rv.getChildAt(i).findViewById(R.id.tv_article_title);
			TextView tv = (TextView) (title != null ? title : rv.getChildAt(i).findViewById(R.id.tv_name));
			if (tv != null && tv.getText().toString().startsWith(name))
				return rv.getChildAt(i);
		}
		throw new AssertionError(name + " not shown");
	}

	static RecyclerView list(Activity a) {
		// Every list screen used here keeps its products in a view with id rv_content.
		return (RecyclerView) a.findViewById(R.id.rv_content);
	}

	/** The shop-car row of a product, once it holds num. */
	static ShopCarItemInfo cartRow(long productId, int num) throws Exception {
		// Shop-car rows are keyed by product id; a missing row counts as 0, so cartRow(id, 0)
		// passes with no row and then returns null.
		sees(num, () -> {
			ShopCarItemInfo row = AppUtil.getLiteOrm().queryById(productId, ShopCarItemInfo.class);
			return row == null ? 0 : row.num;
		});
		return AppUtil.getLiteOrm().queryById(productId, ShopCarItemInfo.class);
	}

	/** A finger's tap (the banner reads touches, not clicks). */
	static void tap(View v) {
		// Down and up land on the same point 20 ms apart, counted from one down time, which the
		// banner reads as a tap; idling afterwards runs whatever the tap posted.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object field(Object o, String name) throws Exception {
		// The search starts at the object's own class and climbs through superclasses, so a field
		// redeclared in a subclass is the one returned. The name must exist somewhere in the
		// chain; past Object the loop fails with a NullPointerException.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			for (java.lang.reflect.Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(o);
				}
	}

	/** The banner a list screen shows above its products, if any. */
	static BannerView header(RecyclerView rv) {
		// The header row is a ViewGroup whose first child is the banner; any other first row gives
		// null.
		View v = rv.getChildAt(0);
		return v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof BannerView ? (BannerView) ((ViewGroup) v).getChildAt(0) : null;
	}

	static MainActivity home() throws Exception {
		// setup() runs the activity through to visible; the home screen is ready once the three
		// recommended products show.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shows(list(main), "宫保鸡丁", "红烧肉", "双人套餐");
		return main;
	}

	@Test
	public void homeBannersFromTheLocalTableAtOnceThenFromTheServerScrollAndRouteByType() throws Exception {
		// A banner is saved in the local table before the activity starts, so the home screen has
		// one banner to show before the server answers.
		BannerInfo cached = new BannerInfo("old.jpg");
		cached.bannerId = 99;
		cached.type = 2;
		cached.status = 1;
		cached.activeId = 9;
		AppUtil.getLiteOrm().save(cached);
		// Records how many banners each setAdapter shows, from the first one on.
		List<Integer> shown = new ArrayList<>();
		// Only create() runs here, so the callback below is registered before the fragment builds
		// its view and the first adapter is seen.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity main = controller.get();
		main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
				try {
					if (f instanceof HomePageFragment)
						((BannerView) field(f, "bvAdvertise")).addOnAdapterChangeListener((pager, old, adapter) -> shown.add(adapter.getCount()));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}, false);
		controller.start().postCreate(null).resume().visible();
		BannerView banner = (BannerView) main.findViewById(R.id.bv_advertise);
		sees(5, () -> banner.getAdapter() == null ? 0 : banner.getAdapter().getCount());
		// The first adapter held the one cached banner and the second the server's five. The
		// cached banner 99 is removed, leaving exactly the five from the server in the table.
		assertEquals(Arrays.asList(1, 5), shown);
		assertNull(AppUtil.getLiteOrm().queryById(99, BannerInfo.class));
		assertEquals(5, AppUtil.getLiteOrm().query(BannerInfo.class).size());

		// Auto-play advances one page per BANNER_PLAY_DELAY of idle time, so the banner must show
		// pages 0, 1 and 2 in turn.
		for (int page = 0; page < 3; page++) {
			assertEquals(page, banner.getCurrentItem());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.BANNER_PLAY_DELAY));
		}

		// Seed banners: 1 activity 1, 2 coupons, 3 new products, 4 product 1, 5 special zone.
		List<Class<?>> screens = Arrays.asList(BannerProductActivity.class, CouponsActivity.class, BannerProductActivity.class,
				ProductDetailActivity.class, BannerProductActivity.class);
		// -1 is the default read below, used for the two banners whose screens get no type extra.
		int[] types = {BannerProductActivity.TYPE_ACTIVE, -1, BannerProductActivity.TYPE_NEW_PRODUCT, -1, BannerProductActivity.TYPE_SPECIAL};
		for (int i = 0; i < 5; i++) {
			// Jumping without smooth scrolling makes page i current at once, so the tap hits it.
			banner.setCurrentItem(i, false);
			tap(banner);
			Intent intent = opened(main, screens.get(i));
			assertEquals(types[i], intent.getIntExtra(BannerProductActivity.EXTRA_TYPE, -1));
			// Only the activity banner carries active id 1, and only the product banner carries
			// product id 1; the others must leave those extras unset.
			assertEquals(i == 0 ? 1 : 0, intent.getIntExtra(BannerProductActivity.EXTRA_ACTIVE_ID, 0));
			assertEquals(i == 3 ? 1 : 0, intent.getLongExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, 0));
		}
	}

	@Test
	public void homeEntryImagesAndButtonsOpenTheirScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = {R.id.btn_recommend_new, R.id.btn_recharge, R.id.btn_coupons, R.id.btn_new_user, R.id.iv_jingcai, R.id.iv_shicai, R.id.iv_huoguo};
		List<Class<?>> screens = Arrays.asList(BannerProductActivity.class, RechargeActivity.class, CouponsActivity.class,
				BannerProductActivity.class, DianCanWithMenuActivity.class, DianCanWithMenuActivity.class, HuoGuoActivity.class);
		// A null entry means the started screen gets no extraTitle extra.
		String[] titles = {"新品推荐", null, null, "特价商品", "精菜", "食材", null};
		for (int i = 0; i < ids.length; i++) {
			Waits.click(main.findViewById(ids[i]));
			assertEquals(titles[i], opened(main, screens.get(i)).getStringExtra("extraTitle"));
		}

		// The start offers the newer version; once it is put off,
		// 即时送 tells that it is coming.
		Waits.click(shownDialog(main).getView().findViewById(R.id.btn_cancel));
		Waits.click(main.findViewById(R.id.iv_jishi));
		// The dialog text must be 功能开发中，敬请期待, and no activity may start.
		assertEquals("功能开发中，敬请期待", dialogText(shownDialog(main), R.id.tv_msg));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void homeRecommendedListRefreshesOnPullDownAndAddPutsOneInTheShopCarWithTheBadge() throws Exception {
		MainActivity main = home();
		RecyclerView rv = list(main);
		// The price text puts the current and the original price together with two spaces between
		// them.
		assertTrue(texts(rv, R.id.tv_price).contains("¥32.00  ¥38.00"));

		TextView status = (TextView) main.findViewById(R.id.tv_normal_refresh_header_status);
		// The refresh header's status text at rest; it changes while refreshing and must come back
		// once the reload ends.
		String idle = status.getText().toString();
		((BGARefreshLayout) main.findViewById(R.id.v_refresh)).beginRefreshing();
		assertFalse(idle.equals(status.getText().toString()));
		sees(idle, () -> status.getText().toString());
		shows(rv, "宫保鸡丁", "红烧肉", "双人套餐");

		Waits.click(row(rv, "红烧肉").findViewById(R.id.btn_add_shopcar));
		// Product 2 is 红烧肉; its row has type 1 and a real price of 3200 cents, matching the ¥32.00
		// shown.
		ShopCarItemInfo row = cartRow(2, 1);
		assertEquals(1, row.type);
		assertEquals(3200, row.getRealPrice(false));
		Waits.click(row(rv, "红烧肉").findViewById(R.id.btn_add_shopcar));
		cartRow(2, 2);
		// The badge shows the total count, 2 after two adds of the same product.
		sees("2", () -> badge(main));
		Waits.click(row(rv, "红烧肉"));
		assertEquals(2, opened(main, ProductDetailActivity.class).getLongExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, 0));
	}

	@Test
	public void orderTabShowsCategoriesAndTheirProductsAndAdds() throws Exception {
		// With no network the categories fail, and their progress goes.
		MainActivity offline = offline(() -> {
			MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
			((FragmentTabHost) m.findViewById(R.id.tab_bottom)).setCurrentTab(1);
			settle();
			return m;
		});
		// No fragment tagged dialog may remain once the category request has failed offline.
		assertNull(offline.getSupportFragmentManager().findFragmentByTag("dialog"));

		MainActivity main = mainOnTab(1).get();
		RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_menu);
		RecyclerView rv = list(main);
		shows(rv, "宫保鸡丁", "红烧肉");
		shows(menu, "热菜", "凉菜", "套餐");
		// 凉菜 left at once for 热菜: its late answer stays off 热菜.
		row(menu, "凉菜").performClick();
		row(menu, "热菜").performClick();
		settle();
		shows(rv, "宫保鸡丁", "红烧肉");

		Waits.click(row(menu, "凉菜"));
		shows(rv, "拍黄瓜", "口水鸡");
		Waits.click(row(rv, "口水鸡").findViewById(R.id.btn_add_shopcar));
		// Product 4 is 口水鸡; adding it creates a type 1 row with count 1 and shows the 已加入购物车
		// toast.
		assertEquals(1, cartRow(4, 1).type);
		sees("1", () -> badge(main));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		Waits.click(row(menu, "热菜"));
		shows(rv, "宫保鸡丁", "红烧肉");
		Waits.click(row(rv, "宫保鸡丁"));
		assertEquals(1, opened(main, ProductDetailActivity.class).getLongExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, 0));
	}

	@Test
	public void productDetailShowsProductPicturesComboAndDescriptionAndSettlesWithinStock() throws Exception {
		MainActivity main = home();
		Waits.click(row(list(main), "双人套餐"));
		ProductDetailActivity detail = next(main);
		sees("双人套餐", () -> text(detail, R.id.tv_product_name));
		assertEquals("双人套餐", text(detail, R.id.tv_title));
		assertEquals("¥58.00", text(detail, R.id.tv_price));
		// The three fields are joined with single spaces; each field's own text has two spaces
		// between number and unit.
		assertEquals("1000  克 30  分钟 1360  千卡", text(detail, R.id.tv_weight) + " " + text(detail, R.id.tv_time) + " " + text(detail, R.id.tv_calorie));
		assertEquals(1, ((BannerView) detail.findViewById(R.id.bv_advertise)).getAdapter().getCount());
		// The description page is loaded by product id, here 5 for 双人套餐.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_info)).getLastLoadedUrl().endsWith("/prodesc/5.html"));
		RecyclerView combo = (RecyclerView) detail.findViewById(R.id.rv_child_product);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.container_combo).getVisibility());
		shows(combo, "宫保鸡丁", "红烧肉", "拍黄瓜");

		View add = detail.findViewById(R.id.btn_add), sub = detail.findViewById(R.id.btn_sub), settle = detail.findViewById(R.id.btn_settlement);
		assertFalse(settle.isEnabled());
		// The stock is read from the activity's private mProductInfo; adding that many times
		// reaches the limit.
		int stock = ((ProductInfo) field(detail, "mProductInfo")).productNum;
		for (int i = 0; i < stock; i++)
			Waits.click(add);
		// Resetting makes sure the toast checked next comes from this one click.
		ShadowToast.reset();
		Waits.click(add);
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(stock), text(detail, R.id.tv_count));
		for (int i = 0; i < stock; i++)
			Waits.click(sub);
		assertEquals("0", text(detail, R.id.tv_count));
		assertFalse(settle.isEnabled());
		Waits.click(add);
		Waits.click(add);
		// Two at ¥58.00 make ¥116.00.
		assertEquals("¥116.00", text(detail, R.id.tv_amount_price));
		// performClick is used so that the disabled button can be checked at once while the add is
		// still pending. Afterwards the count and total reset, product 5 holds 2 in the shop car,
		// and the shop car screen opens.
		settle.performClick();
		assertFalse(settle.isEnabled());
		sees("0", () -> text(detail, R.id.tv_count));
		assertFalse(settle.isEnabled());
		assertEquals("¥0.00", text(detail, R.id.tv_amount_price));
		cartRow(5, 2);
		opened(detail, ShopCarActivity.class);

		Waits.click(row(combo, "宫保鸡丁"));
		ProductDetailActivity child = next(detail);
		sees("宫保鸡丁", () -> text(child, R.id.tv_product_name));
		// A combo child opened from the combo shows neither the add-to-car bar nor a combo
		// section, and its banner has two pictures.
		assertEquals(View.GONE, child.findViewById(R.id.container_add_shopcar).getVisibility());
		assertEquals(View.GONE, child.findViewById(R.id.container_combo).getVisibility());
		assertEquals(2, ((BannerView) child.findViewById(R.id.bv_advertise)).getAdapter().getCount());

		// A product the server does not know: nothing to count.
		ProductDetailActivity none = Robolectric.buildActivity(ProductDetailActivity.class, ProductDetailActivity.createIntent(99, true)).setup().get();
		// An unknown product shows 商品不存在, and add and sub then leave the count at 0.
		sees("商品不存在", ShadowToast::getTextOfLatestToast);
		Waits.click(none.findViewById(R.id.btn_add));
		Waits.click(none.findViewById(R.id.btn_sub));
		assertEquals("0", text(none, R.id.tv_count));
	}

	@Test
	public void bannerAndZoneListsShowTheirProductsUnderTheirBannerFromTheLocalTable() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BannerView banner = (BannerView) main.findViewById(R.id.bv_advertise);
		sees(5, () -> banner.getAdapter() == null ? 0 : banner.getAdapter().getCount());
		// Each list goes with a title and the id of its header banner: the activity banner 1, the
		// new-product banner 3 and the special-zone banner 5.
		String[][] lists = {{"宫保鸡丁", "红烧肉", "口水鸡"}, {"宫保鸡丁", "红烧肉", "双人套餐"}, {"红烧肉", "口水鸡", "双人套餐", "虾滑", "清汤火锅"}};
		String[] titles = {"周末特惠", "新品推荐", "特价商品"};
		int[] headers = {1, 3, 5};
		for (int i = 0; i < 3; i++) {
			// The first list is reached by tapping the banner on its first page, the activity
			// banner; the others come from the home buttons.
			if (i == 0)
				tap(banner);
			else
				Waits.click(main.findViewById(i == 1 ? R.id.btn_recommend_new : R.id.btn_new_user));
			Activity page = next(main);
			shows(list(page), lists[i]);
			assertEquals(titles[i], text(page, R.id.tv_title));
			BannerAdapter pictures = (BannerAdapter) header(list(page)).getAdapter();
			assertEquals(1, pictures.getCount());
			assertEquals(headers[i], pictures.getBannerInfo(0).bannerId);
			// The second name of each list is opened, and must start the product detail.
			Waits.click(row(list(page), lists[i][1]));
			opened(page, ProductDetailActivity.class);
		}
	}

	@Test
	public void productListFiltersReachTheServer() throws Exception {
		// Each type is sent with active id 1, and the list must show what the server returns for
		// that filter.
		int[] types = {BannerProductActivity.TYPE_NEW_USER, BannerProductActivity.TYPE_ANYTIME, BannerProductActivity.TYPE_ACTIVE};
		String[][] lists = {{"拍黄瓜", "口水鸡", "双人套餐", "五花肉", "清汤火锅"}, {"宫保鸡丁", "拍黄瓜", "西兰花"}, {"宫保鸡丁", "红烧肉", "口水鸡"}};
		for (int i = 0; i < types.length; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerProductActivity.class)
					.putExtra(BannerProductActivity.EXTRA_TYPE, types[i]).putExtra(BannerProductActivity.EXTRA_ACTIVE_ID, 1);
			Activity page = Robolectric.buildActivity(BannerProductActivity.class, intent).setup().get();
			shows(list(page), lists[i]);
		}
	}

	@Test
	public void ingredientsMenuAddsAndTheBadgeSumsTheSelectedRowsOnReturn() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		shows(list(main), "宫保鸡丁", "红烧肉", "双人套餐");
		// One product from home first, so the badge starts at 1.
		Waits.click(row(list(main), "宫保鸡丁").findViewById(R.id.btn_add_shopcar));
		sees("1", () -> badge(main));

		Waits.click(main.findViewById(R.id.iv_shicai));
		// The main screen is paused as it would be under the menu screen; adds made meanwhile must
		// not reach it.
		controller.pause();
		// The paused main screen hears no adds: they are counted here, so none lands after its resume.
		int[] added = {0};
		// Each BadgeCountEvent's addCount is summed here while main is paused; three adds must
		// arrive, and the subscription is then dropped.
		rx.Subscription adds = RxBus.getDefault().toObserverable(BadgeCountEvent.class).subscribe(e -> added[0] += e.addCount);
		Activity menu = next(main);
		assertEquals("食材", text(menu, R.id.tv_title));
		RecyclerView categories = (RecyclerView) menu.findViewById(R.id.rv_menu);
		shows(list(menu), "西兰花");
		shows(categories, "蔬菜", "肉类");
		Waits.click(row(list(menu), "西兰花").findViewById(R.id.btn_add_shopcar));
		cartRow(6, 1);
		Waits.click(row(list(menu), "西兰花").findViewById(R.id.btn_add_shopcar));
		// Ingredient rows have type 2; product 6, 西兰花, holds 2 after two adds.
		assertEquals(2, cartRow(6, 2).type);
		Waits.click(row(categories, "肉类"));
		shows(list(menu), "五花肉");
		Waits.click(row(list(menu), "五花肉").findViewById(R.id.btn_add_shopcar));
		cartRow(7, 1);
		sees(3, () -> added[0]);
		adds.unsubscribe();

		controller.resume();
		// On resume the badge sums the selected rows: 1 + 2 + 1 = 4. With the row of count 2
		// deselected it drops to 2.
		sees("4", () -> badge(main));
		ShopCarItemInfo row = cartRow(6, 2);
		row.isSelected = false;
		AppUtil.getLiteOrm().save(row);
		controller.pause().resume();
		sees("2", () -> badge(main));
	}

	@Test
	public void hotpotWithItsFixedAndAddedSideDishesGoesIntoTheShopCarOneAtATime() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Waits.click(main.findViewById(R.id.iv_huoguo));
		Activity hotpots = next(main);
		shows(list(hotpots), "麻辣火锅", "清汤火锅");
		// Hotpot rows have no add button; a hotpot goes to the car only from its detail screen.
		assertEquals(View.GONE, row(list(hotpots), "麻辣火锅").findViewById(R.id.btn_add_shopcar).getVisibility());
		Waits.click(row(list(hotpots), "麻辣火锅"));
		// The detail is built from the intent the hotpot list started.
		ActivityController<HuoGuoDetailActivity> controller = Robolectric.buildActivity(HuoGuoDetailActivity.class,
				opened(hotpots, HuoGuoDetailActivity.class)).setup();
		HuoGuoDetailActivity detail = controller.get();
		RecyclerView dishes = (RecyclerView) detail.findViewById(R.id.rv_burden);
		shows(dishes, "肥牛卷", "土豆片");
		// Fixed side dishes hide their delete button but keep their place.
		assertEquals(View.INVISIBLE, row(dishes, "肥牛卷").findViewById(R.id.btn_delete).getVisibility());
		assertEquals("¥88.00", text(detail, R.id.tv_amount_price));

		Waits.click(detail.findViewById(R.id.btn_add_burden));
		Activity picker = next(detail);
		// The detail is paused as it would be under the picker, and resuming it later reloads the
		// side dishes.
		controller.pause();
		assertEquals("火锅配菜", text(picker, R.id.tv_title));
		RecyclerView categories = (RecyclerView) picker.findViewById(R.id.rv_menu);
		shows(list(picker), "肥牛卷", "虾滑");
		shows(categories, "荤菜", "素菜");
		Waits.click(row(list(picker), "虾滑").findViewById(R.id.btn_add_shopcar));
		Waits.click(row(list(picker), "虾滑").findViewById(R.id.btn_add_shopcar));
		Waits.click(row(categories, "素菜"));
		shows(list(picker), "土豆片", "金针菇");
		Waits.click(row(list(picker), "金针菇").findViewById(R.id.btn_add_shopcar));
		// The three added dishes, 虾滑 twice and 金针菇 once, are saved as rows in the local side-dish
		// table.
		sees(3, () -> AppUtil.getLiteOrm().query(ShopCarHuoGuoBurdenInfo.class).size());
		Waits.click(row(list(picker), "金针菇"));
		// Product details opened from the picker must not offer adding to the car, so
		// EXTRA_ADD_SHOPCAR is false.
		assertFalse(opened(picker, ProductDetailActivity.class).getBooleanExtra(ProductDetailActivity.EXTRA_ADD_SHOPCAR, true));
		picker.finish();

		controller.resume();
		shows(dishes, "肥牛卷", "土豆片", "虾滑", "虾滑", "金针菇");
		// The added dishes cost 26 + 26 + 6 = 58, so the total rises from ¥88.00 to ¥146.00.
		assertEquals("¥146.00", text(detail, R.id.tv_amount_price));
		// The row goes at once, while the local delete still waits.
		SQLiteDatabase db = AppUtil.getLiteOrm().getReadableDatabase();
		db.beginTransaction();
		try {
			// Child 3 is the second 虾滑; deleting it lowers the total by 26, from ¥146.00 to
			// ¥120.00.
			Waits.click(dishes.getChildAt(3).findViewById(R.id.btn_delete));
			shows(dishes, "肥牛卷", "土豆片", "虾滑", "金针菇");
		} finally {
			db.endTransaction();
		}
		assertEquals("¥120.00", text(detail, R.id.tv_amount_price));
		sees(2, () -> AppUtil.getLiteOrm().query(ShopCarHuoGuoBurdenInfo.class).size());
		// Back from the picker again: the dishes are read anew from the local table.
		controller.pause().resume();
		// The sleep gives the background read of the table time to finish before the main looper
		// is drained.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		shows(dishes, "肥牛卷", "土豆片", "虾滑", "金针菇");

		Waits.click(detail.findViewById(R.id.btn_settlement));
		// peekNextStartedActivity leaves the intent in place for opened to check and consume.
		sees(true, () -> shadowOf(detail).peekNextStartedActivity() != null);
		opened(detail, ShopCarActivity.class);
		// Hotpot 12 goes in as one type 3 row, and its added dishes are moved out of the side-dish
		// table.
		assertEquals(3, cartRow(12, 1).type);
		sees(0, () -> AppUtil.getLiteOrm().query(ShopCarHuoGuoBurdenInfo.class).size());
		// The shop car reads the side dishes back, and the order summary prices each one as a cart item.
		List<ShopCarGroupInfo> groups = new ArrayList<>();
		// The shop car's local list must hold one group whose hotpot item carries the two
		// remaining dishes, 虾滑 (product 9, 2600 cents) and 金针菇 (600 cents).
		new ShopCarService().getShopCarListLocal().subscribe(groups::addAll);
		sees(1, () -> groups.size());
		List<ShopCarHuoGuoBurdenInfo> burden = groups.get(0).items.get(0).burden;
		assertEquals(2, burden.size());
		assertEquals(9, burden.get(0).productId);
		assertEquals(2600, burden.get(0).convertToShopCarItemInfo().getRealPrice(false));
		assertEquals(600, burden.get(1).convertToShopCarItemInfo().getRealPrice(false));

		String[] names = {"清汤火锅", "麻辣火锅"}, toasts = {"购物车中只能有一个火锅", "该火锅已在购物车中"};
		for (int i = 0; i < 2; i++) {
			// i = 0 opens hotpot 13, 清汤火锅, refused because the car already holds a hotpot; i = 1
			// opens 12 again, refused as already there. Neither starts a screen, and the car keeps
			// one row.
			HuoGuoDetailActivity other = Robolectric.buildActivity(HuoGuoDetailActivity.class, HuoGuoDetailActivity.createIntent(13 - i, true)).setup().get();
			sees(names[i], () -> text(other, R.id.tv_product_name));
			Waits.click(other.findViewById(R.id.btn_settlement));
			sees(toasts[i], ShadowToast::getTextOfLatestToast);
			assertNull(shadowOf(other).getNextStartedActivity());
		}
		assertEquals(1, AppUtil.getLiteOrm().query(ShopCarItemInfo.class).size());
	}
}
