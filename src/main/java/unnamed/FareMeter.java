/*
 * Runs a taxi-style fare meter on its own thread, pricing a trip from distance and slow-moving
 * time. The constructor picks the day or night tariff from the hour. It loads the tariff from the
 * MeterConfig.txt table into Tcpservice's statics, copies them into fields, and reads any
 * fixed-point wait from the MyOrder preferences. run() then polls the last known GPS location once
 * a second, adds up time spent below the low-speed threshold, saves it under LowSpeedMilliSecs,
 * and reprices through calculateFare. calculateFare can post each result to MainView.mainHandler
 * as message 14, and stopMeter clears running so the loop exits after its current pass.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class FareMeter extends Thread {
    /**
     * Day tariff: flag fall, kilometres it covers, kilometre step, seconds per time step and the
     * speed below which time counts as slow. stepPrice is the amount added per step for both
     * tariffs, and loadSettings overwrites all of these.
     */
    public double startPrice = 95;
    public double startDistance = 1.25;
    public double distanceStep = 0.25;
    public double timeStep = 150.0;
    public double lowSpeedThreshold = 5.0;
    public double stepPrice = 5.0;

    /**
     * Night counterparts, used by calculateFare and the slow-time check only when the constructor
     * set nightMode.
     */
    public double nightStartPrice = 95.0;
    public double nightStartDistance = 1.25;
    public double nightDistanceStep = 0.25;
    public double nightTimeStep = 150.0;
    public double nightLowSpeedThreshold = 5.0;
    public boolean nightMode = false;
    /**
     * Multiplier that run() applies to Tcpservice.totalDistance before repricing; the first fare
     * in run() and stopMeter price the raw total.
     */
    public double distanceRatio = 1.05;
    /**
     * Range rules are '~'-separated 'base!unit!interval!price' entries and time rules one
     * 'seconds!price!cap' entry; an empty string turns that rule off.
     */
    public String rangeRules = "";
    public String nightRangeRules = "";
    public String timeRules = "";
    public String nightTimeRules = "";

    public LocationManager locationManager = null;

    public boolean running = false;

    public Context context = null;

    public FareResult lastFare = null;

    /**
     * Slow-moving time added up by run() and saved in preferences so that a restarted meter
     * resumes it; calculateFare prices it with timeStep.
     */
    public long lowSpeedMillis = 0;

    public boolean showMoney = false;

    /**
     * Pickup time minus arrival time from MyOrder, priced by the time rule; waitText keeps the
     * last label built for it.
     */
    public long waitMillis = 0;
    public String waitText = "";

    /**
     * Previous GPS location and the clock time when it was read; run() needs both to get distance
     * and elapsed time for each pass.
     */
    public Location lastLocation = null;
    public Calendar lastFixTime = null;

    /**
     * samples is a rolling window of at most three SpeedSample entries, used for the average-speed
     * text.
     */
    public final ArrayList records = new ArrayList();
    public final ArrayList samples = new ArrayList();

    public FareMeter(final Context context) {
        super();

        this.context = context;
        this.showMoney = Tcpservice.obdEnabledCode.equals("1");

        Tcpservice.logError("ShowMoney", Tcpservice.obdEnabledCode + " " + this.showMoney);

        Handler mainHandler = new Handler();

        // run() measures movement only while this code is "0", so it is reset here before the
        // thread starts.
        Tcpservice.gpsPrecisionCode = "0";

        Date now = new Date();
        // The hour comes from Tcpservice.lastTimeCheck when set, else from the device clock; e.g.
        // 23:10 or 05:59 selects night and 06:00 selects day, fixed for this meter's life.
        if (Tcpservice.lastTimeCheck != null) now.setTime(Tcpservice.lastTimeCheck.getTimeInMillis());
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(now));
        Tcpservice.logError("GPS Meter", new SimpleDateFormat("HH:mm:ss").format(now));
        if (hour >= 23 || hour < 6) nightMode = true;
        loadSettings();

        SharedPreferences sp = context.getSharedPreferences("MyOrder", Context.MODE_PRIVATE);
        final boolean hasArriveTime = sp.contains("ArriveTime");
        boolean hasPickupTime = sp.contains("PickupTime");
        // Both keys must exist, otherwise waitMillis stays 0; e.g. arrival at 10:00:00 and pickup
        // at 10:04:10 give 250000 ms.
        if (hasArriveTime && hasPickupTime) {
            long t1 = sp.getLong("ArriveTime", 0);
            long t2 = sp.getLong("PickupTime", 0);
            waitMillis = t2 - t1;

            Tcpservice.logError("\u5b9a\u9ede\u7b49\u5f85", "" + waitMillis);

        }
    }

    /**
     * Lines are split on CRLF and on '=', and a line without exactly one '=' sets its key to 0.
     * Any exception ends the parse but keeps the lines already applied. The fields are then copied
     * from the Tcpservice statics either way, so keys absent from the table keep whatever
     * Tcpservice held.
     */
    public final void loadSettings() {
        // the fare table that 計程設定 (MeterSetup) keeps in MeterConfig.txt, "key=value" lines
        String config = UpdateChecker.readFileText(Utils.getStorageRoot(context) + Tcpservice.appFolderName + "/MeterConfig.txt");
        try {
            for (String line : config.split("\r\n")) {
                String[] entry = line.split("=");
                double value = entry.length == 2 ? Double.parseDouble(entry[1].trim()) : 0;
                switch (entry[0]) {
                    case "OriginalMoney": Tcpservice.speedLimitA = value; break;
                    case "FreeKM": Tcpservice.speedFactorA = value; break;
                    case "EveryKM": Tcpservice.speedOffsetA = value; break;
                    case "EverySecs": Tcpservice.distanceLimitA = value; break;
                    case "OriginalMoney_Night": Tcpservice.speedLimitB = value; break;
                    case "FreeKM_Night": Tcpservice.speedFactorB = value; break;
                    case "EveryKM_Night": Tcpservice.speedOffsetB = value; break;
                    case "EverySecs_Night": Tcpservice.distanceLimitB = value; break;
                    default: break;
                }
            }
        } catch (Exception none) {
            // no table (or a bad value): the settings as they are
        }
        // stepPrice, distanceRatio, the low-speed thresholds and the rule texts are not in the
        // table and come only from Tcpservice.
        stepPrice = Tcpservice.timeOffsetA;

        distanceRatio = Tcpservice.speedScale;

        startPrice = Tcpservice.speedLimitA;
        startDistance = Tcpservice.speedFactorA;
        distanceStep = Tcpservice.speedOffsetA;
        timeStep = Tcpservice.distanceLimitA;
        lowSpeedThreshold = Tcpservice.timeOffsetB;

        nightStartPrice = Tcpservice.speedLimitB;
        nightStartDistance = Tcpservice.speedFactorB;
        nightDistanceStep = Tcpservice.speedOffsetB;
        nightTimeStep = Tcpservice.distanceLimitB;
        nightLowSpeedThreshold = Tcpservice.timeOffsetC;

        rangeRules = Tcpservice.lastDisplayText;
        nightRangeRules = Tcpservice.lastDetailText;

        timeRules = Tcpservice.lastNoteText;
        nightTimeRules = Tcpservice.lastTagText;
    }

    /**
     * The loop exits after its current pass; the fare is then recomputed from the unscaled total
     * at speed 0, and only the message calculateFare may post carries the result.
     */
    public final void stopMeter() {
        running = false;

        calculateFare(Tcpservice.totalDistance, 0.0);
    }

    /**
     * input is in metres. Day or night values are picked, then flag fall, distance steps,
     * slow-time steps, range rules and the time rule add into one subtotal.
     */
    public final FareResult calculateFare(final double input, final double speed) {
        long _lowSpeedMillis = waitMillis;
        double distanceKm = input / 1000.0;
        double nowStartPrice = startPrice;
        double nowStartDistance = startDistance;
        double nowDistanceStep = distanceStep;
        double nowTimeStep = timeStep;
        String nowRangeRules = rangeRules;
        String nowTimeRules = timeRules;

        if (nightMode) {
            nowStartPrice = nightStartPrice;
            nowStartDistance = nightStartDistance;
            nowDistanceStep = nightDistanceStep;
            nowTimeStep = nightTimeStep;
            nowRangeRules = nightRangeRules;
            nowTimeRules = nightTimeRules;
        }

        double distanceCost = 0.0;
        double subtotal = nowStartPrice;
        double distanceRemaining = distanceKm - nowStartDistance;

        // Past the covered distance, one stepPrice is added at once and then one per whole step;
        // e.g. 3000 m by day (95, 1.25 km, 0.25 km, 5) leaves 1.75 km, giving 95 + 5 + floor(7) x
        // 5 = 135.
        if (distanceRemaining > 0.0 && nowDistanceStep > 0.0) {
            subtotal += stepPrice;
            distanceCost = Math.floor(distanceRemaining / nowDistanceStep) * stepPrice + distanceCost;
            subtotal += distanceCost;
        }

        if (nowTimeStep > 0.0) {
            // Seconds are made whole by long division before dividing by the step; e.g. 300000 ms
            // with a 150 s step adds 2 x 5 = 10. This term uses lowSpeedMillis, while the time
            // rule below uses waitMillis.
            double timeCost = Math.floor(lowSpeedMillis / 1000L / nowTimeStep) * stepPrice;
            subtotal += timeCost;
        }

        if (!nowRangeRules.isEmpty()) {
            String usageText = "測試\n里程:" + String.format("%.2f", distanceKm);
            String[] rangeRuleList = nowRangeRules.split("~");
            double baseDistance;
            double unitDistance;
            double unitPrice;
            double extraFare;
            // A rule applies only beyond its base distance and with a positive interval. Entries
            // with fewer than four parts are skipped, but a non-numeric part throws out of
            // calculateFare.
            for (String rule : rangeRuleList) {
                if (rule.isEmpty()) continue;
                String[] parts = rule.split("!");
                if (parts.length < 4) continue;
                baseDistance = Double.parseDouble(parts[0]);
                unitDistance = Double.parseDouble(parts[1]);
                double equalInterval = Double.parseDouble(parts[2]);
                unitPrice = Double.parseDouble(parts[3]);

                if (equalInterval <= 0.0 || distanceKm <= baseDistance) continue;
                // The charged distance runs from base to the smaller of the trip and the rule's
                // unit distance, and a partial interval is charged in full; e.g. '2!5!0.5!10' at
                // 3.2 km charges 1.2 km as floor(2.4) x 10 + 10 = 30.
                extraFare = distanceKm > unitDistance ? unitDistance - baseDistance : distanceKm - baseDistance;
                double extraFareValue = Math.floor(extraFare / equalInterval) * unitPrice + 0.0;
                if (extraFare % equalInterval != 0.0) {
                    extraFareValue += unitPrice;
                }
                subtotal += extraFareValue;
                if (!usageText.isEmpty()) {
                    usageText = usageText + "\n";
                }

                usageText = usageText + "計費里程 : " + String.format("%.2f", extraFare) + " 計費金額 : " + (int) extraFareValue;
            }
        }

        if (!nowTimeRules.isEmpty()) {
            String[] timeRuleParts = nowTimeRules.split("!");
            // The parts are whole seconds per step, price per step and a cap on steps. A rule that
            // is short or not numeric adds nothing, and waitText stays as it was because parsing
            // comes first.
            if (timeRuleParts.length >= 3) {
                try {
                    long _timeStep = Long.parseLong(timeRuleParts[0]);
                    long priceStep = Long.parseLong(timeRuleParts[1]);
                    long priceLimit = Long.parseLong(timeRuleParts[2]);
                    // The label gives hours, minutes and seconds of waitMillis; seconds are always
                    // appended, so it is never empty, e.g. 250000 ms gives 4 minutes 10 seconds.
                    int seconds = (int) (_lowSpeedMillis / 1000L % 60L);
                    int minutes = (int) (_lowSpeedMillis / 1000L / 60L % 60L);
                    int hours = (int) (_lowSpeedMillis / 1000L / 60L / 60L % 24L);
                    String usageText = "";
                    if (hours > 0) {
                        usageText = hours + "時";
                    }
                    if (minutes > 0) {
                        usageText = usageText + minutes + "分";
                    }
                    usageText = usageText + seconds + "秒";
                    if (!usageText.isEmpty()) {
                        waitText = "定點等候 " + usageText;
                    }
                    // The charge applies only past one step, with whole steps from long division,
                    // capped at the cap; e.g. '60!5!10' with 250000 ms gives 250000/60000 = 4
                    // steps and 4 x 5 = 20.
                    if (_lowSpeedMillis > _timeStep * 1000L) {
                        waitText = "包含定點等候 " + usageText;
                        double timeCost = _lowSpeedMillis / (_timeStep * 1000L);
                        if (timeCost > priceLimit) {
                            timeCost = priceLimit;
                        }
                        timeCost *= priceStep;
                        subtotal += timeCost;
                        waitText = waitText + " 收" + (int) timeCost + "元";
                    }
                    if (!waitText.isEmpty()) {
                        waitText = "(" + waitText + ")";
                    }
                } catch (Exception ignored) {

                }
            }
        }
        // The UI gets the result as message 14 only when the handler exists, OBD is active and the
        // service is busy; the caller always gets it back.
        FareResult result = new FareResult(lowSpeedMillis, distanceKm, subtotal, speed);
        result.finished = false;
        result.showMoney = showMoney;
        result.waitMillis = lowSpeedMillis;
        result.waitText = waitText;
        if (MainView.mainHandler != null && Tcpservice.isObdActive() && Tcpservice.isServiceBusy) {
            Message msg2 = new Message();
            msg2.what = 14;
            msg2.obj = result;
            MainView.mainHandler.sendMessage(msg2);
        }
        return result;
    }

    @Override
    public final void run() {
        super.run();

        running = true;

        if (locationManager == null) locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        SharedPreferences sp = context.getSharedPreferences("MyOrder", Context.MODE_PRIVATE);
        lowSpeedMillis = sp.getLong("LowSpeedMilliSecs", 0);
        double nowFare = Tcpservice.totalDistance;
        FareResult result = calculateFare(nowFare, 0.0);
        result.showMoney = showMoney;
        // The first fare becomes lastFare only when there is distance or slow time to show.
        if (Tcpservice.totalDistance > 0 || lowSpeedMillis > 0) lastFare = result;

        if (MainView.mainHandler != null && Tcpservice.isObdActive() && Tcpservice.isServiceBusy) {
            Message msg2 = new Message();
            msg2.what = 14;
            msg2.obj = result;
            MainView.mainHandler.sendMessage(msg2);
        }

        while (running) {
            try {
                // the meter loop ends once the order leaves status 4
                if (!Tcpservice.orderStatus.equals("4")) {
                    break;
                }
                if (PermissionCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || PermissionCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    Location lastGps = locationManager.getLastKnownLocation("gps");
                    Location lastNetwork = locationManager.getLastKnownLocation("network");
                    // Clock time since the previous pass that read a location; it is the elapsed
                    // time used for speed and for adding slow time.
                    long locationLagMillis = 0L;
                    if (lastFixTime != null) {
                        locationLagMillis = Calendar.getInstance().getTimeInMillis() - lastFixTime.getTimeInMillis();
                    }
                    // Measuring needs a previous location, so the first usable pass only stores
                    // lastLocation and lastFixTime.
                    if (lastGps != null && Tcpservice.gpsPrecisionCode.equals("0") && lastLocation != null) {
                        // Text for the gap between the previous pass's clock and that location's
                        // own time, e.g. 75 s gives 1 minute 15 seconds; a gap under one second
                        // falls back to the location's date and time.
                        long lastTimeMillisDifference = Math.abs(lastFixTime.getTimeInMillis() - lastLocation.getTime());
                        long diffTmpSec = lastTimeMillisDifference / 1000L;
                        int diffTmpSS = (int) (diffTmpSec % 60L);
                        int diffTmpMM = (int) (diffTmpSec / 60L % 60L);
                        int diffTmpHH = (int) (diffTmpSec / 60L / 60L % 24L);
                        String lastTimeDifference = "";
                        if (diffTmpHH > 0) {
                            lastTimeDifference = diffTmpHH + "時";
                        }
                        if (diffTmpMM > 0) {
                            lastTimeDifference = lastTimeDifference + diffTmpMM + "分";
                        }
                        if (diffTmpSS > 0) {
                            lastTimeDifference = lastTimeDifference + diffTmpSS + "秒";
                        }
                        if (lastTimeDifference.isEmpty()) {
                            DateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                            long tmpTime = lastLocation.getTime();
                            lastTimeDifference = sdf.format(new Date(tmpTime));
                        }
                        double tmpDistance = lastGps.distanceTo(lastLocation);
                        // The oldest sample is dropped before adding, so the window holds at most
                        // three.
                        if (samples.size() >= 3) samples.remove(0);
                        SpeedSample speedSample = new SpeedSample();
                        speedSample.distance = tmpDistance;
                        speedSample.elapsedMillis = locationLagMillis;
                        samples.add(speedSample);
                        // Metres over milliseconds times 3600 is km/h despite the name; e.g. 10 m
                        // in 1000 ms gives 36.0.
                        double distanceMeterPerHour = tmpDistance * 60.0 * 60.0 / locationLagMillis;

                        double nowSpeedKmh = lastGps.getSpeed() * 60.0 * 60.0 / 1000.0;

                        double nowTotalDistance = Tcpservice.totalDistance;

                        long timeDiff = Math.abs(lastGps.getTime() - lastLocation.getTime());

                        String lowSpeedCountText = "";
                        // Slow time grows only when speed is under 200 and under the tariff's
                        // threshold, and the two GPS times are 1 to 2000 ms apart, which excludes
                        // a repeated reading. The clock lag is what gets added, and the total is
                        // saved so that a restarted meter resumes it.
                        if (distanceMeterPerHour < 200.0) {
                            double nowLowSpeedThreshold = lowSpeedThreshold;
                            if (nightMode) {
                                nowLowSpeedThreshold = nightLowSpeedThreshold;
                            }
                            if (distanceMeterPerHour < nowLowSpeedThreshold && timeDiff <= 2000 && timeDiff > 0) {
                                lowSpeedMillis += locationLagMillis;
                            }
                            if (lowSpeedMillis >= 1L) {
                                int ss2 = (int) (lowSpeedMillis / 1000L % 60L);
                                int mm2 = (int) (lowSpeedMillis / 1000L / 60L % 60L);
                                int hh2 = (int) (lowSpeedMillis / 1000L / 60L / 60L % 24L);
                                if (hh2 > 0) {
                                    lowSpeedCountText = lowSpeedCountText + hh2 + "時";
                                }
                                if (mm2 > 0) {
                                    lowSpeedCountText = lowSpeedCountText + mm2 + "分";
                                }
                                if (ss2 > 0) {
                                    lowSpeedCountText = lowSpeedCountText + ss2 + "秒";
                                }
                            }
                            SharedPreferences.Editor spEdit = sp.edit();
                            spEdit.putLong("LowSpeedMilliSecs", lowSpeedMillis);
                            spEdit.commit();
                        }

                        // Only this repricing scales distance by distanceRatio; e.g. 1000 m at
                        // 1.05 is priced as 1050 m.
                        double midNowFare = nowTotalDistance * distanceRatio;
                        lastFare = calculateFare(midNowFare, distanceMeterPerHour);
                        String meterZeroStatusText = "移動距離: " + (int) midNowFare;
                        meterZeroStatusText = meterZeroStatusText + "公尺\r\n怠速: " + lowSpeedCountText + "\r\n";
                        meterZeroStatusText += lastFare.toText();

                        meterZeroStatusText += "\r\n";
                        meterZeroStatusText += "LastTime: ";
                        meterZeroStatusText += new SimpleDateFormat("HH:mm:ss").format(new Date(lastLocation.getTime()));
                        meterZeroStatusText += "\r\n";
                        meterZeroStatusText += "NewTime: ";
                        meterZeroStatusText += new SimpleDateFormat("HH:mm:ss").format(new Date(lastGps.getTime()));

                        if (samples.size() >= 3) {
                            double speed3Distance = 0;
                            double speed3TimeCount = 0;
                            for (Object sampleObject : samples) {
                                SpeedSample speedSampleOld = (SpeedSample) sampleObject;
                                speed3Distance += speedSampleOld.distance;
                                speed3TimeCount += speedSampleOld.elapsedMillis;
                            }
                            // Average over the three samples: summed metres over summed
                            // milliseconds, times 3600.
                            double speed3PerHour = speed3Distance * 60.0 * 60.0 / speed3TimeCount;

                            meterZeroStatusText += "\r\n3次平均時速: ";
                            meterZeroStatusText += String.format("%.3f", speed3PerHour);
                            meterZeroStatusText += "公里";
                        }
                        meterZeroStatusText += "\r\n時速: ";
                        meterZeroStatusText += String.format("%.3f", distanceMeterPerHour);
                        meterZeroStatusText += "公里";

                        String.format("%.3f", nowSpeedKmh);

                        if (records.size() >= 2) {
                            String.format("%.3f", 0.0);
                        }
                    }
                    // Stored on every permitted pass, even when lastGps is null, which makes the
                    // next pass skip measuring.
                    lastLocation = lastGps;
                    lastFixTime = Calendar.getInstance();
                }
            } catch (Exception ignored) {

            }


            try {
                // One-second poll period; an interrupted sleep just moves on to the next pass.
                Thread.sleep(1000);
                continue;
            } catch (Exception ignored) {

            }
        }

        // Cleared on a normal exit so that the next order starts from zero slow time.
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.remove("LowSpeedMilliSecs");
        spEdit.commit();

        running = false;
    }
}
