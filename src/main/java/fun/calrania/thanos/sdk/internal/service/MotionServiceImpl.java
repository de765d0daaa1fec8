/*
 * Motion service: a MotionPipeline runs on its own handler thread, and each still event is
 * reported to listeners with the current frame name.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.service.MotionService;
import fun.calrania.thanos.sdk.internal.pipeline.MotionPipeline;

import java.util.ArrayList;

class MotionServiceImpl extends BaseService<MotionService.Callback> implements MotionService, MotionPipeline.Callback {

    private final MotionPipeline motionPipeline;

    MotionServiceImpl(int priority) {
        // The pipeline gets this service both as its owner and as its callback, and the handler is
        // created last so its thread starts with the pipeline already wired.
        motionPipeline = new MotionPipeline(this);
        motionPipeline.setCallback(this);
        setHandler(new PipelineHandler(this, motionPipeline, priority));
    }

    @Override
    public String getName() {
        return Strings.resolve("");
    }

    @Override
    public void onStill() {
        // Iterates a copy so listeners can unregister during the callback. getFrameName() is the
        // name of the most recently submitted frame, which may be newer than the frame that
        // triggered this event.
        for (final MotionService.Callback callback : new ArrayList<>(callbacks)) {
            callback.onStill(getFrameName());
        }
    }

    @Override
    public void setFingerPosition(float x, float y) {
        // Goes straight to the pipeline on the caller's thread, not through the handler queue.
        motionPipeline.setFingerPosition(x, y);
    }

    @Override
    public void setSensitivityFactor(float sf) {
        motionPipeline.setSensitivityFactor(sf);
    }
}
