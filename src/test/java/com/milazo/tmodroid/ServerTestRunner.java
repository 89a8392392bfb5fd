package com.milazo.tmodroid;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import server.ReplacementServer;

/**
 * Runs tests under Robolectric against the replacement server (stubs/server). The server starts
 * once per JVM, outside Robolectric's sandbox, and the app is pointed at it (tmodroid.marketUrl)
 * before any application starts. Package server. is shared with the sandbox, so a test can read and
 * change the server's state through ReplacementServer.state(); each test starts from freshly seeded
 * state.
 */
public class ServerTestRunner extends RobolectricTestRunner {

	public ServerTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		ReplacementServer.start();
		System.setProperty("tmodroid.marketUrl", ReplacementServer.marketUrlFormat());
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Robolectric reuses a cached sandbox whose configuration equals this one, and that equality
		// ignores packages not acquired; the class entry tells this configuration apart from a plain
		// runner's, whose sandbox holds its own unstarted copy of the server.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server.")
				.doNotAcquireClass("server.ReplacementServer")
				.build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		ReplacementServer.reset();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
