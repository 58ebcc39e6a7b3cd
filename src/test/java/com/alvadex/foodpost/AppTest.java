package com.alvadex.foodpost;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.alvadex.foodpost.frame.net.RxBus;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.main.person.activity.LoginActivity;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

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
				return dispatcher.runningCallsCount() == 0;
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

	public static String dialogText(DialogFragment d, int id) {
		return ((TextView) d.getView().findViewById(id)).getText().toString();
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
