/*
 * Runs one action on an ObdThread, chosen by action. Action 0 disconnects and clears the current
 * session. Action 1 asks the current session to schedule its queries. Action 2 starts an external
 * service by explicit package intent, and any other value stops it. Every branch swallows
 * exceptions.
 */
package unnamed;

import android.content.Intent;

import com.lanrovo.driver.service.Tcpservice;

public final class ServiceToggleTask implements Runnable {
	public final byte action;
	public final ObdThread service;

	public ServiceToggleTask(final ObdThread service, final byte action) {
		this.action = action;
		this.service = service;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				try {
					// Both session actions hold stateLock, so reading, using and clearing state
					// cannot interleave with other code holding that lock.
					synchronized (service.stateLock) {
						final ObdSession state = service.state;

						if (state != null) {
							state.disconnect();
							// Clearing the field makes a later action 1 find no session and do
							// nothing.
							service.state = null;
						}
					}
				} catch (final Exception ignored) {
				}

				return;
			case 1:
				try {
					synchronized (service.stateLock) {
						final ObdSession state = service.state;

						if (state != null) {
							state.scheduleQueries();
						}
					}
				} catch (final Exception ignored) {
				}

				return;
			case 2:
				final ObdThread serviceThread = service;
				try {
					// The action string, in the OBD app's package. Any failure is swallowed, so
					// the log line is the only sign of success.
					final Intent intent = new Intent(
						"com.yzu.obd"
					).setPackage("com.yzu.obd");
					serviceThread.context.startService(intent);
					Tcpservice.logError("com.yzu.obd", "Start.");
				} catch (final Exception ignored) {
				}

				return;
			// Every action value other than 0, 1 and 2 stops the service.
			default:
				final ObdThread serviceThread1 = service;
				try {
					final Intent intent = new Intent(
						"com.yzu.obd"
					).setPackage("com.yzu.obd");
					serviceThread1.context.stopService(intent);
					Tcpservice.logError("com.yzu.obd", "End.");
				} catch (final Exception ignored) {
				}
		}
	}
}
