package com.lanrovo.driver.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import unnamed.ActionClickListener3;
import unnamed.Utils;
import unnamed.AppUtils2;
import unnamed.JsonParser;
import unnamed.MessageClickListener;
import unnamed.MultiTargetHandler;
import unnamed.SipBaseActivity;
import unnamed.ViewHideTimer;

/**
 * Shows one pushed message with an optional link button, mode-dependent buttons, and, for most
 * modes, a spoken version of the text.
 */
public class ReceiveMessage extends SipBaseActivity
{
	public LinearLayout messageLayout = null;
	public Button urlButton = null;
	public TextView messageText = null;
	public Button showPhoneButton = null;
	public Button searchPointButton = null;
	public Button exitButton = null;
	public Bundle extras = null;
	public String mode = "";
	public String orderId = "";
	/**
	 * Static, and replaced on every onCreate, so it refers to the most recently created instance.
	 */
	public static MultiTargetHandler handler4;
	
	//--------------------------------------------------------------------------------
	
	@Override
	public final void onTextReceived(String input) 
	{
		Tcpservice.logError(getLocalClassName() + " onDataReceived", input);
	}
	
	@Override
	public final void onSessionReady()
	{
		Tcpservice.logError("onServiceBind", getLocalClassName() + " Bind");		
	}
	
	@Override
	public final void onSessionClosed() 
	{
		Tcpservice.logError("onServiceBind", getLocalClassName() + " Bind");
	}
	
	//--------------------------------------------------------------------------------
	
	public final void applyLightTheme()
	{
		exitButton.setBackgroundResource(R.drawable.view_light);
		exitButton.setTextColor(textBlack);
		messageText.setTextColor(textBlack);
		messageLayout.setBackgroundResource(R.drawable.dialogpic);
		
		showPhoneButton.setTextColor(textBlack);
		showPhoneButton.setBackgroundResource(R.drawable.view_light);
		urlButton.setTextColor(textBlack);
		urlButton.setBackgroundResource(R.drawable.view_light);
		searchPointButton.setTextColor(textBlack);
		searchPointButton.setBackgroundResource(R.drawable.view_light);
	}
	
	public final void applyDarkTheme()
	{
		exitButton.setBackgroundResource(R.drawable.view_dark);
		exitButton.setTextColor(textLightGray);
		messageText.setTextColor(textLightGray);
		messageLayout.setBackgroundColor(backgroundColor);
		
		showPhoneButton.setTextColor(textLightGray);
		showPhoneButton.setBackgroundResource(R.drawable.view_dark);
		urlButton.setTextColor(textLightGray);
		urlButton.setBackgroundResource(R.drawable.view_dark);
		searchPointButton.setTextColor(textLightGray);
		searchPointButton.setBackgroundResource(R.drawable.view_dark);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		String message = "";
		String url = "";
		String speak = "";
		String tempURL = "";
		String[] regMsg = {"友台", "排班車:", "排班車輛為:", "很抱歉您未獲本次派遣單,已派"};
		final int regMsgSize = 4;
		int foundStartIndex = 0;
		int foundEndIndex = 0;
		String matchRegMsg = "";
		String X = "";
		String Y = "";
				
		// Set before the content is created so the screen turns on when this message appears.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelayout);
		setTitle("訊息");
		
		this.messageLayout =  (LinearLayout)findViewById(R.id.messageLinearLayout);
		this.urlButton =  (Button)findViewById(R.id.btn_URL);
		this.messageText =  (TextView)findViewById(R.id.txt_Message);
		this.showPhoneButton = (Button)findViewById(R.id.btnShowMissionPhone);
		this.searchPointButton = (Button)findViewById(R.id.btnSearchLTCPoint);
		this.exitButton = (Button)findViewById(R.id.btnMessageExit);
		
		this.extras = getIntent().getExtras();		
		handler4 = new MultiTargetHandler(this, getMainLooper(), (byte)3);
		
		int padding = this.getScreenPadding();
		this.messageLayout.setPadding(padding, padding, padding, padding);
		
		this.mode = "";
		this.orderId = "";
		if(this.extras != null)
		{
			if(this.extras.containsKey("message"))
				message = this.extras.getString("message");
			
			if(this.extras.containsKey("mode"))
				this.mode = this.extras.getString("mode");
			
			if(this.extras.containsKey("OrderID"))
				this.orderId = this.extras.getString("OrderID");
		}
		
		this.urlButton.setVisibility(View.GONE);
		// Case-insensitive: the decoded text up to the first newline becomes the link and the rest
		// becomes the message, e.g. "HTTP…\nHello" gives message "Hello". With no newline, both
		// are emptied but the button still shows.
		if(message.toUpperCase().startsWith("HTTP"))
		{
			// First line is the link, the rest is the message text
			tempURL = JsonParser.extractUrlText(message);
			foundEndIndex =  tempURL.indexOf("\n");
			if(foundEndIndex != -1)
			{
				message = tempURL.substring(foundEndIndex + 1);
				url = tempURL.substring(0, foundEndIndex);
				// The text after the link, not the link, is what gets spoken below.
				tempURL = message;
			}
			else
			{
				url = "";
				message = "";
			}
			
			View.OnClickListener urlClickListener = new ActionClickListener3(this, url, (byte)8, false);
			this.urlButton.setOnClickListener(urlClickListener);
			this.urlButton.setVisibility(View.VISIBLE);
		}
		else
			tempURL = message;
		
		this.messageText.setVisibility(View.GONE);
		if(!message.isEmpty())
		{
			this.messageText.setText(message);
			this.messageText.setVisibility(View.VISIBLE);
		}
				
		SipBaseActivity.setTextSize(this.messageText);
		
		SipBaseActivity.setTextSize(this.exitButton);
		
		boolean isTable = this.getResources().getBoolean(R.bool.isTabletSize); //判斷是否為平板
		// The larger 32sp confirm text applies only in portrait on non-tablet screens.
		if(!Tcpservice.isLandscape && !isTable)
			this.exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32); //確認鈕文字大小
		
		Tcpservice.logInfo("Mode", this.mode);
		
		this.showPhoneButton.setVisibility(View.GONE);
		// In PH mode, each button appears only when its status code starts with or equals "1".
		if(this.mode.equals("PH"))
		{
			if(Tcpservice.statusFlagCode.startsWith("1"))
			{
				this.showPhoneButton.setVisibility(View.VISIBLE);
				View.OnClickListener showPhoneClickListener = new MessageClickListener(this, (byte)0);
				this.showPhoneButton.setOnClickListener(showPhoneClickListener);
			}
			
			if(Tcpservice.placeStatusCode.equals("1"))
			{
				this.searchPointButton.setVisibility(View.VISIBLE);
				View.OnClickListener searchPointClickListener = new MessageClickListener(this, (byte)1);
				this.searchPointButton.setOnClickListener(searchPointClickListener);
			}
		}
		
		// Speech is skipped for M0, DN and PH.
		if(this.mode != null && !this.mode.equals("M0") && !this.mode.equals("DN") && !this.mode.equals("PH"))
		{
			speak = JsonParser.extractUrlText(tempURL);
			// For the first occurrence of each marker, in turn, the token after it (past spaces,
			// up to the next space) is passed through formatName. For example, "A排班車: ABC 到"
			// becomes "A排班車: " + formatName("ABC") + " 到".
			for(int i = 0;i < regMsgSize;i++)
			{
				matchRegMsg =regMsg[i];
				try
				{
					foundStartIndex =  speak.indexOf(matchRegMsg);
					if(foundStartIndex != -1)
					{
						X =speak.substring(0, foundStartIndex);
						Y =speak.substring(foundStartIndex);
						
						matchRegMsg = Y.substring(0, matchRegMsg.length());
						if(matchRegMsg.length() > 0)
							Y = Y.substring(matchRegMsg.length());
						
						if(Y.length() > 0)
						{
							String Z = Y.substring(0, 1);
							// If only spaces follow the marker, substring throws and the catch
							// leaves speak unchanged for that marker.
							while(Z.equals(" "))
							{
								matchRegMsg += Z;
								Y = Y.substring(1);
								Z = Y.substring(0, 1);
							}
						}
						
						foundEndIndex =  Y.indexOf(" ");
						if(foundEndIndex != -1)
						{
							url = Y.substring(foundEndIndex);
							Y =Y.substring(0, foundEndIndex);
						}
						else
							url = "";
						
						speak = X + matchRegMsg + AppUtils2.formatName(Y) + url;
					}
				}
				catch (Exception e) 
				{
					;
				}
			}
			Tcpservice.logError("Speak", speak);
			Tcpservice.speakText(this, speak);
		}
		
		View.OnClickListener messageExitClickListener = new MessageClickListener(this, (byte)2);
		this.exitButton.setOnClickListener(messageExitClickListener);
		
		new ViewHideTimer(this.exitButton).start();
				
		try 
		{
			if(Utils.isNightMode())
				this.applyDarkTheme();
			else
				this.applyLightTheme();
		} 
		catch(Exception ex) 
		{
			;
		}
	}
	
	@Override
	public final void onDestroy()
	{
		this.mode = "";
		this.orderId = "";
		
		try
		{
			this.messageText = null;
			this.exitButton = null;
			if(this.extras != null)
			{
				this.extras.clear();
				this.extras = null;
			}
		}
		catch (Exception e) 
		{
			;
		}
		
		System.gc();
		super.onDestroy();
	}
	
}
