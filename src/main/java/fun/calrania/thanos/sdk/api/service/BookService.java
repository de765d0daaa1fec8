package fun.calrania.thanos.sdk.api.service;

import android.graphics.PointF;
import android.graphics.Rect;

import fun.calrania.thanos.sdk.api.model.Book;
import fun.calrania.thanos.sdk.api.model.Translation;

import java.util.List;

/**
 * detect service for books
 */
@SdkService
public interface BookService extends ThanosBaseService<BookService.Callback> {

    /**
     * 设置书本 id
     *
     * @param bookId 书的id
     */
    void setBookId(String bookId);

    /**
     * 设置 bookResourceProvider
     *
     * @param resourceList 资源提供者
     */
    void setBookResourceProviders(List<BookResourceProvider> resourceList);

    /**
     * 重置取书 service 状态
     */
    void resetBook();

    /**
     * 设置是否强制识别封面
     *
     * @param enabled 是否可用
     */
    void setForceRecognizeCoverEnabled(boolean enabled);

    /**
     * 翻译一段文字
     *
     * @param line 要翻译的文字
     * @return 翻译的结果
     */
    Translation translate(String line);

    /**
     * 初始化识别词库
     *
     * @param paths 离线文件的路径列表
     */
    void setBookSearchLibraries(List<String> paths);

    /**
     * 设置是否启用区域点读
     *
     * @param enabled 是否可用
     */
    void setRegionReadEnabled(boolean enabled);

    /**
     * 设置灵敏度
     *
     * @param strength 灵敏度强度
     */
    void setSensitivityFactor(float strength);

    /**
     * 根据坐标得到它属于哪一个框
     *
     * @param allBoundingBoxes 所有框的坐标
     * @param x                x 坐标
     * @param y                y 坐标
     * @return allBoundingBoxes 中匹配的框的 index
     */
    int getMatchedRegionBox(List<Rect> allBoundingBoxes, int x, int y);

    /**
     * official callback for the detection ruled to this image
     * you need to override the methods you want to override
     *
     * @see {@link Callback2}
     */
    interface Callback {

        /**
         * on detection started, return the detectId for the detection pattern
         * eg:video,action etc.
         *
         * @param detectId the start id for the detection pattern eg:video,action
         */
        void onDetectStarted(String detectId);

        /**
         * on book detected
         *
         * @param book
         */
        void onBook(Book book);

        /**
         * on region detected
         *
         * @param fingerInFrame the finger's position in the frame
         * @param fingerInPage  the finger's position in the page
         */
        void onRegion(PointF fingerInFrame, PointF fingerInPage);

        /**
         * on page detected
         *
         * @param book the book id for the page
         * @param page the page number for the book
         */
        void onPage(String book, int page);

        /**
         * on detect error
         *
         * @param e the runtime exception
         */
        void onError(ThanosServiceException e);
    }

    /**
     * an empty implementation of the official callback
     * you may only need to override for some important callback
     */
    class Callback2 implements Callback {
        @Override
        public void onDetectStarted(String detectId) {

        }

        @Override
        public void onBook(Book book) {
        }

        @Override
        public void onRegion(PointF fingerInFrame, PointF fingerInPage) {

        }

        @Override
        public void onPage(String book, int page) {

        }

        @Override
        public void onError(ThanosServiceException e) {

        }
    }
}
