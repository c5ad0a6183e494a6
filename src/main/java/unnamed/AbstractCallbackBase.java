package unnamed;

public abstract class AbstractCallbackBase extends ByteAccumulator implements ActionViewHost {
   protected AbstractCallbackBase() {
      // The payload starts out null here.
      super(null, (byte) 0);
   }
}
