/*
 * Tests for the coupon list in its mine, claim and select modes, and for the recharge and payment
 * screens, driven through views and checked against UserService replies. loaded forces a layout
 * pass on every poll until the list's controller holds data, and rows then collects the laid-out
 * children that show a coupon title. Coupon rows are looked up by title, and a title that is
 * missing fails the test with its name.
 */
package com.alvadex.foodpost.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.main.other.pojo.CouponInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.person.activity.CouponsActivity;
import com.alvadex.foodpost.main.person.activity.RechargeActivity;
import com.alvadex.foodpost.main.person.activity.RechargePayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponsRechargeTest extends AppTest {

	private static void loaded(final RecyclerView list) throws Exception {
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll measures the list and lays it out at 1080 by 5000, so that rows exist
				// as children for rows() to read.
				list.measure(0, 0);
				list.layout(0, 0, 1080, 5000);
				// The cast needs the list to belong to a CouponsActivity.
				return !((CouponsActivity) list.getContext()).getRecyclerViewController().getData().isEmpty();
			}
		});
	}

	/** The rows of the coupon list, by title. */
	private static List<View> rows(CouponsActivity activity) throws Exception {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
		loaded(list);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.tv_coupon_title) != null) rows.add(list.getChildAt(i));
		}
		return rows;
	}

	private static View row(List<View> rows, String title) {
		for (View row : rows) {
			if (title.equals(text(row, R.id.tv_coupon_title))) return row;
		}
		// Fails with the missing title instead of returning null.
		throw new AssertionError("no coupon " + title);
	}

	@Test
	public void couponsByStateAndClaimingOneMakesItTheUsers() throws Exception {
		logIn(USER, PASSWORD);
		MainActivity main = mainOnTab(3).get();
		Waits.click(main.findViewById(R.id.container_coupons));
		List<View> mine = rows((CouponsActivity) next(main));
		// USER's used and expired coupons show their state and are disabled.
		assertEquals("已使用", text(row(mine, "新人券"), R.id.tv_state));
		assertFalse(row(mine, "新人券").isEnabled());
		assertEquals("已过期", text(row(mine, "周末券"), R.id.tv_state));
		assertFalse(row(mine, "周末券").isEnabled());

		newUser();
		main = mainOnTab(0).get();
		Waits.click(main.findViewById(R.id.btn_coupons));
		final CouponsActivity claim = next(main);
		View coupon = row(rows(claim), "满100减15");
		assertTrue(coupon.isEnabled());
		assertEquals(View.GONE, coupon.findViewById(R.id.v_already_get).getVisibility());
		// Tapping an unclaimed coupon claims it. Afterwards the row is disabled and its
		// already-claimed mark is shown.
		Waits.click(coupon);
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "领取成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		coupon = row(rows(claim), "满100减15");
		assertFalse(coupon.isEnabled());
		assertEquals(View.VISIBLE, coupon.findViewById(R.id.v_already_get).getVisibility());
		// The page after the last asks for that page, not the first again.
		ResultInfo nextPage = call(new UserService().getCoupons(1));
		assertEquals("success", nextPage.flag);
		assertEquals(0, nextPage.getDataList().getAsJsonArray().size());

		main = mainOnTab(3).get();
		Waits.click(main.findViewById(R.id.container_coupons));
		mine = rows((CouponsActivity) next(main));
		// The new user owns exactly the one claimed coupon, which is enabled and shows no state.
		assertEquals(1, mine.size());
		assertEquals("", text(row(mine, "满100减15"), R.id.tv_state));
		assertTrue(row(mine, "满100减15").isEnabled());
	}

	@Test
	public void selectModeAllowsOnlyCouponsWhoseMinimumTheTotalReachesAndReturnsTheChoice() throws Exception {
		newUser();
		// Claims coupons 1 and 3 directly, so select mode has two coupons to show.
		assertEquals("success", call(new UserService().getCoupon(1)).flag);
		assertEquals("success", call(new UserService().getCoupon(3)).flag);
		CouponsActivity select = null;
		List<View> mine = null;
		// At a total of 4999 that coupon is disabled, and at 5000 it is enabled, so a total equal
		// to the minimum passes. After the loop, select and mine hold the 5000 case, which makes
		// the click land on an enabled row.
		for (int total : new int[]{4999, 5000}) {
			select = Robolectric.buildActivity(CouponsActivity.class, CouponsActivity.createIntentSelect(total)).setup().get();
			mine = rows(select);
			assertEquals(total >= 5000, row(mine, "满50减5").isEnabled());
			assertTrue(row(mine, "新人券").isEnabled());
		}
		Waits.click(row(mine, "满50减5"));
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		CouponInfo chosen = shadowOf(select).getResultIntent().getParcelableExtra("data");
		assertEquals(1, chosen.couponId);
		assertEquals(500, (int) chosen.bottomMoney);
	}

	@Test
	public void rechargeOptionsThenAlipayAndWeChatAnswerUnpaidAndTheBalanceStays() throws Exception {
		newUser();
		MainActivity main = mainOnTab(3).get();
		Waits.click(main.findViewById(R.id.container_account_balance));
		RechargeActivity recharge = next(main);
		final RecyclerView options = (RecyclerView) recharge.findViewById(R.id.rv_content);
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				options.measure(0, 0);
				options.layout(0, 0, 1080, 5000);
				return options.getChildCount() == 3;
			}
		});
		assertEquals("200元", text(options.getChildAt(1), R.id.tv_name));
		assertEquals("立送10元", text(options.getChildAt(1), R.id.tv_description));
		// The first option starts selected, and a click moves the selection to the tapped option.
		assertTrue(options.getChildAt(0).isSelected());
		Waits.click(options.getChildAt(1));
		assertTrue(options.getChildAt(1).isSelected());
		assertFalse(options.getChildAt(0).isSelected());
		Waits.click(recharge.findViewById(R.id.btn_rechart_now));
		final RechargePayActivity pay = next(recharge);
		assertEquals("¥200.00", text(pay, R.id.tv_recharge_amount_price));

		for (int method : new int[]{R.id.rb_alipay, R.id.rb_wechat_pay}) {
			((RadioButton) pay.findViewById(method)).setChecked(true);
			// Clearing the toasts lets the wait see only the reply to this click.
			ShadowToast.reset();
			Waits.click(pay.findViewById(R.id.btn_pay));
			Waits.until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ShadowToast.shownToastCount() > 0;
				}
			});
			// Each payment method answers with the payment-failed toast and leaves the screen
			// open.
			assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
			assertFalse(pay.isFinishing());
		}
		ResultInfo info = call(new UserService().getUserBalanceAndIntegral());
		assertEquals("success", info.flag);
		// The balance stays 0 after both attempts.
		assertEquals(0, info.getDataObj().getAsJsonObject().get("money").getAsInt());
	}
}
