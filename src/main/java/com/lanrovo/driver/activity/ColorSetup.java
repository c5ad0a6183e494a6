/*
 * Edits day and night text colours with red, green and blue seek bars, along with three address
 * count fields. onCreate loads saved values from the TaxiKing preferences, shows the first colour
 * for each mode on its seek bars and swatch through applyColor, and only then attaches the shared
 * seek bar listener. The three buttons go to ColorSetupClickListener with codes 0 to 2.
 * setSeekBarListeners and clearSeekBarListeners let progress be set without reaching the listener.
 */
package com.lanrovo.driver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import unnamed.ColorSetupClickListener;
import unnamed.SeekBarHandler;
import unnamed.SipBaseActivity;

public class ColorSetup extends SipBaseActivity {

	public static final int DEFAULT_VALUE = 0; 
    public View dayColorView = null;
    public View nightColorView = null;
    public Button dayTypeButton = null;
    public Button nightTypeButton = null;
    public Button saveButton = null;
    
    public SeekBar dayRedSeekBar = null;
    public SeekBar dayGreenSeekBar = null;
    public SeekBar dayBlueSeekBar = null;
    public SeekBar nightRedSeekBar = null;
    public SeekBar nightGreenSeekBar = null;
    public SeekBar nightBlueSeekBar = null;
    
    /**
     * Colours are stored as "red,green,blue" text, for example "0,208,0"; two colours per mode are
     * loaded.
     */
    public String dayTextColor1 = "";
    public String dayTextColor2 = "";
    public String nightTextColor1 = "";
    public String nightTextColor2 = "";
	
	/**
	 * Both type buttons start with the first name.
	 */
	public final String[] typeNames = {"即時", "支援"};
	public EditText addressLineCountEdit = null;
	public EditText miniAddressLineCountEdit = null;
	public EditText addressMinsCountEdit = null;


	/**
	 * One listener instance, code 3, serves all six seek bars, so it has to tell them apart by the
	 * bar it receives.
	 */
	public final SeekBarHandler seekBarListener = new SeekBarHandler(this, (byte) 3);
	

	public final void setSeekBarListeners() {
		dayRedSeekBar.setOnSeekBarChangeListener( seekBarListener );	
		dayGreenSeekBar.setOnSeekBarChangeListener( seekBarListener );	
		dayBlueSeekBar.setOnSeekBarChangeListener( seekBarListener );	
		nightRedSeekBar.setOnSeekBarChangeListener( seekBarListener );	
		nightGreenSeekBar.setOnSeekBarChangeListener( seekBarListener );	
		nightBlueSeekBar.setOnSeekBarChangeListener( seekBarListener );
	}
	
	/**
	 * Detaching all six lets callers set progress, as applyColor does, without the shared listener
	 * reacting; setSeekBarListeners restores it.
	 */
	public final void clearSeekBarListeners() {
		dayRedSeekBar.setOnSeekBarChangeListener( null );	
		dayGreenSeekBar.setOnSeekBarChangeListener( null );	
		dayBlueSeekBar.setOnSeekBarChangeListener( null );	
		nightRedSeekBar.setOnSeekBarChangeListener( null );	
		nightGreenSeekBar.setOnSeekBarChangeListener( null );	
		nightBlueSeekBar.setOnSeekBarChangeListener( null );
	}

	/**
	 * Alpha is fixed at 255 and the comma-separated parts fill red, green and blue in that order:
	 * "12" gives red 12 with green and blue 0, extra parts are ignored, and a non-numeric or
	 * space-padded part makes parseInt throw. Each channel is masked to 0–255 for the swatch,
	 * while the seek bars receive the parsed values.
	 */
	public final void applyColor(String colorText, boolean isNight) {
		int[] color = {255, 0, 0, 0};
		String[] sColors = colorText.split(",");
		for(int i = 0; i < sColors.length; i++) {
			if(i == 0)
				color[1] = Integer.parseInt( sColors[i] );
									
			if(i == 1)
				color[2] = Integer.parseInt( sColors[i] );
									
			if(i == 2)  
				color[3] = Integer.parseInt( sColors[i] );
		}
		int newColor = Color.argb(color[0] & 255, color[1] & 255, color[2] & 255, color[3] & 255);

		// The flag picks which set of three bars and which swatch is updated; the other mode is
		// left unchanged.
		if(isNight == true) {
			nightRedSeekBar.setProgress(color[1]);
			nightGreenSeekBar.setProgress(color[2]);
			nightBlueSeekBar.setProgress(color[3]);
			nightColorView.setBackgroundColor(newColor);	
		}
		else {
			dayRedSeekBar.setProgress(color[1]);
			dayGreenSeekBar.setProgress(color[2]);
			dayBlueSeekBar.setProgress(color[3]);
			dayColorView.setBackgroundColor(newColor);	
		}
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Tcpservice.isLandscape)
            setContentView(R.layout.colorsetuplayout);
        else
            setContentView(R.layout.colorsetuplayout2);

        dayColorView = (View) findViewById(R.id.viewDayColor);
        nightColorView = (View) findViewById(R.id.viewNightColor);
        dayTypeButton = (Button) findViewById(R.id.btnDayType);
        nightTypeButton = (Button) findViewById(R.id.btnNightType);
        saveButton = (Button) findViewById(R.id.btnColorSave);
        
		dayRedSeekBar = (SeekBar) findViewById(R.id.seekDayRed);
		dayGreenSeekBar = (SeekBar) findViewById(R.id.seekDayGreen);
		dayBlueSeekBar = (SeekBar) findViewById(R.id.seekDayBlue);
		nightRedSeekBar = (SeekBar) findViewById(R.id.seekNightRed);
		nightGreenSeekBar = (SeekBar) findViewById(R.id.seekNightGreen);
		nightBlueSeekBar = (SeekBar) findViewById(R.id.seekNightBlue);

		addressLineCountEdit = (EditText) findViewById(R.id.editAddressLineCount);
		miniAddressLineCountEdit = (EditText) findViewById(R.id.editMiniAddressLineCount);
		addressMinsCountEdit = (EditText) findViewById(R.id.editAddressMinsCount);

		dayTypeButton.setText( typeNames[0] );
		nightTypeButton.setText( typeNames[0] );

		// Black text is set directly on all three buttons rather than taken from a theme.
		dayTypeButton.setTextColor( Color.BLACK );
		nightTypeButton.setTextColor( Color.BLACK );
		saveButton.setTextColor( Color.BLACK );

		dayTypeButton.setOnClickListener(new ColorSetupClickListener(this, (byte) 0));
		nightTypeButton.setOnClickListener(new ColorSetupClickListener(this, (byte) 1));
		saveButton.setOnClickListener(new ColorSetupClickListener(this, (byte) 2));

        SharedPreferences preferences = getSharedPreferences("TaxiKing", Context.MODE_PRIVATE);
        dayTextColor1 = preferences.getString("DayTextColor1", "0,208,0");
        nightTextColor1 = preferences.getString("NightTextColor1", "0,255,0");
        dayTextColor2 = preferences.getString("DayTextColor2", "0,160,255");
        nightTextColor2 = preferences.getString("NightTextColor2", "0,192,255");
		
		// The counts are kept as strings with a default of "0" and shown as stored, with no
		// parsing.
		String addressLineCount = preferences.getString("AddressLineCount", "0");
		String miniAddressLineCount = preferences.getString("MiniAddressLineCount", "0");
		String addressMinsCount = preferences.getString("AddressMinsCount", "0");

		addressLineCountEdit.setText(addressLineCount);
		miniAddressLineCountEdit.setText(miniAddressLineCount);
		addressMinsCountEdit.setText(addressMinsCount);
		
		// Only the first colour of each mode is shown on load; the second colours are only held in
		// their fields.
		applyColor(dayTextColor1, false);
		applyColor(nightTextColor1, true);
	
		// Listeners are attached after applyColor has set the bars, so loading the saved values
		// does not reach the seek bar handler.
		setSeekBarListeners();		
	}
}
