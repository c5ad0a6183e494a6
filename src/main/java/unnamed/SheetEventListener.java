/*
 * Callback interface that receives one FloatPoint per event.
 */
package unnamed;

public interface SheetEventListener {
    void onEvent(FloatPoint floatPoint);
}
