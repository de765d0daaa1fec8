/*
 * Generic service contract that adds to the named ThanosService an image data source with a setter
 * and getter, plus add and remove for callbacks of type C.
 */
package fun.calrania.thanos.sdk.api.service;

import fun.calrania.thanos.sdk.api.ImageDataSource;

public interface ThanosBaseService<C> extends ThanosService {

    void setDataSource(ImageDataSource source);

    ImageDataSource getDataSource();


    /**
     * 向callback队列加入一个对象
     *
     * @param callback 要加入队列的回调实现对象
     */
    void addCallback(C callback);

    /**
     * 将一个回调对象从回调队列中删除
     *
     * @param callback 要删除的回调对象
     */
    void removeCallback(C callback);
}
