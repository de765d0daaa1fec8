package fun.calrania.thanos.sdk.comms;

import ufc71.ufc70.ufca5;

public class ThanosCommsResponse<T> {

    private final ufca5 status;
    private final T data;

    ThanosCommsResponse(ufca5 status, T data) {
        this.status = status;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public ufca5 getStatus() {
        return status;
    }

    public boolean isOK() {
        return status == ufca5.ﱰ;
    }
}
