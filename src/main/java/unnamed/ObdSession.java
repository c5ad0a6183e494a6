/*
 * Holds the state of one Bluetooth OBD session and turns adapter replies into a compact report.
 * Each reader method takes one reply from an InputStream, pulls hex digits from after a
 * four-character marker, and stores a raw number, one or two signed bytes and the reply text. Four
 * of them (readRpm, readVss, readMaf, readTpn) also push their bytes onto responseQueue under
 * dataLock. buildRequest drains that queue in six-byte frames, adds the latest bytes of the other
 * readings, and returns the gzip of the result in Base64, or a one-digit state code between
 * reports. formatValues turns the stored numbers into display text, and resetValues, disconnect
 * and scheduleQueries tear down and restart the handler callbacks that drive the exchange.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public final class ObdSession {

    /**
     * Guards responseQueue and the frame fields while readers add bytes and buildRequest drains
     * them. Because it is static, one lock is shared by every ObdSession instance, so two sessions
     * also wait on each other.
     */
    public static final Object dataLock = new Object();
    /**
     * The well-known Serial Port Profile UUID, the service identifier used for RFCOMM serial links
     * over Bluetooth.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Raw queue of Byte values. readRpm and readMaf offer two bytes per call and readVss and
     * readTpn one each. buildRequest polls it empty under dataLock and puts back any group shorter
     * than six bytes.
     */
    public LinkedList responseQueue;
    /**
     * Scratch slot for the element last polled in buildRequest; a null poll result ends the drain
     * loop.
     */
    public Object polledItem;

    public BluetoothAdapter bluetoothAdapter;
    public BluetoothServerSocket serverSocket;
    public BluetoothSocket bluetoothSocket;

    public OutputStream outputStream;
    public InputStream inputStream;
    public boolean connectedFlag;

    /**
     * resetValues and disconnect both set this to null, so the old connection object is no longer
     * referenced after teardown.
     */
    public TaskThread obdConnectionHolder;

    /**
     * pollHandler runs pollRunnable and commandHandler runs commandRunnable. scheduleQueries posts
     * the command runnable at 0 ms and the poll runnable at 2000 ms.
     */
    public Handler pollHandler;
    public Handler spareHandler1;
    public Handler commandHandler;
    public Handler spareHandler2;

    /**
     * Each queryHandlerN posts the queryRunnableN with the same number. resetValues removes all 32
     * pairs, while disconnect removes only the first pair.
     */
    public Handler queryHandler1;
    public Handler queryHandler2;
    public Handler queryHandler3;
    public Handler queryHandler4;
    public Handler queryHandler5;
    public Handler queryHandler6;
    public Handler queryHandler7;
    public Handler queryHandler8;
    public Handler queryHandler9;
    public Handler queryHandler10;
    public Handler queryHandler11;
    public Handler queryHandler12;
    public Handler queryHandler13;
    public Handler queryHandler14;
    public Handler queryHandler15;
    public Handler queryHandler16;
    public Handler queryHandler17;
    public Handler queryHandler18;
    public Handler queryHandler19;
    public Handler queryHandler20;
    public Handler queryHandler21;
    public Handler queryHandler22;
    public Handler queryHandler23;
    public Handler queryHandler24;
    public Handler queryHandler25;
    public Handler queryHandler26;
    public Handler queryHandler27;
    public Handler queryHandler28;
    public Handler queryHandler29;
    public Handler queryHandler30;
    public Handler queryHandler31;
    public Handler queryHandler32;

    public BluetoothTaskRunnable pollRunnable;
    public BluetoothTaskRunnable commandRunnable;
    public BluetoothTaskRunnable spareRunnable1;
    public BluetoothTaskRunnable spareRunnable2;

    /**
     * queryRunnable2 to queryRunnable7 are ObdWorker instances and the rest are
     * BluetoothTaskRunnable. Both kinds are handed to Handler.removeCallbacks, which takes a
     * Runnable.
     */
    public BluetoothTaskRunnable queryRunnable1;
    public ObdWorker queryRunnable2;
    public ObdWorker queryRunnable3;
    public ObdWorker queryRunnable4;
    public ObdWorker queryRunnable5;
    public ObdWorker queryRunnable6;
    public ObdWorker queryRunnable7;
    public BluetoothTaskRunnable queryRunnable8;
    public BluetoothTaskRunnable queryRunnable9;
    public BluetoothTaskRunnable queryRunnable10;
    public BluetoothTaskRunnable queryRunnable11;
    public BluetoothTaskRunnable queryRunnable12;
    public BluetoothTaskRunnable queryRunnable13;
    public BluetoothTaskRunnable queryRunnable14;
    public BluetoothTaskRunnable queryRunnable15;
    public BluetoothTaskRunnable queryRunnable16;
    public BluetoothTaskRunnable queryRunnable17;
    public BluetoothTaskRunnable queryRunnable18;
    public BluetoothTaskRunnable queryRunnable19;
    public BluetoothTaskRunnable queryRunnable20;
    public BluetoothTaskRunnable queryRunnable21;
    public BluetoothTaskRunnable queryRunnable22;
    public BluetoothTaskRunnable queryRunnable23;
    public BluetoothTaskRunnable queryRunnable24;
    public BluetoothTaskRunnable queryRunnable25;
    public BluetoothTaskRunnable queryRunnable26;
    public BluetoothTaskRunnable queryRunnable27;
    public BluetoothTaskRunnable queryRunnable28;
    public BluetoothTaskRunnable queryRunnable29;
    public BluetoothTaskRunnable queryRunnable30;
    public BluetoothTaskRunnable queryRunnable31;
    public BluetoothTaskRunnable queryRunnable32;

    public ObdTask pendingTask1;
    public ObdTask pendingTask2;
    public ObdTask pendingTask3;
    public ObdTask pendingTask4;
    public ObdTask pendingTask5;
    public ObdTask pendingTask6;

    /**
     * Background task started by scheduleQueries. It is replaced by a new DevicePollTask once it
     * is cancelled or finished, because an AsyncTask instance can execute only once.
     */
    public DevicePollTask asyncPollTask;
    public DevicePollTask pollTask1;
    public DevicePollTask pollTask2;
    public DevicePollTask pollTask3;
    public DevicePollTask pollTask4;
    public DevicePollTask pollTask5;
    public DevicePollTask pollTask6;
    public DevicePollTask pollTask7;
    public DevicePollTask pollTask8;
    public DevicePollTask pollTask9;
    public DevicePollTask pollTask10;
    public DevicePollTask pollTask11;
    public DevicePollTask pollTask12;
    public DevicePollTask pollTask13;
    public DevicePollTask pollTask14;
    public DevicePollTask pollTask15;
    public DevicePollTask pollTask16;
    public DevicePollTask pollTask17;
    public DevicePollTask pollTask18;
    public DevicePollTask pollTask19;
    public DevicePollTask pollTask20;
    public DevicePollTask pollTask21;
    public DevicePollTask pollTask22;
    public DevicePollTask pollTask23;
    public DevicePollTask pollTask24;
    public DevicePollTask pollTask25;
    public DevicePollTask pollTask26;
    public DevicePollTask pollTask27;
    public DevicePollTask pollTask28;
    public DevicePollTask pollTask29;

    /**
     * Thirty-three outgoing commands. On the first call, scheduleQueries appends commandTextN plus
     * a carriage return to commandBufferN, so each buffer must exist before that call.
     */
    public StringBuffer commandBuffer1;
    public StringBuffer commandBuffer2;
    public StringBuffer commandBuffer3;
    public StringBuffer commandBuffer4;
    public StringBuffer commandBuffer5;
    public StringBuffer commandBuffer6;
    public StringBuffer commandBuffer7;
    public StringBuffer commandBuffer8;
    public StringBuffer commandBuffer9;
    public StringBuffer commandBuffer10;
    public StringBuffer commandBuffer11;
    public StringBuffer commandBuffer12;
    public StringBuffer commandBuffer13;
    public StringBuffer commandBuffer14;
    public StringBuffer commandBuffer15;
    public StringBuffer commandBuffer16;
    public StringBuffer commandBuffer17;
    public StringBuffer commandBuffer18;
    public StringBuffer commandBuffer19;
    public StringBuffer commandBuffer20;
    public StringBuffer commandBuffer21;
    public StringBuffer commandBuffer22;
    public StringBuffer commandBuffer23;
    public StringBuffer commandBuffer24;
    public StringBuffer commandBuffer25;
    public StringBuffer commandBuffer26;
    public StringBuffer commandBuffer27;
    public StringBuffer commandBuffer28;
    public StringBuffer commandBuffer29;
    public StringBuffer commandBuffer30;
    public StringBuffer commandBuffer31;
    public StringBuffer commandBuffer32;
    public StringBuffer commandBuffer33;

    /**
     * These must be set before the first scheduleQueries, because the buffers are filled only on
     * that call. A null text would be appended as the four letters null.
     */
    public String commandText1;
    public String commandText2;
    public String commandText3;
    public String commandText4;
    public String commandText5;
    public String commandText6;
    public String commandText7;
    public String commandText8;
    public String commandText9;
    public String commandText10;
    public String commandText11;
    public String commandText12;
    public String commandText13;
    public String commandText14;
    public String commandText15;
    public String commandText16;
    public String commandText17;
    public String commandText18;
    public String commandText19;
    public String commandText20;
    public String commandText21;
    public String commandText22;
    public String commandText23;
    public String commandText24;
    public String commandText25;
    public String commandText26;
    public String commandText27;
    public String commandText28;
    public String commandText29;
    public String commandText30;
    public String commandText31;
    public String commandText32;
    public String commandText33;

    /**
     * Readers enqueue only while sentCounter is at most maxSentCount. buildRequest sets the cap to
     * 119, so 120 enqueueing reader calls fit between two reports.
     */
    public short maxSentCount;
    public short shortCounter;

    /**
     * statusFlag becomes the first report byte, 1 or 0. initializedFlag turns on the elapsed-time
     * check in buildRequest. readyFlag decides there whether a call counts a skip or reconnects.
     */
    public boolean readyFlag;
    public boolean initializedFlag;
    public boolean statusFlag;
    /**
     * Set by the first scheduleQueries so that later calls do not append the commands a second
     * time.
     */
    public boolean commandSentFlag;

    public int auxCounter;
    public int auxIndex;
    public int auxCount;
    /**
     * Holds the count from stream.read in the readers that use this field. A count of 0, or -1 at
     * end of stream, sends them to the readclose branch instead of parsing.
     */
    public int readByteCount;

    public String stateText;
    public String socketState;
    public String connectionState;
    public String auxText;
    public String auxNote;
    /**
     * Latest reply text from readAtsp0, or readclose when that read returned nothing.
     */
    public String atsp0Response;
    /** The paired adapter that the scan found and the connect task opens. */
    public String deviceAddress;

    /**
     * Passed to StringUtils.formatNow. buildRequest parses that text back with the pattern
     * yyyy/MM/dd HH:mm:ss.SSS, so this format must produce text in the same shape or the parse
     * throws.
     */
    public SimpleDateFormat timestampFormat;
    public Long startMillis;
    public Long endMillis;
    public Long elapsedStartMillis;
    public Long elapsedEndMillis;
    public Long timerStartMillis;
    /**
     * Milliseconds between the current stamp and lastTimestamp, as computed in buildRequest.
     * timeDiffValue holds the same number as a double for the 3000 ms test.
     */
    public Long timeDiffMillis;
    public Date lastDate;
    public Date pendingDate;
    public Date parsedStartDate;
    public Date parsedEndDate;
    /**
     * Reference stamp for the elapsed-time check. In the code shown it is written only in
     * buildRequest, and only while initializedFlag is false.
     */
    public String lastTimestamp;

    /**
     * Latest raw bytes for each reading, appended in this order after the frames in buildRequest.
     * For two-byte readings the plain field keeps the high byte and the B field the low byte. A
     * value of -1, sent as 0xff, marks a reset or missing reading.
     */
    public byte elvByte;
    public byte ectByte;
    public byte stft1Byte;
    public byte ltft1Byte;
    public byte ctt2Byte;
    public byte ctt2ByteB;
    public byte cmvByte;
    public byte cmvByteB;
    public byte taaByte;
    public byte iatByte;
    public byte alvByte;
    public byte alvByteB;
    public byte cerByte;
    public byte cerByteB;
    public byte tesByte;
    public byte tesByteB;
    public byte frpRtmvByte;
    public byte frpRtmvByteB;
    public byte rtpByte;
    public byte artByte;
    public byte cepByte;
    public byte atpbByte;
    public byte appdByte;
    public byte appeByte;
    public byte ctaByte;
    public byte bppByte;
    public byte fitByte;
    public byte fitByteB;
    public byte ctt1Byte;
    public byte ctt1ByteB;

    /**
     * Raw numbers parsed from the hex digits, before any scaling. formatValues scales them and
     * treats 255 (one byte) or 65535 (two bytes) as no data; the readers store exactly those
     * values when the marker is missing.
     */
    public double rpmValue;
    public double vssValue;
    public double mafValue;
    public double tpnValue;
    public double elvValue;
    public double ectValue;
    public double stft1Value;
    public double ltft1Value;
    public double ctt2Value;
    public double cmvValue;
    public double taaValue;
    public double iatValue;
    public double alvValue;
    public double cerValue;
    public double tesValue;
    public double frpRtmvValue;
    public double rtpValue;
    public double artValue;
    public double cepValue;
    public double atpbValue;
    public double appdValue;
    public double appeValue;
    public double ctaValue;
    public double bppValue;
    public double fitValue;
    public double ctt1Value;
    public double timeDiffValue;

    /**
     * responseBytesList is the report built by buildRequest. frameBytes collects the complete
     * six-byte groups taken from the queue, and chunkList the group still being filled.
     */
    public ArrayList responseBytesList;
    public ArrayList frameBytes;
    public ArrayList chunkList;

    /**
     * Reply text for each reading: NO after resetValues, the raw text after a read, or readclose
     * when a read gave nothing. formatValues shows NO DATA whenever this text contains NO.
     */
    public String rpmResponse;
    public String vssResponse;
    public String mafResponse;
    public String tpnResponse;
    public String elvResponse;
    public String ectResponse;
    public String stft1Response;
    public String ltft1Response;
    public String ctt2Response;
    public String cmvResponse;
    public String taaResponse;
    public String iatResponse;
    public String alvResponse;
    public String cerResponse;
    public String tesResponse;
    public String frpRtmvResponse;
    public String rtpResponse;
    public String artResponse;
    public String cepResponse;
    public String atpbResponse;
    public String appdResponse;
    public String appeResponse;
    public String ctaResponse;
    public String bppResponse;
    public String fitResponse;
    public String ctt1Response;

    /**
     * stateCode and resultCode are the one-digit codes buildRequest works with between reports.
     * payloadHex is the hex text of the last report, two lowercase digits per byte, or 0100ff
     * after a short call.
     */
    public String stateCode;
    public String resultCode;
    public String payloadHex;

    /**
     * itemCount counts bytes in the group being filled and goes back to 0 at 6. frameCount counts
     * complete groups and becomes the second report byte.
     */
    public int itemCount;
    public int frameCount;

    public int responseIndex;
    /**
     * sentFlagCounter and readyFlag decide whether buildRequest counts a skip or reconnects at
     * once. skipCounter must reach 60 before a skip forces a reconnect.
     */
    public int sentFlagCounter;
    public int skipCounter;
    public int pollDelayMillis;
    public int retryCounter;
    /**
     * messageCounter stays 0 until the first readTpn call finishes, and the queued readers enqueue
     * nothing while it is 0. sentCounter counts enqueueing calls; resetValues and every report
     * build set it back to 0.
     */
    public int messageCounter;
    public int sentCounter;

    /**
     * Puts every reading back to its empty state: reply text NO, stateCode 2, numbers 0 and bytes
     * -1, so the next report carries 0xff for each reading. When connectionState contains con, it
     * also tears down the link and calls scheduleQueries to start again. Most readers call this
     * when a read throws IOException, so one failed read restarts the session.
     */
    public final void resetValues() {
        rpmResponse = "NO";
        vssResponse = "NO";
        mafResponse = "NO";
        tpnResponse = "NO";
        elvResponse = "NO";
        ectResponse = "NO";
        stft1Response = "NO";
        ltft1Response = "NO";
        ctt2Response = "NO";
        cmvResponse = "NO";
        taaResponse = "NO";
        iatResponse = "NO";
        alvResponse = "NO";
        cerResponse = "NO";
        tesResponse = "NO";
        frpRtmvResponse = "NO";
        rtpResponse = "NO";
        artResponse = "NO";
        cepResponse = "NO";
        atpbResponse = "NO";
        appdResponse = "NO";
        appeResponse = "NO";
        ctaResponse = "NO";
        bppResponse = "NO";
        fitResponse = "NO";
        ctt1Response = "NO";

        // 2 is one of the codes that buildRequest tests with indexOf("2") == 0 on its
        // skip-or-reconnect path.
        stateCode = "2";

        rpmValue = 0.0D;
        vssValue = 0.0D;
        mafValue = 0.0D;
        tpnValue = 0.0D;
        elvValue = 0.0D;
        ectValue = 0.0D;
        stft1Value = 0.0D;
        ltft1Value = 0.0D;
        ctt2Value = 0.0D;
        cmvValue = 0.0D;
        taaValue = 0.0D;
        iatValue = 0.0D;
        alvValue = 0.0D;
        cerValue = 0.0D;
        tesValue = 0.0D;
        frpRtmvValue = 0.0D;
        rtpValue = 0.0D;
        artValue = 0.0D;
        cepValue = 0.0D;
        atpbValue = 0.0D;
        appdValue = 0.0D;
        appeValue = 0.0D;
        ctaValue = 0.0D;
        bppValue = 0.0D;
        fitValue = 0.0D;
        ctt1Value = 0.0D;

        // -1 is 0xff once written into the report, the same byte a reader keeps when its marker is
        // missing.
        elvByte = -1;
        ectByte = -1;
        stft1Byte = -1;
        ltft1Byte = -1;
        ctt2Byte = -1;
        ctt2ByteB = -1;
        cmvByte = -1;
        cmvByteB = -1;
        taaByte = -1;
        iatByte = -1;
        alvByte = -1;
        alvByteB = -1;
        cerByte = -1;
        cerByteB = -1;
        tesByte = -1;
        tesByteB = -1;
        frpRtmvByte = -1;
        frpRtmvByteB = -1;
        rtpByte = -1;
        artByte = -1;
        cepByte = -1;
        atpbByte = -1;
        appdByte = -1;
        appeByte = -1;
        ctaByte = -1;
        bppByte = -1;
        fitByte = -1;
        fitByteB = -1;
        ctt1Byte = -1;
        ctt1ByteB = -1;

        // connectionState must be non-null here. The test matches any text that contains con. The
        // value dis, set just below, does not match, so a repeated call before reconnecting only
        // clears the values.
        if (connectionState.indexOf("con") != -1) {
            // The state is changed before anything else in the block, so a later call that arrives
            // before a new connection is made skips this teardown.
            connectionState = "dis";
            try {
                // close runs only when a socket exists. The reference is cleared only if close
                // does not throw, because the assignment sits inside the same try.
                if (this.bluetoothSocket != null) {
                    this.bluetoothSocket.close();
                }
                bluetoothSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Every pending query post is removed, so none of them runs against the closed socket
            // before scheduleQueries restarts the cycle.
            queryHandler1.removeCallbacks(queryRunnable1);
            queryHandler2.removeCallbacks(queryRunnable2);
            queryHandler3.removeCallbacks(queryRunnable3);
            queryHandler4.removeCallbacks(queryRunnable4);
            queryHandler5.removeCallbacks(queryRunnable5);
            queryHandler6.removeCallbacks(queryRunnable6);
            queryHandler7.removeCallbacks(queryRunnable7);
            queryHandler8.removeCallbacks(queryRunnable8);
            queryHandler9.removeCallbacks(queryRunnable9);
            queryHandler10.removeCallbacks(queryRunnable10);
            queryHandler11.removeCallbacks(queryRunnable11);
            queryHandler12.removeCallbacks(queryRunnable12);
            queryHandler13.removeCallbacks(queryRunnable13);
            queryHandler14.removeCallbacks(queryRunnable14);
            queryHandler15.removeCallbacks(queryRunnable15);
            queryHandler16.removeCallbacks(queryRunnable16);
            queryHandler17.removeCallbacks(queryRunnable17);
            queryHandler18.removeCallbacks(queryRunnable18);
            queryHandler19.removeCallbacks(queryRunnable19);
            queryHandler20.removeCallbacks(queryRunnable20);
            queryHandler21.removeCallbacks(queryRunnable21);
            queryHandler22.removeCallbacks(queryRunnable22);
            queryHandler23.removeCallbacks(queryRunnable23);
            queryHandler24.removeCallbacks(queryRunnable24);
            queryHandler25.removeCallbacks(queryRunnable25);
            queryHandler26.removeCallbacks(queryRunnable26);
            queryHandler27.removeCallbacks(queryRunnable27);
            queryHandler28.removeCallbacks(queryRunnable28);
            queryHandler29.removeCallbacks(queryRunnable29);
            queryHandler30.removeCallbacks(queryRunnable30);
            queryHandler31.removeCallbacks(queryRunnable31);
            queryHandler32.removeCallbacks(queryRunnable32);

            // With messageCounter at 0, the queued readers skip enqueueing until readTpn has
            // completed once more. sentCounter at 0 reopens the window under the current cap.
            sentCounter = 0;
            messageCounter = 0;
            pollDelayMillis = 2000;

            // pollRunnable is removed here and posted again by scheduleQueries below with a 2000
            // ms delay.
            pollHandler.removeCallbacks(pollRunnable);
            obdConnectionHolder = null;
            socketState = "dis";
            // The streams are dropped together with the socket, so readers that receive these
            // fields as arguments get null and do nothing.
            connectedFlag = false;
            inputStream = null;
            outputStream = null;
            System.out.println("disconnect obd");

            // Restarts the command runnable, the poll runnable and the background task for the
            // next connection attempt.
            scheduleQueries();
        }
    }

    /**
     * Stops the command, poll and first query callbacks, marks connection and socket state as dis,
     * and closes the socket. Unlike resetValues it keeps the stored readings and counters and
     * schedules nothing itself. In buildRequest every call to it is followed by scheduleQueries.
     */
    public final void disconnect() {
        obdConnectionHolder = null;
        commandHandler.removeCallbacks(commandRunnable);
        queryHandler1.removeCallbacks(queryRunnable1);
        // With dis stored here, a later resetValues finds no con and skips its own teardown block.
        connectionState = "dis";
        pollHandler.removeCallbacks(pollRunnable);

        socketState = "dis";
        inputStream = null;
        outputStream = null;

        System.out.println("disconnect obd");
        try {
            if (this.bluetoothSocket != null) {
                this.bluetoothSocket.close();
            }
            // The field is cleared only when close completes without an IOException, because the
            // assignment sits inside the try.
            bluetoothSocket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the command runnable to run at once and the poll runnable to run after 2000 ms, and
     * starts a DevicePollTask unless one is still pending or running. Each removeCallbacks before
     * postDelayed leaves a single queued copy, so repeated calls do not stack runs.
     */
    public final void scheduleQueries() {
        BluetoothTaskRunnable runnablePoll = this.pollRunnable;
        Handler handlerPoll = pollHandler;

        BluetoothTaskRunnable runnableCommand = this.commandRunnable;
        Handler handlerCommand = commandHandler;

        StringBuffer buffer33 = this.commandBuffer33;
        StringBuffer buffer32 = this.commandBuffer32;
        StringBuffer buffer31 = this.commandBuffer31;
        StringBuffer buffer30 = this.commandBuffer30;
        StringBuffer buffer29 = this.commandBuffer29;
        StringBuffer buffer28 = this.commandBuffer28;
        StringBuffer buffer27 = this.commandBuffer27;
        StringBuffer buffer26 = this.commandBuffer26;
        StringBuffer buffer25 = this.commandBuffer25;
        StringBuffer buffer24 = this.commandBuffer24;
        StringBuffer buffer23 = this.commandBuffer23;
        StringBuffer buffer22 = this.commandBuffer22;
        StringBuffer buffer21 = this.commandBuffer21;
        StringBuffer buffer20 = this.commandBuffer20;
        StringBuffer buffer19 = this.commandBuffer19;
        StringBuffer buffer18 = this.commandBuffer18;
        StringBuffer buffer17 = this.commandBuffer17;
        StringBuffer buffer16 = this.commandBuffer16;
        StringBuffer buffer15 = this.commandBuffer15;
        StringBuffer buffer14 = this.commandBuffer14;
        StringBuffer buffer13 = this.commandBuffer13;
        StringBuffer buffer12 = this.commandBuffer12;
        StringBuffer buffer11 = this.commandBuffer11;
        StringBuffer buffer10 = this.commandBuffer10;
        StringBuffer buffer9 = this.commandBuffer9;
        StringBuffer buffer8 = this.commandBuffer8;
        StringBuffer buffer7 = this.commandBuffer7;
        StringBuffer buffer6 = this.commandBuffer6;
        StringBuffer buffer5 = this.commandBuffer5;
        StringBuffer buffer4 = this.commandBuffer4;
        StringBuffer buffer3 = this.commandBuffer3;
        StringBuffer buffer2 = this.commandBuffer2;
        StringBuffer buffer1 = this.commandBuffer1;

        // the command buffers are filled only once
        if (!this.commandSentFlag) {
            // The flag is set before the appends, so this block runs once for the life of the
            // object even if scheduleQueries is called on every reconnect.
            this.commandSentFlag = true;
            // Each buffer holds its command text followed by a carriage return. A second append
            // would double the command, which is why the flag guards this block.
            buffer1.append(commandText1).append("\r");
            buffer2.append(commandText2).append("\r");
            buffer3.append(commandText3).append("\r");
            buffer4.append(commandText4).append("\r");
            buffer5.append(commandText5).append("\r");
            buffer6.append(commandText6).append("\r");
            buffer7.append(commandText7).append("\r");
            buffer8.append(commandText8).append("\r");
            buffer9.append(commandText9).append("\r");
            buffer10.append(commandText10).append("\r");
            buffer11.append(commandText11).append("\r");
            buffer12.append(commandText12).append("\r");
            buffer13.append(commandText13).append("\r");
            buffer14.append(commandText14).append("\r");
            buffer15.append(commandText15).append("\r");
            buffer16.append(commandText16).append("\r");
            buffer17.append(commandText17).append("\r");
            buffer18.append(commandText18).append("\r");
            buffer19.append(commandText19).append("\r");
            buffer20.append(commandText20).append("\r");
            buffer21.append(commandText21).append("\r");
            buffer22.append(commandText22).append("\r");
            buffer23.append(commandText23).append("\r");
            buffer24.append(commandText24).append("\r");
            buffer25.append(commandText25).append("\r");
            buffer26.append(commandText26).append("\r");
            buffer27.append(commandText27).append("\r");
            buffer28.append(commandText28).append("\r");
            buffer29.append(commandText29).append("\r");
            buffer30.append(commandText30).append("\r");
            buffer31.append(commandText31).append("\r");
            buffer32.append(commandText32).append("\r");
            buffer33.append(commandText33).append("\r");
        }

        // Removing first drops any copy already queued, so exactly one command run is pending
        // after this call.
        handlerCommand.removeCallbacks(runnableCommand);

        handlerCommand.postDelayed(runnableCommand, 0L);

        handlerPoll.removeCallbacks(runnablePoll);

        // The poll runnable first runs 2000 ms after the command runnable was queued at 0 ms.
        handlerPoll.postDelayed(runnablePoll, 2000L);
        AsyncTask task;
        // An AsyncTask instance executes only once, so a new DevicePollTask is created on first
        // use and whenever the old one was cancelled or finished. A task that is still pending or
        // running is left alone.
        if (this.asyncPollTask == null) {
            this.asyncPollTask = new DevicePollTask(this, (byte) 0);
            this.asyncPollTask.execute(new Void[0]);
        } else {
            task = this.asyncPollTask;
            if ((task.isCancelled()) || (task.getStatus().equals(AsyncTask.Status.FINISHED))) {
                this.asyncPollTask = new DevicePollTask(this, (byte) 0);
                this.asyncPollTask.execute(new Void[0]);
            }
        }
    }

    /**
     * Returns either a full report or a one-digit state code. The report path runs before
     * initialization, or when more than 3000 ms have passed since lastTimestamp. It drains the
     * queue into six-byte frames, adds a status byte, the frame count and 30 reading bytes, then
     * gzips the bytes and returns them in Base64. Otherwise it sets stateCode to 6, may reconnect,
     * and returns resultCode.
     */
    public final String buildRequest() {
        // This pattern must match what formatNow produces with timestampFormat. Millisecond fields
        // keep the 3000 ms comparison exact.
        final SimpleDateFormat formatObd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

        final String nowDateStamp = StringUtils.formatNow(this.timestampFormat);

        // The elapsed time is computed only once initialized. Before that, timeDiffValue keeps
        // whatever it held, and the report path is taken anyway by the test below.
        if (this.initializedFlag) {
            try {
                this.parsedStartDate = formatObd.parse(nowDateStamp);
                this.parsedEndDate = formatObd.parse(this.lastTimestamp);
            } catch (final ParseException e1) {
                e1.printStackTrace();
            }

            this.elapsedStartMillis = Long.valueOf(this.parsedStartDate.getTime());
            this.elapsedEndMillis = Long.valueOf(this.parsedEndDate.getTime());
            // Example: if the current stamp parses to 3500 ms after lastTimestamp, diff is 3500,
            // which is above 3000, so a report is built.
            Long diff = Long.valueOf(this.elapsedStartMillis.longValue() - this.elapsedEndMillis.longValue());
            this.timeDiffMillis = diff;
            // The long difference passes through its decimal text into an int and then into the
            // double that the 3000 ms test below reads.
            this.timeDiffValue = Integer.parseInt(String.valueOf(diff));
            System.out.println("timeD:" + this.timeDiffMillis);
        }

        // Before initialization the report is built whatever the gap. Afterwards a gap of exactly
        // 3000 ms still takes the short path, because the test is strictly greater than.
        if ((this.timeDiffValue > 3000.0D) || (!this.initializedFlag)) {
            // A new list for each report, so no bytes from the previous report are carried over.
            this.responseBytesList = new ArrayList();

            // Holding the lock for the whole drain stops readers, which offer under the same lock,
            // from adding bytes between polls. The tail is therefore put back before any new byte
            // arrives.
            synchronized (dataLock) {
                itemCount = 0;
                frameCount = 0;
                frameBytes = new ArrayList();
                chunkList = new ArrayList();
                polledItem = this.responseQueue.poll();
                while (polledItem != null) {
                    Byte polledVal = (Byte) polledItem;
                    // itemCount counts up only while a group is open. The modulo test below closes
                    // the group at six, and any remainder stays in chunkList.
                    ++itemCount;
                    chunkList.add(polledVal);
                    // Only complete groups of six bytes become frames. readRpm, readVss, readMaf
                    // and readTpn queue 2 + 1 + 2 + 1 bytes, so one frame holds one round of those
                    // four. A trailing partial group is put back on the queue and starts the
                    // next drain. For example, 14 queued bytes give 2 frames (12 bytes) and keep
                    // 2 for the next payload.
                    if (itemCount % 6 == 0) {
                        ++frameCount;
                        frameBytes.addAll(chunkList);
                        chunkList = new ArrayList();
                        itemCount = 0;
                    }
                    polledItem = this.responseQueue.poll();
                }
                // The incomplete tail goes back into the queue, which is empty at this point. With
                // the lock still held, it stays ahead of any byte a reader offers later, so the
                // next drain continues the same group.
                this.responseQueue.addAll(chunkList);
            }
            synchronized (dataLock) {
                // First report byte: 1 when statusFlag is set, otherwise 0. Second byte:
                // frameCount cast to byte, so the report carries the count modulo 256.
                byte isConnectedByte = (byte) (this.statusFlag ? 1 : 0);
                byte frameCountByte = (byte) frameCount;

                this.responseBytesList.add(Byte.valueOf(isConnectedByte));
                this.responseBytesList.add(Byte.valueOf(frameCountByte));

                // Frame bytes in queue order, six per frame.
                this.responseBytesList.addAll(frameBytes);

                // Thirty reading bytes follow in a fixed order: one for each single-byte reading,
                // and high then low for each two-byte reading. Example: with 2 frames the report
                // is 2 + 12 + 30 = 44 bytes.
                this.responseBytesList.add(Byte.valueOf(elvByte));
                this.responseBytesList.add(Byte.valueOf(ectByte));
                this.responseBytesList.add(Byte.valueOf(stft1Byte));
                this.responseBytesList.add(Byte.valueOf(ltft1Byte));
                this.responseBytesList.add(Byte.valueOf(ctt2Byte));
                this.responseBytesList.add(Byte.valueOf(ctt2ByteB));
                this.responseBytesList.add(Byte.valueOf(cmvByte));
                this.responseBytesList.add(Byte.valueOf(cmvByteB));
                this.responseBytesList.add(Byte.valueOf(taaByte));
                this.responseBytesList.add(Byte.valueOf(iatByte));
                this.responseBytesList.add(Byte.valueOf(alvByte));
                this.responseBytesList.add(Byte.valueOf(alvByteB));
                this.responseBytesList.add(Byte.valueOf(cerByte));
                this.responseBytesList.add(Byte.valueOf(cerByteB));
                this.responseBytesList.add(Byte.valueOf(tesByte));
                this.responseBytesList.add(Byte.valueOf(tesByteB));
                this.responseBytesList.add(Byte.valueOf(frpRtmvByte));
                this.responseBytesList.add(Byte.valueOf(frpRtmvByteB));
                this.responseBytesList.add(Byte.valueOf(rtpByte));
                this.responseBytesList.add(Byte.valueOf(artByte));
                this.responseBytesList.add(Byte.valueOf(cepByte));
                this.responseBytesList.add(Byte.valueOf(atpbByte));
                this.responseBytesList.add(Byte.valueOf(appdByte));
                this.responseBytesList.add(Byte.valueOf(appeByte));
                this.responseBytesList.add(Byte.valueOf(ctaByte));
                this.responseBytesList.add(Byte.valueOf(bppByte));
                this.responseBytesList.add(Byte.valueOf(fitByte));
                this.responseBytesList.add(Byte.valueOf(fitByteB));
                this.responseBytesList.add(Byte.valueOf(ctt1Byte));
                this.responseBytesList.add(Byte.valueOf(ctt1ByteB));

                // This reopens the enqueue window: with sentCounter at 0 and a cap of 119, the
                // next 120 enqueueing reader calls add bytes. That is 30 full frames if the four
                // queued readers run in turn.
                this.maxSentCount = ((short) 119);
                this.sentCounter = 0;

                this.retryCounter = 0;

                this.responseIndex = 0;
            }
            // Each Byte is written through a DataOutputStream into memory. ByteArrayOutputStream
            // does not fail on write, so the catch only satisfies the declared IOException.
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            final DataOutputStream dataOut = new DataOutputStream(byteStream);
            final Iterator iterator = this.responseBytesList.iterator();
            while (iterator.hasNext()) {
                final Byte value = (Byte) iterator.next();
                try {
                    dataOut.write(value.byteValue());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                dataOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("out:" + dataOut);
            final byte[] bytes = byteStream.toByteArray();
            System.out.println("bytes:" + bytes);
            // The bytes are read back one at a time to build hex text. read returns 0 to 255, so a
            // byte of -1 becomes ff and a byte of 5 becomes 5 before padding.
            final ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
            final DataInputStream dataIn = new DataInputStream(byteInput);

            // both strings start as "null"; substring(4) cuts that prefix off
            String decimals = null;
            // The report always has at least 32 bytes, so the loop below assigns hex at least once
            // before substring(4) runs.
            String hex = null;
            try {
                while (dataIn.available() > 0) {
                    int read = dataIn.read();
                    String hexByte = Integer.toHexString(read);
                    // Pads single digits so every byte takes exactly two characters, for example
                    // 0x0a gives 0a. payloadHex therefore always has twice as many characters as
                    // the report has bytes.
                    if (hexByte.length() == 1) {
                        hexByte = "0" + hexByte;
                    }
                    hex = hex + hexByte;
                    decimals = decimals + read;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                dataIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            decimals.substring(4);
            // For a report that starts with the bytes 01 00 ff, the text starts with 0100ff.
            this.payloadHex = new String(hex.substring(4));
            System.out.println("arrte2:" + this.payloadHex);

            // The report is the gzip of the payload in Base64, one line; the hex text stands in
            // only if compressing fails.
            String encoded = this.payloadHex;
            try {
                final ByteArrayOutputStream gzipBytes = new ByteArrayOutputStream();
                // Closing the gzip stream writes its trailer, which is why the compressed bytes
                // are taken only after close.
                final GZIPOutputStream gzipOut = new GZIPOutputStream(gzipBytes);
                gzipOut.write(bytes);
                gzipOut.close();
                final byte[] compressed = gzipBytes.toByteArray();
                System.out.println("gz:" + compressed);
                System.out.println("out1:" + gzipBytes);
                encoded = Base64.encodeToString(compressed, Base64.NO_WRAP);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // On the report path the return value is this encoded text and never a state code;
            // callers tell the two apart by what they receive.
            return encoded;

        }
        else
        {

            // Between reports a state code is returned instead. With stateCode fixed at 6 here,
            // the chain below reaches its test on 6, so resultCode becomes 6.
            this.stateCode = "6";

            this.payloadHex = "0100ff";

            // The first test compares the literal 6 and is false. stateCode is then tested for a
            // leading 2, 3 or 6 and copied into resultCode; any other code turns both fields into
            // 5.
            if ("6".indexOf("1") == 0) {
                this.resultCode = this.stateCode;
            }
            else if (this.stateCode.indexOf("2") == 0) {
                this.resultCode = this.stateCode;
            }
            else if (this.stateCode.indexOf("3") == 0) {
                this.resultCode = this.stateCode;
            }
            else if (this.stateCode.indexOf("6") == 0) {
                this.resultCode = this.stateCode;
            }
            else {
                this.stateCode = "5";
                this.resultCode = "5";
            }

            // Code 4 needs 00 to be somewhere other than index 2 and a run of f characters to
            // start at index 4. With payloadHex 0100ff, 00 sits at index 2, so this test fails.
            if ((this.payloadHex.indexOf("00") != 2) &&
                    (this.payloadHex.indexOf("fffffffffffffffffffffffffffff") == 4))
            {
                this.stateCode = "4";
                this.resultCode = "4";
            }
            // Code 5 forces a reconnect: disconnect stops the callbacks and closes the socket,
            // then scheduleQueries starts them again.
            if (this.stateCode.indexOf("5") == 0) {
                disconnect();
                scheduleQueries();
            }
            // For codes starting with 2 or 1: when sentFlagCounter is non-zero and readyFlag is
            // false, the call counts a skip and reconnects on the 60th. Otherwise it reconnects at
            // once. sentFlagCounter is set to 0 either way, so the skip path needs it set again
            // before the next call.
            if ((this.stateCode.indexOf("2") == 0) || (this.stateCode.indexOf("1") == 0))
            {

                if ((this.sentFlagCounter != 0) && (!this.readyFlag)) {
                    System.out.println("SK OK");
                    this.skipCounter += 1;
                    if (this.skipCounter == 60) {
                        disconnect();
                        scheduleQueries();
                        // The counter is cleared after the reconnect, so another 60 skips are
                        // needed before the next forced one.
                        this.skipCounter = 0;
                    }
                } else {
                    disconnect();
                    scheduleQueries();
                }
                this.sentFlagCounter = 0;
            }

            // lastTimestamp is written only while not yet initialized, which sets the reference
            // for later elapsed-time checks.
            if (!this.initializedFlag) {
                this.lastTimestamp = StringUtils.formatNow(this.timestampFormat);
            }
            this.initializedFlag = true;

            // The short path returns the stored resultCode, which is 6 after the chain above.
            return this.resultCode;
        }
    }

    /**
     * Builds display text for the 26 readings. Index i from 0 to 25 holds the scaled value or NO
     * DATA, and index i + 26 holds the raw reply text for the same reading. NumberFormat follows
     * the default locale and allows at most two fraction digits, so grouping and the decimal mark
     * follow the device's settings.
     */
    public final String[] formatValues()
    {
        final NumberFormat formatter = NumberFormat.getInstance();
        // Two fraction digits with the default rounding: 50.196 shows as 50.2, and a trailing zero
        // is dropped.
        formatter.setMaximumFractionDigits(2);

        String rpmVal;
        // A reply containing NO anywhere, including the NO set by resetValues, shows NO DATA; so
        // does the sentinel 65535. Example: raw 0x1AF8 = 6904, divided by 4, gives 1726, shown as
        // 1,726 in an English locale.
        if (this.rpmResponse.indexOf("NO") == -1) {
            rpmVal = formatter.format(this.rpmValue / 4.0D);
            if (this.rpmValue == 65535.0D) {
                rpmVal = "NO DATA";
            }
        } else {
            rpmVal = "NO DATA";
        }
        String vssVal;
        if (this.vssResponse.indexOf("NO") == -1) {
            // Speed is shown as read. The one-byte sentinel 255 counts as no data, so a real
            // reading of 255 also shows NO DATA.
            vssVal = formatter.format(this.vssValue);
            if (this.vssValue == 255.0D) {
                vssVal = "NO DATA";
            }
        } else {
            vssVal = "NO DATA";
        }
        String mafVal;
        if (this.mafResponse.indexOf("NO") == -1) {
            // Two bytes divided by 100: raw 0x01F4 = 500 shows 5.
            mafVal = formatter.format(this.mafValue / 100.0D);
            if (this.mafValue == 65535.0D) {
                mafVal = "NO DATA";
            }
        } else {
            mafVal = "NO DATA";
        }
        String tpnVal;
        if (this.tpnResponse.indexOf("NO") == -1) {
            // Percent of 255: raw 128 gives 50.196 and shows 50.2, raw 0 shows 0, and raw 255
            // would be 100 but hits the sentinel.
            tpnVal = formatter.format(this.tpnValue / 255.0D * 100.0D);
            if (this.tpnValue == 255.0D) {
                tpnVal = "NO DATA";
            }
        } else {
            tpnVal = "NO DATA";
        }
        String elvVal;
        if (this.elvResponse.indexOf("NO") == -1) {
            // Same percent-of-255 scale as above. A full-scale 255 cannot be shown because it
            // equals the no-data sentinel.
            elvVal = formatter.format(this.elvValue / 255.0D * 100.0D);
            if (this.elvValue == 255.0D) {
                elvVal = "NO DATA";
            }
        } else {
            elvVal = "NO DATA";
        }
        String ectVal;
        if (this.ectResponse.indexOf("NO") == -1) {
            // Offset by 40: raw 90 shows 50 and raw 0 shows -40.
            ectVal = formatter.format(this.ectValue - 40.0D);
            if (this.ectValue == 255.0D) {
                ectVal = "NO DATA";
            }
        } else {
            ectVal = "NO DATA";
        }
        String stft1Val;
        if (this.stft1Response.indexOf("NO") == -1) {
            // Centred on 128: raw 144 gives (144 - 128) * 100 / 128 = 12.5, raw 128 gives 0, and
            // raw 0 gives -100.
            stft1Val = formatter.format((this.stft1Value - 128.0D) * 100.0D / 128.0D);
            if (this.stft1Value == 255.0D) {
                stft1Val = "NO DATA";
            }
        } else {
            stft1Val = "NO DATA";
        }
        String ltft1Val;
        if (this.ltft1Response.indexOf("NO") == -1) {
            // Same centred scale as the previous reading: raw 112 gives -12.5.
            ltft1Val = formatter.format((this.ltft1Value - 128.0D) * 100.0D / 128.0D);
            if (this.ltft1Value == 255.0D) {
                ltft1Val = "NO DATA";
            }
        } else {
            ltft1Val = "NO DATA";
        }
        String ctt2Val;
        if (this.ctt2Response.indexOf("NO") == -1) {
            // Tenths minus 40: raw 4000 shows 360, and raw 400 shows 0.
            ctt2Val = formatter.format(this.ctt2Value / 10.0D - 40.0D);
            if (this.ctt2Value == 65535.0D) {
                ctt2Val = "NO DATA";
            }
        } else {
            ctt2Val = "NO DATA";
        }
        String cmvVal;
        if (this.cmvResponse.indexOf("NO") == -1) {
            // Thousandths: raw 12400 shows 12.4.
            cmvVal = formatter.format(this.cmvValue / 1000.0D);
            if (this.cmvValue == 65535.0D) {
                cmvVal = "NO DATA";
            }
        } else {
            cmvVal = "NO DATA";
        }
        String taaVal;
        if (this.taaResponse.indexOf("NO") == -1) {
            // Half steps around 128: raw 144 shows 8 and raw 100 shows -14.
            taaVal = formatter.format((this.taaValue - 128.0D) / 2.0D);
            if (this.taaValue == 255.0D) {
                taaVal = "NO DATA";
            }
        } else {
            taaVal = "NO DATA";
        }
        String iatVal;
        if (this.iatResponse.indexOf("NO") == -1) {
            // Offset by 40, like the reading at index 5: raw 65 shows 25.
            iatVal = formatter.format(this.iatValue - 40.0D);
            if (this.iatValue == 255.0D) {
                iatVal = "NO DATA";
            }
        } else {
            iatVal = "NO DATA";
        }
        String alvVal;
        if (this.alvResponse.indexOf("NO") == -1) {
            // Two-byte value scaled by 100 / 255: raw 510 shows 200, so results can go far above
            // 100.
            alvVal = formatter.format(this.alvValue * 100.0D / 255.0D);
            if (this.alvValue == 65535.0D) {
                alvVal = "NO DATA";
            }
        } else {
            alvVal = "NO DATA";
        }
        String cerVal;
        if (this.cerResponse.indexOf("NO") == -1) {
            // Divided by 32768: raw 32768 shows 1 and raw 16384 shows 0.5.
            cerVal = formatter.format(this.cerValue / 32768.0D);
            if (this.cerValue == 65535.0D) {
                cerVal = "NO DATA";
            }
        } else {
            cerVal = "NO DATA";
        }
        String tesVal;
        if (this.tesResponse.indexOf("NO") == -1) {
            // Shown as read. Because this is a two-byte reading, only 65535 counts as no data, so
            // 255 shows as 255.
            tesVal = formatter.format(this.tesValue);
            if (this.tesValue == 65535.0D) {
                tesVal = "NO DATA";
            }
        } else {
            tesVal = "NO DATA";
        }
        String frpRtmvVal;
        if (this.frpRtmvResponse.indexOf("NO") == -1) {
            // Multiplied by 0.079: raw 1000 shows 79.
            frpRtmvVal = formatter.format(this.frpRtmvValue * 0.079D);
            if (this.frpRtmvValue == 65535.0D) {
                frpRtmvVal = "NO DATA";
            }
        } else {
            frpRtmvVal = "NO DATA";
        }
        String rtpVal;
        if (this.rtpResponse.indexOf("NO") == -1) {
            // Percent of 255, with the one-byte sentinel 255 meaning no data.
            rtpVal = formatter.format(this.rtpValue / 255.0D * 100.0D);
            if (this.rtpValue == 255.0D) {
                rtpVal = "NO DATA";
            }
        } else {
            rtpVal = "NO DATA";
        }
        String artVal;
        if (this.artResponse.indexOf("NO") == -1) {
            // Offset by 40: raw 40 shows 0.
            artVal = formatter.format(this.artValue - 40.0D);
            if (this.artValue == 255.0D) {
                artVal = "NO DATA";
            }
        } else {
            artVal = "NO DATA";
        }
        String cepVal;
        if (this.cepResponse.indexOf("NO") == -1) {
            cepVal = formatter.format(this.cepValue / 255.0D * 100.0D);
            if (this.cepValue == 255.0D) {
                cepVal = "NO DATA";
            }
        } else {
            cepVal = "NO DATA";
        }
        String atpbVal;
        if (this.atpbResponse.indexOf("NO") == -1) {
            atpbVal = formatter.format(this.atpbValue / 255.0D * 100.0D);
            if (this.atpbValue == 255.0D) {
                atpbVal = "NO DATA";
            }
        } else {
            atpbVal = "NO DATA";
        }
        String appdVal;
        if (this.appdResponse.indexOf("NO") == -1) {
            appdVal = formatter.format(this.appdValue / 255.0D * 100.0D);
            if (this.appdValue == 255.0D) {
                appdVal = "NO DATA";
            }
        } else {
            appdVal = "NO DATA";
        }
        String appeVal;
        if (this.appeResponse.indexOf("NO") == -1) {
            appeVal = formatter.format(this.appeValue / 255.0D * 100.0D);
            if (this.appeValue == 255.0D) {
                appeVal = "NO DATA";
            }
        } else {
            appeVal = "NO DATA";
        }
        String ctaVal;
        if (this.ctaResponse.indexOf("NO") == -1) {
            ctaVal = formatter.format(this.ctaValue / 255.0D * 100.0D);
            if (this.ctaValue == 255.0D) {
                ctaVal = "NO DATA";
            }
        } else {
            ctaVal = "NO DATA";
        }
        String bppVal;
        if (this.bppResponse.indexOf("NO") == -1) {
            // Shown as read, with 255 as no data.
            bppVal = formatter.format(this.bppValue);
            if (this.bppValue == 255.0D) {
                bppVal = "NO DATA";
            }
        } else {
            bppVal = "NO DATA";
        }
        String fitVal;
        if (this.fitResponse.indexOf("NO") == -1) {
            // Offset by 26880, then divided by 128: raw 26880 (0x6900) shows 0, raw 27008 shows 1,
            // and values below 26880 come out negative.
            fitVal = formatter.format((this.fitValue - 26880.0D) / 128.0D);
            if (this.fitValue == 65535.0D) {
                fitVal = "NO DATA";
            }
        } else {
            fitVal = "NO DATA";
        }
        String ctt1Val;
        if (this.ctt1Response.indexOf("NO") == -1) {
            // Same tenths-minus-40 scale as index 8: raw 4000 shows 360.
            ctt1Val = formatter.format(this.ctt1Value / 10.0D - 40.0D);
            if (this.ctt1Value == 65535.0D) {
                ctt1Val = "NO DATA";
            }
        } else {
            ctt1Val = "NO DATA";
        }

        // The two halves list the readings in the same order, so value i pairs with reply text i +
        // 26 in this 52-element array.
        final String[] respValues = new String[] { rpmVal, vssVal, mafVal, tpnVal, elvVal, ectVal, stft1Val, ltft1Val, ctt2Val, cmvVal, taaVal, iatVal, alvVal, cerVal, tesVal, frpRtmvVal, rtpVal, artVal, cepVal, atpbVal, appdVal, appeVal, ctaVal, bppVal, fitVal, ctt1Val, this.rpmResponse, this.vssResponse, this.mafResponse, this.tpnResponse, this.elvResponse, this.ectResponse, this.stft1Response, this.ltft1Response, this.ctt2Response, this.cmvResponse, this.taaResponse, this.iatResponse, this.alvResponse, this.cerResponse, this.tesResponse, this.frpRtmvResponse, this.rtpResponse, this.artResponse, this.cepResponse, this.atpbResponse, this.appdResponse, this.appeResponse, this.ctaResponse, this.bppResponse, this.fitResponse, this.ctt1Response };

        return respValues;
    }

    /**
     * Takes one reply from the stream and keeps it as stft1Response, with the parsed number in
     * stft1Value and its byte in stft1Byte. The two hex characters used sit four past the index
     * that StringUtils.printAndIndexOf returns for marker 4106. An index of -1 gives the sentinel
     * 255 and leaves the byte at -1. readByteCount is zeroed first, so after an IOException and
     * resetValues the reply is recorded as readclose.
     */
    public final void readStft1(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            // A fresh zeroed buffer for each call. A reply longer than 1024 bytes is spread over
            // several calls, and each call parses only its own part.
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                // resetValues may tear down the link and reschedule. This method still continues,
                // but with readByteCount at 0 it takes the readclose branch.
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                // Counting non-zero bytes over the whole buffer gives the reply length as long as
                // the reply contains no zero byte, since the rest of the fresh buffer is zero.
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                // The String constructor decodes the bytes with the platform default charset.
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("STFT1 :", s, System.out, "4106");
                byte value = -1;
                if (index != -1) {
                    // If the index is where 4106 starts in text such as 410680, these characters
                    // are 80. Text that ends less than six characters past the index makes
                    // substring throw.
                    String hex = new String(s.substring(index + 4, index + 6));
                    // 0 replaces -1 once the marker is found. If the parse then fails, the report
                    // byte is 0 while stft1Value keeps its previous number.
                    value = 0;
                    // The loop body runs exactly once, since attempt goes from 0 to 1. The try
                    // inside swallows any parse exception.
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            stft1Value = parsed;
                            System.out.println("STFT1: " + parsed);
                            // The cast keeps the low eight bits: 0x80 is stored as -128 and goes
                            // out as 80 in the report.
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    // 255 is the no-data sentinel that formatValues checks for. The byte stays -1
                    // on this path.
                    stft1Value = 255.0D;
                    System.out.println("STFT1: 255");
                }
                stft1Response = s;
                stft1Byte = value;
            } else {
                // readclose contains no NO, so formatValues still formats the number stored
                // earlier for this reading.
                stft1Response = "readclose";
            }
        }
    }

    /**
     * Same steps as readStft1 for marker 410E, storing taaResponse, taaValue and taaByte. An
     * IOException calls resetValues, and the branch taken afterwards depends on the value then
     * held in readByteCount.
     */
    public final void readTaa(InputStream stream) {
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int attempt = 0;
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("TAA :", s, System.out, "410E");
                byte value = -1;
                if (index != -1) {
                    // Example: if the index marks 410E in 410E90, the digits are 90, so taaValue
                    // becomes 144 and formatValues shows 8.
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            taaValue = parsed;
                            System.out.println("TAA: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    // The sentinel 255 is stored as the number; taaByte keeps -1, so the report
                    // shows ff for this reading.
                    taaValue = 255.0D;
                    System.out.println("TAA: 255");
                }
                taaResponse = s;
                taaByte = value;
            } else {
                taaResponse = "readclose";
            }
        }
    }

    /**
     * Two-byte variant for marker 411F. The four hex characters after the marker give tesValue,
     * and its two halves give tesByte (high) and tesByteB (low). A missing marker stores 65535 and
     * sets both bytes to -1.
     */
    public final void readTes(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("TES :", s, System.out, "411F");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    // The combined parse runs outside the try, so non-hex characters here throw
                    // NumberFormatException to the caller. Example: 01 and 2C join to 012C, which
                    // is 300.
                    tesValue = Integer.parseInt(highHex.concat(lowHex), 16);
                    // Both bytes are set to 0 once the marker is found and are overwritten only
                    // when both halves parse.
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("TES: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    // 65535 is the two-byte sentinel. It matches the two ff bytes the report
                    // carries for this reading.
                    tesValue = 65535.0D;
                    System.out.println("TES: 255 255");
                    // low is assigned on both paths before use. Here it is -1, so both halves mark
                    // the missing reading.
                    low = -1;
                }
                tesResponse = s;
                tesByte = high;
                tesByteB = low;
            } else {
                tesResponse = "readclose";
            }
        }
    }

    /**
     * Reads the reply for marker 4111 into tpnResponse and tpnValue and, like the other three
     * queued readers, offers its byte to responseQueue. It also advances messageCounter after each
     * read that returns bytes, which opens the queue for all four queued readers after its first
     * run. The read count is local, so a failed read goes to readclose after resetValues.
     */
    public final void readTpn(InputStream stream) {
        if (stream != null) {
            byte[] buffer = new byte[1024];
            int attempt = 0;
            int read;
            try {
                read = stream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                resetValues();
                read = 0;
            }
            if (read > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                // The reply text is stored before parsing, so it is kept even when no marker is
                // found.
                tpnResponse = s;
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("TPN: ", s, System.out, "4111");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            tpnValue = parsed;
                            System.out.println("TPN: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    tpnValue = 255.0D;
                    System.out.println("TPN: 255");
                }
                // Enqueue gate: nothing is queued while messageCounter is 0, or once sentCounter
                // exceeds maxSentCount. With a cap of 119, calls 1 to 120 enqueue and later calls
                // are dropped until the next report. The counter counts calls, not bytes.
                if (messageCounter != 0 && sentCounter <= maxSentCount) {
                    synchronized (dataLock) {
                        // The byte is autoboxed into a Byte. A missing marker queues -1 (0xff), so
                        // the frame still gets its byte.
                        responseQueue.offer(value);
                    }
                    // Incremented after the offer, inside the gate, so calls that skip the queue
                    // do not use up the window.
                    sentCounter++;
                }
                // Counted after the gate, so the very first readTpn call queues nothing itself.
                // Every later call in the same session queues its byte.
                messageCounter++;
            } else {
                tpnResponse = "readclose";
            }
        }
    }

    /**
     * Same steps as readTpn for marker 410D, storing vssResponse and vssValue and queuing one
     * byte. It leaves messageCounter unchanged, so while that counter is 0 this reader queues
     * nothing.
     */
    public final void readVss(InputStream stream) {
        if (stream != null) {
            byte[] buffer = new byte[1024];
            int attempt = 0;
            int read;
            try {
                read = stream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                resetValues();
                read = 0;
            }
            if (read > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                vssResponse = s;
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("VSS: ", s, System.out, "410D");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            vssValue = parsed;
                            System.out.println("VSS: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    vssValue = 255.0D;
                    System.out.println("VSS: 255");
                }
                // Uses the same gate and the same sentCounter as the other queued readers, so each
                // call uses one step of the shared window.
                if (messageCounter != 0 && sentCounter <= maxSentCount) {
                    synchronized (dataLock) {
                        // One byte per call. Together with two each from readRpm and readMaf and
                        // one from readTpn, this makes up a six-byte round.
                        responseQueue.offer(value);
                    }
                    sentCounter++;
                }
            } else {
                vssResponse = "readclose";
            }
        }
    }

    /**
     * Reads one reply, prints it and keeps it in atsp0Response. No marker is parsed and no reading
     * fields change.
     */
    public final void readAtsp0(InputStream stream) {
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int k = 0;
                int length = 0;
                for (int j = 0; j < 1024; j++) {
                    if (buffer[j] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                System.out.println("atsp0 :".concat(s));
                // The full reply text is kept as received, up to the first zero byte.
                atsp0Response = s;
            } else {
                // readclose marks a read that returned no bytes.
                atsp0Response = "readclose";
            }
        }
    }

    /**
     * Reads and prints one reply without storing it, which removes that reply from the stream
     * before the next read.
     */
    public final void logAtsp0(InputStream stream) {
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            // An empty or failed read prints nothing and leaves every field except readByteCount
            // unchanged.
            if (readByteCount > 0) {
                int k = 0;
                int length = 0;
                for (int j = 0; j < 1024; j++) {
                    if (buffer[j] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                System.out.println("atsp0 :".concat(s));
            }
        }
    }

    /**
     * Same as logAtsp0 but printed with the atz label. The reply is read and printed, and nothing
     * is stored.
     */
    public final void logAtz(InputStream stream) {
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int k = 0;
                int length = 0;
                for (int j = 0; j < 1024; j++) {
                    if (buffer[j] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                System.out.println("atz :".concat(s));
            }
        }
    }

    /**
     * Two-byte reader for marker 4143, filling alvResponse, alvValue, alvByte and alvByteB.
     * Example: digits 01FE give alvValue 510, which formatValues shows as 200. A missing marker
     * stores 65535 and two -1 bytes.
     */
    public final void readAlv(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("ALV :", s, System.out, "4143");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    // The four characters are read as one unsigned number, so alvValue ranges from
                    // 0 to 65535 and 65535 doubles as the no-data sentinel.
                    alvValue = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("ALV: " + parsedHigh + " " + parsedLow);
                            // High and low halves are stored separately, so the report keeps the
                            // exact two bytes: 01 and FE become 1 and -2 as signed bytes.
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    alvValue = 65535.0D;
                    System.out.println("ALV: 255 255");
                    low = -1;
                }
                alvResponse = s;
                alvByte = high;
                alvByteB = low;
            } else {
                alvResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 4149, filling appdResponse, appdValue and appdByte. Example:
     * digits 33 give 51, which formatValues shows as 20.
     */
    public final void readAppd(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("APPD :", s, System.out, "4149");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            appdValue = parsed;
                            System.out.println("APPD: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    // The sentinel 255 sits in the number while the byte stays -1. Both stand for
                    // the missing reading in their own outputs.
                    appdValue = 255.0D;
                    System.out.println("APPD: 255");
                }
                appdResponse = s;
                appdByte = value;
            } else {
                appdResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 414A, filling appeResponse, appeValue and appeByte with the
     * same steps as readAppd.
     */
    public final void readAppe(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("APPE :", s, System.out, "414A");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            appeValue = parsed;
                            System.out.println("APPE: " + parsed);
                            // Example: digits 66 give 102 and the byte 102; formatValues shows 40.
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    appeValue = 255.0D;
                    System.out.println("APPE: 255");
                }
                appeResponse = s;
                appeByte = value;
            } else {
                appeResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 4146, filling artResponse, artValue and artByte. Example:
     * digits 5A give 90, shown as 50 after the offset of 40.
     */
    public final void readArt(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("ART :", s, System.out, "4146");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            artValue = parsed;
                            System.out.println("ART: " + parsed);
                            // Values from 128 to 254 are stored as negative bytes but keep their
                            // bits in the report. For example, 0xC8 is stored as -56 and goes out
                            // as c8.
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    artValue = 255.0D;
                    System.out.println("ART: 255");
                }
                artResponse = s;
                artByte = value;
            } else {
                artResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 4147, filling atpbResponse, atpbValue and atpbByte. Like the
     * other percent readings, a raw 255 is indistinguishable from the no-data sentinel.
     */
    public final void readAtpb(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("ATPB :", s, System.out, "4147");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            atpbValue = parsed;
                            System.out.println("ATPB: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    atpbValue = 255.0D;
                    System.out.println("ATPB: 255");
                }
                atpbResponse = s;
                atpbByte = value;
            } else {
                atpbResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 4133, filling bppResponse, bppValue and bppByte. formatValues
     * shows the value unscaled, for example digits 65 show 101.
     */
    public final void readBpp(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("BPP :", s, System.out, "4133");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            bppValue = parsed;
                            System.out.println("BPP: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    bppValue = 255.0D;
                    System.out.println("BPP: 255");
                }
                bppResponse = s;
                bppByte = value;
            } else {
                bppResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 412E, filling cepResponse, cepValue and cepByte. Example:
     * digits 80 give 128, shown as 50.2.
     */
    public final void readCep(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("CEP :", s, System.out, "412E");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            cepValue = parsed;
                            System.out.println("CEP: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    cepValue = 255.0D;
                    System.out.println("CEP: 255");
                }
                cepResponse = s;
                cepByte = value;
            } else {
                cepResponse = "readclose";
            }
        }
    }

    /**
     * Two-byte reader for marker 4144, filling cerResponse, cerValue, cerByte and cerByteB.
     * Example: digits 8000 give 32768, shown as 1.
     */
    public final void readCer(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("CER :", s, System.out, "4144");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    // As in the other two-byte readers, this parse is outside the try. A reply cut
                    // off within eight characters of the index makes the substring calls above
                    // throw first.
                    cerValue = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("CER: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    cerValue = 65535.0D;
                    System.out.println("CER: 255 255");
                    low = -1;
                }
                cerResponse = s;
                cerByte = high;
                cerByteB = low;
            } else {
                cerResponse = "readclose";
            }
        }
    }

    /**
     * Two-byte reader for marker 4142, filling cmvResponse, cmvValue, cmvByte and cmvByteB.
     * Example: digits 3070 give 12400, shown as 12.4.
     */
    public final void readCmv(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("CMV :", s, System.out, "4142");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    cmvValue = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("CMV: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    cmvValue = 65535.0D;
                    System.out.println("CMV: 255 255");
                    low = -1;
                }
                cmvResponse = s;
                cmvByte = high;
                cmvByteB = low;
            } else {
                cmvResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 414C, filling ctaResponse, ctaValue and ctaByte, shown as a
     * percent of 255.
     */
    public final void readCta(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("CTA :", s, System.out, "414C");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            ctaValue = parsed;
                            System.out.println("CTA: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    ctaValue = 255.0D;
                    System.out.println("CTA: 255");
                }
                ctaResponse = s;
                ctaByte = value;
            } else {
                ctaResponse = "readclose";
            }
        }
    }

    /**
     * Two-byte reader for marker 413C, filling ctt1Response, ctt1Value, ctt1Byte and ctt1ByteB.
     * Example: digits 0FA0 give 4000, shown as 360. These two bytes are the last two of every
     * report.
     */
    public final void readCtt1(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("CTT :", s, System.out, "413C");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    ctt1Value = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("CTT1: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    ctt1Value = 65535.0D;
                    System.out.println("CTT1: 255 255");
                    low = -1;
                }
                ctt1Response = s;
                ctt1Byte = high;
                ctt1ByteB = low;
            } else {
                ctt1Response = "readclose";
            }
        }
    }

    /**
     * Two-byte reader for marker 413E, filling ctt2Response, ctt2Value, ctt2Byte and ctt2ByteB. It
     * uses the same scale and the same -1 handling as readCtt1.
     */
    public final void readCtt2(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("CTT2 :", s, System.out, "413E");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    ctt2Value = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("CTT2: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    ctt2Value = 65535.0D;
                    System.out.println("CTT2: 255 255");
                    low = -1;
                }
                ctt2Response = s;
                ctt2Byte = high;
                ctt2ByteB = low;
            } else {
                ctt2Response = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 4105, filling ectResponse, ectValue and ectByte. Example:
     * digits 5A give 90, shown as 50 after the offset of 40.
     */
    public final void readEct(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("ECT :", s, System.out, "4105");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            ectValue = parsed;
                            System.out.println("ECT: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    ectValue = 255.0D;
                    System.out.println("ECT: 255");
                }
                ectResponse = s;
                ectByte = value;
            } else {
                ectResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 4104, filling elvResponse, elvValue and elvByte. This byte
     * comes right after the frames in each report.
     */
    public final void readElv(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("ELV :", s, System.out, "4104");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            elvValue = parsed;
                            System.out.println("ELV: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    elvValue = 255.0D;
                    System.out.println("ELV: 255");
                }
                elvResponse = s;
                elvByte = value;
            } else {
                elvResponse = "readclose";
            }
        }
    }

    /**
     * Two-byte reader for marker 415D, filling fitResponse, fitValue, fitByte and fitByteB.
     * Example: digits 6980 give 27008, shown as 1 after the 26880 offset.
     */
    public final void readFit(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("FIT :", s, System.out, "415D");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    fitValue = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("FIT: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    fitValue = 65535.0D;
                    System.out.println("FIT: 255 255");
                    low = -1;
                }
                fitResponse = s;
                fitByte = high;
                fitByteB = low;
            } else {
                fitResponse = "readclose";
            }
        }
    }

    /**
     * Two-byte reader for marker 4122, filling frpRtmvResponse, frpRtmvValue, frpRtmvByte and
     * frpRtmvByteB. Example: digits 03E8 give 1000, shown as 79.
     */
    public final void readFrpRtmv(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("FRP_RTMV :", s, System.out, "4122");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    frpRtmvValue = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("FRP_RTMV: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    frpRtmvValue = 65535.0D;
                    System.out.println("FRP_RTMV: 255 255");
                    low = -1;
                }
                frpRtmvResponse = s;
                frpRtmvByte = high;
                frpRtmvByteB = low;
            } else {
                frpRtmvResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 410F, filling iatResponse, iatValue and iatByte. Example:
     * digits 41 give 65, shown as 25.
     */
    public final void readIat(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("IAT :", s, System.out, "410F");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            iatValue = parsed;
                            System.out.println("IAT: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    iatValue = 255.0D;
                    System.out.println("IAT: 255");
                }
                iatResponse = s;
                iatByte = value;
            } else {
                iatResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 4107, filling ltft1Response, ltft1Value and ltft1Byte.
     * Example: digits 70 give 112, shown as -12.5.
     */
    public final void readLtft1(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("LTFT1 :", s, System.out, "4107");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            ltft1Value = parsed;
                            System.out.println("LTFT1: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    ltft1Value = 255.0D;
                    System.out.println("LTFT1: 255");
                }
                ltft1Response = s;
                ltft1Byte = value;
            } else {
                ltft1Response = "readclose";
            }
        }
    }

    /**
     * Queued two-byte reader for marker 4110. It stores mafResponse and mafValue and offers the
     * high then the low byte to responseQueue. Example: digits 01F4 give 500, queued as 1 then
     * -12, and shown as 5.
     */
    public final void readMaf(InputStream stream) {
        if (stream != null) {
            byte[] buffer = new byte[1024];
            int attempt = 0;
            int read;
            try {
                read = stream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                resetValues();
                read = 0;
            }
            if (read > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                // The reply text is stored before parsing, as in the other queued readers, so it
                // is kept even without a marker.
                mafResponse = s;
                int index = StringUtils.printAndIndexOf("MAF: ", s, System.out, "4110");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    mafValue = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("MAF: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    mafValue = 65535.0D;
                    System.out.println("MAF: 255 255");
                    low = -1;
                }
                // Passing the gate adds two bytes but only one step to sentCounter, because the
                // counter counts calls.
                if (messageCounter != 0 && sentCounter <= maxSentCount) {
                    synchronized (dataLock) {
                        // High before low, so each frame holds the two halves in the same order
                        // they were read.
                        responseQueue.offer(high);
                        responseQueue.offer(low);
                    }
                    sentCounter++;
                }
            } else {
                mafResponse = "readclose";
            }
        }
    }

    /**
     * Queued two-byte reader for marker 410C. It stores rpmResponse and rpmValue and offers the
     * high then the low byte. Example: digits 1AF8 give 6904, queued as 26 then -8, and shown as
     * 1726.
     */
    public final void readRpm(InputStream stream) {
        if (stream != null) {
            byte[] buffer = new byte[1024];
            int attempt = 0;
            int read;
            try {
                read = stream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                resetValues();
                read = 0;
            }
            if (read > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                rpmResponse = s;
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("RPM: ", s, System.out, "410C");
                byte high = -1;
                byte low;
                if (index != -1) {
                    String highHex = new String(s.substring(index + 4, index + 6));
                    String lowHex = new String(s.substring(index + 6, index + 8));
                    rpmValue = Integer.parseInt(highHex.concat(lowHex), 16);
                    high = 0;
                    low = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsedHigh = Integer.parseInt(highHex, 16);
                            int parsedLow = Integer.parseInt(lowHex, 16);
                            System.out.println("RPM: " + parsedHigh + " " + parsedLow);
                            high = (byte) parsedHigh;
                            low = (byte) parsedLow;
                        } catch (Exception ignored) {}
                    }
                } else {
                    // A missing marker queues two -1 bytes, which keeps each frame at six bytes
                    // even when this reading is absent.
                    rpmValue = 65535.0D;
                    System.out.println("RPM: 255 255");
                    low = -1;
                }
                if (messageCounter != 0 && sentCounter <= maxSentCount) {
                    synchronized (dataLock) {
                        // The two offers sit under one lock, so a drain in buildRequest never
                        // takes the high byte without the low byte.
                        responseQueue.offer(high);
                        responseQueue.offer(low);
                    }
                    sentCounter++;
                }
            } else {
                rpmResponse = "readclose";
            }
        }
    }

    /**
     * Single-byte reader for marker 4145, filling rtpResponse, rtpValue and rtpByte. Example:
     * digits 80 give 128, shown as 50.2.
     */
    public final void readRtp(InputStream stream) {
        int attempt = 0;
        readByteCount = 0;
        if (stream != null) {
            byte[] buffer = new byte[1024];
            try {
                readByteCount = stream.read(buffer);
            } catch (IOException e) {
                resetValues();
            }
            if (readByteCount > 0) {
                int length = 0;
                for (int k = 0; k < 1024; k++) {
                    if (buffer[k] != 0) {
                        length++;
                    }
                }
                String s = new String(buffer, 0, length);
                for (int k = 0; k < s.length(); k++) {
                    byte current = buffer[k];
                }
                int index = StringUtils.printAndIndexOf("RTP :", s, System.out, "4145");
                byte value = -1;
                if (index != -1) {
                    String hex = new String(s.substring(index + 4, index + 6));
                    value = 0;
                    while (attempt < 1) {
                        attempt++;
                        try {
                            int parsed = Integer.parseInt(hex, 16);
                            rtpValue = parsed;
                            System.out.println("RTP: " + parsed);
                            value = (byte) parsed;
                        } catch (Exception ignored) {}
                    }
                } else {
                    rtpValue = 255.0D;
                    System.out.println("RTP: 255");
                }
                rtpResponse = s;
                // On the found path this is the parsed byte, or 0 if the parse failed; on the
                // missing path it is -1.
                rtpByte = value;
            } else {
                rtpResponse = "readclose";
            }
        }
    }
}
