/*
 * Robolectric tests of the main screen's update flow and of the upload service. The first test
 * checks the new-version dialog, then its confirm button starting UpdateService, then the
 * service's download with a progress notification, the installer intent, failure and a null
 * restart, all in order on one activity and one service. Upload tests drive UploadFileService
 * through a local helper and a Reports listener that records callbacks so their order can be
 * asserted. The last test checks that a WeChat refresh broadcast registers exactly one app id.
 */
package com.alvadex.foodpost.main;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.alvadex.foodpost.AppTest;
import com.alvadex.foodpost.R;
import com.alvadex.foodpost.Waits;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.service.UploadFileService;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.main.other.pojo.NewVersionInfo;
import com.alvadex.foodpost.main.other.service.UpdateService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateUploadTest extends AppTest {

	@Test
	public void newerVersionDialogThenDownloadWithProgressAndInstall() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DialogFragment d = shownDialog(main);
		String msg = dialogText(d, R.id.tv_msg);
		// (?s) lets the pattern span the message's newlines; the size is matched as any digits and
		// dots, so the check does not depend on the served APK's exact size.
		assertTrue(msg, msg.matches("(?s)新版本: 1\\.0\\.9 \n 大小: [\\d.]+KB \n 更新内容: 1\\. 新增火锅套餐\n2\\. 修复已知问题"));
		assertEquals("更新", dialogText(d, R.id.btn_confirm));
		assertEquals("取消", dialogText(d, R.id.btn_cancel));
		Waits.click(d.getView().findViewById(R.id.btn_cancel));
		assertFalse(d.isAdded());
		// Cancel must only close the dialog: no service may have been started.
		assertNull(shadowOf(main).getNextStartedService());

		// A second activity gives a fresh dialog for the confirm path.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		d = shownDialog(main);
		Waits.click(d.getView().findViewById(R.id.btn_confirm));
		assertFalse(d.isAdded());
		// The started intent carries the NewVersionInfo under EXTRA_NEW_VERSION, which is reused
		// below for the failing download.
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

		// started without the controller's idling, so that each step of the download is seen
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
		// Delivered by hand with startId 1 so the controller does not run the looper to idle.
		service.onStartCommand(start, 0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		boolean progressShown = false;
		// Polls for up to 10 s. Each pass runs one queued main-looper task if there is one, or
		// else sleeps 20 ms to let the background download post more. It stops once the service
		// has started an activity, which is the installer.
		long end = System.currentTimeMillis() + 10000;
		Intent install;
		while ((install = shadowOf(service).getNextStartedActivity()) == null) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
				// Progress counts as shown if notification id -1 exists after any single task,
				// because it is gone again by the end (checked next).
				progressShown |= shadowOf(nm).getNotification(-1) != null;
			} else {
				Thread.sleep(20);
			}
		}
		assertTrue(progressShown);
		assertNull(shadowOf(nm).getNotification(-1));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must open as a zip holding version.txt, so a truncated or empty download
		// fails here; try-with-resources closes it.
		try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
			assertNotNull(apk.getEntry("version.txt"));
		}
		// a failed download takes its progress away; a restart with no intent does nothing
		NewVersionInfo missing = start.getParcelableExtra(UpdateService.EXTRA_NEW_VERSION);
		// Appending ".missing" to the URL makes the download fail, as the toast check below
		// expects.
		missing.apkUrl += ".missing";
		// A progress notification is shown first so that the failure can be seen removing it.
		service.showProgress(50);
		service.onStartCommand(UpdateService.createIntent(missing), 0, 2);
		Waits.until(() -> "更新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(nm).getNotification(-1));
		// A null intent with startId 3; the test only needs this not to throw.
		service.onStartCommand(null, 0, 3);

		// a plain alert afterwards in the same activity has its own button and only closes
		Waits.click(main.findViewById(R.id.iv_jishi));
		d = shownDialog(main);
		assertEquals("功能开发中，敬请期待", dialogText(d, R.id.tv_msg));
		assertEquals("确定", dialogText(d, R.id.btn_confirm));
		Waits.click(d.getView().findViewById(R.id.btn_confirm));
		assertFalse(d.isAdded());
		assertNull(shadowOf(main).getNextStartedService());
	}

	@Test
	public void updateOnlyWhenTheServersVersionIsNewer() throws Exception {
		// Each installed version code is written into the package info before the activity is
		// built; settle() lets pending work finish before the check that no fragment tagged
		// "dialog" exists.
		for (int code : new int[]{10, 11}) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = code;
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			settle();
			assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
		}
	}

	/** Records what the upload service reports, in order. */
	private static class Reports implements UploadFileService.UploadListener {
		/**
		 * The service's callbacks may fill these from another thread while the test thread polls
		 * them, hence the concurrent list and the volatile reply.
		 */
		final List<String> seen = new CopyOnWriteArrayList<>();
		volatile String reply;

		@Override
		public void onStart() {
			seen.add("start");
		}

		@Override
		public void onProcess(String file, long uploadSize, long wholeSize) {
			// Only the first progress report is kept, so the order check does not depend on how
			// many chunks were reported.
			if (!seen.contains("progress")) seen.add("progress");
		}

		@Override
		public void onFinish(String url, String resp) {
			reply = resp;
			seen.add("finish");
		}

		@Override
		public void onFail(String file, UploadFileService.Exc exc) {
			// Failures are recorded by the Exc constant's name, for example "UPLOADING" or
			// "URL_ERROR".
			seen.add(exc.name());
		}

		void until(final String report) throws Exception {
			Waits.until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return seen.contains(report);
				}
			});
		}
	}

	/**
	 * UploadFileService.upload only starts the service by intent, which Robolectric records rather
	 * than runs. The helper therefore fetches that intent and delivers it through the controller.
	 * The params carry the current user's name and password.
	 */
	private static void upload(ServiceController<UploadFileService> service, String url, File file, Reports reports) {
		HashMap<String, String> params = new HashMap<>();
		params.put("username", AppUtil.getUserName());
		params.put("password", AppUtil.getPwd());
		UploadFileService.upload(service.get(), new UploadFileService.UploadFile("image", url, file.getPath(), params), reports);
		service.withIntent(shadowOf(service.get()).getNextStartedService()).startCommand(0, 1);
	}

	@Test
	public void uploadServiceReportsStartProgressAndReplyRefusesWhileBusyStopsAndFailsOnBadUrl() throws Exception {
		newUser();
		Context app = RuntimeEnvironment.getApplication();
		assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, UploadFileService.class), 0));
		// 32 << 20 = 33,554,432 bytes, seeded for repeatability, so the first upload is still
		// running when the second call arrives.
		byte[] picture = new byte[32 << 20];
		new java.util.Random(1).nextBytes(picture);
		// The first two bytes match the start of the PNG signature.
		picture[0] = (byte) 0x89;
		picture[1] = 'P';
		File file = File.createTempFile("portrait", ".png");
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), picture);
		String url = NetHelpers.getIndexUrl("updateImage", "user");
		ServiceController<UploadFileService> service = Robolectric.buildService(UploadFileService.class).create();

		Reports reports = new Reports();
		upload(service, url, file, reports);
		// This second call finds the service busy and is reported as UPLOADING. It is removed
		// before the order check because its place among the other reports is not fixed.
		upload(service, url, file, reports);
		reports.until("finish");
		assertTrue(reports.seen.remove("UPLOADING"));
		assertEquals(Arrays.asList("start", "progress", "finish"), reports.seen);
		JsonObject reply = new JsonParser().parse(reports.reply).getAsJsonObject();
		assertEquals("success", reply.get("flag").getAsString());
		// Downloads the file from the reply's data.url and compares it byte for byte with what was
		// sent.
		okhttp3.Response stored = OkHttpUtils.get().url(reply.getAsJsonObject("data").get("url").getAsString()).build().execute();
		assertTrue(Arrays.equals(picture, stored.body().bytes()));

		reports = new Reports();
		upload(service, url, file, reports);
		UploadFileService.stop(service.get());
		// The stop request's intent is delivered like an upload's. After it only "start" is seen,
		// and the 300 ms wait checks that no progress, finish or failure follows.
		service.withIntent(shadowOf(service.get()).getNextStartedService()).startCommand(0, 1);
		reports.until("start");
		Thread.sleep(300);
		assertEquals(Arrays.asList("start"), reports.seen);

		reports = new Reports();
		upload(service, "no-such-scheme:/upload", file, reports);
		reports.until("URL_ERROR");
		// An unknown scheme fails at once with URL_ERROR, before any start report.
		assertEquals(Arrays.asList("URL_ERROR"), reports.seen);
	}

	@Test
	public void weChatRegistrationOnItsBroadcast() {
		// Cleared so only this broadcast's registration is counted; idle() then runs the receiver
		// on the main looper.
		WXAPIFactory.REGISTERED.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singleton("YOUR_WX_APP_ID"), WXAPIFactory.REGISTERED);
	}
}
