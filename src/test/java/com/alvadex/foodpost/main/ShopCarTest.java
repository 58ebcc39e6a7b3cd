/*
 * Robolectric tests of the shop car. Its static helpers are imported by OrderTest to fill the car
 * and read it. Products go in through their detail screens, and a hotpot's side dishes go in by
 * saving them locally through ShopCarService. The car is read from the main screen's third tab
 * once its list and total have loaded. Because loading is asynchronous, each helper polls with
 * Waits.until before reading.
 */
package com.alvadex.foodpost.main;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ViewSwitcher;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.main.diancan.DianCanService;
import com.alvadex.foodpost.main.diancan.activity.HuoGuoDetailActivity;
import com.alvadex.foodpost.main.diancan.activity.ProductDetailActivity;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarHuoGuoBurdenInfo;
import com.alvadex.foodpost.main.shopcar.ShopCarService;
import com.alvadex.foodpost.main.shopcar.activity.ShopCarActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopCarTest extends AppTest {

	/** Puts a product in the shop car from its detail screen; the shop car opens. */
	static ShopCarActivity add(long productId, int count) throws Exception {
		Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, ProductDetailActivity.createIntent(productId, true)).setup().get();
		// Waits for the product name so that the add button acts on a loaded product.
		Waits.until(() -> text(detail, R.id.tv_product_name).length() > 0);
		for (int i = 0; i < count; i++) {
			// Each click adds one item, so count clicks add count items.
			click(detail, R.id.btn_add);
		}
		return settle(detail);
	}

	/** Puts a hotpot in the shop car once its detail lists its side dishes; the shop car opens. */
	static void addHotpot(long productId, int sideDishes) throws Exception {
		Activity detail = Robolectric.buildActivity(HuoGuoDetailActivity.class, HuoGuoDetailActivity.createIntent(productId, true)).setup().get();
		RecyclerView burden = (RecyclerView) detail.findViewById(R.id.rv_burden);
		// The burden list must show exactly sideDishes rows before settling; a different count
		// keeps waiting.
		Waits.until(() -> burden.getAdapter() != null && burden.getAdapter().getItemCount() == sideDishes);
		settle(detail);
	}

	private static ShopCarActivity settle(Activity detail) throws Exception {
		click(detail, R.id.btn_settlement);
		// The intent is awaited here and then opened by next().
		Waits.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		return next(detail);
	}

	/** Adds a side dish to a hotpot as HuoGuoBurdenFragment's add button does. */
	static void addSideDish(long hotpot, long productId) throws Exception {
		// Fetches the product synchronously, then takes the product object out of the result's
		// data.
		String body = new DianCanService().getProductDetail(productId).execute().body().string();
		JsonElement product = CommonUtil.getGson().fromJson(body, ResultInfo.class).getDataObj().getAsJsonObject().get("product");
		// A one-element array lets the lambda set a flag that the wait then reads.
		boolean[] saved = new boolean[1];
		// Saves one of the side dish under the hotpot's id, the same way the app's add button
		// does.
		new ShopCarService().saveHuoGuoBurdenLocal(ShopCarHuoGuoBurdenInfo.create(CommonUtil.getGson().fromJson(product, ProductInfo.class), 1, hotpot))
				.subscribe(info -> saved[0] = true);
		Waits.until(() -> saved[0]);
	}

	static void click(Activity activity, int id) {
		Waits.click(activity.findViewById(id));
	}

	static void click(View parent, int id) {
		Waits.click(parent.findViewById(id));
	}

	static boolean shown(View parent, int id) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static boolean shown(Activity activity, int id) {
		return shown(activity.getWindow().getDecorView(), id);
	}

	static RecyclerView layOut(RecyclerView list) {
		// Measures exactly 480 by 5000 px so that rows are bound without a window. Rows that lie
		// beyond 5000 px may stay unbound.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 5000);
		return list;
	}

	/** A row of the shop car, laid out. */
	static View row(View car, int position) {
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
		// position past the bound rows throws here.
		return layOut((RecyclerView) car.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(position).itemView;
	}

	static boolean checked(View car, int position) {
		return ((CheckBox) row(car, position).findViewById(R.id.cb_checked)).isChecked();
	}

	static void check(View car, int position) {
		// Clicking the row's checkbox toggles its selection.
		click(row(car, position), R.id.cb_checked);
	}

	/** Confirms the app's dialog (DialogManager). */
	static void confirm(FragmentActivity activity) throws Exception {
		Waits.click(shownDialog(activity).getView().findViewById(R.id.btn_confirm));
	}

	/** The main screen's shop car tab, once it shows its rows and their total. */
	static View openCar(MainActivity main, int rows, String total) throws Exception {
		((FragmentTabHost) main.findViewById(R.id.tab_bottom)).setCurrentTab(2);
		// Switching to tab 2 is a fragment transaction, and idling the looper runs it so the
		// "shopcar" fragment exists.
		shadowOf(Looper.getMainLooper()).idle();
		View car = main.getSupportFragmentManager().findFragmentByTag("shopcar").getView();
		RecyclerView rv = (RecyclerView) car.findViewById(R.id.rv_content);
		// Child 1 of the switcher is the list. Waiting on the row count and the total together
		// means the loaded data has been applied.
		Waits.until(() -> ((ViewSwitcher) car.findViewById(R.id.vs_content)).getDisplayedChild() == 1
				&& rv.getAdapter().getItemCount() == rows && total(car).equals(total));
		return car;
	}

	static String total(View car) {
		return text(car, R.id.tv_amount_price);
	}

	@Test
	public void shopCarGroupsPlusMinusSelectDeleteTotalBadgeAndGuestSettle() throws Exception {
		add(1, 2);
		add(6, 1);
		addSideDish(12, 9);
		addHotpot(12, 3);
		// -1 marks that the asynchronous count has not arrived yet.
		int[] hotpots = {-1};
		// The wait below needs exactly one hotpot saved locally before the car is opened.
		new ShopCarService().getShopCarListLocal(3).toList().subscribe(lists -> hotpots[0] = lists.get(0).size());
		Waits.until(() -> hotpots[0] == 1);
		ShopCarActivity screen = add(2, 1);
		// Seven rows: three group titles and four items.
		Waits.until(() -> ((RecyclerView) screen.findViewById(R.id.rv_content)).getAdapter().getItemCount() == 7);
		assertTrue(shown(screen, R.id.btn_back));
		click(screen, R.id.btn_back);
		// The car opened straight from a product detail has a back button that finishes it.
		assertTrue(screen.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View car = openCar(main, 7, "¥208.00");
		String[] titles = {"精菜", "宫保鸡丁", "红烧肉", "食材", "西兰花", "火锅", "麻辣火锅"};
		for (int i = 0; i < titles.length; i++) {
			assertTrue(text(row(car, i), R.id.tv_article_title).startsWith(titles[i]));
		}
		// 56 + 32 + 6 + 114 = 208.00 for the four items.
		assertEquals("¥114.00", text(row(car, 6), R.id.tv_price));
		// The badge 5 counts every selected unit: 2 + 1 + 1 + 1.
		assertEquals("5", badge(main));

		click(row(car, 1), R.id.btn_add);
		assertEquals("3", text(row(car, 1), R.id.tv_count));
		// Three at 28.00 give 84.00, and the total rises by 28.00 to 236.00.
		assertEquals("¥84.00", text(row(car, 1), R.id.tv_price));
		assertEquals("¥236.00", total(car));
		assertEquals("6", badge(main));
		click(row(car, 1), R.id.btn_sub);
		assertEquals("¥56.00", text(row(car, 1), R.id.tv_price));
		assertEquals("¥208.00", total(car));

		check(car, 2);
		// Deselecting the 32.00 row drops the total from 208.00 to 176.00 and the badge to 4.
		assertEquals("¥176.00", total(car));
		assertEquals("4", badge(main));
		assertFalse(((CheckBox) car.findViewById(R.id.cb_select_all)).isChecked());

		click(row(car, 4), R.id.btn_sub);
		// Taking a count-1 item below one asks for deletion instead.
		assertEquals("确定从购物车中删除西兰花吗？", dialogText(shownDialog(main), R.id.tv_msg));
		confirm(main);
		RecyclerView rows = (RecyclerView) car.findViewById(R.id.rv_content);
		// Removing the group's only item removes its title too, so 7 rows become 5.
		Waits.until(() -> rows.getAdapter().getItemCount() == 5);
		assertEquals("火锅", text(row(car, 3), R.id.tv_article_title));
		// 176.00 minus the deleted 6.00 gives 170.00.
		assertEquals("¥170.00", total(car));
		assertEquals("3", badge(main));

		click(car, R.id.btn_settlement);
		assertEquals("您还没有登录，请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A guest is shown a login prompt and no screen starts.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void groupSelectAllAndInstantMoveTotalBadgeAndSettlement() throws Exception {
		add(1, 2);
		add(2, 1);
		add(6, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 56 + 32 + 6 = 94.00 across five rows.
		View car = openCar(main, 5, "¥94.00");
		CheckBox all = (CheckBox) car.findViewById(R.id.cb_select_all), instant = (CheckBox) car.findViewById(R.id.cb_instant_delivery);
		View settle = car.findViewById(R.id.btn_settlement);
		assertTrue(all.isChecked());
		check(car, 2);
		assertTrue(instant.isChecked());
		check(car, 2);
		assertFalse(instant.isChecked());

		Waits.click(all);
		// Unchecking select-all clears every row, so the total is 0, the badge is empty and
		// settlement is disabled.
		assertEquals("¥0.00", total(car));
		assertEquals("", badge(main));
		assertFalse(settle.isEnabled());

		check(car, 0);
		// Checking the group title at row 0 selects both its items: 56 + 32 = 88.00, with 3 units.
		assertEquals("¥88.00", total(car));
		assertEquals("3", badge(main));
		assertTrue(checked(car, 0));
		assertTrue(settle.isEnabled());
		check(car, 4);
		// Selecting the last unselected item turns select-all on again.
		assertTrue(all.isChecked());
		assertEquals("¥94.00", total(car));
		assertEquals("4", badge(main));

		check(car, 0);
		// Deselecting the group leaves only the 6.00 item.
		assertEquals("¥6.00", total(car));
		assertEquals("1", badge(main));
		assertFalse(all.isChecked());

		check(car, 2);
		check(car, 4);
		check(car, 1);
		// After the three toggles, rows 1 and 2 are selected: 88.00.
		assertEquals("¥88.00", total(car));
		assertEquals("3", badge(main));
		Waits.click(instant);
		// The instant-delivery box swaps the selection: row 2 goes off and row 4 comes on, so 88 −
		// 32 + 6 = 62.00 with 3 units.
		assertEquals("¥62.00", total(car));
		assertEquals("3", badge(main));
		assertFalse(checked(car, 2));
		assertTrue(checked(car, 4));
		Waits.click(instant);
		assertEquals("¥0.00", total(car));
		assertEquals("", badge(main));
		assertFalse(settle.isEnabled());

		((FragmentTabHost) main.findViewById(R.id.tab_bottom)).setCurrentTab(0);
		// Coming back to the car tab keeps the empty selection and its ¥0.00 total.
		car = openCar(main, 5, "¥0.00");
		click(car, R.id.cb_select_all);
		assertEquals("¥94.00", total(car));
		assertEquals("4", badge(main));
		assertTrue(car.findViewById(R.id.btn_settlement).isEnabled());
	}
}
