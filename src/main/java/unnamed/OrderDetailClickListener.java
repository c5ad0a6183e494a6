/*
 * Handles clicks for OrderDetail buttons, with the button chosen by action. Action 0 prints the
 * activity's contentBitmap as a PNG through printerManager. Action 1 finishes the activity. Any
 * other value opens OrderDetailSignature through launchIntent with request code 0.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lanrovo.driver.activity.OrderDetail;
import com.lanrovo.driver.activity.OrderDetailSignature;

import java.io.ByteArrayOutputStream;

public final class OrderDetailClickListener implements View.OnClickListener {
	public final byte action;
	public final OrderDetail activity;

	public OrderDetailClickListener(final OrderDetail activity, final byte action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (action) {
			case 0:
				final Bitmap contentBitmap = activity.contentBitmap;

				// Nothing happens when there is no bitmap or it has been recycled.
				if ((contentBitmap != null) && (!contentBitmap.isRecycled())) {
					StringUtils.hideKeyboard(v);

					// Printing requires a signature. If unsigned, control drops to the check at
					// the end: a toast appears only when no print app exists, otherwise the click
					// does nothing.
					if (activity.signed) {
						final PrinterConnection printerManager = activity.printerManager;

						if (printerManager != null) {
							if (printerManager.isReady()) {
								final ByteArrayOutputStream stream = new ByteArrayOutputStream();
								// PNG is lossless, so the quality value 100 does not affect the
								// output.
								activity.contentBitmap.compress(
									Bitmap.CompressFormat.PNG,
									100,
									stream
								);
								final byte[] imageBytes = stream.toByteArray();

								final PrinterConnection printer = activity.printerManager;

								// Readiness is checked again on the same manager right before the
								// message is built.
								if (printer.isReady()) {
									final Bundle bundle = new Bundle();
									bundle.putString(
										"CallAPPName",
										printer.callAppName
									);
									bundle.putByteArray(
										"PrintImage",
										imageBytes
									);
									bundle.putInt(
										"ImageSize",
										imageBytes.length
									);
									bundle.putInt(
										"LineFeedCount",
										3
									);
									// The bundle with the image bytes, their length and a
									// line-feed count of 3 travels in obj. sendMessage also
									// receives a text describing the command.
									final Message message = Message.obtain(
										null,
										212
									);
									message.obj = bundle;
									printer.sendMessage(
										message,
										("呼叫 Service 執行「圖片列印」指令")
									);

									return;
								}

								// A duration of 0 is Toast.LENGTH_SHORT.
								Toast.makeText(
									printer.activity,
									"印表機狀態無法圖片列印！",
									0
								).show();

								return;
							}

							// A manager that exists but is not ready shows its own statusMessage.
							activity.showToast(
								Color.YELLOW,
								activity.printerManager.statusMessage
							);

							return;
						}
					}

					if (activity.printerManager == null) {
						activity.showToast(Color.YELLOW, "無法列印,未安裝列印APP");
					}
				}

				return;
			case 1:
				activity.finish();
				break;
			default:
				final Intent intent = new Intent();
				intent.setClass(activity.context, OrderDetailSignature.class);
				activity.launchIntent(intent, 0);
		}
	}
}
