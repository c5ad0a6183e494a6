/*
 * Background worker whose type byte picks one of three jobs on the target object. Type 0 loads
 * settings for a MainView and then posts code 21 to MainView.mainHandler. Type 1 waits for one
 * Bluetooth RFCOMM connection and attaches its streams to an ObdSession; the ObdSession
 * constructor opens the listening socket beforehand. Any other type uploads registration photos
 * for a RegisterImg over FTPS and hands back either a caret-separated list of file names or the
 * failure message on the activity's UI thread.
 */
package unnamed;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.RegisterImg;
import com.lanrovo.driver.activity.TaxiRegister;
import com.lanrovo.driver.service.Tcpservice;

import java.io.IOException;
import java.net.InetAddress;
import org.apache.commons.net.ftp.FTPSClient;
import java.util.HashMap;

public final class TaskThread
extends Thread {
    /**
     * Selects the branch in run: 0 casts target to MainView, 1 to ObdSession, and every other
     * value to RegisterImg.
     */
    public final byte type;
    public final Object target;

    public TaskThread(ObdSession session) {
        this.type = 1;
        this.target = session;
        try {
            // A failure leaves serverSocket null, and run then returns at once without accepting.
            session.serverSocket = session.bluetoothAdapter.listenUsingRfcommWithServiceRecord("SSP", ObdSession.SPP_UUID);
        }
        catch (IOException e) {
            e.printStackTrace();
            session.serverSocket = null;
        }
    }

    public TaskThread(SipBaseActivity activity, byte type) {
        this.type = type;
        this.target = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ParcelWriter.loadSettingsFromStorage(((MainView)this.target).context);
                try {
                    Thread.sleep(1000);
                }
                catch (Exception exception) {
                }
                // The one-second sleep delays the code-21 TaskRunnable so that it reaches the main
                // handler a second after the settings load.
                MainView.mainHandler.post(new TaskRunnable(this, (byte) 21));
                return;
            }
            case 1: {
                BluetoothServerSocket serverSocket = ((ObdSession)this.target).serverSocket;
                if (serverSocket != null) {
                    try {
                        // accept blocks this thread until a client connects. Only that single
                        // connection is taken, and any exception ends the thread silently.
                        BluetoothSocket bluetoothSocket = serverSocket.accept();
                        // The session lock covers the connectedFlag check and the stream
                        // assignment together, so a session already marked connected keeps its
                        // streams and the new socket is not attached.
                        synchronized ((ObdSession)this.target) {
                            ObdSession session = (ObdSession)this.target;
                            if (!session.connectedFlag) {
                                session.inputStream = bluetoothSocket.getInputStream();
                                session.outputStream = bluetoothSocket.getOutputStream();
                                session.socketState = "con";
                                session.connectionState = "con";
                                session.connectedFlag = true;
                                session.obdConnectionHolder = null;
                                System.out.println("conected");
                            }
                        }
                    }
                    catch (Exception exception) {
                    }
                }
                return;
            }
            default: {
                super.run();
                RegisterImg registerImg = (RegisterImg)this.target;
                HashMap pathMap = registerImg.pathMap;
                HashMap labelMap = registerImg.labelMap;
                HashMap nameMap = registerImg.nameMap;
                // Each missing extra falls back to an empty string, so an absent uploadIP later
                // fails at the colon split and takes the error path.
                String uploadIp = registerImg.extras.containsKey("uploadIP") ? registerImg.extras.getString("uploadIP") : "";
                String uploadName = registerImg.extras.containsKey("uploadName") ? registerImg.extras.getString("uploadName") : "";
                String uploadPass = registerImg.extras.containsKey("uploadPass") ? registerImg.extras.getString("uploadPass") : "";
                String uploadPath = registerImg.extras.containsKey("uploadPath") ? registerImg.extras.getString("uploadPath") : "";
                String driverId = registerImg.extras.containsKey("driverID") ? registerImg.extras.getString("driverID") : "";
                String carNo = registerImg.extras.containsKey("carNo") ? registerImg.extras.getString("carNo") : "";
                String uploadTls = registerImg.extras.containsKey("uploadTLS") ? registerImg.extras.getString("uploadTLS") : "";
                String userName = AppUtils2.decodeBase64(uploadName);
                String password = AppUtils2.decodeBase64(uploadPass);
                registerImg.updateUi();
                FTPSClient ftpClient = new FTPSClient();
                String result = null;
                Exception error = null;
                boolean loggedIn = false;
                try {
                    // uploadIp must be host:port, split at the first colon; for example, host:2121
                    // gives port 2121. With no colon, substring(0, -1) throws and the upload ends
                    // in the error path.
                    String host = uploadIp.substring(0, uploadIp.indexOf(":"));
                    String port = uploadIp.substring(uploadIp.indexOf(":") + 1);
                    ftpClient.connect(InetAddress.getByName(host), Integer.parseInt(port));
                    loggedIn = ftpClient.login(userName, password);
                    Tcpservice.logError("isLogin", String.valueOf(loggedIn) + "  IP : " + host + " Port : " + port);
                    // A refused login throws, so the catch records its message and the UI shows
                    // it.
                    if (!loggedIn) throw new Exception("\u767b\u5165\u5931\u6557");
                    // create each folder of the upload path and step into it
                    for (String dir : uploadPath.split("/")) {
                        // Empty segments from leading, trailing or doubled slashes are skipped, so
                        // "/a/b" creates and enters a, then b.
                        if (dir.isEmpty()) continue;
                        try {
                            ftpClient.makeDirectory(dir + "/");
                        }
                        finally {
                            // The finally makes the client enter the folder even when
                            // makeDirectory throws, though that exception still ends the upload.
                            ftpClient.changeWorkingDirectory(dir + "/");
                        }
                    }
                    result = "";
                    // Walks the seven entries of TaxiRegister.documentTypes. nameMap holds the new
                    // photo bytes and labelMap a status string; a missing entry defaults to an
                    // empty photo and status "0".
                    for (int i = 0; i < 7; ++i) {
                        String docType = TaxiRegister.documentTypes[i];
                        byte[] photo = new byte[0];
                        if (nameMap.containsKey(docType)) {
                            photo = (byte[])nameMap.get(docType);
                        }
                        String status = labelMap.containsKey(docType) ? (String)labelMap.get(docType) : "0";
                        boolean isVehiclePhoto = docType.equals("\u8eca\u8f1b\u7167");
                        boolean isRegistrationPhoto = docType.equals("\u57f7\u696d\u767b\u8a18\u8b49\u7167");
                        // Driver-linked types use driverId and vehicle-linked ones carNo, each
                        // with its own suffix; for example, driverId D1 gives D1_DH.jpg in the
                        // first branch. A type matching none gets null and is skipped.
                        String fileName = docType.equals("\u5927\u982d\u7167") ? String.valueOf(driverId) + "_DH.jpg" : (docType.equals("\u8eab\u5206\u8b49\u7167") ? String.valueOf(driverId) + "_ID.jpg" : (docType.equals("\u8077\u696d\u99d5\u7167") ? String.valueOf(driverId) + "_DL.jpg" : (docType.equals("\u4fdd\u96aa\u5361\u7167") ? String.valueOf(carNo) + "_IN.jpg" : (isVehiclePhoto ? String.valueOf(carNo) + "_CR.jpg" : (isRegistrationPhoto ? String.valueOf(driverId) + "_LI.jpg" : (docType.equals("\u884c\u7167") ? String.valueOf(carNo) + "_VL.jpg" : null))))));
                        if (fileName == null) continue;
                        Tcpservice.logError(String.valueOf(docType) + status, String.valueOf(photo.length) + " bytes");
                        // Statuses "-1" and "0" leave the document out entirely, so it is neither
                        // uploaded nor listed in result.
                        if (status.equals("-1") || status.equals("0")) continue;
                        // With no photo, status "2" lists DELETEDPHOTO instead of a file name, and
                        // status "1" aborts the whole upload as a missing required document. Any
                        // other status lists the computed name without uploading anything.
                        if (photo.length == 0) {
                            if (status.equals("2")) {
                                fileName = "DELETEDPHOTO";
                            } else if (status.equals("1")) {
                                throw new Exception("\u5fc5\u9808\u4e0a\u50b3" + docType);
                            }
                        } else {
                            byte[] oldPhoto = new byte[0];
                            if (pathMap.containsKey(docType)) {
                                oldPhoto = (byte[])pathMap.get(docType);
                            }
                            // This compares array identity, not contents: only the very same array
                            // stored in pathMap counts as unchanged, and such a document is
                            // skipped without being listed.
                            if (oldPhoto == photo) continue;
                            // TLS is on when uploadTLS is absent or empty. Otherwise parseBoolean
                            // yields true only for a case-insensitive "true".
                            boolean useTls = uploadTls.isEmpty() || Boolean.parseBoolean(uploadTls);
                            SipBaseActivity.sendFtpData(ftpClient, fileName, photo, useTls);
                            Tcpservice.logError("upload " + docType, fileName);
                            Thread.sleep(1000);
                        }
                        // Each listed document appends ^key=fileName; for example, a first listed
                        // D1_DH.jpg makes result "^dPhotoName=D1_DH.jpg".
                        if (docType.equals("\u5927\u982d\u7167")) {
                            result = result + "^dPhotoName=" + fileName;
                            continue;
                        }
                        if (docType.equals("\u8eab\u5206\u8b49\u7167")) {
                            result = result + "^idPhotoName=" + fileName;
                            continue;
                        }
                        if (docType.equals("\u8077\u696d\u99d5\u7167")) {
                            result = result + "^dlPhotoName=" + fileName;
                            continue;
                        }
                        if (docType.equals("\u4fdd\u96aa\u5361\u7167")) {
                            result = result + "^inPhotoName=" + fileName;
                            continue;
                        }
                        if (isVehiclePhoto) {
                            result = result + "^cPhotoName=" + fileName;
                            continue;
                        }
                        if (isRegistrationPhoto) {
                            result = result + "^lPhotoName=" + fileName;
                            continue;
                        }
                        if (!docType.equals("\u884c\u7167")) continue;
                        result = result + "^vlPhotoName=" + fileName;
                    }
                }
                catch (Exception exception) {
                    // Any failure clears result, so names gathered before it are discarded and
                    // only the error is reported.
                    error = exception;
                    result = "";
                }
                finally {
                    try {
                        // Logout is attempted only after a successful login. Disconnect always
                        // runs, and errors from either call are ignored.
                        if (loggedIn) {
                            ftpClient.logout();
                        }
                        ftpClient.disconnect();
                    }
                    catch (Exception exception) {
                    }
                }
                // There are three outcomes. An error goes to UploadRunnable with code 0 and its
                // message. An empty list with no error, meaning every document was skipped, goes
                // to DispatchTask with code 2. A non-empty list goes to UploadRunnable with code
                // 1.
                if (result.isEmpty()) {
                    if (error != null) {
                        String message = error.getMessage();
                        registerImg.runOnUiThread(new UploadRunnable(this, message, (byte) 0));
                    } else {
                        registerImg.runOnUiThread(new DispatchTask(this, (byte) 2));
                    }
                } else {
                    registerImg.runOnUiThread(new UploadRunnable(this, result, (byte) 1));
                }
                registerImg.refreshUi();
                return;
            }
        }
    }
}
