/*
 * Runs one app update check on a worker thread. It resolves the update FTP host and logs in on the
 * first address that accepts the account, or else on a fallback address. It then downloads
 * ReadMeURL.txt, which holds "version,path", compares that version with the installed one and, if
 * the listed one is newer, posts the path to the UI thread. UI work always goes through the
 * Handler made in the constructor, and every outcome ends in logout, removal of the APP_UPDATE
 * folder and a posted ResultNotifier carrying the result message.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;

import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import org.apache.commons.net.ftp.FTPClient;

public final class UpdateChecker extends Thread {
	public SipBaseActivity listener = null;
	public FTPClient ftpClient = null;
	public Handler handler = null;
	public boolean loggedIn = false;
	public byte intervalMinutes = 0;
	public final ArrayList addresses = new ArrayList();
	public LoadingDialog dialog = null;
	public final Object lock = new Object();
	
	/**
	 * Returns the file's trimmed text in the platform default charset, read in 1024-byte chunks; a
	 * missing file or any read error yields an empty string.
	 */
	public static String readFileText(String path) {
		int readLen = 1024;
		try {
			File f = new File(path);
			if (f.exists()) {
				ByteArrayOutputStream tempArg = new ByteArrayOutputStream(0);
				FileInputStream input = new FileInputStream(f);
				int rb = 0;
				do {
					byte buf[] = new byte[readLen];
					rb = input.read(buf);
					if (rb == -1) {
						break;
					}
					if (rb == -1) {
						throw new IOException("append length <= 0");
					}
					if (rb > 0) {
						tempArg.write(buf, 0, rb);
					}
				} while (true);

				input.close();
				return new String(tempArg.toByteArray()).trim();
			}
		} catch (Exception ex) {
		}
		return "";
	}
	
	/** Dotted versions compared part by part as numbers, so that 9.10.0 is newer than 9.4.0. */
	public static int compareVersions(String version, String other) {
		// Missing parts count as 0, non-digits are stripped and an empty part parses as "0", so
		// "1.2" against "1.2.0" returns 0 and "2b" reads as 2; the result is always -1, 0 or 1.
		String[] parts = version.split("\\."), others = other.split("\\.");
		for (int i = 0; i < Math.max(parts.length, others.length); i++) {
			int a = i < parts.length ? Integer.parseInt("0" + parts[i].replaceAll("\\D", "")) : 0;
			int b = i < others.length ? Integer.parseInt("0" + others[i].replaceAll("\\D", "")) : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Logout and disconnect sit in separate try blocks so the connection is closed even if the
	 * logout command throws; nulling ftpClient makes a second call do nothing.
	 */
	public final void logout() {
		try {
			if (this.ftpClient != null && this.loggedIn) {
				Tcpservice.logError("Logout", String.valueOf(this.ftpClient.logout()));
			}
		} catch (Exception ex) {
		}
		try {
			if (this.ftpClient != null) {
				this.ftpClient.disconnect();
				this.ftpClient = null;
			}
		} catch (Exception ex) {
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void run() {
		String res = "", path = "";
	
		// listener doubles as the Context for preferences, package info and storage, so it must be
		// set before start.
		Context ctx = this.listener;
		DispatchRunnable dispatchRunnable0 = new DispatchRunnable(this,
				ctx, (byte) 9);
		Handler handler = this.handler;
		// Posted to the handler's thread before any network work begins.
		handler.post(dispatchRunnable0);
		// the update host, its fallback address and account are settings ("host" or "host:port")
		SharedPreferences values = ctx.getSharedPreferences("TaxiValues", 0);
		// A setting without a colon gives a one-element array, and the client's default port is
		// used.
		String[] host = values.getString("UpdateFtpHost", "ftp2.update-host.example").split(":");
		String[] fallback = values.getString("UpdateFtpFallback", "203.0.113.10").split(":");
		String user = values.getString("UpdateFtpUser", "FTP_USER"), password = values.getString("UpdateFtpPassword", "FTP_PASSWORD");
		try {

			// Every address of the host is queued in order; if the lookup fails the list stays
			// empty and only the fallback is tried.
			InetAddress[] nss = InetAddress.getAllByName(host[0]);
			for (int i = 0; i < nss.length; i++) {
				this.addresses.add(nss[i].getHostAddress());
				Tcpservice.logError("IP", nss[i].getHostAddress());
			}
		} catch (Exception ex) {
			Tcpservice.logError("IP EX", ex.getMessage());
		}
		try {
			Thread.sleep(2000);
		} catch (Exception exx) {
		}
		SharedPreferences sp = ctx.getSharedPreferences("Update", 0);
		SharedPreferences.Editor edit = sp.edit();
		Calendar c = Calendar.getInstance();
		// LastTime is stamped as epoch milliseconds 15 seconds ahead here, then 1 minute ahead
		// after the connect attempts and 5 minutes ahead once a non-empty ReadMeURL.txt is read.
		c.add(Calendar.SECOND, 15);
		long newSec = c.getTimeInMillis();

		edit.putLong("LastTime", newSec);
		edit.commit();

		PackageInfo pInfo = null;
		try {
			pInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
		} catch (Exception ep) {
			pInfo = null;
		}

		// Without package info the version is empty, which compareVersions reads as 0, so any
		// listed version with a nonzero part counts as newer.
		String ver = pInfo != null ? pInfo.versionName : "";
		ftpClient = new FTPClient();
		FTPClient client = this.ftpClient;
		try {
			Tcpservice.logError("ver", ver);
			Iterator it = this.addresses.iterator();
			while (it.hasNext()) {
				String strIp = (String) it.next();
				try {
					InetAddress addr = InetAddress.getByName(strIp);
					// A non-numeric port in the setting throws here and is logged like a connect
					// failure, moving on to the next address.
					client.connect(addr, host.length > 1 ? Integer.parseInt(host[1]) : client.getDefaultPort());
					this.loggedIn = client.login(user, password);
				} catch (Exception ce) {
					Tcpservice.logError("Connect EX", ce.getMessage());
				}
				if (this.loggedIn)
					break;
			}

			c = Calendar.getInstance();
			c.add(Calendar.MINUTE, 1);
			newSec = c.getTimeInMillis();

			edit.putLong("LastTime", newSec);
			edit.commit();

			if (!this.loggedIn) {
				// Unlike the per-address loop, a failure here is not caught locally and ends in
				// the generic error message.
				InetAddress addr = InetAddress.getByName(fallback[0]);
				client.connect(addr, fallback.length > 1 ? Integer.parseInt(fallback[1]) : client.getDefaultPort());
				this.loggedIn = client.login(user, password);
			}
			if (this.loggedIn) {
				boolean isDirExist = client.changeWorkingDirectory("//GooglePlay_DriverUpdate//");
				// A missing folder on the server ends with its own no-update message and no
				// download.
				if (isDirExist) {
					Thread.sleep(2000);
					client.enterLocalPassiveMode();

					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						path = Utils.getStorageRoot(ctx);
						File newdir = new File(
								(path + Tcpservice.appFolderName + "/APP_UPDATE/"));
						if (!newdir.exists()) {
							newdir.mkdirs();
						} else {
							File[] filelist = newdir.listFiles();
							for (File f : filelist) {
								if (f.exists())
									f.delete();
							}
						}
						File f = new File(newdir.getAbsoluteFile()
								+ "/ReadMeURL.txt");
						if (f.exists()) {
							f.delete();
						}
						FileOutputStream fileout = new FileOutputStream(f);
						// The data timeout is in milliseconds: the constructor's value of 3 gives
						// 3 × 60000 = 180000.
						if (this.intervalMinutes > 0) {
							client.setDataTimeout(this.intervalMinutes * 60000);
						}
						client.enterLocalPassiveMode();
						client.retrieveFile("ReadMeURL.txt", fileout);

						fileout.flush();
						fileout.close();

						client.disconnect();
						// The text must be "version,path", such as "2.1.0,path"; fields after the
						// second comma are ignored and a single field leaves res empty.
						String url = readFileText(f.getAbsolutePath());
						if (!url.isEmpty()) {
							c = Calendar.getInstance();
							c.add(Calendar.MINUTE, 5);
							newSec = c.getTimeInMillis();

							edit.putLong("LastTime", newSec);
							edit.commit();

							String[] ss = url.split(",");
							if (ss.length >= 2) {
								String oldVer = ss[0];
								path = ss[1];

								int comp = compareVersions(ver, oldVer);
								Tcpservice.logError("Version compare", ver + " / " + oldVer + " " + String.valueOf(comp));
								// An installed version equal to or newer than the listed one means
								// no update; a newer listed version with an empty path leaves res
								// empty.
								if (comp >= 0) {
									res = "無須更新。";
								} else if (!path.isEmpty()) {
									// The path from the file is handed to a DispatchRunnable
									// posted on the handler's thread, so this worker never touches
									// the UI.
									DispatchRunnable dispatchRunnable09 = new DispatchRunnable(this,
											path, (byte) 8);
									handler.post(dispatchRunnable09);
									
									res = "下載完成後,請點選檔案安裝";
								}
							}
						} else {
							// An empty or unreadable file is deleted with its folder and reported
							// as nothing to update.
							if (f.exists())
								f.delete();
							if (newdir.exists())
								newdir.delete();
							res = "無須更新，檔案不存在。";
						}
					}
				} else {
					res = "無須更新，資料夾不存在。";
				}
			} else {
				res = "更新失敗，登入失敗。";
			}
		} catch (Exception ex) {
			res = "更新失敗，發生錯誤，" + ex.getMessage();
		}
		// Reached on every path, including errors, so the connection is always released before the
		// result is posted.
		this.logout();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File file = Environment.getExternalStorageDirectory();
				String pathx = (file.getAbsolutePath() + Tcpservice.appFolderName + "/APP_UPDATE/");
				File newdir = new File(pathx);
				Utils.deleteRecursively(newdir);
			} catch (Exception ex00) {
			}
		}
		// The result message reaches the UI last, after the cleanup above.
		handler.post(new ResultNotifier(this, ctx, res));
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
	 * that has one, and posted runnables run there rather than on this worker.
	 */
	public UpdateChecker(SipBaseActivity sip) {
		this.listener = sip;
		this.handler = new Handler();
		this.intervalMinutes = 3;
	}
	
}
