/*
 * Shows one of three lists picked by the intent's "title" extra: history orders ("派遣明細"),
 * reservations ("預約任務") or messages ("查看訊息"). onCreate loads the matching rows from JobDatabase or
 * HistoryDatabase into ordersById (row Bundles keyed by OrderID) and orderIds (IDs in query
 * order). It then either binds them all to one OrderMessageAdapter or pages through them 100 at a
 * time with showPage and pageStart. showOrderDialog turns a row into display text and opens a
 * dialog whose buttons depend on static Tcpservice flags, or hands message rows to
 * showMessageDialog. showFeeDialog opens an amount-entry dialog with service checkboxes built from
 * Tcpservice.lastLockText. The dialog methods share mainDialog and close any open one before
 * creating the next, so at most one of them is open at a time.
 */
package com.lanrovo.driver.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.ClickActionListener;
import unnamed.Utils;
import unnamed.TaxiListItemClickListener;
import unnamed.DispatchTask;
import unnamed.CommonUtils;
import unnamed.TaxiListLongClickListener;
import unnamed.ViewHideTimer;
import unnamed.OrderMessageAdapter;
import unnamed.JobDatabase;
import unnamed.ActionClickListener3;
import unnamed.KeyPressListener;
import unnamed.TextViewClickListener;
import unnamed.ClearTextClickListener;
import unnamed.HistoryDatabase;
import unnamed.StringUtils;
import unnamed.SipBaseActivity;
import unnamed.AlertParams;
import unnamed.DialogBuilder;
import unnamed.UiHandler;
import unnamed.LoadingDialog;
import unnamed.TaxiListClickHandler;
import unnamed.ServiceOrderClickListener;
import unnamed.TaxiListActionListener;
import unnamed.TaxiListClickListener;
import unnamed.AppUtils2;
import unnamed.JsonParser;

public class TaxiList extends SipBaseActivity {

	public static final int ZERO_CODE = 0;
	
	/**
	 * Converts a 2sp divider height to pixels through displayMetrics, so onCreate must fill
	 * displayMetrics before this runs; the float is truncated, e.g. a scale of 1.75 gives 3.5 and
	 * a 3 px divider. The light look pairs the inherited textBlack colour with the view_light
	 * drawable on every button.
	 */
	public final void applyLightTheme() {
        float div = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 2, this.displayMetrics);	  
	    int fWidth = (int)div;
	    ColorDrawable mColor = new ColorDrawable(this.textBlack.getDefaultColor());
	    this.listView.setDivider(mColor);
	    this.listView.setDividerHeight(fWidth);
 	    
		this.exitButton.setBackgroundResource(R.drawable.view_light);
		this.exitButton.setTextColor(this.textBlack);
		this.listLayout.setBackgroundResource(R.drawable.dialogpic);
		this.upButton.setBackgroundResource(R.drawable.view_light);
		this.upButton.setTextColor(this.textBlack);
		this.nextButton.setBackgroundResource(R.drawable.view_light);
		this.nextButton.setTextColor(this.textBlack);
		
	}
	
	/**
	 * Dark counterpart of applyLightTheme with the same 2sp divider rule. Here listLayout gets the
	 * inherited plain backgroundColor rather than a drawable, and the divider and button text take
	 * textLightGray.
	 */
	public final void applyDarkTheme() {
	    float div = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 2, this.displayMetrics);	  
	    int fWidth = (int)div;
	    ColorDrawable mColor = new ColorDrawable(this.textLightGray.getDefaultColor());
	    this.listView.setDivider(mColor);
	    this.listView.setDividerHeight(fWidth);
	    
	    this.exitButton.setBackgroundResource(R.drawable.view_dark);
	    this.exitButton.setTextColor(this.textLightGray);
	    this.listLayout.setBackgroundColor(this.backgroundColor);
	    this.upButton.setBackgroundResource(R.drawable.view_dark);
	    this.upButton.setTextColor(this.textLightGray);
	    this.nextButton.setBackgroundResource(R.drawable.view_dark);
	    this.nextButton.setTextColor(this.textLightGray);
	    
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylistlayout);
		
		this.displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		// screenWidth is read later by the dialogs to set a minimum width of 90% of the screen.
		this.screenWidth = this.displayMetrics.widthPixels;  
		
		this.listLayout = (LinearLayout) findViewById(R.id.taxiListLinearLayout);
		this.listView = (ListView) findViewById(R.id.listview);
		this.exitButton = (Button) findViewById(R.id.btMyListExit);
		this.exitButton.setOnClickListener(new TaxiListClickListener(this, (byte) 3));

		this.pageControls = (LinearLayout) findViewById(R.id.linearlayoutPageUpDown);
		this.upButton = (Button) findViewById(R.id.btMyListUp);
		this.nextButton = (Button) findViewById(R.id.btMyListNext);
		
		ViewHideTimer hTimer = new ViewHideTimer(this.exitButton);
		hTimer.start();
		
		// Padding from the inherited getScreenPadding is applied on all four sides, and only when
		// positive; zero or a negative value leaves the layout's own padding.
		int screenPadding = getScreenPadding();
    	if (screenPadding > 0) {
    		this.listLayout.setPadding(screenPadding, screenPadding, screenPadding, screenPadding);
    	}
		
		// Without a "title" extra, listType stays "", none of the three load branches below match,
		// and the list is empty.
		this.intentExtras = getIntent().getExtras();
		if ((this.intentExtras != null) && this.intentExtras.containsKey("title")) {
			this.listType = this.intentExtras.getString("title");
			
			String newTitle = "";
			
			// The window title gets Tcpservice status appended. With listType "預約任務", lastObdValue
			// "X" and lastObdCode 42, the title is "預約任務_X(42%)". An empty lastObdValue uses the
			// fixed "_磁碟未掛載" suffix instead, and a code of -1 adds no percentage.
			if (!Tcpservice.lastObdValue.isEmpty()) {
				newTitle = this.listType + "_" + Tcpservice.lastObdValue;
			} else {
				newTitle = StringUtils.concatTwo(this.listType, "_磁碟未掛載");
			}
			
			if (Tcpservice.lastObdCode != -1) {
				newTitle += "(" + String.valueOf(Tcpservice.lastObdCode) + "%)";
			}
			
			setTitle(newTitle);
		} 
		
		// Every branch keeps only rows that have an OrderID. A repeated OrderID keeps the last row
		// in ordersById but is added to orderIds twice, so both list entries show that same row.
		if (this.listType.equals("派遣明細")) {
			
			// History rows come newest appointment first, from the HistoryOrder table with no
			// filter.
			ArrayList<Bundle> queryResults = JobDatabase.queryRows(this.context, "*", "HistoryOrder", "", " ORDER BY AppointTime DESC");
			
			for (Bundle row : queryResults) {
				if (row.containsKey("OrderID")) {
					String orderID = row.getString("OrderID");
					this.ordersById.put(orderID, row);
					this.orderIds.add(orderID);
				}
			}
			
		} else if (this.listType.equals("預約任務")) {
			
			// reservationSort 1 sorts reservations by appointment time; any other value sorts by
			// order ID.
			String orderSortString = (Tcpservice.reservationSort == 1) ? "ORDER BY AppointTime ASC" : "ORDER BY OrderID ASC ";
			
			// All reservation rows are loaded, and the sort order comes from
			// Tcpservice.reservationSort as chosen above.
			ArrayList<Bundle> queryResults = JobDatabase.queryRows(this.context, "*", "Reservation", "", orderSortString);
			
			for (Bundle row : queryResults) {
				if (row.containsKey("OrderID")) {
					String orderID = row.getString("OrderID");
					this.ordersById.put(orderID, row);
					this.orderIds.add(orderID);
				}
			}
			
			// Builds one OR filter over all loaded reservation IDs. IDs "A1" and "B'2" give
			// "OrderID = 'A1' OR OrderID = 'B''2'". With no reservations the filter stays empty
			// and the AcceptDriverGT query is skipped.
			String gtQuery = "";
			for(String orderID : this.orderIds) {
				if (!gtQuery.isEmpty()) { gtQuery += " OR "; }
				// quotes are doubled so the ID stays inside the SQL literal
				String safeOrderID = (orderID != null) ? orderID.replace("'", "''") : orderID;
				gtQuery = CommonUtils.concatenate(gtQuery, "OrderID = '", safeOrderID, "'");				
			}
			
			if (!gtQuery.isEmpty()) { 
				ArrayList<Bundle> gtQueryResult = JobDatabase.queryRows(this.context, "*", "AcceptDriverGT", gtQuery, "");
				for (Bundle row : gtQueryResult) {
						if (row.containsKey("OrderID") && row.containsKey("AcceptDriverGTJson")) {
							String orderID = row.getString("OrderID");
							String jsonString = row.getString("AcceptDriverGTJson");
							
							// Punch-time JSON is copied into the reservation's own row so
							// showOrderDialog can read it from ordersById. Empty JSON and IDs not
							// in the reservation list are ignored. A row that already holds
							// AcceptDriverGTJson is never overwritten, so the first non-empty
							// match wins.
							if (!jsonString.isEmpty() && this.ordersById.containsKey(orderID)) {
								Bundle jobRow = this.ordersById.get(orderID);
								if (!jobRow.containsKey("AcceptDriverGTJson")) {
									jobRow.putString("AcceptDriverGTJson", jsonString);
								}
							}
						}
				}
			}
			
		} else if (this.listType.equals("查看訊息")) {
			
			// Message rows come newest first and are keyed by their OrderID column like the order
			// lists.
			ArrayList<Bundle> queryResults = HistoryDatabase.queryMessages(this.context," ORDER BY CreateTime DESC");
			
			for (Bundle row : queryResults) {
				if (row.containsKey("OrderID")) {
					String orderID = row.getString("OrderID");
					this.ordersById.put(orderID, row);
					this.orderIds.add(orderID);
				}
			}
			
		}
		
		// Paging starts only when rows exceed pageSize: 100 rows fit in one adapter, while 101
		// show the up/next buttons (listener codes 4 and 5) and render the first page through
		// showPage with pageStart 0.
		this.pageControls.setVisibility(View.GONE);
		if (this.orderIds.size() > this.pageSize) {
			this.pageControls.setVisibility(View.VISIBLE);
			
		    this.nextButton.setOnClickListener(new TaxiListClickListener(this, (byte) 4));
		    this.upButton.setOnClickListener(new TaxiListClickListener(this, (byte) 5));
		    
			showPage();
		} else {
			this.listAdapter = new OrderMessageAdapter(context, this.orderIds, this.ordersById);
			this.listAdapter.strMsg = this.listType;
			// Only the two order lists set blPhoneCall on the adapter; the message list leaves it
			// at the adapter's default.
			if (this.listAdapter.strMsg.equals("派遣明細") || this.listAdapter.strMsg.equals("預約任務")) {
				this.listAdapter.blPhoneCall = true;
			}
			this.listAdapter.buildItemTexts();
			this.listView.setAdapter(this.listAdapter);
			
			// The unpaged list uses item listener code 1, while showPage installs code 0.
			this.listView.setOnItemClickListener(new TaxiListItemClickListener(this, (byte) 1));
			
		} 
		
		// Long-press handling is attached to every list type except reservations.
		if ( !this.listType.equals("預約任務")) {
			this.listView.setOnItemLongClickListener(new TaxiListLongClickListener(this));
		}
		
		Object o = new Object();
		// handler5 runs on the main looper; both handleBack and the back key send it message 0.
		this.handler5 = new UiHandler(this,  getMainLooper(), o, (byte) 1);
		
		try {
			// A failure while theming is swallowed, so the list still shows, just without the
			// theme colours.
			if (Utils.isNightMode()) { 
				applyDarkTheme();
			} else {
				applyLightTheme();
			}
		} catch(Exception e) { }
	}
	
	/**
	 * Takes up to pageSize IDs from orderIds starting at pageStart, which the caller sets
	 * beforehand. With 250 IDs and pageStart 200, rows 200 to 249 (50 items) are shown. If
	 * pageStart is at or past the end, the page is empty and the current adapter stays in place.
	 */
	public final void showPage() {
		
		try {
			this.pageControls.setVisibility(View.GONE);
			if (this.orderIds.size() > this.pageSize) {
				this.pageControls.setVisibility(View.VISIBLE);
			}
			
			ArrayList<String> pageIDS = new ArrayList<String>();
			for(int index=this.pageStart;index<this.orderIds.size();index++) {
				pageIDS.add(this.orderIds.get(index));
				if (pageIDS.size() >= this.pageSize) {
					break;
				}
			}
			if (pageIDS.isEmpty()) {
				return;
			}
			// A fresh adapter is built for every page; it holds only this page's IDs, but it still
			// looks rows up in the shared ordersById.
			this.listAdapter = new OrderMessageAdapter(context, pageIDS, this.ordersById);
			this.listAdapter.strMsg = this.listType;
			if (this.listAdapter.strMsg.equals("派遣明細") || this.listAdapter.strMsg.equals("預約任務")) {
				this.listAdapter.blPhoneCall = true;
			}
			this.listAdapter.buildItemTexts();
			// orderIndex tells the adapter the position in orderIds of its first row, e.g. 200 on
			// the third page.
			this.listAdapter.orderIndex = this.pageStart;
			this.listView.setAdapter(this.listAdapter);
			
			this.listView.setOnItemClickListener(new TaxiListItemClickListener(this, (byte) 0));
			
		} catch(Exception e) { }
		
	}
	
	public final void showOrderDialog(int position) {
		
		// An open dialog is dismissed first, so tapping another row replaces the dialog rather
		// than stacking a new one on top.
		if( this.mainDialog != null && this.mainDialog.isShowing() ){
			this.mainDialog.dismiss();
			this.mainDialog = null;
		}
		
		// position indexes the current adapter's orderKeyList, which holds only the current page's IDs
		// when paging is on, not the full orderIds list. An unknown ID falls back to an empty
		// Bundle, so every lookup below finds nothing.
		String orderID = (String) this.listAdapter.orderKeyList.get(position);
		Bundle rowData = new Bundle();
		if (this.ordersById.containsKey(orderID)) {
			rowData = this.ordersById.get(orderID);
		}
		
		// The branch is chosen from the intent's title extra; it matches listType whenever
		// onCreate found that extra.
		String title = this.intentExtras.getString("title");
		String displayText = "";
		String rawText;
		// For messages, an answer is appended on its own line after ">>>". MessageText "Hi" with
		// Answer "OK" becomes "Hi\n>>>OK". The trimmed result goes straight to showMessageDialog.
		if (title.equals("查看訊息")) {
			if (rowData.containsKey("MessageText")) {
				rawText = rowData.getString("MessageText");
			} else {
				rawText = "";
			}
			if (rowData.containsKey("Answer")) {
				String answer = rowData.getString("Answer");
				if (!answer.isEmpty()) {
					rawText = rawText + "\n>>>" + answer;
				}
			}
		} else if (rowData.containsKey("OrderText")) {
			rawText = rowData.getString("OrderText");
		} else {
			rawText = "";
		}
		String messageText = rawText.trim();
		if (title.equals("查看訊息")) {
			showMessageDialog(messageText, orderID, position);
			return;
		}
		
		if (title.equals("派遣明細") || title.equals("預約任務")) {
			// Each listed column that the row has is copied into its own local. The try sits
			// inside the loop, so a malformed PassengerScoreJson only leaves score and comment
			// empty, and the other fields are kept.
			String[] rowKeys = "OrderText,OrderStatus,OrderMemoJson,AppointTime,ActualTaxiFee,BillTaxiFee,AddService,PassengerScoreJson".split(",");
			String orderText = "";
			String orderStatus = "";
			String actualFee = "";
			String addService = "";
			String memoJson = "";
			String billFee = "";
			String passengerScore = "";
			String passengerComment = "";
			for (String key : rowKeys) {
				if (rowData.containsKey(key)) {
					try {
						String value = rowData.getString(key);
						if (key.equals("OrderText")) {
							orderText = value;
						}
						if (key.equals("OrderStatus")) {
							orderStatus = value;
						}
						if (key.equals("OrderMemoJson")) {
							memoJson = value;
						}
						if (key.equals("AddService")) {
							addService = value;
						}
						if (key.equals("ActualTaxiFee")) {
							actualFee = value;
						}
						if (key.equals("BillTaxiFee")) {
							billFee = value;
						}
						if (key.equals("AddService")) {
							addService = value;
						}
						if (key.equals("PassengerScoreJson") && !value.isEmpty()) {
							JSONObject scoreJson = new JSONObject(value);
							if (scoreJson.has("Score")) {
								passengerScore = scoreJson.getString("Score");
							}
							if (scoreJson.has("Comment")) {
								passengerComment = scoreJson.getString("Comment");
							}
						}
					} catch (Exception e) { }
				}
			}
			
			// History text is built up step by step. Status "已取消" and text "ABC" give "(已取消)ABC",
			// and the prefix is not added twice if the text already starts with it. Memo entries
			// follow on a new line as "key:value " with empty values skipped. Fee lines use the
			// Tcpservice labels, followed by the service list stored under the same key in
			// AddService. Then comes the score with "分", and the comment after two spaces. Any
			// exception falls back to orderText as far as it was built.
			if (title.equals("派遣明細")) {
				try {
					if (!orderStatus.isEmpty()) {
						String statusPrefix = "(" + orderStatus + ")";
						if (!orderText.startsWith(statusPrefix)) {
							orderText = statusPrefix + orderText;
						}
					}
					if (!memoJson.isEmpty()) {
						JSONObject memo = new JSONObject(memoJson);
						Iterator<String> memoKeys = memo.keys();
						if (memoKeys.hasNext()) {
							orderText = orderText + "\n";
						}
						while (memoKeys.hasNext()) {
							String memoKey = String.valueOf(memoKeys.next());
							String memoValue = String.valueOf(memo.get(memoKey));
							if (!memoValue.isEmpty()) {
								orderText = orderText + memoKey + ":" + memoValue + " ";
							}
						}
					}
					JSONObject serviceJson;
					// An empty or unparsable AddService becomes null, so the service lines are
					// skipped while the fee lines are still written.
					if (!addService.isEmpty()) {
						try {
							serviceJson = new JSONObject(addService);
						} catch (Exception e) {
							serviceJson = null;
						}
					} else {
						serviceJson = null;
					}
					if (!actualFee.isEmpty()) {
						orderText = orderText + "\n" + Tcpservice.depositLabel + ":" + actualFee;
						if (serviceJson != null && serviceJson.has("ActualTaxiFee")) {
							orderText = orderText + "\n服務:" + serviceJson.getString("ActualTaxiFee");
						}
					}
					if (!billFee.isEmpty()) {
						orderText = orderText + "\n" + Tcpservice.payLabel + ":" + billFee;
						if (serviceJson != null && serviceJson.has("BillTaxiFee")) {
							orderText = orderText + "\n服務:" + serviceJson.getString("BillTaxiFee");
						}
					}
					if (!passengerScore.isEmpty()) {
						orderText = orderText + "\n" + passengerScore + "分";
					}
					if (!passengerComment.isEmpty()) {
						displayText = orderText + "  評語:" + passengerComment;
					} else {
						displayText = orderText;
					}
				} catch (Exception e) {
					displayText = orderText;
				}
			} else {
				// Reservations show only their OrderText, without status, memo, fees or score.
				displayText = orderText;
			}
		}
		
		// Punch times come from AcceptDriverGTJson via JobDatabase.parseTimeJson. For reservations
		// onCreate copied that JSON into the row. Each non-empty time is appended on its own CRLF
		// line in the order ForwardTime, PickupTime, FreeTime.
		HashMap gtTimes = new HashMap<>();
		if (rowData.containsKey("AcceptDriverGTJson")) {
			String gtJson = rowData.getString("AcceptDriverGTJson");
			if (!gtJson.isEmpty()) {
				gtTimes = JobDatabase.parseTimeJson(gtJson);
			}
		}
		if (gtTimes.containsKey("ForwardTime")) {
			String timeText = (String) gtTimes.get("ForwardTime");
			if (!timeText.isEmpty()) {
				displayText = displayText + "\r\n前往【" + timeText + "】";
			}
		}
		if (gtTimes.containsKey("PickupTime")) {
			String timeText = (String) gtTimes.get("PickupTime");
			if (!timeText.isEmpty()) {
				displayText = displayText + "\r\n上車【" + timeText + "】";
			}
		}
		if (gtTimes.containsKey("FreeTime")) {
			String timeText = (String) gtTimes.get("FreeTime");
			if (!timeText.isEmpty()) {
				displayText = displayText + "\r\n下車【" + timeText + "】";
			}
		}
		
	    LayoutInflater factory = LayoutInflater.from(this.context);
		// A new mainDialog is created for every title. A list type other than the two order lists
		// gets no view or buttons here before it is shown.
		this.mainDialog = new DialogBuilder(this.context).create();
		
		if (title.equals("派遣明細")) {
			View orderinput;
			// Portrait uses the orderdialog2 layout with a minimum width of 90% of screenWidth,
			// e.g. 972 px on a 1080 px screen; landscape keeps the orderdialog layout's own size.
			if (!Tcpservice.isLandscape) {
				orderinput = factory.inflate(R.layout.orderdialog2, null);
				orderinput.setMinimumWidth((int)(this.screenWidth * 0.9));
			} else {
				orderinput = factory.inflate(R.layout.orderdialog, null);
			}
			this.mainDialog.setView(orderinput);
			this.mainDialog.setTitle("任務內容");
			
			LinearLayout bg = (LinearLayout) orderinput.findViewById(R.id.orderDialogLinearLayout);
			TextView txtOrderMessage = (TextView) orderinput.findViewById(R.id.ordermessage);
			LinearLayout btnGroup2 = (LinearLayout) orderinput.findViewById(R.id.btnGroup2);
			txtOrderMessage.setText(displayText);
			Button btOrderClose = (Button) orderinput.findViewById(R.id.btOrderClose);
			Button btOrderDel = (Button) orderinput.findViewById(R.id.btOrderDel);
			Button btOrderPassengerScore = (Button) orderinput.findViewById(R.id.btOrderPassengerScore);
			Button btOrder = (Button) orderinput.findViewById(R.id.btOrder);
			Button btOrderMoney = (Button) orderinput.findViewById(R.id.btOrderMoney);
			Button btOrderDN = (Button) orderinput.findViewById(R.id.btOrderDN);
			
			try {
				if (Utils.isNightMode()) {
					btOrderClose.setBackgroundResource(R.drawable.view_dark);
					btOrderClose.setTextColor(this.textLightGray);
					btOrderDel.setBackgroundResource(R.drawable.view_dark);
					btOrderDel.setTextColor(this.textLightGray);
					btOrderPassengerScore.setBackgroundResource(R.drawable.view_dark);
					btOrderPassengerScore.setTextColor(this.textLightGray);
					btOrder.setBackgroundResource(R.drawable.view_dark);
					btOrder.setTextColor(this.textLightGray);
					btOrderMoney.setBackgroundResource(R.drawable.view_dark);
					btOrderMoney.setTextColor(this.textLightGray);
					btOrderDN.setBackgroundResource(R.drawable.view_dark);
					btOrderDN.setTextColor(this.textLightGray);
					txtOrderMessage.setTextColor(this.textLightGray);
					bg.setBackgroundColor(this.backgroundColor);
				} else {
					btOrderClose.setBackgroundResource(R.drawable.view_light);
					btOrderClose.setTextColor(this.textBlack);
					btOrder.setBackgroundResource(R.drawable.view_light);
					btOrder.setTextColor(this.textBlack);
					btOrderMoney.setBackgroundResource(R.drawable.view_light);
					btOrderMoney.setTextColor(this.textBlack);
					btOrderDel.setBackgroundResource(R.drawable.view_light);
					btOrderDel.setTextColor(this.textBlack);
					btOrderDN.setBackgroundResource(R.drawable.view_light);
					btOrderDN.setTextColor(this.textBlack);
					txtOrderMessage.setTextColor(this.textBlack);
					bg.setBackgroundResource(this.carNumBackPicId);
				}
			} catch(Exception e) { }
			
			btOrderClose.setOnClickListener(new TaxiListClickListener(this, (byte) 6));
			// The order button is hidden when Tcpservice.orderButtonEnabled is off or the text
			// contains "(已取消)", which the status prefix built above can produce.
			if (!Tcpservice.orderButtonEnabled || displayText.indexOf("(已取消)") != -1) {
				btOrder.setVisibility(View.INVISIBLE);
				btOrder.setEnabled(false);
			}
			if (Tcpservice.showMoneyButton) {
				btOrderMoney.setVisibility(View.VISIBLE);
			} else {
				btOrderMoney.setVisibility(View.INVISIBLE);
			}
			// Busy disables both the order and money buttons; otherwise they are enabled only
			// while Tcpservice.serverConnected is true. A button hidden above stays invisible
			// whatever it is set to here.
			if (Tcpservice.isBusy) {
				btOrder.setEnabled(false);
				btOrderMoney.setEnabled(false);
			} else {
				btOrder.setEnabled(Tcpservice.serverConnected);
				btOrderMoney.setEnabled(Tcpservice.serverConnected);
			}
			if (Tcpservice.showCarSheet) {
				btOrderDN.setVisibility(View.VISIBLE);
			} else {
				btOrderDN.setVisibility(View.INVISIBLE);
			}
			// The order button's listener gets the whole row Bundle, while the others get only the
			// orderID, and delete also gets the list position.
			btOrder.setOnClickListener(new ActionClickListener3(this, rowData, (byte) 14, false));
			btOrderMoney.setOnClickListener(new TaxiListClickHandler(this, orderID, (byte) 0));
			btOrderDel.setOnClickListener(new TaxiListActionListener(this, orderID, position, (byte) 0));
			// Once the row has a non-empty PassengerScore, the score button is hidden.
			if (rowData.containsKey("PassengerScore") && !rowData.getString("PassengerScore").isEmpty()) {
				btOrderPassengerScore.setVisibility(View.INVISIBLE);
			}
			btOrderPassengerScore.setOnClickListener(new TaxiListClickHandler(this, orderID, (byte) 1));
			btOrderDN.setOnClickListener(new TaxiListClickHandler(this, orderID, (byte) 2));
			
			// the second button row is only shown when one of its buttons is visible
			if (btOrder.getVisibility() != View.VISIBLE && btOrderDN.getVisibility() != View.VISIBLE && btOrderMoney.getVisibility() != View.VISIBLE) {
				btnGroup2.setVisibility(View.GONE);
			} else {
				btnGroup2.setVisibility(View.VISIBLE);
			}
		} else if (title.equals("預約任務")) {
			// Reservations reuse the short-message layout and relabel its three buttons as run,
			// back and car sheet, plus the three punch buttons in the second row.
			View orderinput;
			if (!Tcpservice.isLandscape) {
				orderinput = factory.inflate(R.layout.shortmessagelayout2, null);
				orderinput.setMinimumWidth((int)(this.screenWidth * 0.9));
			} else {
				orderinput = factory.inflate(R.layout.shortmessagelayout, null);
			}
			this.mainDialog.setView(orderinput);
			this.mainDialog.setTitle("任務內容");
			
			LinearLayout bg = (LinearLayout) orderinput.findViewById(R.id.shortMessageLinearLayout);
			LinearLayout linearLayoutBtnGroup2 = (LinearLayout) orderinput.findViewById(R.id.linearLayoutBtnGroup2);
			TextView txtShortMessage = (TextView) orderinput.findViewById(R.id.txtShortMessage);
			txtShortMessage.setText(displayText);
			Button btRun = (Button) orderinput.findViewById(R.id.btlistbt1);	//執行
			Button btBack = (Button) orderinput.findViewById(R.id.btlistbt2);	//返回
			Button btCarSheet = (Button) orderinput.findViewById(R.id.btlistbt3);	//車單
			Button btForward = (Button) orderinput.findViewById(R.id.btListGT0);	//前往打卡
			Button btPickup = (Button) orderinput.findViewById(R.id.btListGT1);	//上車打卡
			Button btFree = (Button) orderinput.findViewById(R.id.btListGT2);	//下車打卡
			
			try {
				if (Utils.isNightMode()) {
					btRun.setBackgroundResource(R.drawable.view_dark);
					btRun.setTextColor(this.textLightGray);
					btBack.setBackgroundResource(R.drawable.view_dark);
					btBack.setTextColor(this.textLightGray);
					btCarSheet.setBackgroundResource(R.drawable.view_dark);
					btCarSheet.setTextColor(this.textLightGray);
					btForward.setBackgroundResource(R.drawable.view_dark);
					btForward.setTextColor(this.textLightGray);
					btPickup.setBackgroundResource(R.drawable.view_dark);
					btPickup.setTextColor(this.textLightGray);
					btFree.setBackgroundResource(R.drawable.view_dark);
					btFree.setTextColor(this.textLightGray);
					txtShortMessage.setTextColor(this.textLightGray);
					bg.setBackgroundColor(this.backgroundColor);
				} else {
					btRun.setBackgroundResource(R.drawable.view_light);
					btRun.setTextColor(this.textBlack);
					btBack.setBackgroundResource(R.drawable.view_light);
					btBack.setTextColor(this.textBlack);
					btCarSheet.setBackgroundResource(R.drawable.view_light);
					btCarSheet.setTextColor(this.textBlack);
					btForward.setBackgroundResource(R.drawable.view_light);
					btForward.setTextColor(this.textBlack);
					btPickup.setBackgroundResource(R.drawable.view_light);
					btPickup.setTextColor(this.textBlack);
					btFree.setBackgroundResource(R.drawable.view_light);
					btFree.setTextColor(this.textBlack);
					txtShortMessage.setTextColor(this.textBlack);
					bg.setBackgroundResource(this.carNumBackPicId);
				}
			} catch(Exception e) { }
			
			btRun.setText("執行");
			btBack.setText("返回");
			btCarSheet.setText("車單");
			
			// The punch row shows only when Tcpservice.punchButtonsMode is "1". It is hidden again
			// once both pickup and drop-off times are recorded; otherwise each recorded time hides
			// only its own button, and the forward button is never hidden this way.
			linearLayoutBtnGroup2.setVisibility(View.GONE);
			if (Tcpservice.punchButtonsMode.equals("1")) {
				linearLayoutBtnGroup2.setVisibility(View.VISIBLE);
			}
			if (gtTimes.containsKey("PickupTime") && gtTimes.containsKey("FreeTime")) {
				linearLayoutBtnGroup2.setVisibility(View.GONE);
			} else {
				if (gtTimes.containsKey("PickupTime")) {
					btPickup.setVisibility(View.INVISIBLE);
				}
				if (gtTimes.containsKey("FreeTime")) {
					btFree.setVisibility(View.INVISIBLE);
				}
			}
			btForward.setText("前往打卡");
			btPickup.setText("上車打卡");
			btFree.setText("下車打卡");
			
			// Run is enabled only for orderStatus "0", or for "1" while not busy, and then only
			// while connected. Status "1" while busy disables it; status "0" while busy is still
			// enabled if connected; any other status disables it.
			if (!Tcpservice.orderStatus.equals("0") && (!Tcpservice.orderStatus.equals("1") || Tcpservice.isBusy)) {
				btRun.setEnabled(false);
			} else {
				btRun.setEnabled(Tcpservice.serverConnected);
			}
			
			// a reservation can only be run within the lead time before the appointment
			try {
				int leadMinutes = Tcpservice.reservationLeadMinutes;
				Date appointDate = JsonParser.parseOrderDate(orderID, displayText);
				Calendar appointTime = Calendar.getInstance();
				if (appointDate != null) {
					appointTime.setTime(appointDate);
					Calendar now = Calendar.getInstance();
					// The gap is compared in milliseconds as doubles. With a 30-minute lead and an
					// appointment 45 minutes away, 2,700,000 > 1,800,000, so run is disabled and a
					// toast is shown; at 20 minutes away it is left unchanged. A null date skips
					// the check, and a parse exception leaves the earlier setting.
					if (appointTime.getTimeInMillis() - now.getTimeInMillis() > leadMinutes * 60.0 * 1000.0) {
						btRun.setEnabled(false);
						Toast.makeText(this.context, "注意!!用車前" + leadMinutes + "分鐘才能執行", Toast.LENGTH_LONG).show();
					}
				}
			} catch(Exception e) { }
			
			// A disabled run button is hidden rather than greyed out.
			if (!btRun.isEnabled()) {
				btRun.setVisibility(View.INVISIBLE);
			}
			// The car-sheet button is removed from the layout (GONE) rather than left as an empty
			// gap.
			if (Tcpservice.showCarSheet) {
				btCarSheet.setVisibility(View.VISIBLE);
			} else {
				btCarSheet.setVisibility(View.GONE);
			}
			
			btRun.setOnClickListener(new TaxiListClickHandler(this, orderID, (byte) 3));
			btBack.setOnClickListener(new TaxiListClickListener(this, (byte) 0));
			btCarSheet.setOnClickListener(new TaxiListClickHandler(this, orderID, (byte) 4));
			btForward.setOnClickListener(new TaxiListClickHandler(this, orderID, (byte) 5));
			btPickup.setOnClickListener(new TaxiListClickHandler(this, orderID, (byte) 6));
			btFree.setOnClickListener(new TaxiListClickHandler(this, orderID, (byte) 7));
		}
		
		this.mainDialog.show();
	}
	
	/**
	 * Shows one message using the same short-message layout as reservations, with its punch row
	 * always hidden. The buttons return, delete the entry (given orderID and its listIndex in the
	 * current adapter) and copy textValue.
	 */
	public final void showMessageDialog(final String textValue, final String orderID, final int listIndex) {
		
		if( this.mainDialog != null && this.mainDialog.isShowing() ){
			this.mainDialog.dismiss();
			this.mainDialog = null;
		}
		
		this.mainDialog = new DialogBuilder(this.context).create();
		
	    LayoutInflater factory = LayoutInflater.from(context);
	    View orderinput;
	    
	    // Portrait gets a minimum width of 90% of screenWidth; landscape uses the other layout at
	    // its own size.
	    int dialogWidth = (int)(this.screenWidth * 0.9);
	    if (!Tcpservice.isLandscape) {
		    orderinput = factory.inflate(R.layout.shortmessagelayout2, null);
		    orderinput.setMinimumWidth(dialogWidth);
	    } else {
		    orderinput = factory.inflate(R.layout.shortmessagelayout, null);
	    }

	    this.mainDialog.setView(orderinput);
	    this.mainDialog.setTitle("簡訊內容");
	    
	    LinearLayout bg = (LinearLayout) orderinput.findViewById(R.id.shortMessageLinearLayout);
	    LinearLayout linearLayoutBtnGroup2 = (LinearLayout) orderinput.findViewById(R.id.linearLayoutBtnGroup2);
		TextView txtShortMessage = (TextView) orderinput.findViewById(R.id.txtShortMessage);
		Button btSend = (Button) orderinput.findViewById(R.id.btlistbt1);	//返回
		Button btBack = (Button) orderinput.findViewById(R.id.btlistbt2);	//刪除
		Button btGPS = (Button) orderinput.findViewById(R.id.btlistbt3);	//複製訊息
        
		try {
			if (Utils.isNightMode()) { 
				btSend.setBackgroundResource(R.drawable.view_dark);
				btSend.setTextColor(this.textLightGray);
				
				btBack.setBackgroundResource(R.drawable.view_dark);
				btBack.setTextColor(this.textLightGray);
				
				btGPS.setBackgroundResource(R.drawable.view_dark);
				btGPS.setTextColor(this.textLightGray);
				
				txtShortMessage.setTextColor(this.textLightGray);
				bg.setBackgroundColor(this.backgroundColor);
			} else {
				btSend.setBackgroundResource(R.drawable.view_light);
				btSend.setTextColor(this.textBlack);
				
				btBack.setBackgroundResource(R.drawable.view_light);
				btBack.setTextColor(this.textBlack);
				
				btGPS.setBackgroundResource(R.drawable.view_light);
				btGPS.setTextColor(this.textBlack);
				
				txtShortMessage.setTextColor(this.textBlack);
				bg.setBackgroundResource(carNumBackPicId);
			}
		} catch(Exception e) { }
				
		txtShortMessage.setText(textValue);
		btSend.setText("返回");
		btBack.setText("刪除");
		btGPS.setText("複製\n訊息");
		
		linearLayoutBtnGroup2.setVisibility(View.GONE);
		
		btSend.setOnClickListener(new TaxiListClickListener(this, (byte) 1));	//返回
		btBack.setOnClickListener(new TaxiListActionListener(this, orderID, listIndex, (byte) 1));	//刪除
		btGPS.setOnClickListener(new TaxiListClickHandler(this, textValue, (byte) 8));	//複製訊息
		
		this.mainDialog.show();
	    
	}
	
	/**
	 * btJobText picks the fee column: the deposit label selects ActualTaxiFee with code "BT", and
	 * the pay label selects BillTaxiFee with code "BF". Any other text does nothing. If both
	 * labels are equal, the pay settings win because they are assigned second.
	 */
	public final void showFeeDialog(String OrderRowID, String btJobText) {
		
		String strBT = "";
		String priceColName = "";
		String billService = "";
		boolean catString = false;
		
		ArrayList<CheckBox> ServiceCheckBoxs = new ArrayList<CheckBox>();
		CheckBox temp;
		
		LinearLayout actualTaxiFeeLinearLayout;
		ScrollView actualServiceLinearlayoutGroup;
		LinearLayout actualServiceLinearlayoutOdd;
		TextView txtActualTitle;
		TextView txtActualServiceMoneyTitle;
		TextView txtActualServiceMoney;
		TextView txtActualOrderID;
		EditText editActualMoney;
		Button btActualClear;
		Button btActualEnter;
		Button btActualCancel;
		Button btActualCal;
		
		if (btJobText.equals(Tcpservice.depositLabel)) {
			strBT = Tcpservice.depositLabel;
			catString = true;
			priceColName = "ActualTaxiFee";
			billService = "BT";
		}
		
		if (btJobText.equals(Tcpservice.payLabel)) {
			strBT = Tcpservice.payLabel;
			catString = true;
			priceColName = "BillTaxiFee";
			billService = "BF";
		}
		
		if (catString) {
			Toast.makeText(this.context, "請輸入金額", 0).show();
			
			DialogBuilder dialogBuilder = new DialogBuilder(this.context);
			AlertParams ap = (AlertParams) dialogBuilder.params;
			if (!strBT.isEmpty()) {
				ap.title = strBT;
			}
			
		    LayoutInflater factory = LayoutInflater.from(context);
		    View orderinput; 
		    
		    int dialogWidth = (int)(this.displayMetrics.widthPixels * 0.9);

		    orderinput = factory.inflate(R.layout.actualtaxifee, null);
		    orderinput.setMinimumWidth(dialogWidth);

			ap.customView = orderinput;

			actualTaxiFeeLinearLayout = (LinearLayout) orderinput.findViewById(R.id.actualTaxiFeeLinearLayout);
			actualServiceLinearlayoutGroup = (ScrollView) orderinput.findViewById(R.id.actualServiceLinearlayoutGroup);
			actualServiceLinearlayoutOdd = (LinearLayout) orderinput.findViewById(R.id.actualServiceLinearlayoutOdd);
			
			txtActualTitle = (TextView) orderinput.findViewById(R.id.txtActualTitle);
			
			txtActualServiceMoneyTitle = (TextView) orderinput.findViewById(R.id.txtActualServiceMoneyTitle);
			
			txtActualServiceMoney = (TextView) orderinput.findViewById(R.id.txtActualServiceMoney);
			txtActualOrderID = (TextView) orderinput.findViewById(R.id.txtActualOrderID);
			editActualMoney = (EditText) orderinput.findViewById(R.id.editActualMoney);
			btActualClear = (Button) orderinput.findViewById(R.id.btActualClear);
			btActualEnter = (Button) orderinput.findViewById(R.id.btActualEnter);
			btActualCancel = (Button) orderinput.findViewById(R.id.btActualCancel);
			btActualCal = (Button) orderinput.findViewById(R.id.btActualCal);
			
			txtActualOrderID.setText(OrderRowID);
			txtActualServiceMoney.setText("");
	
			ArrayList<String> myServiceArrayList;
			// Lock text holds "name,price" entries separated by ';'. "Wash,50;Seat,30;;Wait" gives
			// checkboxes Wash, Seat and Wait, with valueLookup {Wash=50, Seat=30}. The empty entry
			// is skipped, Wait has no price entry, and a repeated name keeps its first price but
			// still gets a second checkbox. A non-numeric price makes Integer.parseInt throw, and
			// that is not caught here.
			if (!Tcpservice.lastLockText.isEmpty()) {
				HashMap<String,Integer> valueLookup = new HashMap<String,Integer>();
				
				// entries are "name,price" separated by ';'
				String[] LockArray = Tcpservice.lastLockText.split(";");
				String[] LockArray2;
				
			    String serviceName;
			    int checkPic = R.drawable.checkpic_light;
			    if (Utils.isNightMode()) { checkPic = R.drawable.checkpic_dark; }
			   
				for (String s : LockArray) {
					if (s.isEmpty()) { continue; }
				
					LockArray2 = s.split(",");
					serviceName = LockArray2[0];
					if (LockArray2.length >= 2 && !valueLookup.containsKey(serviceName)) {
						valueLookup.put(serviceName, Integer.parseInt(LockArray2[1]));
					}
	
					temp = new CheckBox(this.context);
					temp.setText(serviceName);
					temp.setChecked(false);
					temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					temp.setButtonDrawable(checkPic);
					temp.setOnClickListener(new TextViewClickListener(txtActualServiceMoney, (byte) 1));
					if (Utils.isNightMode()) { 
						temp.setTextColor(this.textLightGray);					
					} else {
						temp.setTextColor(this.textBlack);	
					}
					
					actualServiceLinearlayoutOdd.addView(temp);
	
		            ServiceCheckBoxs.add(temp);
				}
				
				// The calculate button is wired only when lock text exists; it gets the amount
				// field, the checkboxes, their prices and the service-money text view.
				btActualCal.setOnClickListener(new ClickActionListener(this, editActualMoney, ServiceCheckBoxs, valueLookup, txtActualServiceMoney, (byte) 3));
				
			}
			
			// With no checkboxes, the service group, service total and calculate button are all
			// removed.
			if (ServiceCheckBoxs.size() == 0) {
				actualServiceLinearlayoutGroup.setVisibility(View.GONE);
				txtActualServiceMoney.setVisibility(View.GONE);
				btActualCal.setVisibility(View.GONE);
			}
			
			String actualMoney;
			Bundle rowData = new Bundle();
			// An unknown order ID returns before the dialog is shown; the "請輸入金額" toast has
			// already appeared by then.
			if (this.ordersById.containsKey(OrderRowID)) {
				rowData = this.ordersById.get(OrderRowID);
			} else {
				return;
			}
			
			// A stored amount is prefilled with the cursor placed at its end, so typing continues
			// after it.
			if (rowData.containsKey(priceColName)) {
				actualMoney = rowData.getString(priceColName);
				if (!actualMoney.isEmpty()) {
					editActualMoney.setText(actualMoney);
					editActualMoney.setSelection(actualMoney.length());
				}
			}
			
			
			String actualServiceArrayText;
			// AddService is a JSON object whose value under the fee column is a comma list of
			// service names. "Wash,Wash,Seat" becomes [Wash, Seat], and the checkboxes with those
			// exact labels start checked. Bad JSON leaves them all unchecked.
			if (rowData.containsKey("AddService")) {
				actualServiceArrayText = rowData.getString("AddService");
				try {
					JSONObject jsonObject2 = new JSONObject(actualServiceArrayText);
					if (jsonObject2.has(priceColName)) {
						actualServiceArrayText = jsonObject2.getString(priceColName);
						if (actualServiceArrayText.isEmpty() || actualServiceArrayText.isEmpty()) {
							
						} else {
							myServiceArrayList = new ArrayList<String>();
							String[] actualServiceArray = actualServiceArrayText.split(",");
							String serviceNameX;
							for(int x=0;x<actualServiceArray.length;x++) {
								serviceNameX = actualServiceArray[x];
								if (!myServiceArrayList.contains(serviceNameX)) {
									myServiceArrayList.add(serviceNameX);
								}
							}
							
							for (CheckBox v: ServiceCheckBoxs) {
								if(myServiceArrayList.contains(v.getText().toString())) {
									v.setChecked(true);
								}
							}
						}
					}
					
				} catch(Exception e) { }
				
			}

			btActualClear.setOnClickListener(new ClearTextClickListener(editActualMoney, (byte) 1));
			// Enter receives the checkboxes, the amount field, the order ID view and both the
			// column name and the BT/BF code chosen above.
			btActualEnter.setOnClickListener(new ServiceOrderClickListener(this, ServiceCheckBoxs, editActualMoney, txtActualOrderID, priceColName, billService));
			btActualCancel.setOnClickListener(new ActionClickListener3(this, editActualMoney, (byte) 13, false));

			// Touches outside the dialog do not close it, and key presses go to a KeyPressListener
			// with code 25.
			this.feeDialog = dialogBuilder.show();
			this.feeDialog.setCanceledOnTouchOutside(false);
			this.feeDialog.setOnKeyListener(new KeyPressListener((byte) 25));
			
			editActualMoney.requestFocus();
	        // After focus is requested, DispatchTask code 8 is posted to the main looper 300 ms
	        // later, after the dialog is on screen.
	        new Handler(getMainLooper()).postDelayed(new DispatchTask(this, (byte) 8), 300);	        
			
			try {
				// The order dialog is closed only after the fee dialog is shown; a null or closed
				// mainDialog throws here and the exception is swallowed.
				this.mainDialog.dismiss();
			} catch (Exception e) { }
	
			try { 
				// Theming happens after show(), so the visible views change colour in place.
				if (Utils.isNightMode()) {
					btActualClear.setBackgroundResource(R.drawable.view_dark);
					btActualClear.setTextColor(this.textLightGray);
					
					btActualEnter.setBackgroundResource(R.drawable.view_dark);
					btActualEnter.setTextColor(this.textLightGray);
					
					btActualCancel.setBackgroundResource(R.drawable.view_dark);
					btActualCancel.setTextColor(this.textLightGray);
					
					btActualCal.setBackgroundResource(R.drawable.view_dark);
					btActualCal.setTextColor(this.textLightGray);

					txtActualTitle.setTextColor(this.textLightGray);
					txtActualOrderID.setTextColor(this.textLightGray);
					txtActualServiceMoney.setTextColor(this.textLightGray);
					txtActualServiceMoneyTitle.setTextColor(this.textLightGray);
					actualTaxiFeeLinearLayout.setBackgroundColor(this.backgroundColor);
				} else {
					btActualClear.setBackgroundResource(R.drawable.view_light);
					btActualClear.setTextColor(this.textBlack);
					
					btActualEnter.setBackgroundResource(R.drawable.view_light);
					btActualEnter.setTextColor(this.textBlack);
					
					btActualCancel.setBackgroundResource(R.drawable.view_light);
					btActualCancel.setTextColor(this.textBlack);
					
					btActualCal.setBackgroundResource(R.drawable.view_light);
					btActualCal.setTextColor(this.textBlack);
					
					txtActualTitle.setTextColor(this.textBlack);
					txtActualOrderID.setTextColor(this.textBlack);
					txtActualServiceMoney.setTextColor(this.textBlack);
					txtActualServiceMoneyTitle.setTextColor(this.textBlack);
					
			    	actualTaxiFeeLinearLayout.setBackgroundResource(R.drawable.dialogpic);
				}
			} catch(Exception e) { }
	
		}
	}
	
	@Override
	public final void handleBack() {
		this.handler5.sendEmptyMessage(0);
	}
	
	@Override
	public final void onStop() {
		try {
			if ( this.mainDialog != null && this.mainDialog.isShowing() ) {
				this.mainDialog.dismiss();
				this.mainDialog = null;
			}
		} catch(Exception e) { }
		
		try {
			this.listView.setAdapter(null);
			this.listView.invalidateViews();
			this.listAdapter.clear();
			this.listAdapter = null;
		} catch(Exception e) { }
		
		finish();
		
		super.onStop();
	}
	
	@Override
	public final void onDestroy() {
		try {
			this.mainDialog = null;
			this.listView = null;
			this.exitButton = null;
		} catch(Exception e) { }
		try {
			if (this.intentExtras != null) {
				this.intentExtras.clear();
				this.intentExtras = null;
			}
		} catch(Exception e) { }
		
		System.gc();
		super.onDestroy();
	}
	
	@Override
    public final boolean onContextItemSelected(MenuItem item) {
        return false;
    }
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.handler5.sendEmptyMessage(0);
				break;
			}
		}
	    return true;
	}

	/**
	 * Receives message 0 on back; created in onCreate on the main looper.
	 */
	public UiHandler handler5 = null;
	public LinearLayout listLayout = null; 
	public LinearLayout pageControls = null;
	public Button upButton = null;
	public Button nextButton = null;
	
	public Button exitButton = null;
	public int screenWidth = 0;
	public final Object lock3 = new Object();
	public DisplayMetrics displayMetrics = null;
	
	/**
	 * Row Bundles keyed by OrderID, shared by the list adapters, all dialogs and the fee lookup;
	 * reservation rows may also carry AcceptDriverGTJson added in onCreate.
	 */
	public final HashMap<String, Bundle> ordersById = new HashMap<String, Bundle>();
	/**
	 * IDs in query order; this list, not the map, sets list order and paging, and it may hold the
	 * same ID twice.
	 */
	public final ArrayList<String> orderIds = new ArrayList<String>();
	/**
	 * The intent's title, or "" when it is missing; the adapters and the load branches compare it
	 * against the three list names.
	 */
	public String listType = "";
	
	/**
	 * Replaced on every showPage call; its orderKeyList gives the positions that showOrderDialog
	 * receives.
	 */
	public OrderMessageAdapter listAdapter = null;
	
	public Bundle intentExtras = null;
	public ListView listView = null;
	/**
	 * The one order or message dialog currently open; each dialog method dismisses it before
	 * replacing it.
	 */
	public LoadingDialog mainDialog = null;
	public LoadingDialog pendingDialog = null;
	
	/**
	 * Row count per page; as a byte it cannot exceed 127.
	 */
	public final byte pageSize = 100;
	/**
	 * Index in orderIds of the first row on the current page.
	 */
	public int pageStart = 0;
	
	/**
	 * The fee dialog from showFeeDialog, kept after it is shown.
	 */
	public LoadingDialog feeDialog = null;
}
