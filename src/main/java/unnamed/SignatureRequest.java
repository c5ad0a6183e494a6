/*
 * Plain data carrier with public, mutable fields, which nothing here checks.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A signature handed to SignatureView.submit: the drawn bitmap, the company's PSignatureImg
 * setting (-1 when none) and the listener that submitted it.
 */
public final class SignatureRequest {
    public int imageSetting;
    public Bitmap bitmap;
    public SignatureClickListener listener;
}
