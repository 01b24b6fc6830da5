/*
 * Exercises ParseData's static helpers under Robolectric: the splash screen's start, a file
 * download against a local HTTP server, and device checks on packages, files and time zones. The
 * download test hands ParseData a Handler on the main looper. Each message it gets is kept as a
 * float triple of what, downloadSize and totalSize, and await pumps the looper until a wanted kind
 * appears. Static state such as splashValue, and the JVM default time zone and locale, is shared,
 * so each test sets what it reads.
 */
package com.fendarex.fortconquer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ParseDataTest {
	/**
	 * Each entry is {message what, downloadSize, totalSize}; entries pile up over the test and are
	 * never removed.
	 */
	private final List<float[]> mMsgs = new ArrayList<float[]>();
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			mMsgs.add(new float[] { m.what, m.getData().getFloat("downloadSize"), m.getData().getFloat("totalSize") });
		}
	};

	@Test
	public void splashStartClearsValuesAndNamesImagesByMd5() {
		// Both JSON strings are preset so the splash start has values to clear.
		ParseData.splashValue = "{\"splash\":[{\"img\":\"i\",\"pkg\":\"p\",\"apk\":\"a\",\"allocation\":\"1\"}]}";
		ParseData.pushValue = "{\"push\":[{\"img\":\"i\",\"pkg\":\"p\",\"apk\":\"a\",\"title\":\"t\",\"text\":\"x\",\"allocation\":\"1\"}]}";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The concatenation is "" only if all three are empty strings; a null would show up as
		// "null".
		assertEquals("", ParseData.splashValue + ParseData.pushValue + ParseData.filterValue);
		assertNull(ParseData.getSplashSpeItem());
		assertNull(ParseData.getPushSpeItem());
		// This is the image path for a package and kind; with external storage mounted above, its
		// parent directory is expected to exist after the splash start.
		File img = new File(ParseData.getFilePath2Pkg("com.x.y", "splash"));
		assertTrue(img.getParentFile().isDirectory());
		assertEquals("111870642ff992a5d83d0187bd084e20", img.getName());
		assertEquals(img.getName(), ParseData.pkg2Filename("com.x.y", "splash"));
	}

	@Test
	public void downloadSavesOnlyCompleteBodyAndReports() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new ParseData(app);
		final CountDownLatch rest = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Declares a 6-byte body and sends 3 bytes, then holds the rest until the latch opens or 5
		// seconds pass, so the test can look at a half-done download.
		server.createContext("/img", ex -> {
			ex.sendResponseHeaders(200, 6);
			OutputStream out = ex.getResponseBody();
			out.write("abc".getBytes());
			out.flush();
			try {
				rest.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			out.write("def".getBytes());
			out.close();
		});
		server.createContext("/empty", ex -> {
			// A length of -1 tells HttpServer the response has no body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network makes bValidNet answer true.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		File file = new File(app.getCacheDir(), "img");
		try {
			assertTrue(ParseData.bValidNet(app));
			ParseData.downloadFile(mHandler, file.getPath(), url + "/img");
			// Mid-download the target file must not exist yet, and sizes arrive in megabytes: 3
			// bytes is 3 / 1024 / 1024.
			float[] part = await(ParseData.HTTP_MSG_WHAT.DOWNLOADING_CONTENT);
			assertFalse(file.exists());
			assertEquals(3f / 1024 / 1024, part[1], 1e-12);
			assertEquals(6f / 1024 / 1024, part[2], 1e-12);
			// Opening the latch lets the server send "def"; only then is the full "abcdef"
			// expected on disk.
			rest.countDown();
			await(ParseData.HTTP_MSG_WHAT.DOWNLOAD_COMPLETE);
			assertEquals("abcdef", new String(Files.readAllBytes(file.toPath())));

			File empty = new File(app.getCacheDir(), "empty");
			ParseData.downloadFile(mHandler, empty.getPath(), url + "/empty");
			await(ParseData.HTTP_MSG_WHAT.ZERO_CONTENT);
			assertFalse(empty.exists());

			// With no active network, downloadFile is expected to leave no file at the path with
			// "tmp" appended.
			shadowOf(cm).setActiveNetworkInfo(null);
			assertFalse(ParseData.bValidNet(app));
			File none = new File(app.getCacheDir(), "none");
			ParseData.downloadFile(mHandler, none.getPath(), url + "/img");
			assertFalse(new File(none.getPath() + "tmp").exists());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Polls up to 500 times, each time idling the main looper and then sleeping 10 ms, about five
	 * seconds in all. It returns the first kept message with that what, else fails.
	 */
	private float[] await(int what) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (float[] m : mMsgs)
				if (m[0] == what) return m;
			Thread.sleep(10);
		}
		throw new AssertionError("no message " + what);
	}

	@Test
	public void deviceChecksGiveBothAnswers() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(ParseData.bInstalledStore(app));
		assertTrue(ParseData.bInstalledPkg(app, app.getPackageName()));
		assertFalse(ParseData.bInstalledPkg(app, "no.such.pkg"));
		File f = new File(app.getFilesDir(), "f");
		assertFalse(ParseData.bfileIsExists(f.getPath()));
		assertTrue(f.createNewFile() && ParseData.bfileIsExists(f.getPath()));
		TimeZone zone = TimeZone.getDefault();
		Locale locale = Locale.getDefault();
		try {
			// Locale.US makes the zone's display name come out in English; both defaults are
			// JVM-wide, so the finally block puts them back.
			Locale.setDefault(Locale.US);
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			assertTrue(ParseData.bTimeZoneChineseUser(app));
			assertEquals("China Standard Time", ParseData.getTimeZoneArea(app));
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
			assertFalse(ParseData.bTimeZoneChineseUser(app));
		} finally {
			TimeZone.setDefault(zone);
			Locale.setDefault(locale);
		}
	}
}
