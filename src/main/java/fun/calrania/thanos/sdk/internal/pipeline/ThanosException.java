/*
 * Error type passed to the callbacks' onError, carrying one of the ERROR_ codes. For remote and
 * confidence failures it also holds a nested cause with the details. The constructors are private,
 * so instances come only from the static factories.
 */
package fun.calrania.thanos.sdk.internal.pipeline;

import fun.calrania.thanos.sdk.comms.ThanosCommsResponse;

import io.grpc.Status;

public class ThanosException extends Exception {

    public static final int ERROR_GRPC = 1;
    public static final int ERROR_CONFIDENCE = 2;
    public static final int ERROR_INVALID = 3;
    public static final int ERROR_NULL = 4;
    public static final int ERROR_INVALID_MOTION = 5;

    private final int mCode;

    private ThanosException(int code) {
        this(code, null);
    }

    /**
     * super(cause) makes the message the cause's toString, or null when there is no cause.
     */
    private ThanosException(int code, Throwable cause) {
        super(cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * A response that is OK but has null data gives ERROR_NULL with no cause. Any other response
     * gives ERROR_GRPC, wrapping its Status in a GrpcException that getCause returns.
     */
    static ThanosException createGPRC(ThanosCommsResponse response) {
        return response.isOK() && response.getData() == null ?
                new ThanosException(ERROR_NULL) :
                new ThanosException(ERROR_GRPC, new GrpcException(response.getStatus()));
    }

    /**
     * Stores the given value in a ConfidenceException as its confidence.
     */
    static ThanosException createConfidence(float factor) {
        return new ThanosException(ERROR_CONFIDENCE, new ConfidenceException(factor));
    }

    static ThanosException createInvalid() {
        return new ThanosException(ERROR_INVALID);
    }

    static ThanosException createInvalidMotion() {
        return new ThanosException(ERROR_INVALID_MOTION);
    }

    public static final class GrpcException extends Exception {
        private final Status status;

        private GrpcException(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    public static final class ConfidenceException extends Exception {
        private final float confidence;

        private ConfidenceException(float confidence) {
            this.confidence = confidence;
        }

        public float getConfidence() {
            return confidence;
        }
    }
}
