/*
 * Robolectric tests that drive an order from the main screen's shop car through the order form and
 * the order's detail to payment, then through the tabbed order list and the delivery-time picker.
 * Server state is set up and checked by posting straight to the app's endpoints with server(),
 * while each screen is reached by taking the intent the previous one started and building that
 * activity from it. start() records the newest controller in last so that back() can later pause
 * that screen and pass its result to the opener. Each screen is read only after settled() finds no
 * fragment tagged "dialog" still added.
 */
package com.alvadex.foodpost.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.activity.ChoiceTypeActivity;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.main.other.widget.picker.IntervalTimePickerView;
import com.alvadex.foodpost.main.other.widget.picker.StepNumericWheelAdapter;
import com.alvadex.foodpost.main.shopcar.activity.MyOrderActivity;
import com.alvadex.foodpost.main.shopcar.activity.OrderDetailActivity;
import com.alvadex.foodpost.main.shopcar.activity.OrderPayActivity;
import com.alvadex.foodpost.main.shopcar.activity.SubmitOrderActivity;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static com.alvadex.foodpost.main.ShopCarTest.add;
import static com.alvadex.foodpost.main.ShopCarTest.addHotpot;
import static com.alvadex.foodpost.main.ShopCarTest.addSideDish;
import static com.alvadex.foodpost.main.ShopCarTest.click;
import static com.alvadex.foodpost.main.ShopCarTest.confirm;
import static com.alvadex.foodpost.main.ShopCarTest.layOut;
import static com.alvadex.foodpost.main.ShopCarTest.openCar;
import static com.alvadex.foodpost.main.ShopCarTest.row;
import static com.alvadex.foodpost.main.ShopCarTest.shown;
import static com.alvadex.foodpost.main.ShopCarTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {
	/** A seed account with 15.00 on its balance. */
	static final String SMALL = "13800138001";
	/**
	 * Set by every start(), and so by open(), send() and detail(), and read by back(). back()
	 * therefore always acts on the screen started most recently, and calling it before any start()
	 * fails on null.
	 */
	private static ActivityController<? extends Activity> last;

	/** Posts to the stand-in server as the logged-in user. */
	static JsonObject server(String a, String m, String... params) throws Exception {
		// The URL comes from the a and m names, and putUserParams adds the logged-in user's
		// parameters before the test's own.
		PostFormBuilder builder = NetHelpers.putUserParams(OkHttpUtils.post().url(NetHelpers.getIndexUrl(a, m)));
		// params must alternate name and value, so its length must be even; an odd count throws on
		// params[i + 1]. For example, "order_num", n adds the single pair order_num=n.
		for (int i = 0; i < params.length; i += 2) {
			builder.addParams(params[i], params[i + 1]);
		}
		// The request runs synchronously on the test thread, and the whole body is parsed as one
		// JSON object.
		return JsonParser.parseString(builder.build().execute().body().string()).getAsJsonObject();
	}

	static JsonObject order(String orderNum) throws Exception {
		return server("orderdetail", "order", "order_num", orderNum).getAsJsonObject("data");
	}

	static int status(String orderNum) throws Exception {
		// The tests expect 1 while unpaid, 2 once paid, 3 after receipt is confirmed and 4 after
		// cancelling.
		return order(orderNum).get("order_status").getAsInt();
	}

	static void addAddress(String name) throws Exception {
		server("addmyaddr", "user", "myaddr_name", name, "myaddr_mobile", "13900000000", "myaddr_addr", "幸福路8号",
				"myaddr_region", "深圳市 福田区", "myaddr_region_id", "1,12,0");
	}

	/** An order made on the server, to start a test from. */
	static String serverOrder(long productId, int num) throws Exception {
		// Uses the first address on page 0 of the user's list, so the user needs at least one
		// address first; otherwise get(0) throws.
		String addr = server("myaddr", "user", "page", "0").getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("myaddr_id").getAsString();
		// cart is sent as JSON text. For product 3 and num 1 it is [{"product_id":3,"num":1}].
		// send_time is a fixed value in seconds.
		return server("createorder", "order", "cart", "[{\"product_id\":" + productId + ",\"num\":" + num + "}]", "addrid", addr,
				"send_time", "1900000000").getAsJsonObject("data").get("order_num").getAsString();
	}

	/** The intent the activity started last, through a Parcel as Android hands it over. */
	static Intent started(Activity from) throws Exception {
		// The start can come from an asynchronous callback, so wait until the activity has queued
		// an intent.
		Waits.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Writing the intent to a Parcel and reading it back means every extra must survive
		// serialization, as it would on a real start.
		Parcel parcel = Parcel.obtain();
		shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
		// Rewinds to the start of the parcel; without this the read would begin after the written
		// data.
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return intent;
	}

	/** Starts the activity the given one started last; back() hands its result to the opener. */
	static <T extends Activity> T open(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the queue, so each started intent can be
		// opened only once.
		return start(started(from));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		// The activity class is resolved by name from the intent's component. setup() takes it
		// through create, start and resume.
		ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		last = controller;
		// The cast means every activity started this way must be a FragmentActivity.
		settled((FragmentActivity) controller.get());
		return controller.get();
	}

	static void settled(FragmentActivity activity) throws Exception {
		Waits.until(() -> {
			Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
			// Polling continues while a "dialog" fragment is still added; once none is found, or
			// it is detached, the screen counts as settled.
			return dialog == null || !dialog.isAdded();
		});
	}

	/** The activity started last has finished: it pauses, and its opener gets its result. */
	static void back(Activity opener) {
		// The finished screen pauses before its result is handed to the opener, following the
		// order of a real lifecycle.
		last.pause();
		back(last.get(), opener);
	}

	/** The list's row that shows the text, laid out. */
	static View rowWith(View screen, String text) throws Exception {
		return rowWith((RecyclerView) screen.findViewById(R.id.rv_content), text);
	}

	static View rowWith(RecyclerView list, String text) throws Exception {
		// Rows arrive after an asynchronous load, so this polls, and each poll lays out the list
		// again.
		Waits.until(() -> !withText(list, text).isEmpty());
		// When the text appears in several rows, the row of the first match found is returned.
		return list.findContainingItemView(withText(list, text).get(0));
	}

	static ArrayList<View> withText(RecyclerView list, String text) {
		ArrayList<View> views = new ArrayList<>();
		// A fixed layout is done first so that rows are bound to views and can be searched by
		// their text.
		layOut(list).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		return views;
	}

	/** Settles the shop car: the main screen pauses (saving the car) and the order form opens. */
	static SubmitOrderActivity submit(ActivityController<MainActivity> main, View car) throws Exception {
		click(car, R.id.btn_settlement);
		Intent intent = started(main.get());
		// The intent is taken before main pauses, and the form starts only after that pause.
		main.pause();
		return start(intent);
	}

	/** Picks the offered delivery time, as the form shows it. */
	static String pickTime(Activity submit) {
		click(submit, R.id.container_delivery_time);
		// Confirms the picker with whatever time it offers first.
		click(submit, R.id.btnSubmit);
		// Returns the time as the form displays it, so tests can compare it with the detail screen
		// or the server.
		return text(submit, R.id.tv_delivery_time);
	}

	/** Submits the form; the order's detail opens. */
	static OrderDetailActivity send(SubmitOrderActivity submit) throws Exception {
		click(submit, R.id.btn_submit_order);
		// The form finishes on success, and only then is the detail's intent read.
		Waits.until(submit::isFinishing);
		return start(started(submit));
	}

	static String orderNum(OrderDetailActivity detail) {
		// The order number is read from the detail's own launch intent, under the extra
		// "extraOrderNum".
		return detail.getIntent().getStringExtra("extraOrderNum");
	}

	@Test
	public void submitRefusedWithoutAddressThenWithChosenAddressTimeCouponAndRemark() throws Exception {
		// A new user has no address, so submitting must first be refused.
		newUser();
		server("getvoucher", "user", "voucher_id", "1");
		// Two of product 1 come to ¥56.00, which is 28.00 each.
		add(1, 2);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View car = openCar(main.get(), 2, "¥56.00");
		// The default address cannot load: the form still opens, with no address.
		SubmitOrderActivity submit = offline(() -> submit(main, car));
		assertTrue(shown(submit, R.id.tv_pick_your_address));
		String time = pickTime(submit);
		click(submit, R.id.btn_submit_order);
		// Without an address the form shows a toast and stays open.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		// The address is added on the server after the form opened, so the address list opened
		// next must show it.
		addAddress("李四");
		click(submit, R.id.container_pick_address);
		Activity addresses = open(submit);
		click(rowWith(addresses.getWindow().getDecorView(), "李四"), R.id.container_info);
		// The chosen address comes back to the form as the list screen's result.
		back(submit);
		assertEquals("李四", text(submit, R.id.tv_contact_name));

		click(submit, R.id.container_coupon);
		Activity coupons = open(submit);
		Waits.click(rowWith(coupons.getWindow().getDecorView(), "满50减5"));
		back(submit);
		assertEquals("满50减5", text(submit, R.id.tv_coupon));
		// 56.00 minus the 5.00 coupon gives 51.00.
		assertEquals("¥51.00", text(submit, R.id.tv_real_amount_price));
		((EditText) submit.findViewById(R.id.et_remark)).setText("少辣");

		JsonObject order = order(orderNum(send(submit)));
		// The server keeps prices in cents, so 51.00 is stored as 5100.
		assertEquals(5100, order.get("real_price").getAsInt());
		assertEquals("李四", order.get("client_name").getAsString());
		assertEquals("少辣", order.get("remark").getAsString());
		// send_time is in seconds, so it is multiplied by 1000 for Date and formatted the same way
		// the form shows the picked time.
		assertEquals(time, new SimpleDateFormat("M月d日 kk:mm").format(new Date(order.get("send_time").getAsLong() * 1000)));

		// Resuming main after the order was sent must leave the car's badge empty.
		main.resume();
		Waits.until(() -> shown(main.get(), R.id.rl_load_fail));
		assertEquals("", badge(main.get()));
	}

	@Test
	public void pricesOfSpecialsAndHotpotsAgreeFromShopCarToOrder() throws Exception {
		logIn(USER, PASSWORD);
		add(2, 1);
		addSideDish(13, 9);
		addSideDish(13, 10);
		addHotpot(13, 3);
		add(9, 1);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View car = openCar(main.get(), 5, "¥147.00");
		// Discounted items show two prices in one view, for example ¥32.00 and ¥38.00.
		assertEquals("¥32.00  ¥38.00", text(row(car, 1), R.id.tv_price));
		assertEquals("¥26.00  ¥32.00", text(row(car, 3), R.id.tv_price));
		assertEquals("¥89.00  ¥105.00", text(row(car, 4), R.id.tv_price));
		click(row(car, 4), R.id.btn_add);
		// Adding one more hotpot doubles both prices: 89 to 178, and 105 to 210.
		assertEquals("¥178.00  ¥210.00", text(row(car, 4), R.id.tv_price));
		// 147.00 plus one more hotpot at 89.00 gives 236.00.
		assertEquals("¥236.00", total(car));

		SubmitOrderActivity submit = submit(main, car);
		RecyclerView products = (RecyclerView) submit.findViewById(R.id.rv_product);
		// The extra hotpot appears as a count of 2 in the form.
		assertEquals("x2", text(rowWith(products, "清汤火锅"), R.id.tv_count));
		assertEquals("x1", text(rowWith(products, "虾滑"), R.id.tv_count));
		assertEquals("¥236.00", text(submit, R.id.tv_real_amount_price));
		pickTime(submit);
		OrderDetailActivity detail = send(submit);
		// 236.00 in cents.
		assertEquals(23600, order(orderNum(detail)).get("real_price").getAsInt());
		Waits.until(() -> text(detail, R.id.tv_real_amount_price).equals("¥236.00"));
	}

	@Test
	public void orderDetailShowsTheOrderAndCancelsIt() throws Exception {
		logIn(USER, PASSWORD);
		add(3, 2);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Two of product 3 come to ¥24.00.
		SubmitOrderActivity submit = submit(main, openCar(main.get(), 2, "¥24.00"));
		String time = pickTime(submit);
		((EditText) submit.findViewById(R.id.et_remark)).setText("少辣");
		OrderDetailActivity detail = send(submit);
		Waits.until(() -> text(detail, R.id.tv_real_amount_price).equals("¥24.00"));
		// The default address of the seed user fills the form without any choice.
		assertEquals("深圳市 南山区 科技园 科技园南区1栋101", text(detail, R.id.tv_address));
		assertEquals(time, text(detail, R.id.tv_delivery_time));
		assertEquals("少辣", text(detail, R.id.et_remark));
		View product = rowWith((RecyclerView) detail.findViewById(R.id.rv_product), "拍黄瓜");
		assertEquals("x2", text(product, R.id.tv_count));
		// tv_price in a detail row shows the unit price, 12.00, not 24.00.
		assertEquals("¥12.00", text(product, R.id.tv_price));
		assertTrue(shown(detail, R.id.btn_pay_now));

		click(detail, R.id.btn_cancel_order);
		confirm(detail);
		// After cancelling, the bottom bar with the pay and cancel buttons is hidden.
		Waits.until(() -> !shown(detail, R.id.container_bottom));
		assertEquals(4, status(orderNum(detail)));
	}

	/** The pay screen, opened from the order's detail. */
	static OrderPayActivity payScreen(OrderDetailActivity detail) throws Exception {
		click(detail, R.id.btn_pay_now);
		// The pay screen is started by the detail, so back() later returns its result there.
		return open(detail);
	}

	static OrderDetailActivity detail(String orderNum) throws Exception {
		return start(OrderDetailActivity.createIntent(orderNum));
	}

	@Test
	public void payFromBalanceRefusesAShortOneAndAlipayOrWechatAnswerUnpaid() throws Exception {
		// SMALL starts with 15.00. Orders of product 3 cost 12.00 and product 4 costs 22.00.
		logIn(SMALL, PASSWORD);
		String first = serverOrder(3, 1), second = serverOrder(3, 1), third = serverOrder(4, 1);
		OrderPayActivity payFirst = payScreen(detail(first));
		assertEquals("¥12.00", text(payFirst, R.id.tv_order_amount_price));
		assertEquals("15.00元", text(payFirst, R.id.tv_user_balance));
		// 15.00 covers 12.00, so nothing needs paying online.
		assertEquals("0.00元", text(payFirst, R.id.tv_need_pay_online));
		OrderDetailActivity detail = detail(second);
		OrderPayActivity paySecond = payScreen(detail);
		click(paySecond, R.id.btn_pay);
		Waits.until(paySecond::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Returning from the paid screen makes the detail offer receipt confirmation.
		back(detail);
		Waits.until(() -> shown(detail, R.id.btn_submit_order));
		assertEquals("确认收货", text(detail, R.id.btn_submit_order));
		assertEquals(2, status(second));
		// payFirst was opened while the balance was still 15.00. Since the balance is now 15 − 12
		// = 3.00, the pay is refused and the screen stays open.
		click(payFirst, R.id.btn_pay);
		settled(payFirst);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(payFirst.isFinishing());
		assertEquals(1, status(first));

		OrderPayActivity payThird = payScreen(detail(third));
		assertEquals("3.00元", text(payThird, R.id.tv_user_balance));
		// 22.00 minus the 3.00 balance leaves 19.00 to pay online.
		assertEquals("19.00元", text(payThird, R.id.tv_need_pay_online));
		for (int method : new int[]{R.id.rb_alipay, R.id.rb_wechat_pay}) {
			// Clearing the toast lets the second round wait for its own failure toast, not the one
			// left by the first round.
			ShadowToast.reset();
			click(payThird, method);
			click(payThird, R.id.btn_pay);
			Waits.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(payThird.isFinishing());
		assertEquals(1, status(third));
		// Failed online payments leave the balance at 3.00, which is 300 cents.
		assertEquals(300, server("userinfo", "user").getAsJsonObject("data").get("money").getAsInt());
	}

	static View tab(MyOrderActivity orders, int index) throws Exception {
		FragmentTabHost tabs = (FragmentTabHost) orders.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(index);
		// Running the main looper lets the tab's fragment transaction complete before its view is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the view of the fragment added under the current tab's tag.
		return orders.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
	}

	static String unpaidBadge(MyOrderActivity orders) {
		// The badge is the one on the tab labelled for unpaid orders.
		return badge(orders.findViewById(android.R.id.tabhost), "待付款");
	}

	@Test
	public void myOrdersPagedWithProductsDeleteOpenDetailAndUnpaidCountFollows() throws Exception {
		newUser();
		addAddress("赵六");
		for (int i = 0; i < 10; i++) {
			// Ten orders of product 3 plus one of two product-4 items make 11 unpaid orders.
			serverOrder(3, 1);
		}
		serverOrder(4, 2);
		ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class).setup();
		RecyclerView list = (RecyclerView) tab(orders.get(), 0).findViewById(R.id.rv_content);
		View row = rowWith(list, "口水鸡");
		assertEquals("待付款", text(row, R.id.tv_order_status));
		// Two items at 22.00 give 44.00.
		assertEquals("¥44.00", text(row, R.id.tv_real_amount_price));
		assertEquals("x2", text(row, R.id.tv_count));
		assertEquals("¥22.00", text(row, R.id.tv_price));
		// An unpaid order offers no confirm-receipt button.
		assertFalse(shown(row, R.id.btn_confirm_order));
		assertEquals("11", unpaidBadge(orders.get()));
		// Waits until all ten product-3 orders are in the list.
		Waits.until(() -> withText(list, "拍黄瓜").size() == 10);

		click(row, R.id.btn_delete_order);
		confirm(orders.get());
		// Deleting one unpaid order drops the badge from 11 to 10.
		Waits.until(() -> unpaidBadge(orders.get()).equals("10"));

		Waits.click(rowWith(list, "拍黄瓜"));
		Intent intent = started(orders.get());
		// The order list pauses while the detail is in front, and resuming it at the end refreshes
		// the unpaid count to 9.
		orders.pause();
		OrderDetailActivity detail = start(intent);
		click(detail, R.id.btn_cancel_order);
		confirm(detail);
		Waits.until(() -> !shown(detail, R.id.container_bottom));
		orders.resume();
		Waits.until(() -> unpaidBadge(orders.get()).equals("9"));
	}

	@Test
	public void anOrderMovesFromTabToTabByItsStatus() throws Exception {
		logIn(USER, PASSWORD);
		String paid = serverOrder(5, 1), cancelled = serverOrder(6, 1);
		// Pays the first order with payment 0 and cancels the second, both straight on the server.
		server("dopay", "pay", "payment", "0", "order_num", paid);
		server("cancelorder", "order", "order_num", cancelled);
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// Tab 1 holds the paid order.
		RecyclerView list = (RecyclerView) tab(orders, 1).findViewById(R.id.rv_content);
		View row = rowWith(list, "双人套餐");
		// A paid order can be confirmed but not deleted.
		assertFalse(shown(row, R.id.btn_delete_order));
		click(row, R.id.btn_confirm_order);
		confirm(orders);
		// Once receipt is confirmed, the order leaves tab 1, and its status becomes 3.
		Waits.until(() -> withText(list, "双人套餐").isEmpty());
		assertEquals(3, status(paid));

		// The confirmed order shows in tab 2 with no confirm button left.
		row = rowWith(tab(orders, 2), "双人套餐");
		assertFalse(shown(row, R.id.btn_confirm_order));

		row = rowWith(tab(orders, 3), "西兰花");
		// The cancelled order shows in tab 3 and can be deleted.
		assertEquals("已取消", text(row, R.id.tv_order_status));
		assertTrue(shown(row, R.id.btn_delete_order));
	}

	/** Drags a wheel by whole items as a finger does, to later items for a positive count. */
	static void drag(View wheel, int items) {
		// The distance scales with scaledDensity, plus 2 px in the drag's direction. For items = 1
		// at scaledDensity 1, dy = 18 × 2.2 + 2 = 41.6 px upward. A negative count moves down
		// instead.
		float y = 500, dy = items * 18 * wheel.getResources().getDisplayMetrics().scaledDensity * 2.2f + Math.signum(items) * 2;
		// The three events are spaced one second apart, and each shares the down time t.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 0, y - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 0, y - dy, 0));
	}

	static int first(Activity host, int wheel) {
		// Item 0 of the wheel's adapter is the earliest value it offers.
		return (int) ((WheelView) host.findViewById(wheel)).getAdapter().getItem(0);
	}

	/** The delivery-time picker as the order form sets it up. */
	static IntervalTimePickerView picker(Activity host, Calendar preset, boolean firstMinute) {
		// Steps of 10 minutes, hours 10 to 21, and a first minute of 30, preset to the given time.
		IntervalTimePickerView picker = new IntervalTimePickerView(host, IntervalTimePickerView.Type.DATE_HOUR_MINUTE);
		picker.setUseFirstMinute(firstMinute);
		picker.setMinuteInterval(10);
		picker.setHourStartEnd(10, 21);
		picker.setFirstMinute(30);
		picker.setTime(preset.getTime());
		picker.show();
		return picker;
	}

	@Test
	public void pickerOffersTheEarliestTimeAfterItsWheelsMove() {
		Activity host = Robolectric.buildActivity(ChoiceTypeActivity.class).setup().get();
		Calendar preset = Calendar.getInstance();
		// Moving to tomorrow keeps the preset after the current time, whenever the test runs.
		preset.add(Calendar.DAY_OF_YEAR, 1);
		preset.set(Calendar.HOUR_OF_DAY, 16);
		preset.set(Calendar.MINUTE, 40);
		IntervalTimePickerView picker = picker(host, preset, false);
		// With firstMinute false, the wheels start at the preset, 16:40.
		assertEquals(16, first(host, R.id.hour));
		assertEquals(40, first(host, R.id.min));
		drag(host.findViewById(R.id.hour), 1);
		// On a later hour the minutes start at 0.
		assertEquals(0, first(host, R.id.min));
		// Back on the first hour, the preset's minute is again the earliest.
		drag(host.findViewById(R.id.hour), -1);
		assertEquals(40, first(host, R.id.min));
		picker.dismiss();

		preset.set(Calendar.MINUTE, 0);
		picker = picker(host, preset, true);
		// With firstMinute true, 16:00 starts at minute 30 instead of 0.
		assertEquals(30, first(host, R.id.min));
		drag(host.findViewById(R.id.min), 2);
		// On the next day the first hour again starts at the first minute, whatever minute was picked.
		drag(host.findViewById(R.id.date), 1);
		assertEquals(10, first(host, R.id.hour));
		assertEquals(30, first(host, R.id.min));
		picker.dismiss();

		// With no preset the dates start today; before the opening hour, the opening hour's first minute.
		picker = new IntervalTimePickerView(host, IntervalTimePickerView.Type.DATE_HOUR_MINUTE);
		picker.show();
		// With no preset, the date wheel holds at most 366 days.
		assertTrue(((WheelView) host.findViewById(R.id.date)).getAdapter().getItemsCount() <= 366);
		drag(host.findViewById(R.id.date), 1);
		drag(host.findViewById(R.id.date), -1);
		picker.dismiss();
		// 8:00 is before the opening hour 10, so the first offer is 10:30.
		preset.set(Calendar.HOUR_OF_DAY, 8);
		picker = picker(host, preset, true);
		assertEquals(10, first(host, R.id.hour));
		assertEquals(30, first(host, R.id.min));
		picker.dismiss();
		// A minute past the last step starts at the next hour, also after the date wheel moves.
		preset.set(Calendar.HOUR_OF_DAY, 16);
		preset.set(Calendar.MINUTE, 55);
		picker(host, preset, false);
		drag(host.findViewById(R.id.date), 1);
		drag(host.findViewById(R.id.date), -1);
		// 55 is past the last 10-minute step, 50, so the first offer rolls to 17:00.
		assertEquals(17, first(host, R.id.hour));
		assertEquals(0, first(host, R.id.min));
		// The values 0, 5 and 10 make 3 items; the end value 10 is included.
		assertEquals(3, new StepNumericWheelAdapter(0, 10, 5).getItemsCount());
	}
}
