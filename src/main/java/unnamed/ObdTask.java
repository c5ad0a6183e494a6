/*
 * Runs one step of an OBD session over a Bluetooth serial link on an AsyncTask background thread,
 * and the mode byte picks the step. Modes 0, 1 and 4 each send a single query and read its reply,
 * mode 2 walks a 22-step query rotation, mode 3 pairs and starts a connect, and every other value
 * opens the RFCOMM socket. All state lives on the shared ObdSession owner: streams, command
 * buffers, reply strings, counters and the Handler/Runnable pairs that time the next query. After
 * each exchange the reply decides whether to reschedule the mode's own runnable, post pollRunnable
 * after 200 ms, or call resetValues.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AsyncTask instances can be executed only once, so each step needs a new ObdTask, as mode 3 does
 * when it creates the mode 5 connect task.
 */
public final class ObdTask extends AsyncTask {
    /**
     * Session whose fields every mode reads and writes. Several tasks may use it at once, which is
     * why each stream write and read runs inside synchronized (owner).
     */
    public final ObdSession owner;
    /**
     * Chooses the branch in doInBackground. Values 0 to 4 have their own cases, and every other
     * value, including the 5 that mode 3 passes, runs the default connect branch.
     */
    public final byte mode;

    /**
     * Only stores the two values; no work happens until execute is called.
     */
    public ObdTask(ObdSession ObdSessionInstanceParam, byte b) {
        mode = b;
        owner = ObdSessionInstanceParam;
    }


    /**
     * Always returns null. Every failure path ends in resetValues or a rescheduled pollRunnable instead
     * of an exception, except the parseInt overflow noted below.
     */
    @Override
    public final Object doInBackground(Object... voidParams) {
        // Every case except 2 falls to the final return null, and case 2 returns runObdCycle's
        // result, which is also null.
        switch (mode) {
            case 0: {
                // The cast succeeds when the task was started with execute(new Void[0]), as mode 3
                // does. A varargs array of another type would throw ClassCastException before any
                // work is done.
                Void[] voids = (Void[]) voidParams;
                // Both auxText and auxNote are produced by owner.timestampFormat and parsed back
                // with this pattern. If the two formats differ, parse throws ParseException, which
                // is only printed, and pendingDate and lastDate keep their previous values.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                // The start time is captured before the write, so the elapsed time measured later
                // covers the send, the blocking read and the reply checks.
                owner.auxText = StringUtils.formatNow(owner.timestampFormat);
                // A null outputStream means there is no open link, and the else branch calls
                // resetValues without touching the streams.
                if (owner.outputStream != null) {
                    // The lock on owner keeps each write and its matching read together, so a
                    // concurrently running task cannot consume this query's reply.
                    synchronized (owner) {
                        try {
                            // A failed write calls resetValues, but the read below is still
                            // attempted and may fail in its turn.
                            owner.outputStream.write(owner.commandBuffer11.toString().getBytes());
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                        try {
                            // readTaa leaves its result in owner.taaResponse, which the branch
                            // below inspects.
                            owner.readTaa(owner.inputStream);
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                    }
                    // A NullPointerException here, such as a null taaResponse after a failed read
                    // or a null pendingDate after a failed parse, is turned into resetValues.
                    try {
                        // "readclose" in the reply leads to resetValues. A "BUS" reply, or
                        // responseIndex at 40, hands control to pollRunnable instead of polling again.
                        if (owner.taaResponse.indexOf("readclose") == -1) {
                            if (owner.taaResponse.indexOf("BUS") == -1 && owner.responseIndex != 40) {
                                // The end timestamp is taken after the reply has been read and
                                // checked.
                                owner.auxNote = owner.timestampFormat.format(new Date());
                                try {
                                    owner.pendingDate = format.parse(owner.auxText);
                                    owner.lastDate = format.parse(owner.auxNote);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The two parsed dates are converted to epoch milliseconds, and
                                // their difference is the time this exchange took.
                                owner.startMillis = owner.pendingDate.getTime();
                                owner.endMillis = owner.lastDate.getTime();
                                owner.timerStartMillis = owner.endMillis - owner.startMillis;
                                // The long difference becomes an int by printing and parsing it,
                                // so elapsed holds the same number of milliseconds.
                                int elapsed = Integer.parseInt(String.valueOf(owner.timerStartMillis));
                                // The delay keeps query starts about shortCounter ms apart. For
                                // example, with shortCounter 500 and elapsed 120 the delay is 380.
                                // With elapsed 400 the delay is 100, so it is raised to 150.
                                int delay = owner.shortCounter - elapsed;
                                if (delay < 150) {
                                    delay = 150;
                                }
                                // Removing first keeps at most one queryRunnable1 queued on
                                // queryHandler1, so overlapping tasks do not stack polls.
                                owner.queryHandler1.removeCallbacks(owner.queryRunnable1);
                                owner.queryHandler1.postDelayed(owner.queryRunnable1, delay);
                            } else {
                                // Every polling mode sets stateCode to "3" on this fallback path
                                // before it hands over to pollRunnable.
                                owner.stateCode = "3";
                                owner.pollHandler.removeCallbacks(owner.pollRunnable);
                                owner.pollHandler.postDelayed(owner.pollRunnable, 200);
                                // Only a count that reached the limit is cleared, so a lower
                                // responseIndex carries over into the next query.
                                if (owner.responseIndex == 40) {
                                    owner.responseIndex = 0;
                                }
                            }
                        } else {
                            owner.resetValues();
                        }
                    } catch (NullPointerException e) {
                        owner.resetValues();
                    }
                } else {
                    owner.resetValues();
                }
                break;
            }
            // Mode 1 follows the same steps as mode 0. It sends commandBuffer15, reads through
            // readTes into tesResponse, and on success it reschedules the same queryRunnable1 on
            // queryHandler1.
            case 1: {
                Void[] voids = (Void[]) voidParams;
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                owner.auxText = StringUtils.formatNow(owner.timestampFormat);
                if (owner.outputStream != null) {
                    // The write and read share the lock on owner with the other modes, so only one
                    // exchange uses the streams at a time.
                    synchronized (owner) {
                        try {
                            owner.outputStream.write(owner.commandBuffer15.toString().getBytes());
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                        try {
                            owner.readTes(owner.inputStream);
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                    }
                    try {
                        // As in mode 0, "readclose" anywhere in the reply resets the session,
                        // while "BUS" or a responseIndex of 40 leads to the pollRunnable fallback.
                        if (owner.tesResponse.indexOf("readclose") == -1) {
                            if (owner.tesResponse.indexOf("BUS") == -1 && owner.responseIndex != 40) {
                                owner.auxNote = owner.timestampFormat.format(new Date());
                                try {
                                    owner.pendingDate = format.parse(owner.auxText);
                                    owner.lastDate = format.parse(owner.auxNote);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                owner.startMillis = owner.pendingDate.getTime();
                                owner.endMillis = owner.lastDate.getTime();
                                owner.timerStartMillis = owner.endMillis - owner.startMillis;
                                // The elapsed time is computed the same way as in mode 0. For
                                // example, elapsed 50 with shortCounter 200 gives a delay of 150,
                                // which is exactly the floor.
                                int elapsed = Integer.parseInt(String.valueOf(owner.timerStartMillis));
                                int delay = owner.shortCounter - elapsed;
                                if (delay < 150) {
                                    delay = 150;
                                }
                                owner.queryHandler1.removeCallbacks(owner.queryRunnable1);
                                owner.queryHandler1.postDelayed(owner.queryRunnable1, delay);
                            } else {
                                // The fallback is identical to mode 0: stateCode "3", pollRunnable
                                // after 200 ms, and responseIndex cleared only when it equals 40.
                                owner.stateCode = "3";
                                owner.pollHandler.removeCallbacks(owner.pollRunnable);
                                owner.pollHandler.postDelayed(owner.pollRunnable, 200);
                                if (owner.responseIndex == 40) {
                                    owner.responseIndex = 0;
                                }
                            }
                        } else {
                            owner.resetValues();
                        }
                    } catch (NullPointerException e) {
                        owner.resetValues();
                    }
                } else {
                    owner.resetValues();
                }
                break;
            }
            case 2:
                // The whole 22-step rotation lives in runObdCycle, and its null return becomes
                // this task's result.
                return runObdCycle(voidParams);
            case 3: {
                Void[] voids = (Void[]) voidParams;
                // Pairing is attempted only while no device address has been chosen.
                if (owner.deviceAddress == null) {
                    // Tries to pair with the adapter twice using its fixed PIN
                    BluetoothDevice remoteDevice = owner.bluetoothAdapter.getRemoteDevice("88:18:56:68:98:EB");
                    try {
                        ((Boolean) remoteDevice.getClass().getMethod("setPin", new Class[]{byte[].class}).invoke(remoteDevice, new Object[]{"1234".getBytes()})).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("createBond", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("cancelPairingUserInput", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("cancelBondProcess", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The second block repeats the same call sequence with the same handling, so a
                    // failure in the first attempt does not stop this one.
                    try {
                        ((Boolean) remoteDevice.getClass().getMethod("setPin", new Class[]{byte[].class}).invoke(remoteDevice, new Object[]{"1234".getBytes()})).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("createBond", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("cancelPairingUserInput", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("cancelBondProcess", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A connect attempt starts only when deviceAddress holds an address and connectedFlag is
                // false. Mode 5 falls through to the default case.
                if (!owner.connectedFlag && owner.deviceAddress != null) {
                    // pendingTask4 holds the last connect task. A new mode 5 task is created only
                    // when there is none, or when the previous one was cancelled or has finished,
                    // so a connect that is still pending or running is not started twice.
                    AsyncTask task = owner.pendingTask4;
                    if (task == null) {
                        owner.pendingTask4 = new ObdTask(owner, (byte) 5);//createTask
                        owner.pendingTask4.execute(new Void[0]);
                    } else if (task.isCancelled() || owner.pendingTask4.getStatus().equals(AsyncTask.Status.FINISHED)) {
                        owner.pendingTask4 = new ObdTask(owner, (byte) 5);//createTask
                        owner.pendingTask4.execute(new Void[0]);
                    }
                } else {
                    // Reached when the link is already flagged connected or no address is set.
                    // Only the flag is logged.
                    System.out.println("sppConnected: " + owner.connectedFlag);
                }
                break;
            }
            // This mode sends the VSS query and counts "NO" or "STOP" replies toward the limit
            // of 40. A "CAN" reply also leads to the fallback branch, and success reschedules
            // queryRunnable3 on queryHandler3.
            case 4: {
                // The steps follow modes 0 and 1 but use commandBuffer1, readVss and vssResponse,
                // with the counting rule described above.
                Void[] voids = (Void[]) voidParams;
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                owner.auxText = StringUtils.formatNow(owner.timestampFormat);
                if (owner.outputStream != null) {
                    synchronized (owner) {
                        try {
                            owner.outputStream.write(owner.commandBuffer1.toString().getBytes());
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                        try {
                            owner.readVss(owner.inputStream);
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                    }
                    try {
                        if (owner.vssResponse.indexOf("readclose") == -1) {
                            // The check is a substring test, so any reply that contains "NO" or
                            // "STOP" adds one to responseIndex, and the same reply can then still
                            // be scheduled normally.
                            if (owner.vssResponse.indexOf("NO") != -1 || owner.vssResponse.indexOf("STOP") != -1) {
                                owner.responseIndex++;
                            }
                            // The limit test uses exact equality with 40. For example, if
                            // responseIndex is 39 and one more "NO" reply arrives, it becomes 40,
                            // the fallback runs, and it is cleared to 0.
                            if (owner.vssResponse.indexOf("CAN") == -1 && owner.vssResponse.indexOf("BUS") == -1
                                    && owner.responseIndex != 40) {
                                owner.auxNote = owner.timestampFormat.format(new Date());
                                try {
                                    owner.pendingDate = format.parse(owner.auxText);
                                    owner.lastDate = format.parse(owner.auxNote);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                owner.startMillis = owner.pendingDate.getTime();
                                owner.endMillis = owner.lastDate.getTime();
                                owner.timerStartMillis = owner.endMillis - owner.startMillis;
                                // The same elapsed and delay arithmetic as the other modes, with
                                // the same 150 ms floor.
                                int elapsed = Integer.parseInt(String.valueOf(owner.timerStartMillis));
                                int delay = owner.shortCounter - elapsed;
                                if (delay < 150) {
                                    delay = 150;
                                }
                                // Cancelling first leaves at most one queryRunnable3 queued on
                                // queryHandler3 from this path.
                                owner.queryHandler3.removeCallbacks(owner.queryRunnable3);
                                owner.queryHandler3.postDelayed(owner.queryRunnable3, delay);
                            } else {
                                owner.stateCode = "3";
                                owner.pollHandler.removeCallbacks(owner.pollRunnable);
                                owner.pollHandler.postDelayed(owner.pollRunnable, 200);
                                if (owner.responseIndex == 40) {
                                    owner.responseIndex = 0;
                                }
                            }
                        } else {
                            owner.resetValues();
                        }
                    } catch (NullPointerException e) {
                        owner.resetValues();
                    }
                } else {
                    owner.resetValues();
                }
                break;
            }
            default: {
                // Opens the RFCOMM connection to the selected adapter
                Void[] voids = (Void[]) voidParams;
                try {
                    System.out.println("bta2: " + owner.deviceAddress);
                    // The socket is created as an insecure RFCOMM socket to SPP_UUID. connect
                    // below blocks until the link is up or throws IOException.
                    owner.bluetoothSocket = owner.bluetoothAdapter.getRemoteDevice(owner.deviceAddress).createInsecureRfcommSocketToServiceRecord(ObdSession.SPP_UUID);
                    System.out.println("btSocket: " + owner.bluetoothSocket);
                    owner.bluetoothSocket.connect();
                    // spareRunnable2 and pollRunnable are posted only after connect has returned without an
                    // exception.
                    owner.spareHandler2.removeCallbacks(owner.spareRunnable2);
                    owner.spareHandler2.postDelayed(owner.spareRunnable2, 0);
                    System.out.println("isConnected(): " + owner.bluetoothSocket.isConnected());
                    System.out.println("run obd");
                    // pollRunnable is posted at once without a prior removeCallbacks, unlike
                    // spareRunnable2 above.
                    owner.pollHandler.postDelayed(owner.pollRunnable, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a failed connect, stateCode "2" and connectedFlag false are set before
                    // the socket is closed.
                    owner.stateCode = "2";
                    owner.connectedFlag = false;
                    try {
                        if (owner.bluetoothSocket != null) {
                            owner.bluetoothSocket.close();
                            System.out.println("SK close : " + owner.auxCount);
                            // auxCount counts sockets closed after failed connects. For example,
                            // if four were closed before, the fifth makes it 5, which disables the
                            // Bluetooth adapter and sets the count back to 0.
                            if (++owner.auxCount == 5) {
                                owner.bluetoothAdapter.disable();
                                owner.auxCount = 0;
                            }
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    // The socket reference is cleared even if close threw, so the next connect
                    // attempt creates a new socket.
                    owner.bluetoothSocket = null;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // A NullPointerException on this path sets stateCode "2", then calls
                    // owner.disconnect, then owner.scheduleQueries, in that order.
                    owner.stateCode = "2";
                    owner.disconnect();
                    owner.scheduleQueries();
                    System.out.println("SK disconnect");
                }
                break;
            }
        }
        return null;
    }


    /**
     * Runs one step of the 22-step rotation. auxCounter chooses both the command to send and the
     * Handler/Runnable pair that is rescheduled on success, so one call moves the rotation forward
     * by one step. Step n (auxCounter % 22, with 0 meaning 22) sends commandBuffer n+4 and
     * reschedules queryRunnable n+4 on queryHandler n+4.
     */
    private final Object runObdCycle(Object[] voidParams) {
        Void[] voids = (Void[]) voidParams;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        // As in the single-query modes, the start time is taken before the write so the delay
        // accounts for the whole exchange.
        owner.auxText = StringUtils.formatNow(owner.timestampFormat);
        // Advances the 22-step query cycle
        owner.auxCounter++;
        // When outputStream is null, nothing is sent and resetValues runs, but auxCounter has still
        // advanced one step.
        if (owner.outputStream != null) {
            // Only the selected buffer is written, under the same lock on owner that the other
            // modes use.
            synchronized (owner) {
                try {
                    // auxCounter has already been incremented, so a cycle starting from 0 sends
                    // commandBuffer5 first. Remainder 0, reached at 22, sends commandBuffer26
                    // last.
                    switch (owner.auxCounter % 22) {
                        case 1:
                            owner.outputStream.write(owner.commandBuffer5.toString().getBytes());
                            break;
                        case 2:
                            owner.outputStream.write(owner.commandBuffer6.toString().getBytes());
                            break;
                        case 3:
                            owner.outputStream.write(owner.commandBuffer7.toString().getBytes());
                            break;
                        case 4:
                            owner.outputStream.write(owner.commandBuffer8.toString().getBytes());
                            break;
                        case 5:
                            owner.outputStream.write(owner.commandBuffer9.toString().getBytes());
                            break;
                        case 6:
                            owner.outputStream.write(owner.commandBuffer10.toString().getBytes());
                            break;
                        case 7:
                            owner.outputStream.write(owner.commandBuffer11.toString().getBytes());
                            break;
                        case 8:
                            owner.outputStream.write(owner.commandBuffer12.toString().getBytes());
                            break;
                        case 9:
                            owner.outputStream.write(owner.commandBuffer13.toString().getBytes());
                            break;
                        case 10:
                            owner.outputStream.write(owner.commandBuffer14.toString().getBytes());
                            break;
                        case 11:
                            owner.outputStream.write(owner.commandBuffer15.toString().getBytes());
                            break;
                        case 12:
                            owner.outputStream.write(owner.commandBuffer16.toString().getBytes());
                            break;
                        case 13:
                            owner.outputStream.write(owner.commandBuffer17.toString().getBytes());
                            break;
                        case 14:
                            owner.outputStream.write(owner.commandBuffer18.toString().getBytes());
                            break;
                        case 15:
                            owner.outputStream.write(owner.commandBuffer19.toString().getBytes());
                            break;
                        case 16:
                            owner.outputStream.write(owner.commandBuffer20.toString().getBytes());
                            break;
                        case 17:
                            owner.outputStream.write(owner.commandBuffer21.toString().getBytes());
                            break;
                        case 18:
                            owner.outputStream.write(owner.commandBuffer22.toString().getBytes());
                            break;
                        case 19:
                            owner.outputStream.write(owner.commandBuffer23.toString().getBytes());
                            break;
                        case 20:
                            owner.outputStream.write(owner.commandBuffer24.toString().getBytes());
                            break;
                        case 21:
                            owner.outputStream.write(owner.commandBuffer25.toString().getBytes());
                            break;
                        default:
                            owner.outputStream.write(owner.commandBuffer26.toString().getBytes());
                            break;
                    }
                } catch (Exception e1) {
                    // A failed write calls resetValues, but the shared read below still runs.
                    owner.resetValues();
                }
                try {
                    // Every step reads its reply through readTpn into tpnResponse, whichever
                    // command was sent.
                    owner.readTpn(owner.inputStream);
                } catch (Exception e2) {
                    owner.resetValues();
                }
            }
            try {
                if (owner.tpnResponse.indexOf("readclose") == -1) {
                    // Only "NO" adds to responseIndex here. "STOP" does not count but goes
                    // straight to the fallback below, unlike mode 4, which counts it and may still
                    // reschedule.
                    if (owner.tpnResponse.indexOf("NO") != -1) {
                        owner.responseIndex++;
                    }
                    // The success path needs none of "CAN", "BUS" or "STOP" in the reply and
                    // responseIndex not at 40. Any one of them leads to the fallback.
                    if (owner.tpnResponse.indexOf("CAN") == -1 && owner.tpnResponse.indexOf("BUS") == -1
                            && owner.responseIndex != 40 && owner.tpnResponse.indexOf("STOP") == -1) {
                        owner.auxNote = owner.timestampFormat.format(new Date());
                        try {
                            owner.pendingDate = format.parse(owner.auxText);
                            owner.lastDate = format.parse(owner.auxNote);
                        } catch (ParseException e3) {
                            e3.printStackTrace();
                        }
                        // The elapsed time and delay follow the same arithmetic as the
                        // single-query modes, with the same 150 ms floor.
                        owner.startMillis = owner.pendingDate.getTime();
                        owner.endMillis = owner.lastDate.getTime();
                        owner.timerStartMillis = owner.endMillis - owner.startMillis;
                        // For example, with shortCounter 300 and elapsed 90 the delay is 210.
                        int elapsed = Integer.parseInt(String.valueOf(owner.timerStartMillis));
                        int delay = owner.shortCounter - elapsed;
                        if (delay < 150) {
                            delay = 150;
                        }
                        // The cancel and the post use the same remainder, so they always hit the
                        // same pair. For example, auxCounter 3 cancels and then reposts
                        // queryRunnable7 on queryHandler7, matching the commandBuffer7 that was
                        // sent.
                        switch (owner.auxCounter % 22) {
                            case 1:
                                owner.queryHandler5.removeCallbacks(owner.queryRunnable5);
                                break;
                            case 2:
                                owner.queryHandler6.removeCallbacks(owner.queryRunnable6);
                                break;
                            case 3:
                                owner.queryHandler7.removeCallbacks(owner.queryRunnable7);
                                break;
                            case 4:
                                owner.queryHandler8.removeCallbacks(owner.queryRunnable8);
                                break;
                            case 5:
                                owner.queryHandler9.removeCallbacks(owner.queryRunnable9);
                                break;
                            case 6:
                                owner.queryHandler10.removeCallbacks(owner.queryRunnable10);
                                break;
                            case 7:
                                owner.queryHandler11.removeCallbacks(owner.queryRunnable11);
                                break;
                            case 8:
                                owner.queryHandler12.removeCallbacks(owner.queryRunnable12);
                                break;
                            case 9:
                                owner.queryHandler13.removeCallbacks(owner.queryRunnable13);
                                break;
                            case 10:
                                owner.queryHandler14.removeCallbacks(owner.queryRunnable14);
                                break;
                            case 11:
                                owner.queryHandler15.removeCallbacks(owner.queryRunnable15);
                                break;
                            case 12:
                                owner.queryHandler16.removeCallbacks(owner.queryRunnable16);
                                break;
                            case 13:
                                owner.queryHandler17.removeCallbacks(owner.queryRunnable17);
                                break;
                            case 14:
                                owner.queryHandler18.removeCallbacks(owner.queryRunnable18);
                                break;
                            case 15:
                                owner.queryHandler19.removeCallbacks(owner.queryRunnable19);
                                break;
                            case 16:
                                owner.queryHandler20.removeCallbacks(owner.queryRunnable20);
                                break;
                            case 17:
                                owner.queryHandler21.removeCallbacks(owner.queryRunnable21);
                                break;
                            case 18:
                                owner.queryHandler22.removeCallbacks(owner.queryRunnable22);
                                break;
                            case 19:
                                owner.queryHandler23.removeCallbacks(owner.queryRunnable23);
                                break;
                            case 20:
                                owner.queryHandler24.removeCallbacks(owner.queryRunnable24);
                                break;
                            case 21:
                                owner.queryHandler25.removeCallbacks(owner.queryRunnable25);
                                break;
                            default:
                                owner.queryHandler26.removeCallbacks(owner.queryRunnable26);
                                break;
                        }
                        // Each step posts only its own runnable, and the delay counts from the end
                        // of this exchange.
                        switch (owner.auxCounter % 22) {
                            case 1:
                                owner.queryHandler5.postDelayed(owner.queryRunnable5, delay);
                                break;
                            case 2:
                                owner.queryHandler6.postDelayed(owner.queryRunnable6, delay);
                                break;
                            case 3:
                                owner.queryHandler7.postDelayed(owner.queryRunnable7, delay);
                                break;
                            case 4:
                                owner.queryHandler8.postDelayed(owner.queryRunnable8, delay);
                                break;
                            case 5:
                                owner.queryHandler9.postDelayed(owner.queryRunnable9, delay);
                                break;
                            case 6:
                                owner.queryHandler10.postDelayed(owner.queryRunnable10, delay);
                                break;
                            case 7:
                                owner.queryHandler11.postDelayed(owner.queryRunnable11, delay);
                                break;
                            case 8:
                                owner.queryHandler12.postDelayed(owner.queryRunnable12, delay);
                                break;
                            case 9:
                                owner.queryHandler13.postDelayed(owner.queryRunnable13, delay);
                                break;
                            case 10:
                                owner.queryHandler14.postDelayed(owner.queryRunnable14, delay);
                                break;
                            case 11:
                                owner.queryHandler15.postDelayed(owner.queryRunnable15, delay);
                                break;
                            case 12:
                                owner.queryHandler16.postDelayed(owner.queryRunnable16, delay);
                                break;
                            case 13:
                                owner.queryHandler17.postDelayed(owner.queryRunnable17, delay);
                                break;
                            case 14:
                                owner.queryHandler18.postDelayed(owner.queryRunnable18, delay);
                                break;
                            case 15:
                                owner.queryHandler19.postDelayed(owner.queryRunnable19, delay);
                                break;
                            case 16:
                                owner.queryHandler20.postDelayed(owner.queryRunnable20, delay);
                                break;
                            case 17:
                                owner.queryHandler21.postDelayed(owner.queryRunnable21, delay);
                                break;
                            case 18:
                                owner.queryHandler22.postDelayed(owner.queryRunnable22, delay);
                                break;
                            case 19:
                                owner.queryHandler23.postDelayed(owner.queryRunnable23, delay);
                                break;
                            case 20:
                                owner.queryHandler24.postDelayed(owner.queryRunnable24, delay);
                                break;
                            case 21:
                                owner.queryHandler25.postDelayed(owner.queryRunnable25, delay);
                                break;
                            default:
                                owner.queryHandler26.postDelayed(owner.queryRunnable26, delay);
                                // auxCounter is reset only on this step and only on this success
                                // path. On the other paths the counter keeps growing and the
                                // modulo still wraps, so 23 % 22 selects step 1 again.
                                owner.auxCounter = 0;
                                break;
                        }
                    } else {
                        // This is the fallback shared by every polling mode: stateCode "3" and
                        // pollRunnable after 200 ms. responseIndex goes back to 0 only when reaching the
                        // limit caused the fallback.
                        owner.stateCode = "3";
                        owner.pollHandler.removeCallbacks(owner.pollRunnable);
                        owner.pollHandler.postDelayed(owner.pollRunnable, 200);
                        if (owner.responseIndex == 40) {
                            owner.responseIndex = 0;
                        }
                    }
                } else {
                    // "readclose" anywhere in the reply resets the session and leaves auxCounter
                    // where it is.
                    owner.resetValues();
                }
            } catch (NullPointerException e1) {
                // A null tpnResponse or a null pendingDate after a failed parse ends here, in
                // resetValues.
                owner.resetValues();
            }
        } else {
            // With no output stream nothing is sent or read, but the step was still counted, so
            // the next call moves on to the following command.
            owner.resetValues();
        }
        return null;
    }
}
