package com.lanrovo.driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanrovo.driver.R;

import unnamed.ActivityBase;
import unnamed.DispatchTask;

public class StartActivity extends ActivityBase
{
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);
		
		ImageView imageView = (ImageView)findViewById(R.id.imageView);
		// The startup task runs after one second.
		imageView.postDelayed(new DispatchTask(this, (byte)6), 1000L);
	}
	
	/**
	 * Every activity started from here uses a fade unless ChangeActivityAnim is false, which
	 * removes the transition; it defaults to true.
	 */
	@Override
	public final void startActivity(Intent intent) 
	{
		super.startActivity(intent);
		
		SharedPreferences preference = getSharedPreferences("TaxiKing", MODE_PRIVATE);
		boolean alphaAnima = preference.getBoolean("ChangeActivityAnim", true);
		
		if(alphaAnima)
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		else
			this.overridePendingTransition(0, 0);
	}
}
