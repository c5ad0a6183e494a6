/*
 * Mutable holder of two TextViews and one Button, filled in and read by other code.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

public final class RowViews
{
    public TextView primaryText;
    public TextView secondaryText;
    public Button actionButton;
}
