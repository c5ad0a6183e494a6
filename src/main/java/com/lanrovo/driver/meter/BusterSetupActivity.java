/*
 * Shows and changes the UUID kept in the TaxiMeter preferences. onCreate shows the saved UUID,
 * falling back to Tcpservice.lastPlaceAddress. It lists the UUIDs stored in the UUIDArray set and
 * passes list clicks to a handler that gets the preferences and the list. saveUuid commits a
 * chosen value, updates the labels, logs it and posts task 13 to MainView. The static instance is
 * set at the end of onCreate and cleared in onDestroy.
 */
package com.lanrovo.driver.meter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.ListItemClickHandler;
import unnamed.SelectItemAdapter;
import unnamed.SetupClickListener2;
import unnamed.SipBaseActivity;
import unnamed.ViewActionTask;

public class BusterSetupActivity extends SipBaseActivity {
    public ListView uuidList = null;
    public Button searchButton = null;
    public Button backButton = null;
    public TextView setupUuidText = null;
    public TextView defaultUuidText = null;
    public TextView lastCmdText = null;

    /**
     * Non-null only between the end of onCreate and onDestroy, which is when other code can reach
     * this screen through it.
     */
    public static BusterSetupActivity instance;

    /**
     * commit() stores the value synchronously; the last-command label is cleared so it does not
     * show output tied to the old UUID.
     */
    public final void saveUuid(String uuid) {
        SharedPreferences prefs = this.context.getSharedPreferences("TaxiMeter", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UUID", uuid);
        editor.commit();
        this.lastCmdText.setText("");
        this.setupUuidText.setText("UUID目前設定:\n" + uuid);
        Tcpservice.logAsync("更新Meter UUID : " + uuid);
        MainView mv = MainView.instance;
        if (mv != null) {
            mv.runOnUiThread(new ViewActionTask(mv, (byte) 13));
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.bustersetuplayout);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.busterSetupLinearLayout);
        this.uuidList = (ListView) findViewById(R.id.lstUUID);
        this.setupUuidText = (TextView) findViewById(R.id.txtSetupUUID);
        this.defaultUuidText = (TextView) findViewById(R.id.txtDefaultUUID);
        this.lastCmdText = (TextView) findViewById(R.id.txtLastCmd);
        this.searchButton = (Button) findViewById(R.id.btnBusterBTSearch);
        this.backButton = (Button) findViewById(R.id.btnBusterSetupBack);
        this.searchButton.setOnClickListener(new SetupClickListener2(this, (byte) 0));
        this.backButton.setOnClickListener(new SetupClickListener2(this, (byte) 1));
        SharedPreferences prefs = this.context.getSharedPreferences("TaxiMeter", 0);
        String str = prefs.getString("UUID", Tcpservice.lastPlaceAddress);
        this.setupUuidText.setText("UUID目前設定:\n" + str);
        // Concatenating "" turns a null lastPlaceAddress into the text "null" instead of passing
        // null to setText.
        this.defaultUuidText.setText(Tcpservice.lastPlaceAddress + "");
        Set<String> set = prefs.getStringSet("UUIDArray", new HashSet());
        // The set is copied into an ArrayList so the adapter and the click handler share one
        // indexed list, in the set's iteration order.
        ArrayList<String> uuids = new ArrayList();
        for (String uuid : set) {
            if (!uuids.contains(uuid)) {
                uuids.add(uuid);
            }
        }
        SelectItemAdapter listAdapter = new SelectItemAdapter(this.context, uuids);
        this.uuidList.setAdapter(listAdapter);
        this.uuidList.setOnItemClickListener(new ListItemClickHandler(this, prefs, uuids, (byte) 1));
        instance = this;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
