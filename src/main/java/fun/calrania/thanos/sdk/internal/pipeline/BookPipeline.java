/*
 * Links a native picture-book pipeline with two remote clients: a picture-book comms client built
 * from the service name and timeout, and a translation client. Native code does the frame handling
 * and reports through Callback. Java keeps the reading state that algoPb sends with each image
 * request: current book, page, library, search libraries, and the region-read and cover flags.
 * Callers update that state through the setters, and translate and requestResource pass straight
 * through to the clients.
 */
package fun.calrania.thanos.sdk.internal.pipeline;

import android.graphics.PointF;

import fun.calrania.thanos.sdk.api.model.Translation;
import fun.calrania.thanos.sdk.api.service.BookResourceProvider;
import fun.calrania.thanos.sdk.comms.PictureBook;
import fun.calrania.thanos.sdk.comms.ThanosCommsResponse;
import fun.calrania.thanos.sdk.comms.PictureBookComms;
import fun.calrania.thanos.sdk.comms.AccessToken;
import fun.calrania.thanos.sdk.comms.TranslationClient;
import fun.calrania.thanos.sdk.internal.NativeBuffer;
import fun.calrania.thanos.sdk.internal.service.BaseService;
import fun.calrania.thanos.sdk.metric.Performance;
import fun.calrania.thanos.sdk.Strings;

import java.util.ArrayList;
import java.util.List;

public final class BookPipeline extends Pipeline {
    public static final int FLOW_ONE = 1;
    private final PictureBookComms mCommsService;
    private final TranslationClient mTranslationService;

    /**
     * Both flags start false, so a new pipeline calls fetchPictureBook without cover recognition
     * until the setters change them.
     */
    private boolean mRecognizeCover;
    private boolean mRegionRead;
    private String mCurrentBookId;
    private int mCurrentPageId;
    private String mLibraryId;
    private ArrayList<String> mBookSearchLibraries;

    public interface Callback {

        void onError(int type, ThanosException exception);

        void onDetectStarted();

        void onBook(String bookId, int pageId, int lastCoverId, float similarity,
                    String libraryId, float x, float y, PointF fingerInPage);
    }

    /**
     * Throws IllegalArgumentException for a null service. timeoutMs goes only to the picture-book
     * client, not to the translation client.
     */
    public BookPipeline(BaseService service, int timeoutMs) {
        if (service == null) {
            throw new IllegalArgumentException(Strings.resolve(""));
        }
        mCommsService = new PictureBookComms(service.getName());
        mCommsService.setTimeoutMs(timeoutMs);

        mTranslationService = new TranslationClient(Strings.resolve(""));

        // Empty ids and page -1 are the starting state sent with every request until
        // setCurrentBook replaces them. The library list starts empty rather than null, so algoPb
        // always passes a list.
        mCurrentBookId = "";
        mCurrentPageId = -1;
        mLibraryId = "";
        mBookSearchLibraries = new ArrayList<>();
    }

    /**
     * Sends one image with the stored book state and picks the request by mRegionRead: false calls
     * fetchPictureBook and true calls fetchPictureBookWithPages. Both take the same arguments, so
     * the state setters apply to either path.
     */
    ThanosCommsResponse<PictureBook> algoPb(byte[] data, int offset, int length, int width, int height) {
        return !mRegionRead ? mCommsService.fetchPictureBook(data, offset, length, width, height, mCurrentBookId, mCurrentPageId, mLibraryId,
                mBookSearchLibraries, mRecognizeCover) :
                mCommsService.fetchPictureBookWithPages(data, offset, length, width, height, mCurrentBookId, mCurrentPageId, mLibraryId,
                        mBookSearchLibraries, mRecognizeCover);
    }

    @Override
    native void init();

    @Override
    native void applyOptions();

    @Override
    public native void setImageConfig(int rotation, boolean flip);

    @Override
    public native void setSensitivityFactor(float factor);

    @Override
    public native void handleFrame(long matAddress, int format);

    @Override
    public native void setContinuousFrame(boolean flag);

    @Override
    public native NativeBuffer getCurrentFrameAsJpeg(float scale, int quality);

    public native void setPerformance(Performance performance);

    public native void setCallback(Callback callback);

    public native void setMotionSensitivity(int sensitivity);

    public boolean isRegionRead() {
        return mRegionRead;
    }

    public void setRegionRead(boolean regionRead) {
        mRegionRead = regionRead;
    }

    public void setRecognizeCover(boolean recognizeCover) {
        mRecognizeCover = recognizeCover;
    }

    public boolean isRecognizeCover() {
        return mRecognizeCover;
    }

    /**
     * Stores the three values as given, without null checks; they are read on the next algoPb
     * call.
     */
    public void setCurrentBook(String bookId, int bookPage, String libraryId) {
        mCurrentBookId = bookId;
        mCurrentPageId = bookPage;
        mLibraryId = libraryId;
    }

    /**
     * Copies the entries into the pipeline's own list, so later changes to libraryList don't
     * affect requests. A null argument only clears the list.
     */
    public void setBookSearchLibraries(List<String> libraryList) {
        mBookSearchLibraries.clear();
        if (libraryList != null) {
            mBookSearchLibraries.addAll(libraryList);
        }
    }

    public Translation translate(String text) {
        return mTranslationService.translate(text);
    }

    /**
     * Passes the arguments unchanged to the picture-book client and returns its token. It neither
     * reads nor updates the stored current-book state.
     */
    public AccessToken requestResource(String bookId, int currentBookPage,
                                       String libraryId, List<BookResourceProvider> resourceProviders) {
        return mCommsService.requestToken(bookId, currentBookPage, libraryId, resourceProviders);
    }
}
