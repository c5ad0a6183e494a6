/*
 * Collects the settings of an alert dialog and applies them to a DialogHolder in one pass: title,
 * message, two buttons, a custom view, and an optional ListView built from items or an adapter
 * with single or multiple choice.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.R;

/**
 * What a DialogBuilder has been told: the dialog is made from it. A list comes from items or
 * adapter; with isMultiChoice or isSingleChoice its rows are checkable.
 */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public View customView;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public boolean isMultiChoice;
    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public boolean isSingleChoice;
    /**
     * -1 means no row is checked.
     */
    public int checkedItem = -1;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public boolean cancelable = true;
    public DialogInterface.OnKeyListener onKeyListener;

    public AlertParams(Context context) {
        this.context = context;
    }

    public final void apply(DialogHolder dialog) {
        // Each setting is applied only when it is non-null, so unset ones leave the dialog's
        // defaults.
        if (this.title != null) {
            dialog.setTitle(this.title);
        }
        if (this.message != null) {
            dialog.setMessage(this.message);
        }
        if (this.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveText, this.positiveListener);
        }
        if (this.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeText, this.negativeListener);
        }
        if (this.items != null || this.adapter != null) {
            createListView(dialog);
        }
        // Assigned always, so a null here also clears an earlier custom view.
        dialog.customView = this.customView;
    }

    public final void createListView(DialogHolder dialog) {
        ListView listView = new ListView(this.context);
        ListAdapter listAdapter;
        // Multi-choice always builds its adapter from items, ahead of any given adapter.
        if (this.isMultiChoice) {
            listAdapter = new ArrayAdapter<>(this.context, R.layout.select_dialog_multichoice_material, android.R.id.text1, this.items);
        } else if (this.adapter != null) {
            listAdapter = this.adapter;
        } else {
            // Single choice uses radio rows; otherwise rows are plain items.
            int layout = this.isSingleChoice ? R.layout.select_dialog_singlechoice_material : R.layout.select_dialog_item_material;
            listAdapter = new ArrayAdapter<>(this.context, layout, android.R.id.text1, this.items);
        }
        listView.setAdapter(listAdapter);
        dialog.checkedItem = this.checkedItem;
        // A plain click listener takes precedence, and the multi-choice listener is used only when
        // there is none.
        if (this.onClickListener != null) {
            listView.setOnItemClickListener(new AlertItemClickListener(this, dialog));
        } else if (this.multiChoiceListener != null) {
            listView.setOnItemClickListener(new ListItemClickHandler(this, listView, dialog, (byte) 0));
        }
        // Single choice is checked first, so if both flags are set the list is single choice.
        if (this.isSingleChoice) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        } else if (this.isMultiChoice) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            if (this.checkedItems != null) {
                // Only the first checkedItems.length rows are set: with {true, false, true}, rows
                // 0 and 2 start checked.
                for (int i = 0; i < this.checkedItems.length; i++) {
                    listView.setItemChecked(i, this.checkedItems[i]);
                }
            }
        }
        // The list is handed to the dialog and not added to any layout here.
        dialog.listView = listView;
    }
}
