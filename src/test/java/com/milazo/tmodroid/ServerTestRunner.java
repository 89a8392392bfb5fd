package com.milazo.tmodroid;

import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowContextImpl;

import server.ReplacementServer;

/**
 * Runs tests under Robolectric against the replacement server (stubs/server). The server starts
 * once per JVM, outside Robolectric's sandbox, and the app is pointed at it (tmodroid.marketUrl)
 * before any application starts. Package server. is shared with the sandbox, so a test can read and
 * change the server's state through ReplacementServer.state(); each test starts from freshly seeded
 * state, and ends signed out. The bundled SDK clients send their events to it too
 * (tmodroid.collectorUrl, geoLookupUrl, eventLoggerUrl).
 */
public class ServerTestRunner extends RobolectricTestRunner {

	public ServerTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// Runs once for each test class that uses this runner, before any sandbox or application
		// exists.
		ReplacementServer.start();
		// The properties are set here, before any application starts, so the app reads the
		// server's address rather than the defaults.
		System.setProperty("tmodroid.marketUrl", ReplacementServer.marketUrlFormat());
		System.setProperty("tmodroid.collectorUrl", ReplacementServer.base() + "/ProjectXCollector");
		System.setProperty("tmodroid.geoLookupUrl", ReplacementServer.base() + "/json/");
		System.setProperty("tmodroid.eventLoggerUrl", ReplacementServer.base());
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		Class<?>[] shadows = super.getExtraShadows(method);
		// Appends to the shadows the test already asked for instead of replacing them.
		Class<?>[] all = Arrays.copyOf(shadows, shadows.length + 1);
		all[shadows.length] = LegacyServiceIntents.class;
		return all;
	}

	/**
	 * Android refuses a service intent that names no component or package only to apps that target
	 * Android 5 or later; older ones, like this app (targetSdkVersion 10), get a warning and the
	 * service starts. Robolectric refuses it for every app, so here it follows the platform.
	 */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class LegacyServiceIntents extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			// LOLLIPOP is API 21, Android 5. Below it the check is skipped and the service intent
			// goes through.
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
				super.validateServiceIntent(service);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Robolectric reuses a sandbox whose configuration is equal, and equality looks at the
		// classes left out, not the packages: naming the server's class too keeps these tests out
		// of a sandbox a plain Robolectric test made, which would load a second, unstarted server
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server.")
				.doNotAcquireClass("server.ReplacementServer")
				.build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// Reset before the sandbox sets up the test, so the application it starts already sees
		// freshly seeded state.
		ReplacementServer.reset();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/**
	 * The app's model lives on across tests in one JVM, so each test ends as a new process would
	 * start: signed out, and without the install ping's tracker, which the launcher screen releases
	 * only when it is destroyed. (SessionStore's login needs nothing here: each test's TMOApp reads
	 * it afresh from preferences that Robolectric empties between tests.)
	 */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			// The test class's loader is the sandbox's. Classes loaded through it are the copies
			// the app used, not this runner's own.
			ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
			Class<?> model = app.loadClass("com.selrania.flirtodroid.model.SharedData");
			model.getMethod("signOut").invoke(model.getMethod("getInstance").invoke(null));
			Field tracker = app.loadClass("com.selrania.flirtodroid.referrer.ReferrerTracker").getDeclaredField("instance");
			// getDeclaredField with setAccessible reaches the field whatever its access; the null
			// target works because the field is static.
			tracker.setAccessible(true);
			tracker.set(null, null);
		} catch (ReflectiveOperationException e) {
			// A missing class, method or field stops the run rather than letting state leak into
			// the next test.
			throw new IllegalStateException(e);
		}
		// Cleanup comes first, while the sandbox's classes are still in use.
		super.afterTest(method, bootstrappedMethod);
	}
}
