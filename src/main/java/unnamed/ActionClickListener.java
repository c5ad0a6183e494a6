/*
 * Handles clicks on an Ability screen's buttons, choosing one of eleven numbered actions or a
 * fallback from the action code fixed at construction. Each branch works through the owning
 * Ability. The navigation branches build an Intent for another screen, start it through the
 * Ability or its activity, and then close the current screen. The dialog branches replace a dialog
 * stored on the Ability, and the rest hand off to BaseHelper. Most branches log the click through
 * Logger first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrovo.driver.activity.Ability;
import com.lanrovo.driver.activity.AppSetup;
import com.lanrovo.driver.activity.ConditionReport;
import com.lanrovo.driver.activity.HighwayCal;
import com.lanrovo.driver.payment.TaxiPayActivity;
import com.lanrovo.driver.service.Tcpservice;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: codes 0 to 10 each have their own case, and any other value
     * opens the app setup screen.
     */
    public final byte action;
    public final Ability owner;

    public ActionClickListener(Ability ability, byte action) {
        this.action = action;
        this.owner = ability;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        Ability ability = this.owner;
        switch (this.action) {
            case (byte) 0:
                Logger.logClick(view);
                // Code 0 only closes the current screen.
                ability.finish();
                return;
            case (byte) 1: {
                Logger.logClick(view);
                // Starts through the activity held by the Ability, and closes that activity only
                // when it is itself an Ability, so a host of another type stays open.
                SipBaseActivity activity = ability.activity;
                intent = new Intent();
                intent.setClass(activity, ConditionReport.class);
                intent.setFlags(67108864);
                activity.launchIntent(intent, 0);
                if (activity instanceof Ability) {
                    activity.finish();
                }
                return;
            }
            case (byte) 2:
                intent = new Intent();
                intent.setClass(ability.activity, HighwayCal.class);
                intent.setFlags(67108864);
                // Unlike case 1, this starts and finishes through the Ability itself, with no
                // instanceof check and no click log.
                ability.launchIntent(intent, 0);
                ability.finish();
                return;
            case (byte) 3:
                Logger.logClick(view);
                try {
                    // Looks up another installed package's launch intent. If that package is
                    // absent the lookup gives null, putExtras throws, and the empty catch leaves
                    // the screen open with nothing launched.
                    intent = ability.getPackageManager().getLaunchIntentForPackage("com.yzu.obd");
                    Bundle bundle = new Bundle();
                    // The extras carry two Tcpservice flags under fixed keys.
                    bundle.putBoolean("isReverse", Tcpservice.isTaskWaiting);
                    bundle.putBoolean("isPortrait", Tcpservice.isLandscape);
                    intent.putExtras(bundle);
                    ability.startActivity(intent);
                    ability.finish();
                } catch (Exception e) {
                }
                return;
            case (byte) 4: {
                SipBaseActivity activity = ability.activity;
                intent = new Intent();
                intent.setClass(activity, TaxiPayActivity.class);
                // Plain start with no launch flags, unlike the other screen switches here.
                activity.startActivity(intent);
                if (activity instanceof Ability) {
                    activity.finish();
                }
                return;
            }
            case (byte) 5:
                // The card reader step is left wholly to BaseHelper, and the screen stays open.
                BaseHelper.openCardReaderApp(ability.activity);
                return;
            case (byte) 6:
                Logger.logClick(view);
                try {
                    Dialog dialog = ability.alertDialog;
                    // Dismisses a dialog that is still showing, so only the new one remains;
                    // errors from dismissing are ignored.
                    if (dialog != null && dialog.isShowing()) {
                        ability.alertDialog.dismiss();
                    }
                } catch (Exception e2) {
                }
                // Cleared first, so if building the new dialog throws, the field does not keep the
                // dismissed one.
                ability.alertDialog = null;
                ability.alertDialog = BaseHelper.showOtherDialog(ability);
                return;
            case (byte) 7:
                Logger.logClick(view);
                try {
                    Dialog dialog = ability.stopDialog;
                    if (dialog != null && dialog.isShowing()) {
                        ability.stopDialog.dismiss();
                    }
                } catch (Exception e3) {
                }
                ability.stopDialog = null;
                // Same replace pattern as code 6, but the station dialog is built on the activity
                // rather than on the Ability.
                ability.stopDialog = BaseHelper.showStationDialog(ability.activity);
                return;
            case (byte) 8:
                Logger.logClick(view);
                BaseHelper.showDispatchDetails(ability.activity, ability.historyOrderButton);
                return;
            case (byte) 9:
                Logger.logClick(view);
                // The helper receives the current dialog, and its return value replaces the stored
                // one.
                ability.dialog = BaseHelper.showDollDialog(ability.activity, ability.dialog);
                return;
            case (byte) 10:
                Logger.logClick(view);
                BaseHelper.showMessages(ability.activity, ability.historyMessageButton);
                return;
            default: {
                Logger.logClick(view);
                // Any code outside 0 to 10 opens app setup the same way code 1 opens its screen,
                // including the conditional finish.
                SipBaseActivity activity = ability.activity;
                intent = new Intent();
                intent.setClass(activity, AppSetup.class);
                intent.setFlags(67108864);
                activity.launchIntent(intent, 0);
                if (activity instanceof Ability) {
                    activity.finish();
                }
                return;
            }
        }
    }
}
