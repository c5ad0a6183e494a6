/*
 * Background thread that gathers one category of files, zips them and stores the archive on an FTP
 * server, reporting start and outcome through Tcpservice. run logs in and sends a start message if
 * the server link is up. It then collects file paths by type (C settings, L logs, D job history),
 * copies them into an Upload folder, zips that folder and stores the zip under a platform and
 * terminal directory. After that it deletes the temporary folders and sends a finish message. Any
 * exception skips the remaining steps and sends a failure message instead.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.lanrovo.driver.service.Tcpservice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONObject;

public final class UploadTask extends Thread {
    public final Activity activity;
    public final String host;
    public final String type;
    public final String date;
    public final String password;
    public final String payload;
    /**
     * These delimit records inside stored log files: each record ends with endMarker, and a record
     * that begins with startMarker is passed through AppUtils2.extractMessage before upload.
     */
    public final String startMarker = Character.toString((char) 2);
    public final String endMarker = Character.toString((char) 4);

    /**
     * The constructor only stores its arguments, and the work starts when the thread is started.
     * For type D, date needs at least eight characters, and for type L at least two; otherwise
     * substring throws in run and the failure report is sent.
     */
    public UploadTask(Activity activity, String host, String password, String type, String date, String payload) {
        this.activity = activity;
        this.host = host;
        this.password = password;
        this.type = type;
        this.date = date;
        this.payload = payload;
        Tcpservice.logError("type", type);
        Tcpservice.logError("date", date);
    }

    @Override
    public void run() {
        String message = payload;
        String uploadType = type;
        Activity activity = this.activity;
        File tempDir;
        Date now;
        String sField1;
        String sField2;
        String sField3;
        String sField4;
        String sField5;
        String sField6;
        String second;
        File[] files;
        Tcpservice.logError("Upload", "Start.");
        FTPClient ftpClient = new FTPClient();
        try {
            // Connection and login come before any file work, so a bad host or password leads
            // straight to the failure report with nothing collected.
            ftpClient.connect(InetAddress.getByName(host), ftpClient.getDefaultPort());
            boolean loggedin = ftpClient.login("uploaduser", password);
            Tcpservice.logError("isLogin", String.valueOf(loggedin));
            if(!loggedin) {
                throw new Exception("Login failed.");
            }
            // The start message joins the shared Tcpservice fields in a fixed order: terminal id
            // and '@', status code, ddMMyy and HHmmss of one instant, latitude, longitude, bearing
            // and speed. Next comes the last seconds digit interleaved with the order status and
            // '52', then the letter A, then the payload.
            if(Tcpservice.serverConnected) {
                now = new Date();
                sField1 = Tcpservice.terminalId + "@";
                sField2 = sField1 + Tcpservice.statusCode;
                sField3 = sField2 + new SimpleDateFormat("ddMMyy").format(now);
                sField4 = sField3 + new SimpleDateFormat("HHmmss").format(now);
                sField5 = sField4 + Tcpservice.latitudeCode;
                sField6 = sField5 + Tcpservice.longitudeCode;
                sField6+= Tcpservice.gpsBearingCode;
                sField6+= Tcpservice.gpsSpeedCode;
                // Keeps the second digit of the two-digit seconds; at 37 seconds this gives "7",
                // which is inserted three times below.
                second = new SimpleDateFormat("ss").format(now).substring(1);
                sField6+= second;
                sField6+= Tcpservice.orderStatus;
                sField6+= second;
                sField6+= "52";
                sField6+= second;
                sField6+= "A";
                sField6 = sField6.concat(message);
                Tcpservice.sendToServer(sField6.concat("\r\n"));
            }
            // When storage is not mounted, run ends after the start message with neither a finish
            // nor a failure report.
            if (Environment.getExternalStorageState().equals("mounted")) {
                ArrayList<String> uploads = new ArrayList<>();
                String extStoragePath = Utils.getStorageRoot(
                        this.activity);
                File fFiles = activity.getExternalFilesDir(null);
                // Type C collects the two settings files, L collects log files and D exports job
                // history. Any other type leaves the list empty, which ends in the "Not find any
                // file." failure.
                boolean storeExtStorage = uploadType.equals("C");
                if(!storeExtStorage) {
                    if(uploadType.equals("L")) {
                        File logsDir = new File(extStoragePath +
                                Tcpservice.appFolderName +
                                "/LogFiles/");
                        if (!logsDir.exists()) {
                            logsDir.mkdirs();
                        }
                        files = logsDir.listFiles();
                        // A log file matches when its name contains the date without its first two
                        // characters, so an eight-character yyyyMMdd date searches for yyMMdd.
                        String findDate = date.substring(2);

                        // Matching files from the shared-storage log folder are uploaded
                        // unchanged.
                        for (File file : files) {
                            String fileName = file.getName();
                            if (fileName.indexOf(findDate) != -1) {
                                Tcpservice.logError("Log", fileName);
                                uploads.add(file.getAbsolutePath());
                            }
                        }
                        // Logs in the app-specific external folder are rewritten before upload.
                        // Each one is read whole, split into records and saved as a plain-text
                        // copy in LogFilesTemp, and that copy, not the original, goes into the
                        // upload list.
                        logsDir = new File(fFiles.getAbsolutePath() +
                                "/LogFiles/");
                        if (logsDir.exists()) {
                            File[] subFiles = logsDir.listFiles();
                            for (File childFile : subFiles) {
                                String fileName = childFile.getName();
                                if (fileName.indexOf(findDate) != -1) {
                                    ByteArrayOutputStream append = new ByteArrayOutputStream(0);
                                    FileInputStream inputStream = new FileInputStream(childFile);
                                    // Reads in 1024-byte chunks until read returns -1, appending
                                    // only the bytes actually read.
                                    while (true) {
                                        byte[] buffer = new byte[1024];
                                        int count = inputStream.read(buffer);
                                        if(count == -1) break;
                                        if(count == -1) {
                                            throw new IOException("append length <= 0");
                                        }
                                        if(count > 0) {
                                            append.write(buffer, 0, count);
                                        }
                                    }
                                    inputStream.close();
                                    String bufferString =
                                            new String(append.toByteArray());
                                    // split drops trailing empty strings but keeps empties from
                                    // leading or doubled delimiters, which the loop skips. The
                                    // remaining records are joined with CRLF, so no blank lines
                                    // appear between them.
                                    String[] subBufStrings = bufferString.split(endMarker);
                                    int bufStringLen = subBufStrings.length;
                                    bufferString = "";
                                    for(int i=0;i<bufStringLen;i++) {
                                        String subBufString = subBufStrings[i];
                                        if (subBufString.isEmpty()) continue;
                                        if (!bufferString.isEmpty()) {
                                            bufferString = bufferString + "\r\n";
                                        }
                                        // entries starting with the marker are stored in the protocol's hex form
                                        if (subBufString.startsWith(startMarker)) {
                                            // The marker character is removed so that only the
                                            // record's text reaches extractMessage.
                                            subBufString = subBufString.substring(1);
                                            subBufString = AppUtils2.extractMessage(subBufString);
                                            bufferString = bufferString + subBufString;
                                            Tcpservice.logError("Decrypt", subBufString);
                                        } else {
                                            bufferString = bufferString + subBufString;
                                        }
                                    }
                                    File appFolder = new File(fFiles.getAbsolutePath() +
                                            "/LogFilesTemp/");
                                    if (!appFolder.exists()) {
                                        appFolder.mkdirs();
                                    }
                                    File tempLogFile = new File(
                                            appFolder.getAbsolutePath() +
                                            "/" + fileName);
                                    // The copy has the same name as its source, so a copy left
                                    // from an earlier run is removed first.
                                    if(tempLogFile.exists()) {
                                        tempLogFile.delete();
                                    }
                                    FileOutputStream outputStream = new FileOutputStream(
                                            tempLogFile,false);
                                    // getBytes uses the platform default charset, matching the new
                                    // String(byte[]) decode above.
                                    outputStream.write(bufferString.getBytes());
                                    outputStream.flush();
                                    outputStream.close();
                                    uploads.add(tempLogFile.getAbsolutePath());
                                }
                            }
                        }
                        // Checkout logs use the same name match as LogFiles and are added
                        // unchanged when the folder exists.
                        logsDir = new File(extStoragePath + Tcpservice.appFolderName + "/LogFiles_Checkout/");
                        if(logsDir.exists()) {
                            files = logsDir.listFiles();
                            for (File file : files) {
                                String fileName = file.getName();
                                if (fileName.indexOf(findDate) != -1) {
                                    uploads.add(file.getAbsolutePath());
                                }
                            }
                        }
                    } else if(uploadType.equals("D")) {
                        // All HistoryOrder rows are loaded, then filtered in memory by appointment
                        // date.
                        ArrayList<Bundle> results = JobDatabase.queryRows(this.activity,"*",
                                "HistoryOrder","","");
                        // Turns an eight-character yyyyMMdd date into the prefix yyyy/MM/dd that
                        // AppointTime values are compared against.
                        String findDate = date.substring(0,4) + "/" +
                                date.substring(4,6) + "/" +
                                date.substring(6,8);
                        ArrayList<Bundle> fResults = new ArrayList<>();
                        for(Bundle bundle : results) {
                            // Rows without AppointTime are skipped. A row whose AppointTime value
                            // is null throws here instead, and the failure path runs.
                            if(bundle.containsKey("AppointTime") &&
                                    bundle.getString("AppointTime").startsWith(findDate)) {
                                fResults.add(bundle);
                            }
                        }
                        tempDir = new File(extStoragePath +
                                Tcpservice.appFolderName + "/UploadTemp/");
                        // UploadTemp is emptied first, so only this run's order files and database
                        // export are collected.
                        if(tempDir.exists()) {
                            Utils.deleteRecursively(tempDir);
                        }
                        if(!tempDir.exists()) {
                            tempDir.mkdirs();
                        }
                        for(Bundle bundle : fResults) {
                            JSONObject jsonObject;
                            String orderId;
                            File tempFile;
                            FileOutputStream outputStream;
                            // Each matching order that has an OrderID is written as a JSON object
                            // of its string values to a file named by that OrderID. A key that put
                            // rejects is left out without stopping the run.
                            if(!bundle.containsKey("OrderID")) continue;
                            jsonObject = new JSONObject();
                            for(String key : bundle.keySet()) {
                                try {
                                    jsonObject.put(key,bundle.getString(key));
                                } catch (Exception e) {}
                            }
                            orderId = bundle.getString("OrderID");
                            tempFile = new File(extStoragePath +
                                    Tcpservice.appFolderName + "/UploadTemp/" +
                                    orderId);
                            if(tempFile.exists()) {
                                tempFile.delete();
                            }
                            outputStream = new FileOutputStream(
                                    tempFile.getAbsolutePath(),false);
                            outputStream.write(jsonObject.toString().getBytes());
                            outputStream.flush();
                            outputStream.close();
                            uploads.add(tempFile.getAbsolutePath());
                            // The database is exported again for every matching order to the same
                            // JobHistory.db path, so that path enters the list once per order, and
                            // each copy into Upload overwrites the same name. With no matching
                            // orders, nothing is added and the run fails with "Not find any file."
                            File dbTempFile = new File(
                                    extStoragePath + Tcpservice.appFolderName +
                                            "/UploadTemp/JobHistory.db");
                            if(dbTempFile.exists()) {
                                dbTempFile.delete();
                            }
                            JobDatabase.exportDatabase(this.activity,
                                    dbTempFile.getAbsolutePath());
                            uploads.add(dbTempFile.getAbsolutePath());
                        }
                    }
                } else {
                    // Type C uploads TaxiValues.txt from shared storage and Config.txt from the
                    // app-specific folder, each only if it exists.
                    File settingFile = new File(extStoragePath +
                            Tcpservice.appFolderName + "/TaxiValues.txt");
                    if(settingFile.exists()) {
                        uploads.add(settingFile.getAbsolutePath());
                    }
                    settingFile = new File(fFiles.getAbsolutePath() +
                            "/Config.txt");
                    if(settingFile.exists()) {
                        uploads.add(settingFile.getAbsolutePath());
                    }
                }
                File uploadDir;
                File file;
                // Collected files are copied flat into a fresh Upload folder by file name, so when
                // two sources share a name only the last one copied remains.
                if (!uploads.isEmpty()) {
                    uploadDir = new File(extStoragePath +
                            Tcpservice.appFolderName + "/Upload/");
                    if (uploadDir.exists()) {
                        Utils.deleteRecursively(uploadDir);
                    }
                    uploadDir.mkdirs();
                    for(String uploadFile : uploads) {
                        file = new File(uploadFile);
                        if(file.exists()) {
                            FileInputStream inputStream = new FileInputStream(file);
                            FileOutputStream outputStream = new FileOutputStream(extStoragePath +
                                    Tcpservice.appFolderName + "/Upload/" + file.getName());
                            AppUtils2.copyStream(inputStream, outputStream);
                        }
                    }
                    // The rewritten log copies are no longer needed once they are in Upload.
                    Utils.deleteRecursively(new File(fFiles.getAbsolutePath() +
                            "/LogFilesTemp/"));
                    files = uploadDir.listFiles();

                    if (files.length > 0) {
                        // The archive name is the type letter plus MMddHHmmss of the current time,
                        // so a type L archive is named LMMddHHmmss.zip.
                        String format = uploadType + new SimpleDateFormat("MMddHHmmss").format(new Date());
                        file = new File(extStoragePath +
                                Tcpservice.appFolderName + "/" + format + ".zip");
                        if (file.exists()) {
                            file.delete();
                        }
                        AppUtils2.zipFiles(files,file.getAbsolutePath());
                        // The remote path is built one level at a time: first the platform driver
                        // folder, then a folder named from pendingPayload and the terminal id
                        // without its first character. A failed changeWorkingDirectory is taken to
                        // mean the folder is missing, so it is created and entered.
                        String driverDir = Tcpservice.platformName + "_Driver//";
                        if (!ftpClient.changeWorkingDirectory(driverDir)) {
                            ftpClient.makeDirectory(driverDir);
                            ftpClient.changeWorkingDirectory(driverDir);
                        }
                        String terminalDir = Tcpservice.pendingPayload + "_" +
                                Tcpservice.terminalId.substring(1);
                        if (!ftpClient.changeWorkingDirectory(terminalDir)) {
                            ftpClient.makeDirectory(terminalDir);
                            ftpClient.changeWorkingDirectory(terminalDir);
                        }
                        if (file.exists()) {
                            // Binary mode keeps the zip bytes unaltered, and passive mode has the
                            // client open the data connection; both are set before storing.
                            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                            FileInputStream stream = new FileInputStream(file);
                            BufferedInputStream bufferedStream = new BufferedInputStream(stream);
                            ftpClient.enterLocalPassiveMode();
                            boolean stored = ftpClient.storeFile(file.getName(),bufferedStream);
                            bufferedStream.close();
                            // A refused store throws, which skips cleanup and the finish message
                            // and sends the failure report instead.
                            if (!stored) {
                                throw new Exception("Store failed.");
                            }
                            // The local zip is deleted only after a successful store and a
                            // two-second pause.
                            Thread.sleep(2000L);
                            file.delete();
                        }
                        ftpClient.logout();
                        ftpClient.disconnect();
                    }
                } else
                    throw new Exception("Not find any file.");
                // uploadDir is always assigned by this point, because the empty-list branch throws
                // before reaching it.
                if (uploadDir.exists()) {
                    Utils.deleteRecursively(uploadDir);
                }
                tempDir = new File(
                        extStoragePath + Tcpservice.appFolderName + "/UploadTemp/");
                if (tempDir.exists()) {
                    Utils.deleteRecursively(tempDir);
                }
                // The finish report has the same layout as the start message but ends with B
                // instead of A.
                if (Tcpservice.serverConnected) {
                    now = new Date();
                    sField1 = Tcpservice.terminalId + "@";
                    sField2 = sField1 + Tcpservice.statusCode;
                    sField3 = sField2 + new SimpleDateFormat("ddMMyy").format(now);
                    sField4 = sField3 + new SimpleDateFormat("HHmmss").format(now);
                    sField5 = sField4 + Tcpservice.latitudeCode;
                    sField6 = sField5 + Tcpservice.longitudeCode;
                    sField6+= Tcpservice.gpsBearingCode;
                    sField6+= Tcpservice.gpsSpeedCode;
                    second = new SimpleDateFormat("ss").format(now).substring(1);
                    sField6+= second;
                    sField6+= Tcpservice.orderStatus;
                    sField6+= second;
                    sField6+= "52";
                    sField6+= second;
                    sField6+= "B";
                    sField6+= message;
                    Tcpservice.sendToServer(sField6 + "\r\n");
                }
            }
        } catch (Exception ex) {
            // The failure report passes the same fields in the same order through StringUtils
            // helpers, with "53" where the other reports put "52", and ends with B before the
            // payload. It is sent only while the server link is up, and the exception message is
            // logged either way.
            if (Tcpservice.serverConnected) {
                now = new Date();
                sField1 = StringUtils.concatTwo(Tcpservice.terminalId, "@");
                sField2 = sField1 + Tcpservice.statusCode;
                sField3 = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(sField2));
                sField4 = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(sField3));
                sField5 = sField4 + Tcpservice.latitudeCode;
                sField6 = sField5 + Tcpservice.longitudeCode;
                sField6 += Tcpservice.gpsBearingCode;
                sField6 += Tcpservice.gpsSpeedCode;
                second = StringUtils.formatDateSubstring("ss", now, 1);
                sField6 = sField6.concat(second);
                Tcpservice.sendToServer(StringUtils.appendFour(new StringBuilder(sField6),
                        Tcpservice.orderStatus, second, "53", second).concat("B").concat(message)
                        .concat("\r\n"));
            }
            Tcpservice.logError("ex",ex.getMessage());
        }
        // "Done." is logged after both success and failure, so it marks the end of the thread, not
        // a successful upload.
        Tcpservice.logError("Upload","Done.");
    }
}
