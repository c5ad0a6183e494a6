/*
 * Turns one location fix into totals and fixed-width text codes in Tcpservice's static fields. run
 * does nothing unless the service is running and a location is set. It then flags mock fixes,
 * posts a UI task, adds mileage between consecutive fixes, encodes position, speed and bearing,
 * and may broadcast a GPS-change intent. Clearing location at the end makes any later run do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;

import com.lanrovo.driver.activity.StationAreaActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles one location fix under service.debugLock, updating the shared Tcpservice fields for the
 * latest position, mileage and status.
 */
public final class LocationChangeTask extends Thread {

	/**
	 * Empty unless set after construction. Mileage is added only when it equals "GPS", and it is
	 * copied to lastOdbValue.
	 */
	public String provider;

	public Location location;
	public final Context context;
	public final Tcpservice service;

	public LocationChangeTask(Tcpservice service, Context context,
			Location location) {
		this.service = service;
		this.context = context;
		this.provider = "";
		this.location = location;
	}

	@Override
	public final void run()
    {
		if (Tcpservice.serviceRunning && this.location != null)
		{
			// Holding debugLock keeps these reads and writes of shared fields from interleaving
			// with other holders of the lock.
			synchronized (service.debugLock)
			{
				String status = null;
				try
				{
					// status is stored in statusCode near the end: "1" for a normal fix, "3" for a
					// mock one. An exception in this block is swallowed and processing goes on.
					status = "1";
					boolean mock = location.isFromMockProvider();
					if (mock)
					{
						status = "3";
						// Notify about a mock location at most once an hour
						boolean notify = true;
						if (this.service.lastDebugTime != null)
						{
							// lastDebugTime is reset on every notification, so a repeat needs
							// more than 3600 seconds since the last one.
							long seconds = Math.abs(Calendar.getInstance()
									.getTimeInMillis()
									- this.service.lastDebugTime.getTimeInMillis()) / 1000L;
							if (!(seconds > 3600.0F)) {
								notify = false;
							}
						}
						String message = "";
						if (mock) {
							message = "GPS點位為模擬位置...";
						}
						if (notify)
						{
							this.service.lastDebugTime = Calendar.getInstance();
							Handler handler = Tcpservice.uiHandler;
							if (handler != null) {
								handler.post(new MessageTask(this, message, (byte) 5));
							}
						}
						// The message is logged on every mock fix, even when the hourly UI notice
						// is suppressed.
						Tcpservice.logAsync(message);
						Tcpservice.logError("blnNotify",
								String.valueOf(notify));
					}
				}
				catch (Exception localException1)
				{
				}

				Handler handler = Tcpservice.uiHandler;
				if (handler != null) {
					handler.post(new DispatchTask(this, (byte) 13));
				}

				try
				{
					// Mileage is tracked only while gpsPrecisionCode is "0".
					if (Tcpservice.gpsPrecisionCode.equals("0"))
					{
						Location previous = Tcpservice.lastNetworkLocation;
						try
						{
							String distanceText;
							float distance;
							// The first fix has no previous point, so it adds no distance and only
							// becomes the reference point.
							if (previous == null)
							{
								distanceText = "";
								distance = 0.0F;
							}
							else
							{
								distance = previous.distanceTo(location);
								double d1 = previous.getLatitude();
								double d2 = previous.getLongitude();
								long l2 = location.getTime() - previous.getTime();
								// Average of the two speeds times the elapsed seconds. For
								// example, speeds 10 and 20 m/s over 2000 ms add 15 * 2 = 30 to
								// totalSpeedDistance.
								float f2 = (location.getSpeed() + previous.getSpeed()) / 2.0F;
								Tcpservice.totalSpeedDistance += f2 * l2 / 1000.0F;
								String str1 = String.valueOf(d1);
								String str2 = String.valueOf(d2);
								// Coordinates are cut to 9 and 10 characters for the log text; for
								// example, 25.0330123 becomes 25.033012.
								if (str1.length() > 9) {
									str1 = str1.substring(0, 9);
								}
								if (str2.length() > 10) {
									str2 = str2.substring(0, 10);
								}
								String str3 = str1 + " " + str2;
								d1 = location.getLatitude();
								d2 = location.getLongitude();
								str1 = String.valueOf(d1);
								str2 = String.valueOf(d2);
								if (str1.length() > 9) {
									str1 = str1.substring(0, 9);
								}
								if (str2.length() > 10) {
									str2 = str2.substring(0, 10);
								}
								str1 = str1 + " " + str2;
								distanceText = "里程距離:" + distance + " 起:" + str3 + " 訖:" + str1;
								// The start point is added only when the list is empty, and every
								// end point is added after it, so consecutive fixes form one chain
								// of points.
								if (Tcpservice.pendingOrders.isEmpty()) {
									Tcpservice.pendingOrders.add(str3);
								}
								Tcpservice.pendingOrders.add(str1);
							}

							Tcpservice.lastNetworkLocation = location;
							this.service.startTime = Calendar.getInstance();
							// totalDistance grows only while orderStatus is "4", the provider is
							// "GPS" and the step is positive.
							if (Tcpservice.orderStatus.equals("4"))
							{
								if (provider.equals("GPS") && distance > 0.0F)
								{
									if (!distanceText.isEmpty()) {
										Tcpservice.logAsync(distanceText);
									}
									String totalText = "累積里程:" + Tcpservice.totalDistance + " + " + distance;
									if (distance > 0.0F)
									{
										Date date = new Date(previous.getTime());
										String strDate = new SimpleDateFormat("HH:mm:ss").format(date);
										long l3 = Math.abs(previous.getTime() - location.getTime());
										// Metres per millisecond times 3600 gives km/h; for
										// example, 100 m over 10000 ms formats as 36.
										String strFormat = new DecimalFormat("#.##")
												.format(distance * 60.0 * 60.0 / l3);

										totalText = totalText + " 速度" + strFormat + " 起時間" + strDate
												+ " 間隔 " + l3 / 1000L + " 秒";
									}
									Tcpservice.logAsync(totalText);

									Tcpservice.totalDistance += distance;
								}
							}

							SharedPreferences.Editor localEditor = this.service
													.getSharedPreferences("MyOrder",
															0)
													.edit();
							// Both totals are truncated to whole units before they are stored.
							// commit writes them synchronously while the lock is still held.
							localEditor.putLong("Distance", (int) Tcpservice.totalDistance);
							localEditor.putLong("DistanceFromSpeed", (int) Tcpservice.totalSpeedDistance);
							localEditor.commit();
						}
						catch (Exception localException2)
						{
							Tcpservice.logAsync("里程距離 error." + localException2.getMessage());
						}
					}
					try
					{
						// The first fix is stored as lastGpsLocation. Later fixes set currentSpeed
						// to their straight-line distance from that stored fix, which this code
						// never replaces.
						if (Tcpservice.lastGpsLocation != null)
						{
							Tcpservice.currentSpeed = Tcpservice.lastGpsLocation.distanceTo(location);
						}
						else
						{
							Tcpservice.lastGpsLocation = location;
						}
						Tcpservice.lastOdbText = String.valueOf(location.getAccuracy());
						Date date = new Date(location.getTime());
						Tcpservice.lastOdbCode = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
					}
					catch (Exception localException3)
					{
					}

					// Degrees followed by minutes * 10000, padded to fixed width
					int i = (int) location.getLatitude();
					int j = (int) location.getLongitude();
					// For example, latitude 25.5 gives 25 * 1000000 + 0.5 * 60 * 10000 = 25300000,
					// already 8 digits.
					String str4 = String.valueOf(i * 1000000 + (int) ((location.getLatitude() - i) * 60.0D * 10000.0D));
					String str5 = String.valueOf(1000000 * j + (int) ((location.getLongitude() - j) * 60.0D * 10000.0D));
					// Shorter results are padded on the right with zeros, then cut to exactly 8
					// and 9 characters.
					while (str4.length() < 8) {
						str4 = str4 + "0";
					}
					while (str5.length() < 9) {
						str5 = str5 + "0";
					}

					Tcpservice.latitudeCode = str4.substring(0, 8);
					Tcpservice.longitudeCode = str5.substring(0, 9);
					Tcpservice.gpsProvider = location.getProvider();
					Tcpservice.lastOdbValue = provider;

					String str6 = String
							.valueOf((int) (location.getSpeed() * 10.0F));
					String str7 = String.valueOf((int) (location
							.getBearing() * 10.0F));
					// Speed and bearing are in tenths, left-padded to 4 digits; speed 12.34 gives
					// 123, then "0123". Longer values keep only their first four characters.
					while (str6.length() < 4) {
						str6 = "0" + str6;
					}
					while (str7.length() < 4) {
						str7 = "0" + str7;
					}
					Tcpservice.gpsSpeedCode = str6.substring(0,
							4);
					Tcpservice.gpsBearingCode = str7.substring(
							0, 4);
					// Reached only when every step above succeeded; otherwise the previous
					// statusCode stays.
					Tcpservice.statusCode = status;
				}
				catch (Exception localException4)
				{
					try
					{
						Tcpservice.logAsync("LocationChanged error.");
					}
					catch (Exception localException5)
					{
					}
				}

				// The broadcast goes out even when the updates above failed.
				if (Tcpservice.reportCounter == 2 || StationAreaActivity.instance != null)
					this.context.sendBroadcast(new Intent(Tcpservice.actionGpsChange));

				this.location = null;
			}
		}
    }
}
