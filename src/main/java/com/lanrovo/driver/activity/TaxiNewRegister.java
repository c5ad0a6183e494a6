/*
 * Runs a three-page driver sign-up wizard in a ViewPager2: a personal-data page, a document-photo
 * page and a third page, each given a reference back to this activity. Document photos come from
 * the camera or gallery once the permission result arrives, are decoded downsampled into
 * documentPage.selectedBitmap in onActivityResult, and can be rescaled, captioned and re-encoded
 * into documentPage.photoCache and the "Register" preferences. submitRegistration packs the form
 * into a caret-separated request stored as "RegisterSend". onSipMessage saves the login details
 * from a successful join reply and starts the document upload. documentPage.cameraUri must be set
 * before the camera is launched, because onActivityResult reads the photo back from it.
 */
package com.lanrovo.driver.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AlertParams;
import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.DialogBuilder;
import unnamed.DispatchRunnable;
import unnamed.DispatchTask;
import unnamed.DocumentPageFragment;
import unnamed.DocumentUploadThread;
import unnamed.ItemList;
import unnamed.PageChangeCallback;
import unnamed.RegisterFinishClickListener;
import unnamed.RegisterPersonalFragment;
import unnamed.RunnableTask;
import unnamed.SipBaseActivity;
import unnamed.StringArrayHolder;
import unnamed.StringUtils;
import unnamed.UrlLinkActivity;

public class TaxiNewRegister extends SipBaseActivity {
    /**
     * Seven caption strings, one per document photo type.
     */
    public static final String[] photoLabels = {"大頭照", "職業駕照", "身分證照", "執業登記證照", "車輛照", "保險卡照", "行照"};
    /**
     * The three codes below are permission request codes; onRequestPermissionsResult matches them
     * to clear the email field (100), open the camera (101) or open the gallery (102). They are
     * separate from the activity result codes 8066 and 8099.
     */
    public final byte clearRequestCode = (byte) 100;
    public final byte cameraRequestCode = (byte) 101;
    public final byte galleryRequestCode = (byte) 102;

    public RegisterPersonalFragment personalPage = null;
    public DocumentPageFragment documentPage = null;
    public UrlLinkActivity carPage = null;

    public boolean registerPending = false;

    /**
     * Looks up the cached bytes under the label at photoIndex and returns quietly if they are
     * missing, empty or not a decodable image. Otherwise it scales them to 512 by 384 through
     * AppUtils2, adds a caption strip, re-encodes as JPEG quality 90 and replaces the cache entry.
     * It then posts a preview to the UI thread and saves the bytes Base64-encoded under the label
     * name. Any exception is swallowed.
     */
    public final void processPhoto(int photoIndex) {
        final String photoName = documentPage.labels[photoIndex];

        // Starting from an empty array makes a missing key take the same early return as a stored
        // empty entry.
        byte[] photoData = new byte[0];
        if (documentPage.photoCache.containsKey(photoName)) {
            photoData = documentPage.photoCache.get(photoName);
        }

        // The null check covers a key that is present but mapped to null.
        if (photoData == null || photoData.length < 1) {
            return;
        }

        try {
            Bitmap photo = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
            if (photo == null) {
                return;
            }

            photo = drawPhotoLabel(AppUtils2.scaleBitmap(context, photo, 512, 384), photoIndex);

            // From here on the cache holds the captioned JPEG, and the originally cached bytes are
            // no longer kept.
            if (documentPage.photoCache.containsKey(photoName)) {
                documentPage.photoCache.remove(photoName);
            }

            ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, photoStream);
            photoData = photoStream.toByteArray();

            documentPage.photoCache.put(photoName, photoData);

            // A further copy made by AppUtils2.scaleBitmap with -1, -1 goes to RunnableTask code
            // 28 on the UI thread.
            final Bitmap innerPhoto = AppUtils2.scaleBitmap(context, photo, -1, -1);
            runOnUiThread(new RunnableTask(this, innerPhoto, (byte) 28));

            // Save ByteArray to SharedPreferences for persistence
            SharedPreferences prefs = getSharedPreferences("Register", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (photoData.length > 0) {
                // Base64.DEFAULT inserts line breaks, so the stored text must be decoded with a
                // flag that accepts them, such as DEFAULT.
                String encoded = Base64.encodeToString(photoData, Base64.DEFAULT);
                editor.putString(photoName, encoded);
            }
            // commit writes synchronously and blocks the calling thread until the preferences are
            // on disk. Its boolean result is ignored.
            editor.commit();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Reads the fleet name and fleet code from the "TaxiKing" preferences and every form field
     * from personalPage. It builds the join request and stores it in the "Register" preferences.
     * It only stores the text; nothing here sends it.
     */
    public final void submitRegistration() {
        SharedPreferences taxiPrefs = context.getSharedPreferences("TaxiKing", 0);
        String fleet = taxiPrefs.getString("fleet", "");
        String fleetCode = taxiPrefs.getString("FleetCode", "");

        String driverName = personalPage.editDriverNo.getText().toString();
        String driverMobile = personalPage.editDriverPhoneNum.getText().toString();

        String driverId = personalPage.editDriverId.getText().toString();
        String introducer = personalPage.editIntroducer.getText().toString();

        // When rbMale is not checked, the female button's text is sent, which includes the case
        // where neither button is checked.
        String genderText = personalPage.rbMale.isChecked()
                ? personalPage.rbMale.getText().toString()
                : personalPage.rbFemale.getText().toString();
        String languageText = personalPage.txtLanguage.getText().toString();
        String password = personalPage.passwd.getText().toString();
        personalPage.chkpasswd.getText().toString();
        String plateNumberText = personalPage.editCarNo.getText().toString();
        String carCompanyText = personalPage.editCarCompany.getText().toString();
        String brandText = personalPage.editCarBrand.getText().toString();
        String modelText = personalPage.editCarModel.getText().toString();
        String colorText = personalPage.editCarColor.getText().toString();
        String exhaustText = personalPage.editExhaust.getText().toString();
        String manufactureYear, manufactureMonth, passengerCount, licenseId, carType, serviceZone;

        // The exhaust value survives only if it parses as an int. For example "1800" is kept,
        // while "1.8" or "" becomes "". Integer.parseInt also accepts a leading sign, so "-5" is
        // kept.
        try {
            Integer.parseInt(exhaustText);
        } catch (Exception e) {
            exhaustText = "";
        }

        manufactureYear = personalPage.btnManufactureYear.getText().toString();
        manufactureMonth = personalPage.btnManufactureMonth.getText().toString();
        passengerCount = personalPage.btnPassengerSeats.getText().toString();

        // The same check applies to the seat button, so a button caption that is not a whole
        // number is sent as an empty value.
        try {
            Integer.parseInt(passengerCount);
        } catch (Exception e) {
            passengerCount = "";
        }

        licenseId = personalPage.editLicenseID.getText().toString();
        carType = personalPage.btnCarType.getText().toString();
        serviceZone = personalPage.btnGovernmentZone.getText().toString();

        // The format is "%act=driverWantToJoin" followed by "^key=value" pairs, for example
        // "%act=driverWantToJoin^fleetCode=A1^carNo=ABC-123...". Values are appended exactly as
        // typed, without escaping.
        StringBuilder builder = new StringBuilder();

        builder.append("%act=driverWantToJoin");

        builder.append("^fleetCode=");
        builder.append(fleetCode);

        builder.append("^carNo=");
        builder.append(plateNumberText);

        builder.append("^carBrand=");
        builder.append(brandText);

        builder.append("^carModel=");
        builder.append(modelText);

        builder.append("^manufactureYear=");
        builder.append(manufactureYear);

        builder.append("^manufactureMonth=");
        builder.append(manufactureMonth);

        builder.append("^passengerSeats=");
        builder.append(passengerCount);

        builder.append("^exhaust=");
        builder.append(exhaustText);

        builder.append("^licenseID=");
        builder.append(licenseId);

        builder.append("^carType=");
        builder.append(carType);

        builder.append("^driverID=");
        builder.append(driverId);

        builder.append("^driverName=");
        builder.append(driverName);

        builder.append("^driverMobile=");
        builder.append(driverMobile);

        builder.append("^introducer=");
        builder.append(introducer);

        builder.append("^language=");
        builder.append(languageText);

        builder.append("^gender=");
        builder.append(genderText);
        builder.append("^carCompany=");
        builder.append(carCompanyText);

        builder.append("^carColor=");
        builder.append(colorText);

        builder.append("^password=");
        builder.append(password);

        builder.append("^myFleet=");
        builder.append(fleet);

        builder.append("^governmentZone=");
        builder.append(serviceZone);

        // onSipMessage later parses this sent text with AppUtils2.parseBundle and reads "password"
        // from it, so the key names here must stay in step with that lookup.
        String registerText = builder.toString();

        SharedPreferences registerPrefs = getSharedPreferences("Register", MODE_PRIVATE);
        SharedPreferences.Editor editor = registerPrefs.edit();

        editor.putString("driverID", driverId);
        editor.putString("driverMobile", driverMobile);
        editor.putString("carNo", plateNumberText);
        editor.putString("RegisterSend", registerText);

        editor.commit();
    }

    /**
     * Returns a new bitmap with a black caption strip under the source image. The width is the
     * larger of the source width and the text width plus 10, and the height is the source height
     * plus the text height plus 10. For example, a 512x384 source with 80x20 text bounds gives
     * 512x414. On any exception the unchanged input bitmap is returned.
     */
    public final Bitmap drawPhotoLabel(Bitmap base, int index) {
        try {
            final Bitmap source = base;
            String label = documentPage.labels[index];
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // The pixel dimension divided by scaledDensity is used directly as the paint's pixel
            // size. For example, 48 px at density 3 gives a text size of 16.
            int textSize = (int) (getResources().getDimensionPixelSize(R.dimen.text_size) / scaledDensity);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setTextSize(textSize);

            // 計算文字尺寸
            Rect bounds = new Rect();
            paint.getTextBounds(label, 0, label.length(), bounds);

            // The 10 px added to each side of the text bounds is the padding; the height padding
            // is reused for the baseline below.
            int adjustedHeight = bounds.height() + 10;
            int adjustedWidth = bounds.width() + 10;
            Bitmap.Config config = source.getConfig();
            int newWidth;
            // When the text is at least as wide as the source, the canvas takes the text width and
            // the source is centred on it further down.
            if (source.getWidth() > adjustedWidth) {
                newWidth = source.getWidth();
            } else {
                newWidth = adjustedWidth;
            }
            int newHeight = source.getHeight() + adjustedHeight;

            Bitmap result = Bitmap.createBitmap(newWidth, newHeight, config);

            final Canvas canvas = new Canvas(result);
            // The strip spans the full new width, from the bottom edge of the source to the bottom
            // of the new bitmap.
            Rect labelRect = new Rect(0, source.getHeight(), newWidth, newHeight);
            RectF textRect = new RectF(labelRect);
            // right and bottom are overwritten with the text width and line height, so the offsets
            // below centre the text. Only left is used when drawing. For example, a 512-wide strip
            // with 80 px of text gives left = 216.
            textRect.right = paint.measureText(label, 0, label.length());
            textRect.bottom = paint.descent() - paint.ascent();
            // 文字置中於標籤區
            textRect.left += (labelRect.width() - textRect.right) / 2.0f;
            textRect.top += (labelRect.height() - textRect.bottom) / 2.0f;
            if (source.getWidth() > adjustedWidth) {
                canvas.drawBitmap(source, 0.0f, 0.0f, paint);
            } else {
                // Integer division is used here. For example, adjustedWidth 300 and source width
                // 255 place the image at x = 22.
                canvas.drawBitmap(source, (adjustedWidth - source.getWidth()) / 2, 0.0f, paint);
            }

            paint.setColor(Color.BLACK);
            // The paint's FILL_AND_STROKE style fills the whole strip black before the caption is
            // drawn over it.
            canvas.drawRect(labelRect, paint);

            int[] labelColors = {Color.YELLOW};
            // The array holds one colour, so index % 1 is always 0 and every caption is yellow.
            paint.setColor(labelColors[index % labelColors.length]);

            // The baseline sits 10 px above the bottom edge, which matches the 10 px added to the
            // strip height.
            canvas.drawText(label, textRect.left, newHeight - 10, paint);
            base = result;
        } catch (Exception ex) {
            // ignore
        }

        return base;
    }

    @Override
    public final void handleBack() {
        DialogBuilder dialog = new DialogBuilder(context);
        AlertParams params = (AlertParams) dialog.params;
        params.title = "通知";
        params.message = "是否離開註冊頁面?";
        RegisterFinishClickListener listener = new RegisterFinishClickListener(this, (byte) 0);
        dialog.setPositiveButton("是", listener);
        dialog.setNegativeButton("否", null);

        dialog.show().setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tcpservice.logError(String.valueOf(requestCode), String.valueOf(resultCode));
        if (resultCode == RESULT_OK) {
            if (documentPage.selectedBitmap != null) {
                // The old bitmap is recycled before being replaced, so nothing may keep drawing
                // the previous reference after this point.
                documentPage.selectedBitmap.recycle();
                documentPage.selectedBitmap = null;
            }

            if (requestCode == 8066) {
                // CAMERA_REQUEST
                try {
                    Uri cameraUri = documentPage.cameraUri;
                    if (cameraUri != null) {
                        ContentResolver cr = getContentResolver();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass only fills outWidth and outHeight without allocating
                        // pixels. It consumes the stream, so a fresh stream is opened for the real
                        // decode.
                        options.inJustDecodeBounds = true;

                        InputStream inputStream = cr.openInputStream(cameraUri);
                        BitmapFactory.decodeStream(inputStream, null, options);
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        // The sample size is computed from the measured bounds; for example, a
                        // value of 2 decodes at half the width and half the height.
                        options.inSampleSize = AppUtils2.calculateInSampleSize(options);
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        InputStream inputStream2 = cr.openInputStream(cameraUri);
                        documentPage.selectedBitmap = BitmapFactory.decodeStream(inputStream2, null, options);
                        if (inputStream2 != null) {
                            inputStream2.close();
                        }
                    }
                } catch (Exception exception) {
                    // ignore
                }
            } else if (requestCode == 8099 && data != null) {
                // PHOTO_REQUEST_GALLERY
                try {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        ContentResolver cr = getContentResolver();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        InputStream inputStream = cr.openInputStream(imageUri);
                        BitmapFactory.decodeStream(inputStream, null, options);
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        options.inSampleSize = AppUtils2.calculateInSampleSize(options);
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        InputStream inputStream2 = cr.openInputStream(imageUri);
                        documentPage.selectedBitmap = BitmapFactory.decodeStream(inputStream2, null, options);

                        if (inputStream2 != null) {
                            inputStream2.close();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // A thread running DispatchTask code 9 starts only when decoding produced a bitmap. A
            // failed or cancelled pick leaves selectedBitmap null and starts nothing.
            if (documentPage.selectedBitmap != null) {
                new Thread(new DispatchTask(this, (byte) 9)).start();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 確保手機螢幕不會關閉
        Window window = this.getWindow();
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and setContentViewRaw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 沒 title bar

        super.onCreate(savedInstanceState);

        setContentViewRaw(R.layout.register_new_layout);

        ViewPager2 viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);

        tabLayout.setBackgroundResource(R.color.dark_gray);
        tabLayout.setTabTextColors(Color.GRAY, Color.WHITE);

        ItemList pagerAdapter;
        pagerAdapter = new ItemList(this);
        // Each fragment gets a reference back to this activity before it is added to the adapter.
        personalPage = new RegisterPersonalFragment();
        personalPage.activity = this;
        documentPage = new DocumentPageFragment();
        documentPage.activity = this;
        carPage = new UrlLinkActivity();
        carPage.registerActivity = this;

        // The order of fragments in this list sets the page order, and tabTitles must list the
        // same pages in the same order.
        ArrayList fragmentList = pagerAdapter.fragments;
        fragmentList.add(personalPage);
        fragmentList.add(documentPage);
        fragmentList.add(carPage);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        final String[] tabTitles = { "個人資料", "相關證件", "車籍上傳" };
        StringArrayHolder holder = new StringArrayHolder(tabTitles, (byte) 1);
        // StringArrayHolder with code 1 supplies the tab titles. attach requires the adapter to be
        // set already, which is why it comes after setAdapter.
        new TabLayoutMediator(tabLayout, viewPager, holder).attach();

        PageChangeCallback cb = new PageChangeCallback(this, (byte) 2);

        // PageChangeCallback with code 2 is notified whenever the visible page changes.
        viewPager.registerOnPageChangeCallback(cb);
    }

    @Override
    public final void onDestroy() {
        // Removes the TaxiRegister folder, where camera photos are written, so captured images do
        // not outlive the activity.
        String baseDir = getExternalFilesDir(null).getAbsolutePath();
        String taxiDir = "/TaxiRegister/";
        String cachePath = StringUtils.concatTwo(baseDir, taxiDir);

        File cache = new File(cachePath);
        if (cache.exists()) {
            Utils.deleteRecursively(cache);
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press shows the dialog, so auto-repeat from a held key opens no
        // extra dialogs. The listener code here is 1, unlike handleBack's 0. Every key returns
        // true, so no key event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            DialogBuilder dialog = new DialogBuilder(context);
            AlertParams params = (AlertParams) dialog.params;
            params.title = "通知";
            params.message = "是否離開註冊頁面?";
            RegisterFinishClickListener listener = new RegisterFinishClickListener(this, (byte) 1);
            dialog.setPositiveButton("是", listener);
            dialog.setNegativeButton("否", null);

            dialog.show().setCanceledOnTouchOutside(false);

        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == clearRequestCode) {
                personalPage.editEmail.setText("");
                personalPage.editEmail.setSelection(0);
            } else if (requestCode == cameraRequestCode) {
                // Creates the TaxiRegister folder or empties it, so it holds at most the photo
                // being taken.
                final String baseDir = getExternalFilesDir(null).getAbsolutePath();

                String registerDir = "/TaxiRegister/";
                File cache = new File(StringUtils.concatTwo(baseDir, registerDir));
                if (!cache.exists()) {
                    cache.mkdirs();
                } else {
                    File[] cacheFiles = cache.listFiles();
                    for (File tmp : cacheFiles) {
                        tmp.delete();
                    }
                }

                String photoPath = "TaxiRegister";

                if (documentPage.selectedBitmap != null) {
                    documentPage.selectedBitmap.recycle();
                    documentPage.selectedBitmap = null;
                }

                String take = MediaStore.ACTION_IMAGE_CAPTURE;
                Intent attach = new Intent(take);

                long now = System.currentTimeMillis();
                // The file name is the folder, then "TaxiRegister", then the current milliseconds
                // and ".jpg", for example .../TaxiRegister/TaxiRegister<millis>.jpg.
                String local = baseDir + registerDir + photoPath + String.valueOf(now) + ".jpg";
                File photoFile = new File(local);
                // cameraUri is kept as a file Uri so onActivityResult can open the saved photo
                // after the camera returns.
                documentPage.cameraUri = Uri.fromFile(photoFile);

                photoFile = new File(documentPage.cameraUri.getPath());

                String myFile = "output";

                // The camera app receives a content Uri from FileProvider under the authority
                // package name plus ".provider", and that authority must match a provider the app
                // declares.
                Uri myUri = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".provider", photoFile);
                // "output" is the extra key that camera apps read for where to write the full-size
                // image.
                attach.putExtra(myFile, myUri);
                int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                attach.addFlags(flags);

                // launchIntent is called only if some app can handle the capture Intent; otherwise
                // nothing happens. Code 8066 is the code onActivityResult expects for the camera.
                if (attach.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    launchIntent(attach, 8066);
                }
            } else if (requestCode == galleryRequestCode) {
                Intent attach = new Intent();
                attach.setType("image/*");
                attach.setAction(Intent.ACTION_GET_CONTENT);

                launchIntent(attach, 8099);
            }
        }
    }

    @Override
    public final void onSipMessage(String sent, String received) {
        // Keys missing from the reply read as empty strings, so an incomplete reply cannot match
        // the success test below.
        BaseBundle recv = AppUtils2.parseBundle(received.trim());
        String act;
        String result, reason, password;
        String imei;
        if (recv.containsKey("act")) {
            act = recv.getString("act");
        } else {
            act = "";
        }

        if (recv.containsKey("result")) {
            result = recv.getString("result");
        } else {
            result = "";
        }

        if (recv.containsKey("reason")) {
            reason = recv.getString("reason");
        } else {
            reason = "";
        }

        if (recv.containsKey("yourLoginID")) {
            imei = recv.getString("yourLoginID");
        } else {
            imei = "";
        }

        // On a successful join ("result" equal to "0"), yourLoginID is saved as "IMEI" and the
        // password is taken from the request that was sent. Both go into the "TaxiKing"
        // preferences before DocumentUploadThread starts with the reply's reason as its status
        // message.
        if (act.equals("driverWantToJoin") && result.equals("0")) {
            BaseBundle send = AppUtils2.parseBundle(sent);

            if (send.containsKey("password")) {
                password = send.getString("password");
            } else {
                password = "";
            }

            SharedPreferences taxiPrefs = getSharedPreferences("TaxiKing", MODE_PRIVATE);
            SharedPreferences.Editor editor = taxiPrefs.edit();

            editor.putString("IMEI", imei);
            editor.putString("Password", password);
            editor.commit();

            Tcpservice.logError("send", act);

            DocumentUploadThread thread = new DocumentUploadThread(this);

            thread.statusMessage = reason;
            thread.start();
        }

        // Every reply, whether or not it succeeded, is passed to RunnableTask code 29 on the UI
        // thread.
        runOnUiThread(new RunnableTask(this, recv, (byte) 29));
    }

    @Override
    public final void onSipError(String sent, Exception error) {
        String act;
        // The act is taken from the request that was sent, because a failed exchange has no reply
        // to parse.
        BaseBundle recv = AppUtils2.parseBundle(sent);
        if (recv.containsKey("act")) {
            act = recv.getString("act");
        } else {
            act = "";
        }

        Tcpservice.logError("Exception", error.toString());
        // Only failures of the join request reach the UI, through DispatchRunnable code 0; other
        // failures are only logged.
        if (act.equals("driverWantToJoin")) {
            runOnUiThread(new DispatchRunnable(this, error, (byte) 0));
        }
    }
}
