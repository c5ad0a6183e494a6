/*
 * A plain holder with public mutable fields and no methods or checks; each field stays null or
 * zero until someone assigns it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.lanrovo.driver.activity.TaxiNewRegister;

/**
 * The state of the registration documents page while a photo is taken or picked: the page's
 * context and activity, the photo view and document index being filled, and the file the camera
 * writes to.
 */
public class ContextHolder {
    public Context context;
    public TaxiNewRegister registerActivity;
    public View targetView;
    public int targetIndex;
    public Uri captureUri;
}
