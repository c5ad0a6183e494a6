/*
 * Handles a button click on a main-view dialog, with a mode fixed at construction choosing the
 * action. Modes 0, 2 and 3, and any unlisted mode, report the dialog finished to the view, and
 * modes 0 and unlisted also dismiss it. Mode 1 reloads the list when it is missing or empty. Mode
 * 4 replaces the stored command.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

public final class MainDialogListener
        implements DialogInterface.OnClickListener
{
    public final byte mode;

    public final MainView view;

    public MainDialogListener(
            final MainView ma,
            final byte _mode)
    {
        mode = _mode;
        view = ma;
    }

    @Override
    public final void onClick(
            final DialogInterface dialog,
            final int which)
    {
        final MainView ma = view;
        switch (mode)
        {
            case 0:
            dialog.dismiss();
            ma.onDialogFinished();
            return;


            case 1:
            // Reloads when the list has not been loaded, or when it is loaded but holds zero
            // entries; a non-empty loaded list is left as is.
            if (!ma.isListLoaded())
            {
                ma.reloadList();
            }
            else if (ma.getLoadedList().size() == 0)
            {
                ma.reloadList();
            }
            dialog.dismiss();
            return;


            case 2:
            ma.onDialogFinished();
            return;


            case 3:
            ma.onDialogFinished();
            return;


            case 4:
            // Generates a new value and saves it under SC_Cmd with a synchronous commit. It then
            // copies the value into the service's static lastDriverId and sends message 8 to the
            // main handler; this mode does not call dismiss.
            final String newNumber = MainView.createCommand();

            final SharedPreferences pref = ma
                    .getSharedPreferences("TaxiKingSN",
                            Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref
                    .edit();

            editor.putString("SC_Cmd", newNumber);
            editor.commit();

            Tcpservice.lastDriverId = newNumber;

            MainView.mainHandler.sendEmptyMessage(8);
            return;


            default:
            dialog.dismiss();

            ma.onDialogFinished();
            return;
        }
    }
}
