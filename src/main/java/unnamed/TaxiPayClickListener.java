/*
 * Handles the clicks of a taxi payment screen, with each instance bound to one button by its mode
 * byte and acting on the TaxiPayActivity passed in. Most modes work on the amount shown in
 * moneyText: digit buttons append to it, one mode deletes its last character, one resets it to 0,
 * and two read it as an integer to confirm a payment or build a card-payment request. The others
 * show order-history and payment-option dialogs, open count dialogs, or start the Bluetooth search
 * and QR scan screens through launchIntent.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.PaymentBluetoothSearch;
import com.lanrovo.driver.activity.QRCodeScanActivity;
import com.lanrovo.driver.payment.TaxiPayActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Click listener for the taxi payment screen, dispatching by mode.
 */
public final class TaxiPayClickListener implements View.OnClickListener
{
    public final byte mode;
    public final TaxiPayActivity activity;

    public TaxiPayClickListener(TaxiPayActivity activity, byte mode)
    { this.mode=mode; this.activity=activity; }

    @Override
    public final  void onClick(View v)
    {
        switch (mode)
        {
            /* remove the last entered character */
            case 0: {
                String moneyText = activity.moneyText.getText().toString();
                // The amount never becomes empty: deleting the only character leaves 0, and 0
                // itself is left alone. For example, 125 becomes 12, then 1, then 0.
                if (!moneyText.equals("0")) {
                    int length = moneyText.length();
                    TextView textView2 = activity.moneyText;
                    if (length == 1) {
                        textView2.setText("0");
                    } else {
                        textView2.setText(moneyText.substring(0, moneyText.length() - 1));
                    }
                }
                return;
            }

            case 1: {
                activity.moneyText.setText("0");
                return;
            }

            case 2: {
                int code = TaxiPayActivity.defaultCode;
                StringUtils.markViewClicked(v);
                // Loads every HistoryOrder row, newest appointment first, and indexes each row
                // that has an OrderID both in display order and by its id. Rows without an OrderID
                // are skipped.
                ArrayList rows = JobDatabase.queryRows(activity.context, "*", "HistoryOrder", "", " ORDER BY AppointTime DESC");
                ArrayList orderIds = new ArrayList();
                HashMap orders = new HashMap();
                Iterator it = rows.iterator();
                while (it.hasNext()) {
                    Bundle bundle = (Bundle) it.next();
                    if (bundle.containsKey("OrderID")) {
                        String string = bundle.getString("OrderID");
                        orders.put(string, bundle);
                        orderIds.add(string);
                    }
                }
                // The choice of dialog tests the raw rows, not the ids collected above.
                if (!rows.isEmpty()) {
                    DialogBuilder builder = new DialogBuilder(activity.context);
                    ((AlertParams) builder.params).title = "歷史訂單";

                    OrderMessageAdapter adapter = new OrderMessageAdapter(activity.context, orderIds, orders);
                    adapter.buildItemTexts();
                    adapter.showOrderIndex = false;
                    // The click handler gets the same id list and map as the adapter, so list
                    // positions line up with orderIds.
                    builder.setAdapter(adapter, new DialogClickHandler(activity, orderIds, orders, (byte) 3));
                    builder.setPositiveButton("取消", new DialogCancelListener((byte)1));
                    ListView listView = builder.show().controller.listView;
                    listView.setDivider(new ColorDrawable(-16777216));
                    listView.setDividerHeight(3);
                } else {
                    DialogBuilder builder = new DialogBuilder(activity.context);
                    AlertParams alertParams = (AlertParams)builder.params;
                    alertParams.title = "警告";
                    alertParams.message = "沒有任何派遣紀錄";
                    builder.setPositiveButton("確定", null);
                    builder.show();
                }
                // The pending order fields are cleared within this click, whichever dialog was
                // shown.
                activity.historyOrderLayout.setVisibility(View.GONE);
                activity.pendingValue = "";
                activity.orderIdText.setText("");
                activity.orderTimeText.setText("");
                activity.orderAddressText.setText("");
                return;
            }

            case 3: {
                try {
                    // Text such as 12.5 or an empty string fails parseInt, and the swallowed
                    // exception means nothing happens. An amount of zero or less shows a prompt to
                    // enter an amount.
                    int parseInt = Integer.parseInt(activity.moneyText.getText().toString());
                    if (parseInt > 0) {
                        activity.showPaymentConfirm(parseInt);
                    } else {
                        Toast.makeText(activity.context, "請輸入金額", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception unused) {
                }
                return;
            }

            case 4: {
                int code = TaxiPayActivity.defaultCode;
                // The names always come from optionListSource and choose the icons, while the
                // labels come from optionListOverride when it is non-empty. The two lists are
                // matched by index.
                String[] labels = activity.optionListSource.split(",");
                String[] names = activity.optionListSource.split(",");
                if (!activity.optionListOverride.isEmpty()) {
                    labels = activity.optionListOverride.split(",");
                }
                Bitmap[] icons = new Bitmap[names.length];
                Resources resources = activity.getResources();
                for (int i = 0; i < names.length; i++) {
                    icons[i] = null;
                    String name = names[i].toUpperCase();
                    // Names are compared in upper case, so matching ignores case. An unknown name,
                    // and the one name mapped to null, fall through to the drawn text bitmap
                    // below.
                    Bitmap bitmap = name.equals("LINEPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.linepay) : name.equals("PiPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.pipay) : name.equals("TWPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.twpayqr) : name.equals("JKOPAY".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.jkopay) : name.equals("GamaPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.gamapay) : name.equals("CompanyPay".toUpperCase()) ? null : name.equals("GooglePay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.android_apple_pay) : name.equals("ApplePay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.android_apple_pay) : name.equals("NTPGLPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.ntpglpay) : name.equals("MeNGoPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.mengo) : name.equals("TSSoPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.tssopay) : name.equals("UUPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.uupay) : name.equals("WEIXIN".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.weixin) : name.equals("ALIPAY".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.alipay) : name.equals("PlusPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.pluspay) : name.equals("ICashPay".toUpperCase()) ? BitmapFactory.decodeResource(resources, R.drawable.icashpay) : null;
                    if (bitmap == null) {
                        // No icon resource: draw the display name into a framed bitmap
                        String[] routeTexts = Tcpservice.lastRouteText.split(",");
                        String[] routeCodes = Tcpservice.lastRouteCode.split(",");
                        for (int j = 0; j < routeTexts.length; j++) {
                            if (routeTexts[j].toUpperCase().equals(name)) {
                                name = routeCodes[j];
                                break;
                            }
                        }
                        // The text is first drawn on a 270 by 360 scratch bitmap, then copied into
                        // a bitmap whose height fits the frame.
                        Bitmap textBitmap = Bitmap.createBitmap(270, 360, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(textBitmap);
                        int maxWidth = 265;
                        Paint paint = new Paint();
                        paint.setTextSize(40.0f);
                        paint.setColor(-16777216);
                        paint.setTypeface(Typeface.DEFAULT_BOLD);
                        Rect rect = new Rect();
                        paint.getTextBounds(name, 0, name.length(), rect);
                        int width = rect.width();
                        float left = (float) 20;
                        // The text is centred within 265 pixels. For example, text 105 wide gets
                        // left = (265 - 105) / 2 = 80 and is drawn at 85; text 265 or wider keeps
                        // left at 20.
                        if (maxWidth > width) {
                            left = (float) ((maxWidth - width) / 2);
                        }
                        ArrayList lines = new ArrayList();
                        String[] parts = name.split("\n");
                        for (String part : parts) {
                            lines.add(part);
                        }
                        // The line height runs from ascent to descent (ascent is negative), and
                        // the gap adds 20 percent of it. Line n's baseline sits at 50 plus n times
                        // (height plus gap).
                        float lineHeight = -paint.ascent() + paint.descent();
                        if (paint.getStyle() == Paint.Style.FILL_AND_STROKE || paint.getStyle() == Paint.Style.STROKE) {
                            lineHeight += paint.getStrokeWidth();
                        }
                        float lineGap = ((float) 1) * lineHeight * 0.2f;
                        paint.setStrokeWidth((float) 2);
                        for (int line = 0; line < lines.size(); line++) {
                            canvas.drawText((String) lines.get(line), ((float) 5) + left, ((lineHeight + lineGap) * ((float) line)) + ((float) 50), paint);
                        }
                        paint.setStrokeWidth((float) 5);
                        // The frame's bottom edge sits 10 pixels below the lines, and the output
                        // adds 10 more. For example, one line with height 47 and gap 9.4 gives a
                        // bottom of 66.4 and a bitmap height of 76.
                        float bottom = ((lineHeight + lineGap) * ((float) lines.size())) + ((float) 10);
                        canvas.drawLine((float) 8, (float) 8, (float) 269, (float) 8, paint);
                        canvas.drawLine((float) 8, bottom, (float) 269, bottom, paint);
                        canvas.drawLine((float) 10, (float) 8, (float) 10, bottom, paint);
                        canvas.drawLine((float) 265, (float) 8, (float) 265, bottom, paint);
                        int height = (int) (bottom + 10.0f);
                        Bitmap framed = Bitmap.createBitmap(270, height, Bitmap.Config.ARGB_8888);
                        Canvas frameCanvas = new Canvas(framed);
                        Rect frameRect = new Rect(0, 0, 270, height);
                        paint.setColor(-1);
                        // The second bitmap is filled with the paint's new colour before the text
                        // bitmap is drawn over it.
                        frameCanvas.drawRect(frameRect, paint);
                        frameCanvas.drawBitmap(textBitmap, 0.0f, 0.0f, paint);
                        bitmap = framed;
                    }
                    if (bitmap != null) {
                        // The target height comes from TypedValue.applyDimension with 32 and the
                        // display metrics, and the width scales by the aspect ratio. That ratio
                        // uses integer division, so a 200 by 76 bitmap uses 2.
                        float applyDimension = TypedValue.applyDimension(1, 32.0f, resources.getDisplayMetrics());
                        icons[i] = activity.scaleBitmap(bitmap, (int) (bitmap.getWidth() / bitmap.getHeight() * applyDimension), (int) applyDimension);
                    }
                }
                SelectItemAdapter adapter = new SelectItemAdapter(activity.context, labels);
                DialogBuilder builder = new DialogBuilder(activity.context);
                builder.setAdapter(adapter, new DialogClickHandler2(activity, labels, (byte) 28));
                ((AlertParams) builder.params).title = "請選擇" + activity.paymentTypeLabel;
                ListView listView = builder.show().controller.listView;
                listView.setDivider(new ColorDrawable(-16777216));
                listView.setDividerHeight(3);
                return;
            }

            case 5: {
                int bigCountCard = TaxiPayActivity.defaultCode;
                // Both count buttons open the same dialog with different code pairs: BP and S
                // here, BN and N in the next mode.
                activity.showOrderCountDialog("BP", "S");
                return;
            }

            case 6: {
                int bigCountCash = TaxiPayActivity.defaultCode;
                activity.showOrderCountDialog("BN", "N");
                return;
            }

            case 7: {
                Intent intent = new Intent();
                intent.setClass(activity.context, PaymentBluetoothSearch.class);
                // The Bluetooth search is launched with request code 0, while the QR scan below
                // uses the activity's payRequestCode.
                activity.launchIntent(intent, 0);
                return;
            }

            case 8: {
                Intent intent = new Intent();
                intent.setClass(activity.context, QRCodeScanActivity.class);
                short qrCodeRequestCode = activity.payRequestCode;
                intent.setFlags(67108864);
                activity.launchIntent(intent, qrCodeRequestCode);
                return;
            }

            case 9: {
                JSONObject request = new JSONObject();
                try {

                    String em = activity.moneyText.getText().toString();
                    // Decimal or empty text throws in parseInt and the catch drops the click
                    // silently. An amount of zero or less shows the enter-amount prompt.
                    int monetary=Integer.parseInt(em);
                    if(monetary<=0)
                    {
                        Toast.makeText(activity.context, "請輸入金額", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // time is in whole seconds. order_sn is Calendar.get(1) minus 1911, as text,
                    // followed by 13 digits of month, day, hour, minute, second and millisecond.
                    long time = System.currentTimeMillis() / 1000;
                    Calendar instance = Calendar.getInstance();
                    request.put("order_sn", String.valueOf(instance.get(1)-1911 )+ new SimpleDateFormat("MMddHHmmssSSS").format(instance.getTime()));
                    request.put("amount", monetary);
                    request.put("time", time);
                } catch (Exception e) {
                    return;
                }
                new PaymentRequester(activity.context).request(activity.resultLauncher, request, "刷卡支付");
                return;
            }

            default: /* number buttons */
                // A button's own text is appended unless it is empty, is a second dot, would push
                // the value above 999999, or two decimals are already present. Example: 12.3 then
                // 4 gives 12.34, after which any further digit is refused.
                if (null != v &&(v instanceof  Button)) {
                    Button bt=(Button)v;
                    String number=bt.getText().toString();
                    String monetary=activity.moneyText.getText().toString();
                    int nDot = monetary.indexOf(".");
                    if(number.length()<=0 || (number.equals(".")&&nDot!=-1))
                        return;
                    // The combined text is parsed as a double. With 999999 shown, any further
                    // digit is refused, but a dot gives 999999., which parses as 999999 and is
                    // allowed.
                    if(Double.parseDouble(monetary+number)>999999)
                        return;
                    String [] monetaryParts=monetary.split("\\.");
                    if(monetaryParts.length>=2 && monetaryParts[1].length()==2)
                        return;
                    // A lone 0 is replaced by the first digit, so 0 then 7 shows 7, while 0 then a
                    // dot shows 0. (a trailing dot).
                    if(monetary.equals("0")&&(!number.equals("."))) {
                        activity.moneyText.setText(number);
                    }
                    else {
                        activity.moneyText.setText(monetary + number);
                    }
                }
                return;

        }
    }
}
