package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Background job on an ObdSession whose mode byte selects the work. Modes 0, 1 and 4 send a single
 * query and reschedule it, 2 runs the 22-step query cycle, 3 pairs and may start a connect, and
 * any other value opens the RFCOMM socket. All modes share the owner's streams and handlers.
 */
public final class ObdTask extends AsyncTask {
    public final ObdSession owner;
    public final byte mode;

    /**
     * The mode is fixed per instance. Because an AsyncTask runs once, each run needs a new
     * ObdTask.
     */
    public ObdTask(ObdSession ObdSessionInstanceParam, byte b) {
        mode = b;
        owner = ObdSessionInstanceParam;
    }


    /**
     * Always returns null. Every failure path ends in resetValues or a rescheduled taskP4 instead
     * of an exception, except the parseInt overflow noted below.
     */
    @Override
    public final Object doInBackground(Object... voidParams) {
        switch (mode) {
            case 0: {
                Void[] voids = (Void[]) voidParams;
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                owner.textH1 = TimeStamps.now(owner.timestampFormat);
                if (owner.outputStream != null) {
                    // The write and the read run under the owner lock, so other code synchronized
                    // on owner cannot put its bytes between this query and its reply. A failed
                    // write still goes on to the read.
                    synchronized (owner) {
                        try {
                            owner.outputStream.write(owner.cmdBufferLowerA.toString().getBytes());
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                        try {
                            owner.readThrottle(owner.inputStream);
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                    }
                    try {
                        // "readclose" in the reply leads to resetValues. A "BUS" reply, or
                        // responseIndex at 40, hands control to taskP4 instead of polling again.
                        if (owner.taaResponse.indexOf("readclose") == -1) {
                            if (owner.taaResponse.indexOf("BUS") == -1 && owner.responseIndex != 40) {
                                owner.textI1 = owner.timestampFormat.format(new Date());
                                try {
                                    // Both stamps are parsed with the local pattern, so
                                    // timestampFormat has to produce text this pattern accepts. On
                                    // a ParseException the dates keep their earlier values; if
                                    // those are still null, getTime below throws and the outer
                                    // handler calls resetValues.
                                    owner.pendingDate = format.parse(owner.textH1);
                                    owner.lastDate = format.parse(owner.textI1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                owner.startMillis = owner.pendingDate.getTime();
                                owner.endMillis = owner.lastDate.getTime();
                                owner.timerStartMillis = owner.endMillis - owner.startMillis;
                                // elapsed is the round trip in milliseconds between the two
                                // timestamps. A value outside int range makes parseInt throw
                                // NumberFormatException, which the NullPointerException handler
                                // below does not catch.
                                int elapsed = Integer.parseInt(String.valueOf(owner.timerStartMillis));
                                // The next poll waits for whatever remains of shortCounter after
                                // this round trip, but never less than 150 ms. With shortCounter
                                // 500 and elapsed 120 the delay is 380; with elapsed 400 it would
                                // be 100 and is raised to 150.
                                int delay = owner.shortCounter - elapsed;
                                if (delay < 150) {
                                    delay = 150;
                                }
                                // Removing first keeps at most one pollRunnableP4 queued on
                                // handlerJ, so overlapping tasks do not stack polls.
                                owner.handlerJ.removeCallbacks(owner.pollRunnableP4);
                                owner.handlerJ.postDelayed(owner.pollRunnableP4, delay);
                            } else {
                                owner.stateCode = "3";
                                owner.handlerLowerM0.removeCallbacks(owner.taskP4);
                                owner.handlerLowerM0.postDelayed(owner.taskP4, 200);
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
            // This mode works like mode 0 but reads with readTes and tests tesResponse. Neither
            // mode increments responseIndex.
            case 1: {
                Void[] voids = (Void[]) voidParams;
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                owner.textH1 = TimeStamps.now(owner.timestampFormat);
                if (owner.outputStream != null) {
                    synchronized (owner) {
                        try {
                            owner.outputStream.write(owner.cmdBufferLowerA.toString().getBytes());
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
                        if (owner.tesResponse.indexOf("readclose") == -1) {
                            if (owner.tesResponse.indexOf("BUS") == -1 && owner.responseIndex != 40) {
                                owner.textI1 = owner.timestampFormat.format(new Date());
                                try {
                                    owner.pendingDate = format.parse(owner.textH1);
                                    owner.lastDate = format.parse(owner.textI1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                owner.startMillis = owner.pendingDate.getTime();
                                owner.endMillis = owner.lastDate.getTime();
                                owner.timerStartMillis = owner.endMillis - owner.startMillis;
                                int elapsed = Integer.parseInt(String.valueOf(owner.timerStartMillis));
                                int delay = owner.shortCounter - elapsed;
                                if (delay < 150) {
                                    delay = 150;
                                }
                                owner.handlerJ.removeCallbacks(owner.pollRunnableP4);
                                owner.handlerJ.postDelayed(owner.pollRunnableP4, delay);
                            } else {
                                owner.stateCode = "3";
                                owner.handlerLowerM0.removeCallbacks(owner.taskP4);
                                owner.handlerLowerM0.postDelayed(owner.taskP4, 200);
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
                return runObdCycle(voidParams);
            case 3: {
                Void[] voids = (Void[]) voidParams;
                // Pairing is attempted only while no adapter address has been chosen.
                if (owner.textA0 == null) {
                    // Tries to pair with the adapter twice using its fixed PIN
                    BluetoothDevice remoteDevice = owner.bluetoothAdapter.getRemoteDevice("88:18:56:68:98:EB");
                    // Each hidden BluetoothDevice method is reached by reflection, in the order
                    // setPin, createBond, cancelPairingUserInput, cancelBondProcess. Any failure,
                    // including getClass on a null result, ends this attempt at the catch and
                    // skips the calls after it.
                    try {
                        ((Boolean) remoteDevice.getClass().getMethod("setPin", new Class[]{byte[].class}).invoke(remoteDevice, new Object[]{"1234".getBytes()})).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("createBond", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("cancelPairingUserInput", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("cancelBondProcess", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The second attempt runs however the first one ended.
                    try {
                        ((Boolean) remoteDevice.getClass().getMethod("setPin", new Class[]{byte[].class}).invoke(remoteDevice, new Object[]{"1234".getBytes()})).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("createBond", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("cancelPairingUserInput", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                        ((Boolean) remoteDevice.getClass().getMethod("cancelBondProcess", new Class[0]).invoke(remoteDevice, new Object[0])).getClass();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A connect attempt starts only when textA0 holds an address and connectedFlag is
                // false. Mode 5 falls through to the default case.
                if (!owner.connectedFlag && owner.textA0 != null) {
                    AsyncTask task = owner.pendingAsyncI3;
                    // A new task is created only when none exists or the last one is cancelled or
                    // finished. An AsyncTask instance can run only once, and this check keeps two
                    // connect attempts from overlapping.
                    if (task == null) {
                        owner.pendingAsyncI3 = new ObdTask(owner, (byte) 5);//createTask
                        owner.pendingAsyncI3.execute(new Void[0]);
                    } else if (task.isCancelled() || owner.pendingAsyncI3.getStatus().equals(AsyncTask.Status.FINISHED)) {
                        owner.pendingAsyncI3 = new ObdTask(owner, (byte) 5);//createTask
                        owner.pendingAsyncI3.execute(new Void[0]);
                    }
                } else {
                    System.out.println("sppConnected: " + owner.connectedFlag);
                }
                break;
            }
            // This mode sends cmdBufferLowerC and counts "NO" or "STOP" replies toward the limit
            // of 40. A "CAN" reply also leads to the fallback branch, and success reschedules
            // runnableR4 on handlerM.
            case 4: {
                Void[] voids = (Void[]) voidParams;
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                owner.textH1 = TimeStamps.now(owner.timestampFormat);
                if (owner.outputStream != null) {
                    synchronized (owner) {
                        try {
                            owner.outputStream.write(owner.cmdBufferLowerC.toString().getBytes());
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                        try {
                            owner.readVehicleSpeed(owner.inputStream);
                        } catch (Exception e) {
                            owner.resetValues();
                        }
                    }
                    try {
                        if (owner.vssResponse.indexOf("readclose") == -1) {
                            // "STOP" here only counts; unlike the cycle, it does not by itself
                            // skip rescheduling.
                            if (owner.vssResponse.indexOf("NO") != -1 || owner.vssResponse.indexOf("STOP") != -1) {
                                owner.responseIndex++;
                            }
                            if (owner.vssResponse.indexOf("CAN") == -1 && owner.vssResponse.indexOf("BUS") == -1
                                    && owner.responseIndex != 40) {
                                owner.textI1 = owner.timestampFormat.format(new Date());
                                try {
                                    owner.pendingDate = format.parse(owner.textH1);
                                    owner.lastDate = format.parse(owner.textI1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                owner.startMillis = owner.pendingDate.getTime();
                                owner.endMillis = owner.lastDate.getTime();
                                owner.timerStartMillis = owner.endMillis - owner.startMillis;
                                int elapsed = Integer.parseInt(String.valueOf(owner.timerStartMillis));
                                int delay = owner.shortCounter - elapsed;
                                if (delay < 150) {
                                    delay = 150;
                                }
                                owner.handlerM.removeCallbacks(owner.runnableR4);
                                owner.handlerM.postDelayed(owner.runnableR4, delay);
                            } else {
                                owner.stateCode = "3";
                                owner.handlerLowerM0.removeCallbacks(owner.taskP4);
                                owner.handlerLowerM0.postDelayed(owner.taskP4, 200);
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
                    System.out.println("bta2: " + owner.textA0);
                    // connect() blocks this background thread until the socket opens or throws
                    // IOException.
                    owner.bluetoothSocket = owner.bluetoothAdapter.getRemoteDevice(owner.textA0).createInsecureRfcommSocketToServiceRecord(ObdSession.sppUuid);
                    System.out.println("btSocket: " + owner.bluetoothSocket);
                    owner.bluetoothSocket.connect();
                    // taskW4 and taskP4 are posted only after connect has returned without an
                    // exception.
                    owner.handlerI.removeCallbacks(owner.taskW4);
                    owner.handlerI.postDelayed(owner.taskW4, 0);
                    System.out.println("isConnected(): " + owner.bluetoothSocket.isConnected());
                    System.out.println("run obd");
                    owner.handlerLowerM0.postDelayed(owner.taskP4, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                    owner.stateCode = "2";
                    owner.connectedFlag = false;
                    try {
                        if (owner.bluetoothSocket != null) {
                            owner.bluetoothSocket.close();
                            System.out.println("SK close : " + owner.pendingCounterP2);
                            // This counts failed attempts whose socket was closed. The fifth one
                            // disables the Bluetooth adapter and restarts the count, so between
                            // failures the counter stays in 0..4.
                            if (++owner.pendingCounterP2 == 5) {
                                owner.bluetoothAdapter.disable();
                                owner.pendingCounterP2 = 0;
                            }
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    // The socket is cleared after every failed attempt so that later code never
                    // reuses a closed one.
                    owner.bluetoothSocket = null;
                } catch (NullPointerException e) {
                    e.printStackTrace();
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
     * Sends one step of the 22-step cycle, reads the reply with readTpn, and schedules the
     * runnable for that step with the same clamped delay as the single-query modes.
     */
    private final Object runObdCycle(Object[] voidParams) {
        Void[] voids = (Void[]) voidParams;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        owner.textH1 = TimeStamps.now(owner.timestampFormat);
        // Advances the 22-step query cycle
        owner.counterV1++;
        // When outputStream is null, nothing is sent and resetValues runs, but counterV1 has still
        // advanced one step.
        if (owner.outputStream != null) {
            synchronized (owner) {
                try {
                    // counterV1 has already been incremented, so a cycle starting from 0 sends
                    // cmdBufferLowerE first. Remainder 0, reached at 22, sends cmdBufferLowerZ
                    // last.
                    switch (owner.counterV1 % 22) {
                        case 1:
                            owner.outputStream.write(owner.cmdBufferLowerE.toString().getBytes());
                            break;
                        case 2:
                            owner.outputStream.write(owner.cmdBufferLowerF.toString().getBytes());
                            break;
                        case 3:
                            owner.outputStream.write(owner.cmdBufferLowerG.toString().getBytes());
                            break;
                        case 4:
                            owner.outputStream.write(owner.cmdBufferLowerH.toString().getBytes());
                            break;
                        case 5:
                            owner.outputStream.write(owner.cmdBufferLowerI.toString().getBytes());
                            break;
                        case 6:
                            owner.outputStream.write(owner.cmdBufferLowerJ.toString().getBytes());
                            break;
                        case 7:
                            owner.outputStream.write(owner.cmdBufferLowerK.toString().getBytes());
                            break;
                        case 8:
                            owner.outputStream.write(owner.cmdBufferLowerL.toString().getBytes());
                            break;
                        case 9:
                            owner.outputStream.write(owner.cmdBufferLowerM.toString().getBytes());
                            break;
                        case 10:
                            owner.outputStream.write(owner.cmdBufferLowerN.toString().getBytes());
                            break;
                        case 11:
                            owner.outputStream.write(owner.cmdBufferLowerO.toString().getBytes());
                            break;
                        case 12:
                            owner.outputStream.write(owner.cmdBufferLowerP.toString().getBytes());
                            break;
                        case 13:
                            owner.outputStream.write(owner.cmdBufferLowerQ.toString().getBytes());
                            break;
                        case 14:
                            owner.outputStream.write(owner.cmdBufferLowerR.toString().getBytes());
                            break;
                        case 15:
                            owner.outputStream.write(owner.cmdBufferLowerS.toString().getBytes());
                            break;
                        case 16:
                            owner.outputStream.write(owner.cmdBufferLowerT.toString().getBytes());
                            break;
                        case 17:
                            owner.outputStream.write(owner.cmdBufferLowerU.toString().getBytes());
                            break;
                        case 18:
                            owner.outputStream.write(owner.cmdBufferLowerV.toString().getBytes());
                            break;
                        case 19:
                            owner.outputStream.write(owner.cmdBufferLowerW.toString().getBytes());
                            break;
                        case 20:
                            owner.outputStream.write(owner.cmdBufferLowerX.toString().getBytes());
                            break;
                        case 21:
                            owner.outputStream.write(owner.cmdBufferLowerY.toString().getBytes());
                            break;
                        default:
                            owner.outputStream.write(owner.cmdBufferLowerZ.toString().getBytes());
                            break;
                    }
                } catch (Exception e1) {
                    owner.resetValues();
                }
                try {
                    owner.readTpn(owner.inputStream);
                } catch (Exception e2) {
                    owner.resetValues();
                }
            }
            try {
                if (owner.tpnResponse.indexOf("readclose") == -1) {
                    // Only "NO" counts toward the limit of 40 here. "STOP", "CAN" and "BUS" go
                    // straight to the fallback branch without scheduling the next step.
                    if (owner.tpnResponse.indexOf("NO") != -1) {
                        owner.responseIndex++;
                    }
                    if (owner.tpnResponse.indexOf("CAN") == -1 && owner.tpnResponse.indexOf("BUS") == -1
                            && owner.responseIndex != 40 && owner.tpnResponse.indexOf("STOP") == -1) {
                        owner.textI1 = owner.timestampFormat.format(new Date());
                        try {
                            owner.pendingDate = format.parse(owner.textH1);
                            owner.lastDate = format.parse(owner.textI1);
                        } catch (ParseException e3) {
                            e3.printStackTrace();
                        }
                        owner.startMillis = owner.pendingDate.getTime();
                        owner.endMillis = owner.lastDate.getTime();
                        owner.timerStartMillis = owner.endMillis - owner.startMillis;
                        int elapsed = Integer.parseInt(String.valueOf(owner.timerStartMillis));
                        int delay = owner.shortCounter - elapsed;
                        if (delay < 150) {
                            delay = 150;
                        }
                        // This switch and the next must keep the same remainder-to-handler pairing
                        // as the write switch, so each step's reply reschedules only that step's
                        // runnable. Removing first keeps at most one copy queued per handler.
                        switch (owner.counterV1 % 22) {
                            case 1:
                                owner.handlerO.removeCallbacks(owner.runnableT4);
                                break;
                            case 2:
                                owner.handlerP.removeCallbacks(owner.runnableU4);
                                break;
                            case 3:
                                owner.handlerQ.removeCallbacks(owner.runnableV4);
                                break;
                            case 4:
                                owner.handlerR.removeCallbacks(owner.runnableW4);
                                break;
                            case 5:
                                owner.handlerS.removeCallbacks(owner.runnableX4);
                                break;
                            case 6:
                                owner.handlerT.removeCallbacks(owner.runnableY4);
                                break;
                            case 7:
                                owner.handlerU.removeCallbacks(owner.runnableZ4);
                                break;
                            case 8:
                                owner.handlerV.removeCallbacks(owner.taskA4);
                                break;
                            case 9:
                                owner.handlerW.removeCallbacks(owner.taskB4);
                                break;
                            case 10:
                                owner.handlerX.removeCallbacks(owner.taskC4);
                                break;
                            case 11:
                                owner.handlerY.removeCallbacks(owner.taskD4);
                                break;
                            case 12:
                                owner.handlerZ.removeCallbacks(owner.taskE4);
                                break;
                            case 13:
                                owner.handlerLowerA0.removeCallbacks(owner.taskF4);
                                break;
                            case 14:
                                owner.handlerLowerB0.removeCallbacks(owner.taskG4);
                                break;
                            case 15:
                                owner.handlerLowerC0.removeCallbacks(owner.taskH4);
                                break;
                            case 16:
                                owner.handlerLowerD0.removeCallbacks(owner.taskI4);
                                break;
                            case 17:
                                owner.handlerLowerE0.removeCallbacks(owner.taskJ4);
                                break;
                            case 18:
                                owner.handlerLowerF0.removeCallbacks(owner.taskK4);
                                break;
                            case 19:
                                owner.handlerLowerG0.removeCallbacks(owner.taskL4);
                                break;
                            case 20:
                                owner.handlerLowerH0.removeCallbacks(owner.taskM4);
                                break;
                            case 21:
                                owner.handlerLowerI0.removeCallbacks(owner.pollRunnable);
                                break;
                            default:
                                owner.handlerLowerJ0.removeCallbacks(owner.timeoutRunnable);
                                break;
                        }
                        switch (owner.counterV1 % 22) {
                            case 1:
                                owner.handlerO.postDelayed(owner.runnableT4, delay);
                                break;
                            case 2:
                                owner.handlerP.postDelayed(owner.runnableU4, delay);
                                break;
                            case 3:
                                owner.handlerQ.postDelayed(owner.runnableV4, delay);
                                break;
                            case 4:
                                owner.handlerR.postDelayed(owner.runnableW4, delay);
                                break;
                            case 5:
                                owner.handlerS.postDelayed(owner.runnableX4, delay);
                                break;
                            case 6:
                                owner.handlerT.postDelayed(owner.runnableY4, delay);
                                break;
                            case 7:
                                owner.handlerU.postDelayed(owner.runnableZ4, delay);
                                break;
                            case 8:
                                owner.handlerV.postDelayed(owner.taskA4, delay);
                                break;
                            case 9:
                                owner.handlerW.postDelayed(owner.taskB4, delay);
                                break;
                            case 10:
                                owner.handlerX.postDelayed(owner.taskC4, delay);
                                break;
                            case 11:
                                owner.handlerY.postDelayed(owner.taskD4, delay);
                                break;
                            case 12:
                                owner.handlerZ.postDelayed(owner.taskE4, delay);
                                break;
                            case 13:
                                owner.handlerLowerA0.postDelayed(owner.taskF4, delay);
                                break;
                            case 14:
                                owner.handlerLowerB0.postDelayed(owner.taskG4, delay);
                                break;
                            case 15:
                                owner.handlerLowerC0.postDelayed(owner.taskH4, delay);
                                break;
                            case 16:
                                owner.handlerLowerD0.postDelayed(owner.taskI4, delay);
                                break;
                            case 17:
                                owner.handlerLowerE0.postDelayed(owner.taskJ4, delay);
                                break;
                            case 18:
                                owner.handlerLowerF0.postDelayed(owner.taskK4, delay);
                                break;
                            case 19:
                                owner.handlerLowerG0.postDelayed(owner.taskL4, delay);
                                break;
                            case 20:
                                owner.handlerLowerH0.postDelayed(owner.taskM4, delay);
                                break;
                            case 21:
                                owner.handlerLowerI0.postDelayed(owner.pollRunnable, delay);
                                break;
                            default:
                                owner.handlerLowerJ0.postDelayed(owner.timeoutRunnable, delay);
                                // counterV1 is reset only on this step and only on this success
                                // path. On the other paths the counter keeps growing and the
                                // modulo still wraps, so 23 % 22 selects step 1 again.
                                owner.counterV1 = 0;
                                break;
                        }
                    } else {
                        // This is the fallback shared by every polling mode: stateCode "3" and
                        // taskP4 after 200 ms. responseIndex goes back to 0 only when reaching the
                        // limit caused the fallback.
                        owner.stateCode = "3";
                        owner.handlerLowerM0.removeCallbacks(owner.taskP4);
                        owner.handlerLowerM0.postDelayed(owner.taskP4, 200);
                        if (owner.responseIndex == 40) {
                            owner.responseIndex = 0;
                        }
                    }
                } else {
                    owner.resetValues();
                }
            } catch (NullPointerException e1) {
                owner.resetValues();
            }
        } else {
            owner.resetValues();
        }
        return null;
    }
}
