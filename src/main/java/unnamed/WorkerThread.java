/*
 * A background thread whose work is chosen by the mode byte set in the constructor, with target
 * and arg as loosely typed inputs cast per mode. Mode 0 sleeps two seconds, then sends arg as a
 * broadcast through a MainView target. Mode 2 parses arg as JSON into target. Mode 1 fills a
 * RegisterImg screen's photo maps by downloading each photo URL found in a bundle, then posts UI
 * work. Every other mode builds a receipt bitmap for a UserPayDetail from a bundle and shows it,
 * and for a remote-input request it starts a new SocketReader.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.RegisterImg;
import com.lanrovo.driver.payment.UserPayDetail;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public final class WorkerThread extends Thread {
    public final byte mode;
    /**
     * Each mode casts this to its own type in run; mode 2 also writes the parse result here.
     */
    public Object target = null;
    public Object arg = null;

    /**
     * This constructor always selects mode 2, so the string is parsed on this thread once it
     * starts.
     */
    public WorkerThread(String payload) {
        this.mode = 2;
        this.arg = payload;
    }

    /**
     * The branch byte becomes the mode, so any value other than 0, 1 and 2 selects the receipt
     * path.
     */
    public WorkerThread(SipBaseActivity host, Bundle payload, byte branch) {
        this.mode = branch;
        this.target = host;
        this.arg = payload;
    }

    public WorkerThread() {
        this.mode = 0;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    // The catch takes everything, so an interrupted sleep or a failing cast or
                    // broadcast just ends the thread quietly.
                    Thread.sleep(2000L);
                    ((MainView) this.target).sendBroadcast((Intent) this.arg);
                } catch (Exception ignored) {
                }
                break;
            case 1:
                super.run();
                RegisterImg screen = (RegisterImg) this.target;

                screen.updateUi();
                Bundle payload = (Bundle) this.arg;
                if (payload != null) {
                    // Only the seven photo keys are handled. Each value is split on commas and
                    // used only when it has at least two parts, a URL and then a photo id.
                    for (String key : payload.keySet()) {
                        if (key.equals("dPhotoURL") || key.equals("cPhotoURL") || key.equals("lPhotoURL") || key.equals("idPhotoURL") || key.equals("dlPhotoURL") || key.equals("inPhotoURL") || key.equals("vlPhotoURL")) {
                            String raw = payload.getString(key);
                            String[] parts = raw.split(",");
                            if (parts.length > 1) {
                                String url = parts[0];
                                String photoId = parts[1];

                                // Maps the key to its display label, and that label is the key
                                // shared by labelMap, pathMap and nameMap.
                                String label = key.equals("dPhotoURL") ? "\u5927\u982d\u7167" : key.equals("cPhotoURL") ? "\u8eca\u8f1b\u7167" : key.equals("lPhotoURL") ? "\u57f7\u696d\u767b\u8a18\u8b49\u7167" : key.equals("idPhotoURL") ? "\u8eab\u5206\u8b49\u7167" : key.equals("dlPhotoURL") ? "\u8077\u696d\u99d5\u7167" : key.equals("inPhotoURL") ? "\u4fdd\u96aa\u5361\u7167" : key.equals("vlPhotoURL") ? "\u884c\u7167" : null;
                                // The photo id is recorded before the "-1" check, so even a photo
                                // that is skipped keeps its id in labelMap.
                                screen.labelMap.put(label, photoId);
                                if (photoId.equals("-1")) {
                                    continue;
                                }
                                // the current photo: its card shows it, and kept as it is, it is not
                                // sent again (TaskThread compares it with pathMap's)
                                try (InputStream in = new URL(url).openStream()) {
                                    Tcpservice.logError("URL", url);
                                    ByteArrayOutputStream photo = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[8192];
                                    // Copies the stream in 8 KB chunks until read returns 0 or -1;
                                    // the try-with-resources closes the stream even when reading
                                    // fails.
                                    for (int n; (n = in.read(buffer)) > 0; ) {
                                        photo.write(buffer, 0, n);
                                    }
                                    byte[] bytes = photo.toByteArray();
                                    // The same array is put in both maps.
                                    screen.pathMap.put(label, bytes);
                                    screen.nameMap.put(label, bytes);
                                } catch (Exception e) {
                                    // A failed download is only logged, and nothing is stored in
                                    // pathMap or nameMap for that label here.
                                    Tcpservice.logError("URL " + url, String.valueOf(e.getMessage()));
                                }
                            }
                        }
                    }
                }

                // After all keys are done, a DispatchTask is posted to the UI thread and refreshUi
                // is called directly from this thread.
                screen.runOnUiThread(new DispatchTask(this, (byte) 1));
                screen.refreshUi();
                break;
            case 2:
                try {
                    // If parsing fails, the error is only logged and target keeps the null set by
                    // this constructor.
                    this.target = JsonParser.parse((String) this.arg);
                } catch (Exception parseError) {
                    Tcpservice.logAsync(parseError.getMessage());
                }
                super.run();
                break;
            default:
                // Receipt path: arg holds the payment fields and target is the UserPayDetail
                // screen.
                Bundle printArg = (Bundle) this.arg;
                super.run();
                UserPayDetail detailView = (UserPayDetail) this.target;

                // UiUpdateTask 0 is posted before the work and UiUpdateTask 1 after it; the second
                // sits outside the try, so it is posted even when drawing fails.
                detailView.handler.post(new UiUpdateTask(detailView, (byte) 0));
                try {
                    Thread.sleep(1000L);
                } catch (Exception ignored) {
                }
                try {
                    // Stays empty unless the bundle has Signature bytes, and then no signature is
                    // merged below.
                    byte[] signature = new byte[0];

                    Iterator iter = printArg.keySet().iterator();

                    String promotionCode = "";
                    String CompanySubPayFee = "";
                    String CompanySubPayTip = "";
                    String companyPayMemo = "";
                    String cleanPayTime = "";
                    String cleanCashPayAmount = "";
                    String code = "";
                    String companyTaxId = "";
                    String pickup = "";
                    String dest = "";
                    String CompanyPayReason = "";
                    String companyTaxUser = "";

                    while (iter.hasNext()) {
                        String itKey = (String) iter.next();
                        if (itKey.equals("Signature")) {
                            signature = printArg.getByteArray("Signature");
                        } else {
                            String mav = printArg.getString(itKey);

                            if (itKey.equals("DateTime")) {
                                cleanPayTime = mav;
                            } else if (itKey.equals("message")) {
                                String message = printArg.getString("message");
                                Tcpservice.logError("Message", message);

                                // The message is split on ';'. Part 0 is ignored, and parts 1, 5,
                                // 6 and 7 fill the amount, tip, code and promotion code when they
                                // are not empty. For "x;120;a;b;c;20;A1;P9" the amount is 120, the
                                // tip 20, the code A1 and the promotion P9.
                                String[] messageParts = message.split(";");
                                for (int i = 0; i < messageParts.length; i++) {
                                    String part = messageParts[i];
                                    if (!part.isEmpty() && i != 0) {
                                        if (i == 1) {
                                            cleanCashPayAmount = part;
                                        } else if (i == 5) {
                                            CompanySubPayTip = part;
                                        } else if (i == 6) {
                                            code = part;
                                        } else if (i == 7) {
                                            promotionCode = part;
                                        }
                                    }
                                }
                            } else if (itKey.equals("CompanyTaxID")) {
                                companyTaxId = mav;
                            } else if (itKey.equals("CompanyTaxUser")) {
                                companyTaxUser = mav;
                            } else if (itKey.equals("CompanyTaxPws")) {
                                // the password is not printed
                            } else if (itKey.equals("CompanyPayReason")) {
                                CompanyPayReason = mav;
                            } else if (itKey.equals("PickupAddress")) {
                                pickup = mav;
                            } else if (itKey.equals("DestAddress")) {
                                dest = mav;
                            } else if (itKey.equals("CompanyPayMemo")) {
                                companyPayMemo = mav;
                            }
                        }
                    }

                    // Look up the company name by its tax ID
                    String companyName = "";
                    // Stops at the first history entry whose trimmed CompanyTaxIDNumber equals the
                    // tax ID. If that entry has no CompanyName, the name stays empty and later
                    // entries are not tried.
                    ArrayList<Bundle> histA = Tcpservice.historyA;
                    int histSize = histA.size();
                    for (int hi = 0; hi < histSize; hi++) {
                        Bundle histItem = histA.get(hi);
                        if (histItem.containsKey("CompanyTaxIDNumber") && histItem.getString("CompanyTaxIDNumber").trim().equals(companyTaxId)) {
                            if (histItem.containsKey("CompanyName")) {
                                companyName = histItem.getString("CompanyName");
                                break;
                            }
                            break;
                        }
                    }

                    // Builds the receipt text line by line: time and amount, then tip, code and
                    // promotion, then company, tax ID and user. The pickup, destination, reason
                    // and memo lines are added only when they are not empty.
                    String text = cleanPayTime + "  \u8eca\u8cc7:" + cleanCashPayAmount + "\u5143\n";
                    String text2 = text + CompanySubPayTip + " " + code + " " + promotionCode + "\n";
                    String text3 = text2 + companyName + "  " + companyTaxId + "  \u54e1\u5de5:" + companyTaxUser + "\n";
                    if (!pickup.isEmpty()) {
                        text3 = text3 + "\u4e0a\u8eca\u5730\u9ede:\r" + pickup + "\n";
                    }
                    if (!dest.isEmpty()) {
                        text3 = text3 + "\u4e0b\u8eca\u5730\u9ede:\r" + dest + "\n";
                    }
                    if (!CompanyPayReason.isEmpty()) {
                        text3 = text3 + "\u539f\u56e0:" + CompanyPayReason + "\n";
                    }
                    if (!companyPayMemo.isEmpty()) {
                        text3 = text3 + "\u5099\u8a3b:" + companyPayMemo + "\n";
                    }

                    int screenWidth = detailView.getResources().getDisplayMetrics().widthPixels;
                    boolean isRemote = false;

                    // Without an ActCmd key the value is CompanySubPayFee, which is still empty,
                    // so the path is not remote.
                    String actValue = printArg.containsKey("ActCmd") ? printArg.getString("ActCmd") : CompanySubPayFee;
                    // A remote-input request draws no text and clears PayBitmap, so only a
                    // signature can fill it. Otherwise the text is rendered at the screen's pixel
                    // width, with 1080 as the other size argument.
                    if (actValue.equals("RequestRemoteUserInputPay")) {
                        detailView.PayBitmap = null;
                        isRemote = true;
                    } else {
                        detailView.PayBitmap = detailView.renderTextBitmap(text3, screenWidth, 1080);
                    }

                    // A signature becomes the whole bitmap when there is no text bitmap; otherwise
                    // it is merged with the text bitmap.
                    if (signature.length > 0) {
                        Bitmap sigBmp = BitmapFactory.decodeByteArray(signature, 0, signature.length);
                        if (detailView.PayBitmap == null) {
                            detailView.PayBitmap = sigBmp;
                        } else {
                            detailView.PayBitmap = SipBaseActivity.mergeBitmaps(detailView.PayBitmap, sigBmp);
                        }
                    }

                    // If PayBitmap is still null here, this line throws and control jumps to the
                    // catch below, which skips both the display and the remote query.
                    Tcpservice.logError("Size start", detailView.PayBitmap.getWidth() + "," + detailView.PayBitmap.getHeight());

                    int targetWidth = detailView.payImageView.getWidth();
                    // In portrait the target width is half the image view's width, and the height
                    // keeps the aspect ratio. With a 1080-wide view and a 1080x1620 bitmap in
                    // portrait, the width is 540, the scale 0.5 and the height 810.
                    if (!Tcpservice.isLandscape) {
                        targetWidth = detailView.payImageView.getWidth() / 2;
                    }
                    // Both operands are doubles, so the ratio is not cut down to a whole number.
                    double scale = (double) targetWidth / (double) detailView.PayBitmap.getWidth();
                    Tcpservice.logError("dZoom", String.valueOf(scale));

                    int targetHeight = (int) (scale * detailView.PayBitmap.getHeight());
                    Tcpservice.logError("Size update", targetWidth + "," + targetHeight);

                    Bitmap scaled = SipBaseActivity.resizeBitmap(detailView.PayBitmap, targetWidth, targetHeight);
                    Tcpservice.logError("Size end", detailView.PayBitmap.getWidth() + "," + detailView.PayBitmap.getHeight());

                    Thread.sleep(1000L);
                    // After a one-second pause, the scaled bitmap is handed to the UI through the
                    // screen's handler.
                    detailView.handler.post(new DispatchRunnable(this, scaled, (byte) 10));

                    // Only for a remote request: task 16 is posted, and after one more second a
                    // fresh SocketReader in mode 4 becomes the screen's reader.
                    if (isRemote) {
                        detailView.handler.post(new DispatchTask(this, (byte) 16));
                        Thread.sleep(1000L);
                        // Any earlier query thread is told to stop through its running flag before
                        // it is replaced and a new one is started.
                        if (detailView.socketReader != null) {
                            detailView.socketReader.running = false;
                        }
                        detailView.socketReader = new SocketReader(detailView, (byte) 4);
                        detailView.socketReader.start();
                    }
                } catch (Exception drawError) {
                    // Any failure from reading the fields through posting the bitmap ends up here
                    // and is only logged.
                    Tcpservice.logAsync("draw text exception " + drawError.getMessage());
                }
                detailView.handler.post(new UiUpdateTask(detailView, (byte) 1));
        }
    }
}
