/*
 * Builds the newer two-page settings screen, using a ViewPager2 with a TabLayout instead of a
 * TabHost. One adapter holds a general fragment and a second-page fragment, and both get the
 * activity as their host. A TabLayoutMediator labels the tabs from a string array holder. The save
 * button uses SettingsSaveListener in mode 1, and the cancel button uses ClickDispatcher with
 * selector 10.
 */
package com.lanrovo.driver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanrovo.driver.R;

import unnamed.ClickDispatcher;
import unnamed.ItemList;
import unnamed.SettingsSaveListener;
import unnamed.SipBaseActivity;
import unnamed.StringArrayHolder;
import unnamed.SystemSetupFragment;
import unnamed.SystemSetupPage2Fragment;

public class SystemSetup2 extends SipBaseActivity {
	public Button enterButton=null,cancelButton=null;

	public SystemSetupFragment generalFragment = null;
	public SystemSetupPage2Fragment tabFragment = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsetuplayout2);
		ViewPager2 viewPager = findViewById(R.id.system_viewpager);
		TabLayout tabLayout = findViewById(R.id.system_tabs);
		tabLayout.setBackgroundResource(R.color.dark_gray);
		// The first colour, opaque grey, is for unselected tabs; the second, opaque white, is for
		// the selected tab.
		tabLayout.setTabTextColors(0xff888888, 0xffffffff);
		ItemList listAdapter = new ItemList(this);
		generalFragment = new SystemSetupFragment();
		// The host is set before the fragments go into the adapter, so each fragment has it before
		// the pager creates its view.
		generalFragment.host = activity;
		tabFragment = new SystemSetupPage2Fragment();
		tabFragment.host = activity;
		listAdapter.fragments.add(generalFragment);
		listAdapter.fragments.add(tabFragment);
		// both pages exist from the start, since saving reads the fields of both
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(listAdapter);
		// MODE_FIXED splits the tab bar width evenly between the two tabs instead of letting it
		// scroll.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		String[] tabTitles = {"頁面1","頁面2"};
		StringArrayHolder labelHolder = new StringArrayHolder(tabTitles, (byte) 0);

		final TabLayoutMediator pageTabMediator = new TabLayoutMediator(tabLayout,viewPager, labelHolder);
		// attach() must come after setAdapter, because the mediator throws IllegalStateException
		// if the ViewPager2 has no adapter yet.
		pageTabMediator.attach();

		enterButton=(Button) findViewById(R.id.btnSystemEnter);
		cancelButton=(Button) findViewById(R.id.btnSystemCancel);
		SharedPreferences appsettings = this.getSharedPreferences("TaxiKing",
				0);
		// The stored memory percentage defaults to 0 and goes only to the save listener, since
		// this screen has no field of its own for it.
		long availMemPer = appsettings.getLong("AvailMemoryPercent", 0);
		enterButton.setText("儲存");

		enterButton.setOnClickListener(new SettingsSaveListener(this, appsettings, availMemPer, (byte) 1));
		cancelButton.setOnClickListener( new ClickDispatcher(this, (byte) 10));


	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			// As in SystemSetup, only a non-repeated Back press finishes the activity, and every
			// key event is consumed by returning true.
			finish();
		}
		return true;
	}
}
