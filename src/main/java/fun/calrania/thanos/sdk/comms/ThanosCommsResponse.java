/*
 * Pairs a gRPC `Status` with an optional payload; `isOK` is true only for the very `Status.OK`
 * instance.
 */
package fun.calrania.thanos.sdk.comms;

import io.grpc.Status;

public class ThanosCommsResponse<T> {

    private final Status status;
    private final T data;

    ThanosCommsResponse(Status status, T data) {
        this.status = status;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isOK() {
        return status == Status.OK;
    }
}
