/*
 * Immutable triple of float coordinates; only this package can construct one.
 */
package fun.calrania.thanos.sdk.comms;

public final class Vector3f {
  public final float x;
  public final float y;
  public final float z;

  Vector3f(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
}
