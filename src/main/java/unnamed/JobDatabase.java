/*
 * Stores a driver's job records in the SQLite file JobHistory.db, across four tables:
 * HistoryOrder, AcceptDriverGT, Reservation and PrepareOrder. Every write goes through execSql and
 * every read goes through runQuery. Each one takes the shared static connection from getDatabase
 * while holding lock, runs one statement, then closes the connection again, so no connection stays
 * open between calls. ensureTables keeps the known table names in tableNames and creates any table
 * that is missing; execSql calls it before each statement. The higher-level methods build Bundles
 * keyed by column name and derive AppointTime from the order ID. They then pass the Bundles to the
 * insert builders, which write each value as a quoted SQL literal through escapeSql.
 * migrateHistoryFiles imports tab-separated order files from external storage into HistoryOrder
 * and AcceptDriverGT, then deletes those folders.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Environment;

import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper only to open the database file. onCreate and onUpgrade are empty, so
 * the whole schema comes from the CREATE TABLE statements in ensureTables, and every member used
 * by callers is static.
 */
public final class JobDatabase extends SQLiteOpenHelper {
    /**
     * The single shared connection. Between statements it is usually null, because execSql,
     * runQuery and createTable each call closeDatabase when they finish. getDatabase reopens it on
     * demand.
     */
    public static SQLiteDatabase database;

    /**
     * Held around each open, run and close cycle in createTable, execSql and runQuery. This keeps
     * one of those calls from closing the shared connection while another of them is still running
     * its statement.
     */
    public static final Object lock = new Object();

    /**
     * Cache of table names read from sqlite_master by ensureTables. createTable does not add to
     * it, so after a table is created, the next ensureTables call re-reads sqlite_master and picks
     * the new name up there.
     */
    public static final ArrayList tableNames = new ArrayList<>();

    /**
     * Adds a PrepareOrder row for the Bundle's OrderID unless a row with that ID already exists.
     * Returns true only when the insert is issued. It also builds AppointTime, but
     * insertPrepareOrder's column list has no AppointTime, so only OrderID, OrderText and
     * CreateTime reach the table.
     */
    public static boolean addPrepareOrder(Context context, Bundle bundle) {
        try {
            boolean containsKey = bundle.containsKey("OrderID");
            String appointTime = "";
            String string = containsKey ? bundle.getString("OrderID") : "";
            String string2 = bundle.containsKey("OrderText") ? bundle.getString("OrderText") : "";
            // An empty or missing OrderID is rejected at once. The existence check is a SELECT on
            // ID, so a duplicate ID returns false without writing anything.
            if (!string.isEmpty()
                    && queryRows(context, "ID", "PrepareOrder", "OrderID = '" + escapeSql(string) + "'", "").isEmpty()) {
                // Only IDs that start with 3 or 4 are handed to JsonParser.parseOrderDate, which
                // works from the ID and the order text. A null result leaves appointTime empty, so
                // the fallback below runs.
                if (string.startsWith("3") || string.startsWith("4")) {
                    Date date = JsonParser.parseOrderDate(string, string2);
                    if (date != null) {
                        appointTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date);
                    }
                }
                // Fallback: ID characters 1-2 are read as the year within the century, 3-4 as
                // month, 5-6 as day, 7-8 as hour, 9-10 as minute and 11-12 as second. The century
                // is the first two digits of the current year. An ID shaped "xYYMMDDhhmmss..."
                // becomes "CCYY/MM/DD hh:mm:ss.000". An ID shorter than 13 characters throws here,
                // and the catch returns false.
                if (appointTime.isEmpty()) {
                    appointTime = new SimpleDateFormat("yyyy").format(new Date()).substring(0, 2)
                            .concat(string.substring(1, 3)) + "/" + string.substring(3, 5) + "/"
                            + string.substring(5, 7) + " " + string.substring(7, 9) + ":" + string.substring(9, 11)
                            + ":" + string.substring(11, 13) + ".000";
                }
                // CreateTime is the moment of insertion. The yyyy/MM/dd HH:mm:ss.SSS pattern is
                // fixed-width, so sorting these strings (ORDER BY CreateTime) also sorts them by
                // time.
                String createTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
                Bundle bundle2 = new Bundle();
                bundle2.putString("OrderID", string);
                bundle2.putString("OrderText", string2);
                bundle2.putString("AppointTime", appointTime);
                bundle2.putString("CreateTime", createTime);
                insertPrepareOrder(context, bundle2);
                return true;
            }
            return false;
        } catch (Exception e) {
            // Any failure, such as a short ID or a failing parse, is logged and reported as false.
            // No exception reaches the caller.
            Logger.error("Line 744 ex: ", e.getMessage());
            return false;
        }
    }

    /**
     * Adds a Reservation row for the Bundle's OrderID unless one already exists. It works like
     * addPrepareOrder, but Reservation also stores AppointTime and LatLng, which is taken from the
     * Bundle or left empty. Returns true only when the insert is issued.
     */
    public static boolean addReservation(Context context, Bundle bundle) {
        try {
            boolean containsKey = bundle.containsKey("OrderID");
            String appointTime = "";
            String string = containsKey ? bundle.getString("OrderID") : "";
            String string2 = bundle.containsKey("OrderText") ? bundle.getString("OrderText") : "";
            String string3 = bundle.containsKey("LatLng") ? bundle.getString("LatLng") : "";
            // Rejects an empty ID or an ID that Reservation already holds; both cases return false
            // without writing.
            if (!string.isEmpty()
                    && queryRows(context, "ID", "Reservation", "OrderID = '" + escapeSql(string) + "'", "").size() == 0) {
                if (string.startsWith("3") || string.startsWith("4")) {
                    Date date = JsonParser.parseOrderDate(string, string2);
                    if (date != null) {
                        appointTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date);
                    }
                }
                // Uses the same ID-digit fallback as addPrepareOrder. The ID must have at least 13
                // characters, or the catch below returns false.
                if (appointTime.isEmpty()) {
                    appointTime = new SimpleDateFormat("yyyy").format(new Date()).substring(0, 2)
                            .concat(string.substring(1, 3)) + "/" + string.substring(3, 5) + "/"
                            + string.substring(5, 7) + " " + string.substring(7, 9) + ":" + string.substring(9, 11)
                            + ":" + string.substring(11, 13) + ".000";
                }
                String createTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
                Bundle bundle2 = new Bundle();
                bundle2.putString("OrderID", string);
                bundle2.putString("OrderText", string2);
                bundle2.putString("AppointTime", appointTime);
                bundle2.putString("LatLng", string3);
                bundle2.putString("CreateTime", createTime);
                // insertReservation takes exactly these five keys. Since all of them are set,
                // every column gets a value, even if that value is empty.
                insertReservation(context, bundle2);
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error("Line 802 ex: ", e.getMessage());
            return false;
        }
    }

    /**
     * Closes the shared connection and clears the field, so the next getDatabase call opens a
     * fresh one. It does not take lock itself; the statement runners call it from inside their
     * lock blocks.
     */
    public static void closeDatabase() {
        try {
            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            Logger.error("Line 238 ex: ", e.getMessage());
        }
    }

    /**
     * Copies JobHistory.db byte for byte to path. If the database file does not exist yet, it
     * returns without creating anything.
     */
    public static void exportDatabase(Context context, String path) {
        File databasePath;
        try {
            databasePath = context.getDatabasePath("JobHistory.db");
            if (!databasePath.exists()) {
                return;
            }
        } catch (Exception e) {
            Logger.error("Line 80 ex: ", e.getMessage());
            return;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(databasePath);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(0);
            // Reads the file in 1024-byte chunks into memory until read returns -1. The whole
            // database is held as one byte array before it is written.
            while (true) {
                byte[] bArr = new byte[1024];
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                if (read == -1) {
                    throw new IOException("append length <= 0");
                }
                if (read > 0) {
                    byteArrayOutputStream.write(bArr, 0, read);
                }
            }
            fileInputStream.close();
            // FileOutputStream creates the target file or truncates an existing one. Errors
            // anywhere in the copy are swallowed, so the caller gets no sign that it failed.
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Makes sure all four tables exist. sqlite_master is queried only when the cache lacks one of
     * the four names, so most calls cost no database access. Tables still missing after that
     * refresh are created with createTable, which runs its statement directly rather than through
     * execSql. That matters because execSql calls ensureTables again.
     */
    public static void ensureTables(Context context) {
        try {
            String[] strArr = {"HistoryOrder", "AcceptDriverGT", "Reservation", "PrepareOrder"};
            boolean z = false;
            // Scans the four required names and stops at the first one missing from the cache.
            // Only then is a refresh needed.
            for (int i = 0; i < 4; i++) {
                if (!tableNames.contains(strArr[i])) {
                    z = true;
                    break;
                }
            }
            if (z) {
                // The cache is cleared and rebuilt from the live schema, so names of tables that
                // no longer exist do not linger.
                tableNames.clear();
                // Leaves out the bookkeeping tables that SQLite and Android add, so only
                // application tables are cached.
                ArrayList rows = runQuery(context,
                        "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('sqlite_sequence', 'android_metadata')");
                int size = rows.size();
                int i3 = 0;
                while (i3 < size) {
                    Bundle bundle = (Bundle) rows.get(i3);
                    i3++;
                    if (bundle.containsKey("name")) {
                        String string = bundle.getString("name");
                        if (!tableNames.contains(string)) {
                            tableNames.add(string);
                        }
                    }
                }
            }
            // Each table is created only when its name is absent. IF NOT EXISTS in the statement
            // makes this harmless if the cache is stale.
            if (!tableNames.contains("HistoryOrder")) {
                createTable(context, "CREATE TABLE IF NOT EXISTS HistoryOrder (ID INTEGER PRIMARY KEY, OrderID VARCHAR, OrderText VARCHAR, OrderStatus VARCHAR, OrderMemoJson VARCHAR, AppointTime VARCHAR,LatLng VARCHAR, ActualTaxiFee VARCHAR, BillTaxiFee VARCHAR, AddService VARCHAR, MeterInfo VARCHAR,PassengerScoreJson VARCHAR, AcceptDriverGTJson VARCHAR, Signature VARCHAR, CreateTime VARCHAR)");
            }
            if (!tableNames.contains("AcceptDriverGT")) {
                createTable(context, "CREATE TABLE IF NOT EXISTS AcceptDriverGT (ID INTEGER PRIMARY KEY, OrderID VARCHAR, AcceptDriverGTJson VARCHAR, CreateTime VARCHAR)");
            }
            if (!tableNames.contains("Reservation")) {
                createTable(context, "CREATE TABLE IF NOT EXISTS Reservation (ID INTEGER PRIMARY KEY, OrderID VARCHAR, OrderText VARCHAR, AppointTime VARCHAR, LatLng VARCHAR, CreateTime VARCHAR)");
            }
            if (!tableNames.contains("PrepareOrder")) {
                createTable(context, "CREATE TABLE IF NOT EXISTS PrepareOrder (ID INTEGER PRIMARY KEY, OrderID VARCHAR, OrderText VARCHAR, CreateTime VARCHAR)");
            }
        } catch (Exception e) {
            Logger.error("Line 150 ex: ", e.getMessage());
        }
    }

    /**
     * Runs a DDL statement under lock, logs it through Tcpservice.logError, then closes the
     * connection. Execution errors are swallowed, so a failed CREATE only shows up when a later
     * statement touches the table.
     */
    public static void createTable(Context context, String str) {
        synchronized (lock) {
            try {
                getDatabase(context).execSQL(str);
                Tcpservice.logError("JobDB createTable", str);
            } catch (Exception unused) {
            }
            closeDatabase();
        }
    }

    /**
     * Synchronized on the class. It reopens the connection when it is null or has been closed,
     * always with file JobHistory.db, version 1 and no cursor factory. getWritableDatabase creates
     * the file if needed.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            database = new JobDatabase(context, "JobHistory.db", null, 1).getWritableDatabase();
        }
        return database;
    }

    /**
     * Builds "SELECT columns FROM table", adds " WHERE where" when where is non-empty and suffix
     * when suffix is non-empty, then runs it through runQuery. For example, ("ID", "Reservation",
     * "OrderID = 'A'", "") gives "SELECT ID FROM Reservation WHERE OrderID = 'A'". Each row comes
     * back as a Bundle of column strings. An empty list can mean no rows or a failed query.
     */
    public static ArrayList queryRows(Context context, String columns, String table, String where,
            String suffix) {
        ArrayList arrayList = new ArrayList<>();
        String sql = "";
        try {
            sql = "SELECT " + columns + " FROM " + table;
            if (!where.isEmpty()) {
                sql = sql + " WHERE " + where;
            }
            if (!suffix.isEmpty()) {
                sql = sql + " " + suffix;
            }
            arrayList = runQuery(context, sql);
        } catch (Exception e) {
            Tcpservice.logAsync("JobDB ex,".concat(sql));
            Tcpservice.logAsync("Line 285 ex: " + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Builds an INSERT from whichever of OrderID, AcceptDriverGTJson and CreateTime are present,
     * and writes only when AcceptDriverGTJson is non-empty. For example, OrderID "A",
     * AcceptDriverGTJson "{}" and CreateTime "t" give "INSERT INTO AcceptDriverGT (OrderID,
     * AcceptDriverGTJson, CreateTime) Values ('A', '{}', 't')". Other keys in the Bundle are
     * ignored.
     */
    public static void insertAcceptDriverGT(Context context, Bundle bundle) {
        try {
            String[] split = "OrderID,AcceptDriverGTJson,CreateTime".split(",");
            int length = split.length;
            String acceptDriverJson = "";
            String values = "";
            String columns = "";
            for (int i = 0; i < length; i++) {
                String column = split[i];
                // An absent key leaves its column out entirely, so SQLite stores NULL there. A key
                // that is present with a null value is written as the text "null" by escapeSql.
                if (bundle.containsKey(column)) {
                    String string = bundle.getString(column);
                    if (!columns.isEmpty()) {
                        columns = columns + ", ";
                    }
                    columns = columns + column;
                    if (!values.isEmpty()) {
                        values = values + ", ";
                    }
                    values = values + "'" + escapeSql(string) + "'";
                    if (column.equals("AcceptDriverGTJson")) {
                        acceptDriverJson = string;
                    }
                }
            }
            // An empty driver JSON means there is nothing to record, so no row is written.
            // migrateHistoryFiles depends on this when a file has no driver data.
            if (!acceptDriverJson.isEmpty() && !columns.isEmpty() && !values.isEmpty()) {
                String columnList = "(" + columns + ")";
                String valueList = "(" + values + ")";
                execSql(context, "INSERT INTO AcceptDriverGT " + columnList + " Values " + valueList);
            }
        } catch (Exception e) {
            Logger.error("Line 1219 ex: ", e.getMessage());
        }
    }

    /**
     * Builds an INSERT from the listed HistoryOrder columns whose keys are present in the Bundle.
     * Keys outside this list are not stored, for example SignatureBase64 and PassengerComment.
     * After issuing the insert it calls JsonParser.notifyZoneChanged with Tcpservice.zoneHeight.
     * execSql swallows its own errors, so that call also runs when the insert failed.
     */
    public static void insertHistoryOrder(Context context, Bundle bundle) {
        try {
            String[] split = "OrderID,OrderText,OrderStatus,OrderMemoJson,AppointTime,LatLng,ActualTaxiFee,BillTaxiFee,AddService,MeterInfo,PassengerScoreJson,AcceptDriverGTJson,Signature,CreateTime".split(",");
            int length = split.length;
            String columns = "";
            String values = "";
            for (int i = 0; i < length; i++) {
                String column = split[i];
                // Column names and values are appended in the same order. This keeps the n-th
                // column paired with the n-th value.
                if (bundle.containsKey(column)) {
                    String string = bundle.getString(column);
                    if (!columns.isEmpty()) {
                        columns = columns + ", ";
                    }
                    columns = columns + column;
                    if (!values.isEmpty()) {
                        values = values + ", ";
                    }
                    values = values + "'" + escapeSql(string) + "'";
                }
            }
            // A Bundle with none of the listed keys writes nothing and skips the notification.
            if (!columns.isEmpty() && !values.isEmpty()) {
                String columnList = "(" + columns + ")";
                String valueList = "(" + values + ")";
                execSql(context, "INSERT INTO HistoryOrder" + columnList + " Values " + valueList);
                JsonParser.notifyZoneChanged(context, Tcpservice.zoneHeight);
            }
        } catch (Exception e) {
            Logger.error("Line 1181 ex: ", e.getMessage());
        }
    }

    /**
     * Builds an INSERT for the PrepareOrder columns OrderID, OrderText and CreateTime from
     * whichever of those keys are present. Other keys, including AppointTime, are ignored.
     */
    public static void insertPrepareOrder(Context context, Bundle bundle) {
        try {
            String[] split = "OrderID,OrderText,CreateTime".split(",");
            int length = split.length;
            String columns = "";
            String values = "";
            for (int i = 0; i < length; i++) {
                String column = split[i];
                if (bundle.containsKey(column)) {
                    String string = bundle.getString(column);
                    if (!columns.isEmpty()) {
                        columns = columns + ", ";
                    }
                    columns = columns + column;
                    if (!values.isEmpty()) {
                        values = values + ", ";
                    }
                    values = values + "'" + escapeSql(string) + "'";
                }
            }
            if (!columns.isEmpty() && !values.isEmpty()) {
                String columnList = "(" + columns + ")";
                String valueList = "(" + values + ")";
                execSql(context, "INSERT INTO PrepareOrder" + columnList + " Values " + valueList);
            }
        } catch (Exception e) {
            Logger.error("Line 1141 ex: ", e.getMessage());
        }
    }

    /**
     * Builds an INSERT for the five Reservation columns from whichever keys are present. As in the
     * other builders, each value is quoted through escapeSql and absent keys become NULL.
     */
    public static void insertReservation(Context context, Bundle bundle) {
        try {
            String[] split = "OrderID,OrderText,AppointTime,CreateTime,LatLng".split(",");
            int length = split.length;
            String columns = "";
            String values = "";
            for (int i = 0; i < length; i++) {
                String column = split[i];
                if (bundle.containsKey(column)) {
                    String string = bundle.getString(column);
                    if (!columns.isEmpty()) {
                        columns = columns + ", ";
                    }
                    columns = columns + column;
                    if (!values.isEmpty()) {
                        values = values + ", ";
                    }
                    values = values + "'" + escapeSql(string) + "'";
                }
            }
            if (!columns.isEmpty() && !values.isEmpty()) {
                String columnList = "(" + columns + ")";
                String valueList = "(" + values + ")";
                execSql(context, "INSERT INTO Reservation" + columnList + " Values " + valueList);
            }
        } catch (Exception e) {
            Logger.error("Line 1104 ex: ", e.getMessage());
        }
    }

    /**
     * Imports the file-based order history into the database, then deletes the old history folders.
     */
    public static void migrateHistoryFiles(Tcpservice tcpservice) {
        try {
            // Makes sure the tables exist before the existence checks below read HistoryOrder and
            // AcceptDriverGT.
            ensureTables(tcpservice);
            // Without mounted external storage the method returns early. Nothing is imported and
            // no folder is deleted.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                return;
            }
            String storagePath = Utils.getStorageRoot(tcpservice);
            // Holds one file per order. The file name is the join key for same-named files in the
            // fee, score and driver folders read below.
            File file2 = new File(storagePath + Tcpservice.appFolderName + "/History_Order/");
            ArrayList arrayList2 = new ArrayList<>();
            // HistoryFile must be Comparable for Collections.sort, and the sort sets the order in
            // which files are imported.
            if (file2.exists() && file2.listFiles().length > 0) {
                for (File historyFile : file2.listFiles()) {
                    arrayList2.add(new HistoryFile(3, historyFile));
                }
                Collections.sort(arrayList2);
            }
            HashMap hashMap = new HashMap<>();
            if (!arrayList2.isEmpty()) {
                // Indexes existing HistoryOrder rows by OrderID. Rows are read newest first and
                // the first row per ID is kept, so the map holds each ID's latest row. Orders
                // already in the table are not inserted again.
                ArrayList historyRows = queryRows(tcpservice, "*", "HistoryOrder", "", " ORDER BY CreateTime DESC");
                HashMap hashMap2 = new HashMap<>();
                int size1 = historyRows.size();
                for (int i1 = 0; i1 < size1; i1++) {
                    Bundle bundle = (Bundle) historyRows.get(i1);
                    if (bundle.containsKey("OrderID")) {
                        String string = bundle.getString("OrderID");
                        if (!string.isEmpty() && !hashMap2.containsKey(string)) {
                            hashMap2.put(string, bundle);
                        }
                    }
                }
                // Does the same for AcceptDriverGT, so driver data is only added for orders that
                // have none yet.
                ArrayList acceptRows = queryRows(tcpservice, "*", "AcceptDriverGT", "", " ORDER BY CreateTime DESC");
                HashMap hashMap3 = new HashMap<>();
                int size2 = acceptRows.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    Bundle bundle2 = (Bundle) acceptRows.get(i2);
                    if (bundle2.containsKey("OrderID")) {
                        String string2 = bundle2.getString("OrderID");
                        if (!string2.isEmpty() && !hashMap3.containsKey(string2)) {
                            hashMap3.put(string2, bundle2);
                        }
                    }
                }
                int size = arrayList2.size();
                // Each file has its own try block, so a malformed file is logged and the loop
                // moves on to the next one.
                for (int index = 0; index < size; index++) {
                    HistoryFile entry = (HistoryFile) arrayList2.get(index);
                    File file3 = entry.file;
                    try {
                        String name = file3.getName();
                        String content = entry.readContent();
                        // The order file is tab-separated. Field 0 is the order text, optionally
                        // prefixed with "(status)". Field 1 is the order ID. Fields 2-4 are memo
                        // values. A file without an ID field is skipped.
                        String[] split = content.split("\t");
                        String str4 = split[0];
                        String str5 = split.length > 1 ? split[1] : "";
                        if (str5.isEmpty()) {
                            continue;
                        }
                        String orderStatus = "";
                        // "(s)text" gives status "s" and text "text". Text that starts with "("
                        // but has no ")" is kept whole, and the status stays empty.
                        if (str4.startsWith("(")) {
                            int indexOf = str4.indexOf(")");
                            if (indexOf != -1) {
                                orderStatus = str4.substring(1, indexOf);
                                indexOf++;
                                str4 = str4.substring(indexOf);
                            }
                        }
                        // Driver data for this order comes from JsonParser.readAcceptDriverMap,
                        // keyed by file name, and is copied into a JSON object. An empty map
                        // leaves the JSON string empty, so insertAcceptDriverGT writes no row.
                        HashMap a3 = JsonParser.readAcceptDriverMap(tcpservice, name);
                        String str7 = "";
                        if (!a3.keySet().isEmpty()) {
                            JSONObject jSONObject = new JSONObject();
                            for (String str8 : (Set<String>) a3.keySet()) {
                                String str9 = (String) a3.get(str8);
                                if (!jSONObject.has(str8)) {
                                    jSONObject.put(str8, str9);
                                }
                            }
                            str7 = jSONObject.toString();
                        }
                        JSONObject jSONObject2 = new JSONObject();
                        String str10 = "";
                        // Fields 2, 3 and 4 each go into the memo JSON under their own label. A
                        // file with only the text and ID fields yields an empty OrderMemoJson
                        // rather than "{}".
                        for (int i = 0; i < split.length; i++) {
                            if (i == 2) {
                                if (!str10.isEmpty()) {
                                    str10 = str10 + "  ";
                                }
                                str10 = str10 + "\u7c3d\u55ae:" + split[i];
                                jSONObject2.put("\u7c3d\u55ae", split[i]);
                            } else if (i == 3) {
                                if (!str10.isEmpty()) {
                                    str10 = str10 + "  ";
                                }
                                str10 = str10 + "\u8df3\u9336:" + split[i];
                                jSONObject2.put("\u8df3\u9336", split[i]);
                            } else if (i == 4) {
                                if (!str10.isEmpty()) {
                                    str10 = str10 + "  ";
                                }
                                str10 = str10 + "\u8b70\u50f9:" + split[i];
                                jSONObject2.put("\u8b70\u50f9", split[i]);
                            }
                        }
                        String str12 = jSONObject2.keys().hasNext() ? jSONObject2.toString() : "";
                        // Only the first two entries of Tcpservice.historyFolders are read. The
                        // first supplies ActualTaxiFee and the second BillTaxiFee, each from the
                        // file with the same name in that folder.
                        String[] strArr2 = Tcpservice.historyFolders;
                        JSONObject jSONObject3 = new JSONObject();
                        String str14 = "";
                        String str13 = "";
                        for (int i2 = 0; i2 < 2; i2++) {
                            String str15 = strArr2[i2];
                            String label;
                            String str2;
                            if (str15.equals(strArr2[0])) {
                                label = Tcpservice.depositLabel;
                                str2 = "ActualTaxiFee";
                            } else if (str15.equals(strArr2[1])) {
                                label = Tcpservice.payLabel;
                                str2 = "BillTaxiFee";
                            } else {
                                str2 = "";
                                label = "";
                            }
                            // A folder whose label in Tcpservice is empty is skipped. So is an
                            // order with no file in that folder; its fee stays empty.
                            if (label.isEmpty()) {
                                continue;
                            }
                            File file4 = new File(storagePath + Tcpservice.appFolderName + str15 + name);
                            if (!file4.exists()) {
                                continue;
                            }
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(0);
                            try {
                                FileInputStream fileInputStream = new FileInputStream(file4);
                                while (true) {
                                    byte[] bArr = new byte[1024];
                                    int read = fileInputStream.read(bArr);
                                    if (read == -1) {
                                        break;
                                    }
                                    if (read == -1) {
                                        throw new IOException("append length <= 0");
                                    }
                                    if (read > 0) {
                                        byteArrayOutputStream.write(bArr, 0, read);
                                    }
                                }
                                fileInputStream.close();
                                // The fee file is trimmed and split on tabs. Field 0 is the fee,
                                // and field 3, when present, goes into the AddService JSON under
                                // the fee's column name. Bytes are decoded with the platform
                                // default charset.
                                String[] split2 = new String(byteArrayOutputStream.toByteArray()).trim().split("\t");
                                String str16 = split2[0];
                                if (str15.equals(strArr2[0])) {
                                    str14 = str16;
                                } else {
                                    str13 = str15.equals(strArr2[1]) ? str16 : str13;
                                }
                                try {
                                    if (split2.length > 3) {
                                        jSONObject3.put(str2, split2[3]);
                                    }
                                } catch (Exception unused2) {
                                }
                            } catch (Exception unused3) {
                            }
                            try {
                                byteArrayOutputStream.reset();
                                byteArrayOutputStream.flush();
                                byteArrayOutputStream.close();
                            } catch (Exception unused4) {
                            }
                        }
                        String str17 = jSONObject3.keys().hasNext() ? jSONObject3.toString() : "";
                        String str18 = "";
                        // The score file is split on ';'. Field 0 is ignored, then come result,
                        // reason, score and comment. JSON is built only when result is "0". For
                        // example, "x;0;r;5;ok" gives
                        // {"Score":"5","Comment":"ok","Reason":"r","Result":"0"}, while a result
                        // of "1" leaves PassengerScoreJson empty.
                        File file5 = new File(storagePath + Tcpservice.appFolderName + "/History_PassengerScore/" + name);
                        if (file5.exists()) {
                            ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream(0);
                            try {
                                FileInputStream fileInputStream2 = new FileInputStream(file5);
                                while (true) {
                                    byte[] bArr2 = new byte[1024];
                                    int read2 = fileInputStream2.read(bArr2);
                                    if (read2 == -1) {
                                        break;
                                    }
                                    if (read2 == -1) {
                                        throw new IOException("append length <= 0");
                                    }
                                    if (read2 > 0) {
                                        byteArrayOutputStream2.write(bArr2, 0, read2);
                                    }
                                }
                                fileInputStream2.close();
                                String trim = new String(byteArrayOutputStream2.toByteArray()).trim();
                                if (!trim.isEmpty()) {
                                    String[] parts = trim.split(";");
                                    String result = "";
                                    String score = "";
                                    String comment = "";
                                    String reason = "";
                                    for (int i2 = 0; i2 < parts.length; i2++) {
                                        String part = parts[i2];
                                        if (i2 != 0) {
                                            if (i2 == 1) {
                                                result = part;
                                            } else if (i2 == 2) {
                                                reason = part;
                                            } else if (i2 == 3) {
                                                score = part;
                                            } else if (i2 == 4) {
                                                comment = part;
                                            }
                                        }
                                    }
                                    if (result.equals("0")) {
                                        JSONObject jSONObject4 = new JSONObject();
                                        jSONObject4.put("Score", score);
                                        jSONObject4.put("Comment", comment);
                                        jSONObject4.put("Reason", reason);
                                        jSONObject4.put("Result", result);
                                        str18 = jSONObject4.toString();
                                    }
                                }
                            } catch (Exception unused5) {
                            }
                        }
                        String absolutePath = file3.getAbsolutePath();
                        if (!hashMap.containsKey(absolutePath)) {
                            hashMap.put(absolutePath, content);
                        }
                        String str25;
                        Date date;
                        // AppointTime is derived as in addPrepareOrder: parseOrderDate for IDs
                        // starting with 3 or 4, else the ID-digit fallback. An ID shorter than 13
                        // characters throws, and this file's catch skips the order.
                        if ((str5.startsWith("3") || str5.startsWith("4"))
                                && (date = JsonParser.parseOrderDate(str5, str4)) != null) {
                            str25 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date);
                        } else {
                            str25 = "";
                        }
                        if (str25.isEmpty()) {
                            String sb7 = new SimpleDateFormat("yyyy").format(new Date()).substring(0, 2)
                                    + str5.substring(1, 3);
                            String substring = str5.substring(3, 5);
                            String substring2 = str5.substring(5, 7);
                            String substring3 = str5.substring(7, 9);
                            String substring4 = str5.substring(9, 11);
                            String substring5 = str5.substring(11, 13);
                            str25 = new StringBuilder().append(sb7).append("/").append(substring).append("/")
                                    .append(substring2).append(" ").append(substring3).append(":").append(substring4)
                                    .append(":").append(substring5).append(".000").toString();
                        }
                        String format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("OrderID", str5);
                        bundle3.putString("OrderText", str4);
                        bundle3.putString("OrderStatus", orderStatus);
                        bundle3.putString("OrderMemoJson", str12);
                        bundle3.putString("AppointTime", str25);
                        bundle3.putString("LatLng", "");
                        bundle3.putString("ActualTaxiFee", str14);
                        bundle3.putString("BillTaxiFee", str13);
                        bundle3.putString("AddService", str17);
                        bundle3.putString("MeterInfo", "");
                        bundle3.putString("PassengerScoreJson", str18);
                        bundle3.putString("AcceptDriverGTJson", str7);
                        // insertHistoryOrder has no SignatureBase64 column, so this value is not
                        // stored and the Signature column stays NULL.
                        bundle3.putString("SignatureBase64", "");
                        bundle3.putString("CreateTime", format);
                        // The two inserts are checked separately. An order already in HistoryOrder
                        // can still gain an AcceptDriverGT row, and the reverse also holds.
                        if (!hashMap2.containsKey(str5)) {
                            insertHistoryOrder(tcpservice, bundle3);
                        }
                        if (!hashMap3.containsKey(str5)) {
                            // Receives the full HistoryOrder Bundle but reads only OrderID,
                            // AcceptDriverGTJson and CreateTime from it.
                            insertAcceptDriverGT(tcpservice, bundle3);
                        }
                    } catch (Exception e) {
                        Tcpservice.logError("SQL INSERT EX", e.getMessage());
                    }
                }
            }
            // The folder list is the order, driver and score folders plus the two fee folders. All
            // are deleted recursively whether or not any import succeeded, and also when
            // History_Order was empty.
            ArrayList arrayList4 = new ArrayList<>();
            String[] strArr3 = Tcpservice.historyFolders;
            arrayList4.add("/History_Order/");
            arrayList4.add("/AcceptDriverGT/");
            arrayList4.add("/History_PassengerScore/");
            for (int i = 0; i < 2; i++) {
                arrayList4.add(strArr3[i]);
            }
            int size4 = arrayList4.size();
            for (int i = 0; i < size4; i++) {
                String folderName = (String) arrayList4.get(i);
                Utils.deleteRecursively(new File(storagePath + Tcpservice.appFolderName + folderName));
            }
        } catch (Exception e) {
            Logger.error("Line 598 ex: ", e.getMessage());
        }
    }

    /**
     * Copies a reservation into HistoryOrder unless that OrderID is already there. In both cases
     * it then deletes the Reservation row. AppointTime from the Bundle is kept when present;
     * otherwise it is derived from the ID as in addPrepareOrder.
     */
    public static void moveReservationToHistory(Context context, Bundle bundle) {
        try {
            String string = bundle.containsKey("OrderID") ? bundle.getString("OrderID") : "";
            String string2 = bundle.containsKey("OrderText") ? bundle.getString("OrderText") : "";
            String string3 = bundle.containsKey("LatLng") ? bundle.getString("LatLng") : "";
            String str = bundle.containsKey("AppointTime") ? bundle.getString("AppointTime") : "";
            if (!string.isEmpty()) {
                // The derivation runs only when no AppointTime was passed, so a stored reservation
                // time is not overwritten by one computed from the ID.
                if (str.isEmpty()) {
                    if (string.startsWith("3") || string.startsWith("4")) {
                        Date date = JsonParser.parseOrderDate(string, string2);
                        if (date != null) {
                            str = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date);
                        }
                    }
                    if (str.isEmpty()) {
                        str = new SimpleDateFormat("yyyy").format(new Date()).substring(0, 2)
                                .concat(string.substring(1, 3)) + "/" + string.substring(3, 5) + "/"
                                + string.substring(5, 7) + " " + string.substring(7, 9) + ":"
                                + string.substring(9, 11) + ":" + string.substring(11, 13) + ".000";
                    }
                }
                String where = "OrderID = '" + escapeSql(string) + "'";
                if (!queryRows(context, "ID", "HistoryOrder", where, "").isEmpty()) {
                    // An existing history row is logged together with the ID and left as it is.
                    // The reservation is still removed below.
                    Tcpservice.logAsync("addHistoryOrder ex : \u6d3e\u9063\u8cc7\u8a0a\u5df2\u5b58\u5728".concat(string));
                } else {
                    String createTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("OrderID", string);
                    bundle2.putString("OrderText", string2);
                    bundle2.putString("OrderStatus", "");
                    bundle2.putString("OrderMemoJson", "");
                    bundle2.putString("AppointTime", str);
                    bundle2.putString("LatLng", string3);
                    bundle2.putString("ActualTaxiFee", "");
                    bundle2.putString("BillTaxiFee", "");
                    bundle2.putString("AddService", "");
                    bundle2.putString("MeterInfo", "");
                    bundle2.putString("PassengerScoreJson", "");
                    bundle2.putString("PassengerComment", "");
                    bundle2.putString("AcceptDriverGTJson", "");
                    bundle2.putString("SignatureBase64", "");
                    bundle2.putString("CreateTime", createTime);
                    insertHistoryOrder(context, bundle2);
                }
                // The delete runs after either branch, so the reservation leaves Reservation
                // whether it was just copied or was already in history.
                execSql(context, "DELETE FROM Reservation WHERE ".concat(where));
            }
        } catch (Exception e) {
            Logger.error("Line 872 ex: ", e.getMessage());
        }
    }

    /**
     * Deletes the PrepareOrder row first. If HistoryOrder lacks this OrderID, it parses the
     * Bundle's OrderText and inserts a history row. When OrderText is empty, the prepare row is
     * gone and no history row is written.
     */
    public static void movePrepareOrderToHistory(Context context, Bundle bundle) {
        try {
            String string = bundle.containsKey("OrderID") ? bundle.getString("OrderID") : "";
            if (!string.isEmpty()) {
                String where = "OrderID = '" + escapeSql(string) + "'";
                execSql(context, "DELETE FROM PrepareOrder WHERE ".concat(where));
                if (!queryRows(context, "ID", "HistoryOrder", where, "").isEmpty()) {
                    Tcpservice.logError("addHistoryOrder ex", "\u6d3e\u9063\u8cc7\u8a0a\u5df2\u5b58\u5728");
                    return;
                }
                String string2 = bundle.containsKey("OrderText") ? bundle.getString("OrderText") : "";
                if (!string2.isEmpty()) {
                    // Character 19 of the text is a digit N. Characters 20 to 20+N are a prefix,
                    // the order text follows up to a tab, and after the tab comes "lon,lat". For
                    // example, N=3, prefix "ABC", then "xyz\t1.5,2.5" give OrderText "ABCxyz" and
                    // LatLng "1.5,2.5". A text shorter than 20 characters, or a non-digit there,
                    // throws and is logged.
                    int parseInt = Integer.parseInt(string2.substring(19, 20));
                    int indexOf = string2.indexOf("\t");
                    String lon;
                    String text;
                    String lat;
                    // With no tab there are no coordinates, and the rest is trimmed. With a tab,
                    // the text up to it is kept untrimmed.
                    if (indexOf == -1) {
                        text = string2.substring(parseInt + 20).trim();
                        lon = "";
                        lat = "";
                    } else {
                        text = string2.substring(parseInt + 20, indexOf);
                        indexOf++;
                        String tail = string2.substring(indexOf);
                        if (tail.indexOf(",") != -1) {
                            String[] split = tail.split(",");
                            if (split.length >= 2) {
                                lon = split[0];
                                lat = split[1];
                            } else {
                                lat = "";
                                lon = "";
                            }
                        } else {
                            lat = "";
                            lon = "";
                        }
                    }
                    String prefix = parseInt != 0 ? string2.substring(20, parseInt + 20) : "";
                    // LatLng is stored only when both parts are non-empty, as "lon,lat". A tail
                    // without a comma, or with one part, leaves it empty.
                    String latLng = !lon.isEmpty() && !lat.isEmpty() ? lon + "," + lat : "";
                    String orderText = prefix + text;
                    Date date;
                    String str4;
                    if ((string.startsWith("3") || string.startsWith("4"))
                            && (date = JsonParser.parseOrderDate(string, orderText)) != null) {
                        str4 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date);
                    } else {
                        str4 = "";
                    }
                    String appointTime = str4.isEmpty()
                            ? new SimpleDateFormat("yyyy").format(new Date()).substring(0, 2)
                            .concat(string.substring(1, 3)) + "/" + string.substring(3, 5) + "/"
                            + string.substring(5, 7) + " " + string.substring(7, 9) + ":" + string.substring(9, 11)
                            + ":" + string.substring(11, 13) + ".000" : str4;
                    String format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("OrderID", string);
                    bundle2.putString("OrderText", orderText);
                    bundle2.putString("OrderStatus", "");
                    bundle2.putString("OrderMemoJson", "");
                    bundle2.putString("AppointTime", appointTime);
                    bundle2.putString("LatLng", latLng);
                    bundle2.putString("ActualTaxiFee", "");
                    bundle2.putString("BillTaxiFee", "");
                    bundle2.putString("AddService", "");
                    bundle2.putString("MeterInfo", "");
                    bundle2.putString("PassengerScoreJson", "");
                    bundle2.putString("PassengerComment", "");
                    bundle2.putString("AcceptDriverGTJson", "");
                    bundle2.putString("SignatureBase64", "");
                    bundle2.putString("CreateTime", format);
                    insertHistoryOrder(context, bundle2);
                }
            }
        } catch (Exception e) {
            Logger.error("Line 1066 ex: ", e.getMessage());
        }
    }

    /**
     * Records an order from a raw text line. Characters 4-18, 15 in all, are the order ID, and the
     * rest uses the prefix-length layout described for movePrepareOrderToHistory. A matching
     * PrepareOrder row is deleted first. The method stops if HistoryOrder already has the ID. An
     * empty text does nothing.
     */
    public static void addHistoryOrderFromText(Context context, String str, Bundle bundle) {
        if (!str.isEmpty()) {
            try {
                String substring = str.substring(4, 19);
                String where = "OrderID = '" + escapeSql(substring) + "'";
                if (!queryRows(context, "ID", "PrepareOrder", where, "").isEmpty()) {
                    execSql(context, "DELETE FROM PrepareOrder WHERE ".concat(where));
                }
                if (!queryRows(context, "ID", "HistoryOrder", where, "").isEmpty()) {
                    Tcpservice.logError("addHistoryOrder ex", "\u6d3e\u9063\u8cc7\u8a0a\u5df2\u5b58\u5728");
                    return;
                }
                // Character 19 gives the prefix length N, which must be a digit. Characters 20 to
                // 20+N are the prefix, and the text runs from there to the tab or the end of the
                // line.
                int parseInt = Integer.parseInt(str.substring(19, 20));
                int indexOf = str.indexOf("\t");
                String lat;
                String text;
                String lon;
                if (indexOf == -1) {
                    text = str.substring(parseInt + 20).trim();
                    lat = "";
                    lon = "";
                } else {
                    text = str.substring(parseInt + 20, indexOf);
                    indexOf++;
                    String tail = str.substring(indexOf);
                    String[] split;
                    if (tail.indexOf(",") != -1 && (split = tail.split(",")).length >= 2) {
                        lon = split[0];
                        lat = split[1];
                    } else {
                        lat = "";
                        lon = "";
                    }
                }
                String prefix;
                // parseInt is advanced to the prefix's end index here; with N=0 the prefix is
                // empty.
                if (parseInt != 0) {
                    parseInt += 20;
                    prefix = str.substring(20, parseInt);
                } else {
                    prefix = "";
                }
                // Coordinates from the Bundle's Lon and Lat replace the parsed ones only when a
                // Bundle is given and Utils.isValidCoordinate rejects the parsed pair. Both keys
                // must be present.
                if (bundle != null && !Utils.isValidCoordinate(lat, lon) && bundle.containsKey("Lon")
                        && bundle.containsKey("Lat")) {
                    lon = bundle.getString("Lon");
                    lat = bundle.getString("Lat");
                }
                String latLng = !lon.isEmpty() && !lat.isEmpty() ? lon + "," + lat : "";
                String orderText = prefix + text;
                Date date;
                String str3;
                if ((substring.startsWith("3") || substring.startsWith("4"))
                        && (date = JsonParser.parseOrderDate(substring, orderText)) != null) {
                    str3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date);
                } else {
                    str3 = "";
                }
                String appointTime = str3.isEmpty()
                        ? new SimpleDateFormat("yyyy").format(new Date()).substring(0, 2)
                        .concat(substring.substring(1, 3)) + "/" + substring.substring(3, 5) + "/"
                        + substring.substring(5, 7) + " " + substring.substring(7, 9) + ":"
                        + substring.substring(9, 11) + ":" + substring.substring(11, 13) + ".000" : str3;
                String format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
                Bundle bundle2 = new Bundle();
                bundle2.putString("OrderID", substring);
                bundle2.putString("OrderText", orderText);
                bundle2.putString("OrderStatus", "");
                bundle2.putString("OrderMemoJson", "");
                bundle2.putString("AppointTime", appointTime);
                bundle2.putString("LatLng", latLng);
                bundle2.putString("ActualTaxiFee", "");
                bundle2.putString("BillTaxiFee", "");
                bundle2.putString("AddService", "");
                bundle2.putString("MeterInfo", "");
                bundle2.putString("PassengerScoreJson", "");
                bundle2.putString("PassengerComment", "");
                bundle2.putString("AcceptDriverGTJson", "");
                bundle2.putString("SignatureBase64", "");
                bundle2.putString("CreateTime", format);
                insertHistoryOrder(context, bundle2);
            } catch (Exception e) {
                Logger.error("Line 967 ex: ", e.getMessage());
            }
        }
    }

    /**
     * Variant with no fallback coordinates: only coordinates parsed from the text are stored.
     */
    public static void addHistoryOrder(Tcpservice tcpservice, String str) {
        addHistoryOrderFromText(tcpservice, str, null);
    }

    /**
     * Reads ForwardTime, PickupTime and FreeTime from a JSON string and formats each with
     * JsonParser.formatTime. The map holds only the keys whose formatted value is non-empty. An
     * empty or malformed string gives an empty map, and so does a null string, which the outer
     * catch handles.
     */
    public static HashMap parseTimeJson(String str) {
        HashMap hashMap = new HashMap<>();
        try {
            String str2 = "";
            String str3 = "";
            String str4 = "";
            if (!str.isEmpty()) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    String[] strArr = {"ForwardTime", "PickupTime", "FreeTime"};
                    for (int i = 0; i < 3; i++) {
                        String str7 = strArr[i];
                        if (jSONObject.has(str7)) {
                            String string = jSONObject.getString(str7);
                            if (!string.isEmpty()) {
                                String a = JsonParser.formatTime(string);
                                if (str7.equals("ForwardTime")) {
                                    str2 = a;
                                }
                                if (str7.equals("PickupTime")) {
                                    str3 = a;
                                }
                                if (str7.equals("FreeTime")) {
                                    str4 = a;
                                }
                            }
                        }
                    }
                } catch (Exception unused) {
                    // a malformed entry keeps the times read before it
                }
            }
            if (!str2.isEmpty()) {
                hashMap.put("ForwardTime", str2);
            }
            if (!str3.isEmpty()) {
                hashMap.put("PickupTime", str3);
            }
            if (!str4.isEmpty()) {
                hashMap.put("FreeTime", str4);
            }
        } catch (Exception e) {
            Logger.error("Line 1349 ex: ", e.getMessage());
        }
        return hashMap;
    }

    /**
     * Runs one write statement. ensureTables is called before lock is taken, then the statement
     * runs under lock and is logged, and the connection is closed. SQL errors are logged, not
     * thrown, so callers cannot tell whether the statement took effect.
     */
    public static void execSql(Context context, String str) {
        ensureTables(context);
        synchronized (lock) {
            try {
                getDatabase(context).execSQL(str);
                Tcpservice.logError("JobDB Cmd", str);
            } catch (Exception e) {
                Tcpservice.logError("JobDB ex", e.getMessage());
            }
            closeDatabase();
        }
    }

    /**
     * Runs a query under lock and copies every row into a Bundle. Each column is stored as a
     * string under its column name, read through SipBaseActivity.getColumnString. Unlike execSql,
     * it does not call ensureTables, so a query on a missing table fails, is logged, and returns
     * an empty list.
     */
    public static ArrayList runQuery(Context context, String str) {
        ArrayList arrayList = new ArrayList<>();
        synchronized (lock) {
            try {
                Cursor rawQuery = getDatabase(context).rawQuery(str, null);
                if (rawQuery != null) {
                    int count = rawQuery.getCount();
                    rawQuery.moveToFirst();
                    // Rows are walked until the cursor's position reaches its count. For an empty
                    // result, moveToFirst leaves the position at the count, so the loop body does
                    // not run.
                    while (rawQuery.getPosition() != count) {
                        Bundle bundle = new Bundle();
                        for (int i = 0; i < rawQuery.getColumnCount(); i++) {
                            String columnName = rawQuery.getColumnName(i);
                            bundle.putString(columnName, SipBaseActivity.getColumnString(rawQuery, columnName, i));
                        }
                        arrayList.add(bundle);
                        rawQuery.moveToNext();
                    }
                    rawQuery.close();
                }
            } catch (Exception e) {
                Tcpservice.logAsync("Line 203 ex: " + e.getMessage());
            }
            // The connection is closed even after a failed query, so the next call opens it fresh.
            closeDatabase();
        }
        return arrayList;
    }

    /**
     * Updates OrderText and LatLng of the current order in HistoryOrder from fields in Tcpservice.
     * The ID is orderTypeCode followed by orderSerial. LatLng is lastLatCode, a comma and
     * lastLngCode, or empty if either is empty. Nothing is written when no row has that ID.
     */
    public static void updateCurrentHistoryOrder(Context context) {
        try {
            String str2 = Tcpservice.addressText;
            String orderId = Tcpservice.orderTypeCode + Tcpservice.orderSerial;
            String str3 = Tcpservice.lastLatCode;
            String str4 = Tcpservice.lastLngCode;
            String str5 = !str3.isEmpty() && !str4.isEmpty() ? str3 + "," + str4 : "";
            String where = "OrderID = '" + escapeSql(orderId) + "'";
            if (!queryRows(context, "ID", "HistoryOrder", where, "").isEmpty()) {
                execSql(context, "UPDATE HistoryOrder SET OrderText = '" + escapeSql(str2) + "',LatLng = '"
                        + escapeSql(str5) + "' WHERE " + where);
            }
        } catch (Exception e) {
            Logger.error("Line 633 ex: ", e.getMessage());
        }
    }

    /**
     * Replaces OrderText of an existing PrepareOrder row and returns true when the row was found.
     * Because execSql swallows errors, true means the update was issued, not that it succeeded.
     */
    public static boolean updatePrepareOrder(Context context, Bundle bundle) {
        try {
            String string = bundle.containsKey("OrderID") ? bundle.getString("OrderID") : "";
            String str2 = bundle.containsKey("OrderText") ? bundle.getString("OrderText") : "";
            String where = "OrderID = '" + escapeSql(string) + "'";
            if (!queryRows(context, "ID", "PrepareOrder", where, "").isEmpty()) {
                execSql(context, "UPDATE PrepareOrder SET OrderText = '" + escapeSql(str2) + "' WHERE " + where);
                return true;
            }
        } catch (Exception e) {
            Logger.error("Line 691 ex: ", e.getMessage());
        }
        return false;
    }

    /**
     * Replaces OrderText and LatLng of an existing Reservation row. It returns true when the row
     * exists and the update is issued, and false otherwise or on an exception.
     */
    public static boolean updateReservation(Context context, Bundle bundle) {
        try {
            String string = bundle.containsKey("OrderID") ? bundle.getString("OrderID") : "";
            String string2 = bundle.containsKey("OrderText") ? bundle.getString("OrderText") : "";
            String str2 = bundle.containsKey("LatLng") ? bundle.getString("LatLng") : "";
            if (!queryRows(context, "ID", "Reservation", "OrderID = '" + escapeSql(string) + "'", "").isEmpty()) {
                execSql(context, "UPDATE Reservation SET OrderText = '" + escapeSql(string2) + "',LatLng = '"
                        + escapeSql(str2) + "' WHERE OrderID = '" + escapeSql(string) + "'");
                return true;
            }
        } catch (Exception e) {
            Logger.error("Line 664 ex: ", e.getMessage());
        }
        return false;
    }

    /**
     * The first argument is the new status and the second is the OrderID. There is no existence
     * check, so an unknown ID simply updates zero rows.
     */
    public static void updateOrderStatus(Context context, String str, String str2) {
        try {
            String str3 = "OrderID = '" + escapeSql(str2) + "'";
            execSql(context, "UPDATE HistoryOrder SET OrderStatus = '" + escapeSql(str) + "' WHERE " + str3);
        } catch (Exception e) {
            Logger.error("Line 1235 ex: ", e.getMessage());
        }
    }

    /**
     * Doubles single quotes so a value stays inside its SQL string literal; null is written as "null".
     */
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Left empty because tables are created on demand by ensureTables, not when the file is first
     * created.
     */
    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
    }

    /**
     * Left empty; getDatabase always opens version 1, so the version passed here never changes.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    /**
     * In this class it is constructed only by getDatabase, with the name JobHistory.db, no cursor
     * factory and version 1.
     */
    public JobDatabase(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }
}
