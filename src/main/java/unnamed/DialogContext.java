/*
 * The mode decides how holder, a and b are cast, so each mode must be built with the matching
 * objects, or the click fails with a ClassCastException. In mode 0 the same object is also the
 * item listener of the picker it opens. Mode 10 opens a refund confirmation whose positive button
 * gets a DialogClickListener2 built from the record's fields. Photo rotation writes the new bytes
 * back into the owner's map, so each turn starts from the previous one.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.activity.HelpNavi;
import com.lanrovo.driver.activity.RegisterImg;
import com.lanrovo.driver.activity.TaxiRegister;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * One click listener whose mode picks the action on holder: 0 picks the passenger count into the
 * button b from the labels a, 1 starts navigation to a,b (lat, lng) and closes HelpNavi, 5, 6 and 8
 * turn the document photo named a by 90 degrees and show it in the ImageView b (RegisterImg, the
 * registration document page, TaxiRegister), and 7 and 9 open an SMS to number a with text b.
 */
public final class DialogContext implements View.OnClickListener, DialogInterface.OnClickListener {
    public final byte mode;
    public final Object holder;
    public final Object a;
    public final Object b;

    public DialogContext(Object holder, Object a, Object b, byte mode) {
        this.mode = mode;
        this.holder = holder;
        this.a = a;
        this.b = b;
    }

    /** Turns the stored JPEG by 90 degrees in place and shows it; gives the new bytes, or null. */
    public static byte[] rotatePhoto(Map photos, String name, ImageView view) {
        byte[] data = (byte[]) photos.get(name);
        // A missing, empty or undecodable photo returns null and leaves both the map and the view
        // unchanged.
        if (data == null || data.length == 0) {
            return null;
        }
        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (photo == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        // The 90-degree matrix swaps the sides, so an 800x600 photo becomes 600x800; the true flag
        // filters while it scales.
        Bitmap rotated = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Each turn re-encodes at quality 90, so repeated turns compress the photo again each
        // time.
        rotated.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] bytes = stream.toByteArray();
        // Replacing the entry under the same name makes the next rotation start from this result.
        photos.put(name, bytes);
        view.setImageBitmap(rotated);
        return bytes;
    }

    public static void openSms(SipBaseActivity activity, String number, String text) {
        // The smsto: scheme carries the number, and the body goes in the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to take the intent, a message is shown instead of the exception
            // propagating.
            activity.showMessage("找不到簡訊程式");
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SipBaseActivity activity = (SipBaseActivity) this.holder;
                // Passing this as the item listener sends the pick to onClick(DialogInterface,
                // int), with a as the labels and b as the button.
                new AlertDialog.Builder(activity).setTitle("乘客人數").setItems((String[]) this.a, this).setNegativeButton("取消", null).show();
                return;
            }
            case 1: {
                HelpNavi navi = (HelpNavi) this.holder;
                // If either coordinate is missing, no navigation starts, but the screen still
                // finishes.
                if (this.a != null && this.b != null) {
                    Uri uri = Uri.parse("google.navigation:q=" + this.a + "," + this.b);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.google.android.apps.maps");
                    // When no Google Maps activity resolves, a generic geo: URI is used instead,
                    // for any map app.
                    if (intent.resolveActivity(navi.getPackageManager()) == null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + this.a + "," + this.b + "?q=" + this.a + "," + this.b));
                    }
                    try {
                        navi.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        navi.showMessage("找不到導航程式");
                        // Returning here skips finish(), so the screen stays open when nothing
                        // could be launched.
                        return;
                    }
                }
                navi.finish();
                return;
            }
            case 5:
                rotatePhoto(((RegisterImg) this.holder).nameMap, (String) this.a, (ImageView) this.b);
                return;
            case 6: {
                DocumentPageFragment page = (DocumentPageFragment) this.holder;
                byte[] bytes = rotatePhoto(page.photoCache, (String) this.a, (ImageView) this.b);
                // The rotated bytes are also saved as Base64 under the same name in "Register",
                // where the document page reads them when it rebuilds its cards.
                if (bytes != null) {
                    page.activity.getSharedPreferences("Register", 0).edit().putString((String) this.a, Base64.encodeToString(bytes, Base64.DEFAULT)).commit();
                }
                return;
            }
            case 7:
                openSms(((UrlLinkActivity) this.holder).registerActivity, (String) this.a, (String) this.b);
                return;
            case 8:
                rotatePhoto(((TaxiRegister) this.holder).imageCache, (String) this.a, (ImageView) this.b);
                return;
            case 10: {
                // a payment of the history: its refund is asked of the server (BG or BR), then the list closes
                Bundle record = (Bundle) this.a;
                ActivityHolder history = (ActivityHolder) this.holder;
                // The confirmation dialog is built on the history's activity.
                DialogBuilder builder = new DialogBuilder(history.activity);
                builder.setTitle("\u9000\u6b3e");
                builder.setMessage(record.getString("TradDateTime", "") + "  " + record.getString("Amount", "") + "\u5143  " + record.getString("PayMethod", ""));
                builder.setPositiveButton("\u78ba\u5b9a", new DialogClickListener2(this, record.getString("PayMethod", ""),
                        record.getString("JobID", ""), record.getString("TradDateTime", ""), record.getString("Amount", "")));
                builder.setNegativeButton("\u53d6\u6d88", null);
                builder.show();
                return;
            }
            default:
                // Mode 9 and every unlisted mode reach this branch, with holder taken as a
                // TaxiRegister.
                openSms((TaxiRegister) this.holder, (String) this.a, (String) this.b);
        }
    }

    /** The pick of mode 0. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the labels in a; the chosen label becomes both the button's text and its
        // tag.
        String count = ((String[]) this.a)[which];
        Button button = (Button) this.b;
        button.setText(count);
        button.setTag(count);
        dialog.dismiss();
    }
}
