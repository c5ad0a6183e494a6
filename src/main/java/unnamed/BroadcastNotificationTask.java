/*
 * Posts a persistent high-importance notification for PaymentService that shows the given text and
 * icon under the title "遠端狀態". On Android O and later it creates the "Broadcast" channel before
 * notifying. It fetches the NotificationManager once and caches it on the service. Any exception
 * is swallowed, so a failure leaves no notification and no error.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.lanrovo.driver.service.PaymentService;

public final class BroadcastNotificationTask implements Runnable {
	public final String text;
	public final int icon;
	public final PaymentService service;

	public BroadcastNotificationTask(final PaymentService service, final String text, final int icon) {
		this.text = text;
		this.icon = icon;
		this.service = service;
	}

	@Override
	public final void run() {
		final int icon = this.icon;
		final PaymentService service = this.service;

		try {
			final NotificationBuilder notificationBuilder = new NotificationBuilder(
				service,
				"Broadcast"
			);

			// Notification channels exist only from API 26, so older devices skip channel setup.
			// On newer devices the channel is created again on every run.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				ChannelHelper.prepare();

				final NotificationChannel notificationChannel = new NotificationChannel(
					"Broadcast",
					"Broadcast",
					NotificationManager.IMPORTANCE_HIGH
				);
				notificationChannel.setDescription("");
				notificationChannel.enableLights(false);
				notificationChannel.enableVibration(false);
				notificationChannel.setShowBadge(false);

				final NotificationManager notiMgr = (NotificationManager) service.getSystemService(
					Context.NOTIFICATION_SERVICE
				);

				notiMgr.createNotificationChannel(notificationChannel);
			}

			// The PendingIntent wraps an empty Intent. FLAG_IMMUTABLE is given because recent
			// Android versions require a mutability flag.
			final PendingIntent contentIntent = PendingIntent.getActivity(
				service,
				0,
				new Intent(),
				PendingIntent.FLAG_IMMUTABLE
			);
			notificationBuilder.contentIntent = contentIntent;

			notificationBuilder.setContentTitle("遠端狀態");
			notificationBuilder.setContentText(text);
			// The same icon id is used as the small icon and is also decoded into the large-icon
			// bitmap, so it must be a drawable resource.
			notificationBuilder.rawNotification.icon = icon;
			notificationBuilder.setLargeIcon(
				BitmapFactory.decodeResource(
					service.getResources(),
					icon
				)
			);

			Notification build = notificationBuilder.build();

			// 常駐且無法清除的通知
			build.flags = build.flags | 0x22;

			// The manager is looked up only when the service has none cached, then stored for
			// later runs.
			final NotificationManager notificationManagerCompat = service.notificationManager;

			NotificationManager notificationManagerCompat2 = notificationManagerCompat;

			if (notificationManagerCompat == null) {
				notificationManagerCompat2 = (NotificationManager) service.getSystemService(
					Context.NOTIFICATION_SERVICE
				);
				service.notificationManager = notificationManagerCompat2;
			}

			// The id is fixed, so each run replaces the previous notification instead of adding
			// another one.
			notificationManagerCompat2.notify(9006, build);
		} catch (final Exception ignored) {
		}
	}
}
