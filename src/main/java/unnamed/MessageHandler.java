/*
 * Serves as the Handler callback for several components, choosing its work by the mode byte given
 * at construction and casting target to the matching type. Mode 1 is a barcode decode worker: it
 * takes a preview frame, rotates it, crops it to the scan bounds and runs the ZXing reader. It
 * then reports success or failure and candidate points to a UI handler, and afterwards posts a
 * CameraPreviewTask to the service's handler. The last mode supervises service bindings keyed by
 * AccountKey: what 0 unbinds an idle binding and drops it, and what 1 disconnects a binding that
 * is still waiting in state 3.
 */
package unnamed;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.lanrovo.driver.R;

import java.util.ArrayList;

/**
 * Handler callback that dispatches messages according to its mode.
 */
public final class MessageHandler implements Handler.Callback {
    public final byte mode;
    public final Object target;

    public MessageHandler(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (mode) {
            case 0:
                MessageTarget messageTarget = (MessageTarget) target;
                // Only what 1 is consumed here. Returning false lets the Handler fall back to its
                // own handleMessage for any other code.
                if (message.what != 1) {
                    return false;
                }
                messageTarget.process();
                return true;

            case 1:
                WorkerController workerController = (WorkerController) target;
                ByteAccumulator previewCallback = workerController.resetTask;
                ServiceState serviceState = workerController.host;
                // Codes other than decode and preview-failed are swallowed by returning true. A
                // preview failure reposts the preview task without decoding anything.
                if (message.what != R.id.zxing_decode) {
                    if (message.what != R.id.zxing_preview_failed) {
                        return true;
                    } else {
                        serviceState.handler.post(new CameraPreviewTask(serviceState, previewCallback, (byte) 0));
                        return true;
                    }
                }
                PreviewFrame frame = (PreviewFrame) message.obj;
                Handler handler = workerController.uiHandler;
                long currentTimeMillis = System.currentTimeMillis();
                // The scan bounds are stored on the frame first, so the point mapping below reads
                // the same rectangle that was used for cropping.
                frame.cropRect = workerController.bounds;
                ImageBytes image = frame.data;
                int sourceWidth = image.width;
                PlanarYUVLuminanceSource requestSource = null;
                // With no scan bounds, requestSource stays null, nothing is decoded, and the frame
                // is reported as failed.
                if (frame.cropRect != null) {
                    int rotation = frame.rotation;
                    byte[] bytes = image.bytes;
                    int sourceHeight = image.height;
                    // Rotate the frame data before cropping
                    if (rotation != 90) {
                        // A rotation of 0, or any value other than 90, 180 and 270, leaves the
                        // image as it is. Only the first width times height bytes are rotated and
                        // carried forward.
                        if (rotation != 180) {
                            if (rotation == 270) {
                                // At 270 the code walks columns left to right and rows bottom to
                                // top, filling the output from its last byte backwards, so width
                                // and height swap. For a source 2 wide and 3 high, the first byte
                                // read is index 4 (row 2, column 0), and it lands at output index
                                // 5.
                                int size = sourceWidth * sourceHeight;
                                byte[] rotated = new byte[size];
                                int index = size - 1;
                                for (int x = 0; x < sourceWidth; x++) {
                                    for (int y = sourceHeight - 1; y >= 0; y--) {
                                        rotated[index] = bytes[(sourceWidth * y) + x];
                                        index--;
                                    }
                                }
                                image = new ImageBytes(rotated, sourceHeight, sourceWidth);
                            }
                        } else {
                            int size = sourceWidth * sourceHeight;
                            byte[] rotated = new byte[size];
                            int last = size - 1;
                            // At 180 the byte order is simply reversed, so byte i moves to size
                            // minus 1 minus i and the dimensions are kept.
                            for (int i = 0; i < size; i++) {
                                rotated[last - i] = bytes[i];
                            }
                            image = new ImageBytes(rotated, sourceWidth, sourceHeight);
                        }
                    } else {
                        // At 90 the code uses the same column walk as at 270 but fills forward
                        // from index 0, again swapping width and height.
                        byte[] rotated = new byte[sourceWidth * sourceHeight];
                        int index = 0;
                        for (int x = 0; x < sourceWidth; x++) {
                            for (int y = sourceHeight - 1; y >= 0; y--) {
                                rotated[index] = bytes[(sourceWidth * y) + x];
                                index++;
                            }
                        }
                        image = new ImageBytes(rotated, sourceHeight, sourceWidth);
                    }
                    Rect rect = frame.cropRect;
                    byte[] imageBytes = image.bytes;
                    int width = rect.width();
                    int height = rect.height();
                    int top = rect.top;
                    byte[] cropped = new byte[width * height];
                    // The crop copies one rectangle row at a time, stepping by the rotated width,
                    // so the rectangle is in rotated coordinates and must fit inside that image or
                    // arraycopy throws. Example: with width 640, left 100 and top 50, the copy
                    // starts at offset 32100.
                    int rowStride = image.width;
                    int offset = (rowStride * top) + rect.left;
                    for (int row = 0; row < height; row++) {
                        System.arraycopy(imageBytes, offset, cropped, width * row, width);
                        offset += rowStride;
                    }
                    // The cropped buffer is exactly width times height, so the source uses zero
                    // offsets, the full size, and no horizontal reversal.
                    requestSource = new PlanarYUVLuminanceSource(cropped, width, height, 0, 0, width, height, false);
                }
                Result result = null;
                if (requestSource != null) {
                    BaseFactory decoder = workerController.listener;
                    BinaryBitmap binaryImage = decoder.createImage(requestSource);
                    MultiFormatReader reader = decoder.reader;
                    // The shared point list is emptied before each decode, so the copy taken below
                    // holds nothing left over from an earlier frame.
                    decoder.resultPoints.clear();
                    try {
                        // Sets the default hints first when the reader has none.
                        result = reader.decodeWithState(binaryImage);
                    } catch (Exception e) {
                        // no barcode found in this frame
                        result = null;
                    } finally {
                        // Reset runs whether the decode returned or threw, so the reader carries
                        // no state into the next frame.
                        reader.reset();
                    }
                }
                if (result != null) {
                    // The elapsed time covers rotation, cropping and decoding, measured from when
                    // the message was handled.
                    Log.d("se", "Found barcode in " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
                    if (handler != null) {
                        DecodeOutcome outcome = new DecodeOutcome();
                        outcome.result = result;
                        outcome.frame = frame;
                        Message obtain = Message.obtain(handler, R.id.zxing_decode_succeeded, outcome);
                        obtain.setData(new Bundle());
                        obtain.sendToTarget();
                    }
                } else if (handler != null) {
                    Message.obtain(handler, R.id.zxing_decode_failed).sendToTarget();
                }
                // Points are copied first and the copy is iterated. Each point is shifted from
                // crop space back into rotated-frame space by the crop offset, and mirrored
                // against the pre-rotation width when the frame is mirrored. Example: (10, 20)
                // with left 100 and top 50 becomes (110, 70); with width 640 and mirroring, x
                // becomes 530.
                if (handler != null) {
                    BaseFactory baseFactory = workerController.listener;
                    ArrayList arrayList = baseFactory.resultPoints;
                    ArrayList<FloatPoint> points = new ArrayList<>(arrayList);
                    ArrayList<FloatPoint> mappedPoints = new ArrayList(points.size());
                    for (FloatPoint point : points) {
                        float x = (point.x * 1.0f) + frame.cropRect.left;
                        float y = (point.y * 1.0f) + frame.cropRect.top;
                        if (frame.mirrored) {
                            x = sourceWidth - x;
                        }
                        mappedPoints.add(new FloatPoint(x, y));
                    }
                    Message.obtain(handler, R.id.zxing_possible_result_points, mappedPoints).sendToTarget();
                }
                // A preview task is posted after every decode attempt, whether or not a barcode
                // was found and even when there is no UI handler.
                serviceState.handler.post(new CameraPreviewTask(serviceState, previewCallback, (byte) 0));
                return true;

            case 2:
                if (message.what == 0) {
                    SyncTarget syncTarget = (SyncTarget) target;
                    if (message.obj == null) {
                        synchronized (syncTarget.lock) {
                            throw null;
                        }
                    }
                    // For what 0 with a non-null object, only the thread check runs, and the
                    // message is then left to the Handler by returning false.
                    ThreadChecks.check();
                }
                return false;

            default:
                ServiceHost serviceHost = (ServiceHost) target;
                int what = message.what;
                if (what == 0) {
                    // The connections map is locked, so the lookup, unbinding and removal happen
                    // as one step against other holders of the same lock.
                    synchronized (serviceHost.connections) {
                        AccountKey accountKey = (AccountKey) message.obj;
                        ServiceBinder serviceBinder = (ServiceBinder) serviceHost.connections.get(accountKey);
                        // A binding is dropped only when no connections remain on it. If it is
                        // still bound, pending what 1 messages whose object is its request are
                        // removed first, then it is unbound and its state set to 2.
                        if (serviceBinder != null && serviceBinder.connections.isEmpty()) {
                            if (serviceBinder.bound) {
                                ServiceHost host = serviceBinder.host;
                                host.handler.removeMessages(1, serviceBinder.request);
                                host.provider.unbindService(host.context, serviceBinder);
                                serviceBinder.bound = false;
                                serviceBinder.state = 2;
                            }
                            serviceHost.connections.remove(accountKey);
                        }
                    }
                    return true;
                } else if (what != 1) {
                    return false;
                } else {
                    synchronized (serviceHost.connections) {
                        AccountKey accountKey2 = (AccountKey) message.obj;
                        ServiceBinder serviceBinder2 = (ServiceBinder) serviceHost.connections.get(accountKey2);
                        // Only a binding in state 3 is treated as timed out. It is logged with a
                        // stack trace and then disconnected through its own onServiceDisconnected,
                        // with a placeholder component name when it has none.
                        if (serviceBinder2 != null && serviceBinder2.state == 3) {
                            String keyText = String.valueOf(accountKey2);
                            // The capacity is the key text length plus 47, which is the length of
                            // the fixed prefix appended next.
                            StringBuilder sb = new StringBuilder(keyText.length() + 47);
                            sb.append("Timeout waiting for ServiceConnection callback ");
                            sb.append(keyText);
                            Log.e("GmsClientSupervisor", sb.toString(), new Exception());
                            ComponentName componentName = serviceBinder2.componentName;
                            if (componentName == null) {
                                accountKey2.getClass();
                                componentName = null;
                            }
                            if (componentName == null) {
                                accountKey2.getClass();
                                componentName = new ComponentName("com.google.android.gms", "unknown");
                            }
                            serviceBinder2.onServiceDisconnected(componentName);
                        }
                    }
                    return true;
                }
        }
    }
}
