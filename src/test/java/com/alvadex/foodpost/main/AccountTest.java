/*
 * Robolectric tests drive the account screens (register, forgotten password, login, change
 * password and logout) by typing into views and clicking. They then check the dialogs, toasts,
 * stored credentials and server replies that result. Each test moves from screen to screen by
 * taking the activity that the previous one started, and returns with back once that activity
 * finishes. The helper md5 gives the lowercase hex hash that the tests expect the app to store in
 * place of the typed password. Tests that change a password work on a fresh account from
 * newAccount rather than on USER.
 */
package com.alvadex.foodpost.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.activity.WebViewActivity;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.PersistentUtil;
import com.alvadex.foodpost.main.other.pojo.DeliveryTimeInfo;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.person.activity.ChangePasswordActivity;
import com.alvadex.foodpost.main.person.activity.LoginActivity;
import com.alvadex.foodpost.main.person.activity.RegisterActivity;
import com.alvadex.foodpost.main.person.activity.RegisterOrLoginActivity;
import com.alvadex.foodpost.main.person.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
	/**
	 * The action passed to createIntent decides what the chooser does after a login or
	 * registration. With ACTION_MAIN the first test expects MainActivity to open. With
	 * ACTION_FINISH the login test expects no further activity. setup() runs the activity through
	 * create, start and resume.
	 */
	static RegisterOrLoginActivity choice(int action) {
		return Robolectric.buildActivity(RegisterOrLoginActivity.class, RegisterOrLoginActivity.createIntent(action)).setup().get();
	}

	/**
	 * Fails with ClassCastException if the id is not an EditText, and with NullPointerException if
	 * the id is not in the activity's layout.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The string is hashed as UTF-8, and each digest byte becomes two lowercase hex digits, so
		// the 16 bytes give 32 characters. Formatter treats a negative Byte as unsigned, so the
		// byte -1 prints as "ff".
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
		return sb.toString();
	}

	@Test
	public void registerWithSmsCodeKeepsCountdownAndRefusesBadEntries() throws Exception {
		RegisterOrLoginActivity choice = choice(RegisterOrLoginActivity.ACTION_MAIN);
		Waits.click(choice.findViewById(R.id.btn_register));
		RegisterActivity register = next(choice);
		View send = register.findViewById(R.id.btn_send_code);

		// A 7-digit number is refused with the 11-digit prompt before any code is requested.
		type(register, R.id.et_username, "1390000");
		Waits.click(send);
		assertEquals("请输入11位手机号码", dialogText(shownDialog(register), R.id.tv_msg));

		String mobile = freshMobile();
		type(register, R.id.et_username, mobile);
		// sms returns the code sent to the number while the click runs, and the register step
		// later types that code.
		String code = sms(mobile, () -> Waits.click(send));
		Waits.until(() -> text(register, R.id.btn_send_code).endsWith("秒后重新获取"));
		assertFalse(send.isEnabled());
		// A second, newly built RegisterActivity still shows the button disabled, with 100 to 119
		// seconds left (the regex 1[01]\d). So the countdown outlives the activity that started
		// it.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertFalse(again.findViewById(R.id.btn_send_code).isEnabled());
		assertTrue(text(again, R.id.btn_send_code).matches("1[01]\\d秒后重新获取"));

		Waits.click(register.findViewById(R.id.btn_user_protocol));
		WebViewActivity protocol = next(register);
		assertEquals("用户协议", text(protocol, R.id.tv_title));
		assertEquals(NetHelpers.getIndexUrl("agreement", "index"), shadowOf((android.webkit.WebView) protocol.findViewById(R.id.wv_content)).getLastLoadedUrl());

		// A 5-character password is refused. The password is checked before the code, since the
		// code field is still empty here.
		type(register, R.id.et_password, "12345");
		Waits.click(register.findViewById(R.id.btn_register));
		assertEquals("密码长度不能少于6位", dialogText(shownDialog(register), R.id.tv_msg));
		type(register, R.id.et_password, "654321");
		Waits.click(register.findViewById(R.id.btn_register));
		assertEquals("请输入验证码", dialogText(shownDialog(register), R.id.tv_msg));
		// The wrong code only has to differ from the real one: 000000 is typed unless the real
		// code is 000000, in which case 000001 is typed.
		type(register, R.id.et_code, code.equals("000000") ? "000001" : "000000");
		Waits.click(register.findViewById(R.id.btn_register));
		Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(register, R.id.et_code, code);
		Waits.click(register.findViewById(R.id.btn_register));
		Waits.until(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Because the chooser was opened with ACTION_MAIN, it finishes and opens MainActivity once
		// the registration returns.
		back(register, choice);
		assertTrue(choice.isFinishing());
		opened(choice, MainActivity.class);
		logIn(mobile, "654321");
		assertEquals(mobile, AppUtil.getCurrentUserInfo().phoneNumber);
	}

	@Test
	public void forgottenPasswordIsResetWithCodeAndTheNewOneLogsIn() throws Exception {
		String mobile = newAccount("111111");
		RegisterOrLoginActivity choice = choice(RegisterOrLoginActivity.ACTION_MAIN);
		Waits.click(choice.findViewById(R.id.btn_login));
		LoginActivity login = next(choice);
		Waits.click(login.findViewById(R.id.btn_forget_password));
		RegisterActivity reset = next(login);
		// The same RegisterActivity serves the reset, with its own title and with the
		// user-protocol button hidden.
		assertEquals("忘记密码", text(reset, R.id.tv_nest_title));
		assertEquals(View.GONE, reset.findViewById(R.id.btn_user_protocol).getVisibility());

		type(reset, R.id.et_username, mobile);
		String code = sms(mobile, () -> Waits.click(reset.findViewById(R.id.btn_send_code)));
		type(reset, R.id.et_password, "222222");
		type(reset, R.id.et_code, code);
		Waits.click(reset.findViewById(R.id.btn_register));
		Waits.until(reset::isFinishing);
		// What the reset stored is a login the server takes.
		assertEquals("success", call(new UserService().getUserInfo()).flag);
		back(reset, login);

		type(login, R.id.et_username, mobile);
		type(login, R.id.et_password, "222222");
		Waits.click(login.findViewById(R.id.btn_login));
		Waits.until(login::isFinishing);
		// The chooser finishes as soon as the login it started has succeeded.
		back(login, choice);
		assertTrue(choice.isFinishing());
		assertEquals(mobile, AppUtil.getCurrentUserInfo().username);
	}

	@Test
	public void loginStoresUserPasswordAndDeliveryTimeAndAWrongPasswordShowsTheServersMessage() throws Exception {
		RegisterOrLoginActivity choice = choice(RegisterOrLoginActivity.ACTION_FINISH);
		Waits.click(choice.findViewById(R.id.btn_login));
		LoginActivity login = next(choice);
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, "1234567");
		Waits.click(login.findViewById(R.id.btn_login));
		// The wrong password shows the server's message in the dialog, and nothing is stored as
		// the password.
		assertEquals("用户名或密码错误", dialogText(shownDialog(login), R.id.tv_msg));
		assertNull(PersistentUtil.getPassword());

		type(login, R.id.et_password, PASSWORD);
		Waits.click(login.findViewById(R.id.btn_login));
		Waits.until(login::isFinishing);
		back(login, choice);
		assertTrue(choice.isFinishing());
		// With ACTION_FINISH, a successful login starts no other activity.
		assertNull(shadowOf(choice).getNextStartedActivity());
		assertEquals(USER, PersistentUtil.getUserName());
		// The stored password is the MD5 hex of the typed one, not the plain text.
		assertEquals(md5(PASSWORD), PersistentUtil.getPassword());
		assertEquals(1, AppUtil.getCurrentUserInfo().userId);
		DeliveryTimeInfo time = PersistentUtil.getDeliveryTimeInfo();
		// The three delivery-time fields are joined with spaces so that one comparison checks the
		// values USER receives from the server.
		assertEquals("9 13 30", time.timeOne + " " + time.timeTwo + " " + time.timeSpace);
	}

	@Test
	public void changePasswordRefusesBadEntriesAndChangesWhatLogsIn() throws Exception {
		String mobile = newAccount("333333");
		logIn(mobile, "333333");
		MainActivity main = mainOnTab(3).get();
		Waits.click(main.findViewById(R.id.btn_change_pwd));
		ChangePasswordActivity change = next(main);
		// Showing progress and then an alert on the same dialog manager leaves the alert on
		// screen.
		change.getPDM().showProgress(change);
		change.getPDM().showAlert(change, "两次显示");
		assertEquals("两次显示", dialogText(shownDialog(change), R.id.tv_msg));
		View ok = change.findViewById(R.id.btn_change_pwd);
		// The checks run in a fixed order: old password, new password, length of at least 6, then
		// the two new entries matching. Each click fills in only the field that the previous
		// message asked for.
		Waits.click(ok);
		assertEquals("请输入旧密码", dialogText(shownDialog(change), R.id.tv_msg));
		type(change, R.id.et_old_pwd, "333333");
		Waits.click(ok);
		assertEquals("请输入新密码", dialogText(shownDialog(change), R.id.tv_msg));
		type(change, R.id.et_new_pwd, "4444");
		Waits.click(ok);
		assertEquals("密码长度不能少于6位", dialogText(shownDialog(change), R.id.tv_msg));
		type(change, R.id.et_new_pwd, "444444");
		type(change, R.id.et_re_pwd, "444445");
		Waits.click(ok);
		assertEquals("两次输入的新密码不一致", dialogText(shownDialog(change), R.id.tv_msg));

		type(change, R.id.et_re_pwd, "444444");
		Waits.click(ok);
		Waits.until(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("success", call(new UserService().getUserInfo()).flag);
		// After newInstall, only the new password is expected to log in.
		newInstall();
		logIn(mobile, "444444");
	}

	@Test
	public void loginAndUserRequestsSendTheEncodedPassword() throws Exception {
		String mobile = newAccount("555555");
		StringBuilder log = new StringBuilder();
		// Collects every message logged through the java.util.logging logger named after
		// OkHttpClient, for the duration of the login.
		Handler handler = new Handler() {
			public void publish(LogRecord record) { log.append(record.getMessage()); }
			public void flush() { }
			public void close() { }
		};
		Logger.getLogger(okhttp3.OkHttpClient.class.getName()).addHandler(handler);
		logIn(mobile, "555555");
		// The handler is removed before the assertions, so the log stops growing once the login is
		// done.
		Logger.getLogger(okhttp3.OkHttpClient.class.getName()).removeHandler(handler);
		// The hash must not appear in any logged request, while the app still keeps it as the
		// current password.
		assertFalse(log.toString().contains(md5("555555")));
		assertEquals(md5("555555"), AppUtil.getPwd());
		assertEquals(mobile, call(new UserService().getUserInfo()).getDataObj().getAsJsonObject().get("username").getAsString());
	}

	@Test
	public void afterLogoutTheAppStaysGuestAndLoginOffersTheLastName() throws Exception {
		logIn(USER, PASSWORD);
		// Logs out from Settings. newInstall then rebuilds the app state before the Me tab is
		// opened.
		Waits.click(Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.btn_logout));
		newInstall();
		MainActivity main = mainOnTab(3).get();
		assertEquals("未登录", text(main, R.id.tv_nick));
		// With no login, the server answers the user-info request with the flag "auth".
		assertEquals("auth", call(new UserService().getUserInfo()).flag);
		Waits.click(main.findViewById(R.id.btn_person_info));
		// Tapping personal info while logged out starts nothing and only raises the login prompt.
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有登录，请先登录", shadowOf(dialog).getMessage().toString());
		Waits.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		RegisterOrLoginActivity choice = next(main);
		Waits.click(choice.findViewById(R.id.btn_login));
		LoginActivity login = next(choice);
		// The login screen offers the last user name even after logout.
		assertEquals(USER, text(login, R.id.et_username));
	}

	@Test
	public void anAuthReplyForgetsThePasswordAndOffersToLogIn() throws Exception {
		String mobile = newAccount("666666");
		logIn(mobile, "666666");
		// Resetting the password directly on the server leaves the app holding a stale password,
		// so its next request gets an auth reply.
		assertEquals("success", call(new UserService().forgetPassword(mobile, "777777", smsCode(mobile))).flag);

		MainActivity main = mainOnTab(3).get();
		Waits.click(main.findViewById(R.id.btn_change_pwd));
		ChangePasswordActivity change = next(main);
		type(change, R.id.et_old_pwd, "666666");
		type(change, R.id.et_new_pwd, "888888");
		type(change, R.id.et_re_pwd, "888888");
		Waits.click(change.findViewById(R.id.btn_change_pwd));
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The auth reply clears the stored password, and checkUserLogin then reports no login
		// before the prompt is answered.
		assertNull(PersistentUtil.getPassword());
		assertFalse(AppUtil.checkUserLogin(change, false));
		Waits.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		opened(change, RegisterOrLoginActivity.class);
	}
}
