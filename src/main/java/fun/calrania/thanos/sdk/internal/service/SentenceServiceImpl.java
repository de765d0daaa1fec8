/*
 * Sentence service: it drives a SentencePipeline on its own handler thread and relays detection
 * start, finger positions, sentences and errors to listeners. Each detection is timed in the
 * shared Performance record, started in onDetectStarted and ended by either onSentence or a mapped
 * error. Language and continuous-frame settings are also recorded as performance options.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.model.Translation;
import fun.calrania.thanos.sdk.api.service.Language;
import fun.calrania.thanos.sdk.api.service.SentenceService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;
import fun.calrania.thanos.sdk.comms.SentenceResponse;
import fun.calrania.thanos.sdk.internal.pipeline.SentencePipeline;
import fun.calrania.thanos.sdk.internal.pipeline.ThanosException;

import java.util.ArrayList;

class SentenceServiceImpl extends BaseService<SentenceService.Callback> implements SentenceService, SentencePipeline.Callback {

    private final SentencePipeline sentencePipeline;

    SentenceServiceImpl(int networkTimeout, int priority) {
        // The pipeline is fully set up before the handler exists: callback, the Performance
        // created by the base constructor, and the default EN_ZH language. setLanguage uses only
        // the pipeline and performance, so calling it before setHandler is fine.
        sentencePipeline = new SentencePipeline(this, networkTimeout);
        sentencePipeline.setCallback(this);
        sentencePipeline.setPerformance(performance);
        setLanguage(Language.EN_ZH);
        setHandler(new PipelineHandler(this, sentencePipeline, priority));
    }

    @Override
    public String getName() {
        return Strings.resolve("");
    }

    @Override
    public void onDetectStarted() {
        for (final SentenceService.Callback callback : new ArrayList<>(callbacks)) {
            callback.onDetectStarted(getFrameName());
        }
        // Logs the size of the last submitted frame, then starts timing this detection.
        handler.logFrameSize();
        performance.startMetric();
    }

    @Override
    public void onError(int seqNo, ThanosException error) {
        final ThanosServiceException serviceException = toServiceException(seqNo, error);
        // Error codes with no mapping are dropped: no listener is told, and the metric is not
        // ended.
        if (null == serviceException) {
            return;
        }
        for (final SentenceService.Callback callback : new ArrayList<>(callbacks)) {
            callback.onError(serviceException);
        }
        // The error is recorded before the metric ends, so it belongs to this detection.
        performance.setError(serviceException.getCode(), serviceException.getMessage());
        performance.endMetric();
    }

    @Override
    public void onFinger(float x, float y) {
        for (final SentenceService.Callback callback : new ArrayList<>(callbacks)) {
            callback.onFinger(x, y);
        }
    }

    @Override
    public void onSentence(SentenceResponse response) {
        for (final SentenceService.Callback callback : new ArrayList<>(callbacks)) {
            callback.onSentence(response.getSentence());
        }
        performance.endMetric();
    }

    @Override
    public void setContinuousFrame(boolean continuous) {
        // The mode is queued to the worker thread, so it takes effect after frames already queued.
        handler.setContinuousFrame(continuous);
        performance.setOption(Strings.resolve(""), String.valueOf(continuous));
    }

    @Override
    public void setLanguage(Language language) {
        sentencePipeline.setLanguage(language);
        performance.setOption(Strings.resolve(""), language.name());
    }

    @Override

    public void setSensitivityFactor(float sf) {
        sentencePipeline.setSensitivityFactor(sf);
    }

    @Override

    public Translation translate(String sentence) {
        // Runs synchronously on the caller's thread.
        return sentencePipeline.translate(sentence);
    }
}
