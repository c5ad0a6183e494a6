/*
 * Shows the driver's payment QR screen. onCreate picks a layout by orientation, wires the views
 * and restores the saved brightness and error-correction choices from SharedPreferences. It then
 * reads the intent extras, starts a TaskRunnable on a new thread, applies the day or night theme,
 * and sends RequestPayment through PaymentService when a "message" extra exists. onDestroy sends
 * ExitPayment with that same message. The static instance and handler6 let other code reach the
 * live screen, and both the back key and handleBack ask for confirmation before leaving.
 */
package com.lanrovo.driver.payment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.PaymentService;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ClickActionListener2;
import unnamed.ClickActionListener3;
import unnamed.SipBaseActivity;
import unnamed.DownloadCompleteRunnable;
import unnamed.AlertParams;
import unnamed.PayQrDialogClickListener;
import unnamed.MultiTargetHandler;
import unnamed.PayQrClickListener;
import unnamed.TaskRunnable;
import unnamed.DialogBuilder;
import unnamed.PayQrLongClickListener;
import unnamed.AppUtils2;
import unnamed.Utils;

public class PayQRCodeActivity extends SipBaseActivity {

    /**
     * Root container whose background the theme methods swap between white and the inherited
     * backgroundColor.
     */
    public LinearLayout rootLayout = null; // 佈景用
    public TextView dateTimeText = null;
    public TextView confirmNoText = null;
    public TextView errorCorrectionText = null;  // QR Code容錯顯示
    public CheckBox brightnessMaxCheckBox = null; // 螢幕亮度最大
    public Button showConfirmNoButton = null;
    public Button backButton = null;
    public Button errorCorrectionButton = null; // 切換QR Code容錯
    public ImageView qrCodeImage = null;
    /**
     * Captured in onCreate and read again in onDestroy to find the "message" sent with
     * ExitPayment.
     */
    public Bundle extras = null;
    /**
     * Stays empty unless the extras carry PayConfirmNo; an empty value hides the show-confirm
     * button when extras exist.
     */
    public String confirmNo = "";

    public Button inputInfoButton = null;
    public Button rePostButton = null;
    public TextView amountText = null;
    public LinearLayout companyTaxIdLayout = null;

    /**
     * Fixed when the activity is constructed, so the displayed creation time and the
     * RequestPayment timestamp refer to the same instant.
     */
    public final Date createdAt = new Date();

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no payment screen is alive.
     */
    public static PayQRCodeActivity instance = null;
    /**
     * Recreated on every onCreate and bound to the main looper.
     */
    public static MultiTargetHandler handler6 = null;

    public PayQRCodeActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Returns a new bitmap with bmp1's size and config, with bmp1 drawn at the origin and bmp2, if
     * present, centered. For example, a 300x300 base with a 60x60 overlay puts the overlay at
     * (120,120). A larger bmp2 gets negative offsets and is clipped on every side.
     */
    public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        if (bmp2 != null)
            canvas.drawBitmap(bmp2, (bmp1.getWidth() - bmp2.getWidth()) / 2, (bmp1.getHeight() - bmp2.getHeight()) / 2, null);
        return bmOverlay;
    }

    @Override
    public final Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) targetWidth) / width;
        float scaleHeight = ((float) targetHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

        return scaledBitmap;
    }

    /* 恢復原廠佈景 */
    public final void applyLightTheme() {
        // Mirrors applyDarkTheme view for view; a view added to one method but not the other keeps
        // the previous theme's look after switching.
        showConfirmNoButton.setBackgroundResource(R.drawable.view_light);
        showConfirmNoButton.setTextColor(textBlack);
        backButton.setBackgroundResource(R.drawable.view_light);
        backButton.setTextColor(textBlack);
        errorCorrectionButton.setBackgroundResource(R.drawable.view_light);
        errorCorrectionButton.setTextColor(textBlack);
        inputInfoButton.setBackgroundResource(R.drawable.view_light);
        inputInfoButton.setTextColor(textBlack);
        rePostButton.setBackgroundResource(R.drawable.view_light);
        rePostButton.setTextColor(textBlack);
        amountText.setTextColor(textBlack);
        dateTimeText.setTextColor(textBlack);
        confirmNoText.setTextColor(textBlack);
        brightnessMaxCheckBox.setButtonDrawable(R.drawable.checkpic_light);
        brightnessMaxCheckBox.setTextColor(textBlack);
        /* QR Code容錯顯示 */
        errorCorrectionText.setTextColor(textBlack);
        /* Package底色 */
        rootLayout.setBackgroundColor(Color.WHITE);
    }

    /* 切換黑夜模式 */
    public final void applyDarkTheme() {
        // Uses white text on the view_dark drawables, and the root takes the shared
        // backgroundColor instead of a fixed color.
        showConfirmNoButton.setBackgroundResource(R.drawable.view_dark);
        showConfirmNoButton.setTextColor(textWhite);
        backButton.setBackgroundResource(R.drawable.view_dark);
        backButton.setTextColor(textWhite);
        errorCorrectionButton.setBackgroundResource(R.drawable.view_dark);
        errorCorrectionButton.setTextColor(textWhite);
        inputInfoButton.setBackgroundResource(R.drawable.view_dark);
        inputInfoButton.setTextColor(textWhite);
        rePostButton.setBackgroundResource(R.drawable.view_dark);
        rePostButton.setTextColor(textWhite);
        amountText.setTextColor(textWhite);
        dateTimeText.setTextColor(textWhite);
        confirmNoText.setTextColor(textWhite);
        /* QR Code容錯顯示 */
        errorCorrectionText.setTextColor(textWhite);
        brightnessMaxCheckBox.setButtonDrawable(R.drawable.checkpic_dark);
        brightnessMaxCheckBox.setTextColor(textWhite);
        /* Package底色 */
        rootLayout.setBackgroundColor(backgroundColor);
    }

    /**
     * A checked box forces full brightness, while BRIGHTNESS_OVERRIDE_NONE hands control back to
     * the system setting. onCreate passes false to apply the stored choice without rewriting it,
     * and the preference is written only when saveBrightness is true.
     */
    public final void updateBrightness(boolean saveBrightness) {
        float brightness = brightnessMaxCheckBox.isChecked() ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        {
            // The window applies the changed brightness only once setAttributes is called with the
            // params.
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = brightness;
            getWindow().setAttributes(layout);
        }
        if (saveBrightness) {
            // 記錄螢幕亮度最大
            SharedPreferences sp = getSharedPreferences("TaxiKing", 0);
            SharedPreferences.Editor editor = sp.edit();
            {
                editor.putBoolean("BrightnessMax", brightnessMaxCheckBox.isChecked());
            }
            // commit writes the preference synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * STX and EOT control characters; onActivityResult treats scan text wrapped in them as base64.
     */
    public final String startDelimiter = Character.toString((char) 2);
    public final String endDelimiter = Character.toString((char) 4);
    /**
     * payMethod and lastPayMethod are both set from the PayMethod extra in onCreate.
     */
    public String payMethod = "";
    public String lastPayMethod = "";

    /* 詢問是否離開付款畫面 */
    @Override
    public final void handleBack() {
        // Same confirmation as the back key in onKeyDown, differing only in the listeners' byte
        // codes; tapping outside cannot dismiss it.
        DialogBuilder builder = new DialogBuilder(this);
        AlertParams params = (AlertParams) builder.params;
        params.title = "通知";
        params.message = "乘客已結帳完成或終止交易?";
        builder.setPositiveButton("離開", new PayQrDialogClickListener(this, (byte) 0));
        builder.setNegativeButton("繼續等待", new ClickActionListener3((byte) 14));
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 0xC0DE is the request code used by the ZXing IntentIntegrator, so only results from its
        // scans are handled.
        if (requestCode == 0xC0DE) {
            try {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                // parseActivityResult gives null for results it does not recognize, and those are
                // ignored.
                if (result != null) {
                    // Handle successful scan
                    if (resultCode == RESULT_OK) {
                        String contents = result.getContents();

                        String format = result.getFormatName();
                        Tcpservice.logError("toString", result.toString());
                        String errorfix;
                        // Null contents or format become the text "null", so the startsWith check
                        // and the log calls always get a string.
                        if (contents == null)
                            errorfix = "null";
                        else
                            errorfix = contents;
                        String formatfix;
                        if (format == null)
                            formatfix = "null";
                        else
                            formatfix = format;
                        if (errorfix.startsWith(startDelimiter) && errorfix.endsWith(endDelimiter)) {
                            errorfix = errorfix.substring(1);
                            // 去除最后一个字符
                            errorfix = errorfix.substring(0, errorfix.length() - 1);

                            String b64 = errorfix;
                            String uni = AppUtils2.decodeBase64(b64);
                            errorfix = uni;
                        }
                        Tcpservice.logError("Content", errorfix);
                        Tcpservice.logError("Format", formatfix);
                    } else {
                        // Scan did not succeed
                        Toast.makeText(context, "QR Code Scan Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait uses payqrcode_layout2. Both layouts must define every id looked up below.
        if (!Tcpservice.isLandscape)
            setContentView(R.layout.payqrcode_layout2);
        else
            setContentView(R.layout.payqrcode_layout);

        instance = this;
        handler6 = new MultiTargetHandler(this, getMainLooper(), (byte) 2);

        this.companyTaxIdLayout = findViewById(R.id.linearlayoutCompanyTaxID);

        this.inputInfoButton = findViewById(R.id.btnPayCompanyTaxInputInfo);
        this.rePostButton = findViewById(R.id.btnPayCompanyTaxRePost);
        boolean isRetryLink = false;
        // The re-post button is shown only when PaymentService has a connection. isRetryLink
        // carries that connection's Connected flag and stays false if the service or connection is
        // missing.
        PaymentService that = PaymentService.instance;
        if (that != null)
            if (that.connection != null) {
                this.rePostButton.setVisibility(View.VISIBLE);
                this.rePostButton.setOnClickListener(new ClickActionListener2(this, (byte) 2));
                isRetryLink = that.connection.Connected;
            }
        this.inputInfoButton.setOnClickListener(new PayQrClickListener(this, (byte) 3));
        // onCreate runs on the UI thread, so runOnUiThread executes this runnable at once, before
        // amountText and the views below are looked up.
        PayQRCodeActivity.this.runOnUiThread(new DownloadCompleteRunnable(this, isRetryLink, (byte) 1));

        this.amountText = findViewById(R.id.txtPayAmount);

        rootLayout = findViewById(R.id.payQRCodeLinearLayout);
        dateTimeText = findViewById(R.id.txtPayDateTime);
        confirmNoText = findViewById(R.id.txtPayConfirmNo);
        errorCorrectionText = findViewById(R.id.txtQR_ERROR_CORRECTION);
        showConfirmNoButton = findViewById(R.id.btnShowPayConfirmNo);
        backButton = findViewById(R.id.btnPayQRCodeBack);
        errorCorrectionButton = findViewById(R.id.btnQR_ERROR_CORRECTION);

        ImageView qrCodeTypeImage = findViewById(R.id.imgPayQRCodeType);
        qrCodeImage = findViewById(R.id.imgPayQRCode);
        brightnessMaxCheckBox = findViewById(R.id.chkBrightnessMax);

        {
            // 螢幕亮度最大
            SharedPreferences sp = getSharedPreferences("TaxiKing", 0);
            // Defaults to true, so maximum brightness is used until the driver unticks it.
            boolean brightnessMax = sp.getBoolean("BrightnessMax", true);
            brightnessMaxCheckBox.setChecked(brightnessMax);
        }

        // Applies the restored checkbox state before the listener is attached, without saving it
        // back.
        updateBrightness(false);
        brightnessMaxCheckBox.setOnClickListener(new PayQrClickListener(this, (byte) 0));

        companyTaxIdLayout.setVisibility(View.GONE);

        setTextSize(amountText);
        setTextSize(dateTimeText);
        setTextSize(confirmNoText);
        setTextSize(errorCorrectionText);
        setTextSize(showConfirmNoButton);
        setTextSize(backButton);
        setTextSize(inputInfoButton);
        setTextSize(errorCorrectionButton);

        backButton.setOnClickListener(new PayQrClickListener(this, (byte) 1));
        showConfirmNoButton.setOnLongClickListener(new PayQrLongClickListener(this, (byte) 1));

        {
            SharedPreferences sp = getSharedPreferences("QRCodeSetup", 0);
            // When no level has been saved, "高" is shown. This block only sets the button text.
            final String qrCodeErrorCorrectionCode = sp.getString("ErrorCorrectionLevel", "高");
            errorCorrectionButton.setText(qrCodeErrorCorrectionCode);
        }

        errorCorrectionButton.setOnClickListener(new PayQrClickListener(this, (byte) 2));

        confirmNoText.setVisibility(View.GONE);

        extras = getIntent().getExtras();
        {
            if (extras != null) {
                if (extras.containsKey("PayMethod")) {
                    // Both fields receive the same value, so they match right after onCreate.
                    this.lastPayMethod = payMethod = extras.getString("PayMethod");
                }
                if (extras.containsKey("PayConfirmNo")) {
                    confirmNo = extras.getString("PayConfirmNo");
                    // The pattern gives month/day, two spaces, then 24-hour time, with no year.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd  HH:mm:ss");
                    String createdAt_ = sdf.format(createdAt);
                    dateTimeText.setText("建立時間:" + createdAt_);
                    confirmNoText.setText("付款確認碼:" + confirmNo);
                }
                // Only checked when extras exist; with no extras at all, the button stays visible.
                if (confirmNo.isEmpty()) {
                    showConfirmNoButton.setVisibility(View.GONE);
                }
            }
        }
        // The image is cleared before a TaskRunnable starts on its own thread.
        qrCodeImage.setImageBitmap(null);
        Runnable display = new TaskRunnable(this, (byte) 27);
        new Thread(display).start();

        // If the theme fails to apply, the error is ignored and the layout keeps its default
        // colors.
        try {
            if (Utils.isNightMode()) {
                applyDarkTheme();
            } else {
                applyLightTheme();
            }
        } catch (Exception ignored) {
        }

        // RequestPayment is sent only when both the "message" extra and a PaymentService instance
        // exist, stamped with createdAt.
        if (extras != null && extras.containsKey("message")) {
            String message = extras.getString("message");
            PaymentService that1 = PaymentService.instance;
            if (that1 != null) {
                that1.sendPacket("RequestPayment", message, createdAt);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared first, so other code stops seeing this screen before ExitPayment is sent.
        instance = null;
        PaymentService that = PaymentService.instance;
        if (that != null) {
            // Pairs with the RequestPayment from onCreate, using the same message but no
            // timestamp, and is skipped if the service is gone.
            if (extras != null && extras.containsKey("message"))
                that.sendPacket("ExitPayment", extras.getString("message"), null);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of BACK, with repeat count 0, opens the dialog, so holding the key
        // down does not stack dialogs. Skipping super here stops the default back action from
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 按下的如果是BACK，同時沒有重複
            DialogBuilder builder = new DialogBuilder(this);
            AlertParams params = (AlertParams) builder.params;
            params.title = "通知";
            params.message = "乘客已結帳完成或終止交易?";
            builder.setPositiveButton("離開", new PayQrDialogClickListener(this, (byte) 1));
            builder.setNegativeButton("繼續等待", new ClickActionListener3((byte) 15));
            final Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
