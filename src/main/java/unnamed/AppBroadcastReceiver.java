/*
 * Routes each broadcast to one handler chosen by the kind byte given at construction, and casts
 * the stored target to the type that handler expects. Kinds 1, 2 and 6 add Bluetooth discovery
 * results to a search screen's device lists, then post a TaskRunnable to that screen's handler.
 * Kind 3 turns battery broadcasts into a FlagRunnable. Kind 4 buffers NPIO data for the main view
 * and hands it to worker threads. Kind 5 forwards navigation results as Messages. Kind 0 and the
 * default branch call update methods on their targets. The target must match its kind.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.lanrovo.driver.activity.BluetoothSearch;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.PaymentBluetoothSearch;
import com.lanrovo.driver.activity.StationAreaActivity;
import com.lanrovo.driver.meter.BusterBluetoothSearch;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Calendar;

public final class AppBroadcastReceiver extends BroadcastReceiver {
   public static final int DEFAULT_VALUE;
   /**
    * Object the selected branch works on, cast per kind. The no-argument constructor leaves it
    * null; it can be assigned later because it is not final.
    */
   public Object target;
   /**
    * Selects the branch in onReceive and stays fixed for the receiver's lifetime.
    */
   public final byte kind;

   static {
      DEFAULT_VALUE = 0;
   }

   public AppBroadcastReceiver(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Builds a kind-5 receiver with no target. Case 5 ignores every broadcast until target is set
    * to a MessageTarget.
    */
   public AppBroadcastReceiver() {
      this.kind = 5;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      switch(this.kind) {
         // The broadcast's contents are never examined: any delivery calls
         // ReceiverHelper.onUpdate.
         case 0:
            ((ReceiverHelper)this.target).onUpdate();
            return;
         case 1: {
            // This cast sits outside the try, so a target of the wrong type propagates instead of
            // being swallowed by the catch below.
            BluetoothSearch search = (BluetoothSearch)this.target;
            try {
               String action = intent.getAction();
               // For a found device, every extra is logged key by key before the device itself is
               // read.
               if ("android.bluetooth.device.action.FOUND".equals(action)) {
                  BaseBundle extras = intent.getExtras();
                  Object[] keys = extras.keySet().toArray();

                  for(int index = 0; index < keys.length; ++index) {
                     String key = String.valueOf(keys[index]);
                     Tcpservice.logInfo(key, String.valueOf(extras.get(key)));
                  }

                  BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                  // Below API 31 no runtime check is made. From API 31 on, reading bond state,
                  // name and address needs BLUETOOTH_CONNECT, and a result of 0 means granted. If
                  // it is not granted, the device is dropped and control reaches the return after
                  // the try.
                  if (Build.VERSION.SDK_INT < 31 || PermissionCompat.checkSelfPermission(search.context, "android.permission.BLUETOOTH_CONNECT") == 0) {
                     int bondState = device.getBondState();
                     String status;
                     // Maps BluetoothDevice bond states to one of three labels: 12 is bonded, 10
                     // is not bonded, and anything else, such as 11 (bonding), gets the third.
                     if (bondState == 12) {
                        status = "\u5df2\u914d\u5c0d";
                     } else if (bondState == 10) {
                        status = "\u672a\u914d\u5c0d";
                     } else {
                        status = "\u672a\u77e5";
                     }

                     // The list line is the status, four spaces, the name, a newline and the
                     // address. A null name or address shows as the text "null" through string
                     // concatenation.
                     String item = status + "    " + device.getName() + "\n" + device.getAddress();
                     Tcpservice.logError("Bluetooth Device", item);
                     device.getName();
                     String address = device.getAddress();
                     // A missing address is stored as the literal "null", so the trim/equals
                     // comparison below never dereferences a null stored address.
                     if (address == null) {
                        address = "null";
                     }

                     DeviceEntry entry = new DeviceEntry();
                     entry.label = status;
                     entry.address = address;
                     ArrayList devices = search.devices;
                     int size = devices.size();
                     boolean known = false;

                     // Linear scan comparing each stored address, trimmed, with the new one.
                     // Rediscovering the same address sets known and adds nothing, so repeated
                     // FOUND broadcasts for one device give a single row.
                     for(int index = 0; index < size; ++index) {
                        if (((DeviceEntry)devices.get(index)).address.trim().equals(address)) {
                           device.getName();
                           known = true;
                           break;
                        }
                     }

                     // devices and deviceItems are appended together, so index i in each list
                     // refers to the same device.
                     if (!known) {
                        search.devices.add(entry);
                        search.deviceItems.add(item);
                     }

                     // The refresh is posted even when the device was already known. The runnable
                     // receives this receiver and kind 3.
                     BluetoothSearch.handler2.post(new TaskRunnable(this, (byte)3));
                     return;
                  }
               } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                  // Bond changes are only logged: 10 as cancel, 11 as pairing, 12 as paired; other
                  // states are ignored.
                  switch(((BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getBondState()) {
                     case 10:
                        Tcpservice.logInfo("bluetooth", "cancel");
                        break;
                     case 11:
                        Tcpservice.logInfo("bluetooth", "pairing");
                        break;
                     case 12:
                        Tcpservice.logInfo("bluetooth", "paired");
                        break;
                     default:
                        break;
                  }
               } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                  // The end of discovery re-enables the search button.
                  search.searchButton.setEnabled(true);
               }
            } catch (Exception e) {
               // failures while handling the broadcast are ignored
            }

            return;
         }
         case 2: {
            // Kind 2 follows kind 1 for BusterBluetoothSearch, with two differences. Its list line
            // is a name prefix, the name and the address, with no bond label. Its entries get no
            // label.
            BusterBluetoothSearch search = (BusterBluetoothSearch)this.target;
            try {
               String action = intent.getAction();
               if ("android.bluetooth.device.action.FOUND".equals(action)) {
                  BaseBundle extras = intent.getExtras();
                  Object[] keys = extras.keySet().toArray();

                  for(int index = 0; index < keys.length; ++index) {
                     String key = String.valueOf(keys[index]);
                     Tcpservice.logInfo(key, String.valueOf(extras.get(key)));
                  }

                  BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                  if (Build.VERSION.SDK_INT < 31 || PermissionCompat.checkSelfPermission(search.context, "android.permission.BLUETOOTH_CONNECT") == 0) {
                     device.getBondState();
                     String item = "\u540d\u7a31:" + device.getName() + "\n" + device.getAddress();
                     Tcpservice.logError("Bluetooth Device", item);
                     device.getName();
                     String address = device.getAddress();
                     if (address == null) {
                        address = "null";
                     }

                     DeviceEntry entry = new DeviceEntry();
                     entry.address = address;
                     ArrayList devices = search.devices;
                     int size = devices.size();
                     boolean known = false;

                     for(int index = 0; index < size; ++index) {
                        if (((DeviceEntry)devices.get(index)).address.trim().equals(address)) {
                           device.getName();
                           known = true;
                           break;
                        }
                     }

                     if (!known) {
                        search.devices.add(entry);
                        search.deviceNames.add(item);
                     }

                     // Posted to BusterBluetoothSearch.mainHandler with TaskRunnable kind 6,
                     // whether or not the device was new.
                     BusterBluetoothSearch.mainHandler.post(new TaskRunnable(this, (byte)6));
                     return;
                  }
               } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                  switch(((BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getBondState()) {
                     case 10:
                        Tcpservice.logInfo("bluetooth", "cancel");
                        break;
                     case 11:
                        Tcpservice.logInfo("bluetooth", "pairing");
                        break;
                     case 12:
                        Tcpservice.logInfo("bluetooth", "paired");
                        break;
                     default:
                        break;
                  }
               } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                  search.searchButton.setEnabled(true);
               }
            } catch (Exception e) {
               // failures while handling the broadcast are ignored
            }

            return;
         }
         case 3:
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
               // The plugged extra is 0 on battery, and -1 is used when it is missing, so both
               // count as unplugged; any positive power source gives false. The flag reaches the
               // target's handler inside FlagRunnable kind 2.
               boolean unplugged = intent.getIntExtra("plugged", -1) > 0 ? false : true;
               ((AutoHideState)this.target).handler.post(new FlagRunnable(this, unplugged, (byte)2));
            }

            return;
         case 4:
            try {
               String action = intent.getAction();
               MainView view = (MainView)this.target;
               // Action names are built from MainView's prefix fields plus npioSuffix, so matching
               // depends on the values set on the view rather than on fixed strings.
               if (action.equals(view.npioClearAction + view.npioSuffix)) {
                  // Reset and append share npioLock, so a clear cannot interleave with writing
                  // received bytes.
                  synchronized(view.npioLock) {
                     Tcpservice.logInfo("NPIO", "Clear byte.");
                     view.npioBuffer.reset();
                  }
               } else if (action.equals(view.npioReadByteAction + view.npioSuffix)) {
                  Bundle extras = intent.getExtras();
                  // Only intents that carry a ReadByte array are buffered; any others are ignored.
                  if (extras != null && extras.containsKey("ReadByte")) {
                     synchronized(view.npioLock) {
                        byte[] bytes = extras.getByteArray("ReadByte");
                        view.npioBuffer.write(bytes, 0, bytes.length);
                        // Each data arrival refreshes the watchdog's heartbeat time when a
                        // watchdog exists.
                        if (view.npioWatchdog != null) {
                           view.npioWatchdog.lastHeartbeat = Calendar.getInstance();
                        }

                        // Processing runs on a new thread (TaskRunnable kind 23). That thread is
                        // started while npioLock is still held.
                        new Thread(new TaskRunnable(this, (byte)23)).start();
                     }
                  }
               } else if (action.equals(view.npioReadAction + view.npioSuffix)) {
                  String read = intent.getStringExtra("Read");
                  Tcpservice.logInfo("NPIORead", read.trim());
                  if (view.npioWatchdog != null) {
                     view.npioWatchdog.lastHeartbeat = Calendar.getInstance();
                  }

                  // Text reads are logged trimmed. Only text containing a comma is handed to a new
                  // thread through RunnableTask kind 15.
                  if (read.indexOf(",") != -1) {
                     new Thread(new RunnableTask(this, read, (byte)15)).start();
                  }
               }
            } catch (Exception e) {
               // failures while handling the broadcast are ignored
            }

            return;
         case 5: {
            BaseBundle extras = intent.getExtras();
            // Kind 5 needs both extras and a target. ReturnCMDType selects the message, and -1,
            // used when the extra is absent, drops the broadcast.
            if (extras != null && this.target != null) {
               int commandType = intent.getIntExtra("ReturnCMDType", -1);
               if (commandType != -1) {
                  Message message = new Message();
                  // message.what carries the command type. Only types 7 and 8 are sent; for any
                  // other type the built Message is discarded.
                  message.what = commandType;
                  Tcpservice.logError("ApkCaller", "GotMessage...");
                  // Read for every command but used only by type 8. getInt gives 0 when the key is
                  // absent.
                  int naviStatus = extras.getInt("INT_NAVI_STATUS");
                  switch(commandType) {
                     case 7:
                        // Type 7 fills a RoadInfo from the extras. The defaults set first are
                        // overwritten, and the two string fields become null when their keys are
                        // missing.
                        RoadInfo roadInfo = new RoadInfo();
                        roadInfo.region = "";
                        roadInfo.roadName = "";
                        roadInfo.speedLimit = 0;
                        roadInfo.currentSpeed = 0;
                        roadInfo.roadClass = 0;
                        BaseBundle roadExtras = intent.getExtras();
                        roadInfo.speedLimit = roadExtras.getInt("LIMIT_ROAD_SPEED");
                        roadInfo.currentSpeed = roadExtras.getInt("INT_SPEED");
                        roadInfo.roadClass = roadExtras.getInt("INT_ROAD_CLASS");
                        roadInfo.region = roadExtras.getString("STR_REGION");
                        roadInfo.roadName = roadExtras.getString("STR_ROAD_NAME");
                        message.obj = roadInfo;
                        ((MessageTarget)this.target).sendMessage(message);
                        break;
                     case 8:
                        message.arg1 = naviStatus;
                        ((MessageTarget)this.target).sendMessage(message);
                        break;
                     default:
                        break;
                  }
               }
            }

            return;
         }
         case 6: {
            // Kind 6 follows kind 1 for PaymentBluetoothSearch and posts TaskRunnable kind 28 to
            // uiHandler.
            PaymentBluetoothSearch search = (PaymentBluetoothSearch)this.target;
            try {
               String action = intent.getAction();
               if ("android.bluetooth.device.action.FOUND".equals(action)) {
                  BaseBundle extras = intent.getExtras();
                  Object[] keys = extras.keySet().toArray();

                  for(int index = 0; index < keys.length; ++index) {
                     String key = String.valueOf(keys[index]);
                     Tcpservice.logInfo(key, String.valueOf(extras.get(key)));
                  }

                  BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                  if (Build.VERSION.SDK_INT < 31 || PermissionCompat.checkSelfPermission(search.context, "android.permission.BLUETOOTH_CONNECT") == 0) {
                     int bondState = device.getBondState();
                     String status;
                     if (bondState == 12) {
                        status = "\u5df2\u914d\u5c0d";
                     } else if (bondState == 10) {
                        status = "\u672a\u914d\u5c0d";
                     } else {
                        status = "\u672a\u77e5";
                     }

                     String label = status + "    " + device.getName() + "\n" + device.getAddress();
                     Tcpservice.logError("Bluetooth Device", label);
                     device.getName();
                     String address = device.getAddress();
                     if (address == null) {
                        address = "null";
                     }

                     DeviceEntry item = new DeviceEntry();
                     item.label = status;
                     item.address = address;
                     ArrayList foundDevices = search.foundDevices;
                     int size = foundDevices.size();
                     boolean known = false;

                     for(int index = 0; index < size; ++index) {
                        if (((DeviceEntry)foundDevices.get(index)).address.trim().equals(address)) {
                           device.getName();
                           known = true;
                           break;
                        }
                     }

                     if (!known) {
                        search.foundDevices.add(item);
                        search.deviceLabels.add(label);
                     }

                     PaymentBluetoothSearch.uiHandler.post(new TaskRunnable(this, (byte)28));
                     return;
                  }

                  // Unlike kinds 1 and 2, a found device without BLUETOOTH_CONNECT makes the
                  // screen request that permission, with request code 93001.
                  search.requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 93001);
               } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                  switch(((BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getBondState()) {
                     case 10:
                        Tcpservice.logInfo("bluetooth", "cancel");
                        break;
                     case 11:
                        Tcpservice.logInfo("bluetooth", "pairing");
                        break;
                     case 12:
                        Tcpservice.logInfo("bluetooth", "paired");
                        break;
                     default:
                        break;
                  }
               } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                  search.searchButton.setEnabled(true);
               }
            } catch (Exception e) {
               // failures while handling the broadcast are ignored
            }

            return;
         }
         default:
            // Any kind outside 0 to 6 reacts only to the service's GPS-change action, and asks the
            // StationAreaActivity target to update its location marker.
            if (intent.getAction().equals(Tcpservice.actionGpsChange)) {
               StationAreaActivity activity = (StationAreaActivity)this.target;
               StationAreaActivity instance = StationAreaActivity.instance;
               activity.updateLocationMarker();
            }
      }
   }
}
