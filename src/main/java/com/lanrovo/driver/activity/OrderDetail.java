/*
 * Shows one dispatch order as a rendered image: onCreate reads the intent extras, loadOrderMessage
 * strips a 15-character order ID off the message and joins the remaining semicolon-separated
 * fields, and renderTextBitmap draws them through drawWrappedText into a framed bitmap that is
 * scaled into orderImage. A signature passed to onSignatureFinished is kept in signatureBitmap and
 * the order is re-rendered, so drawWrappedText can place it below a line containing 簽名; if no such
 * place is found, it is merged onto the image instead. A printer status thread is started in
 * onCreate and stopped in onDestroy, and the static instance points at the live activity in
 * between.
 */
package com.lanrovo.driver.activity;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.Dispatcher;
import unnamed.JobDatabase;
import unnamed.ModeClickListener;
import unnamed.OrderDetailClickListener;
import unnamed.PrinterConnection;
import unnamed.RunnableTask;
import unnamed.SipBaseActivity;
import unnamed.SoundPlayerThread;

public class OrderDetail extends SipBaseActivity
{
    /**
     * Extras of the launching intent; read in onCreate before loadOrderMessage, which returns
     * early while it is null, and checked for a Signature key when the frame is drawn.
     */
    public Bundle intentExtras = null;
    public LinearLayout orderLayout = null;
    public ImageView orderImage = null;
    public TextView orderText = null;
    public Button printButton = null;
    public Button backButton = null;
    public Button shareButton = null;
    public Button signatureButton = null;

    public ImageView statusImage = null;
    /**
     * Semicolon-joined non-empty message fields, rebuilt on every loadOrderMessage call.
     */
    public String orderContent = "";
    /**
     * First 15 characters of the message; stays empty when the message is shorter, which also
     * stops the signature from being saved to the database.
     */
    public String orderId = "";
    /**
     * Set when the message's last field is exactly 0, and after a signature is received.
     */
    public boolean signed = false;
    /**
     * Full-width rendered order, kept unscaled so a signature can be merged into it before it is
     * scaled for display.
     */
    public Bitmap contentBitmap = null;

    /**
     * Separator between message fields; drawWrappedText also splits on it to find segments and
     * where the divider lines between them go.
     */
    public final String Line = ";";
    public final byte textScale = 15;   // 文字大小 = 寬度 / textScale
    /**
     * Created in onCreate together with its status-checking thread, and torn down in onDestroy.
     */
    public PrinterConnection printerManager = null;
    public final Object lock = new Object();
    /**
     * Set to the current activity at the start of onCreate and cleared at the end of onDestroy.
     */
    public static OrderDetail instance = null;

    /**
     * Light variant of the button and layout styling; onCreate picks this or applyDarkTheme from
     * the night-mode setting.
     */
    public final void applyLightTheme()
    {
        printButton.setBackgroundResource(R.drawable.view_light);
        printButton.setTextColor(textBlack);
        backButton.setBackgroundResource(R.drawable.view_light);
        backButton.setTextColor(textBlack);
        shareButton.setBackgroundResource(R.drawable.view_light);
        shareButton.setTextColor(textBlack);
        signatureButton.setBackgroundResource(R.drawable.view_light);
        signatureButton.setTextColor(textBlack);
        orderLayout.setBackgroundResource(carNumBackPicId);
    }

    public final void applyDarkTheme()
    {
        backButton.setBackgroundResource(R.drawable.view_dark);
        backButton.setTextColor(textLightGray);
        printButton.setBackgroundResource(R.drawable.view_dark);
        printButton.setTextColor(textLightGray);
        shareButton.setBackgroundResource(R.drawable.view_dark);
        shareButton.setTextColor(textLightGray);
        signatureButton.setBackgroundResource(R.drawable.view_dark);
        signatureButton.setTextColor(textLightGray);
        orderLayout.setBackgroundColor(backgroundColor);
    }

    /**
     * Order matters here: the views must be bound before the theme is applied, and intentExtras
     * must be read before loadOrderMessage, which in turn sets orderId before the database query
     * string is built.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetail_layout);
        setTitle("派車單");

        Tcpservice.logInfo("onCreate", "bind");

        // 啟動印表機狀態檢查執行緒
        printerManager = new PrinterConnection(this, new Dispatcher(this, (byte) 0));
        // The status runnable is kept on the printer object so onDestroy can flag it to stop and
        // interrupt its thread.
        printerManager.statusChecker = new RunnableTask(printerManager);
        (printerManager.statusThread = new Thread(printerManager.statusChecker)).start();

        orderLayout = (LinearLayout) this.findViewById(R.id.orderDetailLinearLayout);
        orderText = (TextView) this.findViewById(R.id.txtOrderDetail);
        printButton = (Button) this.findViewById(R.id.btnOrderDetailPrint);
        backButton = (Button) this.findViewById(R.id.btnOrderDetailBack);
        shareButton = (Button) this.findViewById(R.id.btnOrderDetailShare);
        signatureButton = (Button) this.findViewById(R.id.btnOrderDetailSignature);
        statusImage = (ImageView) this.findViewById(R.id.imgStatus);

        orderImage = (ImageView) this.findViewById(R.id.imgOrderDetail);
        // Any failure while styling is swallowed, leaving the layout's default look.
        try {
            if (Utils.isNightMode())
                applyDarkTheme();
            else
                applyLightTheme();
        }
        catch (Exception exception)
        {
        }

        // Plays the notification sound on its own thread each time an order is opened.
        new SoundPlayerThread(context, R.raw.notify, null).start();
        printButton.setOnClickListener(new OrderDetailClickListener(this, (byte) 0));
        backButton.setOnClickListener(new OrderDetailClickListener(this, (byte) 1));
        shareButton.setVisibility(View.GONE);
        signatureButton.setVisibility(View.GONE);
        // Share (relabelled as upload) and signature buttons appear only for fleet code 7021 and
        // only while Tcpservice has pending upload data; otherwise both stay hidden.
        String FleetCode = getSharedPreferences("TaxiKing", 0).getString("FleetCode", "");
        if(FleetCode.equals("7021")){
            if(!Tcpservice.pendingUploadData.isEmpty()) {
                shareButton.setText("上傳");
                shareButton.setVisibility(View.VISIBLE);
                signatureButton.setVisibility(View.VISIBLE);
            }
            else{
                shareButton.setVisibility(View.GONE);
                signatureButton.setVisibility(View.GONE);
            }
        }
        shareButton.setOnClickListener(new ModeClickListener((byte) 0));
        signatureButton.setOnClickListener(new OrderDetailClickListener(this, (byte) 2));
        printButton.setVisibility(View.GONE);   // * 不顯示

        intentExtras = getIntent().getExtras();

        loadOrderMessage();

        // Single quotes in the order ID are doubled so it stays inside the SQL string literal; the
        // clause goes to a background RunnableTask with mode 18.
        String whereStr = "OrderID = '" + orderId.replace("'", "''") + "'";
        Thread thread4 = new Thread(new RunnableTask(this, whereStr, (byte)18));
        thread4.start();
    }


    /**
     * Stops the printer status thread before disconnecting: the runnable's payload is set to
     * FALSE, the thread is interrupted if it is still alive, and both references are cleared.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        Tcpservice.logInfo("onDestroy", "Unbind");

        if (printerManager != null)
        {
            // 停止印表機狀態檢查
            if (printerManager.statusChecker != null)
            {
                printerManager.statusChecker.payload = Boolean.FALSE;
                printerManager.statusChecker = null;
            }
            if (printerManager.statusThread != null)
            {
                if (printerManager.statusThread.isAlive())
                {
                    Log.e("PrinterLog",
                            "\u6e96\u5099\u300c\u5f37\u5236\u4e2d\u65b7\u300d\u81ea\u8a02\u985e\u5225\u3010CheckPrinterStatusRunnable\u3011\u57f7\u884c\u4e2d\u7684 _CheckPrinterStatusThread\uff01");
                    printerManager.statusThread.interrupt();
                }
                printerManager.statusThread = null;
            }
            printerManager.disconnect(true);
            printerManager = null;
        }
        instance = null;
    }


    /**
     * Y coordinate where the signature is drawn; -1 means no place has been found. It is not reset
     * once set, so later renders reuse the first position.
     */
    public float signatureY = -1;
    /**
     * Signature to embed; replaced by its scaled copy each time it is drawn.
     */
    public Bitmap signatureBitmap = null;
    /**
     * Draws the text into canvas, wrapping at the canvas width and at newline characters, and
     * returns the height used including the frame. With the PX unit, applyDimension returns the
     * value unchanged, so margin, borderWidth, labelX and the gaps below are raw pixels (4, 8, 20,
     * 8).
     */
    public final float drawWrappedText(DisplayMetrics dm,
                                  String text,
                                  int canvasWidth,
                                  float x,
                                  float y,
                                  Paint paint, Canvas canvas) {
        final int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, dm);
        final int borderWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 8, dm);
        final int labelX = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, dm);

        ArrayList<String> strings = new ArrayList<>();

        Rect bounds;
        int eindex;

        // 找出每一個自動換行位置和換行位置，加入strings
        char newLine = '\n';
        String oneLine;
        String nnn = String.valueOf(newLine);
        ArrayList<Integer> gaps = new ArrayList<>();

        for (String s : text.split(Line)) {
            // Empty segments and segments ending in a newline get no divider after them.
            boolean isGap = !s.isEmpty();
            if (s.endsWith(nnn))
                isGap = false;
            oneLine = s;
            // Each pass measures oneLine; if it is too wide, the last character is dropped and it
            // is measured again, otherwise the line is emitted and the loop continues with the
            // rest of s. Example: for s = ABCDEFG where only ABCDE fits, ABCDE is emitted, s
            // becomes FG, which fits and ends the loop.
            do {
                eindex = oneLine.length();
                bounds = new Rect();
                paint.getTextBounds(oneLine, 0, eindex, bounds);
                // Wrap limit: the text width plus x must stay within canvasWidth - x + margin; for
                // renderTextBitmap at width 1080 and x 16, that allows a text width of at most
                // 1052 pixels.
                if (bounds.width() + x > canvasWidth - x + margin) {
                    // 超出寬度，去掉最後一個字再量
                    eindex--;
                    oneLine = oneLine.substring(0, eindex);
                }
                else {
                    int e;

                    // A newline inside the fitting part ends the line there, and eindex skips past
                    // it so it is not emitted. A run of newlines therefore yields empty lines: 簽名
                    // followed by three newlines gives 簽名 and two empty lines.
                    e = oneLine.indexOf('\n');
                    if (e != -1) {
                        eindex = e + 1;
                        oneLine = oneLine.substring(0, e);
                    }

                    strings.add(oneLine);

                    // Stops when the emitted piece reached the end of the segment or nothing
                    // remains after it.
                    if (eindex == s.length())
                        break;
                    oneLine = s.substring(eindex);
                    if (oneLine.isEmpty())
                        break;
                    s = oneLine;
                }
            }
            while (true);

            // Records the index of the next line, so the divider sits above the following segment;
            // the last segment's index equals the line count and is never reached by the drawing
            // loop.
            if (isGap && !strings.isEmpty())
                gaps.add(strings.size());
        }
        // 高度取得 (包括線條)
        final float textHeight = -paint.ascent() + paint.descent();
        // Line height is ascent plus descent, plus the stroke width for stroked paint; the 20%
        // padding spaces lines at 1.2 times that.
        float singleLineH = textHeight;
        Paint.Style s = paint.getStyle();
        if(s == Paint.Style.FILL_AND_STROKE || s == Paint.Style.STROKE) {
            singleLineH += paint.getStrokeWidth();
        }
        final int shortGap =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 8, dm);
        final int longGap =  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 8, dm);
        float txtPadding = singleLineH * 0.2f;
        paint.setColor(Color.BLACK);
        // 一行一行繪製到Canvas
        paint.setStrokeWidth(margin);
        for (int i = 0; i < strings.size(); i++) {
            String currentLine = strings.get(i);
            float curH = (singleLineH + txtPadding) * (float)i;
            Tcpservice.logInfo("Text", currentLine);

            // The signature slot is the first line containing 簽名 that is followed by two empty
            // lines, and only when a signature bitmap exists; it starts one line pitch below that
            // line's baseline.
            if (signatureY == -1 && currentLine.indexOf("簽名") != -1) {
                if (strings.size() > i + 2 && signatureBitmap != null) {
                    if (strings.get(i + 1).isEmpty() && strings.get(i + 2).isEmpty()) {
                            if (signatureY == -1)
                                signatureY = y + curH + (singleLineH + txtPadding);
                    }
                }
            }
            canvas.drawText(currentLine, x, y + curH, paint);
            // Dividers are inset shortGap from each side and placed at longGap + curH, without
            // adding y.
            if (gaps.contains(i)) {
                canvas.drawLine(shortGap, longGap + curH, canvasWidth - shortGap, longGap + curH, paint);
            }
        }

        // 外框位置
        float leftX = shortGap;
        float rightX = canvasWidth - shortGap;
        // The frame runs from 4 pixels at the top down to the last line's bottom plus longGap; a
        // Signature extra adds one more line, with the label drawn at the new bottom.
        float topY = longGap - margin;
        float lineH = singleLineH + txtPadding;
        float lY = strings.size() * lineH + longGap;

        paint.setStrokeWidth(borderWidth);
        paint.setColor(Color.BLACK);
        if (intentExtras.containsKey("Signature"))
        {
            lY += lineH;
            canvas.drawText("簽名 : ", labelX, lY, paint);
        }
        // 是否需要繪製手寫
        if (signatureY != -1 && signatureBitmap != null) {
            int tx = dm.widthPixels;
            // Scaled to screen width, or to screen height when useScreenWidth is false, keeping
            // the aspect ratio, and never wider than the canvas space right of x.
            if (!Tcpservice.isLandscape)
                tx = dm.heightPixels;
            tx = Math.min(tx, canvasWidth - (int) (2 * x));
            double ratio = (double) signatureBitmap.getHeight() / (double) signatureBitmap.getWidth();
            // Height is ratio times width, truncated; for example, a 400x200 signature at width
            // 1048 becomes 1048x524.
            signatureBitmap = scaleBitmap(signatureBitmap, tx, (int) (ratio * tx));
            canvas.drawBitmap(signatureBitmap, x, signatureY, paint);
            // 框線改變
            lY = signatureY + signatureBitmap.getHeight();

            // 上橫線
            canvas.drawLine(leftX - margin, topY, rightX + margin, topY, paint);
            // 下橫線
            canvas.drawLine(leftX - margin, lY, rightX + margin, lY, paint);
            // 左直線
            canvas.drawLine(leftX, topY - margin, leftX, lY + margin, paint);
            // 右直線
            canvas.drawLine(rightX, topY - margin, rightX, lY + margin, paint);
        } else {
            // 上橫線
            canvas.drawLine(leftX - margin, topY, rightX + margin, topY, paint);
            // 下橫線
            canvas.drawLine(leftX - margin, lY, rightX + margin, lY, paint);
            // 左直線
            canvas.drawLine(leftX, topY - margin, leftX, lY + margin, paint);
            // 右直線
            canvas.drawLine(rightX, topY - margin, rightX, lY + margin, paint);
        }

        // Frame bottom plus longGap, which renderTextBitmap compares with the height of its
        // bitmap.
        return (longGap + lY);
    }

    /**
     * Draws first onto a minHeight-tall bitmap; if the text needs more room, it calls itself with
     * that height, otherwise it copies the drawing onto a bitmap cut to the used height. Returns
     * null if drawing throws.
     */
    public final Bitmap renderTextBitmap(String str, int width, int minHeight)
    {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Text size is width / textScale and the extra baseline offset a quarter of that, by
            // integer division: width 1080 gives 72 and 18, so the first baseline is at 90.
            float textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    width / textScale, dm);
            float lineGap = (int)TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, width / textScale / 4, dm);
            int leftP = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, dm);

            Bitmap bitmap = Bitmap.createBitmap(width, minHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.BLACK);

            // Passes 16 pixels as the left inset and the first baseline as y; the returned value
            // is the total height needed.
            int finalH = (int) this.drawWrappedText(dm, str, width, leftP, textSize + lineGap, textPaint, canvas);
            Tcpservice.logInfo("NewHeight", String.valueOf(finalH));

            // The retry draws again at full height; signatureY was already set on the first pass,
            // so the signature keeps its position.
            if (finalH > minHeight)
                return renderTextBitmap(str, width,  finalH);
            else {
                // A fresh ARGB_8888 bitmap is transparent, so filling it white first gives the
                // text an opaque background.
                Bitmap result = Bitmap.createBitmap(width, finalH, Bitmap.Config.ARGB_8888);
                Canvas resultCanvas = new Canvas(result);
                Rect rect = new Rect(0, 0, width, finalH);
                textPaint.setColor(Color.WHITE);
                resultCanvas.drawRect(rect, textPaint);
                resultCanvas.drawBitmap(bitmap, 0, 0, textPaint);
                return result;
            }

        } catch (Exception e) {
            Tcpservice.logAsync("draw bitmap exception " + e.getMessage());
        }
        return null;
    }

    /**
     * Rebuilds orderContent and contentBitmap from the message extra and shows the scaled result;
     * when there are no extras or no message, it only clears orderContent.
     */
    public final void loadOrderMessage()
    {
        orderContent = "";
        if (intentExtras == null)
            return;

        if (intentExtras.containsKey("message"))
        {
            String value = intentExtras.getString("message");
            // Messages shorter than 15 characters keep the previous orderId and are parsed whole.
            if (value.length() >= 15)
            {
                orderId = value.substring(0, 15);   // Order ID
                value = value.substring(15);
            }

            // Limit -1 keeps trailing empty fields, so the last element is always the real final
            // field. Example: a 15-character ID followed by A;B;;0 gives fields A, B, empty and 0,
            // content A;B; and signed set.
            String[] field = value.split(Line, -1);
            for(int i = 0; i < field.length; i++)
            {
                String s = field[i];
                // The last field is a flag and is never shown: 0 marks the order as signed.
                if (i == field.length - 1)      // 最後一個
                {
                    if (s.equals("0"))
                        signed = true;
                    s = "";
                }
                if(!s.isEmpty())
                    orderContent += s + Line;
            }
            // trim removes only whitespace, so the trailing separator stays.
            orderContent = orderContent.trim();
            orderText.setVisibility(View.GONE);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int canvasWidth = dm.widthPixels;
            // Rendered at full screen width with a minimum height of 1080 pixels before scaling.
            contentBitmap = this.renderTextBitmap(orderContent, canvasWidth, 1080);

            // Display width is the screen width when Tcpservice.isLandscape is set, otherwise the
            // screen height; the height keeps the content's aspect ratio.
            int tx = dm.widthPixels;
            if (!Tcpservice.isLandscape)
                tx = dm.heightPixels;
            double ratio = (double) contentBitmap.getHeight() / (double) contentBitmap.getWidth();
            Bitmap nBitmap = scaleBitmap(contentBitmap, tx, (int) (ratio * tx));
            orderImage.setImageBitmap(nBitmap);
        }
    }

    /**
     * 執行簽名完成後的動作
     */
    public final void onSignatureFinished(Bitmap bitmap, boolean saveSignature)
    {
        // A null bitmap leaves everything unchanged.
        if (bitmap == null)
            return;

        signatureBitmap = bitmap;
        // Re-rendering with signatureBitmap set lets drawWrappedText place the signature inside
        // the order; signatureY stays -1 if no slot was found.
        loadOrderMessage();
        signed = true;

        String fleetCode = getSharedPreferences("TaxiKing", 0).getString("FleetCode", "");
        // Saved only when requested, for fleet code 7021, and when an order ID was parsed: the PNG
        // is Base64-encoded and written to that order's Signature column, with quotes in the ID
        // doubled.
        if (saveSignature && fleetCode.equals("7021") && !orderId.isEmpty())
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

            byte[] byteArray = os.toByteArray();
            String encodeBs = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));
            String sql = "UPDATE HistoryOrder SET Signature = '";
            SQLiteDatabase database = JobDatabase.database;
            sql += encodeBs;
            sql += "' WHERE OrderID = '" + orderId.replace("'", "''") + "'";
            JobDatabase.execSql(context, sql);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int tx = dm.widthPixels;
        if (!Tcpservice.isLandscape)
            tx = dm.heightPixels;
        // When the re-render found no place for the signature, the combined result replaces
        // contentBitmap before it is scaled for display.
        if (signatureY == -1)
            contentBitmap = SipBaseActivity.mergeBitmaps(contentBitmap, signatureBitmap);
        double ratio = (double) contentBitmap.getHeight() / (double) contentBitmap.getWidth();
        Bitmap nBitmap = scaleBitmap(contentBitmap, tx, (int) (ratio * tx));
        orderImage.setImageBitmap(nBitmap);

    }

}
