/*
 * Opens a two-item source picker titled with the photo's name. It hands the card view, the index
 * and a camera mode to CameraDialogClickListener, which acts on the chosen item. Cancel only
 * closes the picker.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The add button of one document photo. It asks for the photo's source; CameraDialogClickListener
 * then takes the camera (item 0) or the gallery (item 1). Mode 1 serves RegisterImg, mode 2 the
 * registration document page and any other mode TaxiRegister.
 */
public final class DocumentViewClickListener implements View.OnClickListener {
    public final byte mode;
    public final Object owner;
    public final View view;
    public final int index;
    public final String name;

    public DocumentViewClickListener(Object owner, View view, int index, String name, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.index = index;
        this.name = name;
    }

    @Override
    public final void onClick(View clicked) {
        Context context;
        byte cameraMode;
        switch (this.mode) {
            // Modes map to camera modes 1 to 0, 2 to 1 and any other to 2.
            case 1:
                context = (Context) this.owner;
                cameraMode = 0;
                break;
            case 2:
                // In mode 2 the owner is the fragment, so the dialog uses its activity; in other
                // modes the owner is itself the Context.
                context = ((DocumentPageFragment) this.owner).activity;
                cameraMode = 1;
                break;
            default:
                context = (Context) this.owner;
                cameraMode = 2;
        }
        // The item order matters, because the pick index is what CameraDialogClickListener
        // receives.
        String[] sources = {"拍照", "從相簿選取"};
        new AlertDialog.Builder(context)
                .setTitle("新增" + this.name)
                .setItems(sources, new CameraDialogClickListener(this, this.view, this.index, cameraMode))
                .setNegativeButton("取消", null)
                .show();
    }
}
