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
 * state. The app's model lives on across tests in one JVM, so each test ends signed out, as a new
 * process would start: no profile, no poll thread left calling the server.
 */
public class ServerTestRunner extends RobolectricTestRunner {

	public ServerTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		ReplacementServer.start();
		System.setProperty("tmodroid.marketUrl", ReplacementServer.marketUrlFormat());
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Sandboxes are shared between configurations that are equal, and equality ignores the
		// packages not acquired: naming a class too keeps plain Robolectric tests' sandbox, which
		// acquires the server's classes, apart from this one.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server.")
				.doNotAcquireClass(ReplacementServer.class)
				.build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		ReplacementServer.reset();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			Class<?> model = bootstrappedMethod.getDeclaringClass().getClassLoader()
					.loadClass("com.selrania.flirtodroid.model.SharedData");
			model.getMethod("signOut").invoke(model.getMethod("getInstance").invoke(null));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.afterTest(method, bootstrappedMethod);
	}
}
