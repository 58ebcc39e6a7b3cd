package com.alvadex.foodpost;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import foodserver.ApiServer;

/**
 * Starts the stand-in API server in the test JVM, once, and points the app at it (foodpost.api) before any
 * test loads the app's classes. A foodpost.api given from outside is kept, and then nothing is started.
 */
public class ServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		if (System.getProperty("foodpost.api") == null) {
			System.setProperty("foodpost.api", "http://127.0.0.1:" + ApiServer.start(0).getPort() + "/");
		}
	}
}
