/*
 * Form for entering three order values, prefilled from a JSON object in the "OrderMemoJson" extra.
 * onCreate reads that JSON and the "OrderID" extra, and brings the id to exactly 15 characters. It
 * then attaches OrderClickListener instances (byte 0 on the exit button, 1 on the save button) and
 * applies the night or day theme. Without extras it finishes immediately, and onStop also
 * finishes, so leaving the form discards it.
 */
package com.lanrovo.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;

import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.OrderClickListener;
import unnamed.SipBaseActivity;
import unnamed.StringUtils;

public class EditOrder extends SipBaseActivity {	
	public LinearLayout container=null;
	
	public Button saveButton=null;
	public Button exitButton=null;
	public TextView orderIdTitle=null;
	public TextView jumpMoneyTitle=null;
	public TextView finalMoneyTitle=null;
	public EditText orderNoInput=null;
	public EditText jumpMoneyInput=null;
	public EditText finalMoneyInput=null;
	
	public Bundle extras=null;
	/**
	 * Fifteen-zero default, used when no OrderID extra is given; it still goes through the padding
	 * and cutting below.
	 */
	public String orderId="000000000000000";
	
	public final void applyLightTheme() {
		saveButton.setBackgroundResource(R.drawable.view_light);
		saveButton.setTextColor(textBlack);
		exitButton.setBackgroundResource(R.drawable.view_light);
		exitButton.setTextColor(textBlack);
		orderIdTitle.setTextColor(textBlack);
		jumpMoneyTitle.setTextColor(textBlack);
		finalMoneyTitle.setTextColor(textBlack);
		container.setBackgroundResource(carNumBackPicId);
	}
	
	public final void applyDarkTheme() {
		saveButton.setBackgroundResource(R.drawable.view_dark);
		saveButton.setTextColor(textLightGray);
		exitButton.setBackgroundResource(R.drawable.view_dark);
		exitButton.setTextColor(textLightGray);
		orderIdTitle.setTextColor(textLightGray);
		jumpMoneyTitle.setTextColor(textLightGray);
		finalMoneyTitle.setTextColor(textLightGray);
		container.setBackgroundColor(backgroundColor);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.orderlayout);	
		this.setTitle("簽單輸入");
		this.container=(LinearLayout)this.findViewById(R.id.orderInputLinearLayout);
		this.exitButton=(Button)this.findViewById(R.id.btOrderExit);
		this.saveButton=(Button)this.findViewById(R.id.btOrderSave);
		this.orderIdTitle=(TextView)this.findViewById(R.id.txtOrderIDInputTitle);
		this.jumpMoneyTitle=(TextView)this.findViewById(R.id.txtJumpMoneyInputTitle);
		this.finalMoneyTitle=(TextView)this.findViewById(R.id.txtFinalMoneyInputTitle);
		this.orderNoInput=(EditText)this.findViewById(R.id.editOrderNo);
		this.jumpMoneyInput=(EditText)this.findViewById(R.id.editJumpMoney);
		this.finalMoneyInput=(EditText)this.findViewById(R.id.editFinalMoney);
		
		Intent intent=this.getIntent();
		this.extras=intent.getExtras();
		
		if(this.extras!=null)
		{
			if(this.extras.containsKey("OrderMemoJson"))
			{
				String orderMemoJson=this.extras.getString("OrderMemoJson");
				if(!orderMemoJson.isEmpty())
				{
					// Each of the three JSON keys fills its field only when present. Any parse
					// error is swallowed, so malformed JSON leaves the fields empty, and values
					// set before a failure are kept.
					try {
						JSONObject json=new JSONObject(orderMemoJson);
						if(json.has("簽單"))
						{
							String orderNoString=json.getString("簽單");
							this.orderNoInput.setText(orderNoString);
						}
						if(json.has("跳錶"))
						{
							String jumpMoneyString=json.getString("跳錶");
							this.jumpMoneyInput.setText(jumpMoneyString);
						}
						if(json.has("議價"))
						{
							String finalMoneyString=json.getString("議價");
							this.finalMoneyInput.setText(finalMoneyString);
						}
					}catch(Exception e){}
				}
			}
			
			if(this.extras.containsKey("OrderID"))
			{
				this.orderId=this.extras.getString("OrderID");
			}
			
			// Pad to 15 characters, then cut to exactly 15
			while(this.orderId.length()<15)
			{
				// Example: "123" gets twelve leading zeros to become 15 characters. A 20-character
				// id skips the loop and keeps its first 15 characters.
				this.orderId=StringUtils.concatTwo("0",this.orderId);
			}
			this.orderId=this.orderId.substring(0,15);
			
			
			// Listeners are attached only in the extras branch; without extras the activity
			// finishes instead.
			this.exitButton.setOnClickListener(new OrderClickListener(this,(byte)0));
			this.saveButton.setOnClickListener(new OrderClickListener(this,(byte)1));
			
	        // Theming sits inside the extras branch, so it is skipped when the activity finishes
	        // early; failures are swallowed.
	        try {
	        	boolean isDarkMode=Utils.isNightMode();
				if(isDarkMode)
					applyDarkTheme();
				else
					applyLightTheme();
			}catch(Exception e){}
		}
		else {
			this.finish();
		}
	}
	
	@Override
	public final void onDestroy() {
		try {
			saveButton=null;
			exitButton=null;
			orderNoInput=null;
			jumpMoneyInput=null;
			finalMoneyInput=null;
			
			if(this.extras!=null)
			{
				this.extras.clear();
				this.extras=null;
			}
		}catch(Exception e){}
		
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
	
	@Override
	public final void onStop()
	{
		// Finishing in onStop ends the form whenever it leaves the foreground, and unsaved input
		// is lost.
		this.finish();
		super.onStop();
	}
	
}
