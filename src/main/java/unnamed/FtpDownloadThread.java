/*
 * Runs as a background thread that fetches one file over FTP and reports progress to the server
 * and the UI. It connects and logs in; if login fails, it reports code 51 and tells the UI. On
 * success it enters the platform directory and reports 50. If external storage is mounted, it
 * downloads the file into the app's Download folder under a timestamped name, copies it on,
 * deletes the temporary copy and appends the key to ReadMe.txt. The final report is 50 or 51
 * depending on whether ReadMe.txt was there. Any exception is reported as 51 and the UI is
 * notified. Server lines are sent only while Tcpservice.serverConnected is true.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;

import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FtpDownloadThread extends Thread {
    public final Activity activity;
    /**
     * Either host or host:port, split in run.
     */
    public final String host;
    /**
     * Sent at the end of every status line and appended to ReadMe.txt after a download.
     */
    public final String key;
    /**
     * Name of the remote file to retrieve, also used as the suffix of the local file name.
     */
    public final String nameSuffix;
    /**
     * Used as the login password, paired with a fixed user name.
     */
    public final String user;

    public FtpDownloadThread(Activity activity, String str, String str2, String str3, String str4) {
        this.activity = activity;
        this.host = str;
        this.user = str2;
        this.key = str3;
        this.nameSuffix = str4;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        String str = this.nameSuffix;
        Activity activity = this.activity;
        String str2 = this.key;
        Tcpservice.logError("DownLoad", "Start.");
        FTPClient ftpClient = new FTPClient();
        try {
            // "host" or "host:port", as the upload hosts are given
            String[] address = this.host.split(":");
            InetAddress inetAddress = InetAddress.getByName(address[0]);
            // Without a port part, the client's default port is used. A non-numeric port throws
            // NumberFormatException, which the catch below reports as a failure.
            ftpClient.connect(inetAddress, address.length > 1 ? Integer.parseInt(address[1]) : ftpClient.getDefaultPort());
            boolean zLogin = ftpClient.login("taxiFTP", this.user);
            Tcpservice.logError("islogin", String.valueOf(zLogin));
            if (!zLogin) {
                // Login refused: report it and notify the UI
                if (Tcpservice.serverConnected) {
                    // Status line layout: terminalId, @, statusCode, date (ddMMyy), time (HHmmss),
                    // latitude, longitude, bearing and speed codes. Then come the seconds digit,
                    // orderStatus, the seconds digit, a two-digit code, the seconds digit, a
                    // letter, the key and CRLF.
                    Date date = new Date();
                    String str3 = Tcpservice.terminalId + "@";
                    String str4 = str3 + Tcpservice.statusCode;
                    String str5 = str4 + new SimpleDateFormat("ddMMyy").format(date);
                    String str6 = str5 + new SimpleDateFormat("HHmmss").format(date);
                    String str7 = str6 + Tcpservice.latitudeCode;
                    String str8 = str7 + Tcpservice.longitudeCode;
                    String str9 = str8 + Tcpservice.gpsBearingCode;
                    String str10 = str9 + Tcpservice.gpsSpeedCode;
                    // The last digit of the two-digit seconds, for example "37" gives "7".
                    String seconds = new SimpleDateFormat("ss").format(date).substring(1);
                    Tcpservice.sendToServer((str10.concat(seconds) + Tcpservice.orderStatus).concat(seconds).concat("51").concat(seconds)
                            .concat("A").concat(str2).concat("\r\n"));
                }
                activity.runOnUiThread(new DownloadStatusRunnable(this, (byte) 0));
            } else {
                // Working directory named by platformName between double slashes. Failure throws
                // and goes to the catch, which sends 51.
                boolean zChangeWorkingDirectory = ftpClient.changeWorkingDirectory("//" + Tcpservice.platformName + "//");
                Tcpservice.logError("isChangeWorkDir", String.valueOf(zChangeWorkingDirectory));
                if (!zChangeWorkingDirectory) {
                    throw new Exception("Ftp change directory error.");
                }
                if (Tcpservice.serverConnected) {
                    // Same layout as the line above, with code 50 and letter A once the directory
                    // is entered.
                    Date date = new Date();
                    String str3 = Tcpservice.terminalId + "@";
                    String str4 = str3 + Tcpservice.statusCode;
                    String str5 = str4 + new SimpleDateFormat("ddMMyy").format(date);
                    String str6 = str5 + new SimpleDateFormat("HHmmss").format(date);
                    String str7 = str6 + Tcpservice.latitudeCode;
                    String str8 = str7 + Tcpservice.longitudeCode;
                    String str9 = str8 + Tcpservice.gpsBearingCode;
                    String str10 = str9 + Tcpservice.gpsSpeedCode;
                    String seconds = new SimpleDateFormat("ss").format(date).substring(1);
                    Tcpservice.sendToServer((str10.concat(seconds) + Tcpservice.orderStatus).concat(seconds).concat("50").concat(seconds)
                            .concat("A").concat(str2).concat("\r\n"));
                }
                Thread.sleep(2000L);
                // Binary mode so the file bytes are transferred unchanged.
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                boolean zExists;
                // Nothing is downloaded unless external storage is mounted. In that case zExists
                // stays false and 51 is reported.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    String strM = Utils.getStorageRoot(activity);
                    String folderName = Tcpservice.appFolderName;
                    File file = new File(strM + folderName + "/Download/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Local name is a ten-digit month-day-hour-minute-second stamp followed by
                    // nameSuffix.
                    String stamp = new SimpleDateFormat("MMddHHmmss").format(new Date());
                    File file2 = new File(file.getAbsoluteFile() + "/" + stamp + str);
                    // Rejects a name whose canonical path leaves the Download folder, for example
                    // a suffix containing "../".
                    if (!file2.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                        throw new Exception("Ftp download path error.");
                    }
                    // Removes any file of the same name so the stream starts empty.
                    if (file2.exists()) {
                        file2.delete();
                    }
                    String absolutePath = file2.getAbsolutePath();
                    String absolutePath2 = file.getAbsolutePath();
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    // Passive mode is set before the transfer, so the data connection is opened
                    // from this side.
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.retrieveFile(str, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    ftpClient.logout();
                    ftpClient.disconnect();
                    // The downloaded file is handed to AppUtils2.copyFile with the Download folder
                    // path, then deleted after a two-second wait.
                    if (file2.exists()) {
                        AppUtils2.copyFile(absolutePath, absolutePath2 + "/");
                        Thread.sleep(2000L);
                        file2.delete();
                    }
                    // ReadMe.txt is only appended to, never created here. The block written is a
                    // blank line, "Key," plus the key, and a line holding "#".
                    File file3 = new File(strM + folderName + "/Download/ReadMe.txt");
                    zExists = file3.exists();
                    if (zExists) {
                        FileOutputStream fileOutputStream2 = new FileOutputStream(file3, true);
                        fileOutputStream2.write(("\r\nKey," + str2 + "\r\n#\r\n").getBytes());
                        fileOutputStream2.flush();
                        fileOutputStream2.close();
                    }
                    Tcpservice.logError("isReadme", String.valueOf(zExists));
                } else {
                    zExists = false;
                }
                if (Tcpservice.serverConnected) {
                    // Same layout as before, with letter B marking the end of the download.
                    Date date = new Date();
                    String str3 = Tcpservice.terminalId + "@";
                    String str4 = str3 + Tcpservice.statusCode;
                    String str5 = str4 + new SimpleDateFormat("ddMMyy").format(date);
                    String str6 = str5 + new SimpleDateFormat("HHmmss").format(date);
                    String str7 = str6 + Tcpservice.latitudeCode;
                    String str8 = str7 + Tcpservice.longitudeCode;
                    String str9 = str8 + Tcpservice.gpsBearingCode;
                    String str10 = str9 + Tcpservice.gpsSpeedCode;
                    String seconds = new SimpleDateFormat("ss").format(date).substring(1);
                    String strConcat3 = (str10.concat(seconds) + Tcpservice.orderStatus).concat(seconds);
                    String strCode;
                    // "50" when the ReadMe file was found, "51" otherwise
                    if (zExists) {
                        strCode = strConcat3.concat("50");
                    } else {
                        strCode = strConcat3.concat("51");
                    }
                    Tcpservice.sendToServer(strCode.concat(seconds).concat("B").concat(str2).concat("\r\n"));
                }
                // The UI learns whether ReadMe.txt was found.
                activity.runOnUiThread(new DownloadCompleteRunnable(this, zExists, (byte) 0));
            }
        } catch (Exception e) {
            // Catches failures from connecting, port parsing, login I/O, the directory change,
            // file access and the sleeps. It sends code 51 with letter B and notifies the UI with
            // tag 1, where a refused login uses tag 0.
            if (Tcpservice.serverConnected) {
                Date date2 = new Date();
                String str8 = StringUtils.concatTwo(Tcpservice.terminalId, "@");
                String str9 = new StringBuilder(str8).append(Tcpservice.statusCode).toString();
                String str10 = Logger.appendDate("ddMMyy", date2, new StringBuilder(str9));
                String str11 = Logger.appendDate("HHmmss", date2, new StringBuilder(str10));
                String str12 = new StringBuilder(str11).append(Tcpservice.latitudeCode).toString();
                String str13 = new StringBuilder(str12).append(Tcpservice.longitudeCode).toString();
                String str14 = new StringBuilder(str13).append(Tcpservice.gpsBearingCode).toString();
                String str15 = new StringBuilder(str14).append(Tcpservice.gpsSpeedCode).toString();
                String seconds = Logger.formatDate("ss", date2, 1);
                String str16 = str15.concat(seconds);
                Tcpservice.sendToServer(Logger.appendFour(new StringBuilder(str16), Tcpservice.orderStatus, seconds, "51", seconds).concat("B").concat(str2)
                        .concat("\r\n"));
            }
            activity.runOnUiThread(new DownloadStatusRunnable(this, (byte) 1));
        }
        // Logged after both branches and after the catch, since the catch does not rethrow.
        Tcpservice.logError("DownLoad", "Done.");
    }
}
