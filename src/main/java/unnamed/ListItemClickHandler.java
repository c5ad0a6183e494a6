/*
 * Handles a list item click in one of several ways, chosen by the mode byte given at construction.
 * The target, view and data fields hold mode-specific objects that are cast on each click. Mode 0
 * copies a multi-choice list's checked state into the dialog parameters and passes it to the
 * listener. Mode 1 saves the chosen entry as the UUID, or asks before replacing an existing one.
 * Any other mode runs a navigation-menu action picked by the item's label, then toggles the start
 * drawer.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.Ability;
import com.lanrovo.driver.activity.AppSetup;
import com.lanrovo.driver.activity.BackgroundSetupActivity;
import com.lanrovo.driver.activity.ConditionReport;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.meter.BusterSetupActivity;
import com.lanrovo.driver.payment.TaxiPayActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;

/**
 * Each instance is bound to one mode, and the constructor arguments must match the casts that mode
 * performs; a mismatch throws a ClassCastException on the first click.
 */
public final class ListItemClickHandler implements AdapterView.OnItemClickListener {
    public final byte mode;
    public final Object target;
    public final Object view;
    public final Object data;

    public ListItemClickHandler(Object target, Object view, Object data, byte mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
        this.data = data;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
        byte mode = this.mode;
        Object data = this.data;
        Object view = this.view;
        Object target = this.target;
        switch (mode) {
            case 0: {
                AbsListView listView = (AbsListView) view;
                AlertParams params = (AlertParams) target;
                // A null checkedItems array is skipped and only the listener is notified.
                // Otherwise position indexes the array directly, so it must be at least as long as
                // the list.
                boolean[] checkedItems = params.checkedItems;
                if (checkedItems != null) {
                    checkedItems[position] = listView.isItemChecked(position);
                }
                // The listener receives the dialog held by data and the list's current checked
                // state at this position.
                params.multiChoiceListener.onClick(((DialogHolder) data).dialog, position, listView.isItemChecked(position));
                return;
            }
            case 1: {
                SharedPreferences sharedPreferences = (SharedPreferences) view;
                // If the UUID key is absent, Tcpservice.lastPlaceAddress is returned instead, so
                // that field also decides whether the confirmation appears. Here data must be a
                // list of strings indexed by position.
                String string = sharedPreferences.getString("UUID", Tcpservice.lastPlaceAddress);
                String place = (String) ((ArrayList) data).get(position);
                BusterSetupActivity busterSetupActivity = (BusterSetupActivity) target;
                // An empty stored value saves the tapped entry at once. Otherwise a yes/no dialog
                // is shown, and the save is left to the positive button's handler.
                if (string.isEmpty()) {
                    BusterSetupActivity instance = BusterSetupActivity.instance;
                    busterSetupActivity.saveUuid(place);
                } else {
                    DialogBuilder builder = new DialogBuilder(busterSetupActivity.context);
                    AlertParams params = (AlertParams) builder.params;
                    params.message = "您已經設定UUID了,請問是否更新?";
                    params.title = "通知";
                    // The positive button hands this handler and the chosen entry to
                    // DialogClickHandler2 with mode 5; the negative button has no listener.
                    builder.setPositiveButton("是", new DialogClickHandler2(this, place, (byte) 5));
                    builder.setNegativeButton("否", null);
                    builder.show();
                }
                return;
            }
            default: {
                // Here target is an ActionClickListener4 wrapping the MainView, and view is the
                // menu adapter. Items that are not MenuItem2 skip all label handling but still
                // toggle the drawer.
                MainView mainView = (MainView) ((ActionClickListener4) target).target;
                MenuAdapter2 adapter = (MenuAdapter2) view;
                Object item = adapter.getItem(position);
                if (item instanceof MenuItem2) {
                    MenuItem2 menuItem = (MenuItem2) item;
                    String label = menuItem.label;
                    Tcpservice.logError(label, String.valueOf(position));
                    // Every label is matched exactly except the online-service entry, which
                    // matches by prefix; a label matching none of them reaches the final else
                    // branch.
                    if (label.equals("派遣明細")) {
                        BaseHelper.showDispatchDetails(mainView.context, null);
                    } else if (label.equals("娃娃")) {
                        mainView.cachedDialog = BaseHelper.showDollDialog(mainView.context, mainView.cachedDialog);
                    } else if (label.equals("查看訊息")) {
                        BaseHelper.showMessages(mainView.context, null);
                    } else if (label.equals("支付")) {
                        SipBaseActivity context = mainView.context;
                        Intent intent = new Intent();
                        intent.setClass(context, TaxiPayActivity.class);
                        context.startActivity(intent);
                        // The payment screen is started first, and the current activity is
                        // finished only when it is an Ability.
                        if (context instanceof Ability) {
                            context.finish();
                        }
                    } else if (label.equals("罐頭簡訊")) {
                        SipBaseActivity context2 = mainView.context;
                        Intent intent2 = new Intent();
                        intent2.setClass(context2, ConditionReport.class);
                        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. The screen opens through the
                        // activity's launchIntent, and the activity finishes only if it is an
                        // Ability.
                        intent2.setFlags(67108864);
                        context2.launchIntent(intent2, 0);
                        if (context2 instanceof Ability) {
                            context2.finish();
                        }
                    } else if (label.equals("讀卡機APP")) {
                        BaseHelper.openCardReaderApp(mainView.context);
                    } else if (label.equals("站區")) {
                        // Any station dialog still showing is dismissed before a new one is
                        // created, so the field holds at most the latest one. Errors from the
                        // dismissal are ignored.
                        Dialog dialog = mainView.stationDialog;
                        if (dialog != null) {
                            try {
                                if (dialog.isShowing()) {
                                    mainView.stationDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // Clearing the field first means it stays null if showStationDialog
                        // throws.
                        mainView.stationDialog = null;
                        mainView.stationDialog = BaseHelper.showStationDialog(mainView.context);
                    } else if (label.startsWith("線上客服")) {
                        MultiTargetHandler multiTargetHandler = MainView.mainHandler;
                        mainView.openOnlineService();
                    } else if (label.equals("車隊公布欄")) {
                        try {
                            // The stored value is read as an optional prefix, a comma, then a URI.
                            // For "tag,target" only "target" is opened; with no comma the whole
                            // string is used, and an empty result opens nothing. Any exception
                            // raised here is ignored.
                            String lastSpeakVoice = Tcpservice.lastSpeakVoice;
                            int indexOf = lastSpeakVoice.indexOf(",");
                            if (indexOf != -1) {
                                lastSpeakVoice = lastSpeakVoice.substring(indexOf + 1);
                            }
                            if (!lastSpeakVoice.isEmpty()) {
                                mainView.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(lastSpeakVoice)));
                            }
                        } catch (Exception ignored) {
                        }
                    } else if (label.equals("其他")) {
                        // Uses the same dismiss-and-replace steps as the station dialog, except
                        // that the helper receives the MainView itself.
                        Dialog dialog2 = mainView.otherDialog;
                        if (dialog2 != null) {
                            try {
                                if (dialog2.isShowing()) {
                                    mainView.otherDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        mainView.otherDialog = null;
                        mainView.otherDialog = BaseHelper.showOtherDialog(mainView);
                    } else if (label.equals("設定")) {
                        SipBaseActivity context3 = mainView.context;
                        Intent intent3 = new Intent();
                        intent3.setClass(context3, AppSetup.class);
                        intent3.setFlags(67108864);
                        context3.launchIntent(intent3, 0);
                        if (context3 instanceof Ability) {
                            context3.finish();
                        }
                    } else if (label.equals("設定背景運作教學")) {
                        // Unlike the settings entry, this starts through the MainView and never
                        // finishes the current activity.
                        Intent intent4 = new Intent();
                        intent4.setClass(mainView.context, BackgroundSetupActivity.class);
                        intent4.setFlags(67108864);
                        mainView.launchIntent(intent4, 0);
                    } else if (label.equals("檢查更新")) {
                        // An update check runs only when orderStatus is "0", "1" or "5". Any other
                        // status shows a notice that checks are allowed only while empty, queued
                        // or resting.
                        String status = Tcpservice.orderStatus;
                        if (status.equals("0") || status.equals("1") || status.equals("5")) {
                            SipBaseActivity context4 = mainView.context;
                            MultiTargetHandler multiTargetHandler2 = MainView.mainHandler;
                            mainView.checkForUpdate(context4);
                        } else {
                            DialogBuilder builder2 = new DialogBuilder(mainView.context);
                            AlertParams params2 = (AlertParams) builder2.params;
                            params2.title = "通知";
                            params2.message = "空車.排班或休息時,才能檢查更新";
                            builder2.setPositiveButton("確定", null);
                            builder2.show();
                        }
                    } else {
                        // For any other label, data must be a String[]. If lastPlaceName is
                        // non-empty and appears in that array, one input dialog is shown and the
                        // break stops at the first match. Its confirm button passes the EditText
                        // to DialogClickHandler2 with mode 14.
                        String lastPlaceName = Tcpservice.lastPlaceName;
                        if (!lastPlaceName.isEmpty()) {
                            for (String name : (String[]) data) {
                                if (name.equals(lastPlaceName)) {
                                    DialogBuilder builder3 = new DialogBuilder(mainView.context);
                                    View inputView = LayoutInflater.from(mainView.context).inflate(R.layout.inputlayout, null);
                                    EditText editText = (EditText) inputView.findViewById(R.id.editInput);
                                    AlertParams params3 = (AlertParams) builder3.params;
                                    params3.customView = inputView;
                                    params3.title = "通知";
                                    builder3.setPositiveButton("確定", new DialogClickHandler2(this, editText, (byte) 14));
                                    builder3.setNegativeButton("取消", null);
                                    builder3.show();
                                    break;
                                }
                            }
                        }
                    }
                    // After whichever label branch ran, a non-empty item url is also opened as a
                    // VIEW intent, so one item can both run an action and open a link.
                    String url = menuItem.url;
                    if (!url.isEmpty()) {
                        mainView.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }
                }
                // Toggle the start-side drawer
                DrawerLayout drawerLayout = mainView.drawerLayout;
                // The drawer is toggled after every menu click, whatever the item, but only when
                // the layout exists.
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(8388611)) {
                        mainView.drawerLayout.closeDrawer(8388611);
                    } else {
                        mainView.drawerLayout.openDrawer(8388611);
                    }
                }
                return;
            }
        }
    }
}
