/*
 * Runs the driver's card-payment screen. It has a numeric keypad, a settings dialog for user name,
 * password and store ID, and buttons that hand work to an external payment app through a custom
 * URL scheme. onCreate picks a layout, wires the keypad and action listeners, and loads the saved
 * credentials from the "TaiShi" SharedPreferences. It may turn Bluetooth on, then either prompts
 * for the settings or runs the update check. sendEncryptedRequest first calls checkForUpdate,
 * which reads three static fields: the counter, the key and the time of the last check. Only then
 * does it encrypt the transaction type and open the resulting URL. The static fields are shared by
 * every instance of the screen, and this class only reads them, except the counter, which it
 * increments.
 */
package com.lanrovo.driver.payment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Calendar;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.AlertParams;
import unnamed.CipherUtil;
import unnamed.DialogBuilder;
import unnamed.DialogClickListener;
import unnamed.LoadingDialog;
import unnamed.MultiTargetHandler;
import unnamed.PaymentKeyClickListener;
import unnamed.PermissionCompat;
import unnamed.RunnableTask;
import unnamed.SipBaseActivity;
import unnamed.ViewClickAction;

public class TaiShiActivity extends SipBaseActivity {
    /**
     * -1 marks the counter as unavailable, so checkForUpdate blocks every request. Because the
     * field is static, its value carries over between instances of this screen.
     */
    public static int transactionCount = -1;
    /**
     * Only the last five characters feed the encryption key. An empty value makes checkForUpdate
     * block every request.
     */
    public static String secretKey = "";
    /**
     * A null value, or one more than a day old, makes checkForUpdate show the update prompt.
     */
    public static Calendar lastCheckTime;
    /**
     * Sent to the external app as the return prefix in launchPaymentApp.
     */
    public final String returnPrefix = "taxitaishi://";
    public LinearLayout mainLayout = null;
    public TextView userNameView = null;
    public TextView storeIdView = null;
    public TextView moneyView = null;
    public Button setupButton = null;
    public Button digitButton0 = null;
    public Button digitButton1 = null;
    public Button digitButton2 = null;
    public Button digitButton3 = null;
    public Button digitButton4 = null;
    public Button digitButton5 = null;
    public Button digitButton6 = null;
    public Button digitButton7 = null;
    public Button digitButton8 = null;
    public Button digitButton9 = null;
    public Button backspaceButton = null;
    public Button clearButton = null;
    public Button logOnButton = null;
    public Button returnTradeButton = null;
    public Button paymentButton = null;
    public Button historyButton = null;
    public Button cancelButton = null;
    public CheckBox unionPayCheckBox = null;
    public LoadingDialog dialog = null;
    public DisplayMetrics displayMetrics = null;
    /**
     * Set from the display metrics in onCreate and used to size the settings dialog. It is 0 until
     * onCreate has run.
     */
    public int screenWidth = 0;

    /**
     * The three credentials start empty and may be replaced from SharedPreferences in onCreate. If
     * any of them stays empty, onCreate opens the settings dialog instead of running the update
     * check.
     */
    public String userName = "";
    public String password = "";

    public String storeId = "";

    /**
     * Static and bound to the main looper, so tasks posted to it run on the UI thread. It is
     * created in onCreate before its first use there.
     */
    public static MultiTargetHandler handler7;

    /**
     * This single listener instance is attached to all ten digit buttons in onCreate.
     */
    public final PaymentKeyClickListener digitKeyListener = new PaymentKeyClickListener(this, (byte) 8);
    public final PaymentKeyClickListener backspaceListener = new PaymentKeyClickListener(this, (byte) 9);
    public final PaymentKeyClickListener clearListener = new PaymentKeyClickListener(this, (byte) 0);

    /**
     * <p>螢幕背景色淺色系統背景色</p>
     */
    public final void applyLightTheme() {
        // applyLightTheme and applyDarkTheme style the same set of views, so any view added to one
        // should be added to the other. Both need onCreate's view lookups to have run first.
        digitButton0.setBackgroundResource(R.drawable.view_light);
        digitButton0.setTextColor(textBlack);
        digitButton1.setBackgroundResource(R.drawable.view_light);
        digitButton1.setTextColor(textBlack);
        digitButton2.setBackgroundResource(R.drawable.view_light);
        digitButton2.setTextColor(textBlack);
        digitButton3.setBackgroundResource(R.drawable.view_light);
        digitButton3.setTextColor(textBlack);
        digitButton4.setBackgroundResource(R.drawable.view_light);
        digitButton4.setTextColor(textBlack);
        digitButton5.setBackgroundResource(R.drawable.view_light);
        digitButton5.setTextColor(textBlack);
        digitButton6.setBackgroundResource(R.drawable.view_light);
        digitButton6.setTextColor(textBlack);
        digitButton7.setBackgroundResource(R.drawable.view_light);
        digitButton7.setTextColor(textBlack);
        digitButton8.setBackgroundResource(R.drawable.view_light);
        digitButton8.setTextColor(textBlack);
        digitButton9.setBackgroundResource(R.drawable.view_light);
        digitButton9.setTextColor(textBlack);
        backspaceButton.setBackgroundResource(R.drawable.view_light);
        backspaceButton.setTextColor(textBlack);
        clearButton.setBackgroundResource(R.drawable.view_light);
        clearButton.setTextColor(textBlack);
        setupButton.setBackgroundResource(R.drawable.view_light);
        setupButton.setTextColor(textBlack);
        logOnButton.setBackgroundResource(R.drawable.view_light);
        logOnButton.setTextColor(textBlack);
        returnTradeButton.setBackgroundResource(R.drawable.view_light);
        returnTradeButton.setTextColor(textBlack);
        paymentButton.setBackgroundResource(R.drawable.view_light);
        paymentButton.setTextColor(textBlack);
        historyButton.setBackgroundResource(R.drawable.view_light);
        historyButton.setTextColor(textBlack);
        cancelButton.setBackgroundResource(R.drawable.view_light);
        cancelButton.setTextColor(textBlack);
        unionPayCheckBox.setButtonDrawable(R.drawable.checkpic_light);
        unionPayCheckBox.setTextColor(textBlack);
        userNameView.setTextColor(textBlack);
        storeIdView.setTextColor(textBlack);
        // The light theme uses a background picture here, while the dark theme paints a solid
        // colour.
        mainLayout.setBackgroundResource(carNumBackPicId);
    }

    /**
     * <p>螢幕背景色深色系統背景色</p>
     */
    public final void applyDarkTheme() {
        digitButton0.setBackgroundResource(R.drawable.view_dark);
        digitButton0.setTextColor(textLightGray);
        digitButton1.setBackgroundResource(R.drawable.view_dark);
        digitButton1.setTextColor(textLightGray);
        digitButton2.setBackgroundResource(R.drawable.view_dark);
        digitButton2.setTextColor(textLightGray);
        digitButton3.setBackgroundResource(R.drawable.view_dark);
        digitButton3.setTextColor(textLightGray);
        digitButton4.setBackgroundResource(R.drawable.view_dark);
        digitButton4.setTextColor(textLightGray);
        digitButton5.setBackgroundResource(R.drawable.view_dark);
        digitButton5.setTextColor(textLightGray);
        digitButton6.setBackgroundResource(R.drawable.view_dark);
        digitButton6.setTextColor(textLightGray);
        digitButton7.setBackgroundResource(R.drawable.view_dark);
        digitButton7.setTextColor(textLightGray);
        digitButton8.setBackgroundResource(R.drawable.view_dark);
        digitButton8.setTextColor(textLightGray);
        digitButton9.setBackgroundResource(R.drawable.view_dark);
        digitButton9.setTextColor(textLightGray);
        backspaceButton.setBackgroundResource(R.drawable.view_dark);
        backspaceButton.setTextColor(textLightGray);
        clearButton.setBackgroundResource(R.drawable.view_dark);
        clearButton.setTextColor(textLightGray);
        setupButton.setBackgroundResource(R.drawable.view_dark);
        setupButton.setTextColor(textLightGray);
        logOnButton.setBackgroundResource(R.drawable.view_dark);
        logOnButton.setTextColor(textLightGray);
        returnTradeButton.setBackgroundResource(R.drawable.view_dark);
        returnTradeButton.setTextColor(textLightGray);
        paymentButton.setBackgroundResource(R.drawable.view_dark);
        paymentButton.setTextColor(textLightGray);
        historyButton.setBackgroundResource(R.drawable.view_dark);
        historyButton.setTextColor(textLightGray);
        cancelButton.setBackgroundResource(R.drawable.view_dark);
        cancelButton.setTextColor(textLightGray);
        unionPayCheckBox.setButtonDrawable(R.drawable.checkpic_dark);
        unionPayCheckBox.setTextColor(textLightGray);
        userNameView.setTextColor(textLightGray);
        storeIdView.setTextColor(textLightGray);
        mainLayout.setBackgroundColor(backgroundColor);
    }

    /**
     * Returns true when the request must be blocked. In that case it shows a modal notice whose
     * only button starts the update check. Callers must stop when it returns true.
     */
    public final boolean checkForUpdate() {
        boolean result = false;
        final Calendar currentTime = Calendar.getInstance();
        long amount = 0L;
        if (lastCheckTime != null) {
            // Milliseconds are converted to whole seconds, and the absolute value makes a clock
            // set backwards count as elapsed time too. For example, a check 25 hours ago gives
            // 90000 seconds.
            amount = currentTime.getTimeInMillis() - lastCheckTime.getTimeInMillis();
            amount = Math.abs(amount / 1000);
        }
        // Any one condition is enough: no counter, no key, never checked, or more than 86400
        // seconds (one day) since the last check. In the example, 90000 > 86400, so the notice
        // appears.
        if (transactionCount == -1 ||
                secretKey.isEmpty() ||
                lastCheckTime == null ||
                ((float) amount > (86400 * 1))
        ) {
            DialogBuilder builder = new DialogBuilder(context);
            AlertParams p = builder.params;
            p.title = "通知";
            p.message = "請先檢查更新";
            builder.setPositiveButton("檢查更新", new DialogClickListener(this, (byte) 14));
            // The dialog stays local and is not stored in the dialog field, so showSetupDialog
            // will not dismiss it.
            LoadingDialog dialog = builder.show();
            // The notice cannot be closed by tapping outside it, so the user has to act on it.
            dialog.setCanceledOnTouchOutside(false);
            result = true;
        }
        return result;
    }

    /**
     * Opens the external app with the user name, store ID and return prefix as plain query
     * parameters, without encryption or a counter.
     */
    public final void launchPaymentApp() {
        final String url = "systexecr:///?";
        String params = "TransType=81&" +
                "UserName=" + userName + "&" +
                "StoreID=" + storeId + "&" +
                "ReturnPerfix=" + returnPrefix;

        Uri uri = Uri.parse(url.concat(params));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Tcpservice.logError("mPOS", e.getMessage());
        }
    }

    /**
     * Skips everything when checkForUpdate has already shown its notice. Otherwise it builds a key
     * from the counter and the stored key, encrypts the transaction type, and opens the external
     * app with the hex ciphertext.
     */
    public final void sendEncryptedRequest(final String transactionType) {
        if (checkForUpdate()) {
            return;
        }
        // The log entry is written before the attempt, so it exists even if encryption or launch
        // fails.
        Tcpservice.saveCheckoutLog("台新銀行(操作)-".concat(transactionType));

        try {
            String strCount = String.valueOf(transactionCount);
            // Pads the counter to exactly eight digits. For example, 42 becomes "00000042". A
            // nine-digit count such as 123456789 is cut to its last eight digits, "23456789", by
            // the substring below.
            while (strCount.length() < 8) {
                strCount = '0' + strCount;
            }
            strCount = strCount.substring(strCount.length() - 8);
            final String start = "SYSTEX mPOS ECR Connection Local Key Test";
            // The key needs at least five characters. A shorter one makes substring throw, which
            // the catch below only logs.
            String keyStart = secretKey.substring((secretKey.length() - 5));
            // The key is the fixed text, then the eight-digit counter, then the key suffix. It
            // therefore changes with every counter value.
            String key = start + strCount + keyStart;

            String chiper = transactionType;
            byte[] trailer = CipherUtil.encrypt(key, chiper);

            StringBuilder sb = new StringBuilder();
            for (byte b : trailer) {
                // Each byte becomes two lowercase hex digits. A negative byte is formatted as its
                // unsigned value, so -1 gives "ff" and the string length is twice the byte count.
                sb.append(String.format("%02x", b));
            }
            chiper = sb.toString();

            Tcpservice.logError("ChipherText", chiper);

            String retUrl = "systexecr:///?";
            // The padded counter is sent in clear as KSN next to the ciphertext it helped encrypt.
            String params = "KSN=" + strCount + "&CipherText=" + chiper;
            retUrl = retUrl + params;
            Tcpservice.logError("URL", retUrl);

            Uri uri = Uri.parse(retUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            // Reached only if encryption and startActivity did not throw. A failed attempt
            // therefore leaves the counter unchanged, and the next request reuses the same value.
            transactionCount += 1;
        } catch (final Exception e) {
            Tcpservice.logError("mPOS", e.getMessage());
        }
    }

    /**
     * Builds and shows the settings dialog prefilled with the current credentials. The enter
     * button receives the three edit fields.
     */
    public final void showSetupDialog() {
        // A settings dialog that is still open is dismissed first, so the field only ever holds
        // the newest one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        EditText userNameEdit;
        EditText passwordEdit;
        EditText storeIdEdit;
        Button setupEnterButton;
        Button setupCancelButton;
        TextView editTSUserNameTitleView;
        TextView editTSPasswordTitleView;
        TextView editTSStoreIDTitleView;
        DialogBuilder builder = new DialogBuilder(context);
        AlertParams p = builder.params;
        p.title = "設定";
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        // The portrait layout is used whenever the service does not report landscape.
        if (!Tcpservice.isLandscape) {
            v = inflater.inflate(R.layout.taishisetuplayout2, null);
        } else {
            v = inflater.inflate(R.layout.taishisetuplayout, null);
        }
        // The dialog content is at least 90% of the screen width, for example 972 px on a 1080 px
        // screen. This depends on screenWidth having been set in onCreate.
        v.setMinimumWidth((int) (screenWidth * 0.9));
        p.customView = v;
        final LinearLayout taishiSetupLinearLayout;
        taishiSetupLinearLayout = v.findViewById(R.id.taishiSetupLinearLayout);
        userNameEdit = v.findViewById(R.id.editTSUserName);
        passwordEdit = v.findViewById(R.id.editTSPassword);
        storeIdEdit = v.findViewById(R.id.editTSStoreID);
        setupEnterButton = v.findViewById(R.id.btTSSetupEnter);
        setupCancelButton = v.findViewById(R.id.btTSSetupCancel);
        editTSUserNameTitleView = v.findViewById(R.id.txtTSUserNameTitle);
        editTSPasswordTitleView = v.findViewById(R.id.txtTSPasswordTitle);
        editTSStoreIDTitleView = v.findViewById(R.id.txtTSStoreIDTitle);
        // Any exception while styling is swallowed, so the dialog still opens, perhaps unstyled.
        try {
            if (Utils.isNightMode()) {
                setupEnterButton.setBackgroundResource(R.drawable.view_dark);
                setupEnterButton.setTextColor(textLightGray);
                setupCancelButton.setBackgroundResource(R.drawable.view_dark);
                setupCancelButton.setTextColor(textLightGray);
                editTSUserNameTitleView.setTextColor(textLightGray);
                editTSPasswordTitleView.setTextColor(textLightGray);
                editTSStoreIDTitleView.setTextColor(textLightGray);
                taishiSetupLinearLayout.setBackgroundColor(backgroundColor);
            } else {
                setupEnterButton.setBackgroundResource(R.drawable.view_light);
                setupEnterButton.setTextColor(textBlack);
                setupCancelButton.setBackgroundResource(R.drawable.view_light);
                setupCancelButton.setTextColor(textBlack);
                editTSUserNameTitleView.setTextColor(textBlack);
                editTSPasswordTitleView.setTextColor(textBlack);
                editTSStoreIDTitleView.setTextColor(textBlack);
                taishiSetupLinearLayout.setBackgroundResource(carNumBackPicId);
            }
        } catch (final Exception e) {
        }

        userNameEdit.setText(userName);
        passwordEdit.setText(password);
        storeIdEdit.setText(storeId);

        // Places each cursor at the end of the prefilled text.
        userNameEdit.setSelection(userName.length());
        passwordEdit.setSelection(password.length());
        storeIdEdit.setSelection(storeId.length());

        setupEnterButton.setOnClickListener(new ViewClickAction(this, userNameEdit, passwordEdit, storeIdEdit, (byte) 2));
        setupCancelButton.setOnClickListener(new PaymentKeyClickListener(this, (byte) 1));
        // The shown dialog is kept in the field so the next call can dismiss it.
        dialog = builder.show();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout choice must match the view IDs looked up below, because both layouts are
        // expected to contain them all.
        if (!Tcpservice.isLandscape) {
            setContentView(R.layout.taishilayout2);
        } else {
            setContentView(R.layout.taishilayout);
        }
        setTitle("台新銀行");

        // screenWidth is captured before showSetupDialog can run further down, because that method
        // sizes the dialog from it.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        mainLayout = findViewById(R.id.taishiLinearLayout);
        userNameView = findViewById(R.id.txtTSUserName);
        storeIdView = findViewById(R.id.txtTSStoreID);
        moneyView = findViewById(R.id.txtTSMoney);
        setupButton = findViewById(R.id.btTSSetup);
        digitButton0 = findViewById(R.id.btPush0);
        digitButton1 = findViewById(R.id.btPush1);
        digitButton2 = findViewById(R.id.btPush2);
        digitButton3 = findViewById(R.id.btPush3);
        digitButton4 = findViewById(R.id.btPush4);
        digitButton5 = findViewById(R.id.btPush5);
        digitButton6 = findViewById(R.id.btPush6);
        digitButton7 = findViewById(R.id.btPush7);
        digitButton8 = findViewById(R.id.btPush8);
        digitButton9 = findViewById(R.id.btPush9);
        backspaceButton = findViewById(R.id.btPushBackspace);
        clearButton = findViewById(R.id.btPushClear);
        logOnButton = findViewById(R.id.btTSLogOn);
        returnTradeButton = findViewById(R.id.btTSReturnTrade);
        paymentButton = findViewById(R.id.btTSPayment);
        historyButton = findViewById(R.id.btTSHistory);
        cancelButton = findViewById(R.id.btTSCancel);
        unionPayCheckBox = findViewById(R.id.chkUnionPay);

        digitButton0.setOnClickListener(digitKeyListener);
        digitButton1.setOnClickListener(digitKeyListener);
        digitButton2.setOnClickListener(digitKeyListener);
        digitButton3.setOnClickListener(digitKeyListener);
        digitButton4.setOnClickListener(digitKeyListener);
        digitButton5.setOnClickListener(digitKeyListener);
        digitButton6.setOnClickListener(digitKeyListener);
        digitButton7.setOnClickListener(digitKeyListener);
        digitButton8.setOnClickListener(digitKeyListener);
        digitButton9.setOnClickListener(digitKeyListener);
        backspaceButton.setOnClickListener(backspaceListener);
        clearButton.setOnClickListener(clearListener);
        setupButton.setOnClickListener(new PaymentKeyClickListener(this, (byte) 2));
        logOnButton.setOnClickListener(new PaymentKeyClickListener(this, (byte) 3));
        paymentButton.setOnClickListener(new PaymentKeyClickListener(this, (byte) 4));
        historyButton.setOnClickListener(new PaymentKeyClickListener(this, (byte) 5));
        cancelButton.setOnClickListener(new PaymentKeyClickListener(this, (byte) 6));
        returnTradeButton.setOnClickListener(new PaymentKeyClickListener(this, (byte) 7));

        handler7 = new MultiTargetHandler(this, this.getMainLooper(), (byte) 5);
        SharedPreferences prefs = getSharedPreferences("TaiShi",
                MODE_PRIVATE);
        // Each key is read only if present and falls back to the current empty value, so missing
        // entries stay empty.
        if (prefs.contains("UserName")) {
            userName = prefs.getString("UserName", userName);
        }
        if (prefs.contains("PassWord")) {
            password = prefs.getString("PassWord", password);
        }
        if (prefs.contains("StoreID")) {
            storeId = prefs.getString("StoreID", storeId);
        }
        userNameView.setText("名稱:" + userName);
        storeIdView.setText("櫃號:" + storeId);

        // Bluetooth is enabled only when an adapter exists and is currently off.
        BluetoothAdapter btAdapter7 = BluetoothAdapter.getDefaultAdapter();
        if ((btAdapter7 != null) &&
                (!btAdapter7.isEnabled())) {
            // On Android 12 and later, enabling needs BLUETOOTH_CONNECT at runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (PermissionCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    String[] permArray = new String[]{
                            Manifest.permission.BLUETOOTH_CONNECT
                    };
                    // Requests the permission with code 93001 and returns at once. The settings
                    // prompt, update check and theming below therefore do not run in this call.
                    requestPermissions(permArray, 93001);
                    return;
                }
            }
            btAdapter7.enable();
        }

        // If any credential is empty, the settings dialog opens and a "please set up" task is
        // posted to the main-thread handler. Only a complete set of credentials leads to the
        // update check.
        if (userName.isEmpty() || storeId.isEmpty() || password.isEmpty()) {
            showSetupDialog();
            final RunnableTask runnableRecv = new RunnableTask(context, "請先設定", (byte) 4, false);
            handler7.post(runnableRecv);
        } else {
            checkForUpdate();
        }
        // Theming runs last and is wrapped in a catch that swallows any failure, leaving default
        // styling.
        try {
            if (Utils.isNightMode()) {
                applyDarkTheme();
            } else {
                applyLightTheme();
            }
        } catch (final Exception e) {
        }
    }
}
