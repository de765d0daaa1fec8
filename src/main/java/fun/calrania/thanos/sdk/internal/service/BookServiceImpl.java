/*
 * Turns book recognition results from a BookPipeline into events for registered listeners, and
 * keeps track of the current book and page. The pipeline reports each frame through onBook or
 * onError. onBook checks the result, resolves a new book's access token through resourceProviders
 * with a per-book cache, and sends onBook, onPage and onRegion events. It then passes the accepted
 * book back to the pipeline with setCurrentBook. The performance recorder from the base class is
 * shared with the pipeline: onDetectStarted starts a metric, each outcome of onBook ends it, and
 * onError ends it when the code maps to a service exception.
 */
package fun.calrania.thanos.sdk.internal.service;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.model.Book;
import fun.calrania.thanos.sdk.api.model.Translation;
import fun.calrania.thanos.sdk.api.service.BookResourceProvider;
import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;
import fun.calrania.thanos.sdk.api.service.exception.NoBookInCameraException;
import fun.calrania.thanos.sdk.api.service.exception.NoBookRecognizedException;
import fun.calrania.thanos.sdk.api.service.exception.NoBookResourceException;
import fun.calrania.thanos.sdk.comms.AccessToken;
import fun.calrania.thanos.sdk.internal.pipeline.BookPipeline;
import fun.calrania.thanos.sdk.internal.pipeline.ThanosException;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class BookServiceImpl extends BaseService<BookService.Callback> implements BookService, BookPipeline.Callback {

    private final BookPipeline pipeline;
    /**
     * Id of the book being read, where empty means none. onBook compares it with each result to
     * decide whether a resource lookup is needed.
     */
    private String bookId;
    /**
     * A value of -1 means no page is known; setBookId uses 0 for the cover.
     */
    private int page;
    /**
     * Tokens keyed by recognized book id. resolveBook fills it, and it is emptied whenever the
     * providers change.
     */
    private final Map<String, AccessToken> resourceCache;
    private List<BookResourceProvider> resourceProviders;
    /**
     * When true, a book is only accepted after its cover (page 0) has been seen, and later pages
     * must match that cover's id.
     */
    private boolean forceRecognizeCover;

    /**
     * Wires the pipeline to report back here and to record into the same performance object, then
     * wraps it in a PipelineHandler with the given priority. The empty id and page -1 match what
     * resetBook sets.
     */
    BookServiceImpl(int networkTimeout, int priority) {
        this.pipeline = new BookPipeline(this, networkTimeout);
        this.pipeline.setCallback(this);
        this.pipeline.setPerformance(this.performance);
        this.setHandler(new PipelineHandler(this, this.pipeline, priority));
        this.bookId = "";
        this.page = -1;
        this.resourceCache = new HashMap();
        this.resourceProviders = new ArrayList();
        this.forceRecognizeCover = false;
    }

    // Smallest distance from the point to a corner of the rect, or to an edge the point lies across; -1 for an empty rect.
    private float minDistanceToRect(Rect rect, int x, int y) {
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        // A rect with no width or no height yields -1, which getMatchedRegionBox skips.
        if (left >= right || top >= bottom) {
            return -1.0F;
        } else {
            ArrayList list = new ArrayList();
            float dLT = (float) Math.sqrt((left - x) * (left - x) + (top - y) * (top - y));
            float dRT = (float) Math.sqrt((right - x) * (right - x) + (top - y) * (top - y));
            float dLB = (float) Math.sqrt((left - x) * (left - x) + (bottom - y) * (bottom - y));
            float dRB = (float) Math.sqrt((right - x) * (right - x) + (bottom - y) * (bottom - y));
            list.add(dLT);
            list.add(dRT);
            list.add(dLB);
            list.add(dRB);
            float dMT;
            float dMB;
            // The distances to the top and bottom edges only count when the point lies strictly
            // within the horizontal span, so the nearest point falls on the edge itself rather
            // than past a corner.
            if (x > left && x < right) {
                dMT = Math.abs(y - top);
                dMB = Math.abs(y - bottom);
                list.add(dMT);
                list.add(dMB);
            }

            // The same rule applies to the left and right edges, using the vertical span.
            if (y > top && y < bottom) {
                dMT = Math.abs(x - left);
                dMB = Math.abs(x - right);
                list.add(dMT);
                list.add(dMB);
            }

            // After sorting, the smallest of the four to eight candidates sits at index 0.
            Collections.sort(list);
            return (Float) list.get(0);
        }
    }

    /**
     * Records the failure on the current metric and closes it, so an errored frame still ends its
     * measurement.
     */
    private void reportError(int code, String message) {
        this.performance.setError(code, message);
        this.performance.endMetric();
    }

    // Looks up (or requests and caches) the book's resource and notifies the callbacks; false when no resource was found.
    private boolean resolveBook(String recognized, int page, String libraryId) {
        AccessToken token = null;
        // With no providers, the book is reported without a token or secret, and nothing is
        // cached.
        if (this.resourceProviders != null && this.resourceProviders.size() > 0) {
            token = this.resourceCache.get(recognized);
            Iterator iterator;
            // A cached token that is close to expiry is dropped, so a fresh one is requested
            // below.
            if (token != null && token.isNearExpiry()) {
                token = null;
            }

            if (token == null) {
                this.performance.startAlgo(Strings.resolve(""));
                // Timed as its own algorithm step. A null result is not cached, so the next frame
                // of the same book asks the providers again.
                token = this.pipeline.requestResource(recognized, page, libraryId, this.resourceProviders);
                this.performance.endAlgo(Strings.resolve(""));
                if (token != null) {
                    this.resourceCache.put(recognized, token);
                }
            }

            if (token != null) {
                // Listeners are iterated over a copy, so a listener that adds or removes callbacks
                // during dispatch does not change this loop.
                iterator = (new ArrayList(this.callbacks)).iterator();

                while (iterator.hasNext()) {
                    BookService.Callback callback = (BookService.Callback) iterator.next();
                    callback.onBook(new Book(recognized, token.token, token.secret));
                }

                return true;
            } else {
                // No provider gave a token. Listeners get a NoBookResourceException, and returning
                // false tells onBook to stop before any page events.
                ThanosServiceException error = ThanosServiceException.buildForNoResult(new NoBookResourceException());
                iterator = (new ArrayList(this.callbacks)).iterator();

                while (iterator.hasNext()) {
                    BookService.Callback callback = (BookService.Callback) iterator.next();
                    callback.onError(error);
                }

                this.reportError(error.getCode(), error.getMessage() + Strings.resolve(""));
                return false;
            }
        } else {
            Iterator iterator = (new ArrayList(this.callbacks)).iterator();

            while (iterator.hasNext()) {
                BookService.Callback callback = (BookService.Callback) iterator.next();
                callback.onBook(new Book(recognized, null, null));
            }

            return true;
        }
    }

    @Override
    public int getMatchedRegionBox(List<Rect> regions, int x, int y) {
        if (x >= 0 && y >= 0) {
            if (regions != null && regions.size() != 0) {
                int size = regions.size();

                int minIndex;
                int i;
                for (minIndex = 0; minIndex < size; ++minIndex) {
                    // Android's Rect.contains counts the left and top edges as inside and the
                    // right and bottom edges as outside.
                    if (regions.get(minIndex).contains(x, y)) {
                        return minIndex;
                    }
                }

                minIndex = -1;
                float minDistance = Float.MAX_VALUE;

                // Example: for regions (0,0,10,10) and (20,0,30,10) and the point (15,5), both
                // regions are 5 away by their side edges. The strict comparison keeps the earlier
                // one, so index 0 is returned.
                for (i = 0; i < size; ++i) {
                    float distance = this.minDistanceToRect(regions.get(i), x, y);
                    if (distance != -1.0F && minDistance > distance) {
                        minDistance = distance;
                        minIndex = i;
                    }
                }

                return minIndex;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public String getName() {
        return Strings.resolve("");
    }

    /**
     * Handles one recognition result from the pipeline. Every path below either reports an error
     * through reportError or reaches the final endMetric.
     */
    @Override
    public void onBook(String recognized, int page, int total, float confidence, String libraryId, float fingerX, float fingerY, PointF fingerInPage) {
        ThanosLog.i(Strings.resolve("") + recognized + Strings.resolve("") + page + Strings.resolve("") + total + Strings.resolve("") + confidence + Strings.resolve("") + libraryId);
        Iterator iterator;
        BookService.Callback callback;
        // Zero or negative confidence means no book was seen at all. This is reported as
        // NoBookInCameraException rather than as an unrecognized book.
        if (confidence <= 0.0F) {
            ThanosServiceException error = ThanosServiceException.buildForNoResult(new NoBookInCameraException());
            iterator = (new ArrayList(this.callbacks)).iterator();

            while (iterator.hasNext()) {
                callback = (BookService.Callback) iterator.next();
                callback.onError(error);
            }

            this.reportError(error.getCode(), error.getMessage() + Strings.resolve(""));
        } else if (!TextUtils.isEmpty(libraryId) && page >= 0 && !TextUtils.isEmpty(recognized)) {
            // A usable result needs a library id, a non-negative page and a book id; any other
            // result falls through to NoBookRecognizedException at the end.
            if (this.forceRecognizeCover) {
                // Seeing the cover sets the current book. A page of a different book is refused
                // until that book's cover has been seen.
                if (page == 0) {
                    this.bookId = recognized;
                } else if (!TextUtils.equals(recognized, this.bookId)) {
                    ThanosServiceException error = ThanosServiceException.buildForNoResult(new NoBookRecognizedException());
                    Iterator errorIterator = (new ArrayList(this.callbacks)).iterator();

                    while (errorIterator.hasNext()) {
                        BookService.Callback callback1 = (BookService.Callback) errorIterator.next();
                        callback1.onError(error);
                    }

                    this.reportError(error.getCode(), error.getMessage() + Strings.resolve(""));
                    return;
                }

                this.page = page;
                // In this mode the cover only triggers the book lookup and onBook, while other
                // pages send onPage without a lookup.
                if (page == 0) {
                    if (!this.resolveBook(recognized, page, libraryId)) {
                        // resolveBook has already sent the error and ended the metric, so
                        // returning here avoids a second endMetric.
                        return;
                    }
                } else {
                    iterator = (new ArrayList(this.callbacks)).iterator();

                    while (iterator.hasNext()) {
                        callback = (BookService.Callback) iterator.next();
                        callback.onPage(recognized, page);
                    }
                }
            } else {
                // Without the forced cover, the lookup only runs when the id differs from the
                // current book. For example, with bookId A, a page of A goes straight to onPage,
                // while a page of B calls resolveBook first.
                if (!recognized.equals(this.bookId) && !this.resolveBook(recognized, page, libraryId)) {
                    return;
                }

                this.bookId = recognized;
                this.page = page;
                iterator = (new ArrayList(this.callbacks)).iterator();

                while (iterator.hasNext()) {
                    callback = (BookService.Callback) iterator.next();
                    callback.onPage(recognized, page);
                }
            }

            // The finger position is only reported when both coordinates are positive, so a zero
            // coordinate counts as no finger.
            if (fingerX > 0.0F && fingerY > 0.0F) {
                iterator = (new ArrayList(this.callbacks)).iterator();

                while (iterator.hasNext()) {
                    callback = (BookService.Callback) iterator.next();
                    callback.onRegion(new PointF(fingerX, fingerY), fingerInPage);
                }
            }

            // The pipeline is told the accepted book and page, together with this result's library
            // id, for use on later frames.
            this.pipeline.setCurrentBook(this.bookId, this.page, libraryId);
            this.performance.endMetric();
        } else {
            ThanosServiceException error = ThanosServiceException.buildForNoResult(new NoBookRecognizedException());
            iterator = (new ArrayList(this.callbacks)).iterator();

            while (iterator.hasNext()) {
                callback = (BookService.Callback) iterator.next();
                callback.onError(error);
            }

            this.reportError(error.getCode(), error.getMessage() + Strings.resolve(""));
        }
    }

    /**
     * Tells listeners which frame is being processed and opens the metric that onBook or onError
     * closes.
     */
    @Override
    public void onDetectStarted() {
        Iterator iterator = (new ArrayList(this.callbacks)).iterator();

        while (iterator.hasNext()) {
            BookService.Callback callback = (BookService.Callback) iterator.next();
            callback.onDetectStarted(this.getFrameName());
        }

        this.performance.startMetric();
    }

    @Override
    public void onError(int code, ThanosException exception) {
        // toServiceException can return null. In that case no listener is told and the metric is
        // not ended here.
        ThanosServiceException error = this.toServiceException(code, exception);
        if (error != null) {
            Iterator iterator = (new ArrayList(this.callbacks)).iterator();

            while (iterator.hasNext()) {
                BookService.Callback callback = (BookService.Callback) iterator.next();
                callback.onError(error);
            }

            this.reportError(error.getCode(), error.getMessage());
        }
    }

    /**
     * Clears both the local and the pipeline book state, using the same empty id and page -1 as
     * the constructor.
     */
    @Override
    public void resetBook() {
        this.bookId = "";
        this.page = -1;
        this.pipeline.setCurrentBook("", -1, "");
    }

    @Override
    public void setBookId(String id) {
        // An empty id is ignored. Otherwise the book is taken as open at its cover, page 0, with
        // no library id.
        if (!TextUtils.isEmpty(id)) {
            this.bookId = id;
            this.page = 0;
            this.pipeline.setCurrentBook(id, 0, "");
        }
    }

    @Override
    public void setBookResourceProviders(List<BookResourceProvider> providers) {
        // The cache is emptied along with the providers, because its tokens came from the old
        // list. A null list leaves no providers, so resolveBook then reports books without tokens.
        this.resourceProviders.clear();
        this.resourceCache.clear();
        if (providers != null) {
            this.resourceProviders.addAll(providers);
        }

    }

    @Override
    public void setBookSearchLibraries(List<String> libraries) {
        // The current book is reset first, because it was found in the previous libraries.
        this.resetBook();
        this.pipeline.setBookSearchLibraries(libraries);
    }

    @Override
    public void setForceRecognizeCoverEnabled(boolean enabled) {
        // Kept locally for the cover checks in onBook and also passed to the pipeline.
        this.forceRecognizeCover = enabled;
        this.pipeline.setRecognizeCover(enabled);
        this.performance.setOption(Strings.resolve(""), String.valueOf(enabled));
    }

    @Override
    public void setRegionReadEnabled(boolean enabled) {
        this.pipeline.setRegionRead(enabled);
        this.performance.setOption(Strings.resolve(""), String.valueOf(enabled));
        // Motion sensitivity is 0 while region reading is on and 1 while it is off. This change is
        // deferred to the handler as a Runnable, whereas the region flag above is set at once.
        final int motionSensitivity = !enabled ? 1 : 0;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                BookServiceImpl.this.pipeline.setMotionSensitivity(motionSensitivity);
            }
        });
    }

    @Override
    public void setSensitivityFactor(float factor) {
        this.pipeline.setSensitivityFactor(factor);
    }

    @Override
    public Translation translate(String character) {
        // Calls the pipeline directly on the caller's thread, not through the handler.
        return this.pipeline.translate(character);
    }
}
