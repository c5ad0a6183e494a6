/*
 * An auto-complete field that reads its selected-row colours, row layout and optional string items
 * from MaterialAutoCompleteTextView attributes. It also keeps a second DropdownPopup, anchored to
 * itself, for accessibility. setAdapter copies each new adapter into that popup. showDropDown uses
 * the popup when touch exploration is on and the platform dropdown otherwise. dismissDropDown
 * closes both. Row clicks in the popup go to an ItemClickDispatcher in mode 2.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.lanrovo.driver.R;

/**
 * A text field with a dropdown of choices. The row that matches the text gets backgroundColor,
 * with a ripple of textColors. With touch exploration on, the choices show in a modal list popup
 * instead, so that they can be explored.
 */
public class DropdownView extends AppCompatAutoCompleteTextView {
    public final DropdownPopup listPopup;
    public int backgroundColor;
    public ColorStateList textColors;
    /**
     * Focused and window-focused, held as one state set.
     */
    public int[] focusStates = {android.R.attr.state_focused, android.R.attr.state_window_focused};

    public DropdownView(Context context) {
        this(context, null);
    }

    public DropdownView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.autoCompleteTextViewStyle);
        this.listPopup = new DropdownPopup(context, null, android.R.attr.listPopupWindowStyle, 0);
        this.listPopup.anchorView = this;
        // Because the window is focusable, show creates its list without hijackFocus.
        this.listPopup.popupWindow.setFocusable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialAutoCompleteTextView, R.attr.autoCompleteTextViewStyle, 0);
        this.backgroundColor = a.getColor(R.styleable.MaterialAutoCompleteTextView_simpleItemSelectedColor, 0);
        this.textColors = a.getColorStateList(R.styleable.MaterialAutoCompleteTextView_simpleItemSelectedRippleColor);
        // Without a layout attribute, the stock simple item layout is used; an items id of 0 means
        // no array was given.
        int itemLayout = a.getResourceId(R.styleable.MaterialAutoCompleteTextView_simpleItemLayout, R.layout.mtrl_auto_complete_simple_item);
        int items = a.getResourceId(R.styleable.MaterialAutoCompleteTextView_simpleItems, 0);
        a.recycle();
        // Only a given array builds an adapter here; otherwise the field has none until setAdapter
        // is called.
        if (items != 0) {
            setAdapter(new TintedArrayAdapter(this, context, itemLayout, getResources().getStringArray(items)));
        }
    }

    /**
     * The text that the field shows for a chosen item.
     */
    public static CharSequence selectionToText(DropdownView view, Object item) {
        return view.convertSelectionToString(item);
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        // A call made before the constructor assigns listPopup finds it null and skips the copy,
        // which leaves the popup without that adapter.
        if (this.listPopup != null) {
            this.listPopup.adapter = getAdapter();
        }
    }

    @Override
    public void showDropDown() {
        AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing accessibility service counts as touch exploration being off.
        if (manager == null || !manager.isTouchExplorationEnabled()) {
            super.showDropDown();
            return;
        }
        this.listPopup.show();
        // The listener is set after show, because show is what creates dropDownList on first use.
        this.listPopup.dropDownList.setOnItemClickListener(new ItemClickDispatcher(this, (byte) 2));
    }

    @Override
    public void dismissDropDown() {
        // Either popup may be showing, so the accessible one is closed before the platform one.
        if (this.listPopup != null && this.listPopup.isShowing()) {
            this.listPopup.dismiss();
        }
        super.dismissDropDown();
    }
}
