/*
 * doInBackground maps the task's kind to one command buffer and one handler and runnable pair on
 * the session, then calls setUp or poll. Both write and read inside a lock on the session, so
 * tasks on other threads cannot interleave their commands on the one link. Scheduling lives on the
 * session's handlers: each step posts the next runnable, so the set-up chain and every sensor loop
 * go on only while their runnables are posted again. A failure or a missing stream calls
 * resetValues instead.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.InputStream;

/**
 * One OBD exchange on an ObdSession, chosen by kind. The init kinds send the adapter's set-up
 * commands in turn after a connect (7 ATZ, 17 ATE0, 21 ATL0, 28 ATS0, 26 ATST10, 27 ATSP0, 5 0100;
 * each posts the next, and the last posts every sensor query). The other kinds ask one sensor
 * and, as ObdTask does, post their own runnable again after a clamped delay: 0 TPN, 15 MAF, 24 RPM
 * (through queryRunnable1), and 16 to 13 the slow sensors of commandBuffer5 to commandBuffer26.
 * A lost link (no stream, or a read that ends) resets the session; a BUS reply or 40 empty
 * replies restart the set-up through pollRunnable.
 */
public final class DevicePollTask extends AsyncTask {
    /**
     * The session supplies the streams, the command buffers, the handlers with their runnables and
     * the counters that all tasks share.
     */
    public final ObdSession owner;
    /**
     * Fixed per task; it picks the command and, in read and setUp, the reader.
     */
    public final byte kind;

    public DevicePollTask(ObdSession owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(Object... params) {
        ObdSession o = this.owner;
        switch (this.kind) {
            // ATZ waits 1000 ms before the next set-up step; the later steps wait 200 ms.
            case 7: setUp(o.commandBuffer28, o.queryHandler27, o.queryRunnable27, 1000); break;
            case 17: setUp(o.commandBuffer29, o.queryHandler28, o.queryRunnable28, 200); break;
            case 21: setUp(o.commandBuffer30, o.queryHandler29, o.queryRunnable29, 200); break;
            case 28: setUp(o.commandBuffer31, o.queryHandler30, o.queryRunnable30, 200); break;
            case 26: setUp(o.commandBuffer32, o.queryHandler31, o.queryRunnable31, 200); break;
            case 27: setUp(o.commandBuffer27, o.queryHandler32, o.queryRunnable32, 200); break;
            // Kind 5 passes no next step, which sends setUp into its branch that starts every
            // query.
            case 5: setUp(o.commandBuffer33, null, null, 0); break;
            case 0: poll(o.commandBuffer3, o.queryHandler2, o.queryRunnable2); break;
            case 15: poll(o.commandBuffer2, o.queryHandler4, o.queryRunnable4); break;
            case 24: poll(o.commandBuffer4, o.queryHandler1, o.queryRunnable1); break;
            case 16: poll(o.commandBuffer5, o.queryHandler5, o.queryRunnable5); break;
            case 23: poll(o.commandBuffer6, o.queryHandler6, o.queryRunnable6); break;
            case 29: poll(o.commandBuffer7, o.queryHandler7, o.queryRunnable7); break;
            case 22: poll(o.commandBuffer8, o.queryHandler8, o.queryRunnable8); break;
            case 14: poll(o.commandBuffer9, o.queryHandler9, o.queryRunnable9); break;
            case 11: poll(o.commandBuffer10, o.queryHandler10, o.queryRunnable10); break;
            case 20: poll(o.commandBuffer12, o.queryHandler12, o.queryRunnable12); break;
            case 1: poll(o.commandBuffer13, o.queryHandler13, o.queryRunnable13); break;
            case 10: poll(o.commandBuffer14, o.queryHandler14, o.queryRunnable14); break;
            case 19: poll(o.commandBuffer16, o.queryHandler16, o.queryRunnable16); break;
            case 25: poll(o.commandBuffer17, o.queryHandler17, o.queryRunnable17); break;
            case 4: poll(o.commandBuffer18, o.queryHandler18, o.queryRunnable18); break;
            case 9: poll(o.commandBuffer19, o.queryHandler19, o.queryRunnable19); break;
            case 6: poll(o.commandBuffer20, o.queryHandler20, o.queryRunnable20); break;
            case 2: poll(o.commandBuffer21, o.queryHandler21, o.queryRunnable21); break;
            case 3: poll(o.commandBuffer22, o.queryHandler22, o.queryRunnable22); break;
            case 12: poll(o.commandBuffer23, o.queryHandler23, o.queryRunnable23); break;
            case 8: poll(o.commandBuffer24, o.queryHandler24, o.queryRunnable24); break;
            case 18: poll(o.commandBuffer25, o.queryHandler25, o.queryRunnable25); break;
            case 13: poll(o.commandBuffer26, o.queryHandler26, o.queryRunnable26); break;
            // An unknown kind only prints itself; nothing is sent or posted, so no loop starts
            // from it.
            default:
                System.out.println("obd kind: " + this.kind);
        }
        return null;
    }

    /**
     * Reads the reply to the command just sent with the sensor's own reader and gives the text it
     * stored ("readclose" when the read gave nothing).
     */
    public final String read(byte queryKind, InputStream in) {
        ObdSession o = this.owner;
        // The case values match the kinds of doInBackground; kind 13 has no case and, like any
        // unlisted kind, uses the default reader.
        switch (queryKind) {
            case 0: o.readTpn(in); return o.tpnResponse;
            case 15: o.readMaf(in); return o.mafResponse;
            case 24: o.readRpm(in); return o.rpmResponse;
            case 16: o.readElv(in); return o.elvResponse;
            case 23: o.readEct(in); return o.ectResponse;
            case 29: o.readStft1(in); return o.stft1Response;
            case 22: o.readLtft1(in); return o.ltft1Response;
            case 14: o.readCtt2(in); return o.ctt2Response;
            case 11: o.readCmv(in); return o.cmvResponse;
            case 20: o.readIat(in); return o.iatResponse;
            case 1: o.readAlv(in); return o.alvResponse;
            case 10: o.readCer(in); return o.cerResponse;
            case 19: o.readFrpRtmv(in); return o.frpRtmvResponse;
            case 25: o.readRtp(in); return o.rtpResponse;
            case 4: o.readArt(in); return o.artResponse;
            case 9: o.readCep(in); return o.cepResponse;
            case 6: o.readAtpb(in); return o.atpbResponse;
            case 2: o.readAppd(in); return o.appdResponse;
            case 3: o.readAppe(in); return o.appeResponse;
            case 12: o.readCta(in); return o.ctaResponse;
            case 8: o.readBpp(in); return o.bppResponse;
            case 18: o.readFit(in); return o.fitResponse;
            default: o.readCtt1(in); return o.ctt1Response;
        }
    }

    public final void poll(StringBuffer command, Handler handler, Runnable self) {
        ObdSession o = this.owner;
        // With no output stream the values are reset and the runnable is not posted again, so this
        // sensor's loop stops until something posts it.
        if (o.outputStream == null) {
            o.resetValues();
            return;
        }
        long start = System.currentTimeMillis();
        String reply;
        // Write and read stay together under one lock, so a reply is never taken by another task's
        // query.
        synchronized (o) {
            try {
                o.outputStream.write(command.toString().getBytes());
            } catch (Exception e) {
                o.resetValues();
            }
            try {
                reply = read(this.kind, o.inputStream);
            } catch (Exception e) {
                o.resetValues();
                return;
            }
        }
        // A null reply or the reader's readclose marker means the link ended.
        if (reply == null || reply.indexOf("readclose") != -1) {
            o.resetValues();
            return;
        }
        // Each NO or STOP reply adds one to the shared count; at 40 the set-up restarts.
        if (reply.indexOf("NO") != -1 || reply.indexOf("STOP") != -1) {
            o.responseIndex++;
        }
        // Polling goes on unless the reply mentions CAN or BUS or the count is exactly 40.
        if (reply.indexOf("CAN") == -1 && reply.indexOf("BUS") == -1 && o.responseIndex != 40) {
            // As in ObdTask: what is left of shortCounter after the round trip, at least 150 ms.
            int delay = (int) (o.shortCounter - (System.currentTimeMillis() - start));
            // Example: shortCounter 500 and a 420 ms round trip leave 80, raised to 150; a 100 ms
            // round trip gives 400. Removing first keeps at most one queued copy of this runnable.
            handler.removeCallbacks(self);
            handler.postDelayed(self, delay < 150 ? 150 : delay);
        } else {
            // Restart path: pollRunnable is queued in 200 ms, and this sensor's runnable is not
            // posted again.
            o.stateCode = "3";
            o.pollHandler.removeCallbacks(o.pollRunnable);
            o.pollHandler.postDelayed(o.pollRunnable, 200);
            // Reset only on the 40 path, so a restart caused by CAN or BUS leaves the count as it
            // was.
            if (o.responseIndex == 40) {
                o.responseIndex = 0;
            }
        }
    }

    public final void setUp(StringBuffer command, Handler nextHandler, Runnable next, int delay) {
        ObdSession o = this.owner;
        // With no output stream the values are reset and the set-up chain stops here.
        if (o.outputStream == null) {
            o.resetValues();
            return;
        }
        synchronized (o) {
            try {
                o.outputStream.write(command.toString().getBytes());
                // Kind 7 reads with logAtz, kind 27 with readAtsp0, and the rest with logAtsp0.
                if (this.kind == 7) {
                    o.logAtz(o.inputStream);
                } else if (this.kind == 27) {
                    o.readAtsp0(o.inputStream);
                } else {
                    o.logAtsp0(o.inputStream);
                }
            } catch (Exception e) {
                // A failed step resets the session and stops the chain; nothing further is posted.
                o.resetValues();
                return;
            }
        }
        // The chain goes on: the next step's runnable is queued after delay.
        if (next != null) {
            nextHandler.removeCallbacks(next);
            nextHandler.postDelayed(next, delay);
            return;
        }
        // Set-up done: every sensor query starts, 50 ms apart.
        o.responseIndex = 0;
        // The two arrays are index-aligned: entry i of handlers posts entry i of queries.
        Handler[] handlers = {o.queryHandler1, o.queryHandler2, o.queryHandler3, o.queryHandler4, o.queryHandler5, o.queryHandler6, o.queryHandler7, o.queryHandler8, o.queryHandler9,
                o.queryHandler10, o.queryHandler11, o.queryHandler12, o.queryHandler13, o.queryHandler14, o.queryHandler15, o.queryHandler16, o.queryHandler17, o.queryHandler18,
                o.queryHandler19, o.queryHandler20, o.queryHandler21, o.queryHandler22, o.queryHandler23, o.queryHandler24, o.queryHandler25, o.queryHandler26};
        Runnable[] queries = {o.queryRunnable1, o.queryRunnable2, o.queryRunnable3, o.queryRunnable4, o.queryRunnable5, o.queryRunnable6, o.queryRunnable7, o.queryRunnable8, o.queryRunnable9,
                o.queryRunnable10, o.queryRunnable11, o.queryRunnable12, o.queryRunnable13, o.queryRunnable14, o.queryRunnable15, o.queryRunnable16, o.queryRunnable17, o.queryRunnable18,
                o.queryRunnable19, o.queryRunnable20, o.queryRunnable21, o.queryRunnable22, o.queryRunnable23, o.queryRunnable24, o.queryRunnable25, o.queryRunnable26};
        for (int i = 0; i < queries.length; i++) {
            handlers[i].removeCallbacks(queries[i]);
            // Starts are staggered at 0, 50, ..., 1250 ms for the 26 queries, and any copy already
            // queued is removed first.
            handlers[i].postDelayed(queries[i], 50L * i);
        }
    }
}
