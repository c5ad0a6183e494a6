/*
 * Runs a thread that starts a Bluetooth LE scan and then, after each five-second pause, checks the
 * adapter and the scan timeout. It restarts the scan up to twice before posting an action to
 * MainView and returning. Meter frames arrive in handleFrame and handleOtherFrame. These parse
 * fare fields into this object's string fields, build a status line into the shared
 * Tcpservice.lastDriverId and send message 8 to MainView.mainHandler. While lastDriverId is
 * non-empty, both handlers re-post themselves every 100 ms, so a new line is not built while one
 * is waiting. Order status, GPS codes and the OBD busy flag are static Tcpservice fields.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.meter.BusterSetupActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class MeterScanThread extends Thread
{
    /**
     * Standard Bluetooth GATT Client Characteristic Configuration descriptor UUID (0x2902), the
     * descriptor a client writes to turn on notifications or indications.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Last frame handleFrame accepted; an identical frame is ignored. handleFrame calls equals on
     * it, so it must be non-null first. handleOtherFrame empties it for companies 太陽神 and 百事達 so
     * that a repeated frame is taken again.
     */
    public String lastLineB;
    /**
     * Set to Tcpservice.orderTypeCode plus orderSerial each time handleFrame accepts a new frame.
     */
    public String lastOrderId;
    /**
     * Fare from the last parsed frame, null until one arrives; when set, status 4 lines carry
     * meterTotals instead of the GPS meter's fare.
     */
    public String money;
    /**
     * Metres: 百事達 kilometres times 1000, or the raw hex value from the other meters.
     */
    public String distance;
    /**
     * Seconds: 百事達 minutes times 60, rounded, or the raw hex value from the other meters.
     */
    public String waitSecs;
    public String status;
    /**
     * yyyyMMdd for hex frames, or field 2 as sent by 百事達.
     */
    public String fareDate;
    /**
     * HHmmss for hex frames (the tail of yyyyMMddHHmmss), or field 5 as sent by 百事達; freeTime
     * follows the same rule with field 6.
     */
    public String pickupTime;
    public String freeTime;
    public SipBaseActivity context;
    public Handler handler;
    /**
     * Keeps run looping; shutdown clears it, and startScan does nothing while it is false.
     */
    public boolean running;
    /**
     * Boxed, but unboxed in every test, so it must hold a value before startScan, stopScan or run
     * reads it.
     */
    public Boolean scanning;
    /**
     * Status pushed to the setup and main screens: 連線中 while scanning, empty after stopScan, 已斷線
     * when the adapter is off.
     */
    public String statusText;
    /**
     * Emptied at each scan start.
     */
    public ArrayList foundDevices;
    /**
     * Time of the last startScan; run measures the scan timeout from it.
     */
    public Calendar scanStartTime;
    public BleScanCallback scanCallback;
    public BluetoothLeScanner leScanner;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public byte stateByte;
    public byte cmdByte;
    public byte lenByte;
    public byte[] buffer;
    /**
     * Compared to the meter names to pick the 太陽神 eight-hour shift, frame logging and which
     * last-line field to clear.
     */
    public String company;
    public short pendingCount;
    public BleScanner gattSession;
    public GattCallback listener;
    /**
     * run checks the scan timeout only while this is false; it is set false when the adapter is
     * off.
     */
    public boolean connected;
    public ByteAccumulator helper;
    /**
     * Scan restarts made by run; a restart happens only while it is below 2.
     */
    public int retryCount;
    /**
     * Scales the 15 s scan timeout; a value of 2.0 gives 30 s.
     */
    public double timeoutFactor;
    /**
     * volatile, so a value set on one thread is seen by the others without locking.
     */
    public volatile BluetoothGattCharacteristic characteristic;
    public String lastCommand;
    public String lastLineC;

    // Decodes the hex fields of a meter frame and writes them to the log
    public static void logFrame(String frame) {
    	   String text = "";

    	   String hex;
    	   Date time;
    	   String value;
    	   // Fields sit at fixed hex offsets, and each is read only when the frame is longer than
    	   // its end offset, so a short frame just yields fewer lines. Non-hex digits there make
    	   // the parse throw NumberFormatException to the caller. Money comes first in the log
    	   // though it is last in the frame; 01F4 gives 500.
    	   if (frame.length() > 72) {
    	      hex = frame.substring(68, 72);
    	      int amount = Integer.parseInt(hex, 16);
    	      Tcpservice.logError("iMoney", String.valueOf(amount));
    	      text = "\r\nMoney : " + hex + " " + amount;
    	   }

    	   if (frame.length() > 20) {
    	      hex = frame.substring(12, 20);
    	      // Eight hex digits are read as Unix seconds. Date wants milliseconds, hence the
    	      // factor 1000, and the format uses the device's default time zone.
    	      long seconds = Long.parseLong(hex, 16);
    	      time = new Date(seconds * 1000L);
    	      value = (new SimpleDateFormat("yyyyMMddHHmmss")).format(time);
    	      text = text + "\r\nDate : " + hex + " " + value;
    	   }

    	   if (frame.length() > 44) {
    	      hex = frame.substring(36, 44);
    	      time = new Date(Long.parseLong(hex, 16) * 1000L);
    	      value = (new SimpleDateFormat("yyyyMMddHHmmss")).format(time);
    	      // Money and Date lines bring their own leading CRLF; later lines add one only when
    	      // text already holds something.
    	      if (!text.isEmpty()) {
    	         text = text.concat("\r\n");
    	      }

    	      text = text + "PickupTime : " + hex + " " + value;
    	   }

    	   if (frame.length() > 52) {
    	      hex = frame.substring(44, 52);
    	      time = new Date(Long.parseLong(hex, 16) * 1000L);
    	      value = (new SimpleDateFormat("yyyyMMddHHmmss")).format(time);
    	      if (!text.isEmpty()) {
    	         text = text.concat("\r\n");
    	      }

    	      text = text + "FreeTime : " + hex + " " + value;
    	   }

    	   if (frame.length() > 60) {
    	      hex = frame.substring(52, 60);
    	      value = String.valueOf(Long.parseLong(hex, 16));
    	      if (!text.isEmpty()) {
    	         text = text.concat("\r\n");
    	      }

    	      text = text + "Distance : " + hex + " " + value;
    	   }

    	   if (frame.length() > 64) {
    	      hex = frame.substring(60, 64);
    	      value = String.valueOf(Long.parseLong(hex, 16));
    	      if (!text.isEmpty()) {
    	         text = text.concat("\r\n");
    	      }

    	      text = text + "ElapsedTime : " + hex + " " + value;
    	   }

    	   if (frame.length() > 68) {
    	      hex = frame.substring(64, 68);
    	      value = String.valueOf(Long.parseLong(hex, 16));
    	      if (!text.isEmpty()) {
    	         text = text.concat("\r\n");
    	      }

    	      text = text + "WaitSecs : " + hex + " " + value;
    	   }

    	   // Frames of 20 characters or fewer add nothing, so nothing is logged.
    	   if (!text.isEmpty()) {
    	      Tcpservice.logInfo("MeterCmd", text);
    	   }

    	}

    /**
     * Handles the frame kind tracked by lastLineB. It parses meter fields, clears the other
     * handler's last line for two companies and waits out the OBD flag. For order statuses other
     * than 0, 1, 2, 3 and 5, it builds an AI or AO line into Tcpservice.lastDriverId.
     */
    public final void handleFrame(String line, String meterType)
    {
    	   SipBaseActivity context = this.context;
    	   String company = this.company;
    	   if (!Tcpservice.lastDriverId.isEmpty()) {
    	      // A message is still pending, try again shortly
    	      this.handler.postDelayed(new StringCallbackTask(this, line, meterType, (byte) 1), 100L);
    	      return;
    	   }
    	   // A frame equal to the last accepted one is dropped with no other effect.
    	   if (!this.lastLineB.equals(line)) {
    	      if (meterType.equals("百事達")) {
    	         // 百事達 sends comma-separated text, and only frames whose field 4 equals A count;
    	         // others return before lastLineB is set. Fields are stored only when there are 11
    	         // or more, so a 6-field frame with A is accepted and may still send a line with
    	         // the previous values.
    	         String[] fields = line.split(",");
    	         if (!(fields.length > 4 ? fields[4] : "").equals("A")) {
    	            return;
    	         }

    	         if (fields.length > 10) {
    	            this.fareDate = fields[2];
    	            this.pickupTime = fields[5];
    	            this.freeTime = fields[6];
    	            String distanceText = this.distance = fields[7];

    	            try {
    	               // Kilometres become whole metres by truncation: 1.25 gives 1250. A parse
    	               // failure leaves distance holding field 7 as sent.
    	               this.distance = String.valueOf((int)(Double.parseDouble(distanceText) * 1000.0));
    	            } catch (Exception ex) {
    	            }

    	            try {
    	               // Minutes become seconds, rounded half up: 2.5 gives 150, and 0.01 gives 1
    	               // (0.6 + 0.5 floored). Bad input gives 0.
    	               this.waitSecs = String.valueOf((int)Math.floor(Double.parseDouble(fields[8]) * 60.0 + 0.5));
    	            } catch (Exception ex) {
    	               this.waitSecs = "0";
    	            }

    	            this.status = fields[9];
    	            this.money = fields[10];
    	         }
    	      } else {
    	         // Any other meter type returns without storing the frame.
    	         if (!meterType.equals("富貴") && !meterType.equals("玉山") && !meterType.equals("太陽神")) {
    	            return;
    	         }

    	         // Hex frames need more than 72 characters before any field is read; a shorter one
    	         // changes no field but is still stored and may still send a line.
    	         if (line.length() > 72) {
    	            int amount = Integer.parseInt(line.substring(68, 72), 16);
    	            this.money = String.valueOf(amount);
    	            Tcpservice.logError("iMoney", String.valueOf(amount));
    	            if (line.length() > 20) {
    	               String hex = line.substring(12, 20);
    	               long seconds = Long.parseLong(hex, 16);
    	               Date time = new Date(seconds * 1000L);
    	               // fareDate takes only the calendar date of the Unix time, in the default
    	               // time zone.
    	               String formatted = this.fareDate = (new SimpleDateFormat("yyyyMMdd")).format(time);
    	               Tcpservice.logError("strDate", hex + " " + seconds + " " + formatted);
    	            }

    	            if (line.length() > 44) {
    	               String hex = line.substring(36, 44);
    	               long seconds = Long.parseLong(hex, 16);
    	               Date time = new Date(seconds * 1000L);
    	               // For company 太陽神 the time is moved back eight hours, so a raw 10:00
    	               // becomes 02:00.
    	               if (company.equals("太陽神")) {
    	                  Calendar calendar = Calendar.getInstance();
    	                  calendar.setTime(time);
    	                  calendar.add(Calendar.HOUR, -8);
    	                  time = calendar.getTime();
    	               }

    	               String formatted = (new SimpleDateFormat("yyyyMMddHHmmss")).format(time);
    	               // If the shifted pickup falls on a different day from fareDate, fareDate
    	               // follows it: a raw 03:00 shifted to 19:00 the day before replaces fareDate
    	               // with that earlier day. The freeTime step below shifts as well but never
    	               // changes fareDate.
    	               if (company.equals("太陽神") && this.fareDate.length() >= 8 && !formatted.startsWith(this.fareDate)) {
    	                  this.fareDate = formatted.substring(0, 8);
    	               }

    	               // pickupTime keeps only HHmmss, the characters after the eight-digit date.
    	               this.pickupTime = formatted.substring(8);
    	               Tcpservice.logError("strPickupTime", hex + " " + seconds + " " + formatted);
    	            }

    	            if (line.length() > 52) {
    	               String hex = line.substring(44, 52);
    	               long seconds = Long.parseLong(hex, 16);
    	               Date time = new Date(seconds * 1000L);
    	               if (company.equals("太陽神")) {
    	                  Calendar calendar = Calendar.getInstance();
    	                  calendar.setTime(time);
    	                  calendar.add(Calendar.HOUR, -8);
    	                  time = calendar.getTime();
    	               }

    	               String formatted = (new SimpleDateFormat("yyyyMMddHHmmss")).format(time);
    	               this.freeTime = formatted.substring(8);
    	               Tcpservice.logError("strFreeTime", hex + " " + seconds + " " + formatted);
    	            }

    	            if (line.length() > 60) {
    	               String hex = line.substring(52, 60);
    	               long value = Long.parseLong(hex, 16);
    	               this.distance = String.valueOf(value);
    	               Tcpservice.logError("strDistance", hex + " " + value);
    	            }

    	            if (line.length() > 64) {
    	               // Elapsed time is only logged, not stored.
    	               String hex = line.substring(60, 64);
    	               long value = Long.parseLong(hex, 16);
    	               Tcpservice.logError("strElapsedTime", hex + " " + value);
    	            }

    	            if (line.length() > 68) {
    	               String hex = line.substring(64, 68);
    	               long value = Long.parseLong(hex, 16);
    	               this.waitSecs = String.valueOf(value);
    	               Tcpservice.logError("strWaitSecs", hex + " " + value);
    	            }

    	            // Hex frames always set status to 0; 百事達 takes status from field 9.
    	            this.status = "0";
    	         }
    	      }

    	      // Stored before the OBD wait and the send, so a repeat that arrives meanwhile is
    	      // already dropped.
    	      this.lastLineB = line;
    	      if (company.equals("太陽神")) {
    	         logFrame(line);
    	      }

    	      // Clearing lastLineC lets handleOtherFrame accept its next frame even if it equals
    	      // the last one it took.
    	      if (company.equals("太陽神") || company.equals("百事達")) {
    	         this.lastLineC = "";
    	      }

    	      this.lastOrderId = Tcpservice.orderTypeCode + Tcpservice.orderSerial;

    	      // Wait up to five minutes while the OBD link is busy
    	      Calendar waitStart = Calendar.getInstance();
    	      // Polls every 500 ms on the calling thread, with 300000 ms as the five-minute cap;
    	      // an interrupted sleep is swallowed and the loop goes on.
    	      while (Tcpservice.isOdbEnabled) {
    	         try {
    	            if (Calendar.getInstance().getTimeInMillis() - waitStart.getTimeInMillis() > 300000L) {
    	               break;
    	            }

    	            Thread.sleep(500L);
    	         } catch (Exception ex) {
    	         }
    	      }

    	      // Only statuses outside 0, 1, 2, 3 and 5, such as 4, go on to build a line; for the
    	      // others the frame only updates the fields.
    	      if (!Tcpservice.orderStatus.equals("0") && !Tcpservice.orderStatus.equals("1") && !Tcpservice.orderStatus.equals("2") && !Tcpservice.orderStatus.equals("3") && !Tcpservice.orderStatus.equals("5")) {
    	         FareMeter calculator = MainView.gpsMeter;
    	         FareResult fare;
    	         if (calculator != null) {
    	            fare = calculator.lastFare;
    	         } else {
    	            fare = null;
    	         }

    	         Date now = new Date();
    	         // Header: terminal id, busy count, status code, then ddMMyy and HHmmss of one
    	         // shared now, then latitude, longitude, bearing and speed codes, then order
    	         // status between separators.
    	         String message = AppUtils2.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
    	         message = message + Tcpservice.statusCode;
    	         message = AppUtils2.appendFormattedDate("ddMMyy", now, new StringBuilder(message));
    	         message = AppUtils2.appendFormattedDate("HHmmss", now, new StringBuilder(message));
    	         message = message + Tcpservice.latitudeCode;
    	         message = message + Tcpservice.longitudeCode;
    	         message = message + Tcpservice.gpsBearingCode;
    	         message = message + Tcpservice.gpsSpeedCode;
    	         // The separator comes from AppUtils2.formatDate with pattern ss and is reused
    	         // between every field of this line.
    	         String separator = AppUtils2.formatDate("ss", now, 1);
    	         message = message.concat(separator);
    	         message = AppUtils2.appendBoth(new StringBuilder(message), Tcpservice.orderStatus, separator);
    	         // A row in PrepareOrder selects the AI form, which carries two order ids; no row
    	         // selects the AO form with the current order only. Only the first row is read.
    	         List rows = JobDatabase.queryRows(context, "*", "PrepareOrder", "", "");
    	         String result;
    	         if (!rows.isEmpty()) {
    	            BaseBundle row = (Bundle) rows.get(0);
    	            String orderId;
    	            if (row.containsKey("OrderID")) {
    	               orderId = row.getString("OrderID");
    	            } else {
    	               // Without an OrderID, the row's id is fifteen zeros.
    	               orderId = "000000000000000";
    	            }

    	            String head = message.concat("AI").concat(separator);
    	            // The current order id (type code plus serial) is used only when it is exactly
    	            // 15 characters long, else fifteen zeros; AppUtils2.join then adds the
    	            // prepared order id.
    	            result = AppUtils2.join((Tcpservice.orderTypeCode + Tcpservice.orderSerial).length() == 15
    	                    ? head + Tcpservice.orderTypeCode + Tcpservice.orderSerial
    	                    : head.concat("000000000000000"), orderId);
    	            // The UI handler gets message -1 with the prepared id only when that id has 15
    	            // characters.
    	            if (orderId.length() == 15 && Tcpservice.uiHandler != null) {
    	               Message orderMessage = new Message();
    	               orderMessage.what = -1;
    	               orderMessage.obj = orderId;
    	               Tcpservice.uiHandler.sendMessage(orderMessage);
    	            }

    	            // Status 4 with a set lastTimeCheck appends total distance, whole seconds
    	            // since lastTimeCheck (125400 ms gives 125) and total speed distance. It then
    	            // adds the meter's totals if money was parsed, else the GPS meter's last fare,
    	            // else nothing more.
    	            if (Tcpservice.orderStatus.equals("4") && Tcpservice.lastTimeCheck != null) {
    	               String withComma = result.concat(",");
    	               String text = AppUtils2.appendIntAndText((int)Tcpservice.totalDistance, new StringBuilder(withComma), ",");
    	               long elapsed = Calendar.getInstance().getTimeInMillis() - Tcpservice.lastTimeCheck.getTimeInMillis();
    	               text = (text + String.valueOf(elapsed / 1000L)).concat(",");
    	               result = text + String.valueOf((int)Tcpservice.totalSpeedDistance);
    	               if (this.money != null) {
    	                  result = result + "," + meterTotals();
    	               } else if (fare != null) {
    	                  String fareText = result.concat(",");
    	                  // GPS fare: kilometres become whole metres, milliseconds become whole
    	                  // seconds, and the amount's integer part is split off its decimal text,
    	                  // so 123.75 gives 123.
    	                  fareText = AppUtils2.appendIntAndText((int)(fare.distanceKm * 1000.0), new StringBuilder(fareText), ",");
    	                  fareText = AppUtils2.appendIntAndText((int)(fare.durationMillis / 1000L), new StringBuilder(fareText), ",");
    	                  result = fareText + String.valueOf(fare.fareAmount).split("\\.")[0];
    	               }
    	            }
    	         } else {
    	            // With no prepared order, status 4 plays a sound first: free.wav under the app
    	            // folder of the storage root when sendOnStart is set, otherwise the built-in
    	            // notify sound.
    	            if (Tcpservice.orderStatus.equals("4")) {
    	               Thread sound;
    	               if (Tcpservice.sendOnStart) {
    	                  String root = Utils.getStorageRoot(context);
    	                  File soundFile = new File(AppUtils2.appendAndBuild(AppUtils2.newBuilder(root), Tcpservice.appFolderName, "/Sound/free.wav"));
    	                  sound = new SoundPlayerThread(context, R.raw.free, soundFile);
    	               } else {
    	                  sound = new SoundPlayerThread(context, R.raw.notify, (File)null);
    	               }

    	               sound.start();
    	            }

    	            // AO carries the current type code and serial with no length check.
    	            String head = message.concat("AO").concat(separator);
    	            head = head + Tcpservice.orderTypeCode;
    	            result = head + Tcpservice.orderSerial;
    	            // Same tail as in the AI form above.
    	            if (Tcpservice.orderStatus.equals("4") && Tcpservice.lastTimeCheck != null) {
    	               String withComma = result.concat(",");
    	               String text = AppUtils2.appendIntAndText((int)Tcpservice.totalDistance, new StringBuilder(withComma), ",");
    	               long elapsed = Calendar.getInstance().getTimeInMillis() - Tcpservice.lastTimeCheck.getTimeInMillis();
    	               text = (text + String.valueOf(elapsed / 1000L)).concat(",");
    	               result = text + String.valueOf((int)Tcpservice.totalSpeedDistance);
    	               if (this.money != null) {
    	                  result = result + "," + meterTotals();
    	               } else if (fare != null) {
    	                  String fareText = result.concat(",");
    	                  fareText = AppUtils2.appendIntAndText((int)(fare.distanceKm * 1000.0), new StringBuilder(fareText), ",");
    	                  fareText = AppUtils2.appendIntAndText((int)(fare.durationMillis / 1000L), new StringBuilder(fareText), ",");
    	                  result = fareText + String.valueOf(fare.fareAmount).split("\\.")[0];
    	               }
    	            }
    	         }

    	         // Once stored, this line holds back both frame handlers until lastDriverId is
    	         // emptied. MainView.mainHandler must be non-null for message 8.
    	         Tcpservice.lastDriverId = result.concat("\r\n");
    	         MainView.mainHandler.sendEmptyMessage(8);
    	      }
    	   }

    	}

    /** The meter's own fare fields, as the GPS meter's: its distance (m), its waiting seconds and its fare. */
    private String meterTotals() {
        // Null distance or waitSecs become 0 and money is appended as is, so callers use this only
        // once money is set: 1250, 150 and 85 give 1250,150,85.
        return java.util.Objects.toString(this.distance, "0") + "," + java.util.Objects.toString(this.waitSecs, "0") + "," + this.money;
    }

    /**
     * Handles the frame kind tracked by lastLineC: for order statuses other than 4, it queues an
     * AD line, plays the pickup sound and starts the ride on MainView.
     */
    public final void handleOtherFrame(String line, String meterType)
    {
        String company = this.company;
        SipBaseActivity context = this.context;
        if (!Tcpservice.lastDriverId.isEmpty()) {
            // A message is still pending, try again shortly
            this.handler.postDelayed(new StringCallbackTask(this, line, meterType, (byte) 0), 100L);
            return;
        }
        if (!this.lastLineC.equals(line)) {
            // Runs for every new frame, before the 百事達 check can drop it.
            context.clearLastOrders();
            if (meterType.equals("百事達")) {
                String[] fields = line.split(",");
                // 百事達 frames count only when field 5 equals A; other meter types are accepted with
                // no content check and no fields parsed.
                if (!(fields.length > 5 ? fields[5] : "").equals("A")) {
                    return;
                }
            } else if (!meterType.equals("富貴") && !meterType.equals("玉山")) {
                meterType.equals("太陽神");
            }

            // Stored before the wait, so repeats that arrive during it are dropped.
            this.lastLineC = line;
            if (company.equals("太陽神")) {
                logFrame(line);
            }

            if (company.equals("太陽神") || company.equals("百事達")) {
                // Clearing lastLineB lets handleFrame take its next frame even when it is
                // unchanged.
                this.lastLineB = "";
            }

            // Wait up to five minutes while the OBD link is busy
            Calendar waitStart = Calendar.getInstance();

            while (Tcpservice.isOdbEnabled) {
                try {
                    if (Calendar.getInstance().getTimeInMillis() - waitStart.getTimeInMillis() > 300000L) {
                        break;
                    }

                    Thread.sleep(500L);
                } catch (Exception ex) {
                }
            }

            // Status 4 sends nothing; any other status sends the AD line.
            if (!Tcpservice.orderStatus.equals("4")) {
                Date now = new Date();
                String message = AppUtils2.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                message = message + Tcpservice.statusCode;
                message = AppUtils2.appendFormattedDate("ddMMyy", now, new StringBuilder(message));
                message = AppUtils2.appendFormattedDate("HHmmss", now, new StringBuilder(message));
                message = message + Tcpservice.latitudeCode;
                message = message + Tcpservice.longitudeCode;
                message = message + Tcpservice.gpsBearingCode;
                message = message + Tcpservice.gpsSpeedCode;
                String separator = AppUtils2.formatDate("ss", now, 1);
                message = message.concat(separator);
                // Same header as in handleFrame, followed by order status, separator and AD.
                message = (message + Tcpservice.orderStatus).concat(separator).concat("AD");
                File soundFile;
                Thread sound;
                if (Tcpservice.sendOnStart) {
                    String root = Utils.getStorageRoot(context);
                    soundFile = new File(AppUtils2.appendAndBuild(AppUtils2.newBuilder(root), Tcpservice.appFolderName, "/Sound/pickup.wav"));
                    sound = new SoundPlayerThread(context, R.raw.pickup, soundFile);
                } else {
                    sound = new SoundPlayerThread(context, R.raw.notify, (File) null);
                }

                // The sound plays on its own thread while this one goes on to queue the line.
                sound.start();
                String result = message.concat(separator);
                result = result + Tcpservice.orderTypeCode;
                // The line ends in type code, serial and CRLF; like handleFrame's line, it holds
                // both handlers back until lastDriverId is empty.
                Tcpservice.lastDriverId = AppUtils2.appendBoth(new StringBuilder(result), Tcpservice.orderSerial, "\r\n");
                MainView.mainHandler.sendEmptyMessage(8);
                // the meter started the ride: its clock and totals start as the 上車 button starts them
                if (context instanceof MainView) {
                    ((MainView) context).startRide();
                }
                // The UI handler gets message -1 only when type code plus serial has 15
                // characters.
                if ((Tcpservice.orderTypeCode + Tcpservice.orderSerial).length() == 15 && Tcpservice.uiHandler != null) {
                    Message orderMessage = new Message();
                    orderMessage.what = -1;
                    orderMessage.obj = Tcpservice.orderTypeCode + Tcpservice.orderSerial;
                    Tcpservice.uiHandler.sendMessage(orderMessage);
                }
            }
        }

    }
    
    /**
     * Stops run at its next check of running, stops the scan, then disconnects and closes the GATT
     * link. Any exception there is swallowed, so the session release and the log still run.
     */
    public final void shutdown()
    {
        this.running = false;

        try {
            this.stopScan();
            BluetoothGatt gatt = this.gatt;
            if (gatt != null) {
                gatt.disconnect();
                this.gatt.close();
                this.gatt = null;
            }
        } catch (Exception ex) {
        }

        // The BleScanner session, if any, gets its startScan call, has isRunning cleared and is
        // dropped.
        BleScanner session = this.gattSession;
        if (session != null) {
            session.startScan();
            session.isRunning = false;
            this.gattSession = null;
        }
        Tcpservice.logAsync("Meter狀態 : 終止");
    }

    /**
     * Sends the current status to the setup screen, then starts a scan only when running is set,
     * no scan is active and the adapter is enabled.
     */
    public final void startScan()
    {
        Activity setupActivity = BusterSetupActivity.instance;
        if (setupActivity != null) {
            String status = this.statusText;
            // The setup screen gets the status as it was before this call, since statusText
            // changes below.
            setupActivity.runOnUiThread(new RunnableTask(setupActivity, status, (byte)5));
        }

        if (this.running && !this.scanning && ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()) {
            this.scanStartTime = Calendar.getInstance();
            Tcpservice.logAsync("Meter狀態 : 開始掃描");
            this.scanning = Boolean.TRUE;
            this.foundDevices.clear();
            // ScanControlTask with code 0 runs on AsyncTask's shared background executor, so this
            // call does not wait for it.
            AsyncTask.execute(new ScanControlTask(this, (byte) 0));
            this.statusText = "連線中";
            MainView mainView = MainView.instance;
            if (mainView != null) {
                mainView.runOnUiThread(new MainViewStatusTask(mainView, "連線中", (byte)1));
            }
        }

    }

    /**
     * Does nothing beyond the status push unless scanning is true.
     */
    public final void stopScan()
    {
        Activity setupActivity = BusterSetupActivity.instance;
        if (setupActivity != null) {
            String status = this.statusText;
            setupActivity.runOnUiThread(new RunnableTask(setupActivity, status, (byte)5));
        }

        if (this.scanning) {
            // With the adapter off, the stop is retried 3 s later through ScanControlTask code 1,
            // and scanning stays true until then.
            if (!((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()) {
                this.handler.postDelayed(new ScanControlTask(this, (byte) 1), 3000L);
                return;
            }
            Tcpservice.logAsync("Meter狀態 : 停止掃描");
            this.scanning = Boolean.FALSE;
            // Code 2 runs on AsyncTask's executor after scanning is already false.
            AsyncTask.execute(new ScanControlTask(this, (byte) 2));
            this.statusText = "";
            MainView mainView = MainView.instance;
            if (mainView != null) {
                mainView.runOnUiThread(new MainViewStatusTask(mainView, "", (byte) 1));
            }
        }

    }
    
    /**
     * Starts one scan, then loops until running is false or it returns. It sleeps 5 s after each
     * check while an adapter exists, and 3 s while there is none.
     */
    @Override
    public final void run() {
        Context context = this.context;
        super.run();

        this.startScan();
        while(this.running) {
            BluetoothAdapter adapter = ((BluetoothManager)context.getSystemService("bluetooth")).getAdapter();
            if (adapter != null) {
                // Adapter off: speak a prompt, mark the link disconnected, show 已斷線 on both
                // screens and close the GATT link. It then waits 3 s and calls stopScan again,
                // since the first stop with the adapter off was only scheduled.
                if (!adapter.isEnabled()) {
                    Tcpservice.speakText(context, "請開啟手機藍牙");
                    this.connected = false;
                    this.statusText = "已斷線";
                    Activity setupActivity = BusterSetupActivity.instance;
                    if (setupActivity != null) {
                        setupActivity.runOnUiThread(new RunnableTask(setupActivity, "已斷線", (byte)5));
                    }

                    MainView mainView = MainView.instance;
                    if (mainView != null) {
                        String status = this.statusText;
                        mainView.runOnUiThread(new MainViewStatusTask(mainView, status, (byte)1));
                    }

                    try {
                        this.stopScan();
                        BluetoothGatt gatt = this.gatt;
                        if (gatt != null) {
                            gatt.disconnect();
                            this.gatt.close();
                            this.gatt = null;
                        }
                    } catch (Exception ex) {
                    }

                    try {
                        Thread.sleep(3000L);
                    } catch (Exception ex) {
                    }

                    this.stopScan();
                } else if (!this.connected) {
                    if (this.scanning) {
                        // Elapsed milliseconds since the scan started. With timeoutFactor 1.0 the
                        // limit is 15000 ms, and because the loop sleeps 5 s, the stop comes up to
                        // about 5 s later.
                        float elapsed = (float)(Calendar.getInstance().getTimeInMillis() - this.scanStartTime.getTimeInMillis());
                        if (elapsed >= this.timeoutFactor * 15.0 * 1000.0) {
                            this.stopScan();
                            // retryCount 0 and 1 allow a restart after a 1 s pause if still not
                            // connected; at 2 the scan stays stopped and the check below acts.
                            if (this.retryCount < 2) {
                                Tcpservice.logAsync("Meter狀態 : 掃描超過" + elapsed / 1000.0F + "秒 重新啟動掃描");
                                try {
                                    Thread.sleep(1000L);
                                } catch (Exception ex) {
                                }

                                if (!this.connected) {
                                    this.startScan();
                                    ++this.retryCount;
                                }
                            } else {
                                this.stopScan();
                                Tcpservice.logAsync("Meter狀態 : 掃描重開已達" + this.retryCount + "次 重新啟動Thread");
                            }
                        }
                    }

                    // Not connected and not scanning: posts action 13 to MainView and returns,
                    // ending this thread; with no MainView the loop keeps going.
                    if (!this.scanning) {
                        MainView mainView = MainView.instance;
                        if (mainView != null) {
                            mainView.runOnUiThread(new ViewActionTask(mainView, (byte)13));
                            return;
                        }
                    }
                }

                try {
                    Thread.sleep(5000L);
                } catch (Exception ex) {
                }
            } else {
                try {
                    Thread.sleep(3000L);
                } catch (Exception ex) {
                }
            }
        }

    }
}
