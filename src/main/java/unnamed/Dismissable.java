package unnamed;

public interface Dismissable {
    void cancel();

    void dismiss();

    PopupListView getController();

    boolean isShowing();
}
