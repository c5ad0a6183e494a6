/*
 * Builds a screen of large buttons, one per label: a fixed first label followed by each
 * comma-separated entry of Tcpservice.statusCodeNames. The buttons alternate between two column
 * layouts by position. They share one layout-params object and one click listener, and each takes
 * its position as its view id. Colours follow the night-mode flag from Utils. onStop clears the
 * label list and finishes the activity, so the screen is built again from scratch each time it
 * opens.
 */
package com.lanrovo.driver.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActionClickListener3;
import unnamed.Utils;
import unnamed.AppUtils2;
import unnamed.LoadingDialog;
import unnamed.SipBaseActivity;

public class ConditionReport extends SipBaseActivity {
	public LinearLayout conditionContainer=null;
	public LinearLayout oddLayout=null;
	public LinearLayout eventLayout=null;
	/**
	 * Raw list of button labels. Index 0 is the fixed first label, so each statusCodeNames entry
	 * ends up one position later. For example, "A,B" gives labels [first, A, B] with button ids 0,
	 * 1 and 2.
	 */
	public ArrayList labels=new ArrayList();
	/**
	 * Advanced by the for-loop's update clause after each button. It doubles as the id and the
	 * column selector of the button being built.
	 */
	public int buttonIndex=0;	
	public LoadingDialog dialog=null;	
	
	public final ActionClickListener3 clickListener=new ActionClickListener3(this);
	
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.conditionlayout);
        this.setTitle("罐頭簡訊");
           
        this.conditionContainer=(LinearLayout)findViewById(R.id.conditionLinearLayout);
        this.oddLayout=(LinearLayout)this.findViewById(R.id.oddLinearlayout);
        this.eventLayout=(LinearLayout)this.findViewById(R.id.eventLinearlayout);
        
       
        // Only a positive padding from the base class is applied; zero leaves the layout's own
        // padding in place.
        int screenPadding = getScreenPadding();
        if(screenPadding>0){
        	this.conditionContainer.setPadding(screenPadding, screenPadding, screenPadding, screenPadding);
        }
        
        
        //设置条件按钮的个数和名称
        this.labels.add("返回");
        // split(",") drops trailing empty strings, so "A,B," yields two entries. "A,,B" keeps the
        // empty middle entry, which becomes a blank button.
        String[] conStrArr = Tcpservice.statusCodeNames.split(",");
        for(String s:conStrArr)
        {
        	this.labels.add(s);
        }
        
        boolean isDarkMode=Utils.isNightMode();

        // A failure while theming is swallowed, so a missing colour or drawable does not stop the
        // buttons from being built.
        try {
			if(isDarkMode)
				this.conditionContainer.setBackgroundColor(backgroundColor);
			else
				this.conditionContainer.setBackgroundResource(carNumBackPicId);
		}catch(Exception e){}
              
        Resources resources =this.getResources();
        DisplayMetrics metrics=resources.getDisplayMetrics();
        // Converts 2 dp and 100 dp to pixels; at a display density of 2.0 that gives 4 px margins
        // and a 200 px button height.
        int margin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,metrics);
        int height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100,metrics);
       
        // This single params object, with weight 1, is given to every button created below.
        android.widget.LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(NO_VALUE,height,1);
        
        layoutParams.setMargins(margin,margin,margin,margin);
        
        // The index is incremented in the update clause, so it still matches the label just read
        // inside the body.
        for(Iterator labelsIterator= this.labels.iterator();labelsIterator.hasNext();this.buttonIndex++)
        {
        	String textString = (String) labelsIterator.next();
        	Button button=new Button(context);
        	if(isDarkMode)
        	{
        		button.setBackgroundResource(R.drawable.view_dark);
        		button.setTextColor(textLightGray);
        	}
        	else
        	{
        		button.setBackgroundResource(R.drawable.view_light);
        		button.setTextColor(textBlack);
        	}
        	  
        	// The style is applied first, so the explicit 32 sp size set below overrides any size
        	// it carries.
        	button.setTextAppearance(R.style.font3);
        	button.setGravity(Gravity.CENTER);    	
	    	button.setId(this.buttonIndex);
	    	button.setText(textString);
	    	button.setLayoutParams(layoutParams);
	    	button.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
	    	
	    	button.setOnClickListener(this.clickListener);
	    	
	    	// Even positions go to oddLayout and odd positions to eventLayout. With labels [first,
	    	// A, B], first and B land in oddLayout and A in eventLayout.
	    	if(this.buttonIndex % 2 == 0)
	        	this.oddLayout.addView(button);        	
	        if(this.buttonIndex % 2 == 1)        	
	        	this.eventLayout.addView(button);
 
	    }  
    }
    
    @Override
    public final void onDestroy() {
    	// The column references are dropped before super.onDestroy.
    	oddLayout=null;
        eventLayout=null;
        System.gc();
        super.onDestroy();
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Only the first press of a key is acted on, and only Back finishes the activity.
    	// Returning true consumes every key, repeats included, so the default key handling never
    	// runs.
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
    
    @Override
    public final void onStop() {
    	try {
	    	// The dialog is cancelled only while it is showing; any exception during cancelling is
	    	// swallowed.
	    	if(dialog!=null&&dialog.isShowing())
	    	{
	    		dialog.cancel();
	    		dialog=null;
	    	}
    	}catch(Exception e){}
    	
    	// Because labels is nulled afterwards, a second onStop skips this block instead of calling
    	// clear on null.
    	if(labels!=null)
    	{
	    	labels.clear();
	    	labels=null;
    	}
    	
    	// Finishing here ends the activity whenever it leaves the foreground, not only on Back.
    	this.finish();
		super.onStop();
	}
    
}
