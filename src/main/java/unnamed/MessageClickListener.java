/*
 * Click handler for a ReceiveMessage screen whose action depends on the kind byte. Kind 0 builds a
 * status packet from Tcpservice fields and the current time, then signals the main view. Kind 1
 * opens the LP search for the order. Any other kind closes the screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.ReceiveMessage;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Date;

public final class MessageClickListener implements View.OnClickListener {
   public final byte kind;
   public final ReceiveMessage receiver;

   public MessageClickListener(ReceiveMessage receiver, byte kind) {
      this.kind = kind;
      this.receiver = receiver;
   }

   @Override
   public final void onClick(View view) {
      ReceiveMessage receiver = this.receiver;
      switch(this.kind) {
         case 0:
            // Kinds 0 and 1 act only when orderId is exactly 15 characters; any other length makes
            // the click do nothing.
            if (receiver.orderId.length() == 15) {
               // builds the status packet for the service to send
               Date now = new Date();
               String packet = Logger.startPacket(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
               packet = new StringBuilder(packet).append(Tcpservice.statusCode).toString();
               packet = Logger.appendDateField("ddMMyy", now, new StringBuilder(packet));
               packet = Logger.appendDateField("HHmmss", now, new StringBuilder(packet));
               packet = new StringBuilder(packet).append(Tcpservice.latitudeCode).toString();
               packet = new StringBuilder(packet).append(Tcpservice.longitudeCode).toString();
               packet = new StringBuilder(packet).append(Tcpservice.gpsBearingCode).toString();
               packet = new StringBuilder(packet).append(Tcpservice.gpsSpeedCode).toString();
               String seconds = Logger.formatSeconds("ss", now, 1);
               packet = packet.concat(seconds);
               packet = Logger.appendPacketField(new StringBuilder(packet), Tcpservice.orderStatus, seconds, "PH", seconds);
               Tcpservice.lastDriverId = Logger.appendWithEnding(new StringBuilder(packet), receiver.orderId, "\r\n");
               Handler handler = MainView.mainHandler;
               if (handler != null) {
                  // Message 8 is sent only when the main view's handler exists.
                  handler.sendEmptyMessage(8);
               }
            }

            return;
         case 1:
            if (receiver.orderId.length() == 15) {
               receiver.showLpSearch(receiver.orderId);
            }

            return;
         default:
            // Hides the keyboard, broadcasts the stop-TTS action, then finishes the screen, in
            // that order.
            Logger.hideKeyboard(view);
            receiver.sendBroadcast(new Intent(Tcpservice.actionStopTts));
            receiver.finish();
            return;
      }
   }
}
