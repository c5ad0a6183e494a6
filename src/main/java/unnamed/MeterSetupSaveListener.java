/*
 * For mode 0, this click handler reads eight day and night fare values from the MeterSetup's text
 * fields and writes them, with averageLen, as key=value lines to MeterConfig.txt on external
 * storage. It then closes the screen. Every other mode only closes the screen. The parsed values
 * are stored on the MeterSetup before the file text is built, so they stay set even if the write
 * fails.
 */
package unnamed;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.lanrovo.driver.activity.MeterSetup;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MeterSetupSaveListener
implements View.OnClickListener {
    public final byte mode;
    public final MeterSetup setup;

    public MeterSetupSaveListener(MeterSetup meterSetup, byte mode) {
        this.mode = mode;
        this.setup = meterSetup;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        MeterSetup setup = this.setup;
        switch (mode) {
            case 0: {
                int defaultMode = MeterSetup.DEFAULT_MODE;
                // Any blank or non-numeric field makes parseDouble throw, which shows a short
                // toast and finishes without writing. Fields parsed before the failing one keep
                // their new values on setup.
                try {
                    setup.originalMoney = Double.parseDouble(setup.moneyField.getText().toString());
                    setup.everyKm = Double.parseDouble(setup.everyKmField.getText().toString());
                    setup.everySecs = Double.parseDouble(setup.everySecsField.getText().toString());
                    setup.freeKm = Double.parseDouble(setup.freeKmField.getText().toString());
                    setup.nightOriginalMoney = Double.parseDouble(setup.nightMoneyField.getText().toString());
                    setup.nightEveryKm = Double.parseDouble(setup.nightEveryKmField.getText().toString());
                    setup.nightEverySecs = Double.parseDouble(setup.nightEverySecsField.getText().toString());
                    setup.nightFreeKm = Double.parseDouble(setup.nightFreeKmField.getText().toString());
                }
                catch (Exception exception) {
                    Toast.makeText(setup.context, "\u8f38\u5165\u8cc7\u6599\u6709\u8aa4!", 0).show();
                    setup.finish();
                    return;
                }
                // Concatenating a double prints its decimal form, so 70 becomes
                // OriginalMoney=70.0. averageLen is not read from a field here and is written as
                // it stands on setup.
                String config = "#\r\nOriginalMoney=" + setup.originalMoney + "\r\n"
                        + "EveryKM=" + setup.everyKm + "\r\n"
                        + "EverySecs=" + setup.everySecs + "\r\n"
                        + "FreeKM=" + setup.freeKm + "\r\n"
                        + "OriginalMoney_Night=" + setup.nightOriginalMoney + "\r\n"
                        + "EveryKM_Night=" + setup.nightEveryKm + "\r\n"
                        + "EverySecs_Night=" + setup.nightEverySecs + "\r\n"
                        + "FreeKM_Night=" + setup.nightFreeKm + "\r\n"
                        + "Averagelen=" + setup.averageLen + "\r\n"
                        + "#\r\n";
                // The file is written only when external storage reports the mounted state;
                // otherwise the values are not saved and the screen still finishes.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    String storagePath = Utils.getStorageRoot(setup.context);
                    String folderName = Tcpservice.appFolderName;
                    File folder = new File(storagePath + folderName + "/");
                    try {
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        // FileOutputStream without append replaces any earlier MeterConfig.txt. An
                        // IOException from opening or writing is swallowed, and the screen still
                        // finishes.
                        FileOutputStream stream = new FileOutputStream(storagePath + folderName + "/MeterConfig.txt");
                        stream.write(config.getBytes());
                        stream.flush();
                        stream.close();
                    }
                    catch (IOException iOException) {}
                }
                setup.finish();
                return;
            }
            default: {
                setup.finish();
                return;
            }
        }
    }
}
