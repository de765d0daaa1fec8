/*
 * Loads two native libraries when the class is first used, then exposes native init and the key
 * and vdid getters that SdkEntry reads.
 */
package fun.calrania.thanos.sdk.internal;

import android.content.Context;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.service.SdkInitException;

final class ThanosJNI {

  static {
    System.loadLibrary(Strings.resolve(""));
    System.loadLibrary(Strings.resolve(""));
  }

  static native void init(Context context, String apiKeyInfo, String vdid) throws SdkInitException;

  static native String getVdid();

  static native String getApiKey();
}
