/*
 * Connects an ExercisesPipeline to ExercisesService listeners. Frames run through a
 * PipelineHandler, and the pipeline's start, finger, exercise and error events go to a copy of the
 * listener list. onDetectStarted logs the frame size and starts a metric on the shared performance
 * recorder. onExercises ends that metric, as does onError when the code maps to a service
 * exception, while onFinger does not. getAnswer runs directly on the caller's thread and is timed
 * as a separate algorithm step.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.service.ExercisesService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;
import fun.calrania.thanos.sdk.internal.pipeline.ExercisesPipeline;
import fun.calrania.thanos.sdk.internal.pipeline.ThanosException;

import java.util.ArrayList;
import java.util.Iterator;

class ExercisesServiceImpl extends BaseService<ExercisesService.Callback> implements ExercisesService, ExercisesPipeline.Callback {
    private final ExercisesPipeline pipeline;

    ExercisesServiceImpl(int networkTimeout, int priority) {
        this.pipeline = new ExercisesPipeline(this, networkTimeout);
        this.pipeline.setCallback(this);
        this.pipeline.setPerformance(this.performance);
        this.setHandler(new PipelineHandler(this, this.pipeline, priority));
    }

    @Override
    public String getAnswer(byte[] question) {
        // Bracketing the pipeline call records its duration as its own step within the performance
        // data, apart from the frame metric.
        this.performance.startAlgo(Strings.resolve(""));
        String answer = this.pipeline.getAnswer(question);
        this.performance.endAlgo(Strings.resolve(""));
        return answer;
    }

    @Override
    public String getName() {
        return Strings.resolve("");
    }

    @Override
    public void onDetectStarted() {
        Iterator iterator = (new ArrayList(this.callbacks)).iterator();

        while (iterator.hasNext()) {
            ExercisesService.Callback callback = (ExercisesService.Callback) iterator.next();
            callback.onDetectStarted(this.getFrameName());
        }

        this.handler.logFrameSize();
        this.performance.startMetric();
    }

    @Override
    public void onError(int code, ThanosException exception) {
        ThanosServiceException error = this.toServiceException(code, exception);
        // When toServiceException yields null, nothing is sent and the metric is not ended here.
        if (error != null) {
            Iterator iterator = (new ArrayList(this.callbacks)).iterator();

            while (iterator.hasNext()) {
                ExercisesService.Callback callback = (ExercisesService.Callback) iterator.next();
                callback.onError(error);
            }

            this.performance.setError(error.getCode(), error.getMessage());
            this.performance.endMetric();
        }
    }

    @Override
    public void onExercises(byte[] question) {
        Iterator iterator = (new ArrayList(this.callbacks)).iterator();

        while (iterator.hasNext()) {
            ExercisesService.Callback callback = (ExercisesService.Callback) iterator.next();
            // Every listener receives the same question array the pipeline passed in.
            callback.onExercises(question);
        }

        this.performance.endMetric();
    }

    @Override
    public void onFinger(float x, float y) {
        Iterator iterator = (new ArrayList(this.callbacks)).iterator();

        while (iterator.hasNext()) {
            ExercisesService.Callback callback = (ExercisesService.Callback) iterator.next();
            // Finger updates do not end the metric; the exercise result or an error does.
            callback.onFinger(x, y);
        }

    }

    @Override
    public void setContinuousFrame(boolean continuousFrame) {
        this.handler.setContinuousFrame(continuousFrame);
        this.performance.setOption(Strings.resolve(""), String.valueOf(continuousFrame));
    }

    @Override
    public void setSensitivityFactor(float sensitivity) {
        this.pipeline.setSensitivityFactor(sensitivity);
    }
}
