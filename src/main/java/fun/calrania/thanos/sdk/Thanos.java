/*
 * A lazily created, process-wide singleton that keeps the Application and one SdkEntry. Service
 * lookup, the session ID and the build and version strings are handed off to SdkEntry,
 * SessionTokens and Strings. getContext returns null until init has run.
 */
package fun.calrania.thanos.sdk;

import android.app.Application;
import android.content.Context;

import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.SdkInitException;
import fun.calrania.thanos.sdk.api.service.ServiceNotFoundException;
import fun.calrania.thanos.sdk.api.service.ThanosService;
import fun.calrania.thanos.sdk.comms.SessionTokens;
import fun.calrania.thanos.sdk.internal.SdkEntry;

/**
 * SDK 统一管理类
 */
public final class Thanos {

    private Application mApp;
    private final SdkEntry mInternal;

	private Thanos() {
        // The SdkEntry is fetched once here and kept for the lifetime of this single instance, so
        // every call shares the same internal object.
        mInternal = SdkEntry.getInstance();
	}

    public static Thanos get() {
        return InstanceHolder.instance;
    }

    public String getBuild() {
        return Strings.resolve("");
    }

    public Context getContext() {
        return mApp;
    }

    public <S extends ThanosService> S getService(ServiceRegistry registry)
            throws ServiceNotFoundException {
        return mInternal.getService(registry);
    }

    public String getSessionId() {
        return SessionTokens.getSessionId();
    }

    public String getVersion() {
        return Strings.resolve("");
    }

	/**
	 * 初始化 SDK
     *
     * @see ServiceRegistry
     *
     * @param app Application 对象
     * @param appId 应用 ID
     * @param appSecret 应用密钥
     *
	 * @throws SdkInitException 当 SDK 初始化失败时
	 */
	public void init(Application app, String appId, String appSecret) throws SdkInitException {
        // The Application is stored before the internal init, so getContext returns it even when
        // SdkEntry.init throws SdkInitException.
        mApp = app;
		mInternal.init(app, appId, appSecret);
	}

    /**
     * It is package-private so that helpers in this package, such as Debug, can reach services by
     * name.
     */
    SdkEntry internal() {
        return mInternal;
    }

	// 使用类加载机制实现线程安全的单例模式
	private static final class InstanceHolder {

		/**
		 * Built when the holder class is first loaded, which happens on the first call to get().
		 */
		private static final Thanos instance = new Thanos();
	}
}
