/*
 * Background thread that owns one ObdSession and reports that session's status code to the main
 * screen. The constructor first sends position reports to the server through Tcpservice. It then
 * fills the session with command strings, default readings, handlers and the runnables that share
 * it. It must run on a thread that has a Looper, because it creates Handlers. run waits 30 seconds
 * and then, every 10 seconds, sends the session's stateCode to MainView.mainHandler as message 9,
 * and sends message 15 when a code other than "0" lasts longer than the timeout. getStatus and run
 * read the session under stateLock, and close stops the loop.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public final class ObdThread extends Thread {
     public Context context = null;
     /**
      * Loop condition of run: the constructor sets it and close clears it. If close is called
      * before start, run still posts steps 1, 2 and 3 but never enters the loop.
      */
     public boolean running = false;
     /**
      * run sets this on its first loop pass and clears it when the loop ends. getStatus returns an
      * empty string while it is false, which includes at least the first 30 seconds after start.
      */
     public boolean connected = false;
     /**
      * Raw list guarded by pendingLock in removePending. Elements are matched with equals, so each
      * call removes at most one of several equal entries.
      */
     public final ArrayList pending = new ArrayList();
     public ObdSession state = null;
     /**
      * getStatus and run both hold this lock while reading state, so a status code and the request
      * built from it come from one consistent look at the session.
      */
     public final Object stateLock = new Object();
     /**
      * Created in the constructor, so ServiceToggleTask steps posted through it run on the thread
      * that built this object, not on this worker thread.
      */
     public Handler handler = null;
     /**
      * Milliseconds when the status was last seen as "0". It starts at construction time, so the
      * first timeout is counted from then until a "0" appears.
      */
     public long lastActivity = Calendar.getInstance().getTimeInMillis();
     /**
      * Raised to 43200000 ms (12 hours) after the first escalation in run; nothing in this class
      * lowers it again.
      */
     public int timeout = 180000;// 3min
     public final Object pendingLock = new Object();

     /**
      * Must be called on a thread with a Looper, because each new Handler() below binds to the
      * calling thread's Looper and throws otherwise. Both reports use the same Date, so their date
      * and time fields are identical.
      */
     public ObdThread(Context context) {
          Date now = new Date();
          // Report body, appended in order: terminalId, "L", statusCode, the date as ddMMyy, the
          // time as HHmmss, then the latitude, longitude, bearing and speed codes.
          String message = StringUtils.concatTwo(Tcpservice.terminalId, "L");
          message = new StringBuilder(message).append(Tcpservice.statusCode).toString();
          message = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(message));
          message = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(message));
          message = new StringBuilder(message).append(Tcpservice.latitudeCode).toString();
          message = new StringBuilder(message).append(Tcpservice.longitudeCode).toString();
          message = new StringBuilder(message).append(Tcpservice.gpsBearingCode).toString();
          message = new StringBuilder(message).append(Tcpservice.gpsSpeedCode).toString();
          // seconds comes from StringUtils.formatDateSubstring applied to the seconds of now. It
          // is concatenated after the speed code, then passed twice more to appendFour together
          // with orderStatus and the "FP" marker, and the line ends with "0" and CRLF.
          String seconds = StringUtils.formatDateSubstring("ss", now, 1);
          // This first report is sent before any session setup, so it goes out even if a later
          // step in the constructor throws.
          Tcpservice.sendToServer(StringUtils.appendFour(new StringBuilder(message.concat(seconds)), Tcpservice.orderStatus, seconds, "FP", seconds).concat("0").concat("\r\n"));

          // A second report, identical except for the "RP" marker, is sent only when OBD reporting
          // is enabled on the main screen and the service is not busy.
          if (MainView.obdEnabled && !Tcpservice.isServiceBusy) {
               message = StringUtils.concatTwo(Tcpservice.terminalId, "L");
               message = new StringBuilder(message).append(Tcpservice.statusCode).toString();
               message = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(message));
               message = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(message));
               message = new StringBuilder(message).append(Tcpservice.latitudeCode).toString();
               message = new StringBuilder(message).append(Tcpservice.longitudeCode).toString();
               message = new StringBuilder(message).append(Tcpservice.gpsBearingCode).toString();
               message = new StringBuilder(message).append(Tcpservice.gpsSpeedCode).toString();
               String secondsAgain = StringUtils.formatDateSubstring("ss", now, 1);
               Tcpservice.sendToServer(StringUtils.appendFour(new StringBuilder(message.concat(secondsAgain)), Tcpservice.orderStatus, secondsAgain, "RP", secondsAgain).concat("0").concat("\r\n"));
          }

          this.context = context;
          this.running = true;
          // One session object is shared by reference with every runnable built below, so their
          // reads and writes all meet in it.
          this.state = new ObdSession();
          // All 33 command buffers start empty.
          this.state.commandBuffer1 = new StringBuffer();
          this.state.commandBuffer2 = new StringBuffer();
          this.state.commandBuffer3 = new StringBuffer();
          this.state.commandBuffer4 = new StringBuffer();
          this.state.commandBuffer5 = new StringBuffer();
          this.state.commandBuffer6 = new StringBuffer();
          this.state.commandBuffer7 = new StringBuffer();
          this.state.commandBuffer8 = new StringBuffer();
          this.state.commandBuffer9 = new StringBuffer();
          this.state.commandBuffer10 = new StringBuffer();
          this.state.commandBuffer11 = new StringBuffer();
          this.state.commandBuffer12 = new StringBuffer();
          this.state.commandBuffer13 = new StringBuffer();
          this.state.commandBuffer14 = new StringBuffer();
          this.state.commandBuffer15 = new StringBuffer();
          this.state.commandBuffer16 = new StringBuffer();
          this.state.commandBuffer17 = new StringBuffer();
          this.state.commandBuffer18 = new StringBuffer();
          this.state.commandBuffer19 = new StringBuffer();
          this.state.commandBuffer20 = new StringBuffer();
          this.state.commandBuffer21 = new StringBuffer();
          this.state.commandBuffer22 = new StringBuffer();
          this.state.commandBuffer23 = new StringBuffer();
          this.state.commandBuffer24 = new StringBuffer();
          this.state.commandBuffer25 = new StringBuffer();
          this.state.commandBuffer26 = new StringBuffer();
          this.state.commandBuffer27 = new StringBuffer();
          this.state.commandBuffer28 = new StringBuffer();
          this.state.commandBuffer29 = new StringBuffer();
          this.state.commandBuffer30 = new StringBuffer();
          this.state.commandBuffer31 = new StringBuffer();
          this.state.commandBuffer32 = new StringBuffer();
          this.state.commandBuffer33 = new StringBuffer();
          new Handler();
          // Like this.handler, these session handlers are tied to the constructing thread's
          // Looper, so anything posted to them runs on that thread.
          this.state.queryHandler2 = new Handler();
          this.state.spareHandler2 = new Handler();
          new Handler();
          this.state.queryHandler1 = new Handler();
          new Handler();
          this.state.queryHandler4 = new Handler();
          this.state.commandHandler = new Handler();
          this.state.queryHandler3 = new Handler();
          this.state.spareHandler1 = new Handler();
          this.state.queryHandler5 = new Handler();
          this.state.queryHandler6 = new Handler();
          this.state.queryHandler7 = new Handler();
          this.state.queryHandler8 = new Handler();
          this.state.queryHandler9 = new Handler();
          this.state.queryHandler10 = new Handler();
          this.state.queryHandler11 = new Handler();
          this.state.queryHandler12 = new Handler();
          this.state.queryHandler13 = new Handler();
          this.state.queryHandler14 = new Handler();
          this.state.queryHandler15 = new Handler();
          this.state.queryHandler16 = new Handler();
          this.state.queryHandler17 = new Handler();
          this.state.queryHandler18 = new Handler();
          this.state.queryHandler19 = new Handler();
          this.state.queryHandler20 = new Handler();
          this.state.queryHandler21 = new Handler();
          this.state.queryHandler22 = new Handler();
          this.state.queryHandler23 = new Handler();
          this.state.queryHandler24 = new Handler();
          this.state.queryHandler25 = new Handler();
          this.state.queryHandler26 = new Handler();
          this.state.queryHandler27 = new Handler();
          this.state.queryHandler28 = new Handler();
          this.state.pollHandler = new Handler();
          this.state.queryHandler29 = new Handler();
          this.state.queryHandler30 = new Handler();
          this.state.queryHandler31 = new Handler();
          this.state.queryHandler32 = new Handler();
          new Handler();
          new Handler();
          // getDefaultAdapter returns null on a device without Bluetooth, and the session then
          // holds null. The socket, server socket and stream start as null and connectedFlag as
          // false.
          this.state.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
          this.state.bluetoothSocket = null;
          this.state.serverSocket = null;
          this.state.inputStream = null;
          this.state.connectedFlag = false;
          this.state.deviceAddress = null;
          this.state.connectionState = "con";
          // Request strings 1 to 26 all start with "01" followed by two hex digits, strings 27 to
          // 32 are "at"-prefixed setup strings, and string 33 is "0100". Case is mixed, for
          // example "010d" next to "010E".
          this.state.commandText1 = "010d";
          this.state.commandText2 = "0110";
          this.state.commandText3 = "0111";
          this.state.commandText4 = "010c";
          this.state.commandText5 = "0104";
          this.state.commandText6 = "0105";
          this.state.commandText7 = "0106";
          this.state.commandText8 = "0107";
          this.state.commandText9 = "013E";
          this.state.commandText10 = "0142";
          this.state.commandText11 = "010E";
          this.state.commandText12 = "010F";
          this.state.commandText13 = "0143";
          this.state.commandText14 = "0144";
          this.state.commandText15 = "011F";
          this.state.commandText16 = "0122";
          this.state.commandText17 = "0145";
          this.state.commandText18 = "0146";
          this.state.commandText19 = "012E";
          this.state.commandText20 = "0147";
          this.state.commandText21 = "0149";
          this.state.commandText22 = "014A";
          this.state.commandText23 = "014C";
          this.state.commandText24 = "0133";
          this.state.commandText25 = "015D";
          this.state.commandText26 = "013C";
          this.state.commandText27 = "atsp0";
          this.state.atsp0Response = "0";
          this.state.commandText28 = "atz";
          this.state.commandText29 = "AT E0";
          this.state.commandText30 = "AT L0";
          this.state.commandText31 = "AT S0";
          this.state.commandText32 = "atst 10";
          this.state.commandText33 = "0100";
          // Each named response string starts as "NO", and each matching value further down starts
          // as 0.0, so the session begins with no reading stored.
          this.state.elvResponse = "NO";
          this.state.ectResponse = "NO";
          this.state.stft1Response = "NO";
          this.state.ltft1Response = "NO";
          this.state.ctt2Response = "NO";
          this.state.cmvResponse = "NO";
          this.state.taaResponse = "NO";
          this.state.iatResponse = "NO";
          this.state.alvResponse = "NO";
          this.state.cerResponse = "NO";
          this.state.tesResponse = "NO";
          this.state.frpRtmvResponse = "NO";
          this.state.rtpResponse = "NO";
          this.state.artResponse = "NO";
          this.state.cepResponse = "NO";
          this.state.atpbResponse = "NO";
          this.state.appdResponse = "NO";
          this.state.appeResponse = "NO";
          this.state.ctaResponse = "NO";
          this.state.bppResponse = "NO";
          this.state.fitResponse = "NO";
          this.state.ctt1Response = "NO";
          this.state.auxText = null;
          this.state.auxNote = null;
          this.state.lastTimestamp = null;
          this.state.timestampFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          new Thread();
          this.state.auxCounter = 0;
          this.state.initializedFlag = false;
          // stateCode starts as "0", the value that getStatus and run treat specially. On "0", run
          // restarts the timeout window and getStatus returns buildRequest's text instead of the
          // code.
          this.state.stateCode = "0";
          this.state.rpmResponse = "NO";
          this.state.vssResponse = "NO";
          this.state.mafResponse = "NO";
          this.state.tpnResponse = "NO";
          this.state.commandSentFlag = false;
          this.state.sentFlagCounter = 0;
          this.state.readyFlag = false;
          this.state.responseIndex = 0;
          this.state.shortCounter = 185;
          this.state.auxIndex = 0;
          this.state.timeDiffValue = 30.0D;
          this.state.rpmValue = 0.0D;
          this.state.vssValue = 0.0D;
          this.state.mafValue = 0.0D;
          this.state.tpnValue = 0.0D;
          this.state.elvValue = 0.0D;
          this.state.ectValue = 0.0D;
          this.state.stft1Value = 0.0D;
          this.state.ltft1Value = 0.0D;
          this.state.ctt2Value = 0.0D;
          this.state.cmvValue = 0.0D;
          this.state.taaValue = 0.0D;
          this.state.iatValue = 0.0D;
          this.state.alvValue = 0.0D;
          this.state.cerValue = 0.0D;
          this.state.tesValue = 0.0D;
          this.state.frpRtmvValue = 0.0D;
          this.state.rtpValue = 0.0D;
          this.state.artValue = 0.0D;
          this.state.cepValue = 0.0D;
          this.state.atpbValue = 0.0D;
          this.state.appdValue = 0.0D;
          this.state.appeValue = 0.0D;
          this.state.ctaValue = 0.0D;
          this.state.bppValue = 0.0D;
          this.state.fitValue = 0.0D;
          this.state.ctt1Value = 0.0D;
          this.state.readByteCount = 0;
          this.state.messageCounter = 0;
          this.state.sentCounter = 0;
          this.state.retryCounter = 0;
          this.state.maxSentCount = 199;
          this.state.pollDelayMillis = 2000;
          this.state.auxCount = 0;
          this.state.itemCount = 0;
          this.state.frameCount = 0;
          this.state.skipCounter = 0;
          this.state.statusFlag = true;
          // Byte fields start at -1, which lies outside the 0 to 255 range of an unsigned byte.
          this.state.elvByte = -1;
          this.state.ectByte = -1;
          this.state.stft1Byte = -1;
          this.state.ltft1Byte = -1;
          this.state.ctt2Byte = -1;
          this.state.ctt2ByteB = -1;
          this.state.cmvByte = -1;
          this.state.cmvByteB = -1;
          this.state.taaByte = -1;
          this.state.iatByte = -1;
          this.state.alvByte = -1;
          this.state.alvByteB = -1;
          this.state.cerByte = -1;
          this.state.cerByteB = -1;
          this.state.tesByte = -1;
          this.state.tesByteB = -1;
          this.state.rtpByte = -1;
          this.state.frpRtmvByte = -1;
          this.state.frpRtmvByteB = -1;
          this.state.artByte = -1;
          this.state.cepByte = -1;
          this.state.atpbByte = -1;
          this.state.appdByte = -1;
          this.state.appeByte = -1;
          this.state.ctaByte = -1;
          this.state.bppByte = -1;
          this.state.fitByte = -1;
          this.state.fitByteB = -1;
          this.state.ctt1Byte = -1;
          this.state.ctt1ByteB = -1;
          this.state.stateText = null;
          this.state.responseQueue = new LinkedList();
          this.state.polledItem = new Object();
          // Across the assignments below, BluetoothTaskRunnable receives each selector byte from 0
          // to 29 exactly once and ObdWorker receives 0 to 5. All of them are bound to the same
          // session and differ here only by that byte.
          this.state.spareRunnable1 = new BluetoothTaskRunnable(this.state, (byte) 10);
          this.state.commandRunnable = new BluetoothTaskRunnable(this.state, (byte) 21);
          this.state.queryRunnable1 = new BluetoothTaskRunnable(this.state, (byte) 29);
          this.state.queryRunnable2 = new ObdWorker(this.state, (byte) 0);
          this.state.queryRunnable3 = new ObdWorker(this.state, (byte) 1);
          this.state.queryRunnable4 = new ObdWorker(this.state, (byte) 2);
          this.state.queryRunnable5 = new ObdWorker(this.state, (byte) 3);
          this.state.queryRunnable6 = new ObdWorker(this.state, (byte) 4);
          this.state.queryRunnable7 = new ObdWorker(this.state, (byte) 5);
          this.state.queryRunnable8 = new BluetoothTaskRunnable(this.state, (byte) 0);
          this.state.queryRunnable9 = new BluetoothTaskRunnable(this.state, (byte) 1);
          this.state.queryRunnable10 = new BluetoothTaskRunnable(this.state, (byte) 2);
          this.state.queryRunnable11 = new BluetoothTaskRunnable(this.state, (byte) 3);
          this.state.queryRunnable12 = new BluetoothTaskRunnable(this.state, (byte) 4);
          this.state.queryRunnable13 = new BluetoothTaskRunnable(this.state, (byte) 5);
          this.state.queryRunnable14 = new BluetoothTaskRunnable(this.state, (byte) 6);
          this.state.queryRunnable15 = new BluetoothTaskRunnable(this.state, (byte) 7);
          this.state.queryRunnable16 = new BluetoothTaskRunnable(this.state, (byte) 8);
          this.state.queryRunnable17 = new BluetoothTaskRunnable(this.state, (byte) 9);
          this.state.queryRunnable18 = new BluetoothTaskRunnable(this.state, (byte) 11);
          this.state.queryRunnable19 = new BluetoothTaskRunnable(this.state, (byte) 12);
          this.state.queryRunnable20 = new BluetoothTaskRunnable(this.state, (byte) 13);
          this.state.queryRunnable21 = new BluetoothTaskRunnable(this.state, (byte) 14);
          this.state.queryRunnable22 = new BluetoothTaskRunnable(this.state, (byte) 15);
          this.state.queryRunnable23 = new BluetoothTaskRunnable(this.state, (byte) 16);
          this.state.queryRunnable24 = new BluetoothTaskRunnable(this.state, (byte) 17);
          this.state.queryRunnable25 = new BluetoothTaskRunnable(this.state, (byte) 18);
          this.state.queryRunnable26 = new BluetoothTaskRunnable(this.state, (byte) 19);
          this.state.pollRunnable = new BluetoothTaskRunnable(this.state, (byte) 20);
          this.state.queryRunnable27 = new BluetoothTaskRunnable(this.state, (byte) 22);
          this.state.queryRunnable28 = new BluetoothTaskRunnable(this.state, (byte) 23);
          this.state.queryRunnable29 = new BluetoothTaskRunnable(this.state, (byte) 24);
          this.state.queryRunnable30 = new BluetoothTaskRunnable(this.state, (byte) 25);
          this.state.queryRunnable31 = new BluetoothTaskRunnable(this.state, (byte) 26);
          this.state.queryRunnable32 = new BluetoothTaskRunnable(this.state, (byte) 27);
          this.state.spareRunnable2 = new BluetoothTaskRunnable(this.state, (byte) 28);
          // Created last, once the session is complete. close and run post their ServiceToggleTask
          // steps through it.
          this.handler = new Handler();
          Tcpservice.logError("OBD", "START");
     }

     /**
      * Clearing running ends the loop in run after its current sleep of up to 10 seconds. This
      * method neither interrupts nor joins the thread. Task 0 is posted immediately, and run posts
      * task 3 on its own when it leaves the loop.
      */
     public final void close() {
          this.running = false;
          this.handler.post(new ServiceToggleTask(this, (byte) 0));
          Tcpservice.logError("OBD", "STOP");
     }

     /**
      * Under pendingLock, removes the first element equal to item. A missing item does nothing and
      * any exception is swallowed, so the caller gets no signal in either case.
      */
     public final void removePending(String item) {
          synchronized (this.pendingLock) {

               try {
                    if (this.pending.indexOf(item) != -1) {
                         this.pending.remove(item);
                    }
                    return;
               } catch (Exception e) {
                    return;
               }
          }
     }

     /**
      * Returns "" before run has marked the thread connected, or when there is no session. For
      * status "0" it returns buildRequest's text if that text is non-empty, otherwise "0"; any
      * other status is returned unchanged. Example: stateCode "0" and buildRequest returns "", so
      * the result is "0".
      */
     public final String getStatus() {
          if (!this.connected) {
               return "";
          }
          synchronized (this.stateLock) {
               ObdSession session = this.state;
               if (session != null) {
                    String status = session.stateCode;
                    if (status.equals("0")) {
                         // buildRequest runs while stateLock is held, so run cannot read the
                         // session in the middle of this call.
                         String request = this.state.buildRequest();
                         if (request != null && request.length() > 0) {
                              return request;
                         }
                    }
                    return status;
               }
               return "";
          }
     }

     @Override
     public final void run() {
          Tcpservice.logInfo("OBD", "Start.");
          // Step 1 is posted to the constructing thread's handler, followed by a 30-second wait
          // before step 2; an interrupt only shortens the wait.
          this.handler.post(new ServiceToggleTask(this, (byte) 1));
          try {
               Thread.sleep(30000L);
          } catch (Exception e) {
          }
          this.handler.post(new ServiceToggleTask(this, (byte) 2));
          // Each pass ends with a 10-second sleep, so both status reports and timeout checks
          // happen about every 10 seconds until close clears running.
          while (this.running) {
               if (!this.connected) {
                    // The first pass marks the thread connected, and from then on getStatus can
                    // return data.
                    this.connected = true;
               }
               // Reporting needs both a registered main handler and OBD enabled; without both, the
               // pass only sleeps and the timeout is not checked.
               boolean reporting = MainView.mainHandler != null ? MainView.obdEnabled : false;
               if (reporting) {
                    boolean timedOut = false;
                    synchronized (this.stateLock) {
                         if (this.state != null) {
                              String status = this.state.stateCode;
                              if (status.equals("0")) {
                                   // A "0" status counts as activity and restarts the timeout
                                   // window.
                                   this.lastActivity = Calendar.getInstance().getTimeInMillis();
                              } else {
                                   // a non-zero status lasting longer than the timeout is escalated once
                                   if (Calendar.getInstance().getTimeInMillis() - this.lastActivity > (long) this.timeout) {
                                        timedOut = true;
                                   }
                              }
                              // Example: the status stays "1" from construction on. Since checks
                              // come every 10 seconds, message 15 is first sent on the first check
                              // that falls more than 180000 ms after lastActivity. The window then
                              // becomes 12 hours and restarts from now.
                              if (timedOut) {
                                   this.timeout = 43200000;
                                   this.lastActivity = Calendar.getInstance().getTimeInMillis();
                                   MainView.mainHandler.sendEmptyMessage(15);
                              }
                              // Each reporting pass sends the current status code as message 9,
                              // whether or not it timed out.
                              Message message = new Message();
                              message.what = 9;
                              message.obj = status;
                              MainView.mainHandler.sendMessage(message);
                         }
                    }
               }

               try {
                    Thread.sleep(10000);
               } catch (Exception e) {
               }
          }
          // Cleared after the loop so getStatus returns "" again, and then step 3 is posted to the
          // handler.
          this.connected = false;
          this.handler.post(new ServiceToggleTask(this, (byte) 3));
     }
}
