/*
 * Tests for the delivery-address list, the add/edit screen and the map place picker, all checked
 * against the server's copy of the addresses. Addresses are created and read back through
 * UserService directly (addOnServer, onServer), while the screens are driven through views. row
 * finds a laid-out list child by the text in one of its views, and waitForRow polls until a row
 * appears or disappears. places binds each list item of view type 0 into a new holder and reads
 * its title, so waitForPlaces can count results without depending on which rows are laid out.
 */
package com.alvadex.foodpost.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.main.diancan.activity.AddEditAddressActivity;
import com.alvadex.foodpost.main.other.pojo.AddressInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.person.activity.DeliveryAddressActivity;
import com.alvadex.foodpost.main.person.activity.PickAddressActivity;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {
	private static void addOnServer(String name) throws Exception {
		// The response is closed unread, which releases the connection.
		new UserService().addDeliveryAddress(name, "13900000000", "1号", "深圳市 南山区 深圳大学", "1,11,0", null, null, -1, false)
				.execute().close();
	}

	/** The user's addresses as the server has them. */
	private static JsonArray onServer() throws Exception {
		// Reads only page 0 of the addresses. try-with-resources closes the response after the
		// body has been parsed into a ResultInfo.
		try (Response response = new UserService().myDeliveryAddress(0).execute()) {
			return CommonUtil.getGson().fromJson(response.body().string(), ResultInfo.class).getDataList().getAsJsonArray();
		}
	}

	/**
	 * Returns the first address whose myaddr_name matches, or null if there is none. With
	 * duplicate names, the earliest one wins.
	 */
	private static JsonObject onServer(String name) throws Exception {
		for (JsonElement address : onServer())
			if (address.getAsJsonObject().get("myaddr_name").getAsString().equals(name))
				return address.getAsJsonObject();
		return null;
	}

	/** Opens the address list from the Me tab, as the user does. */
	private static DeliveryAddressActivity openList() throws Exception {
		MainActivity main = mainOnTab(3).get();
		Waits.click(main.findViewById(R.id.btn_delivery_address));
		return next(main);
	}

	/** The row of a list that shows the given text in the given view. */
	private static View row(Activity activity, int listId, int textId, String text) {
		// Searches only the attached children, so a row that is not laid out is not found.
		// Children without a view for textId are skipped, and null is returned when nothing
		// matches.
		RecyclerView rv = (RecyclerView) activity.findViewById(listId);
		for (int i = 0; i < rv.getChildCount(); i++) {
			TextView tv = (TextView) rv.getChildAt(i).findViewById(textId);
			if (tv != null && tv.getText().toString().equals(text))
				return rv.getChildAt(i);
		}
		return null;
	}

	private static View waitForRow(final Activity activity, final String name, final boolean shown) throws Exception {
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Done once the row's presence equals shown. When waiting for removal, the row
				// lookup after the wait returns null.
				return (row(activity, R.id.rv_content, R.id.tv_name, name) != null) == shown;
			}
		});
		return row(activity, R.id.rv_content, R.id.tv_name, name);
	}

	private static boolean isDefault(Activity activity, String name) {
		// Throws NullPointerException if no row shows the name.
		return ((CheckBox) row(activity, R.id.rv_content, R.id.tv_name, name).findViewById(R.id.cb_default)).isChecked();
	}

	@Test
	public void addressListFromMeTabSetsTheOnlyDefaultDeletesEditsAndAdds() throws Exception {
		newUser();
		addOnServer("甲");
		addOnServer("乙");
		DeliveryAddressActivity list = openList();
		waitForRow(list, "乙", true);
		assertEquals("深圳市 南山区 深圳大学1号", text(row(list, R.id.rv_content, R.id.tv_name, "甲"), R.id.tv_address));
		// The first address added becomes the default one.
		assertTrue(isDefault(list, "甲"));
		assertFalse(isDefault(list, "乙"));

		Waits.click(row(list, R.id.rv_content, R.id.tv_name, "乙").findViewById(R.id.cb_default));
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return onServer("乙").get("defaultaddr").getAsInt() == 1;
			}
		});
		// Making one address the default clears the flag on the other on the server, so only one
		// default remains.
		assertEquals(0, onServer("甲").get("defaultaddr").getAsInt());
		assertTrue(isDefault(list, "乙"));
		assertFalse(isDefault(list, "甲"));

		// Outside select mode a tap on the row does nothing.
		Waits.click(row(list, R.id.rv_content, R.id.tv_name, "甲").findViewById(R.id.container_info));
		assertFalse(list.isFinishing());

		Waits.click(row(list, R.id.rv_content, R.id.tv_name, "甲").findViewById(R.id.btn_edit_address));
		AddEditAddressActivity editor = next(list);
		EditText name = (EditText) editor.findViewById(R.id.et_name);
		assertEquals("甲", text(name));
		name.setText("丙");
		Waits.click(editor.findViewById(R.id.btn_save));
		Waits.until(editor::isFinishing);
		back(editor, list);
		waitForRow(list, "丙", true);
		// The edited row replaces the old one rather than adding a second row.
		assertNull(row(list, R.id.rv_content, R.id.tv_name, "甲"));

		Waits.click(row(list, R.id.rv_content, R.id.tv_name, "丙").findViewById(R.id.btn_delete_address));
		waitForRow(list, "丙", false);
		// One address is left after the delete: the other of the two added at the start.
		assertEquals(1, onServer().size());

		Waits.click(list.findViewById(R.id.btn_add));
		AddEditAddressActivity adder = next(list);
		// The add button opens the editor with an empty name field.
		assertEquals("", text(adder, R.id.et_name));
	}

	private static void saveRefused(AddEditAddressActivity editor, int message) {
		// A refused save shows the hint string for the first missing field as a toast and keeps
		// the editor open.
		Waits.click(editor.findViewById(R.id.btn_save));
		assertEquals(editor.getString(message), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void addAddressThroughAreaAndMapPickersRefusingEmptyFields() throws Exception {
		newUser();
		DeliveryAddressActivity list = openList();
		Waits.click(list.findViewById(R.id.btn_add));
		AddEditAddressActivity editor = next(list);
		// The editor stores the area list in SharedPreferences under "areaList", and the area
		// picker relies on that list.
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PersistentUtil.getDataSP().getString("areaList", null) != null;
			}
		});
		assertTrue(PersistentUtil.getDataSP().getString("areaList", null).contains("福田区"));

		// Fields are checked in order: contact name, phone, estate, and detail address last.
		saveRefused(editor, R.string.hint_address_contact_name);
		((EditText) editor.findViewById(R.id.et_name)).setText("李四");
		saveRefused(editor, R.string.hint_address_phone_number);
		((EditText) editor.findViewById(R.id.et_phone_number)).setText("13911112222");
		saveRefused(editor, R.string.hint_address_select_estate);

		// The area picker: 东莞市, a city without areas, goes to the map picker with no area.
		Waits.click(editor.findViewById(R.id.et_location_area));
		pick(editor, 2);
		assertEquals("", shadowOf(editor).getNextStartedActivity().getStringExtra(PickAddressActivity.EXTRA_AREA));

		// Again: 深圳市 (first city), 福田区 (its second area), then OK.
		Waits.click(editor.findViewById(R.id.et_location_area));
		pick(editor, 0, 1);
		// peekNextStartedActivity leaves the intent queued, so next(editor) can still take it to
		// open the picker.
		Intent pickIntent = shadowOf(editor).peekNextStartedActivity();
		assertEquals("福田区", pickIntent.getStringExtra(PickAddressActivity.EXTRA_AREA));
		PickAddressActivity pick = next(editor);
		waitForPlaces(pick, 20);
		Waits.click(row(pick, R.id.lv_content, R.id.tv_address_name, "福田中学"));
		back(pick, editor);
		assertEquals("深圳市 福田区 福田中学", text(editor, R.id.et_location_area));
		saveRefused(editor, R.string.hint_address_detail_addr);

		((EditText) editor.findViewById(R.id.et_detail_address)).setText("3栋201");
		Waits.click(editor.findViewById(R.id.btn_save));
		Waits.until(editor::isFinishing);
		JsonObject saved = onServer("李四");
		assertEquals("13911112222", saved.get("myaddr_mobile").getAsString());
		assertEquals("3栋201", saved.get("myaddr_addr").getAsString());
		assertEquals("深圳市 福田区 福田中学", saved.get("myaddr_region").getAsString());
		// The saved region id reflects the picked city and area, and the saved coordinates are
		// those of the place tapped.
		assertEquals("1,12,0", saved.get("myaddr_region_id").getAsString());
		assertEquals(22.525, saved.get("myaddr_latitude").getAsDouble(), 1e-9);
		assertEquals(114.052, saved.get("myaddr_lontitude").getAsDouble(), 1e-9);
		// The distance is computed with AMapUtils from the saved point to 22.52153, 114.055036,
		// which is also the centre the picker test passes for this area. It must match within
		// 0.01.
		assertEquals(AMapUtils.calculateLineDistance(new LatLng(22.525, 114.052), new LatLng(22.52153, 114.055036)),
				saved.get("myaddr_distance").getAsDouble(), 0.01);

		back(editor, list);
		waitForRow(list, "李四", true);
	}

	private static void waitForPlaces(final PickAddressActivity pick, final int count) throws Exception {
		final RecyclerView rv = (RecyclerView) pick.findViewById(R.id.lv_content);
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Ready once at least one row is laid out, the progress wheel is gone and exactly
				// count places are bound. Items of other view types, such as the footer, are not
				// counted.
				return rv.getChildCount() > 0 && pick.findViewById(R.id.progress_wheel).getVisibility() == View.GONE
						&& places(pick).size() == count;
			}
		});
	}

	/** The titles of the places listed, bound one by one as the list would. */
	private static List<String> places(PickAddressActivity pick) {
		RecyclerView rv = (RecyclerView) pick.findViewById(R.id.lv_content);
		RecyclerView.Adapter adapter = rv.getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			if (adapter.getItemViewType(i) == 0) {
				// A new holder is created and bound for every position, so titles are read even
				// for items that have no laid-out row.
				RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
				adapter.bindViewHolder(holder, i);
				titles.add(((TextView) holder.itemView.findViewById(R.id.tv_address_name)).getText().toString());
			}
		}
		return titles;
	}

	private static PickAddressActivity pick(String city, String area, double lat, double lng) {
		return Robolectric.buildActivity(PickAddressActivity.class, PickAddressActivity.createIntent(city, area, lat, lng)).setup().get();
	}

	@Test
	public void mapPickerSearchesAroundTheAreaPagesOnSearchesByKeywordAndReturnsTheTap() throws Exception {
		PickAddressActivity pick = pick("深圳市", "福田区", 22.52153, 114.055036);
		waitForPlaces(pick, 20);
		RecyclerView rv = (RecyclerView) pick.findViewById(R.id.lv_content);
		assertEquals("福田区政府", places(pick).get(0));
		// 21 items are 20 places plus one item of another type, the load-more footer.
		assertEquals(21, rv.getAdapter().getItemCount());

		// With no network the next page fails: the footer offers it again, and the same page comes later.
		ConnectivityManager net = (ConnectivityManager) pick.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = net.getActiveNetworkInfo();
		// Clearing the active network makes the next page request fail.
		shadowOf(net).setActiveNetworkInfo(null);
		rv.scrollBy(0, 10000);
		// Runs the work posted to the main looper, so that the footer's state is visible before it
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pick.findViewById(R.id.btn_loadmore).isShown());
		shadowOf(net).setActiveNetworkInfo(on);
		// Scrolling back up lets the next downward scroll reach the footer again and trigger a new
		// load.
		rv.scrollBy(0, -10000);

		// Down to the load-more footer, back up and down again while the next page loads: one load, then no more.
		rv.scrollBy(0, 10000);
		rv.scrollBy(0, -10000);
		rv.scrollBy(0, 10000);
		waitForPlaces(pick, 22);
		// The sleep and the idle give any second request time to land before the count is checked.
		// 22 items for 22 places means no footer is left and no page was added twice.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22, rv.getAdapter().getItemCount());
		assertEquals(22, new HashSet<>(places(pick)).size());

		EditText search = (EditText) pick.findViewById(R.id.et_search);
		// The search runs both from the button and from the keyboard's search action.
		search.setText("地铁站");
		Waits.click(pick.findViewById(R.id.btn_search));
		waitForPlaces(pick, 5);
		for (String title : places(pick))
			assertTrue(title.endsWith("地铁站"));
		search.setText("公园");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForPlaces(pick, 3);

		Waits.click(row(pick, R.id.lv_content, R.id.tv_address_name, "皇岗公园"));
		assertTrue(pick.isFinishing());
		// Tapping a place finishes the picker with RESULT_OK and returns the PoiItem under "data".
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		PoiItem picked = shadowOf(pick).getResultIntent().getParcelableExtra("data");
		assertEquals("皇岗公园", picked.getTitle());
		assertEquals(22.5265, picked.getLatLonPoint().getLatitude(), 1e-9);
	}

	@Test
	public void mapPickerKeepsOnlyThePlacesOfTheArea() throws Exception {
		PickAddressActivity pick = pick("广州市", "越秀区", 23.128971, 113.266841);
		// Only the six places in the given area are listed.
		waitForPlaces(pick, 6);
		assertEquals(new HashSet<>(Arrays.asList("广州人民公园", "北京路步行街", "中山纪念堂", "越秀公园", "农讲所", "大佛寺")),
				new HashSet<>(places(pick)));
	}

	@Test
	public void selectModeReturnsTheTappedAddress() throws Exception {
		newUser();
		addOnServer("甲");
		addOnServer("乙");
		MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
		DeliveryAddressActivity.start(caller, true, 7);
		DeliveryAddressActivity list = next(caller);
		// In select mode, tapping the info part of a row returns that address instead of doing
		// nothing.
		Waits.click(waitForRow(list, "乙", true).findViewById(R.id.container_info));
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		AddressInfo chosen = shadowOf(list).getResultIntent().getParcelableExtra("data");
		assertEquals("乙", chosen.contactName);
		// The returned addrId is the server's myaddr_id.
		assertEquals(onServer("乙").get("myaddr_id").getAsLong(), chosen.addrId);
	}
}
