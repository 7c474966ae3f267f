package com.galbevo.identistconnections;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * What the device and the network give the app in a run: the server replacement on this machine
 * at the port that domain_name names, and a last known position near the seed city.
 */
final class AppHarness {
	static final double LATITUDE = 24.86, LONGITUDE = 67.0;

	/** The server replacement this run started; stopServer takes it down until the next startDevice. */
	private static StubServer server;

	/** Set by failRequests: answers every request with an error status until the next startDevice. */
	private static HttpServer failing;

	private AppHarness() {}

	static void startDevice() {
		startDevice(LATITUDE, LONGITUDE);
	}

	static void startDevice(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		if (failing != null) {
			failing.stop(0);
			failing = null;
		}
		try {
			if (server == null)
				server = StubServer.start(URI.create(app.getString(R.string.domain_name)).getPort());
		} catch (Exception alreadyRunning) {
			// started outside this run: it keeps what was posted to it
		}
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	static void stopServer() {
		server.stop();
		server = null;
	}

	/** In place of the server replacement, until the next startDevice: 500 with a non-empty body, to every request. */
	static void failRequests() throws IOException {
		stopServer();
		failing = HttpServer.create(new InetSocketAddress(URI.create(
				RuntimeEnvironment.getApplication().getString(R.string.domain_name)).getPort()), 0);
		failing.createContext("/", exchange -> {
			byte[] body = "Internal Server Error".getBytes();
			exchange.sendResponseHeaders(500, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		failing.start();
	}

	/** Runs the main looper until the condition holds (answers of loopj arrive on it), for 10 s at most. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
