/*
 * Tests InputActivity, ChoiceTypeActivity and CommonCallback's handling of server replies. The two
 * screen tests drive the activities through Robolectric and read their result code and intent. The
 * reply test posts real requests to the server named by foodpost.api and checks whether onSuccess
 * ran, whether the stored password was cleared, and what toast appeared. post returns only after
 * onResponse or onError has finished.
 */
package com.alvadex.foodpost.frame;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.activity.ChoiceTypeActivity;
import com.alvadex.foodpost.frame.activity.InputActivity;
import com.alvadex.foodpost.frame.net.CommonCallback;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.pojo.ResultInfo;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.widget.flowlayout.FlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extending AppTest clears the cached login and database before each test.
 */
public class FrameJobsTest extends AppTest {

	@Test
	public void inputScreenShowsExtrasFillsQuickInputAndReturnsText() {
		Intent intent = new Intent()
				.putExtra(InputActivity.REQUEST_EXTRA_TITLE, "备注")
				.putExtra(InputActivity.REQUEST_EXTRA_CONTENT, "少辣")
				.putExtra(InputActivity.REQUEST_EXTRA_HINT, "口味")
				.putExtra(InputActivity.REQUEST_EXTRA_QUICK_INPUT, new String[]{"不要葱", "多醋"})
				.putExtra(InputActivity.REQUEST_EXTRA_SINGLE_LINE, true);
		InputActivity activity = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.et_input);
		assertEquals("备注", text(activity, R.id.tv_title));
		assertEquals("口味", input.getHint().toString());
		FlowLayout quick = (FlowLayout) activity.findViewById(R.id.container_quick_input);
		// Each quick-input string becomes one child of the FlowLayout.
		assertEquals(2, quick.getChildCount());

		// Tapping the second item appends its text to the existing content, with four spaces
		// between them, as the next assert shows.
		Waits.click(quick.getChildAt(1).findViewById(R.id.btn));
		assertEquals("少辣    多醋", input.getText().toString());
		// OK finishes the screen and returns the edited text as RESULT_INPUT_CONTENT.
		Waits.click(activity.findViewById(R.id.btn_ok));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("少辣    多醋", shadowOf(activity).getResultIntent().getStringExtra(InputActivity.RESULT_INPUT_CONTENT));
	}

	@Test
	public void photoSourceChooserReturnsCameraOrGalleryAndCancels() {
		// Each button's index in this array is the EXTRA_CLICK value it should return: 0 for
		// camera, 1 for gallery.
		int[] buttons = {R.id.btn_take_picture, R.id.btn_select_from_gallery};
		for (int i = 0; i < buttons.length; i++) {
			// A new activity is built for each button, so each result is read from a screen that
			// has had one click.
			ChoiceTypeActivity activity = Robolectric.buildActivity(ChoiceTypeActivity.class).setup().get();
			Waits.click(activity.findViewById(buttons[i]));
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			assertEquals(i, shadowOf(activity).getResultIntent().getIntExtra(ChoiceTypeActivity.EXTRA_CLICK, -1));
		}
		ChoiceTypeActivity activity = Robolectric.buildActivity(ChoiceTypeActivity.class).setup().get();
		Waits.click(activity.findViewById(R.id.btn_cancel));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	/** Posts to the server and waits until the callback has run. */
	private static ResultInfo[] post(String url, boolean withUser) throws Exception {
		// One-element arrays let the anonymous callback write results; success[0] stays null
		// unless onSuccess ran.
		final ResultInfo[] success = new ResultInfo[1];
		final boolean[] done = new boolean[1];
		com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post().url(url);
		if (withUser) {
			NetHelpers.putUserParams(builder);
		}
		builder.build().execute(new CommonCallback() {
			@Override
			public void onSuccess(ResultInfo response) {
				success[0] = response;
			}

			@Override
			public void onResponse(ResultInfo response) {
				// super runs first, so the base handling that the test asserts on (toast, cleared
				// password) has finished before done is set.
				super.onResponse(response);
				done[0] = true;
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				super.onError(call, e);
				done[0] = true;
			}
		});
		// Polls done while idling the main looper; Waits.until fails the test after 10 seconds.
		Waits.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		});
		return success;
	}

	@Test
	public void replyHandlingBySuccessAuthOtherFlagAndRefusedConnection() throws Exception {
		// The banner list needs no user parameters, and its reply carries a JSON array.
		assertTrue(post(NetHelpers.getIndexUrl("banner", "index"), false)[0].getDataList().isJsonArray());

		// A wrong password for this number makes the user request fail on auth: onSuccess is not
		// called, the stored password is cleared, and a toast is shown.
		AppUtil.setCurrentUserLoginInfo("13800000000", "not-the-password");
		assertNull(post(NetHelpers.getIndexUrl("getuser", "user"), true)[0]);
		assertNull(AppUtil.getPwd());
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());

		// Reset so the next check cannot pass on the previous toast.
		ShadowToast.reset();
		// login posted without parameters gets a non-success flag, which shows a toast and skips
		// onSuccess.
		assertNull(post(NetHelpers.getIndexUrl("login", "public"), false)[0]);
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());

		// Opening and closing a socket leaves a local port with nothing listening, so the
		// connection is refused and the onError path shows the network-error toast.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		assertNull(post("http://127.0.0.1:" + closed.getLocalPort() + "/index.php", false)[0]);
		assertEquals("网络错误，请检查您的网络", ShadowToast.getTextOfLatestToast());
	}
}
