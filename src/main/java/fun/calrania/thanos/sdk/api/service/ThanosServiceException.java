/*
 * Turns failures from the recognition service into one checked exception that carries an integer
 * error category, a message built from resolved text, and optionally an underlying cause.
 * Instances come only from the static builders: `buildFromStatus` maps a gRPC `Status` code to a
 * category, and the others build the no-result, internal and no-motion cases. Callers read the
 * category with `getCode`, a display identifier with `getFormattedCode`, and the text with
 * `getMessage`.
 */
package fun.calrania.thanos.sdk.api.service;

import fun.calrania.thanos.sdk.Strings;

import java.net.ConnectException;
import java.net.UnknownHostException;

import io.grpc.Status;

public class ThanosServiceException extends Exception {

    /**
     * Error categories 0 to 7, shared by the builders and by the switch in `getFormattedCode`;
     * each value must stay distinct, because a duplicate would give two identical case labels,
     * which does not compile.
     */
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_SERVER_UNAVAILABLE = 2;
    public static final int ERROR_ILLEGAL_ARGUMENT = 3;
    public static final int ERROR_PERMISSION_DENIED = 4;
    public static final int ERROR_NO_RESULT = 5;
    public static final int ERROR_INVALID_MOTION = 6;
    public static final int ERROR_INTERNAL = 7;

    private final int mCode;
    private final String mMessage;

    /**
     * Left non-final because only the three-argument constructor sets it, so it is null for every
     * builder except `buildForNoResult`; since `getCause` is overridden, stack traces report this
     * field rather than Throwable's own cause.
     */
    private Throwable mCause;

    /**
     * `super()` is called without a message, so the text lives in `mMessage`, and `getMessage` is
     * overridden to return it.
     */
    private ThanosServiceException(String msg, int code) {
        super();
        this.mCode = code;
        this.mMessage = msg;
    }

    private ThanosServiceException(String msg, int code, Throwable cause) {
        super();
        this.mCode = code;
        this.mMessage = msg;
        this.mCause = cause;
    }

    public static ThanosServiceException buildForNoResult(Exception cause) {
        return new ThanosServiceException(
                Strings.resolve(""), ERROR_NO_RESULT, cause);
    }

    /**
     * Every message starts with the same resolved prefix, and each branch then appends its own
     * text; for example, a `DEADLINE_EXCEEDED` status yields `ERROR_NETWORK`, while
     * `INVALID_ARGUMENT` yields `ERROR_ILLEGAL_ARGUMENT`.
     */
    public static ThanosServiceException buildFromStatus(Status status) {
        Status.Code code = status.getCode();
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(Strings.resolve(""));
        int rv;
        switch (code) {
            case DEADLINE_EXCEEDED:
                // request timeout
                msgBuilder.append(Strings.resolve(""));
                rv = ERROR_NETWORK;
                break;
            case UNAVAILABLE:
                // service not available
                Throwable cause = status.getCause();
                // An `UNAVAILABLE` status splits three ways on its cause: a `ConnectException`
                // counts as a network failure.
                if (cause instanceof ConnectException) {
                    msgBuilder.append(Strings.resolve(""));
                    rv = ERROR_NETWORK;
                } else if (cause instanceof RuntimeException
                        && cause.getCause() instanceof UnknownHostException) {
                    msgBuilder.append(Strings.resolve(""));
                    rv = ERROR_NETWORK;
                } else {
                    msgBuilder.append(Strings.resolve(""));
                    rv = ERROR_SERVER_UNAVAILABLE;
                }
                break;
            // A server-side `INTERNAL` status is reported as `ERROR_SERVER_UNAVAILABLE`, not
            // `ERROR_INTERNAL`; that category comes only from `buildInternal`.
            case INTERNAL:
                // internal error
                msgBuilder.append(Strings.resolve(""));
                rv = ERROR_SERVER_UNAVAILABLE;
                break;
            case INVALID_ARGUMENT:
                // illegal argument
                msgBuilder.append(Strings.resolve(""));
                rv = ERROR_ILLEGAL_ARGUMENT;
                break;
            case UNAUTHENTICATED:
                // unable to login
                msgBuilder.append(Strings.resolve(""));
                rv = ERROR_PERMISSION_DENIED;
                break;
            case PERMISSION_DENIED:
                // permission denied
                msgBuilder.append(Strings.resolve(""));
                rv = ERROR_PERMISSION_DENIED;
                break;
            // Any unlisted code, such as `NOT_FOUND` or `CANCELLED`, becomes `ERROR_UNKNOWN`, and
            // the status's own description is appended after the prefix.
            default:
                rv = ERROR_UNKNOWN;
                msgBuilder.append(status.getDescription());
                break;
        }

        // The two-argument constructor is used here, so the status's cause is not attached, and
        // `getCause` returns null for these exceptions.
        return new ThanosServiceException(msgBuilder.toString(), rv);
    }

    /**
     * The sequence number is placed between two resolved text pieces; for example, `seqNo` 42
     * gives the first piece, then "42", then the second piece.
     */
    public static ThanosServiceException buildInternal(int seqNo) {
        return new ThanosServiceException(
                Strings.resolve("") + seqNo + Strings.resolve("")
                , ERROR_INTERNAL);
    }

    public static ThanosServiceException buildInternal(String msg) {
        return new ThanosServiceException(
                Strings.resolve("") + msg + Strings.resolve("")
                , ERROR_INTERNAL);
    }

    public static ThanosServiceException buildNoMotion() {
        return new ThanosServiceException(Strings.resolve(""), ERROR_INVALID_MOTION);
    }

    @Override
    public Throwable getCause() {
        return mCause;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Maps the category to an identifier and resolves it through `Strings`; any code outside 0 to
     * 7 falls into the same branch as `ERROR_UNKNOWN`.
     */
    public String getFormattedCode() {
        String id;
        switch (mCode) {
            case ERROR_ILLEGAL_ARGUMENT:
                id = "";
                break;
            case ERROR_INTERNAL:
                id = "";
                break;
            case ERROR_INVALID_MOTION:
                id = "";
                break;
            case ERROR_NETWORK:
                id = "";
                break;
            case ERROR_NO_RESULT:
                id = "";
                break;
            case ERROR_PERMISSION_DENIED:
                id = "";
                break;
            case ERROR_SERVER_UNAVAILABLE:
                id = "";
                break;
            case ERROR_UNKNOWN:
            default:
                id = "";
                break;
        }

        return Strings.resolve(id);
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
