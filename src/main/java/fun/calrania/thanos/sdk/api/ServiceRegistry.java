/*
 * Describes which service to create and how. Its Builder collects a service class, an optional
 * Options bundle and a network timeout, and build refuses to finish without a service class.
 * Options has its own Builder, which seeds defaults, range-checks each ratio and the priority as
 * they are set, and checks the two crop ratios together in build. Both builders write into one
 * private instance and return that same object from build, so setter calls made after build still
 * change the returned object.
 */
package fun.calrania.thanos.sdk.api;

import fun.calrania.thanos.sdk.api.service.SdkExperimentalService;
import fun.calrania.thanos.sdk.api.service.SdkService;
import fun.calrania.thanos.sdk.api.service.ThanosService;
import fun.calrania.thanos.sdk.Strings;

/**
 * 服务注册表
 */
public final class ServiceRegistry {

    /**
     * 服务选项
     */
    public static final class Options {

        /**
         * Named accuracy values that callers can pass to setFingerAccuracy, though that setter
         * accepts any string, including null.
         */
        public static final String FINGER_ACCURACY_LOW = Strings.resolve("");
        public static final String FINGER_ACCURACY_HIGH = Strings.resolve("");
        /**
         * Inclusive bounds for setPriority: -20 is named the highest priority and 19 the lowest.
         */
        public static final int THREAD_PRIORITY_HIGHEST = -20;
        public static final int THREAD_PRIORITY_LOWEST = 19;

        public static final class Builder {

            private final Options mOptions = new Options();

            /**
             * The defaults turn both offline models on, use the highest priority (-20) and a scale
             * ratio of 1.0, and leave both crop ratios at the float default of 0.0.
             */
            public Builder() {
                mOptions.fingerAccuracy = Strings.resolve("");
                mOptions.usingOfflineFingerModel = true;
                mOptions.usingOfflineFsmModel = true;
                mOptions.priority = THREAD_PRIORITY_HIGHEST;
                mOptions.imageScaleRatio = 1.0f;
            }

            public Options build() {
                // The header and trailer crops together must leave some of the image: 0.4 + 0.5 =
                // 0.9 passes, while 0.5 + 0.5 = 1.0 is rejected.
                if (mOptions.imageHeaderCropRatio + mOptions.imageTrailerCropRatio >= 1.0f) {
                    throw new IllegalArgumentException(Strings.resolve(""));
                }
                return mOptions;
            }

            public Builder setFingerAccuracy(String accuracy) {
                mOptions.fingerAccuracy = accuracy;
                return this;
            }

            public Builder setImageHeaderCropRatio(float ratio) {
                // Accepts 0.0 to 1.0 inclusive. A single crop ratio may be 1.0, but build then
                // rejects the sum unless the other one is negative, which its setter does not
                // allow.
                if (ratio > 1.0f || ratio < 0.0f) {
                    throw new IllegalArgumentException(Strings.resolve(""));
                }
                mOptions.imageHeaderCropRatio = ratio;
                return this;
            }

            public Builder setImageScaleRatio(float ratio) {
                // Uses the same inclusive 0.0 to 1.0 range as the crop ratios.
                if (ratio > 1.0f || ratio < 0.0f) {
                    throw new IllegalArgumentException(Strings.resolve(""));
                }
                mOptions.imageScaleRatio = ratio;
                return this;
            }

            public Builder setImageTrailerCropRatio(float ratio) {
                if (ratio > 1.0f || ratio < 0.0f) {
                    throw new IllegalArgumentException(Strings.resolve(""));
                }
                mOptions.imageTrailerCropRatio = ratio;
                return this;
            }

            /**
             * The flag is discarded, which matches isLowFpsMode always returning false.
             */
            @Deprecated
            public Builder setLowFpsMode(boolean enabled) {
                // ignored
                return this;
            }

            public Builder setPriority(int priority) {
                // The priority must lie within -20 to 19. For example, 0 and 19 pass, while 20 and
                // -21 throw.
                if (priority < THREAD_PRIORITY_HIGHEST || priority > THREAD_PRIORITY_LOWEST) {
                    throw new IllegalArgumentException(Strings.resolve(""));
                }
                mOptions.priority = priority;
                return this;
            }

            public Builder setUseOfflineFingerModel(boolean useOffline) {
                mOptions.usingOfflineFingerModel = useOffline;
                return this;
            }

            public Builder setUseOfflineFsmModel(boolean useOffline) {
                mOptions.usingOfflineFsmModel = useOffline;
                return this;
            }
        }

        private String fingerAccuracy;
        private boolean usingOfflineFingerModel;
        private boolean usingOfflineFsmModel;
        private int priority;
        private float imageScaleRatio;
        private float imageHeaderCropRatio;
        private float imageTrailerCropRatio;

        private Options() {
        }

        /**
         * Gives the fresh Builder defaults, which already pass the crop-sum check (0.0 + 0.0 <
         * 1.0).
         */
        public static Options createDefault() {
            return new Builder().build();
        }

        public String getFingerAccuracy() {
            return fingerAccuracy;
        }

        public float getImageHeaderCropRatio() {
            return imageHeaderCropRatio;
        }

        public float getImageScaleRatio() {
            return imageScaleRatio;
        }

        public float getImageTrailerCropRatio() {
            return imageTrailerCropRatio;
        }

        public int getPriority() {
            return priority;
        }

        @Deprecated
        public boolean isLowFpsMode() {
            return false;
        }

        public boolean isUsingOfflineFingerModel() {
            return usingOfflineFingerModel;
        }

        public boolean isUsingOfflineFsmModel() {
            return usingOfflineFsmModel;
        }
    }

    public static final class Builder {

        private final ServiceRegistry mRegistry = new ServiceRegistry();

        public ServiceRegistry build() {
            // Only the service class is required. Options may stay null, and the timeout stays 0
            // unless it is set.
            if (mRegistry.mServiceClass == null) {
                throw new IllegalArgumentException(Strings.resolve(""));
            }
            return mRegistry;
        }

        public Builder setNetworkTimeout(int ms) {
            // The timeout must be at least 1, so 0 or any negative value throws.
            if (ms <= 0) {
                throw new IllegalArgumentException(Strings.resolve(""));
            }
            mRegistry.mNetworkTimeout = ms;
            return this;
        }

        public Builder setOptions(Options options) {
            // There is no null check, so passing null clears options set earlier.
            mRegistry.mOptions = options;
            return this;
        }

        public <S extends ThanosService> Builder setServiceType(Class<S> clz) {
            // The class must carry either the SdkService or the SdkExperimentalService annotation.
            // getAnnotation only sees annotations retained at runtime, and the error message
            // includes the class's simple name.
            if (clz.getAnnotation(SdkService.class) == null
                    && clz.getAnnotation(SdkExperimentalService.class) == null) {
                throw new IllegalArgumentException(Strings.resolve("") + clz.getSimpleName()
                                                   + Strings.resolve(""));
            }
            mRegistry.mServiceClass = clz;
            return this;
        }
    }

    private int mNetworkTimeout;
    private Options mOptions;
    /**
     * This is set only by Builder.setServiceType, so any registry returned by build holds an
     * annotated class.
     */
    private Class<? extends ThanosService> mServiceClass;

    private ServiceRegistry() {
    }

    public int getNetworkTimeout() {
        return mNetworkTimeout;
    }

    public Options getOptions() {
        return mOptions;
    }

    public Class<? extends ThanosService> getServiceClass() {
        return mServiceClass;
    }
}
