package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrovo.driver.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.List;

/**
 * The mode picks one of two roles. Mode 0 handles decode messages; any other value handles camera
 * preview messages. Returning true marks a message as handled.
 */
public final class BarcodeMessageHandler implements Handler.Callback {
    // 0: barcodeView
    // 1: cameraPreview
    public final byte mode;
    public final BarcodeView barcodeView;

    public BarcodeMessageHandler(
            final BarcodeView barcodeView,
            final byte mode
    ) {
        this.mode = mode;
        this.barcodeView = barcodeView;
    }

    @Override
    public final boolean handleMessage(final Message message) {
        switch (mode) {
            case 0: {
                if (message.what == R.id.zxing_decode_succeeded) {
                    final DecodedBarcode result = (DecodedBarcode) message.obj;
                    // A result is only passed on when C is set and B is not 1.
                    if (result != null && barcodeView.C != null && barcodeView.B != 1) {
                        final ObjectHolder data = (ObjectHolder) barcodeView.C.first;
                        ((BarcodeScanController) data.value).barcodeView.a.c();
                        final BeepPlayer beepManager = ((BarcodeScanController) data.value).beepManager;
                        synchronized (beepManager) {
                            if (beepManager.beepEnabled) {
                                beepManager.playBeepSound();
                            }
                        }
                        ((BarcodeScanController) data.value).handler.post(new ActionRunnable(data, result, (byte) 1));
                        // When B is 2, only this one result is delivered. B becomes 1 and C is
                        // cleared, so the check above drops later results.
                        if (barcodeView.B == 2) {
                            barcodeView.B = 1;
                            barcodeView.C = null;
                            barcodeView.j();
                        }
                    }
                    return true;
                } else if (message.what == R.id.zxing_decode_failed) {
                    return true;
                } else if (message.what == R.id.zxing_possible_result_points) {
                    final List<FloatPoint> resultPoints = (List<FloatPoint>) message.obj;
                    if (barcodeView.C != null && barcodeView.B != 1) {
                        for (FloatPoint point : resultPoints) {
                            final ViewfinderView viewfinderView = ((DecoratedBarcodeView) barcodeView.C.second).b;
                            // At most 20 points are kept. Points beyond that are dropped; they do
                            // not replace older ones.
                            if (viewfinderView.g.size() < 20) {
                                viewfinderView.g.add(point);
                            }
                        }
                    }
                    return true;
                }

                return false;
            }
            default: {
                final PreviewStateListener cameraPreview = barcodeView.z;
                if (message.what == R.id.zxing_prewiew_size_ready) {
                    barcodeView.n = (PixelSize) message.obj;
                    // n is stored before this early return, so a later message can still use the
                    // preview size once m is known.
                    if (barcodeView.m == null) { return true; } // 等待容器大小確定後在設置size
                    if (barcodeView.n != null && barcodeView.k != null) {
                        final int widthPixels = barcodeView.n.width;
                        final int heightPixels = barcodeView.n.height;
                        final int width = barcodeView.m.width;
                        final int height = barcodeView.m.height;
                        final Rect rect = ((PreviewScaler) barcodeView.k.scalingStrategy).scale(barcodeView.n, (PixelSize) barcodeView.k.viewfinderSize);
                        // If the scaled rect is empty, o, q and r keep their old values, but
                        // layout is still requested below.
                        if (rect.width() > 0 && rect.height() > 0) {
                            barcodeView.o = rect;
                            Rect frame = new Rect(0, 0, width, height);
                            Rect previewFrame = barcodeView.o;
                            Rect rectOnPreview = new Rect(frame);
                            rectOnPreview.intersect(previewFrame);

                            if (barcodeView.s != null) {
                                // The rect is shrunk evenly on each side down to s. For example, a
                                // width of 800 with s width 600 gives an inset of 100 per side.
                                // max(0) keeps the full size when s is larger.
                                final int dx = (rectOnPreview.width() - barcodeView.s.width) / 2;
                                final int dy = (rectOnPreview.height() - barcodeView.s.height) / 2;
                                rectOnPreview.inset(Math.max(0, dx), Math.max(0, dy));
                            } else {
                                // The margin is fraction t of the shorter side, used on all four
                                // sides. For example, 1000x600 with t 0.1 gives 60. A result
                                // taller than wide is then trimmed top and bottom into a centred
                                // square.
                                final int marginX = (int) Math.min(rectOnPreview.width() * barcodeView.t, rectOnPreview.height() * barcodeView.t);
                                final int marginY = marginX;
                                rectOnPreview.inset(marginX, marginY);
                                if (rectOnPreview.height() > rectOnPreview.width()) {
                                    final int marginYx = (rectOnPreview.height() - rectOnPreview.width()) / 2;
                                    rectOnPreview.inset(0, marginYx); // center
                                }
                            }
                            barcodeView.q = rectOnPreview;
                            Rect framingRect = new Rect(barcodeView.q);
                            Rect previewFramingRect = barcodeView.o;
                            // The rect is moved so it is relative to o's top-left corner before it
                            // is scaled to preview pixels.
                            framingRect.offset(-previewFramingRect.left, -previewFramingRect.top);

                            // This scales view coordinates to preview pixels using integer
                            // division, which truncates. For example, left 100, o width 1000 and
                            // preview width 1920 give 192.
                            barcodeView.r = new Rect(
                                    framingRect.left * widthPixels / barcodeView.o.width(),
                                    framingRect.top * heightPixels / barcodeView.o.height(),
                                    framingRect.right * widthPixels / barcodeView.o.width(),
                                    framingRect.bottom * heightPixels / barcodeView.o.height()
                            );

                            // A rect that scales down to nothing clears both q and r, and the
                            // preview is not started.
                            if (barcodeView.r.width() <= 0 || barcodeView.r.height() <= 0) {
                                barcodeView.r = null;
                                barcodeView.q = null;
                                Log.w("oa", "Preview frame is too small");
                            } else {
                                cameraPreview.startPreview();
                            }
                        }

                        barcodeView.requestLayout();
                        barcodeView.g();
                        return true;
                    }
                    // This point is reached only when n or k is null. The rects are cleared before
                    // the exception.
                    barcodeView.r = null;
                    barcodeView.q = null;
                    barcodeView.o = null;
                    StateChecks.throwIllegalState("containerSize or previewSize is not set yet");
                } else if (message.what == R.id.zxing_camera_error) {
                    final Exception error = (Exception) message.obj;
                    // The error is only forwarded while a is non-null.
                    if (barcodeView.a != null) {
                        barcodeView.c();
                        cameraPreview.reportError(error);
                    }
                } else if (message.what == R.id.zxing_camera_closed) {
                    cameraPreview.reportClosed();
                }

                // Camera error and closed messages return false even after they have been handled.
                return false;
            }
        }
    }
}
