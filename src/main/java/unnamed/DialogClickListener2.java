/*
 * Handles a dialog button press in one of two modes chosen by the constructor. The MainView mode
 * reads the chosen amount from the radio buttons and passes it to MainView.submitAmount. The
 * DialogContext mode builds a delimited text line from shared Tcpservice fields, the current date
 * and its four string arguments. It stores that line in Tcpservice.lastDriverId, posts message 8
 * to MainView.mainHandler and finishes the holder's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Date;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
	public final byte kind;
	public final Object selectedRadio;
	public final Object otherRadio;
	public final Object amountButton;
	public final Object amountInput;
	public final Object owner;

	public DialogClickListener2(MainView mainView, RadioButton radioButton, Button cashButton, RadioButton rb, EditText amountET) {
		this.kind = TEXT;
		this.selectedRadio=radioButton;
		this.otherRadio = rb;
		this.amountButton = cashButton;
		this.amountInput = amountET;
		this.owner = mainView;
	}

	/**
	 * The string arguments are kept in Object fields and cast back to String in onClick.
	 */
	public DialogClickListener2(
			DialogContext dialogContext,
			String strComment,
			String imagePathID,
			String DriverID,
			String paymentMethod) {

		this.kind = FAB;
		this.selectedRadio = strComment;
		this.otherRadio=imagePathID;
		this.amountButton=DriverID;
		this.amountInput = paymentMethod;
		this.owner = dialogContext;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (kind) {
		case TEXT: {
			// A checked first radio uses the button label up to its first double space, so "30
			// Pay" gives "30"; a checked second radio uses the typed text; otherwise an empty
			// amount is submitted.
			String amount = ((RadioButton) selectedRadio).isChecked()
							? ((Button) amountButton).getText().toString().split("  ")[0].trim()
							: ((RadioButton) otherRadio).isChecked()
									? ((EditText) amountInput).getText().toString().trim()
									: "";
			((MainView) owner).submitAmount(amount);
			break;
		}
		default: {
			String tag = (String) selectedRadio;
			// Without mainHandler nothing is built or sent, and the activity stays open.
			if (MainView.mainHandler != null) {
				Date d = new Date();
				String str = Logger.builderOf(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
				str = new StringBuilder(str).append(Tcpservice.statusCode).toString();
				// Date and time come from one Date object, so both parts describe the same moment.
				str = Logger.appendDate("ddMMyy", d, new StringBuilder(str));
				str = Logger.appendDate("HHmmss", d, new StringBuilder(str));
				str = new StringBuilder(str).append(Tcpservice.latitudeCode).toString();
				str = new StringBuilder(str).append(Tcpservice.longitudeCode).toString();
				str = new StringBuilder(str).append(Tcpservice.gpsBearingCode).toString();
				str = new StringBuilder(str).append(Tcpservice.gpsSpeedCode).toString();
				String ss = Logger.formatDate("ss", d, 1);
				str = str.concat(ss);
				str = Logger.appendParts(new StringBuilder(str), Tcpservice.orderStatus, ss);

				// Payment-app tags are sent with "BG", everything else with "BR"
				if (tag.equals("TSSoPay") || tag.equals("ALIPAY") || tag.equals("WEIXIN")) {
					str = str.concat("BG");
				} else {
					str = str.concat("BR");
				}

				str = str.concat(ss);
				str = Logger.appendParts(new StringBuilder(str), (String) otherRadio, "!");
				str = Logger.appendParts(new StringBuilder(str), (String) amountButton, "!");
				// The finished line ends with the tag and a CRLF, and it is stored before message
				// 8 is posted.
				Tcpservice.lastDriverId = Logger.appendFour(new StringBuilder(str), (String) amountInput, "!", tag, "\r\n");
				MainView.mainHandler.sendEmptyMessage(8);
				((ActivityHolder) ((DialogContext) owner).holder).activity.finish();
			}
		}
		}
	}

	private static final byte TEXT = 0;

	private static final byte FAB = 1;
}
