/*
 * Runnable that carries a Tcpservice and a tag string, with the work chosen by a mode byte. The
 * two-argument constructor sets mode 0, which hands the tag to the service's notifyLogin. The
 * four-argument constructor takes the mode from its byte, and modes other than 0 compare the tag
 * with the tag of the service's missionView, only when that view exists.
 */
package unnamed;

import com.lanrovo.driver.service.Tcpservice;

public final class TcpserviceTagTask implements Runnable {
    public final byte mode;
    public final String tag;
    public final Tcpservice service;

    public TcpserviceTagTask(Tcpservice tcpservice, String str) {
 	this.mode = 0;
	this.tag = str;
        this.service = tcpservice;
    }

    public TcpserviceTagTask(Tcpservice tcpservice, String str, String str2, byte b) {
        this.mode= b;
	this.tag = str;
        this.service = tcpservice;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
		String[] folders = Tcpservice.historyFolders;
                this.service.notifyLogin(this.tag);
                return;
            case 1:
                if (this.service.missionView != null) {
                    String.valueOf(this.service.missionView.getTag()).equals(this.tag);
                }
                return;
            default:
                if (this.service.missionView != null) {
                    String.valueOf(this.service.missionView.getTag()).equals(this.tag);
                }
        }
    }
}
