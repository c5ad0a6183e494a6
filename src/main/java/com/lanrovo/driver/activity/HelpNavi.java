/*
 * Asks whether to accept navigation to the address in the "Addr" extra, using yes and no buttons.
 * Yes gets a DialogContext carrying the "Lat" and "Lon" extras, and No gets a ClickDispatcher with
 * kind 3. Without "Addr" neither button gets a listener. A notification sound starts on opening,
 * and the colours follow the night-mode flag.
 */
package com.lanrovo.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ClickDispatcher;
import unnamed.DialogContext;
import unnamed.SipBaseActivity;
import unnamed.SoundPlayerThread;

public class HelpNavi extends SipBaseActivity {
	public LinearLayout buttonGroup=null;
	public LinearLayout messageLayout=null;
    public TextView messageView=null;
    public Button yesButton=null;
    public Button noButton=null;
    
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("協助導航");
        this.setContentView(R.layout.shortmessagelayout);   	

        // The sound starts before any extras are checked, so it plays even when no address is
        // given.
        SoundPlayerThread player=new SoundPlayerThread(this,R.raw.notify,null);
		player.start();
    	
    	this.messageView=(TextView)this.findViewById(R.id.txtShortMessage);
    	this.yesButton=(Button)this.findViewById(R.id.btlistbt1);
    	this.noButton=(Button)this.findViewById(R.id.btlistbt2);
    	
    	this.messageView.setVisibility(TextView.VISIBLE);
    	// The theme block below sets this colour again; this value remains only if that block
    	// throws before reaching its own setTextColor.
    	this.messageView.setTextColor(textBlack);
    	this.yesButton.setText("是");
    	this.noButton.setText("否");
    
    	Intent intent=this.getIntent();
    	Bundle extras=intent.getExtras();
    	
    	if(extras!=null&&extras.containsKey("Addr"))
    	{
    		String addr=extras.getString("Addr");
    		String msg="是否同意導航至\n"+addr;
    		this.messageView.setText(msg);
    		
    		// Read without containsKey checks; Bundle.getString returns null for an absent key, so
    		// the listener may receive null coordinates.
    		String lat=extras.getString("Lat");
    		String lng=extras.getString("Lon");

    		this.yesButton.setOnClickListener(new DialogContext(this,lat,lng,(byte)1));
    		this.noButton.setOnClickListener(new ClickDispatcher(this,(byte)3));
    	}
    	
        this.buttonGroup=(LinearLayout)this.findViewById(R.id.linearLayoutBtnGroup2);
        this.messageLayout=(LinearLayout)this.findViewById(R.id.shortMessageLinearLayout);
        // GONE hides this group and also removes the space it takes in the layout.
        this.buttonGroup.setVisibility(LinearLayout.GONE);
        
    	try {
    		boolean isDarkMode=Utils.isNightMode();
	   		if(isDarkMode)
	   		{
	   			this.yesButton.setBackgroundResource(R.drawable.view_dark);
				this.yesButton.setTextColor(textLightGray);
				this.noButton.setBackgroundResource(R.drawable.view_dark);
				this.noButton.setTextColor(textLightGray);
				
				this.messageView.setTextColor(textLightGray);
				
				this.messageLayout.setBackgroundColor(backgroundColor);
	   		}
	   		else
	   		{
	   			this.yesButton.setBackgroundResource(R.drawable.view_light);
				this.yesButton.setTextColor(textBlack);
				this.noButton.setBackgroundResource(R.drawable.view_light);
				this.noButton.setTextColor(textBlack);
				
				this.messageView.setTextColor(textBlack);
				
				this.messageLayout.setBackgroundResource(carNumBackPicId);
	   		}
    	}catch(Exception e){}
    }

    
    @Override
    public final void onDestroy() {
    	this.messageView=null;
    	this.yesButton=null;
    	this.noButton=null;
    	System.gc();
        super.onDestroy();
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back finishes the activity only on its first press. Returning true consumes every key,
    	// including repeats.
    	if (event.getRepeatCount() == 0)
        {
	        switch (keyCode)
	        {
	            case KeyEvent.KEYCODE_BACK :
	                this.finish();
	                break;
	        }
        }
        return true;
    }
}
