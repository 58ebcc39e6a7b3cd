package com.alvadex.foodpost;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.main.MainActivity;
import com.alvadex.foodpost.main.person.UserService;
import com.alvadex.foodpost.main.person.activity.LoginActivity;
import com.bigkoo.pickerview.lib.WheelView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test starts as a new install (Robolectric gives it fresh files and
 * preferences), so the app's static caches of the login and the database are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The stand-in server's seed account. */
	public static final String USER = "13800138000", PASSWORD = "123456";

	@Before
	public void newInstall() throws Exception {
		for (String name : new String[]{"liteorm", "username", "pwd"}) {
			Field field = AppUtil.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// A new process has a new event bus: the activities earlier tests left resumed hear nothing more.
		Field bus = RxBus.class.getDeclaredField("bus");
		bus.setAccessible(true);
		bus.set(RxBus.getDefault(), new SerializedSubject<>(PublishSubject.create()));
	}

	/** Lets the requests still running reach their screens now, not in a later test. */
	@After
	public void settle() throws Exception {
		final Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's dialog in the given activity once it shows. */
	public static DialogFragment shownDialog(final FragmentActivity activity) throws Exception {
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
				return d != null && d.isAdded() && d.getDialog().isShowing();
			}
		});
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/** The text that the view shows. */
	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	public static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	public static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	public static String dialogText(DialogFragment d, int id) {
		return text(d.getView(), id);
	}

	/** A mobile number no test has used: the server's accounts are shared by all tests in the JVM. */
	public static String freshMobile() {
		return String.format("139%08d", new Random().nextInt(100000000));
	}

	/** Runs what sends a code and reads the code from the SMS line that the stand-in server prints. */
	public static String sms(String mobile, Runnable send) throws Exception {
		PrintStream console = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final Pattern line = Pattern.compile("SMS to " + mobile + ": 验证码 (\\d+)");
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			send.run();
			Waits.until(() -> line.matcher(out.toString("UTF-8")).find());
		} finally {
			System.setOut(console);
		}
		Matcher m = line.matcher(out.toString("UTF-8"));
		m.find();
		return m.group(1);
	}

	/** Asks for a code as another phone would, and reads it. */
	public static String smsCode(final String mobile) throws Exception {
		return sms(mobile, () -> new UserService().sendCode(mobile, null).execute(new CommonCallback() {
			@Override
			public void onSuccess(ResultInfo response) {
			}
		}));
	}

	/** Sends the request and returns the reply once its callback has run. */
	public static ResultInfo call(RequestCall request) throws Exception {
		ResultInfo[] reply = new ResultInfo[1];
		request.execute(new CommonCallback() {
			@Override
			public void onResponse(ResultInfo response) {
				reply[0] = response;
			}

			@Override
			public void onSuccess(ResultInfo response) {
			}
		});
		Waits.until(() -> reply[0] != null);
		return reply[0];
	}

	/** Registers a new account on the server, as another phone would. */
	public static String newAccount(String password) throws Exception {
		String mobile = freshMobile();
		assertEquals("success", call(new UserService().register(mobile, password, smsCode(mobile))).flag);
		return mobile;
	}

	/** Registers a fresh account, as another phone would, and logs it in here. */
	public static String newUser() throws Exception {
		String mobile = newAccount(PASSWORD);
		logIn(mobile, PASSWORD);
		return mobile;
	}

	/** Logs in through LoginActivity, as a user does. */
	public static void logIn(String user, String password) throws Exception {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		Waits.click(login.findViewById(R.id.btn_login));
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/** Runs the given steps while every request of the app fails, as with no network. */
	public static <T> T offline(Callable<T> steps) throws Exception {
		Field instance = OkHttpUtils.class.getDeclaredField("instance");
		instance.setAccessible(true);
		OkHttpUtils online = OkHttpUtils.getInstance();
		instance.set(null, null);
		OkHttpUtils.getInstance(online.getOkHttpClient().newBuilder().addInterceptor(chain -> { throw new IOException("offline"); }).build());
		try {
			return steps.call();
		} finally {
			instance.set(null, online);
		}
	}

	/** The main screen, on the given tab of its bottom bar. */
	public static ActivityController<MainActivity> mainOnTab(int tab) {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		((FragmentTabHost) main.get().findViewById(R.id.tab_bottom)).setCurrentTab(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The count view on a tab of the given tab host. */
	public static TextView badgeView(View tabs, String tag) {
		return (TextView) shadowOf(shadowOf((FragmentTabHost) tabs).getSpecByTag(tag)).getIndicatorAsView().findViewById(R.id.tv_count);
	}

	/** The count on a tab, empty when hidden. */
	public static String badge(View tabs, String tag) {
		TextView count = badgeView(tabs, tag);
		return count.getVisibility() == View.VISIBLE ? text(count) : "";
	}

	/** The count on the main screen's shop car tab, empty when hidden. */
	public static String badge(MainActivity main) {
		return badge(main.findViewById(R.id.tab_bottom), "shopcar");
	}

	/** Turns the wheels of the picker on screen to the given items and confirms. */
	public static void pick(Activity activity, int... items) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		List<View> views = new ArrayList<>();
		collect(content.getChildAt(content.getChildCount() - 1), views);
		int wheel = 0;
		for (View v : views) {
			if (v instanceof WheelView && wheel < items.length) ((WheelView) v).setCurrentItem(items[wheel++]);
		}
		for (View v : views) {
			if (v instanceof TextView && "确定".equals(text(v))) Waits.click(v);
		}
	}

	private static void collect(View v, List<View> into) {
		into.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
		}
	}

	/** The screen the given one opened last, checked to be the expected one. */
	public static Intent opened(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands a finished screen's result back to the screen that started it. */
	public static void back(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Starts the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
