/*
 * Progress dialog with a fixed title and message that can't be cancelled, so the back key won't
 * close it; code must dismiss it.
 */
package unnamed;

import android.content.Context;

/**
 * The progress dialog shown while a DocumentUploadThread sends the registration photos.
 */
public final class UploadProgress extends android.app.ProgressDialog {

    public UploadProgress(Context context) {
        super(context);
        setTitle("通知");
        setMessage("照片上傳中，請稍候...");
        setCancelable(false);
    }
}
