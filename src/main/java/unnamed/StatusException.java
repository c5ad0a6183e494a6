/*
 * Checked exception that carries a Play services Status. Its message is the status code, a colon
 * and a space, then the status message. A null message leaves nothing after the colon, so code 7
 * with no message gives "7: ".
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(formatMessage(status));
        this.status = status;
    }

    private static String formatMessage(Status status) {
        int code = status.getStatusCode();
        String message = status.getStatusMessage();
        if (message == null) {
            message = "";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(code).length() + 2 + String.valueOf(message).length());
        sb.append(code);
        sb.append(": ");
        sb.append(message);
        return sb.toString();
    }
}
