/*
 * Base for data sources that push frames into a FrameConsumer set by the service.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.api.DataSource;

public abstract class ConsumerDataSource<D> implements DataSource<D> {

    protected FrameConsumer mConsumer;

    void setDataConsumer(FrameConsumer consumer) {
        mConsumer = consumer;
    }
}
