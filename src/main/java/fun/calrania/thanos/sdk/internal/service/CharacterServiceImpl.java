/*
 * Relays character recognition from a CharacterPipeline to two sets of listeners. Base callbacks
 * get the character under the finger, and CharactersCallback listeners get the full character
 * list. Each pipeline event goes to both sets, base callbacks first, each iterated over a copy of
 * its list. The shared performance recorder starts a metric in onDetectStarted after the frame
 * size is logged; onCharacter ends it, as does onError when the code maps to a service exception,
 * while onFinger leaves it running.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.model.TranslationV2;
import fun.calrania.thanos.sdk.api.service.CharacterService;
import fun.calrania.thanos.sdk.api.service.Language;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;
import fun.calrania.thanos.sdk.comms.CharacterResponse;
import fun.calrania.thanos.sdk.internal.pipeline.CharacterPipeline;
import fun.calrania.thanos.sdk.internal.pipeline.ThanosException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CharacterServiceImpl extends BaseService<CharacterService.Callback> implements CharacterService, CharacterPipeline.Callback {
    private final CharacterPipeline pipeline;
    /**
     * Kept separate from the base callbacks. Null is refused, but the same listener can be added
     * twice and then gets each event twice.
     */
    private final List<CharactersCallback> charactersCallbacks;

    CharacterServiceImpl(int networkTimeout, int priority) {
        this.pipeline = new CharacterPipeline(this, networkTimeout);
        this.pipeline.setCallback(this);
        this.pipeline.setPerformance(this.performance);
        // English is the default language. setLanguage only uses the pipeline and the performance
        // recorder, which both exist at this point.
        this.setLanguage(Language.EN);
        this.setHandler(new PipelineHandler(this, this.pipeline, priority));
        this.charactersCallbacks = new ArrayList();
    }

    @Override
    public void addCharactersCallback(CharactersCallback callback) {
        if (callback != null) {
            this.charactersCallbacks.add(callback);
        }
    }

    @Override
    public String getName() {
        return Strings.resolve("");
    }

    /**
     * Base callbacks only get getCharacterOnFinger, while list listeners get getCharacters. The
     * metric ends after both sets have been told.
     */
    @Override
    public void onCharacter(CharacterResponse response) {
        Iterator iterator = (new ArrayList(this.callbacks)).iterator();

        while (iterator.hasNext()) {
            CharacterService.Callback callback = (CharacterService.Callback) iterator.next();
            callback.onCharacter(response.getCharacterOnFinger());
        }

        iterator = (new ArrayList(this.charactersCallbacks)).iterator();

        while (iterator.hasNext()) {
            CharactersCallback charactersCallback = (CharactersCallback) iterator.next();
            charactersCallback.onCharacters(response.getCharacters());
        }

        this.performance.endMetric();
    }

    @Override
    public void onDetectStarted() {
        Iterator iterator = (new ArrayList(this.callbacks)).iterator();

        CharacterService.Callback callback;
        while (iterator.hasNext()) {
            callback = (CharacterService.Callback) iterator.next();
            callback.onDetectStarted(this.getFrameName());
        }

        iterator = (new ArrayList(this.charactersCallbacks)).iterator();

        while (iterator.hasNext()) {
            CharactersCallback charactersCallback = (CharactersCallback) iterator.next();
            charactersCallback.onDetectStarted(this.getFrameName());
        }

        this.handler.logFrameSize();
        this.performance.startMetric();
    }

    @Override
    public void onError(int code, ThanosException exception) {
        // A null mapping leaves both listener sets untold and does not end the metric.
        ThanosServiceException error = this.toServiceException(code, exception);
        if (error != null) {
            Iterator iterator = (new ArrayList(this.callbacks)).iterator();

            while (iterator.hasNext()) {
                CharacterService.Callback callback = (CharacterService.Callback) iterator.next();
                callback.onError(error);
            }

            iterator = (new ArrayList(this.charactersCallbacks)).iterator();

            while (iterator.hasNext()) {
                CharactersCallback charactersCallback = (CharactersCallback) iterator.next();
                charactersCallback.onError(error);
            }

            this.performance.setError(error.getCode(), error.getMessage());
            this.performance.endMetric();
        }
    }

    /**
     * Finger positions are intermediate events here, so they do not end the metric.
     */
    @Override
    public void onFinger(float x, float y) {
        Iterator iterator = (new ArrayList(this.callbacks)).iterator();

        while (iterator.hasNext()) {
            CharacterService.Callback callback = (CharacterService.Callback) iterator.next();
            callback.onFinger(x, y);
        }

        iterator = (new ArrayList(this.charactersCallbacks)).iterator();

        while (iterator.hasNext()) {
            CharactersCallback charactersCallback = (CharactersCallback) iterator.next();
            charactersCallback.onFinger(x, y);
        }

    }

    @Override
    public void removeCharactersCallback(CharactersCallback callback) {
        if (callback != null) {
            // ArrayList.remove drops only the first match, so a listener that was added twice
            // stays registered once.
            this.charactersCallbacks.remove(callback);
        }
    }

    @Override
    public void setContinuousFrame(boolean continuousFrame) {
        // The frame handler applies the setting, and the value is also recorded as an option on
        // the metrics.
        this.handler.setContinuousFrame(continuousFrame);
        this.performance.setOption(Strings.resolve(""), String.valueOf(continuousFrame));
    }

    @Override
    public void setLanguage(Language language) {
        this.pipeline.setLanguage(language);
        this.performance.setOption(Strings.resolve(""), language.name());
    }

    @Override
    public void setSensitivityFactor(float sensitivity) {
        this.pipeline.setSensitivityFactor(sensitivity);
    }

    @Override
    public TranslationV2 translateV2(String text) {
        // Calls the pipeline directly on the caller's thread.
        return this.pipeline.translateV2(text);
    }
}
