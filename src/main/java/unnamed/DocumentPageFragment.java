/*
 * Builds its view once and hands back the same root from later onCreateView calls until
 * onDestroyView clears it. Each card's listeners get the fragment itself, so the delete, rotate
 * and add handlers work on photoCache, activity, pageView and index. activity is not set here and
 * must be set before the view is built.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.TaxiNewRegister;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The document page of the new-driver registration: one card per photo with add, delete and
 * rotate buttons. Photos are kept by label in photoCache and, Base64, in the "Register"
 * preferences, from which the page refills its cards.
 */
public final class DocumentPageFragment extends Fragment {
    public TaxiNewRegister activity;
    /**
     * Read from TaxiNewRegister.photoLabels when the fragment is constructed; one card is made per
     * label, in order.
     */
    public final String[] labels = TaxiNewRegister.photoLabels;
    public final HashMap<String, byte[]> photoCache = new HashMap<>();
    /** Labels whose photo is not required; as in TaxiRegister, every card is listed. */
    public final ArrayList<String> optionalDocuments = new ArrayList<>();
    public Bitmap selectedBitmap;
    public Uri cameraUri;
    /** The card and index of the photo being taken. */
    public View pageView;
    /**
     * -1 means no photo is being taken.
     */
    public int index = -1;
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView != null) {
            return this.rootView;
        }
        TaxiNewRegister activity = this.activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Cards are the screen width less 60 dp, with a height of 0.66 times that width; for
        // example, 1080 px at density 3 gives 900 by 594, with 15 px margins.
        int width = metrics.widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(width, (int) (width * 0.66));
        cardParams.setMargins(margin, margin, margin, margin);

        ScrollView scroll = new ScrollView(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        TextView tip = new TextView(activity);
        tip.setPadding(margin, margin, margin, margin);
        list.addView(tip);

        SharedPreferences saved = activity.getSharedPreferences("Register", 0);
        // The tip lists every label, comma-separated, followed by the count, whether or not a
        // photo is saved.
        String notDone = "請新增照片 ";
        for (int i = 0; i < this.labels.length; i++) {
            String name = this.labels[i];
            this.optionalDocuments.add(name);
            if (i != 0) {
                notDone = notDone.concat(", ");
            }
            notDone = notDone.concat(name);
            View card = inflater.inflate(R.layout.documents_layout, list, false);
            card.setLayoutParams(cardParams);
            ImageView image = (ImageView) card.findViewById(R.id.imgDocuments);
            Button deleteButton = (Button) card.findViewById(R.id.btnDelImage);
            Button rotateButton = (Button) card.findViewById(R.id.btnRotateImage);
            Button addButton = (Button) card.findViewById(R.id.btnAddImage);
            // The name was added just above, so this always picks view_transparent.
            image.setBackground(activity.getDrawable(this.optionalDocuments.contains(name) ? R.drawable.view_transparent : R.drawable.view_red_transparent));
            addButton.setText("新增" + name);
            // The mode bytes choose each handler's branch: 1 deletes, 6 rotates and saves back to
            // "Register", and 2 starts adding a photo for card i.
            deleteButton.setOnClickListener(new ServiceOrderClickListener(this, image, deleteButton, rotateButton, addButton, name, (byte) 1));
            rotateButton.setOnClickListener(new DialogContext(this, name, image, (byte) 6));
            addButton.setOnClickListener(new DocumentViewClickListener(this, card, i, name, (byte) 2));

            Bitmap photo = null;
            // The empty default means that no photo is saved under this label.
            String encoded = saved.getString(name, "");
            if (!encoded.isEmpty()) {
                try {
                    // Bad Base64 throws and is caught, and undecodable bytes give a null bitmap;
                    // either way the card shows as empty and nothing is cached.
                    byte[] data = Base64.decode(encoded, Base64.DEFAULT);
                    photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (photo != null) {
                        // Only decodable photos are cached, which is where the rotate and delete
                        // handlers look for them.
                        this.photoCache.put(name, data);
                    }
                } catch (Exception ignored) {
                }
            }
            // A loaded photo clears the background and hides the add button; without a photo,
            // delete and rotate are hidden instead.
            if (photo != null) {
                image.setBackground(null);
                image.setImageBitmap(photo);
                addButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.GONE);
                rotateButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }
            list.addView(card);
        }
        tip.setText(notDone + " 共 " + this.labels.length + " 張");
        this.rootView = scroll;
        return scroll;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView builds the cards again from the saved photos.
        this.rootView = null;
    }
}
