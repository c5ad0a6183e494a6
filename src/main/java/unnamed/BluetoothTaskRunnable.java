/*
 * Runs one action on a shared ObdSession, chosen by the byte code fixed at construction, so the
 * same class serves as many different Runnables posted to handlers. Most codes start a
 * DevicePollTask or ObdTask whose kind number differs from the code, storing it in a per-kind
 * session field, and only when connectionState contains "con" and the previous task in that field
 * is absent, cancelled or finished. Code 21 scans paired devices, clears the connected flags and
 * reposts itself with a growing delay. Code 28 opens the socket streams and sets both state
 * strings to "con", which the polling codes depend on. Code 10 keeps the adapter enabled in a
 * 10-second loop, and all state lives in the session, so instances built on the same session see
 * each other's tasks and flags.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Set;

/**
 * Runs one session action selected by {@code code}: most codes (re)start a polling task
 * when the session is connected and the previous task of that kind is not running.
 */
public final class BluetoothTaskRunnable implements Runnable {

    /**
     * Selects the branch of run; values 0 to 28 have their own case, and every other value,
     * including negative bytes, goes to the default branch.
     */
    public final byte code;
    /**
     * Session whose fields every branch reads and writes; runnables sharing it share the task
     * slots, so a second runnable with the same code finds the slot busy and does not start
     * another task while the first is pending or running.
     */
    public final ObdSession controller;

    /**
     * Stores the session and code without checks; a null session only fails later, when run
     * dereferences it.
     */
    public BluetoothTaskRunnable(ObdSession obdController, byte code) {
        this.code = code;
        this.controller = obdController;
    }

    /**
     * Reads code on every call, so a runnable reposted by code 10 or 21 repeats the same branch
     * each time it fires.
     */
    @Override
    public final void run() {
        switch (code) {
            case 0: {
                ObdSession controller = this.controller;
                // The guard is a substring test, so any connectionState text containing "con"
                // passes, not only an exact match; a task that is PENDING or RUNNING is left
                // alone. A fresh DevicePollTask is built each time because an AsyncTask instance
                // can be executed only once.
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask22 == null || controller.pollTask22.isCancelled() || controller.pollTask22.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    // The code and the kind passed to the task differ: code 0 starts kind 22, and
                    // the slot field is named after the kind, not the code.
                    controller.pollTask22 = new DevicePollTask(controller, (byte) 22);
                    // execute queues the work on the AsyncTask executor and returns at once, so
                    // run does not wait for the poll to finish.
                    controller.pollTask22.execute(new Void[0]);
                }
                break;
            }

            case 1: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask14 == null || controller.pollTask14.isCancelled() || controller.pollTask14.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask14 = new DevicePollTask(controller, (byte) 14);
                    controller.pollTask14.execute(new Void[0]);
                }
                break;
            }

            case 2: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask11 == null || controller.pollTask11.isCancelled() || controller.pollTask11.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask11 = new DevicePollTask(controller, (byte) 11);
                    controller.pollTask11.execute(new Void[0]);
                }
                break;
            }

            case 3: {
                ObdSession controller = this.controller;
                // Code 3 starts an ObdTask rather than a DevicePollTask, with kind 0 stored in
                // pendingTask1; code 7 does the same with kind 1 in pendingTask2, and code 21 with
                // kind 3 in pendingTask3.
                if (controller.connectionState.indexOf("con") != -1 && (controller.pendingTask1 == null || controller.pendingTask1.isCancelled() || controller.pendingTask1.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pendingTask1 = new ObdTask(controller, (byte) 0);
                    controller.pendingTask1.execute(new Void[0]);
                }
                break;
            }

            case 4: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask20 == null || controller.pollTask20.isCancelled() || controller.pollTask20.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask20 = new DevicePollTask(controller, (byte) 20);
                    controller.pollTask20.execute(new Void[0]);
                }
                break;
            }

            case 5: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask1 == null || controller.pollTask1.isCancelled() || controller.pollTask1.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask1 = new DevicePollTask(controller, (byte) 1);
                    controller.pollTask1.execute(new Void[0]);
                }
                break;
            }

            case 6: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask10 == null || controller.pollTask10.isCancelled() || controller.pollTask10.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask10 = new DevicePollTask(controller, (byte) 10);
                    controller.pollTask10.execute(new Void[0]);
                }
                break;
            }

            case 7: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pendingTask2 == null || controller.pendingTask2.isCancelled() || controller.pendingTask2.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pendingTask2 = new ObdTask(controller, (byte) 1);
                    controller.pendingTask2.execute(new Void[0]);
                }
                break;
            }

            case 8: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask19 == null || controller.pollTask19.isCancelled() || controller.pollTask19.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask19 = new DevicePollTask(controller, (byte) 19);
                    controller.pollTask19.execute(new Void[0]);
                }
                break;
            }

            case 9: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask25 == null || controller.pollTask25.isCancelled() || controller.pollTask25.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask25 = new DevicePollTask(controller, (byte) 25);
                    controller.pollTask25.execute(new Void[0]);
                }
                break;
            }

            case 10: {
                // keep the Bluetooth adapter switched on, checking every 10 seconds
                ObdSession controller = this.controller;
                // The adapter is read from the session on every tick; if it were null, this branch
                // would throw before the repost below, and the 10-second loop would end.
                BluetoothAdapter adapter = controller.bluetoothAdapter;
                if (!adapter.isEnabled()) {
                    // enable only requests the change and returns, so the adapter may still be off
                    // when the next tick checks again 10 seconds later.
                    adapter.enable();
                }
                // This code always reposts itself on spareHandler1 every 10000 ms. Only removing
                // the callback from that handler stops the loop.
                controller.spareHandler1.postDelayed(this, 10000);
                break;
            }

            case 11: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask4 == null || controller.pollTask4.isCancelled() || controller.pollTask4.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask4 = new DevicePollTask(controller, (byte) 4);
                    controller.pollTask4.execute(new Void[0]);
                }
                break;
            }

            case 12: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask9 == null || controller.pollTask9.isCancelled() || controller.pollTask9.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask9 = new DevicePollTask(controller, (byte) 9);
                    controller.pollTask9.execute(new Void[0]);
                }
                break;
            }

            case 13: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask6 == null || controller.pollTask6.isCancelled() || controller.pollTask6.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask6 = new DevicePollTask(controller, (byte) 6);
                    controller.pollTask6.execute(new Void[0]);
                }
                break;
            }

            case 14: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask2 == null || controller.pollTask2.isCancelled() || controller.pollTask2.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask2 = new DevicePollTask(controller, (byte) 2);
                    controller.pollTask2.execute(new Void[0]);
                }
                break;
            }

            case 15: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask3 == null || controller.pollTask3.isCancelled() || controller.pollTask3.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask3 = new DevicePollTask(controller, (byte) 3);
                    controller.pollTask3.execute(new Void[0]);
                }
                break;
            }

            case 16: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask12 == null || controller.pollTask12.isCancelled() || controller.pollTask12.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask12 = new DevicePollTask(controller, (byte) 12);
                    controller.pollTask12.execute(new Void[0]);
                }
                break;
            }

            case 17: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask8 == null || controller.pollTask8.isCancelled() || controller.pollTask8.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask8 = new DevicePollTask(controller, (byte) 8);
                    controller.pollTask8.execute(new Void[0]);
                }
                break;
            }

            case 18: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask18 == null || controller.pollTask18.isCancelled() || controller.pollTask18.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask18 = new DevicePollTask(controller, (byte) 18);
                    controller.pollTask18.execute(new Void[0]);
                }
                break;
            }

            case 19: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask13 == null || controller.pollTask13.isCancelled() || controller.pollTask13.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask13 = new DevicePollTask(controller, (byte) 13);
                    controller.pollTask13.execute(new Void[0]);
                }
                break;
            }

            case 20: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask7 == null || controller.pollTask7.isCancelled() || controller.pollTask7.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask7 = new DevicePollTask(controller, (byte) 7);
                    controller.pollTask7.execute(new Void[0]);
                }
                break;
            }

            case 21: {
                // look for a paired OBD / V-LINK adapter and retry with a growing delay
                ObdSession controller = this.controller;
                // Clearing connectedFlag lets code 28 open the streams again on a later
                // connection; readyFlag is cleared too, and sentFlagCounter counts each scan.
                controller.readyFlag = false;
                controller.sentFlagCounter += 1;
                controller.connectedFlag = false;
                // Prints the current retry delay for this scan, before any increase made further
                // down.
                String s = "" + controller.pollDelayMillis;
                System.out.println(s);
                // Reset before the scan so the address reflects this pass only; it stays null when
                // no paired device matches.
                controller.deviceAddress = null;
                try {
                    Set<BluetoothDevice> set = controller.bluetoothAdapter.getBondedDevices();
                    // With no paired devices the set prints as "[]", so this substring throws and
                    // control jumps to the catch before the loop runs, leaving deviceAddress null.
                    String s2 = ("" + set.toString()).substring(1, 18);
                    for (BluetoothDevice devices : set) {
                        String s3 = "" + devices.getName() + "|" + devices.getAddress();
                        // A device matches when its name or address contains either marker; a null
                        // name turns into the text "null" through concatenation and does not match
                        // by itself.
                        if (s3.indexOf("OBD") == -1 && s3.indexOf("V-LINK") == -1)
                            continue;
                        String text = devices.getName();
                        String address = devices.getAddress();
                        // When several paired devices match, the last one iterated overwrites the
                        // earlier addresses.
                        controller.deviceAddress = devices.getAddress();
                    }
                } catch (Exception e) {
                    System.out.println("BluetoothDevice null");
                    // Any exception in the scan lands here, not only a missing device set;
                    // stateCode "1" is what the default branch prints, and that branch sets it
                    // back to "0" once socketState contains "con".
                    controller.stateCode = "1";
                }
                // Unlike the polling cases, this start is not gated on connectionState, since this
                // branch runs while the session is not yet connected.
                if (controller.pendingTask3 == null || controller.pendingTask3.isCancelled() || controller.pendingTask3.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    controller.pendingTask3 = new ObdTask(controller, (byte) 3);
                    controller.pendingTask3.execute(new Void[0]);
                }
                // Reposts on commandHandler using the delay before this run's increase, so the
                // growth below only takes effect on the following cycle.
                controller.commandHandler.postDelayed(this, controller.pollDelayMillis);
                // The delay grows by 7000 ms for each run that finds a matching device, until it
                // reaches 30000 or more. For example, from 10000 the reposts use 10000, 17000,
                // 24000 and 31000, then stay at 31000, so the limit can be passed by up to 6999
                // ms; nothing in this branch lowers it again.
                if (controller.deviceAddress != null && controller.pollDelayMillis < 30000) {
                    controller.pollDelayMillis += 7000;
                }
                break;
            }

            case 22: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask17 == null || controller.pollTask17.isCancelled() || controller.pollTask17.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask17 = new DevicePollTask(controller, (byte) 17);
                    controller.pollTask17.execute(new Void[0]);
                }
                break;
            }

            case 23: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask21 == null || controller.pollTask21.isCancelled() || controller.pollTask21.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask21 = new DevicePollTask(controller, (byte) 21);
                    controller.pollTask21.execute(new Void[0]);
                }
                break;
            }

            case 24: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask28 == null || controller.pollTask28.isCancelled() || controller.pollTask28.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask28 = new DevicePollTask(controller, (byte) 28);
                    controller.pollTask28.execute(new Void[0]);
                }
                break;
            }

            case 25: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask26 == null || controller.pollTask26.isCancelled() || controller.pollTask26.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask26 = new DevicePollTask(controller, (byte) 26);
                    controller.pollTask26.execute(new Void[0]);
                }
                break;
            }

            case 26: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask27 == null || controller.pollTask27.isCancelled() || controller.pollTask27.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask27 = new DevicePollTask(controller, (byte) 27);
                    controller.pollTask27.execute(new Void[0]);
                }
                break;
            }

            case 27: {
                ObdSession controller = this.controller;
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask5 == null || controller.pollTask5.isCancelled() || controller.pollTask5.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask5 = new DevicePollTask(controller, (byte) 5);
                    controller.pollTask5.execute(new Void[0]);
                }
                break;
            }

            case 28: {
                // open the socket streams once and mark the session as connected
                ObdSession controller = this.controller;
                // Locking the session stops two concurrent code-28 runs from both passing the
                // connectedFlag test and opening the streams twice.
                synchronized (controller) {
                    // Once set, connectedFlag makes later code-28 runs do nothing until code 21
                    // clears it on the next device scan.
                    if (!controller.connectedFlag) {
                        try {
                            // If either stream call throws, the flags and state strings stay
                            // unchanged, so a later code-28 run tries again; inputStream may
                            // already hold the new stream when getOutputStream is the call that
                            // fails.
                            controller.inputStream = controller.bluetoothSocket.getInputStream();
                            controller.outputStream = controller.bluetoothSocket.getOutputStream();
                            controller.socketState = "con";
                            // Setting connectionState to "con" is what lets every polling case
                            // start its task. socketState is the value the default branch tests.
                            controller.connectionState = "con";
                            controller.connectedFlag = true;
                            controller.obdConnectionHolder = null;
                            System.out.println("conected");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            // Reached by any code outside 0 to 28; it records an error round and tries to start
            // poll kind 24.
            default: {
                ObdSession controller = this.controller;
                // sentCounter is reset only on a default run that finds retryCounter at zero;
                // later runs only increase retryCounter, which this branch never resets.
                if (controller.retryCounter == 0) {
                    controller.sentCounter = 0;
                }
                controller.retryCounter += 1;
                // Each error round zeroes skipCounter and sets readyFlag, which code 21 clears
                // again on its next scan.
                controller.skipCounter = 0;
                controller.readyFlag = true;
                // Prints stateCode before it may be cleared below, so a "1" left by a failed scan
                // in code 21 shows up in this output.
                System.out.println("error :" + controller.stateCode);
                // Poll kind 24 is gated on connectionState like the other polling cases, while the
                // test below uses socketState; code 28 is the branch that sets both of them to
                // "con" together.
                if (controller.connectionState.indexOf("con") != -1 && (controller.pollTask24 == null || controller.pollTask24.isCancelled() || controller.pollTask24.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    controller.pollTask24 = new DevicePollTask(controller, (byte) 24);
                    controller.pollTask24.execute(new Void[0]);
                }
                // While socketState contains "con", the error code is cleared to "0"; otherwise
                // pollRunnable is removed from pollHandler so a queued copy does not run, and
                // stateCode keeps its current value.
                if (controller.socketState.indexOf("con") != -1) {
                    controller.stateCode = "0";
                } else {
                    controller.pollHandler.removeCallbacks(controller.pollRunnable);
                }
            }
        }
    }
}
