/*
 * Stores history messages in one SQLite table, HistoryMessage, inside MessageHistory.db, and
 * imports text files from external storage into it. The statement and query helpers open the
 * shared connection through getDatabase, work under the static lock, and close the connection
 * again afterwards. execSql and syncHistoryFiles first run ensureTablesExist, which checks a
 * cached list of table names and creates the table when it is missing. Writes are built as SQL
 * text with single quotes doubled, and reads return each row as a Bundle mapping column names to
 * strings.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Environment;

import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public final class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * Shared connection; if it is null or closed, the next getDatabase call opens a new one.
     */
    public static SQLiteDatabase database;
    /**
     * Held around each statement or query together with the close that follows it, so the helpers
     * here do not interleave their open, use and close steps.
     */
    public static final Object lock = new Object();
    /**
     * Cache of table names read from sqlite_master; only ensureTablesExist fills it, clearing it
     * first on each reload.
     */
    public static final ArrayList tableNames = new ArrayList();

    /**
     * Left empty because createTable, run from ensureTablesExist, creates the schema on demand.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public HistoryDatabase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    /**
     * Nulls the field after closing so the next getDatabase opens a fresh connection; close errors
     * are logged and swallowed.
     */
    public static void closeDatabase() {
        try {
            SQLiteDatabase current = database;
            if (current != null) {
                current.close();
                database = null;
            }
        } catch (Exception e) {
            Tcpservice.logError("Line 197 ex: ", e.getMessage());
        }
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless. The name is not added to tableNames here, so
     * the next ensureTablesExist reloads the list from sqlite_master.
     */
    public static void createTable(Context context) {
        String sql = "CREATE TABLE IF NOT EXISTS HistoryMessage (ID INTEGER PRIMARY KEY, OrderID VARCHAR, MessageType VARCHAR, MessageText VARCHAR, MessageIndex VARCHAR, Answer VARCHAR, CreateTime VARCHAR)";
        synchronized (lock) {
            try {
                getDatabase(context).execSQL(sql);
                Tcpservice.logError("Message createTable", sql);
            } catch (Exception e) {
                Tcpservice.logAsync("Line 99 ex: " + e.getMessage());
            }
            closeDatabase();
        }
    }

    /**
     * Each single quote is doubled so the id stays inside one SQL literal: an id a'b is written as
     * 'a''b', and a null id becomes the text null.
     */
    public static void deleteMessages(Context context, String orderId) {
        try {
            execSql(context, "DELETE FROM HistoryMessage WHERE OrderID = '" + String.valueOf(orderId).replace("'", "''") + "'");
        } catch (Exception e) {
            Tcpservice.logError("Line 337 ex: ", e.getMessage());
        }
    }

    /**
     * Reopens when the cached connection is null or was closed by a helper; the returned handle is
     * valid only until the next closeDatabase.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        SQLiteDatabase current;
        synchronized (HistoryDatabase.class) {
            if (database == null || !database.isOpen()) {
                database = new HistoryDatabase(context, "MessageHistory.db", null, 1).getWritableDatabase();
            }
            current = database;
        }
        return current;
    }

    /**
     * The clause is appended as-is, so it must be non-null and start with a space, as in " ORDER
     * BY CreateTime DESC". An empty clause selects every row.
     */
    public static ArrayList queryMessages(Context context, String clause) {
        ArrayList result;
        synchronized (lock) {
            result = new ArrayList();
            String sql = "SELECT * FROM HistoryMessage";
            if (!clause.isEmpty()) {
                sql = "SELECT * FROM HistoryMessage".concat(clause);
            }
            try {
                result = rawQuery2(context, sql);
            } catch (Exception e) {
                Tcpservice.logAsync("MessageDB ex,".concat(sql));
                Tcpservice.logAsync("Line 221 ex: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Imports each file of the History_Message folder as a message row and deletes what was
     * imported. Stored rows are indexed by OrderID first, so a file whose name is already an
     * OrderID is deleted without a new insert.
     */
    public static void syncHistoryFiles(Tcpservice tcpservice) {
        try {
            ensureTablesExist(tcpservice);
            // Only mounted external storage is read; otherwise nothing is imported or deleted.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String root = Utils.getStorageRoot(tcpservice);
                File directory = new File(root + Tcpservice.appFolderName + "/History_Message/");
                ArrayList historyFiles = new ArrayList();
                boolean exists = directory.exists();
                int index = 0;
                boolean kept = false;
                if (exists && directory.listFiles().length > 0) {
                    for (File child : directory.listFiles()) {
                        // Each file is wrapped with key -1, so the sort below puts names in
                        // reverse order: b is imported before a.
                        historyFiles.add(new HistoryFile(-1, child));
                    }
                    Collections.sort(historyFiles);
                }
                ArrayList paths = new ArrayList();
                ArrayList entries = new ArrayList();
                if (!historyFiles.isEmpty()) {
                    ArrayList stored = queryMessages(tcpservice, " ORDER BY CreateTime DESC");
                    HashMap storedByOrder = new HashMap();
                    int storedCount = stored.size();
                    int storedIndex = 0;
                    while (storedIndex < storedCount) {
                        Object item = stored.get(storedIndex);
                        storedIndex++;
                        Bundle bundle = (Bundle) item;
                        if (bundle.containsKey("OrderID")) {
                            String orderId = bundle.getString("OrderID");
                            // Rows arrive with the newest CreateTime first, so the bundle kept for
                            // each OrderID is the newest one; empty ids are skipped.
                            if (!orderId.isEmpty() && !storedByOrder.containsKey(orderId)) {
                                storedByOrder.put(orderId, bundle);
                            }
                        }
                    }
                    int fileCount = historyFiles.size();
                    while (index < fileCount) {
                        Object item = historyFiles.get(index);
                        index++;
                        HistoryFile historyFile = (HistoryFile) item;
                        File file = historyFile.file;
                        String text = historyFile.readContent();
                        entries.add(file.getName() + "\n" + text.trim());
                        paths.add(file.getAbsolutePath());
                        // This zero-padded, largest-unit-first format makes the text order of
                        // CreateTime equal time order, which the DESC query above relies on.
                        String createTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
                        Bundle bundle = new Bundle();
                        if (!storedByOrder.containsKey(file.getName())) {
                            bundle.putString("OrderID", file.getName());
                            bundle.putString("MessageType", "");
                            bundle.putString("MessageText", text.trim());
                            bundle.putString("MessageIndex", "");
                            bundle.putString("Answer", "");
                            bundle.putString("CreateTime", createTime);
                            // insertMessage swallows its own errors, so success is checked by
                            // counting rows below.
                            insertMessage(tcpservice, bundle);
                            // A file whose row is not in the table (the insert failed) is kept for
                            // the next import.
                            long rows;
                            synchronized (lock) {
                                rows = DatabaseUtils.queryNumEntries(getDatabase(tcpservice), "HistoryMessage", "OrderID = ?", new String[]{file.getName()});
                                closeDatabase();
                            }
                            if (rows == 0) {
                                kept = true;
                                continue;
                            }
                        }
                        file.delete();
                    }
                }
                // Runs even when the directory held no files, unless a file was kept.
                if (!kept) {
                    Utils.deleteRecursively(directory);
                }
            }
        } catch (Exception e) {
            Tcpservice.logError("Line 283 ex: ", e.getMessage());
        }
    }

    /**
     * Runs one statement with errors logged and swallowed, so callers cannot tell whether it took
     * effect; the connection is closed afterwards in every case.
     */
    public static void execSql(Context context, String sql) {
        ensureTablesExist(context);
        synchronized (lock) {
            try {
                getDatabase(context).execSQL(sql);
                Tcpservice.logError("Message Cmd", sql);
            } catch (Exception e) {
                Tcpservice.logAsync("Line 116 ex: " + e.getMessage());
            }
            closeDatabase();
        }
    }

    /**
     * Turns each result row into a Bundle keyed by column name, with values obtained through
     * SipBaseActivity.getColumnString. On error, the rows read so far are returned.
     */
    public static ArrayList rawQuery2(Context context, String sql) {
        ArrayList rows = new ArrayList();
        synchronized (lock) {
            try {
                Cursor cursor = getDatabase(context).rawQuery(sql, null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    cursor.moveToFirst();
                    // moveToNext past the last row leaves the position equal to the count, which
                    // ends the loop; with an empty result, moveToFirst already does so.
                    while (cursor.getPosition() != count) {
                        Bundle bundle = new Bundle();
                        for (int column = 0; column < cursor.getColumnCount(); column++) {
                            String columnName = cursor.getColumnName(column);
                            bundle.putString(columnName, SipBaseActivity.getColumnString(cursor, columnName, column));
                        }
                        rows.add(bundle);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                Tcpservice.logAsync("Line 147 ex: " + e.getMessage());
            }
            closeDatabase();
        }
        return rows;
    }

    /**
     * Builds an INSERT from whichever of OrderID, MessageType, MessageText, Answer and CreateTime
     * are present, in that order; MessageIndex is not in the list and is never written. For
     * OrderID x'y and an empty Answer, the statement is INSERT INTO HistoryMessage(OrderID,
     * Answer) Values ('x''y', '').
     */
    public static void insertMessage(Context context, Bundle bundle) {
        try {
            String columns = "";
            String values = "";
            for (String key : "OrderID,MessageType,MessageText,Answer,CreateTime".split(",")) {
                if (bundle.containsKey(key)) {
                    String string = bundle.getString(key);
                    if (!columns.isEmpty()) {
                        columns = columns + ", ";
                    }
                    columns = columns + key;
                    if (!values.isEmpty()) {
                        values = values + ", ";
                    }
                    values = values + "'" + String.valueOf(string).replace("'", "''") + "'";
                }
            }
            // A bundle holding none of the keys inserts nothing and sends no update.
            if (!columns.isEmpty() && !values.isEmpty()) {
                String columnList = "(" + columns + ")";
                String valueList = "(" + values + ")";
                execSql(context, "INSERT INTO HistoryMessage" + columnList + " Values " + valueList);
                // Called after execSql returns, even when the statement failed inside it.
                AppUtils2.notifyUpdate(context, Tcpservice.zoneWidth);
            }
        } catch (Exception e) {
            Tcpservice.logError("Line 324 ex: ", e.getMessage());
        }
    }

    /**
     * sqlite_master is queried only when the cache lacks HistoryMessage, so once the name is
     * cached no query runs. The loop visits the single required name.
     */
    public static void ensureTablesExist(Context context) {
        try {
            String[] required = {"HistoryMessage"};
            boolean missing = false;
            ArrayList names = tableNames;
            int index = 0;
            while (index < 1) {
                if (!names.contains(required[index])) {
                    missing = true;
                }
                if (missing) {
                    break;
                }
                index++;
            }
            if (missing) {
                names.clear();
                // The filter drops the bookkeeping tables that SQLite and Android add, leaving
                // only the tables the app created.
                for (Object item : rawQuery2(context, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('sqlite_sequence', 'android_metadata')")) {
                    Bundle bundle = (Bundle) item;
                    if (bundle.containsKey("name")) {
                        String string = bundle.getString("name");
                        if (!names.contains(string)) {
                            names.add(string);
                        }
                    }
                }
            }
            // If the name is still missing after the reload, the table has not been created in
            // this database file.
            if (!names.contains("HistoryMessage")) {
                createTable(context);
            }
        } catch (Exception e) {
            Tcpservice.logError("Line 84 ex: ", e.getMessage());
        }
    }
}
