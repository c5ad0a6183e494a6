/*
 * Handles a click for one of two activities, chosen by kind. Kind 0 treats the target as an
 * AppSetup: it shows the brightness permission dialog and sets the auto-brightness checkbox to
 * flag. Any other kind treats the target as a MainView. If the start drawer is closed, it opens
 * the drawer and rebuilds the menu list from service state, shared preferences and flag. It then
 * installs a fresh adapter and a ListItemClickHandler built from this listener, the adapter and
 * the brand names. The fields are fixed at construction, so one instance always performs the same
 * action.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.AppSetup;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.LinphoneService;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActionClickListener4 implements View.OnClickListener {
    public final byte kind;
    public final boolean flag;
    public final SipBaseActivity target;
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.kind;
        boolean z = this.flag;
        SipBaseActivity sipBaseActivity = this.target;
        switch (b) {
            case 0:
                AppSetup setup = (AppSetup) sipBaseActivity;
                int defaultMode = AppSetup.MODE_DEFAULT;
                setup.showBrightnessPermissionDialog();
                setup.autoBrightnessCheck.setChecked(z);
                return;
            default:
                MainView mainView = (MainView) sipBaseActivity;
                // 8388611 is Gravity.START. When that drawer is already open the click does
                // nothing, so the menu is only rebuilt when the drawer opens.
                if (!mainView.drawerLayout.isDrawerOpen(8388611)) {
                    mainView.drawerLayout.openDrawer(8388611);
                    // The old adapter and item listener are detached first, so the list stops
                    // pointing at the previous items while the new ones are built.
                    mainView.menuListView.setAdapter(null);
                    mainView.menuListView.setOnItemClickListener(null);
                    boolean isDarkTheme = Utils.isNightMode();
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new MenuItem2("派遣明細"));
                    // This entry is added only when the PrepareOrder query returns at least one
                    // row.
                    if (!JobDatabase.queryRows(mainView.context, "ID", "PrepareOrder", "", "").isEmpty()) {
                        arrayList.add(new MenuItem2("娃娃"));
                    }
                    arrayList.add(new MenuItem2("查看訊息"));
                    // The flag given at construction decides whether the payment entry is offered.
                    if (z) {
                        arrayList.add(new MenuItem2("支付"));
                    }
                    arrayList.add(new MenuItem2("罐頭簡訊"));
                    if (AppUtils2.isPaymentEnabled(Tcpservice.paymentEasyCardName)) {
                        arrayList.add(new MenuItem2("讀卡機APP"));
                    }
                    if (!Tcpservice.mapEntries.isEmpty()) {
                        arrayList.add(new MenuItem2("站區"));
                    }
                    // The support entry's label carries a count summed over every queued bundle
                    // whose MessageInfo JSON has MissReadedCount. Any value that fails to parse is
                    // skipped and adds nothing.
                    if (!Tcpservice.missionList.isEmpty()) {
                        ArrayList missionList = Tcpservice.missionList;
                        int size = missionList.size();
                        int i = 0;
                        int index = 0;
                        while (index < size) {
                            Bundle bundle = (Bundle) missionList.get(index);
                            index++;
                            if (bundle.containsKey("MessageInfo")) {
                                HashMap parseJsonToMap = LinphoneService.parseJsonToMap(bundle.getString("MessageInfo"));
                                if (parseJsonToMap.containsKey("MissReadedCount")) {
                                    try {
                                        i += Integer.parseInt(String.valueOf(parseJsonToMap.get("MissReadedCount")));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // Example: counts 2 and 3 give i = 5, so a suffix is built through
                        // StringUtils from the "  (" prefix, 5 and ")". With i = 0 the label has
                        // no suffix.
                        String str = i > 0 ? StringUtils.appendIntAndConcat(i, new StringBuilder("  ("), ")") : "";
                        arrayList.add(new MenuItem2("線上客服".concat(str)));
                    }
                    if (!Tcpservice.lastSpeakVoice.isEmpty()) {
                        arrayList.add(new MenuItem2("車隊公布欄"));
                    }
                    arrayList.add(new MenuItem2("其他"));
                    arrayList.add(new MenuItem2("設定"));
                    String str2 = Tcpservice.lastPlaceName;
                    String[] strArr = Tcpservice.brandNames;
                    // The site entry is added at most once, and only when lastPlaceName matches
                    // one of brandNames. Its label is the name with a fixed character appended,
                    // plus MainView.currentSite's label in parentheses when a site is set.
                    if (!str2.isEmpty()) {
                        for (String brandName : strArr) {
                            if (brandName.equals(str2)) {
                                String append = str2.concat("\u9336");
                                String label = MainView.currentSite != null ? StringUtils.appendTwo(StringUtils.newBuilderConcat(append, "("), MainView.currentSite.label, ")") : append;
                                arrayList.add(new MenuItem2(label));
                                break;
                            }
                        }
                    }
                    arrayList.add(new MenuItem2("設定背景運作教學"));
                    // The update-check entry appears only when the running package name equals the
                    // literal tested here.
                    if (mainView.getPackageName().equals("com.lanrovo.driver")) {
                        arrayList.add(new MenuItem2("檢查更新"));
                    }
                    // ReadMe_URL holds entries separated by semicolons, each written as title,url.
                    // For example "A,B" gives an item titled A with url B. An entry with no comma
                    // is skipped, and parts after the second are ignored.
                    String string = mainView.getSharedPreferences("TaxiKing", 0).getString("ReadMe_URL", "");
                    if (!string.isEmpty()) {
                        for (String str3 : string.split(";")) {
                            if (!str3.isEmpty()) {
                                String[] split = str3.split(",");
                                if (split.length >= 2) {
                                    String str4 = split[0];
                                    String str5 = split[1];
                                    MenuItem2 menuItem = new MenuItem2(str4);
                                    menuItem.url = str5;
                                    arrayList.add(menuItem);
                                }
                            }
                        }
                    }
                    SipBaseActivity sipBaseActivity2 = mainView.context;
                    MenuAdapter2 menuAdapter = new MenuAdapter2(sipBaseActivity2, R.layout.menu_layout, arrayList);
                    menuAdapter.inflater = null;
                    menuAdapter.darkMode = isDarkTheme;
                    // The adapter's inflater and colors are set after construction. The text and
                    // hint colors are resolved against the activity's current theme.
                    menuAdapter.inflater = LayoutInflater.from(sipBaseActivity2);
                    Resources resources = sipBaseActivity2.getResources();
                    Resources.Theme theme = sipBaseActivity2.getTheme();
                    menuAdapter.textColor = resources.getColorStateList(R.color.text_black, theme);
                    menuAdapter.hintColor = resources.getColorStateList(R.color.text_light_gray, theme);
                    mainView.menuListView.setAdapter(menuAdapter);
                    // -1 is opaque white and -16777216 opaque black. Dark theme gets white
                    // dividers and light theme black ones, both 3 pixels high.
                    if (isDarkTheme) {
                        mainView.menuListView.setDivider(new ColorDrawable(-1));
                    } else {
                        mainView.menuListView.setDivider(new ColorDrawable(-16777216));
                    }
                    mainView.menuListView.setDividerHeight(3);
                    mainView.menuListView.setOnItemClickListener(new ListItemClickHandler(this, menuAdapter, strArr, (byte) 2));
                    // invalidateViews redraws the visible rows so they show the new adapter's
                    // items at once.
                    mainView.menuListView.invalidateViews();
                    return;
                }
                return;
        }
    }

    /**
     * The byte selects the branch in onClick: 0 for the setup screen, any other value for the main
     * drawer. Both branches read flag.
     */
    public ActionClickListener4(SipBaseActivity sipBaseActivity, boolean z, byte b) {
        this.kind = b;
        this.flag = z;
        this.target = sipBaseActivity;
    }
}
