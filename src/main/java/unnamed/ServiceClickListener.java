/*
 * Holds a Tcpservice and a mode byte fixed at construction, and on each click switches on the mode
 * to call one of two service actions.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.service.Tcpservice;

public final class ServiceClickListener implements android.view.View.OnClickListener {

	public final byte mode;
	public final Tcpservice service;

	/* mode 0 removes the mini address, any other mode clears the debug view */
	public ServiceClickListener(Tcpservice service, byte mode) {
     this.mode = mode;
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		switch (this.mode) {
		case 0: {
				String[] folders = Tcpservice.historyFolders;
				service.removeMiniAddress();
				break;				
			
		}
		// Every mode but 0 lands here, negative bytes included; case 0 breaks before reaching it.
		default:
			service.debugView.setText("");
		}
	}
}
