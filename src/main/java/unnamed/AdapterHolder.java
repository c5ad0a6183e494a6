package unnamed;

import java.util.ArrayList;

public final class AdapterHolder {
    public final ArrayList items;
    public final Dataset adapter;

    /**
     * The item list starts empty; the dataset is held as given.
     */
    public AdapterHolder(Dataset d) {
        adapter = d;
        items = new ArrayList();
    }

}
