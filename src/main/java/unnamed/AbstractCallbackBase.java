package unnamed;

public abstract class AbstractCallbackBase extends CallbackHolder implements ActionViewHost {
   protected AbstractCallbackBase() {
      // Both values passed to CallbackHolder start out null here.
      super(null, null);
   }
}
