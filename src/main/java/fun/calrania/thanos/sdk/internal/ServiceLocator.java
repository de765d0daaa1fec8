/*
 * Creates services for a registry entry: an ImageService is fetched from a ServiceCache, options
 * are applied (defaults when none are given), the monitor is notified, and a dynamic proxy for the
 * registry's service interface is returned. Every proxied call is forwarded to that ImageService.
 * Experimental classes and methods, marked by annotation, only trigger error logs and still work.
 */
package fun.calrania.thanos.sdk.internal;

import android.util.Log;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.SdkExperimentalApi;
import fun.calrania.thanos.sdk.api.service.SdkExperimentalService;
import fun.calrania.thanos.sdk.api.service.ServiceNotFoundException;
import fun.calrania.thanos.sdk.api.service.ThanosService;
import fun.calrania.thanos.sdk.internal.service.ImageService;
import fun.calrania.thanos.sdk.internal.service.ServiceCache;
import fun.calrania.thanos.sdk.monitor.ServiceMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class ServiceLocator {

  private final ServiceCache serviceFactory;

  ServiceLocator() {
    serviceFactory = new ServiceCache();
  }

  @SuppressWarnings("unchecked")
  <S extends ThanosService> S createService(ServiceRegistry serviceRegistry)
      throws ServiceNotFoundException {
    Class serviceClass = serviceRegistry.getServiceClass();
    // The experimental marker only logs; creation continues.
    if (serviceClass.getAnnotation(SdkExperimentalService.class) != null) {
      Log.e(Strings.resolve(""),
          Strings.resolve(""));
      Log.e(Strings.resolve(""),
          Strings.resolve(""));
      Log.e(Strings.resolve(""),
          Strings.resolve(""));
      Log.e(Strings.resolve(""),
          Strings.resolve(""));
    }
    ImageService service = serviceFactory.getService(serviceClass, serviceRegistry);
    // A null from the cache becomes ServiceNotFoundException naming the class.
    if (service == null) {
      throw new ServiceNotFoundException(
          Strings.resolve("")  + serviceClass.getName() + Strings.resolve(""));
    } else {
      ServiceRegistry.Options options = serviceRegistry.getOptions();
      // Options are applied on every createService call to whatever instance the cache returns.
      if (options != null) {
        service.applyOptions(options);
      } else {
        service.applyOptions(ServiceRegistry.Options.createDefault());
      }
      // Reached only when a service was found, so failed lookups are not reported to the monitor.
      ServiceMonitor.getInstance().onServiceCreated();
      // newProxyInstance needs serviceClass to be an interface, otherwise it throws
      // IllegalArgumentException; the unchecked cast to S holds only if the caller's type matches
      // the registry's class.
      return (S) Proxy
          .newProxyInstance(serviceClass.getClassLoader(), new Class[]{serviceClass},
              new ServiceInvocationHandler(service));
    }
  }
  ImageService findService(String name) {
    return serviceFactory.findServiceByName(name);
  }

  private static final class ServiceInvocationHandler implements InvocationHandler {

    private ThanosService service;

    private ServiceInvocationHandler(ThanosService service) {
      this.service = service;
    }

    /**
     * Calls to toString, equals and hashCode on the proxy also arrive here and are forwarded to
     * the service.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      if (method.getAnnotation(SdkExperimentalApi.class) != null) {
        Log.e(Strings.resolve(""),
            Strings.resolve(""));
        Log.e(Strings.resolve(""),
            Strings.resolve(""));
        Log.e(Strings.resolve(""),
            Strings.resolve(""));
        Log.e(Strings.resolve(""), Strings.resolve(""));
      }
      try {
        // Unwrapping returns the service's own exception; a thrown InvocationTargetException not
        // declared by the interface would reach callers as UndeclaredThrowableException.
        return method.invoke(service, args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }
  }
}
