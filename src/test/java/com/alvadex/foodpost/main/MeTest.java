/*
 * Robolectric tests of MainActivity's fourth tab, opened with mainOnTab(3), and of the screens it
 * leads to. They cover logging in from the guest state, editing nickname, gender and birthday,
 * uploading an avatar through the gallery-pick and crop intents, measuring and clearing Glide's
 * disk cache, logging out, and paging and expanding the FAQ list. Each test clicks views through
 * Waits and the inherited AppTest helpers. It then checks the screen against the same data fetched
 * straight from UserService or OtherService with call(). The three private helpers support that
 * checking: round reads back the square bitmap Glide shows, drop clears private fields by
 * reflection so Glide builds itself again, and copy fills the crop output file.
 */
package com.alvadex.foodpost.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.activity.ChoiceTypeActivity;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.main.other.OtherService;
import com.alvadex.foodpost.main.other.pojo.UserInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.person.activity.AboutUsActivity;
import com.alvadex.foodpost.main.person.activity.ChangePasswordActivity;
import com.alvadex.foodpost.main.person.activity.CouponsActivity;
import com.alvadex.foodpost.main.person.activity.DeliveryAddressActivity;
import com.alvadex.foodpost.main.person.activity.FAQActivity;
import com.alvadex.foodpost.main.person.activity.LoginActivity;
import com.alvadex.foodpost.main.person.activity.PersonInfoActivity;
import com.alvadex.foodpost.main.person.activity.RechargeActivity;
import com.alvadex.foodpost.main.person.activity.RegisterOrLoginActivity;
import com.alvadex.foodpost.main.person.activity.SettingsActivity;
import com.alvadex.foodpost.main.shopcar.activity.MyOrderActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static com.alvadex.foodpost.main.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Holds no state of its own; each test builds its own MainActivity and logs in or registers as it
 * needs.
 */
public class MeTest extends AppTest {

	/** The side of the round picture Glide put in the view, or 0. */
	private static int round(ImageView view) {
		// Glide may show the image inside a TransitionDrawable while it cross-fades; layer 1 is
		// the picture it fades to, so that layer is the one measured.
		Drawable d = view.getDrawable();
		d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
		// getCurrent() looks through a wrapping drawable; anything but a GlideBitmapDrawable
		// yields no bitmap, and round then returns 0.
		Bitmap b = d != null && d.getCurrent() instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d.getCurrent()).getBitmap() : null;
		// A bitmap that is not square also gives 0, so a wait on round only ends once the square
		// picture is shown; a 40x30 source must show as 30x30 to return 30.
		return b != null && b.getWidth() == b.getHeight() ? b.getWidth() : 0;
	}

	/**
	 * getDeclaredField looks only at owner itself, not its superclasses, so the field must be
	 * declared there. Passing null as of sets a static field.
	 */
	private static void drop(Class<?> owner, Object of, String field) throws Exception {
		Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(of, null);
	}

	/** Writes the picture where the crop screen was asked to put its output. */
	private static void copy(File picture, Intent request) throws Exception {
		// The crop request carries its output location as a file Uri under
		// MediaStore.EXTRA_OUTPUT; only its path is used here, and a request without that extra
		// fails with a NullPointerException.
		File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// REPLACE_EXISTING lets the second avatar in the loop overwrite the output file the first
		// one left.
		Files.copy(picture.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void meTabGoesFromGuestToTheServersUserDataAndEachEntryOpensItsScreen() throws Exception {
		// Tab index 3 is the tab whose views (tv_nick, tv_balance, the entry buttons) are checked
		// below.
		ActivityController<MainActivity> main = mainOnTab(3);
		MainActivity me = main.get();
		// Before any login the tab shows the guest nickname and a zero balance.
		assertEquals("未登录", text(me, R.id.tv_nick));
		assertEquals("0", text(me, R.id.tv_balance));
		Waits.click(me.findViewById(R.id.tv_nick));
		RegisterOrLoginActivity choice = next(me);
		Waits.click(choice.findViewById(R.id.btn_login));
		LoginActivity login = next(choice);
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, PASSWORD);
		Waits.click(login.findViewById(R.id.btn_login));
		// The login screen finishes itself once the server accepts the account; the choice screen
		// must then finish too when the user comes back to it.
		Waits.until(login::isFinishing);
		back(login, choice);
		assertTrue(choice.isFinishing());

		// The pause/resume cycle is what makes the tab read the logged-in user's data again; the
		// waits below rely on it.
		main.pause().resume();
		JsonObject user = call(new UserService().getUserInfo()).getDataObj().getAsJsonObject();
		JsonObject counts = call(new UserService().getUserBalanceAndIntegral()).getDataObj().getAsJsonObject();
		// The server gives money in cents, and dividing by 100f gives yuan before the app's own
		// price format is applied: 1250 becomes 12.5 and is then formatted.
		String balance = AppUtil.getPriceFormat().format(counts.get("money").getAsInt() / 100f);
		// Only the balance is waited for; once it shows, the nickname, points and coupon count
		// must already be on screen too.
		Waits.until(() -> balance.equals(text(me, R.id.tv_balance)));
		assertEquals(user.get("nickname").getAsString(), text(me, R.id.tv_nick));
		assertEquals(counts.get("score").getAsString(), text(me, R.id.tv_my_integral));
		// The coupon count is shown followed by the 张 counter.
		assertEquals(counts.get("voucher_count").getAsInt() + "张", text(me, R.id.tv_coupons));

		// Each pair is a view id on the tab and the activity a click on it must start; opened
		// checks the next started activity against that class.
		Object[][] entries = {{R.id.btn_my_order, MyOrderActivity.class}, {R.id.btn_delivery_address, DeliveryAddressActivity.class},
				{R.id.container_coupons, CouponsActivity.class}, {R.id.container_account_balance, RechargeActivity.class},
				{R.id.btn_person_info, PersonInfoActivity.class}, {R.id.btn_setting, SettingsActivity.class},
				{R.id.btn_faq, FAQActivity.class}, {R.id.btn_change_pwd, ChangePasswordActivity.class}};
		for (Object[] entry : entries) {
			Waits.click(me.findViewById((Integer) entry[0]));
			opened(me, (Class<?>) entry[1]);
		}
	}

	@Test
	public void personInfoSavesNickGenderBirthdayAndUploadsARoundAvatar() throws Exception {
		// newUser registers a fresh account and returns its mobile number, which the phone field
		// must show.
		String mobile = newUser();
		ActivityController<MainActivity> main = mainOnTab(3);
		Waits.click(main.get().findViewById(R.id.btn_person_info));
		PersonInfoActivity info = next(main.get());
		assertEquals(mobile, text(info, R.id.et_phone_number));
		// A new account shows 女 as gender and no birthday.
		assertEquals("女", text(info, R.id.et_gender));
		assertEquals("", text(info, R.id.et_birthday));
		// The title button toggles between 编辑 and 完成, and the fields stay disabled until it is
		// pressed.
		Button edit = info.getBtnTitle();
		assertEquals("编辑", text(edit));
		assertFalse(info.findViewById(R.id.et_nick).isEnabled());

		Waits.click(edit);
		assertEquals("完成", text(edit));
		type(info, R.id.et_nick, "阿明");
		Waits.click(info.findViewById(R.id.et_gender));
		// Choosing index 1 of the gender picker must show 男, which is saved below as sex 1.
		pick(info, 1);
		assertEquals("男", text(info, R.id.et_gender));
		Waits.click(info.findViewById(R.id.et_birthday));
		// Accepting the date picker unchanged gives January 1st of the year eighteen years before
		// the current one.
		pick(info);
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 18) + "-01-01", text(info, R.id.et_birthday));
		Waits.click(info.findViewById(R.id.et_birthday));
		// The year wheel counts from 1870 and the month and day are zero-based indexes, so 120, 4
		// and 16 select 1990-05-17.
		pick(info, 1990 - 1870, 4, 16);
		assertEquals("1990-05-17", text(info, R.id.et_birthday));
		Waits.click(edit);
		// Pressing 完成 saves; the toast 资料已保存 marks the end of the save, and the button then reads
		// 编辑 again.
		Waits.until(() -> "资料已保存".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("编辑", text(edit));
		// clear() drops the time fields, so the value is local midnight in the default zone;
		// birthday is kept in seconds, hence the division by 1000.
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(1990, Calendar.MAY, 17);
		UserInfo local = AppUtil.getCurrentUserInfo();
		assertEquals("阿明", local.nickname);
		assertEquals(1, local.sex);
		assertEquals(Long.valueOf(day.getTimeInMillis() / 1000), local.birthday);
		JsonObject server = call(new UserService().getUserInfo()).getDataObj().getAsJsonObject();
		assertEquals("阿明", server.get("nickname").getAsString());
		assertEquals(1, server.get("sex").getAsInt());
		assertEquals(day.getTimeInMillis() / 1000, server.get("birthday").getAsLong());

		ImageView portrait = (ImageView) info.findViewById(R.id.iv_portrait);
		// One source is wider than tall and one taller than wide; each must end up as a square on
		// the shorter side, 30 for 40x30 and 50 for 50x60.
		int[][] sizes = {{40, 30}, {50, 60}};
		for (int[] size : sizes) {
			// ImageIO runs because Robolectric tests run on the desktop JVM; it writes a black RGB
			// PNG of the given size into the app's cache directory.
			File picture = new File(info.getCacheDir(), size[0] + ".png");
			ImageIO.write(new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB), "png", picture);
			// The stored portrait from before is kept so the wait below can tell when the upload
			// has replaced it.
			String before = AppUtil.getCurrentUserInfo().userPortrait;
			Waits.click(info.findViewById(R.id.container_portrait));
			ChoiceTypeActivity choice = next(info);
			Waits.click(choice.findViewById(R.id.btn_select_from_gallery));
			// The choice screen finishes itself after the gallery button, and the pick intent is
			// started from the info screen, so the next intent is read there.
			back(choice, info);
			Intent gallery = shadowOf(info).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, gallery.getAction());
			shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			// The app follows the picked image with a crop request. The file is copied unchanged
			// to the crop output, so any squaring seen later happens in the app, not in the crop.
			Intent crop = shadowOf(info).getNextStartedActivity();
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			copy(picture, crop);
			// The crop result carries no data; the app must read the picture from the output path
			// it chose.
			shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
			Waits.until(() -> !AppUtil.getCurrentUserInfo().userPortrait.equals(before));
			// The locally stored portrait ends with the server's user_img value, which is why
			// endsWith is used rather than equals.
			assertTrue(AppUtil.getCurrentUserInfo().userPortrait.endsWith(call(new UserService().getUserInfo()).getDataObj().getAsJsonObject().get("user_img").getAsString()));
			int side = Math.min(size[0], size[1]);
			Waits.until(() -> round(portrait) == side);
		}
		// After returning to the main screen, its own avatar view must show the last upload, the
		// 50x60 source as a 50-pixel square.
		main.pause().resume();
		ImageView avatar = (ImageView) main.get().findViewById(R.id.iv_portrait);
		Waits.until(() -> round(avatar) == 50);
	}

	@Test
	public void settingsMeasureAndClearGlidesCacheOpenAboutAndAgreementAndLogOut() throws Exception {
		// The app starts anew: Glide keeps itself, its disk cache and its requests for the app in statics.
		drop(Glide.class, null, "glide");
		drop(DiskLruCacheWrapper.class, null, "wrapper");
		// applicationManager is an instance field of the RequestManagerRetriever singleton, so
		// that instance is passed rather than null.
		drop(RequestManagerRetriever.class, RequestManagerRetriever.get(), "applicationManager");
		// Running the application's onCreate again lets it set up Glide anew, so images loaded
		// afterwards are cached under cache_img in CommonUtil.getDir().
		ESApplication.getInstance().onCreate();
		File images = new File(CommonUtil.getDir(), "cache_img");
		ActivityController<MainActivity> main = mainOnTab(3);
		// The disk cache keeps a journal file, so more than one entry means at least one image has
		// been written.
		Waits.until(() -> images.list() != null && images.list().length > 1);

		// Logging in here is what makes the logout button visible, as checked below.
		logIn(USER, PASSWORD);
		Waits.click(main.get().findViewById(R.id.btn_setting));
		SettingsActivity settings = next(main.get());
		// The label CommonUtil.getSize gives for 0 with the same second argument is the expected
		// text once the cache is empty.
		String none = CommonUtil.getSize(0, 2);
		assertNotEquals(none, text(settings, R.id.tv_cache_size));
		Waits.click(settings.findViewById(R.id.btn_clean_cache));
		Waits.until(() -> none.equals(text(settings, R.id.tv_cache_size)));
		// Clearing removes every file in the directory, the journal included.
		assertEquals(0, images.list().length);

		Waits.click(settings.findViewById(R.id.btn_about_us));
		AboutUsActivity about = next(settings);
		assertEquals("版本 1.0.8", text(about, R.id.tv_version));
		// Settings' own views can still be clicked while About has been started, because
		// Robolectric does not bring the started activity to the front.
		Waits.click(settings.findViewById(R.id.btn_protocol_for_use));
		// The agreement screen gets its page address in the extraUrl extra, built from the
		// agreement/index path by NetHelpers.
		assertEquals(NetHelpers.getIndexUrl("agreement", "index"), shadowOf(settings).getNextStartedActivity().getStringExtra("extraUrl"));

		assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_logout).getVisibility());
		Waits.click(settings.findViewById(R.id.btn_logout));
		// Logout finishes settings at once; after the main screen resumes, the tab must show the
		// guest nickname again.
		assertTrue(settings.isFinishing());
		main.pause().resume();
		assertEquals("未登录", text(main.get(), R.id.tv_nick));
	}

	@Test
	public void faqListsEveryPageAndEachAnswerExpandsAndCollapses() throws Exception {
		ActivityController<MainActivity> main = mainOnTab(3);
		Waits.click(main.get().findViewById(R.id.btn_faq));
		FAQActivity faq = next(main.get());
		RecyclerView list = (RecyclerView) faq.findViewById(R.id.rv_content);
		// The first page from the server gives the total count the list must reach once every page
		// is loaded.
		ResultInfo first = call(new OtherService().getFAQ(0));
		// Scrolling to the last row on each poll makes the list ask for the next page; the wait
		// ends when the adapter holds as many rows as the server reports.
		Waits.until(() -> {
			list.scrollToPosition(list.getAdapter().getItemCount() - 1);
			return list.getAdapter().getItemCount() == first.getDataCount();
		});
		list.scrollToPosition(0);
		// Idling the main looper lays out the scroll to the top, so the holders for positions 0
		// and 1 exist below.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View item = list.findViewHolderForAdapterPosition(0).itemView;
		CheckedTextView title = (CheckedTextView) item.findViewById(R.id.tv_article_title);
		JsonObject help = first.getDataList().getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(help.get("help_title").getAsString(), text(title));
		assertEquals(help.get("help_content").getAsString(), text(item, R.id.tv_article_content));
		// The answer of row 1 is kept to show that opening row 0 leaves other rows closed.
		View answer = item.findViewById(R.id.ell_container), other = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ell_container);
		assertEquals(View.GONE, answer.getVisibility());
		// Each click on the checkable title toggles both its checked state and the visibility of
		// the answer below it.
		Waits.click(title);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertTrue(title.isChecked());
		assertEquals(View.GONE, other.getVisibility());
		Waits.click(title);
		assertEquals(View.GONE, answer.getVisibility());
		assertFalse(title.isChecked());
		// An open row reused for another entry shows that entry closed.
		Waits.click(title);
		// Binding entry 1 into the open holder of entry 0 reuses the same views, so the answer and
		// title read here are the rebound ones.
		list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
		assertEquals(View.GONE, answer.getVisibility());
		assertFalse(title.isChecked());
	}
}
