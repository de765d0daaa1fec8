/*
 * Validates the key and vdid, prepares security providers on older devices, logs status, then
 * starts native initialization and asynchronous comms. getService works only once the native side
 * holds a non-empty key and vdid, which means after init has completed.
 */
package fun.calrania.thanos.sdk.internal;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.SdkInitException;
import fun.calrania.thanos.sdk.api.service.ServiceNotFoundException;
import fun.calrania.thanos.sdk.api.service.ThanosService;
import fun.calrania.thanos.sdk.comms.CommsBootstrap;
import fun.calrania.thanos.sdk.comms.SessionTokens;
import fun.calrania.thanos.sdk.internal.service.ImageService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Provider;
import java.security.Security;

public class SdkEntry {

  public static final String TAG= Strings.resolve("");
  private final ServiceLocator serviceLocator;

  private SdkEntry() {
    serviceLocator = new ServiceLocator();
  }

  /**
   * Not a singleton: each call builds a new SdkEntry with its own ServiceLocator, so the
   * synchronized methods lock only the instance they are called on.
   */
  public static SdkEntry getInstance() {
    return new SdkEntry();
  }
  /**
   * Returns the value held by the native side after ThanosJNI.init, not the string passed to init.
   */
  public static String getApiKey() {
    return ThanosJNI.getApiKey();
  }
  public static String getVdid() {
    return ThanosJNI.getVdid();
  }

  /**
   * getService必须在init完成后使用
   */
  public synchronized <S extends ThanosService> S getService(ServiceRegistry serviceRegistry)
      throws ServiceNotFoundException {
    // Both values come from native state, so calling this before init finishes throws instead of
    // creating a service.
    if (TextUtils.isEmpty(getApiKey()) || TextUtils.isEmpty(getVdid())) {
      throw new ServiceNotFoundException(Strings.resolve(""));
    }
    return serviceLocator.createService(serviceRegistry);
  }

  public synchronized ImageService getServiceByName(String name) {
    return serviceLocator.findService(name);
  }

  /**
   * 初始化解析apiKey
   */
  public void init(Application application, String apiKey, String vdid) throws SdkInitException {
    if (TextUtils.isEmpty(apiKey)) {
      throw new SdkInitException(Strings.resolve(""));
    }

    // The key must contain the marker substring and be at least 256 characters; a 255-character
    // key is rejected here, before any native call.
    if (!apiKey.contains(Strings.resolve("")) || apiKey.length() < 256) {
      throw new SdkInitException(Strings.resolve(""));
    }

    if (TextUtils.isEmpty(vdid)) {
      throw new SdkInitException(Strings.resolve(""));
    }

    // Below API 21 a provider is obtained from a static no-argument method found by reflection and
    // inserted at position 1, ahead of all others; a reflection failure stops init with
    // SdkInitException.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      try {
        Class openSslProvider = Class.forName(Strings.resolve(""));
        Method mtdAddOpenSSLProvider = openSslProvider.getDeclaredMethod(Strings.resolve(""));
        mtdAddOpenSSLProvider.setAccessible(true);
        Object objProvider = mtdAddOpenSSLProvider.invoke(null);
        Security.insertProviderAt((Provider) objProvider, 1);
      } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        throw new SdkInitException(Strings.resolve(""));
      }
    }

    Log.i(TAG, Strings.resolve(""));
    // The check only chooses between an error and an info log; init continues either way.
    if (Strings.resolve("").contains(Strings.resolve("")) || Strings.resolve("").contains(Strings.resolve("")) ||
            Strings.resolve("").contains(Strings.resolve(""))) {
      Log.e(TAG, Strings.resolve(""));
    } else {
      Log.i(TAG, Strings.resolve(""));
    }
    Log.i(TAG, Strings.resolve(""));
    Log.i(TAG, Strings.resolve("") + SessionTokens.getSessionId());
    Log.i(TAG, Strings.resolve(""));

    // Runs only after every Java-side check passes; if the native call throws,
    // CommsBootstrap.startAsync is never reached.
    ThanosJNI.init(application, apiKey,vdid);
    CommsBootstrap.startAsync();
  }
}
