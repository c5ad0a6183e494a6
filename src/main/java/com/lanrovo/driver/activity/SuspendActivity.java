/*
 * Lists records parsed from the intent's "GP" extra and styles the screen for day or night. Each
 * semicolon-separated record is split on commas. Any record with at least six fields becomes a
 * Bundle keyed Type, ID, StartTime, EndTime, Fine and Reason, and that Bundle feeds an
 * OrderListAdapter. Utils.isNightMode then picks applyDarkTheme or applyLightTheme.
 */
package com.lanrovo.driver.activity;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrovo.driver.R;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ClickDispatcher;
import unnamed.OrderListAdapter;
import unnamed.SipBaseActivity;

public class SuspendActivity extends SipBaseActivity {

	public LinearLayout layout = null;
	public Button exitButton = null;
	public ListView listView = null;

	public Bundle extras = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.suspendlayout);

		layout = (LinearLayout) findViewById(R.id.suspendLinearLayout);
		exitButton = (Button) findViewById(R.id.btExit);
		listView = (ListView) findViewById(R.id.lstViewSuspend);

		exitButton.setOnClickListener(new ClickDispatcher(this,(byte) 9));

		ArrayList<Bundle> alist = new ArrayList<Bundle>();

		extras = getIntent().getExtras();

		if (extras != null) {
			if (extras.containsKey("GP")) {
				for (String gp : extras.getString("GP").split(";")) {
					String[] split1 = gp.split(",");
					// Shorter records are dropped and fields past the sixth are ignored; for
					// example, "A,1,s,e,f,r;B,2" yields one item.
					if (split1.length >= 6) {
						Bundle item = new Bundle();
						item.putString("Type", split1[0]);
						item.putString("ID", split1[1]);
						item.putString("StartTime", split1[2]);
						item.putString("EndTime", split1[3]);
						item.putString("Fine", split1[4]);
						item.putString("Reason", split1[5]);

						alist.add(item);
					}
				}
			}
		}

		// The adapter's inflater, extra (its context) and items are all set from the host activity.
		SipBaseActivity context = this.activity;
		OrderListAdapter orderList = new OrderListAdapter(
				R.layout.suspenditemlayout, context, alist);
		orderList.inflater = LayoutInflater.from(context);
		orderList.extra = context;
		orderList.items = alist;
		listView.setAdapter(orderList);

		// Any exception while choosing or applying a theme is caught and ignored, so the layout
		// keeps its own styling.
		try {
			if (Utils.isNightMode()) {
				applyDarkTheme();
			} else {
				applyLightTheme();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * The divider height converts 2 sp to pixels, truncated by the cast; a scaled density of 1.5
	 * gives 3 px. The divider and button text both use textBlack.
	 */
	public final void applyLightTheme() {
		Resources resources = getResources();

		int dp1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				2, resources.getDisplayMetrics());
		Drawable divider = new ColorDrawable(textBlack.getDefaultColor());
		listView.setDivider(divider);
		listView.setDividerHeight(dp1);

		exitButton.setBackgroundResource(R.drawable.view_light);
		exitButton.setTextColor(textBlack);

		{
			layout.setBackgroundResource(R.drawable.dialogpic);
		}
	}

	/**
	 * Mirrors applyLightTheme with textLightGray, and uses view_dark for both the button and the
	 * layout background.
	 */
	public final void applyDarkTheme() {
		Resources resources = getResources();

		int dp1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				2, resources.getDisplayMetrics());
		Drawable divider = new ColorDrawable(textLightGray.getDefaultColor());
		listView.setDivider(divider);
		listView.setDividerHeight(dp1);

		exitButton.setBackgroundResource(R.drawable.view_dark);
		exitButton.setTextColor(textLightGray);

		{
			layout.setBackgroundResource(R.drawable.view_dark);
		}
	}
}
