package com.lanrovo.driver.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ItemClickListener;
import unnamed.SipBaseActivity;

/**
 * Shows a checkbox for every entry in AllItem, pre-checking those listed in MyItem; Mode picks the
 * title.
 */
public class SelectItemActivity extends SipBaseActivity
{
	public LinearLayout allItemsLayout = null;
	public LinearLayout oddItemsLayout = null;
	public LinearLayout eventItemsLayout = null;
	public TextView titleText = null;
	public Button enterButton = null;
	public Button cancelButton = null;
	public Bundle extras = null;
	public final ArrayList selectedItems = new ArrayList();
	public int nextItemId = 0;
	public String mode = "";
	public final ItemClickListener itemClickListener = new ItemClickListener(this, (byte)2);
	
	//--------------------------------------------------------------------------------
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key is consumed; only the first back press, not repeats, finishes the activity.
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) 
			this.finish();
		
		return true;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectitemlayout);
		setTitle("設定選項");
		
		this.allItemsLayout = (LinearLayout)findViewById(R.id.allItemLinearLayout);
		this.oddItemsLayout = (LinearLayout)findViewById(R.id.oddItemLinearlayout);
		this.eventItemsLayout = (LinearLayout)findViewById(R.id.eventItemLinearlayout);
		this.titleText = (TextView)findViewById(R.id.txtSelectItemTitle);
		this.enterButton = (Button)findViewById(R.id.btItemEnter);
		this.cancelButton = (Button)findViewById(R.id.btItemCancel);
		
		this.enterButton.setOnClickListener(new ItemClickListener(this, (byte)0));
		this.cancelButton.setOnClickListener(new ItemClickListener(this, (byte)1));
		
		SipBaseActivity.setTextSize(this.enterButton);
		SipBaseActivity.setTextSize(this.cancelButton);
		
		this.extras = this.getIntent().getExtras();
		if(this.extras != null)
		{
			String allItem = "";
			String myItems = "";
			
			if(this.extras.containsKey("Mode"))
				this.mode = this.extras.getString("Mode");
			
			if(this.extras.containsKey("AllItem"))
				allItem = this.extras.getString("AllItem");
			
			if(this.extras.containsKey("MyItem"))
				myItems = this.extras.getString("MyItem");
			
			// Empty entries are skipped; later matching is by exact string.
			String[] firstArray = myItems.split(",");
			for(String item : firstArray)
			{
				if(item.isEmpty()) continue;
				this.selectedItems.add(item);
			}
			
			boolean darkMode = Utils.isNightMode();
			DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
			int marginPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, displayMetrics);
			int heightPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, displayMetrics);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(NO_VALUE, heightPx, 1.0f);
			layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
			
			// Non-empty entries get ids 0, 1, 2…; even ids go to oddItemsLayout and odd ids to
			// eventItemsLayout, e.g. "A,,B,C" puts A and C in one column and B in the other.
			String[] secondArray = allItem.split(",");
			for(String item : secondArray)
			{
				if(!item.isEmpty())
				{
					CheckBox checkBox = new CheckBox(context);
					try 
					{
						if(darkMode)
						{
							checkBox.setButtonDrawable(R.drawable.checkpic_dark);
							checkBox.setTextColor(textLightGray);
						}
						else
						{
							checkBox.setButtonDrawable(R.drawable.checkpic_light);
							checkBox.setTextColor(textBlack);
						}
					}
					catch (Exception e) 
					{
						;
					}
					
					// The style is applied before the explicit sizes below, so those sizes are not
					// overwritten by it.
					checkBox.setTextAppearance(R.style.font3);
					checkBox.setId(this.nextItemId);
					checkBox.setText(item);
					checkBox.setLayoutParams(layoutParams);
					
					if(item.length() <= 2)
						checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
					else
						checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					
					checkBox.setOnClickListener(this.itemClickListener);
					if(this.selectedItems.contains(item))
						checkBox.setChecked(true);
					
					if(this.nextItemId % 2 == 0)
						this.oddItemsLayout.addView(checkBox);
					
					if(nextItemId % 2 == 1)
						this.eventItemsLayout.addView(checkBox);
					
					this.nextItemId++;
					
					SipBaseActivity.setTextSize(checkBox);
				}
				
				// Runs once per entry. "" splits into one empty entry, so the title is still set,
				// but a list of only commas yields none.
				if(this.mode.equals("RR"))
					this.titleText.setText("請勾選拒載項目");
				else if(this.mode.equals("RS"))
					this.titleText.setText("請勾選子車隊項目");
			}
		}
		
		try
		{
			boolean darkMode = Utils.isNightMode();
			if(darkMode)
			{
				this.enterButton.setBackgroundResource(R.drawable.view_dark);
				this.enterButton.setTextColor(textLightGray);
				this.cancelButton.setBackgroundResource(R.drawable.view_dark);
				this.cancelButton.setTextColor(textLightGray);
				this.allItemsLayout.setBackgroundColor(backgroundColor);
			}
			else
			{
				this.enterButton.setBackgroundResource(R.drawable.view_light);
				this.enterButton.setTextColor(textBlack);
				this.cancelButton.setBackgroundResource(R.drawable.view_light);
				this.cancelButton.setTextColor(textBlack);
				this.allItemsLayout.setBackgroundResource(carNumBackPicId);
			}
		}
		catch(Exception ex)
		{
			;
		}
	}
	
}
