/*
 * Holds a native pointer and passes it unchanged to native methods that report the buffer's size,
 * copy it into a Java array, and release it.
 */
package fun.calrania.thanos.sdk.internal;

public class NativeBuffer {

  private final long mNativePointer;

  public NativeBuffer(long nativePointer) {
    mNativePointer = nativePointer;
  }

  public void release() {
    n_release(mNativePointer);
  }

  public int size() {
    return n_size(mNativePointer);
  }

  public byte[] toArray() {
    return n_toArray(mNativePointer);
  }

  private native void n_release(long pointer);

  private native int n_size(long pointer);

  private native byte[] n_toArray(long pointer);

}
