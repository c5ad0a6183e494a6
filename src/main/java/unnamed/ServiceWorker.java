/*
 * Runs one of four background jobs on its own thread, chosen by kind. Kind 0 sends a request line
 * to a server over TCP and feeds the decoded replies back to a SipBaseActivity. Kind 1 polls
 * connectivity and posts a task once the device is online. Kind 2 posts a countdown to the UI
 * handler once per second, and any other kind checks free memory each minute. The connect, poll,
 * countdown and monitor loops recheck running, so clearing that public flag from another thread
 * ends them at their next check.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;

import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class ServiceWorker extends Thread {
   /**
    * Kinds 1 and 2 clear this themselves when they finish; callers clear it to stop a loop early.
    */
   public boolean running;
   /**
    * Selects the branch in run: 0, 1 or 2, or any other value for the memory monitor.
    */
   public final byte kind;
   public Context service;
   /**
    * The meaning depends on kind: the request String for 0, the Handler to post to for 1, and the
    * Tcpservice for the monitor; kind 2 does not read it.
    */
   public Object payload;

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            super.run();
            // Raised here because the activity constructor starts it false; once it is cleared,
            // the connect loop stops trying further servers.
            this.running = true;
            SipBaseActivity activity = (SipBaseActivity)this.service;
            // The progress shows until refreshUi at the end of the exchange.
            activity.updateUi();

            try {
               // Waits 2 s after posting the progress before connecting.
               Thread.sleep(2000L);
               // Joins platform, SDK level and model with underscores; SDK 33 and model M give
               // platformName_33_M, and the model part is left off when Build.MODEL is null or
               // empty.
               String carMachineType = Tcpservice.platformName + "_" + String.valueOf(Build.VERSION.SDK_INT);
               String brandName = Build.MODEL;
               if (brandName != null && !brandName.isEmpty()) {
                  carMachineType = carMachineType + "_" + brandName;
               }

               // Stays empty if the package lookup fails, so the request still carries ^swVersion=
               // with no value after it.
               String versionName = "";

               try {
                  PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                  versionName = pInfo.versionName;
               } catch (Exception e) {
               }

               // Each field is appended only when the caller did not already include it, so a
               // value the caller supplied wins and never appears twice.
               if (((String)this.payload).indexOf("^swVersion=") == -1) {
                  String request = (String)this.payload;
                  request = request + "^swVersion=" + versionName;
                  this.payload = request;
               }

               if (((String)this.payload).indexOf("^carMachineType=") == -1) {
                  String request = (String)this.payload;
                  request = request + "^carMachineType=" + carMachineType;
                  this.payload = request;
               }

               // The CRLF ends the request line on the wire; it is added after both fields so that
               // they stay inside the line.
               this.payload = ((String)this.payload).concat("\r\n");
               ArrayList<String> list = new ArrayList<String>();
               list.add((String)this.payload);
               String terminalId = Tcpservice.terminalId;
               // Server rotation is taken from the last character of the terminal id
               int serverOrder;
               // A final digit gives its value mod 4; for example, an id ending in 7 gives 3 and
               // the order 3,4,1,2. A non-digit falls back to AppUtils2.bytesToHex of that
               // character, read as base 16. A null or empty id, or a failure in the fallback,
               // picks 0 to 3 at random.
               if (terminalId != null && !terminalId.isEmpty()) {
                  try {
                     serverOrder = Integer.parseInt(terminalId.substring(terminalId.length() - 1)) % 4;
                  } catch (Exception e) {
                     try {
                        String hex = AppUtils2.bytesToHex(terminalId.substring(terminalId.length() - 1).getBytes());
                        serverOrder = Integer.parseInt(hex, 16) % 4;
                     } catch (Exception e2) {
                        serverOrder = new Random().nextInt(4);
                     }
                  }
               } else {
                  serverOrder = new Random().nextInt(4);
               }

               // A non-empty ConnectSequence preference replaces the rotation below.
               String sequence = activity.getSharedPreferences("TaxiKing", 0).getString("ConnectSequence", "");
               SharedPreferences lookup = activity.getSharedPreferences("TaxiValues", 0);
               InetSocketAddress address1 = AppUtils2.parseAddress(lookup.getString("LookupIPPORT1", "21102115905505106"));
               InetSocketAddress address2 = AppUtils2.parseAddress(lookup.getString("LookupIPPORT2", "21024215519905106"));
               AppUtils2.parseAddress(lookup.getString("LookupIPPORT3", "12319216416605106"));
               InetSocketAddress address4 = AppUtils2.parseAddress(lookup.getString("LookupIPPORT4", "06106107103305106"));
               InetSocketAddress address3 = null;
               // Join requests use the IPPORT preferences instead of the lookup entries, with
               // Tcpservice fields as the defaults.
               if (((String)this.payload).startsWith("%act=driverWantToJoin")) {
                  SharedPreferences taxiValues = activity.getSharedPreferences("TaxiValues", 0);
                  String ipport = taxiValues.getString("IPPORT", Tcpservice.obdDeviceCode);
                  String ipport2 = taxiValues.getString("IPPORT2", Tcpservice.obdDeviceCodeAlt);
                  String ipport3 = taxiValues.getString("IPPORT3", Tcpservice.obdRawData);
                  String ipport4 = taxiValues.getString("IPPORT4", Tcpservice.obdLastCommand);
                  address1 = AppUtils2.parseAddress(ipport);
                  address2 = AppUtils2.parseAddress(ipport2);
                  address3 = AppUtils2.parseAddress(ipport3);
                  address4 = AppUtils2.parseAddress(ipport4);
               }

               Iterator<String> iterator = list.iterator();

               while (iterator.hasNext()) {
                  String message = (String)iterator.next();
                  Socket socket = null;

                  try {
                     List<InetSocketAddress> candidates = new ArrayList<>();
                     if (!sequence.isEmpty()) {
                        // Each digit of the configured sequence selects a server (1-4)
                        for (int j = 0; j < sequence.length(); j++) {
                           String digit = sequence.substring(j, j + 1);
                           if (!digit.isEmpty()) {
                              int index;
                              try {
                                 index = Integer.parseInt(digit);
                              } catch (Exception e) {
                                 continue;
                              }

                              // Digits outside 1 to 4 match no case and add nothing. Repeats are
                              // kept, so "2141" tries address2, address1, address4 and then
                              // address1 again.
                              switch (index) {
                                 case 1:
                                    candidates.add(address1);
                                    break;
                                 case 2:
                                    candidates.add(address2);
                                    break;
                                 case 3:
                                    candidates.add(address3);
                                    break;
                                 case 4:
                                    candidates.add(address4);
                              }
                           }
                        }
                     } else {
                        // Without a sequence, all four servers are tried as a rotation starting at
                        // serverOrder; 0 falls to default and starts at address4.
                        switch (serverOrder) {
                           case 1:
                              candidates.add(address1);
                              candidates.add(address2);
                              candidates.add(address3);
                              candidates.add(address4);
                              break;
                           case 2:
                              candidates.add(address2);
                              candidates.add(address3);
                              candidates.add(address4);
                              candidates.add(address1);
                              break;
                           case 3:
                              candidates.add(address3);
                              candidates.add(address4);
                              candidates.add(address1);
                              candidates.add(address2);
                              break;
                           default:
                              candidates.add(address4);
                              candidates.add(address1);
                              candidates.add(address2);
                              candidates.add(address3);
                        }
                     }

                     int attempt = 1;

                     // Stops at the first successful connect. A failed or timed-out connect (5 s
                     // limit) is logged and followed by a 5 s pause before the next candidate.
                     for (InetSocketAddress candidate : candidates) {
                        if (!this.running) {
                           break;
                        }

                        try {
                           // A null address is never connected to; it is logged, and the next
                           // candidate follows after a 2 s wait instead of 5 s.
                           if (candidate == null) {
                              Tcpservice.logAsync("嘗試連線第" + String.valueOf(attempt) + "次... IPAddress is null");
                           } else {
                              Tcpservice.logAsync("嘗試連線第" + String.valueOf(attempt) + "次..." + candidate.getAddress() + ":" + candidate.getPort());
                              socket = new Socket();
                              socket.connect(candidate, 5000);
                              Tcpservice.logAsync("連線第" + String.valueOf(attempt) + "次成功...");
                              // The connected socket is also published in Tcpservice.serverSocket
                              // for use elsewhere.
                              Tcpservice.serverSocket = socket;
                              break;
                           }
                        } catch (Exception e) {
                           Tcpservice.logError("Connect", e.getMessage());
                        }

                        try {
                           if (candidate != null) {
                              Thread.sleep(5000L);
                           } else {
                              Thread.sleep(2000L);
                           }
                        } catch (Exception e) {
                        }
                     }

                     // When every candidate failed, or running was cleared first, this throws so
                     // that the catch below reports it through onSipError.
                     if (socket == null || !socket.isConnected()) {
                        throw new Exception("建立連線失敗");
                     }

                     Tcpservice.logError("send", message);
                     // A read that waits longer than 10 s throws SocketTimeoutException, which
                     // ends the exchange through the same onSipError path.
                     socket.setSoTimeout(10000);
                     OutputStream out = socket.getOutputStream();
                     out.write(message.getBytes());
                     // Collects raw reply bytes across reads, so a command split between two reads
                     // is put back together before it is scanned.
                     ByteAccumulator receive = new ByteAccumulator((byte)10);

                     while (true) {
                        byte[] in = new byte[1024];
                        int count = socket.getInputStream().read(in);
                        if (count == 0) {
                           Tcpservice.logAsync("發生receive = 0");
                           break;
                        } else {
                           Tcpservice.logError("iRead FleetCmd", String.valueOf(count));
                           receive.appendBytes(in, 0, count);
                           String received = new String(receive.toByteArray()).trim();

                           // Split complete commands terminated by " d a" and keep the rest buffered
                           while (received.indexOf(" d a") != -1) {
                              String marker = " d a";
                              int markerIndex = received.indexOf(" d a");
                              // When " d a " occurs anywhere, its first position is used even if a
                              // bare " d a" comes earlier, so the command then runs through that
                              // later marker.
                              if (received.indexOf(" d a ") != -1) {
                                 marker = " d a ";
                                 markerIndex = received.indexOf(" d a ");
                              }

                              String command = received.substring(0, markerIndex) + marker;
                              received = received.substring(command.length());
                              // Each CRLF-separated line of the decoded command goes to
                              // onSipMessage together with the request that produced it; a null or
                              // empty decode is dropped.
                              String decoded = AppUtils2.decodeCommand(command);
                              if (decoded != null && !decoded.isEmpty()) {
                                 for (String line : decoded.split("\r\n")) {
                                    activity.onSipMessage((String)this.payload, line);
                                 }
                              }

                              // Rebuilds the accumulator so it holds only the bytes past the
                              // command, counted in the default charset; when only whitespace
                              // remains, it stays empty and the scan ends.
                              byte[] pending = receive.toByteArray();
                              receive = new ByteAccumulator((byte)10);
                              if (received.trim().isEmpty()) {
                                 break;
                              }

                              int remaining = pending.length - command.getBytes().length;
                              if (remaining > 0) {
                                 receive.appendBytes(pending, command.getBytes().length, remaining);
                                 received = new String(receive.toByteArray());
                                 Tcpservice.logInfo("CompletePart", "Temp:" + command);
                                 Tcpservice.logInfo("ReadPart", "OtherTemp:" + received);
                              } else {
                                 received = "";
                              }
                           }

                           // An empty accumulator means the last read ended exactly on a command,
                           // which ends the exchange; after "X d aY", for example, "Y" stays
                           // buffered and another read follows.
                           ByteArrayOutputStream buffer = (ByteArrayOutputStream)receive.payload;
                           int length;
                           if (buffer != null) {
                              length = buffer.toByteArray().length;
                           } else {
                              length = 0;
                           }

                           if (length == 0) {
                              break;
                           }
                        }
                     }

                     receive.resetBuffer();
                  } catch (Exception e) {
                     activity.onSipError((String)this.payload, e);
                  } finally {
                     // The socket is closed on both success and failure, and errors from close are
                     // ignored.
                     if (socket != null) {
                        try {
                           if (socket.isConnected()) {
                              socket.close();
                           }
                        } catch (Exception e) {
                        }
                     }
                  }
               }

               // The progress is cleared once the message has been handled, whether it succeeded
               // or was reported as an error.
               activity.refreshUi();
            } catch (Exception e) {
               // Reached when the first sleep is interrupted or anything outside the per-message
               // catch fails, so the progress still clears.
               activity.refreshUi();
            }
            break;
         case 1:
            super.run();
            this.running = true;
            Calendar.getInstance();
            // Checks connectivity up to 10 times, 3 s apart, and gives up after about 27 s. Once
            // online, it posts a kind 4 TaskRunnable to the Handler in payload and stops.
            int retry = 0;

            while (this.running) {
               if (AppUtils2.isOnline(this.service)) {
                  Handler h = (Handler)this.payload;
                  h.post(new TaskRunnable(this, (byte)4));
                  break;
               }

               retry++;
               if (retry >= 10) {
                  break;
               }

               try {
                  Thread.sleep(3000L);
               } catch (Exception e) {
               }
            }

            this.running = false;
            break;
         case 2:
            // The countdown runs only while the service runs; otherwise this kind just clears
            // running.
            if (Tcpservice.serviceRunning) {
               try {
                  Thread.sleep(1000L);
               } catch (Exception e) {
               }

               // After a 1 s start delay, posts obdRetryCount and each lower value down to 0, one
               // per second; 3 posts "3", "2", "1", "0" and then the kind 14 DispatchTask.
               // Clearing running stops the count and skips that final task.
               int count = Tcpservice.obdRetryCount;

               while (this.running) {
                  if (count >= 0) {
                     Tcpservice.uiHandler.post(new DispatchRunnable(this, String.valueOf(count), (byte)6));
                     count--;

                     try {
                        Thread.sleep(1000L);
                     } catch (Exception e) {
                     }
                  } else {
                     Tcpservice.uiHandler.post(new DispatchTask(this, (byte)14));
                     break;
                  }
               }

               this.running = false;
            } else {
               this.running = false;
            }
            break;
         default:
            // The monitor needs a Tcpservice both as service and as payload; either cast fails
            // otherwise.
            Tcpservice tcpservice = (Tcpservice)this.payload;
            super.run();
            if (!Tcpservice.serviceRunning) {
               this.running = false;
            } else {
               while (this.running) {
                  try {
                     SharedPreferences prefs = ((Tcpservice)this.service).getSharedPreferences("TaxiKing", 0);
                     // A threshold of 0 or less, which is the default, skips the check, but the
                     // loop still wakes each minute.
                     long requirePercent = prefs.getLong("AvailMemoryPercent", 0L);
                     if (requirePercent > 0L) {
                        ActivityManager am = (ActivityManager)tcpservice.getSystemService("activity");
                        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                        am.getMemoryInfo(mi);
                        // Whole megabytes, so the ratio loses fractions: 512 MB free of 2048 MB
                        // gives 25.0, and a stored threshold of 30 then posts a
                        // MemoryPercentRunnable.
                        long avail = mi.availMem / 1048576L;
                        long total = mi.totalMem / 1048576L;
                        double percent = (double)avail / total * 100.0;
                        BigDecimal bd = new BigDecimal(percent);
                        // Mode 4 is BigDecimal.ROUND_HALF_UP, which rounds to two decimals before
                        // logging and comparing.
                        bd = bd.setScale(2, 4);
                        percent = bd.doubleValue();
                        Tcpservice.logError("可用記憶體 ", String.valueOf(avail) + " (" + String.valueOf(percent) + " %)");
                        Tcpservice.logError("記憶體大小 ", String.valueOf(total));
                        if (percent < requirePercent) {
                           Tcpservice.logAsync("可用記憶體 " + String.valueOf(percent) + " %");
                           Handler uiHandler = Tcpservice.uiHandler;
                           if (uiHandler != null) {
                              uiHandler.post(new MemoryPercentRunnable(this, percent));
                           }
                        }
                     }
                  } catch (Exception e) {
                  }

                  // A failed check is swallowed, and the next one comes 60 s later.
                  try {
                     Thread.sleep(60000L);
                  } catch (Exception e) {
                  }
               }
            }
      }
   }

   /**
    * Kind 0 starts with running false, and run raises it.
    */
   public ServiceWorker(SipBaseActivity activity, String payload) {
      this.kind = 0;
      this.service = activity;
      this.running = false;
      this.payload = payload;
   }

   /**
    * Starts with running true so the loop kinds begin at once; kind selects the branch.
    */
   public ServiceWorker(Tcpservice tcpservice, Object payload, byte kind) {
      this.kind = kind;
      this.service = tcpservice;
      this.running = true;
      this.payload = payload;
   }

   public ServiceWorker() {
      this.kind = 1;
   }
}
