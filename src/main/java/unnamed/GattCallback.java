/*
 * Receives Bluetooth GATT events for a meter and records their effects in one shared
 * MeterScanThread. Connection changes set its status text and connected flag and push that text to
 * the setup and main screens when they are open. On connect, service discovery starts. Discovery
 * enables notifications on the saved characteristic UUID, picks a write characteristic for one
 * meter type, and stores every seen UUID in preferences. Notification bytes build up in the
 * connection's accumulator. Frames are cut out of it between start and end bytes, split into
 * commands, and passed to handleFrame or handleOtherFrame.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.meter.BusterSetupActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GattCallback extends BluetoothGattCallback {
   public final MeterScanThread connection;

   public GattCallback(MeterScanThread connection) {
      this.connection = connection;
   }

   /**
    * newState follows the standard profile values: 0 is disconnected and 2 is connected. Any other
    * value, including 1 (connecting) and 3 (disconnecting), is treated as unknown and not
    * connected. The method then pushes the status text to open screens and logs a line such as
    * "Connected 2".
    */
   @Override
   public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

      System.out.println(newState);
      MeterScanThread connection = this.connection;
      SipBaseActivity context = connection.context;
      // Events that arrive once the connection has stopped running are ignored completely. No
      // status, flag or screen changes.
      if (!connection.running) {
         return;
      }

      String stateName;
      switch (newState) {
         case 0:
            connection.statusText = "已斷線";
            Tcpservice.logAsync("Meter狀態 : 已斷線");
            connection.connected = false;
            stateName = "Disconnected";
            break;
         case 1:
         case 3:
         default:
            context.runOnUiThread(new ResetRunnable((byte) 0));
            connection.statusText = "未知" + newState;
            Tcpservice.logAsync("Meter狀態 : unknown " + newState);
            connection.connected = false;
            stateName = "unknown";
            break;
         case 2:
            connection.stopScan();
            connection.statusText = "已連線";
            BluetoothDevice device = connection.device;
            StringUtils.sendLog("Meter狀態 : 已連線 ", device != null ? device.getAddress() : "");
            connection.connected = true;
            connection.retryCount = 0;
            // Discovery finishes asynchronously in onServicesDiscovered, which is where
            // notifications get enabled.
            connection.gatt.discoverServices();
            // The BleScanner is created and started only once per connection object, so later
            // reconnects reuse it.
            if (connection.gattSession == null) {
               connection.gattSession = new BleScanner(context);
               connection.gattSession.start();
            }

            stateName = "Connected";
      }

      // Both screens are reached through static instances and updated on their own UI threads,
      // because views may only be touched on the UI thread.
      Activity setupActivity = BusterSetupActivity.instance;
      if (setupActivity != null) {
         String statusText = connection.statusText;
         setupActivity.runOnUiThread(new RunnableTask(setupActivity, statusText, (byte) 5));
      }

      MainView mainView = MainView.instance;
      if (mainView != null) {
         String statusText = connection.statusText;
         mainView.runOnUiThread(new MainViewStatusTask(mainView, statusText, (byte) 1));
      }

      StringBuilder message = new StringBuilder();
      message.append(stateName);
      message.append(' ');
      message.append(newState);
      Tcpservice.logInfo("Meter", message.toString());
   }

   /**
    * Walks every characteristic of every service. Each UUID is collected once. The characteristic
    * equal to the saved UUID gets notifications enabled both locally and on the device.
    */
   @Override
   public final void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
      Context context = this.connection.context;
      // Mode 0 opens a private preferences file. When no UUID is stored, the saved UUID falls back
      // to Tcpservice.lastPlaceAddress.
      SharedPreferences sharedPreferences = context.getSharedPreferences("TaxiMeter", 0);
      String savedUuid = sharedPreferences.getString("UUID", Tcpservice.lastPlaceAddress);
      ArrayList<String> uuidList = new ArrayList<>();

      for (BluetoothGattService service : bluetoothGatt.getServices()) {
         boolean matched = false;
         List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

         for (BluetoothGattCharacteristic characteristic : characteristics) {
            String uuid = characteristic.getUuid().toString();
            if (!uuidList.contains(uuid)) {
               uuidList.add(uuid);
            }

            // An empty saved UUID matches nothing. In that case no notification is enabled and the
            // UI task further down is posted.
            if (!savedUuid.isEmpty() && uuid.equals(savedUuid)) {
               // 0x10: the characteristic supports notifications
               if ((characteristic.getProperties() & 16) != 0) {
                  bluetoothGatt.setCharacteristicNotification(characteristic, true);
                  // setCharacteristicNotification only affects local delivery. Writing
                  // ENABLE_NOTIFICATION_VALUE to the client configuration descriptor asks the
                  // device to send notifications. If the descriptor is missing, only the local
                  // flag is set.
                  BluetoothGattDescriptor descriptor = characteristic.getDescriptor(MeterScanThread.CLIENT_CONFIG_UUID);
                  if (descriptor != null) {
                     descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                     bluetoothGatt.writeDescriptor(descriptor);
                  }
               }

               Tcpservice.logAsync("設定UUID".concat(uuid));
               matched = true;
            }
         }

         // This applies only to the isBesta type, and only within a service that holds the saved
         // characteristic. A D001 characteristic with write (0x08) or write-without-response
         // (0x04) becomes the connection's write target. If several qualify, the last one wins.
         if (this.connection.company.equals("百事達") && matched) {
            for (BluetoothGattCharacteristic writable : characteristics) {
               int properties = writable.getProperties();
               String uuid = writable.getUuid().toString();
               if (uuid.equalsIgnoreCase("0000D001-0000-1000-8000-00805F9B34FB")
                       && ((properties & 8) != 0 || (properties & 4) != 0)) {
                  this.connection.characteristic = writable;
                  // Write type 1 is write without response.
                  this.connection.characteristic.setWriteType(1);
                  Tcpservice.logAsync("WriteType 設定UUID".concat(uuid));
               }
            }
         }
      }

      SharedPreferences.Editor editor = sharedPreferences.edit();
      // The stored set is copied because the set returned by getStringSet must not be modified.
      // Merging into a fresh set keeps every UUID seen across all discoveries.
      Set<String> storedUuids = new HashSet<>(sharedPreferences.getStringSet("UUIDArray", new HashSet<>()));

      for (String uuid : uuidList) {
         if (!storedUuids.contains(uuid)) {
            storedUuids.add(uuid);
         }
      }

      editor.putStringSet("UUIDArray", storedUuids);
      editor.commit();
      // The UI task is posted only when no UUID had been saved.
      if (savedUuid.isEmpty()) {
         this.connection.context.runOnUiThread(new TaskRunnable(this, (byte) 7));
      }

      Log.e("GetUUID", "UUID");
   }

   /**
    * Runs for each notification. Bytes build up in connection.helper across calls. Complete frames
    * are cut out, split into commands and dispatched, and any incomplete tail waits for the next
    * notification. Only four company values are handled; any other value returns before anything
    * is appended.
    */
   @Override
   public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
      MeterScanThread connection = this.connection;
      short pendingCount = connection.pendingCount;
      byte stateByte = connection.stateByte;
      byte[] buffer = connection.buffer;
      byte lenByte = connection.lenByte;
      byte cmdByte = connection.cmdByte;
      String meterType = connection.company;
      // isBesta only controls the start and end log lines. The parsing below tests meterType
      // again.
      boolean isBesta = meterType.equals("百事達");
      if (isBesta) {
         Tcpservice.logInfo("Meter", "開始讀取BT訊息");
         Tcpservice.logAsync("開始讀取BT訊息");
      }

      try {
         if (!meterType.equals("百事達") && !meterType.equals("富貴") && !meterType.equals("玉山") && !meterType.equals("太陽神")) {
            return;
         }

         if (buffer != null) {
            ByteArrayOutputStream out = (ByteArrayOutputStream) connection.helper.payload;
            int pendingLength;
            if (out != null) {
               pendingLength = out.toByteArray().length;
            } else {
               pendingLength = 0;
            }

            // no start byte in the pending data: drop everything up to the header sequence
            if (pendingLength > 0 && connection.helper.indexOfByteAfter(stateByte, -1) == -1) {
               // Each pass looks for the bytes of buffer in order, each one after the previous
               // match. When all are found, only the bytes after the last one are kept and the
               // search repeats on that remainder. It stops when a byte is missing or nothing
               // remains. Example: pending 09 AA BB 01 02 with buffer AA BB keeps 01 02, then
               // stops because AA is absent.
               resync:
               while (connection.running) {
                  int index = -1;
                  int pos = 0;
                  while (true) {
                     if (pos < buffer.length) {
                        byte headerByte = buffer[pos];
                        index = connection.helper.indexOfByteAfter(headerByte, index);
                        if (index != -1) {
                           pos++;
                           continue;
                        }
                        break;
                     }

                     byte[] pending = connection.helper.toByteArray();
                     int remaining = pending.length - ++index;
                     ByteAccumulator trimmed = new ByteAccumulator((byte) 10);
                     if (remaining > 0) {
                        trimmed.appendBytes(pending, index, remaining);
                        connection.helper = trimmed;
                        continue resync;
                     }

                     // Nothing follows the header, so the pending data becomes empty.
                     connection.helper = trimmed;
                     break;
                  }
                  break;
               }
            }
         }

         byte[] value = characteristic.getValue();
         // The new value is appended after any leftover bytes, so a frame split across several
         // notifications is reassembled.
         connection.helper.appendBytes(value, 0, value.length);
         if (meterType.equals("百事達")) {
            byte[] pending = connection.helper.toByteArray();
            if (pending.length > 0) {
               Tcpservice.logAsync("HEX BtCmd : " + AppUtils2.bytesToHex(pending).toUpperCase());
            }
         }

         // cut complete frames out of the pending data
         int done;
         // Each pass bounds a frame by the first stateByte and the first cmdByte after it. done ==
         // 0 means bytes remain after a frame, so another pass runs.
         do {
            if (!connection.running) {
               break;
            }

            byte[] data = connection.helper.toByteArray();
            int start = connection.helper.indexOfByteAfter(stateByte, -1);
            int end = connection.helper.indexOfByteAfter(cmdByte, start);
            // When cmdByte equals lenByte, the first cmdByte ends the frame directly, without the
            // terminator check.
            if (end != -1 && cmdByte != lenByte) {
               // the end byte only counts when followed by the terminator byte
               do {
                  if (!connection.running) {
                     break;
                  }

                  ByteArrayOutputStream out = (ByteArrayOutputStream) connection.helper.payload;
                  int length;
                  if (out != null) {
                     length = out.toByteArray().length;
                  } else {
                     length = 0;
                  }

                  if (length <= end) {
                     end = -1;
                     break;
                  }

                  int next = end + 1;
                  if (data[next] == lenByte) {
                     end = next;
                     break;
                  }

                  end = connection.helper.indexOfByteAfter(cmdByte, end);
               } while (end != -1);
            }

            // The frame spans start to end inclusive; for example, start 2 and end 9 give 8 bytes.
            // Bytes before start are dropped, and bytes after end become the new pending data.
            if (start != -1 && end != -1 && start < end) {
               int frameLength = end - start + 1;
               if (frameLength > 0) {
                  byte[] frame = new byte[frameLength];
                  System.arraycopy(data, start, frame, 0, frameLength);
                  ByteAccumulator rest = new ByteAccumulator((byte) 10);
                  int length = data.length;
                  int restStart = end + 1;
                  int restLength = length - restStart;
                  if (restLength > 0) {
                     rest.appendBytes(data, restStart, restLength);
                     done = 0;
                  } else {
                     done = 1;
                  }

                  connection.helper = rest;
                  String hex = AppUtils2.bytesToHex(frame).toUpperCase();
                  // The isBesta type is handled as UTF-8 text. The other three types are handled
                  // as upper-case hex, so their command prefixes below are hex strings.
                  String text = new String(frame, StandardCharsets.UTF_8);
                  if (meterType.equals("富貴") || meterType.equals("玉山") || meterType.equals("太陽神")) {
                     text = hex;
                  }

                  // Commands within a frame are separated by lenByte when it differs from cmdByte,
                  // and by cmdByte otherwise.
                  char separator = (char) cmdByte;
                  if (cmdByte != lenByte) {
                     separator = (char) lenByte;
                  }

                  String[] parts = text.split(String.valueOf(separator));

                  for (String part : parts) {
                     String command = part.trim();
                     boolean empty = command.isEmpty();
                     if (!empty) {
                        // A command equal to the most recently dispatched one is skipped, so a
                        // repeated command is handled once until a different one arrives.
                        if (!connection.lastCommand.isEmpty() && connection.lastCommand.equals(command)) {
                           continue;
                        }

                        Tcpservice.logAsync("HEX BtCmd : " + hex);
                        if (!command.equals(hex)) {
                           Tcpservice.logAsync("BtCmd : " + command);
                        }

                        connection.lastCommand = command;
                        Activity setupActivity = BusterSetupActivity.instance;
                        if (setupActivity != null) {
                           setupActivity.runOnUiThread(new RunnableTask(setupActivity, command, (byte) 5));
                        }

                        // C1 commands go to handleFrame with the command itself. C2 commands go to
                        // handleOtherFrame with the whole frame text.
                        if (meterType.equals("百事達")) {
                           if (command.startsWith("$BESTA,C1")) {
                              connection.handleFrame(command, meterType);
                           } else if (command.startsWith("$BESTA,C2")) {
                              connection.handleOtherFrame(text, meterType);
                           }
                        } else {
                           if (!meterType.equals("富貴") && !meterType.equals("玉山") && !meterType.equals("太陽神")) {
                              continue;
                           }

                           // The 02C1 prefix is dispatched for only one of the three hex types.
                           // 02B4 and 02C2 are dispatched for all three.
                           if (meterType.equals("太陽神") && command.startsWith("02C1")) {
                              connection.handleFrame(command, meterType);
                           }

                           if (command.startsWith("02B4")) {
                              connection.handleFrame(command, meterType);
                           } else if (command.startsWith("02C2")) {
                              connection.handleOtherFrame(text, meterType);
                           }
                        }
                     }
                  }
               } else {
                  done = 0;
               }
            } else {
               // No complete frame was found. Pending data longer than pendingCount is discarded
               // so it cannot grow without limit; for example, 300 bytes with pendingCount 256 are
               // cleared. Otherwise the data waits for more notifications.
               byte[] pending = connection.helper.toByteArray();
               if (pending.length > pendingCount) {
                  Tcpservice.logAsync("Meter指令長度堆疊 " + String.valueOf(pending.length) + " 超過 " + (int) pendingCount + " 清除");
                  connection.helper = new ByteAccumulator((byte) 10);
               }

               done = 1;
            }
         } while (done == 0);
      } catch (Exception _ex) {
         // malformed data is ignored
      }

      // The end log reports how many bytes remain pending for the next notification, or adds
      // nothing when the accumulator is empty.
      String data;
      ByteAccumulator helper = connection.helper;
      byte[] remaining;
      if (helper != null && (remaining = helper.toByteArray()).length > 0) {
         data = StringUtils.appendIntAndString(new StringBuilder(" 剩餘長度 "), remaining.length, " byte");
      } else {
         data = "";
      }

      if (isBesta) {
         Tcpservice.logAsync("結束讀取BT訊息".concat(data));
         Tcpservice.logInfo("Meter", "結束讀取BT訊息".concat(data));
      }
   }

   /**
    * Status 0 is GATT_SUCCESS. Only a successful read is logged, decoded as ASCII.
    */
   @Override
   public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      if (status == 0) {
         byte[] value = characteristic.getValue();
         Tcpservice.logError("onCharacteristicRead", new String(value, StandardCharsets.US_ASCII));
      }

   }
}
