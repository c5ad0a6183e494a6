/*
 * Recolors tab labels when the selected tab changes, with the kind byte choosing the screen: kind
 * 0 serves a two-tab SystemSetup, any other kind a TaxiRegister with any number of tabs. In both,
 * the selected tab's txtlabel text turns black and the rest white, and exceptions thrown while
 * recoloring are swallowed.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.SystemSetup;
import com.lanrovo.driver.activity.TaxiRegister;

public final class TabChangeHandler implements TabHost.OnTabChangeListener {
    public final byte kind;
    public final SipBaseActivity target;

    public TabChangeHandler(SipBaseActivity sipBaseActivity, byte kind) {
        this.kind = kind;
        this.target = sipBaseActivity;
    }

    @Override // android.widget.TabHost.OnTabChangeListener
    public final void onTabChanged(String tabId) {
        byte kind = this.kind;
        SipBaseActivity sipBaseActivity = this.target;
        switch (kind) {
            case 0: {
                // Kind 0 listeners must be built with a SystemSetup; any other activity throws
                // ClassCastException before the try blocks.
                SystemSetup systemSetup = (SystemSetup) sipBaseActivity;
                boolean firstTab;
                try {
                    // A null tabId throws here and the method returns without recoloring; any id
                    // other than "tab_1" counts as the second tab.
                    firstTab = tabId.equals("tab_1");
                } catch (Exception e) {
                    return;
                }
                TabHost tabHost = systemSetup.mainTabHost;
                try {
                    // The selected tab's label turns black, the other one white
                    View selectedTab;
                    View otherTab;
                    if (firstTab) {
                        selectedTab = tabHost.getTabWidget().getChildTabViewAt(0);
                        otherTab = systemSetup.mainTabHost.getTabWidget().getChildTabViewAt(1);
                    } else {
                        selectedTab = tabHost.getTabWidget().getChildTabViewAt(1);
                        otherTab = systemSetup.mainTabHost.getTabWidget().getChildTabViewAt(0);
                    }
                    TextView textView = (TextView) selectedTab.findViewById(R.id.txtlabel);
                    TextView textView2 = (TextView) otherTab.findViewById(R.id.txtlabel);
                    textView.setTextColor(-16777216);
                    textView2.setTextColor(-1);
                } catch (Exception e) {
                }
                return;
            }
            default: {
                // Every other kind must be built with a TaxiRegister, or this cast throws.
                TaxiRegister taxiRegister = (TaxiRegister) sipBaseActivity;
                try {
                    // The bound is the content view's child count while each index is looked up in
                    // the tab widget, so both must hold as many children; a mismatch or missing
                    // label ends the loop early through the catch.
                    int childCount = taxiRegister.mainHost.getTabContentView().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        TextView textView3 = (TextView) taxiRegister.mainHost.getTabWidget().getChildTabViewAt(i)
                                .findViewById(R.id.txtlabel);
                        // Compared with the host's current tab rather than tabId, so the colors
                        // follow the selected index.
                        if (i == taxiRegister.mainHost.getCurrentTab()) {
                            textView3.setTextColor(-16777216);
                        } else {
                            textView3.setTextColor(-1);
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
