package unnamed;

public abstract class AbstractCallbackBase extends ByteAccumulator implements ActionViewHost {
   protected AbstractCallbackBase() {
      // The payload starts out null here.
      super((Object) null, (byte) 0);
   }
}
