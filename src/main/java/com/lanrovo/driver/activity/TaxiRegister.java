/*
 * Runs a three-tab driver registration form for personal details, seven document photos and
 * vehicle details. onCreate builds the tabs and photo tiles, copies a bundled location database to
 * app storage on first run, loads county names, and refills fields and photos from the "Register"
 * preferences. Photos come in through onRequestPermissionsResult, which launches the camera or
 * gallery, and then onActivityResult, which decodes the pick into pendingBitmap and starts a
 * DispatchTask thread. imageCache holds each document's JPEG bytes by label, and
 * stampDocumentImage and drawDocumentLabel rewrite those bytes. onSipMessage handles the server
 * reply: on result "0" it saves login data and photos, then starts DocumentUploadThread.
 */
package com.lanrovo.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import unnamed.ActionClickListener3;
import unnamed.AlertParams;
import unnamed.AppUtils2;
import unnamed.DialogBuilder;
import unnamed.DialogContext;
import unnamed.DispatchRunnable;
import unnamed.DispatchTask;
import unnamed.DocumentUploadThread;
import unnamed.DocumentViewClickListener;
import unnamed.FinishOnClickListener;
import unnamed.OptionClickListener;
import unnamed.PermissionCompat;
import unnamed.RegisterClickListener2;
import unnamed.ServiceOrderClickListener;
import unnamed.SipBaseActivity;
import unnamed.StringUtils;
import unnamed.TabChangeHandler;
import unnamed.TaxiRegisterClickListener;

/**
 * Shared state between the UI thread and worker threads lives in public fields: imageCache,
 * pendingBitmap, photoUri and the widget references. The listener and task classes constructed
 * with this activity reach that state directly.
 */
@SuppressWarnings("unchecked")
public class TaxiRegister extends SipBaseActivity {
	
	/**
	 * The array order fixes the page index used everywhere else. documentViews.get(ii),
	 * stampDocumentImage(pageId) and drawDocumentLabel all index this array. Each label is also
	 * the "Register" preference key under which that photo's Base64 bytes are stored.
	 */
	public static final String[] documentTypes = {"大頭照","職業駕照","身分證照","執業登記證照","車輛照","保險卡照","行照"};
	public DisplayMetrics dm;
	/**
	 * onRequestPermissionsResult dispatches on these three codes. Only a camera or gallery grant
	 * launches an activity, with result codes 8066 and 8099 respectively, and onActivityResult
	 * decodes the image according to that code.
	 */
	public final byte contactsRequestCode = 100;
	public final byte cameraRequestCode = 101;
	public final byte galleryRequestCode = 102;	
	public EditText editRegisterDriverName = null;
	public EditText editRegisterDriverPhoneNum = null;
	public EditText editRegisterDriverID = null;
	public EditText editRegisterEmail = null;	
	public EditText editRegisterIntroducer = null;
	public RadioButton rbMale = null;
	public RadioButton rbFemale = null;
	public Button btnRegisterEducation = null;
	public Button btnRegisterCounty = null;
	public Button btnRegisterTown = null;
	public Button btnRegisterRoad = null;
	public Button btnRegisterSection = null;
	public EditText editRegisterPws = null;
	public EditText editRegisterChkPws = null;
	public TextView txtRegisterLanguage = null;
	public Button btnRegisterLanguageSetup = null;
	public Button btNewRegisterEnter = null;	
	public SQLiteDatabase database = null;
	public File localDbFile = null;
	/**
	 * Replaced in onCreate by the distinct County values of the Town table, in ID order.
	 */
	public ArrayList<String> countyList = new ArrayList<String>();
	public ArrayList<String> pendingList = new ArrayList<String>();
	public ArrayList<String> tempList = new ArrayList<String>();
	/**
	 * Refilled in onCreate with eleven section choices, the first of which is a blank entry.
	 */
	public ArrayList<String> sectionList = new ArrayList<String>();
	public final String[] languages = 
		{"英語","日語", "台語", "客語"};		
	/**
	 * Index-aligned with languages, so entry i records whether languages[i] is selected.
	 */
	public boolean[] languageChecked = {false,false,false,false};
	public TabHost mainHost = null;
	/**
	 * Maps a documentTypes label to image bytes. onCreate fills it from saved Base64,
	 * stampDocumentImage replaces entries with labelled JPEGs, and onSipMessage persists every
	 * non-empty entry after a successful registration.
	 */
	public final HashMap<String,byte[]> imageCache = new HashMap<String,byte[]>();
	/**
	 * documentNames and documentViews are filled in the same onCreate loop, so index ii in each
	 * matches documentTypes[ii].
	 */
	public final ArrayList<String> documentNames = new ArrayList<String>();
	public final ArrayList<View> documentViews = new ArrayList<View>();
	public LinearLayout linearLayoutImageView = null;
	public View pendingView = null;
	public int currentIndex = -1;
	public CheckBox chkRegisterReadme = null;
	public Button btnRegisterInstructionURL = null;	
	public EditText editRegisterCarNo = null;
	public EditText editRegisterCarCompany = null;	
	public EditText editRegisterCarBrand = null;
	public EditText editRegisterCarModel = null;
	public EditText editRegisterCarColor = null;
	public EditText editRegisterExhaust = null;	
	public Button btnRegisterManufactureYear = null;
	public Button btnRegisterManufactureMonth = null;
	public Button btnRegisterPassengerSeats = null;
	public EditText editRegisterLicenseID = null;
	public Button  btnRegisterCarType = null;
	public Button btnRegisterGovernmentZone = null;
	public Button btnRegisterPhoneCheck = null;
	public TextView txtRegisterFleetCode = null;
	public TextView txtRegisterFleetTEL = null;
	public TextView txtRegisterInstructionURL = null;	
	/**
	 * Set just before the camera is launched; the 8066 branch of onActivityResult reads the
	 * captured file back through this URI.
	 */
	public Uri photoUri = null;
	/**
	 * Holds the most recent decoded pick. It is recycled and nulled before every new decode so
	 * that only one full-size bitmap is kept at a time.
	 */
	public Bitmap pendingBitmap = null;	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		// requestWindowFeature must run before any content view is set, so both window calls
		// precede super.onCreate and the layout call.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentViewRaw(R.layout.register_layout);		
		mainHost = (TabHost) findViewById(R.id.mainHost);		
		// A TabHost looked up by id must have setup() called before addTab, or adding tabs fails.
		mainHost.setup();
		TabSpec tspec1 = mainHost.newTabSpec("tab_1");
		tspec1.setContent(R.id.layout1);
		tspec1.setIndicator(createTabView("個人資料", false));
		mainHost.addTab(tspec1);		
		TabSpec tspec2 = mainHost.newTabSpec("tab_2");
		tspec2.setContent(R.id.layout2);
		tspec2.setIndicator(createTabView("相關證件", true));
		mainHost.addTab(tspec2);
		TabSpec tspec3 = mainHost.newTabSpec("tab_3");
		tspec3.setContent(R.id.layout3);
		tspec3.setIndicator(createTabView("車籍上傳", true));
		mainHost.addTab(tspec3);		
		mainHost.getTabWidget().setDividerDrawable(android.R.color.transparent);		
		mainHost.setOnTabChangedListener(new TabChangeHandler(this,(byte)1));
		editRegisterEmail = (EditText)findViewById(R.id.editRegisterEmail);
		editRegisterDriverName = (EditText)findViewById(R.id.editRegisterDriverName);
		editRegisterDriverPhoneNum = (EditText)findViewById(R.id.editRegisterDriverPhoneNum);
		editRegisterDriverID =(EditText)findViewById(R.id.editRegisterDriverID);
		EditText editRegisterDriverTEL = (EditText)findViewById(R.id.editRegisterDriverTEL);
		EditText editRegisterBirthday = (EditText) findViewById(R.id.editRegisterBirthday);
		editRegisterEmail = (EditText)findViewById(R.id.editRegisterEmail);
		editRegisterIntroducer = (EditText)findViewById(R.id.editRegisterIntroducer);
		rbMale = (RadioButton)findViewById(R.id.rbRegisterMale);
		rbFemale = (RadioButton)findViewById(R.id.rbRegisterFemale);
		CheckBox chkRegisterMarried = (CheckBox)findViewById(R.id.chkRegisterMarried);
		EditText editRegisterCompany = (EditText)findViewById(R.id.editRegisterCompany);		
		btnRegisterEducation = (Button) findViewById(R.id.btnRegisterEducation);
		btnRegisterCounty = (Button) findViewById(R.id.btnRegisterCounty);
		btnRegisterTown = (Button)findViewById(R.id.btnRegisterTown);
		btnRegisterRoad = (Button)findViewById(R.id.btnRegisterRoad);
		btnRegisterSection = (Button)findViewById(R.id.btnRegisterSection);
		EditText editRegisterLane = (EditText)findViewById(R.id.editRegisterLane);
		EditText editRegisterAlley = (EditText)findViewById(R.id.editRegisterAlley);
		EditText editRegisterRoadNo = (EditText)findViewById(R.id.editRegisterRoadNo);
		EditText editRegisterFloor = (EditText)findViewById(R.id.editRegisterFloor);
		editRegisterPws = (EditText)findViewById(R.id.editRegisterPws);
		editRegisterChkPws = (EditText)findViewById(R.id.editRegisterChkPws);		
		txtRegisterLanguage  = (TextView)findViewById(R.id.txtRegisterLanguage);
		btnRegisterLanguageSetup = (Button)findViewById(R.id.btnRegisterLanguageSetup);		
		txtRegisterFleetCode = (TextView)findViewById(R.id.txtRegisterFleetCode);
		txtRegisterFleetTEL = (TextView)findViewById(R.id.txtRegisterFleetTEL);
		txtRegisterInstructionURL = (TextView)findViewById(R.id.txtRegisterInstructionURL);
		try {
			// Asks for contacts access only when it is missing. The grant arrives in
			// onRequestPermissionsResult under contactsRequestCode, and any exception here is only
			// logged.
			if (PermissionCompat.checkSelfPermission(this.context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {			
				PermissionCompat.requestPermissions(this.context, new String[]{Manifest.permission.READ_CONTACTS},this.contactsRequestCode);
			}			
		} catch (Exception e) {
			Tcpservice.logError("Email exception", e.getMessage());
		}		
		// The location database is copied from the raw resource only when the file is absent.
		// Later launches open the existing file as is.
		String dbPath = this.getExternalFilesDir(null).getAbsolutePath();
		localDbFile = new File(StringUtils.concatTwo(dbPath, "/local.sqlite"));
		if (!localDbFile.exists()) {
			try	{
			    InputStream ins = this.context.getResources().openRawResource(R.raw.location);
			    FileOutputStream fos = new FileOutputStream(localDbFile.getAbsoluteFile());
			    byte[] buffer = new byte[8192];
	    		int read;
			    // read returns -1 at end of stream, and the loop also stops on 0, copying in
			    // chunks of at most 8192 bytes.
			    while ((read = ins.read(buffer)) > 0) {
			        fos.write(buffer, 0, read);
			    }
	            fos.close();
			    ins.close();
			} catch (Exception ex) {
				Tcpservice.logError("info", ex.getMessage());
			}
		}				        
	    database = SQLiteDatabase.openOrCreateDatabase(localDbFile, null);
        String queryCounty = "SELECT DISTINCT County FROM Town ORDER BY ID";
        // queryValues keeps only values of eight characters or fewer and closes the database it is
        // given when it finishes.
        countyList = queryValues(database, queryCounty);        
        String[] sections = {"","一段","二段","三段","四段","五段","六段","七段","八段","九段","十段"};
        sectionList = new ArrayList<String>();
		rbMale.setChecked(true);
		// Matches the length of sections, so every entry including the leading blank one is
		// copied.
		int totalLength = 11;
		for (int ii=0; ii<totalLength; ii++) {			
			sectionList.add(sections[ii]);
		}
		btnRegisterEducation.setOnClickListener(new RegisterClickListener2(this,(byte)4));
		btnRegisterCounty.setOnClickListener(new RegisterClickListener2(this,(byte)5));
		btnRegisterTown.setOnClickListener(new RegisterClickListener2(this,(byte)6));
		btnRegisterRoad.setOnClickListener(new RegisterClickListener2(this,(byte)7));
		btnRegisterSection.setOnClickListener(new RegisterClickListener2(this,(byte)8));
		btnRegisterLanguageSetup.setOnClickListener(new RegisterClickListener2(this,(byte)9));		
		SharedPreferences sharedPreferences = getSharedPreferences("TaxiKing", 0);
		String instructionURL = sharedPreferences.getString("instructionURL","");
		String fleetCode = sharedPreferences.getString("FleetCode","");
		String fleetName = sharedPreferences.getString("fleet","");
		String fleetTEL = sharedPreferences.getString("fleetTEL","");
		// The fleet label shows only when a fleet code is stored, preferring the fleet name and
		// falling back to the code itself.
		if (fleetCode.length()>0) {
			if (!fleetName.isEmpty()) {
				txtRegisterFleetCode.setText(fleetName);
			} else {
				txtRegisterFleetCode.setText(fleetCode);
			}	
			txtRegisterFleetCode.setVisibility(View.VISIBLE);
		}
		if (!fleetTEL.isEmpty()) {
			txtRegisterFleetTEL.setText("車隊電話 : "+ fleetTEL);
			// Only the phone number at the end of the text is coloured and underlined. For
			// example, the 7-character prefix plus a 10-digit number gives length 17, so start is
			// 17 - 10 = 7 and end is 17.
			int start = txtRegisterFleetTEL.getText().toString().length()- fleetTEL.length();
			int end = txtRegisterFleetTEL.getText().toString().length();
			Spannable spanRange = new SpannableString(txtRegisterFleetTEL.getText());
			spanRange.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanRange.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtRegisterFleetTEL.setText(spanRange);
			txtRegisterFleetTEL.setOnClickListener(new TaxiRegisterClickListener(this,fleetTEL,(byte)2));
			txtRegisterFleetTEL.setVisibility(View.VISIBLE);
		}
		if (!instructionURL.isEmpty()) {
			txtRegisterInstructionURL.setText("註冊須知");
			// Here the whole label, from 0 to its length, is styled as a link.
			int end = txtRegisterInstructionURL.getText().toString().length();
			Spannable instructionRange = new SpannableString(txtRegisterInstructionURL.getText());
			instructionRange.setSpan(new ForegroundColorSpan(Color.BLUE),0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			instructionRange.setSpan(new UnderlineSpan(), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtRegisterInstructionURL.setText(instructionRange);
			txtRegisterInstructionURL.setOnClickListener(new TaxiRegisterClickListener(this,instructionURL,(byte)3));//註冊說明頁面
			txtRegisterInstructionURL.setVisibility(View.VISIBLE);
		}	 
		dm = getResources().getDisplayMetrics();
		// Each tile is the screen width less 60dp wide, and its height is 66% of that width. On a
		// 1080px screen at density 3, 60dp is 180px, so tiles are 900 by 594 with 15px margins.
		int iWidth = dm.widthPixels - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60, dm);
		int iMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, dm);
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(iWidth, (int)(iWidth*0.66));
        imageViewLayoutParams.setMargins(iMargin,iMargin,iMargin,iMargin);
        TextView txtDocumentsTip = (TextView)findViewById(R.id.txtDocumentsTip);
		linearLayoutImageView  = (LinearLayout) findViewById(R.id.linearLayoutImageView);
		// Collects all seven labels into one tip, each after the first preceded by ", ".
		String notDone = "請新增照片 ";
		for (int ii=0; ii<7; ii++) {
			String docName = documentTypes[ii];
			documentNames.add(docName);
			if (ii!=0) {
				notDone += ", ";
			}
			notDone = StringUtils.concatTwo(notDone, docName);
			LayoutInflater inflater = LayoutInflater.from(this.context);
			// Every tile starts empty: only the add button is visible, while the delete and rotate
			// buttons stay hidden until an image is shown.
			View documentView = inflater.inflate(R.layout.documents_layout, null);
			documentView.setLayoutParams(imageViewLayoutParams);
			ImageView imgDocument = (ImageView) documentView.findViewById(R.id.imgDocuments);
			Button btnDelImage = (Button) documentView.findViewById(R.id.btnDelImage);
			Button btnRotateImage = (Button) documentView.findViewById(R.id.btnRotateImage);
			Button btnAddImage = (Button) documentView.findViewById(R.id.btnAddImage);
			if (documentNames.contains(docName)) {
				imgDocument.setBackground(this.context.getDrawable(R.drawable.view_transparent));
			} else {
				imgDocument.setBackground(this.context.getDrawable(R.drawable.view_red_transparent));
			}
			btnDelImage.setVisibility(View.GONE);
			btnRotateImage.setVisibility(View.GONE);
			btnAddImage.setVisibility(View.VISIBLE);
			btnAddImage.setText("新增"+ documentTypes[ii]);
			btnDelImage.setOnClickListener(new ServiceOrderClickListener(this,imgDocument,btnDelImage,btnRotateImage,btnAddImage,docName,(byte)3));
			btnRotateImage.setOnClickListener(new DialogContext(this,docName,imgDocument,(byte)8));
			btnAddImage.setOnClickListener(new DocumentViewClickListener(this,documentView,ii,docName,(byte)3));
			// Inserting at ii and appending to documentViews keeps the layout order, documentViews
			// and documentTypes aligned; the photo restore loop below relies on that.
			linearLayoutImageView.addView(documentView,ii);
			documentViews.add(documentView);
		}	
		txtDocumentsTip.setText(notDone+ " 共 7 張");	
		// From here on dm holds the default display's metrics rather than the resource metrics
		// used for the tile size.
		dm = new DisplayMetrics();       
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);		
		chkRegisterReadme = (CheckBox) findViewById(R.id.chkRegisterReadme);
		btnRegisterInstructionURL = (Button)findViewById(R.id.btnRegisterInstructionURL);	
		editRegisterCarNo = (EditText)findViewById(R.id.editRegisterCarNo);
		editRegisterCarCompany = (EditText)findViewById(R.id.editRegisterCarCompany);	
		editRegisterCarBrand = (EditText)findViewById(R.id.editRegisterCarBrand);
		editRegisterCarModel = (EditText)findViewById(R.id.editRegisterCarModel);
		editRegisterCarColor = (EditText)findViewById(R.id.editRegisterCarColor);
		editRegisterExhaust = (EditText)findViewById(R.id.editRegisterExhaust);		
		btnRegisterManufactureYear = (Button)findViewById(R.id.btnRegisterManufactureYear);
		btnRegisterManufactureMonth = (Button)findViewById(R.id.btnRegisterManufactureMonth);
		btnRegisterPassengerSeats = (Button)findViewById(R.id.btnRegisterPassengerSeats);
		editRegisterLicenseID = (EditText)findViewById(R.id.editRegisterLicenseID);
		btnRegisterCarType = (Button)findViewById(R.id.btnRegisterCarType);
		btnRegisterGovernmentZone = (Button)findViewById(R.id.btnRegisterGovernmentZone);
		btnRegisterPhoneCheck = (Button)findViewById(R.id.btnRegisterPhoneCheck);
		// setFilters replaces the view's filter list, so these three fields end up with the
		// uppercase filter as their only filter.
		editRegisterDriverID.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		editRegisterCarNo.setFilters(new InputFilter[] {new InputFilter.AllCaps()}); 
		editRegisterLicenseID.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		btnRegisterGovernmentZone.setOnClickListener(new RegisterClickListener2(this,(byte)0));
		btnRegisterPassengerSeats.setOnClickListener(new RegisterClickListener2(this,(byte)1));
		btnRegisterCarType.setOnClickListener(new RegisterClickListener2(this,(byte)2));
		// The year picker starts at the current calendar year, and the month starts at "01",
		// unless saved values below overwrite them.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		btnRegisterManufactureYear.setText(String.valueOf(year));
		btnRegisterManufactureYear.setOnClickListener(new OptionClickListener(this, year, (byte)2));				
		String[] monthArray = {"01","02","03","04","05","06","07","08","09","10","11","12"};
		btnRegisterManufactureMonth.setText("01");
		btnRegisterManufactureMonth.setOnClickListener(new ActionClickListener3(this, monthArray, (byte)15,false));
		SharedPreferences shared = getSharedPreferences("TaxiKing", 0);
		if (shared.contains("instructionURL")) {
			String url = shared.getString("instructionURL", "");
			if (!url.isEmpty()) {
				chkRegisterReadme.setOnClickListener(new TaxiRegisterClickListener(this,url,(byte)0));//查看註冊須知
				chkRegisterReadme.setVisibility(View.VISIBLE);
				btnRegisterInstructionURL.setVisibility(View.VISIBLE);
				btnRegisterInstructionURL.setOnClickListener(new TaxiRegisterClickListener(this,url,(byte)1));//註冊說明頁面
			}
		}
		btNewRegisterEnter = (Button)findViewById(R.id.btNewRegisterEnter);
		// The submit button starts disabled.
		btNewRegisterEnter.setEnabled(false);
		btNewRegisterEnter.setOnClickListener(new RegisterClickListener2(this,(byte)3));
		String smsMachinePhoneNo = shared.getString("smsMachinePhoneNo", "");
		String smsContent = shared.getString("smsContent", "");
		// The SMS phone check is hidden when either the number or the message text is missing. The
		// listener is still attached, but the hidden button cannot be tapped.
		if (smsMachinePhoneNo.isEmpty()||smsContent.isEmpty()) {
			LinearLayout linearLayoutSMSNotice = (LinearLayout)findViewById(R.id.linearLayoutSMSNotice);
			btnRegisterPhoneCheck.setVisibility(View.GONE);
			linearLayoutSMSNotice.setVisibility(View.GONE);
		}
		btnRegisterPhoneCheck.setOnClickListener(new DialogContext(this,smsMachinePhoneNo,smsContent,(byte)9));
		SharedPreferences sharedPref = getSharedPreferences("Register", 0);
		String readValue = sharedPref.getString("RegisterSend", "");
		// Restores form fields from the "RegisterSend" string in the "Register" preferences. Each
		// recognised key fills its widget and unknown keys are ignored. Gender is matched against
		// the radio buttons' text, and a stored password fills both password fields.
		BaseBundle defaultBundle = AppUtils2.parseBundle(readValue);
		Set<String> keySet = defaultBundle.keySet();
		for (String key : keySet) {
			String value = defaultBundle.getString(key);
			if (key.equals("carNo")) {
				editRegisterCarNo.setText(value);
			}  else if (key.equals("carBrand")) {
				editRegisterCarBrand.setText(value);
			} else if (key.equals("carModel")) {
				editRegisterCarModel.setText(value);
			} else if (key.equals("carCompany")) {				
				editRegisterCarCompany.setText(value);
			} else if (key.equals("manufactureYear")) {	
				btnRegisterManufactureYear.setText(value);
			} else if (key.equals("manufactureMonth")) {				
				btnRegisterManufactureMonth.setText(value);
			} else if (key.equals("passengerSeats")) {				
				btnRegisterPassengerSeats.setText(value);
			} else if (key.equals("exhaust")) {				
				editRegisterExhaust.setText(value);
			} else if (key.equals("licenseID")) {				
				editRegisterLicenseID.setText(value);
			} else if (key.equals("carType")) {				
				btnRegisterCarType.setText(value);
			} else if (key.equals("driverName")) {				
				editRegisterDriverName.setText(value);
			} else if (key.equals("driverID")) {				
				editRegisterDriverID.setText(value);
			} else if (key.equals("driverMobile")) {		
				editRegisterDriverPhoneNum.setText(value);
			} else if (key.equals("language")) {				
				txtRegisterLanguage.setText(value);
			} else if (key.equals("gender")) {				
				if (rbFemale.getText().equals(value)) {
					rbFemale.setChecked(true);
				} else if (rbMale.getText().equals(value)){
					rbMale.setChecked(true);
				}
			} else if (key.equals("carCompany=")) {				
				editRegisterCarCompany.setText(value);
			} else if (key.equals("carColor")) {			
				editRegisterCarColor.setText(value);
			} else if (key.equals("password")) {			
				editRegisterPws.setText(value);
				editRegisterChkPws.setText(value);
			} else if (key.equals("governmentZone")) {				
				btnRegisterGovernmentZone.setText(value);
			} else if (key.equals("introducer")) {				
				editRegisterIntroducer.setText(value);
			}
		}
		// Restores photos saved under each document label. Empty entries, zero-length decodes and
		// any exception are skipped silently, leaving that tile empty. Restored bytes go back into
		// imageCache so the next successful send saves them again.
		for (int ii=0; ii<7; ii++) {
			try {
				String doc = documentTypes[ii];
				String picValue = sharedPref.getString(doc, "");
				if (!picValue.isEmpty()) {
					byte[] pic = Base64.decode(picValue, Base64.DEFAULT);					
					Tcpservice.logError("image " + doc, String.valueOf(pic.length)+" bytes");
		        	if (pic.length > 0) {
		        		if (imageCache.containsKey(doc)) {
		        			imageCache.remove(doc);
		        		}
		        		imageCache.put(doc, pic);
			        	Bitmap bitmap = BitmapFactory.decodeByteArray(pic, 0, pic.length);
				        View view = documentViews.get(ii);
				        if (view!=null) {
				        	ImageView imgDocument = (ImageView) view.findViewById(R.id.imgDocuments);
				        	Button btnDelImage = (Button) view.findViewById(R.id.btnDelImage);
				        	Button btnRotateImage = (Button) view.findViewById(R.id.btnRotateImage);
				        	Button btnAddImage = (Button) view.findViewById(R.id.btnAddImage);
				        	// Clearing the placeholder background lets the photo show, and the
				        	// delete and rotate buttons replace the add button just as for a fresh
				        	// pick.
				        	imgDocument.setBackground(null);
				        	imgDocument.setImageBitmap(bitmap);
							btnDelImage.setVisibility(View.VISIBLE);
							btnRotateImage.setVisibility(View.VISIBLE);
							btnAddImage.setVisibility(View.GONE);
				        }
		        	}
				}
			} catch (Exception ex) {				
			}
		}
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		Tcpservice.logError("densityDpi", String.valueOf(displayMetrics.densityDpi));
		Tcpservice.logError("scaledDensity", String.valueOf(displayMetrics.scaledDensity));
	}
	/**
	 * Reads the cached bytes for documentTypes[pageId], scales them with AppUtils2.scaleBitmap to
	 * 512 by 384, and adds the caption strip. The result is re-encoded as JPEG at quality 90 and
	 * replaces the cache entry. Nothing happens when no bytes are cached or decoding returns null,
	 * and exceptions are swallowed.
	 */
	public final void stampDocumentImage(int pageId) {
		String doc = documentTypes[pageId];
		byte[] bytes = new byte[0];
		if (imageCache.containsKey(doc)) {
			bytes = imageCache.get(doc);
		}            					
		if (bytes!=null&&bytes.length>0) {
			try {
				Bitmap newBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);				
				if (newBitmap!=null) {
					newBitmap = drawDocumentLabel(AppUtils2.scaleBitmap(context, newBitmap, 512, 384),pageId);						
					if (imageCache.containsKey(doc)) {
						imageCache.remove(doc);
					}                					 
        			ByteArrayOutputStream baos = new ByteArrayOutputStream();
        			newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        			bytes = baos.toByteArray();
        			imageCache.put(doc, bytes);
        			Bitmap bitmap = AppUtils2.scaleBitmap(context, newBitmap, -1, -1);
        			// The view update is posted with runOnUiThread, so this method may be called
        			// from a worker thread.
        			runOnUiThread(new DispatchRunnable(this,bitmap,(byte)1));
				}
            } catch (Exception ex) {				
			}
		}                				
	}
	/**
	 * Returns a new bitmap whose width is the larger of the image width and the label width, and
	 * whose height is the image height plus the label height. The image sits on top, with a black
	 * strip below it holding the yellow label text. On any exception the input bitmap is returned
	 * unlabelled.
	 */
	public final Bitmap drawDocumentLabel(Bitmap bitmap, int pageId) {
		try {
			String doc = documentTypes[pageId];
			float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
			// Divides the pixel dimension by scaledDensity and uses the quotient as the pixel text
			// size. For example, 48px at scaledDensity 3 gives a size of 16.
			int textSize = (int)(getResources().getDimensionPixelSize(R.dimen.text_size)/scaledDensity);
			Paint textPaint = new Paint();
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		    textPaint.setTextSize(textSize);
		    Rect boundsRect = new Rect();
		    textPaint.getTextBounds(doc, 0, doc.length(), boundsRect);
		    // Adds 10px of padding to the measured text bounds in each direction to size the
		    // strip.
		    int labelHeight = boundsRect.height()+10;
		    int labelWidth = boundsRect.width()+10;
		    Bitmap.Config config = bitmap.getConfig();
		    int width = labelWidth;
		    if (bitmap.getWidth()>labelWidth) {
		    	width = bitmap.getWidth();
		    }
		    int height = bitmap.getHeight()+labelHeight;
		    Bitmap newBitmap = Bitmap.createBitmap(width, height, config);    
		    Canvas newCanvas = new Canvas(newBitmap);
		    Rect bounds = new Rect(0, bitmap.getHeight(), width, bitmap.getHeight() +labelHeight);
		    RectF textRect = new RectF(bounds);
		    textRect.right = textPaint.measureText(doc,  0,  doc.length());
		    textRect.bottom = textPaint.descent() - textPaint.ascent();
		    // Centres the text horizontally in the strip. For a 512px strip and 80px of text, left
		    // becomes 0 + (512 - 80) / 2 = 216.
		    textRect.left += (bounds.width() - textRect.right)/2.0f;
		    textRect.top += (bounds.height() - textRect.bottom)/2.0f;
		    if (bitmap.getWidth()>labelWidth) {
		    	newCanvas.drawBitmap(bitmap, 0, 0, textPaint);
		    } else {
		    	// An image narrower than the label is centred over the strip instead of being
		    	// drawn at x 0.
		    	newCanvas.drawBitmap(bitmap, (labelWidth - bitmap.getWidth())/2, 0, textPaint);
		    }
		    textPaint.setColor(Color.BLACK);    
		    newCanvas.drawRect(bounds, textPaint);
		    int[] color = {
		       Color.YELLOW};  
		    textPaint.setColor(color[pageId%1]);
		    // The baseline sits 10px above the bottom of the strip.
		    newCanvas.drawText(doc, textRect.left, bounds.bottom - 10, textPaint);
		    return newBitmap;
		} catch (Exception ex) {
		}
		return bitmap;
	}	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) { 
		Tcpservice.logError(String.valueOf(requestCode), String.valueOf(resultCode));
		// A cancelled or failed result goes straight to super and leaves pendingBitmap untouched.
		if (resultCode != Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
	    if (pendingBitmap!=null) {
	    	pendingBitmap.recycle();
	    	pendingBitmap = null;
	    }
	    // 8066 is the camera request: the image is read back from the file behind photoUri. Errors
	    // in this branch are swallowed.
	    if (requestCode==8066) {
	        try {
	        	ContentResolver cr =  getContentResolver();
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            // Decoding happens in two passes. The first reads only the image bounds so that
	            // AppUtils2.calculateInSampleSize can pick a downsampling factor. The stream is
	            // then reopened, because the first pass has consumed it.
	            options.inJustDecodeBounds = true;
	            InputStream decodeStream = cr.openInputStream(photoUri);
	            BitmapFactory.decodeStream(decodeStream, null, options);	            
	            if (decodeStream!=null) {
		            decodeStream.close();
		            decodeStream = null;
	            }
	            options.inSampleSize = AppUtils2.calculateInSampleSize(options);
	            options.inJustDecodeBounds = false;
	            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	            decodeStream = cr.openInputStream(photoUri);
	            Bitmap originalBitmap = BitmapFactory.decodeStream(decodeStream, null, options);
	            if (decodeStream!=null) {
		            decodeStream.close();
		            decodeStream = null;
	            }
	           this.pendingBitmap = originalBitmap;
	        } catch (Exception ex) {		            
	        }
	    } else if (requestCode == 8099 && data != null) {
			try {
				Uri uri = data.getData();
				if (uri!=null) {
			    	ContentResolver cr =  getContentResolver();
		            BitmapFactory.Options options = new BitmapFactory.Options();  
		            options.inJustDecodeBounds = true;
		            InputStream decodeStream = cr.openInputStream(uri);
		            BitmapFactory.decodeStream(decodeStream, null, options);
		            if (decodeStream!=null) {
			            decodeStream.close();
			            decodeStream = null;
		            }
		            options.inSampleSize = AppUtils2.calculateInSampleSize(options);
		            
		            options.inJustDecodeBounds = false;          
		            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		            decodeStream = cr.openInputStream(uri);
		            Bitmap p = BitmapFactory.decodeStream(decodeStream, null, options);
		            if (decodeStream!=null) {
			            decodeStream.close();
			            decodeStream = null;
		            }
		            pendingBitmap = p;
			 	}
			} catch (Exception ex) {
		 		Toast.makeText(this.context, ex.getMessage(), Toast.LENGTH_LONG).show();
			}      	
	   
	    }	    
	    // Processing of the new bitmap is handed to a DispatchTask on a fresh thread only when one
	    // of the branches produced a bitmap.
	    if (pendingBitmap!=null) {
	    	Thread thread2 = new Thread (new DispatchTask(this,(byte)10));
	    	thread2.start();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}	
	/**
	 * Collects every column of every row as text, keeping only values of at most eight characters.
	 * A SQL NULL becomes the text "null" through String.valueOf and, being four characters, is
	 * kept. An empty result leaves the position at 0, which equals the count of 0, so nothing is
	 * read.
	 */
	public static ArrayList<String> queryValues(SQLiteDatabase db, String sql) {
	    ArrayList<String> values = new ArrayList<String>();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			int total = cursor.getCount();
	        cursor.moveToFirst();
	        while (cursor.getPosition() != total) {
	        	for (int i=0; i< cursor.getColumnCount(); i++) {
	        		String value = String.valueOf(cursor.getString(i));
	        		Tcpservice.logError(cursor.getColumnName(i), value);
					if (value.length()<=8) {
						values.add(value);
					}
	        	}
	        	cursor.moveToNext();
	        }			
			// Closes the caller's database. On SQLException the database is left open and whatever
			// was collected so far is returned.
			db.close();
		} catch (SQLException ex) {
		}
		return values;
	}	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Only the first press of Back opens the leave-page confirmation, and auto-repeats are
		// ignored. Every key event, Back or not, is reported as handled.
		if (event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				DialogBuilder builder = new DialogBuilder(this.context);
				AlertParams alert = (AlertParams)builder.params;
				alert.title = "通知";
				alert.message = "是否離開註冊頁面?";
				builder.setPositiveButton("是", new FinishOnClickListener(this,(byte)1));
				builder.setNegativeButton("否", null);
				builder.show().setCanceledOnTouchOutside(false);
			}
		}
		return true;
	}
	@Override
	public final void onSipError(String sipMessage, Exception e) {
		// Errors are always logged. Only those whose sent message has act driverWantToJoin are
		// passed to the UI through DispatchRunnable.
		BaseBundle bundle = AppUtils2.parseBundle(sipMessage);
		String act = (bundle.containsKey("act")?bundle.getString("act"):"");
		Tcpservice.logError("Exception", e.toString());
		if (act.equals("driverWantToJoin")) {
			this.runOnUiThread(new DispatchRunnable(this,e,(byte)3));
		}
	}	
	@Override
	public final void onSipMessage(String sendMessage, String sipMessage) {
		// Parses the server reply, with any missing field read as "". Whatever the act or result,
		// the parsed bundle is always posted to the UI thread afterwards.
		BaseBundle bundle = AppUtils2.parseBundle(sipMessage.trim());
		String act = (bundle.containsKey("act")?bundle.getString("act"):"");
		String result = (bundle.containsKey("result")?bundle.getString("result"):"");	
		String reason = (bundle.containsKey("reason")?bundle.getString("reason"):"");
		String yourLoginID = (bundle.containsKey("yourLoginID")?bundle.getString("yourLoginID"):"");
		if (act.equals("driverWantToJoin")) {
			if (result.equals("0")) {
				BaseBundle bundle2 = AppUtils2.parseBundle(sendMessage);
				// The password is read from the message that was sent, because the reply carries
				// only the login ID.
				String password = (bundle2.containsKey("password")?bundle2.getString("password"):"");
		        SharedPreferences sharedPref = getSharedPreferences("TaxiKing", 0);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("IMEI", yourLoginID);
				editor.putString("Password", password);				
				editor.commit();
				sharedPref = getSharedPreferences("Register", 0);
				editor = sharedPref.edit();
				// Saves each non-empty cached photo as Base64 under its label so that onCreate can
				// restore it later. commit writes synchronously before the upload thread starts.
				for (int ii=0; ii<7; ii++) {
					String docName = documentTypes[ii];
					byte[] bytes = new byte[0];        				
					if (imageCache.containsKey(docName)) {
						bytes = imageCache.get(docName);
					}
	        		if (bytes.length>0) {
	        			String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);            				
	        			editor.putString(docName, base64);
	        		}
	        	}
				editor.putString("RegisterRead", sipMessage);
				editor.commit();
				// the sent message carries the password, so only the action is logged
	        	Tcpservice.logError("send", act);
				// The server's reason text becomes the upload thread's status message.
				DocumentUploadThread uploadThread = new DocumentUploadThread(this);
				uploadThread.statusMessage = reason;
				uploadThread.start();				
			}
		} 
		this.runOnUiThread(new DispatchRunnable(this,bundle,(byte)2));
	}	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked; a denial, or an empty result from an interrupted
		// request, does nothing.
		if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (requestCode == this.contactsRequestCode) {
				// When contacts access is granted, the email field is cleared and the cursor is
				// placed at its start.
				editRegisterEmail.setText("");
				editRegisterEmail.setSelection(0);
			} else if (requestCode==this.cameraRequestCode) {
				String dbPath = this.getExternalFilesDir(null).getAbsolutePath();				
				// Makes sure the TaxiRegister folder exists under the app's external files
				// directory before the camera is asked to write into it.
				File path = new File(StringUtils.concatTwo(dbPath, "/TaxiRegister/"));
				if(!path.exists()){
					path.mkdirs();
				}
				if (pendingBitmap!=null) {
				    pendingBitmap.recycle();
				    pendingBitmap = null;
				}
				Intent takePicIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The file URI is kept for reading the photo back. The camera receives a
				// FileProvider content URI for the same file, and getUriForFile needs a provider
				// declared for package name plus ".provider" that covers this path.
				photoUri = Uri.fromFile(new File(dbPath+
						"/TaxiRegister/TaxiRegister"+String.valueOf(System.currentTimeMillis())+".jpg"));
				File nf = new File(photoUri.getPath());	  
				takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(getApplicationContext(),
				getApplicationContext().getPackageName() + ".provider",nf));
				takePicIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The camera is launched only if some activity can handle the capture intent;
				// otherwise the tap does nothing.
				if (takePicIntent.resolveActivity(getApplicationContext().getPackageManager())!=null) {
					this.launchIntent(takePicIntent, 8066);
				}
			} else if (requestCode==this.galleryRequestCode) {
				// Opens a chooser for any image type, and the pick returns to onActivityResult
				// under 8099.
				Intent intent2 = new Intent();
				intent2.setType("image/*");
				intent2.setAction(Intent.ACTION_GET_CONTENT);
				this.launchIntent(intent2, 8099);
			}
		}	
	}	
	@Override
	public final void handleBack() {
		DialogBuilder builder = new DialogBuilder(this.context);
		AlertParams alert = (AlertParams)builder.params;
		alert.title = "通知";
		alert.message = "是否離開註冊頁面?";
		builder.setPositiveButton("是", new FinishOnClickListener(this,(byte)0));
		builder.setNegativeButton("否", null);
		builder.show().setCanceledOnTouchOutside(false);
	}
}
