/*
 * An ArrayAdapter for a DropdownView. getView highlights only the row whose text equals the view's
 * current text. The highlight is a ColorDrawable of backgroundColor, wrapped in a ripple when
 * rippleColors exist. updateColors derives rippleColors and backgroundColors from the view's
 * textColors and backgroundColor. The constructor calls it once, so later color changes on the
 * view need another call to take effect.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;

/**
 * 為目前選取項目加上背景色的下拉選單資料產生器。
 */
public final class TintedArrayAdapter extends ArrayAdapter {
	//region 屬性
	/**
	 * 當前的下拉式選單元件屬性。
	 */
	public final DropdownView spinner;
	//endregion

	//region 屬性
	/**
	 * 按下時的漣漪顏色。
	 */
	public ColorStateList rippleColors;
	/**
	 * 選取或懸停時的背景色調。
	 */
	public ColorStateList backgroundColors;
	//endregion

	//region 公開方法
	/**
	 * 儲存下拉式選單物件。
	 * @param spinner  儲存下拉式選單物件。
	 * @param context  當前環境資訊。
	 * @param resource 資料的資訊識別碼。
	 * @param objects  資料的陣列。
	 */
	public TintedArrayAdapter(final DropdownView spinner, final Context context, final int resource, final String[] objects) {
		// The adapter is set up with the items before updateColors reads the spinner's colors.
		super(context, resource, objects);

		this.spinner = spinner;
		updateColors();
	}

	/**
	 * 渲染樣式。
	 * @param position     當前需要顯示的資訊位置。
	 * @param convertView  需要被渲染的元件。
	 * @param parent       渲染元件的母類別。
	 * @return 渲染樣式的元件。
	 */
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);

		// Rows that are not TextViews are returned unchanged.
		if (view instanceof TextView) {
			final TextView textView = (TextView) view;
			final DropdownView spinner = this.spinner;
			final String selectedText = spinner.getText().toString();
			final CharSequence displayText = textView.getText();
			final Drawable newBackground;

			// 只有與目前選取文字相同的項目才加上背景
			if ((selectedText.contentEquals(displayText)) && (spinner.backgroundColor != 0)) {
				final ColorDrawable back = new ColorDrawable(spinner.backgroundColor);

				final ColorStateList colorStateList = rippleColors;

				if (colorStateList != null) {
					// This branch runs only when textColors exist. Since backgroundColor is
					// non-zero here too, backgroundColors is non-null, and it shades the fill for
					// selected or hovered rows.
					back.setTintList(backgroundColors);

					final RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, back, null);

					// When layer returns null, the focus-ring states are not applied.
					final FocusRingDrawable focusRing = FocusRingDrawable.layer(getContext(), rippleDrawable);

					if (focusRing != null) {
						focusRing.setFocusRingStateSet(spinner.focusStates);
					}

					newBackground = rippleDrawable;
				} else {
					newBackground = back;
				}
			} else {
				// A null background also clears a highlight left on a recycled convertView that
				// now shows a different row.
				newBackground = null;
			}

			textView.setBackground(newBackground);
		}

		return view;
	}

	/**
	 * 更新渲染顏色。
	 */
	public final void updateColors() {
		final DropdownView spinner = this.spinner;
		final ColorStateList textColors = spinner.textColors;

		ColorStateList rippleColors = null;

		if (textColors != null) {
			// Two entries: pressed maps to the text color for the pressed state, and any other
			// state maps to 0 (transparent). This means the ripple shows only on press.
			final int[][] iArr = new int[2][];

			iArr[0] = new int[]{android.R.attr.state_pressed};

			iArr[1] = new int[0];

			rippleColors = new ColorStateList(
				iArr,
				new int[]{textColors.getColorForState(iArr[0], 0), 0}
			);
		}

		this.rippleColors = rippleColors;

		ColorStateList backgroundColors = null;

		// Without a background color or text colors, backgroundColors stays null.
		if ((spinner.backgroundColor != 0) && (spinner.textColors != null)) {
			// A negative attribute means the state must be absent: this is the text color for
			// selected but not pressed, combined with backgroundColor through
			// ColorUtils.compositeColors.
			final int textColor0 = this.spinner.textColors.getColorForState(new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, 0);

			final int textColor1 = this.spinner.textColors.getColorForState(new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed}, 0);

			//被選擇或懸停且未被按下
			final int[][] states = new int[3][];

			states[0] = new int[]{
				android.R.attr.state_selected,
				-android.R.attr.state_pressed
			};
			states[1] = new int[]{
				android.R.attr.state_hovered,
				-android.R.attr.state_pressed
			};
			// The empty state set matches any state. ColorStateList takes the first match, so this
			// entry must come last as the fallback to plain backgroundColor.
			states[2] = new int[0];
			backgroundColors = new ColorStateList(states, new int[]{
				ColorUtils.compositeColors(textColor0, this.spinner.backgroundColor),
				ColorUtils.compositeColors(textColor1, this.spinner.backgroundColor),
				this.spinner.backgroundColor
			});
		}

		this.backgroundColors = backgroundColors;
	}
	//endregion
}
