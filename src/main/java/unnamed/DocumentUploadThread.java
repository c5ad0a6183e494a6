/*
 * Background thread that uploads registration photos over FTPS. It reads driver and car fields
 * from the "Register" preferences and server settings from a second preferences file, and checks
 * that none is empty. It then connects and logs in, creates and enters each folder of the upload
 * path, and sends each stored Base64 photo under a name built from the driver ID or car number.
 * Progress goes to the UI through runOnUiThread runnables tagged with byte codes: 21 with the
 * missing-field message, 2 before connecting, 3 after an attempt, then 0 or 1 from uploadDone.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.service.Tcpservice;

import java.net.InetAddress;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * Uploads the registration photos kept in the "Register" preferences
 * to the FTP server configured in the "TaxiKing" preferences.
 * photo data is stored Base64 encoded.
 * */
public final class DocumentUploadThread extends Thread {
	public final SipBaseActivity activity;
	public String statusMessage;

	public final Object lock = new Object();
	/**
	 * avoids duplicate request.
	 * */
	public boolean uploadDone;
	public UploadProgress progressHandler;

	public DocumentUploadThread(SipBaseActivity activity) {
		this.statusMessage = "";
		this.uploadDone = false;
		this.progressHandler = null;
		this.activity = activity;
	}

	public void run() {
		super.run();

		// Once uploadDone is true a later run skips all work and only posts the final code 1.
		if (!uploadDone) {
			SharedPreferences settings = this.activity.getSharedPreferences(
					"TaxiKing", 0);
			SharedPreferences sharedprefs=this.activity.getSharedPreferences("Register",0);
			String driverID = sharedprefs.getString("driverID", "");
			String driverMobile = sharedprefs.getString("driverMobile", "");
			String carno = sharedprefs.getString("carNo", "");
			String uploadIP = settings.getString("uploadIP", "");
			String uploadPath = settings.getString("uploadPath", "");
			String uploadName = settings.getString("uploadName", "");
			String uploadPass = settings.getString("uploadPass", "");
			String uploadSecure = settings.getString("uploadTLS", "");
			// TLS defaults to on; only a non-empty uploadTLS value changes it, and parseBoolean
			// gives true only for "true" in any case, so "yes" turns it off.
			boolean useTLS = true;
			if( !uploadSecure.isEmpty() )
				useTLS = Boolean.parseBoolean( uploadSecure );


			// Any empty required field aborts the upload; uploadTLS is not required.
			if (driverID.equals("") || driverMobile.equals("") || carno.equals("")
					|| uploadIP.equals("") || uploadPath.equals("") || uploadName.equals("")
					|| uploadPass.equals("")) {
				// Joins one line per empty field with newlines, e.g. empty driverID and uploadIP
				// give "DriverID is empty\nUploadIP is empty".
				String msg = "";
				if (driverID.isEmpty())
					msg = "DriverID is empty";
				if (driverMobile.isEmpty())
					msg += (msg.isEmpty() ? "" : "\n")
							+ "DriverMobile is empty";
				if (carno.isEmpty())
					msg += (msg.isEmpty() ? "" : "\n") + "CarNo is empty";
				if (uploadIP.isEmpty())
					msg += (msg.isEmpty() ? "" : "\n") + "UploadIP is empty";
				if (uploadPath.isEmpty())
					msg += (msg.isEmpty() ? "" : "\n")
							+ "UploadPath is empty";
				if (uploadName.isEmpty())
					msg += (msg.isEmpty() ? "" : "\n")
							+ "UploadName is empty";
				if (uploadPass.isEmpty())
					msg += (msg.isEmpty() ? "" : "\n")
							+ "UploadPass is empty";
				final String errmsg = msg;
				this.activity.runOnUiThread(new RunnableTask(this, errmsg,
						(byte) 21));

			} else {
				// The stored user name and password are Base64 encoded and decoded just before
				// login.
				uploadName = AppUtils2.decodeBase64(uploadName);
				uploadPass = AppUtils2.decodeBase64(uploadPass);
				this.activity
						.runOnUiThread(new StatusUpdateRunnable(
								this, (byte) 2));

				try {
					// Short pause after posting code 2; an interruption is ignored.
					Thread.sleep(500);
				} catch (Exception e) {
				}

				FTPSClient mFTP = new FTPSClient();
				boolean isConnected = false;

				try {
					// uploadIP must be "host:port", e.g. "host:21" gives "host" and port 21; with
					// no colon substring throws and the catch below logs it.
					String connIP = uploadIP.substring(0,
							uploadIP.indexOf(":"));
					String connPort = uploadIP.substring(uploadIP
							.indexOf(":") + 1);

					InetAddress ip = InetAddress.getByName(connIP);
					int port = Integer.parseInt(connPort);
					mFTP.connect(ip, port);

					isConnected = mFTP.login(uploadName,
							uploadPass);
					Tcpservice.logError("isLogin", String.valueOf(isConnected));

					if (isConnected)
					{
						// create and enter each folder of the upload path
						String path[] = uploadPath.split("/");
							// Empty segments from leading or doubled slashes are skipped, so
							// "/a//b" enters a then b. The finally block still changes into the
							// folder when makeDirectory throws, though the exception then
							// propagates.
							for(String p:path)
							{
								if( p.isEmpty() )
									continue;
								try{
									mFTP.makeDirectory(p+"/");

								}finally
								{
									mFTP.changeWorkingDirectory(p+"/");
								}

							}

						// Each known photo label maps to a fixed remote name suffix on the driver
						// ID or car number; unknown labels are skipped.
						for (int i = 0; i < TaxiNewRegister.photoLabels.length; i++) {

							String filedata = sharedprefs.getString(
									TaxiNewRegister.photoLabels[i], "");
							String remoteFile = "";
							if (TaxiNewRegister.photoLabels[i].equals("大頭照")) {
								remoteFile = driverID + "_DH.jpg";
							} else if (TaxiNewRegister.photoLabels[i]
									.equals("身分證照")) {
								remoteFile = driverID + "_ID.jpg";
							} else if (TaxiNewRegister.photoLabels[i]
									.equals("職業駕照")) {
								remoteFile = driverID + "_DL.jpg";
							} else if (TaxiNewRegister.photoLabels[i]
									.equals("保險卡照")) {
								remoteFile = carno + "_IN.jpg";
							} else if (TaxiNewRegister.photoLabels[i]
									.equals("車輛照")) {
								remoteFile = carno + "_CR.jpg";
							} else if (TaxiNewRegister.photoLabels[i]
									.equals("執業登記證照")) {
								remoteFile = driverID + "_LI.jpg";
							} else if (TaxiNewRegister.photoLabels[i]
									.equals("行照")) {
								remoteFile = carno + "_VL.jpg";
							} else {
								continue;
							}

							// Photos that are missing or decode to no bytes are skipped without
							// error.
							if( filedata.isEmpty() )
									continue;

							byte[] picbytes = Base64.decode(filedata,
									Base64.DEFAULT);
							if (picbytes.length <= 0) {
								continue;
							}

							SipBaseActivity.sendFtpData( mFTP,
									remoteFile, picbytes, useTLS );

							// One-second pause between files.
							Thread.sleep(1000);
						}

						// Errors while logging out or disconnecting are ignored.
						try {
							if (isConnected)
							{
								mFTP.logout();
							}
							mFTP.disconnect();
						} catch (Exception e) {
						}

						// Set only after the whole upload loop finishes without an exception.
						this.uploadDone = true;
					}

					else {

						// Failed login is reported with isConnected false; uploadDone stays false.
						this.activity
								.runOnUiThread(new DownloadCompleteRunnable(
										this, isConnected, (byte) 2));

					}

				} catch (Exception e) {
					Tcpservice.logError("upload exception", e.getMessage());
					// Any exception, including a bad port or upload failure, leaves uploadDone
					// false.
					this.uploadDone = false;
				}

				// Code 3 is posted after every connection attempt, whether it succeeded or not.
				this.activity
						.runOnUiThread(new StatusUpdateRunnable(
								this, (byte) 3));
			}
		}

		// Final status: code 1 when the upload completed, now or in an earlier run, otherwise 0.
		if (!uploadDone)
			this.activity
					.runOnUiThread(new StatusUpdateRunnable(
							this, (byte) 0));

		else
			this.activity
					.runOnUiThread(new StatusUpdateRunnable(
							this, (byte) 1));
	}// end of run()
}// end of class DocumentUploadThread
