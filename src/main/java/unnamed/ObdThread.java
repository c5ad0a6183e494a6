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

/**
 * Reports the session status to the main handler every 10 seconds while started. Construct it on a
 * thread with a Looper: every Handler made in the constructor binds to that thread, and the
 * ServiceToggleTask posts run there, not on this thread.
 */
public final class ObdThread extends Thread {
     public Context context = null;
     public boolean running = false;
     public boolean connected = false;
     /**
      * Guarded by pendingLock.
      */
     public final ArrayList pending = new ArrayList();
     public ObdSession state = null;
     /**
      * Held around every read of state in run() and getStatus().
      */
     public final Object stateLock = new Object();
     public Handler handler = null;
     /**
      * Set at construction, so the first timeout window counts from here, not from run().
      */
     public long lastActivity = Calendar.getInstance().getTimeInMillis();
     /**
      * After one timeout fires, run() raises this to 12 hours.
      */
     public int timeout = 180000;// 3min
     public final Object pendingLock = new Object();

     public ObdThread(Context context) {
          Date now = new Date();
          // Built and sent during construction, before start(), from static fields only; the
          // context and session are not yet set. Both records share one Date, so their date, time
          // and seconds fields agree.
          String message = StringUtils.concatTwo(Tcpservice.terminalId, "L");
          message = new StringBuilder(message).append(Tcpservice.isTaskRunning).toString();
          message = StringUtils.formatDateAppend("ddMMyy", now, new StringBuilder(message));
          message = StringUtils.formatDateAppend("HHmmss", now, new StringBuilder(message));
          message = new StringBuilder(message).append(Tcpservice.latitudeCode).toString();
          message = new StringBuilder(message).append(Tcpservice.longitudeCode).toString();
          message = new StringBuilder(message).append(Tcpservice.gpsBearingCode).toString();
          message = new StringBuilder(message).append(Tcpservice.gpsSpeedCode).toString();
          String seconds = StringUtils.formatDateSubstring("ss", now, 1);
          // The record ends with "0" and a CRLF terminator.
          Tcpservice.sendToServer(StringUtils.appendFour(new StringBuilder(message.concat(seconds)), Tcpservice.orderStatus, seconds, "FP", seconds).concat("0").concat("\r\n"));

          // The second record matches the first except for "RP" in place of "FP". It is sent only
          // when OBD is enabled and the service is not busy.
          if (MainView.obdEnabled && !Tcpservice.isServiceBusy) {
               message = StringUtils.concatTwo(Tcpservice.terminalId, "L");
               message = new StringBuilder(message).append(Tcpservice.isTaskRunning).toString();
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
          this.state = new ObdSession();
          this.state.cmdBufferLowerA = new StringBuffer();
          this.state.cmdBufferLowerB = new StringBuffer();
          this.state.cmdBufferLowerC = new StringBuffer();
          this.state.cmdBufferLowerD = new StringBuffer();
          this.state.cmdBufferLowerE = new StringBuffer();
          this.state.cmdBufferLowerF = new StringBuffer();
          this.state.cmdBufferLowerG = new StringBuffer();
          this.state.cmdBufferLowerH = new StringBuffer();
          this.state.cmdBufferLowerI = new StringBuffer();
          this.state.cmdBufferLowerJ = new StringBuffer();
          this.state.cmdBufferLowerK = new StringBuffer();
          this.state.cmdBufferLowerL = new StringBuffer();
          this.state.cmdBufferLowerM = new StringBuffer();
          this.state.cmdBufferLowerN = new StringBuffer();
          this.state.cmdBufferLowerO = new StringBuffer();
          this.state.cmdBufferLowerP = new StringBuffer();
          this.state.cmdBufferLowerQ = new StringBuffer();
          this.state.cmdBufferLowerR = new StringBuffer();
          this.state.cmdBufferLowerS = new StringBuffer();
          this.state.cmdBufferLowerT = new StringBuffer();
          this.state.cmdBufferLowerU = new StringBuffer();
          this.state.cmdBufferLowerV = new StringBuffer();
          this.state.cmdBufferLowerW = new StringBuffer();
          this.state.cmdBufferLowerX = new StringBuffer();
          this.state.cmdBufferLowerY = new StringBuffer();
          this.state.cmdBufferLowerZ = new StringBuffer();
          this.state.cmdBufferA = new StringBuffer();
          this.state.cmdBufferB = new StringBuffer();
          this.state.cmdBufferC = new StringBuffer();
          this.state.cmdBufferD = new StringBuffer();
          this.state.cmdBufferE = new StringBuffer();
          this.state.cmdBufferF = new StringBuffer();
          this.state.cmdBufferG = new StringBuffer();
          new Handler();
          this.state.handlerH = new Handler();
          this.state.handlerI = new Handler();
          new Handler();
          this.state.handlerJ = new Handler();
          new Handler();
          this.state.handlerK = new Handler();
          this.state.handlerL = new Handler();
          this.state.handlerM = new Handler();
          this.state.handlerN = new Handler();
          this.state.handlerO = new Handler();
          this.state.handlerP = new Handler();
          this.state.handlerQ = new Handler();
          this.state.handlerR = new Handler();
          this.state.handlerS = new Handler();
          this.state.handlerT = new Handler();
          this.state.handlerU = new Handler();
          this.state.handlerV = new Handler();
          this.state.handlerW = new Handler();
          this.state.handlerX = new Handler();
          this.state.handlerY = new Handler();
          this.state.handlerZ = new Handler();
          this.state.handlerLowerA0 = new Handler();
          this.state.handlerLowerB0 = new Handler();
          this.state.handlerLowerC0 = new Handler();
          this.state.handlerLowerD0 = new Handler();
          this.state.handlerLowerE0 = new Handler();
          this.state.handlerLowerF0 = new Handler();
          this.state.handlerLowerG0 = new Handler();
          this.state.handlerLowerH0 = new Handler();
          this.state.handlerLowerI0 = new Handler();
          this.state.handlerLowerJ0 = new Handler();
          this.state.handlerLowerK0 = new Handler();
          this.state.handlerLowerL0 = new Handler();
          this.state.handlerLowerM0 = new Handler();
          this.state.handlerLowerN0 = new Handler();
          this.state.handlerLowerO0 = new Handler();
          this.state.handlerLowerP0 = new Handler();
          this.state.handlerLowerQ0 = new Handler();
          new Handler();
          new Handler();
          // Returns null on a device without Bluetooth; the session is still built in that case.
          this.state.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
          this.state.bluetoothSocket = null;
          this.state.serverSocket = null;
          this.state.inputStream = null;
          this.state.connectedFlag = false;
          this.state.textA0 = null;
          this.state.connectionState = "con";
          this.state.textD0 = "010d";
          this.state.textE0 = "0110";
          this.state.textF0 = "0111";
          this.state.textG0 = "010c";
          this.state.textH0 = "0104";
          this.state.textI0 = "0105";
          this.state.textJ0 = "0106";
          this.state.textK0 = "0107";
          this.state.textL0 = "013E";
          this.state.textM0 = "0142";
          this.state.textN0 = "010E";
          this.state.textO0 = "010F";
          this.state.textP0 = "0143";
          this.state.textQ0 = "0144";
          this.state.textR0 = "011F";
          this.state.textS0 = "0122";
          this.state.textT0 = "0145";
          this.state.textU0 = "0146";
          this.state.textV0 = "012E";
          this.state.textW0 = "0147";
          this.state.textX0 = "0149";
          this.state.textY0 = "014A";
          this.state.textZ0 = "014C";
          this.state.textLowerA1 = "0133";
          this.state.textLowerB1 = "015D";
          this.state.textLowerC1 = "013C";
          this.state.textLowerD1 = "atsp0";
          this.state.atsp0Response = "0";
          this.state.textLowerF1 = "atz";
          this.state.textLowerG1 = "AT E0";
          this.state.textLowerH1 = "AT L0";
          this.state.textLowerI1 = "AT S0";
          this.state.textLowerJ1 = "atst 10";
          this.state.textLowerK1 = "0100";
          // Each response text starts as "NO", and its numeric counterpart below starts as 0.0, so
          // both are non-null before any reply is parsed.
          this.state.elvResponse = "NO";
          this.state.ectResponse = "NO";
          this.state.stft1Text = "NO";
          this.state.ltft1Response = "NO";
          this.state.ctt2Response = "NO";
          this.state.cmvResponse = "NO";
          this.state.taaResponse = "NO";
          this.state.iatResponse = "NO";
          this.state.alvResponse = "NO";
          this.state.frpTextU1 = "NO";
          this.state.tesResponse = "NO";
          this.state.frpRtmvResponse = "NO";
          this.state.rtpResponse = "NO";
          this.state.artResponse = "NO";
          this.state.cepResponse = "NO";
          this.state.stft1Response = "NO";
          this.state.appdResponse = "NO";
          this.state.appeResponse = "NO";
          this.state.ctaResponse = "NO";
          this.state.bppResponse = "NO";
          this.state.fitResponse = "NO";
          this.state.ctt1Response = "NO";
          this.state.textH1 = null;
          this.state.textI1 = null;
          this.state.lastTimestamp = null;
          // One formatter is shared through the session. SimpleDateFormat keeps internal state, so
          // it must not be used from two threads at once.
          this.state.timestampFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
          new Thread();
          this.state.counterV1 = 0;
          this.state.initializedFlag = false;
          // "0" is the status that run() counts as active and the one for which getStatus() tries
          // buildRequest(), so a fresh session starts in that state.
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
          this.state.responseLength = 0;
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
          this.state.pendingCounterP2 = 0;
          this.state.itemCount = 0;
          this.state.frameCount = 0;
          this.state.skipCounter = 0;
          this.state.flagT2 = true;
          // Every byte slot starts at -1, a value outside 0 to 255.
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
          this.state.rtpByteB = -1;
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
          this.state.statusTextZ3 = null;
          this.state.responseQueue = new LinkedList();
          this.state.polledItem = new Object();
          // Every runnable and worker shares this one session. The byte tells instances of the
          // same class apart; task codes 0 to 29 and worker codes 0 to 5 are each used once.
          this.state.taskLowerN4 = new BluetoothTaskRunnable(this.state, (byte) 10);
          this.state.taskLowerO4 = new BluetoothTaskRunnable(this.state, (byte) 21);
          this.state.pollRunnableP4 = new BluetoothTaskRunnable(this.state, (byte) 29);
          this.state.workerQ4 = new ObdWorker(this.state, (byte) 0);
          this.state.workerR4 = new ObdWorker(this.state, (byte) 1);
          this.state.workerS4 = new ObdWorker(this.state, (byte) 2);
          this.state.workerT4 = new ObdWorker(this.state, (byte) 3);
          this.state.workerU4 = new ObdWorker(this.state, (byte) 4);
          this.state.workerV4 = new ObdWorker(this.state, (byte) 5);
          this.state.taskLowerW4 = new BluetoothTaskRunnable(this.state, (byte) 0);
          this.state.taskLowerX4 = new BluetoothTaskRunnable(this.state, (byte) 1);
          this.state.taskLowerY4 = new BluetoothTaskRunnable(this.state, (byte) 2);
          this.state.taskLowerZ4 = new BluetoothTaskRunnable(this.state, (byte) 3);
          this.state.taskA4 = new BluetoothTaskRunnable(this.state, (byte) 4);
          this.state.taskB4 = new BluetoothTaskRunnable(this.state, (byte) 5);
          this.state.taskC4 = new BluetoothTaskRunnable(this.state, (byte) 6);
          this.state.taskD4 = new BluetoothTaskRunnable(this.state, (byte) 7);
          this.state.taskE4 = new BluetoothTaskRunnable(this.state, (byte) 8);
          this.state.taskF4 = new BluetoothTaskRunnable(this.state, (byte) 9);
          this.state.taskG4 = new BluetoothTaskRunnable(this.state, (byte) 11);
          this.state.taskH4 = new BluetoothTaskRunnable(this.state, (byte) 12);
          this.state.taskI4 = new BluetoothTaskRunnable(this.state, (byte) 13);
          this.state.taskJ4 = new BluetoothTaskRunnable(this.state, (byte) 14);
          this.state.taskK4 = new BluetoothTaskRunnable(this.state, (byte) 15);
          this.state.taskL4 = new BluetoothTaskRunnable(this.state, (byte) 16);
          this.state.taskM4 = new BluetoothTaskRunnable(this.state, (byte) 17);
          this.state.pollRunnable = new BluetoothTaskRunnable(this.state, (byte) 18);
          this.state.timeoutRunnable = new BluetoothTaskRunnable(this.state, (byte) 19);
          this.state.taskP4 = new BluetoothTaskRunnable(this.state, (byte) 20);
          this.state.taskQ4 = new BluetoothTaskRunnable(this.state, (byte) 22);
          this.state.taskR4 = new BluetoothTaskRunnable(this.state, (byte) 23);
          this.state.taskS4 = new BluetoothTaskRunnable(this.state, (byte) 24);
          this.state.taskT4 = new BluetoothTaskRunnable(this.state, (byte) 25);
          this.state.taskU4 = new BluetoothTaskRunnable(this.state, (byte) 26);
          this.state.taskV4 = new BluetoothTaskRunnable(this.state, (byte) 27);
          this.state.taskW4 = new BluetoothTaskRunnable(this.state, (byte) 28);
          // Created on the constructing thread, so the toggle tasks posted from run() and stop()
          // execute there.
          this.handler = new Handler();
          Tcpservice.logError("OBD", "START");
     }

     /**
      * This only clears the flag and posts toggle 0. run() sees the flag after its current sleep,
      * up to 10 seconds later or after the 30-second start delay.
      */
     public final void stop() {
          this.running = false;
          this.handler.post(new ServiceToggleTask(this, (byte) 0));
          Tcpservice.logError("OBD", "STOP");
     }

     /**
      * Only the first equal element is removed, so duplicates stay. An absent item, null included,
      * leaves the list unchanged, and any exception is swallowed.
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
      * Returns "" when there is no session and until run() marks the thread connected, which
      * happens at least 30 seconds after start.
      */
     public final String getStatus() {
          if (!this.connected) {
               return "";
          }
          synchronized (this.stateLock) {
               ObdSession session = this.state;
               if (session != null) {
                    String status = session.stateCode;
                    // Under status "0", a non-empty request from buildRequest() takes precedence;
                    // a null or empty one falls back to "0".
                    if (status.equals("0")) {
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
          // Toggle 1 is posted before the 30-second wait and toggle 2 after it. An interrupt ends
          // the wait early and is otherwise ignored.
          this.handler.post(new ServiceToggleTask(this, (byte) 1));
          try {
               Thread.sleep(30000L);
          } catch (Exception e) {
          }
          this.handler.post(new ServiceToggleTask(this, (byte) 2));
          // Checked once per 10-second cycle; an interrupt cuts a sleep short but does not end the
          // loop.
          while (this.running) {
               if (!this.connected) {
                    this.connected = true;
               }
               // Re-evaluated every cycle, so enabling or disabling OBD, or a missing main
               // handler, takes effect within one cycle.
               boolean reporting = MainView.mainHandler != null ? MainView.obdEnabled : false;
               if (reporting) {
                    boolean timedOut = false;
                    synchronized (this.stateLock) {
                         if (this.state != null) {
                              String status = this.state.stateCode;
                              // lastActivity is refreshed only here, while reporting. After a
                              // stretch with reporting off, a non-"0" status can time out on the
                              // first cycle it is seen.
                              if (status.equals("0")) {
                                   this.lastActivity = Calendar.getInstance().getTimeInMillis();
                              } else {
                                   // a non-zero status lasting longer than the timeout is escalated once
                                   if (Calendar.getInstance().getTimeInMillis() - this.lastActivity > (long) this.timeout) {
                                        timedOut = true;
                                   }
                              }
                              if (timedOut) {
                                   // Raising the timeout to 12 hours (43200000 ms) and restarting
                                   // the clock limits message 15 to once per 12 hours. Nothing
                                   // here sets it back to 3 minutes.
                                   this.timeout = 43200000;
                                   this.lastActivity = Calendar.getInstance().getTimeInMillis();
                                   MainView.mainHandler.sendEmptyMessage(15);
                              }
                              // Message 9 carries the status text every cycle, whether or not the
                              // timeout fired.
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
          // Cleared only after the loop ends. From then on getStatus() returns "", and toggle 3
          // follows.
          this.connected = false;
          this.handler.post(new ServiceToggleTask(this, (byte) 3));
     }
}
