/*
 * Abstract contract for a toolbar-like bar. Subclasses supply the title, subtitle, icon, logo,
 * custom view, menu and inflater, plus reset, collapse and visibility queries. The public target
 * and ready fields are left for subclasses and callers; this class reads neither.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ToolbarWrapper2 {
    public Object target;
    public boolean ready;

    public abstract void reset();

    public abstract View getCustomView();

    public abstract MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract void collapse();

    public abstract boolean isShowing();

    public abstract void setCustomView(View view);

    public abstract void setIcon(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setLogo(int resId);

    public abstract void setSubtitle(CharSequence title);

    public abstract void setHomeEnabled(boolean enable);
}
