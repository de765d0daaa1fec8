/*
 * Replaces the parts of React Native that cannot load on the JVM so that modules and view managers
 * can be driven from Robolectric tests. A ReactHost wraps a ReactApplicationContext around a
 * bridge whose JS modules are dynamic proxies that append each call to the shared calls list.
 * events() filters that list to receiveEvent calls, and awaitEvent polls it while
 * runMainLooperUntil steps the main looper. ShadowArguments makes Arguments.createMap and
 * createArray return HostMap and HostArray, which keep values in plain Java collections and also
 * serve tests as props and command arguments. Recording and reading both lock the ReactHost
 * instance.
 */
package com.lanvilix.ipc;

import android.content.Context;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.MemoryPressure;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host side of React Native for tests and the example, on the JVM. React Native 0.20.1 keeps
 * its argument maps in native code (WritableNativeMap, libreactnativejni) and talks to JS through
 * a native bridge; neither loads here. The plainest replacements: maps and arrays kept in Java
 * (handed out by Arguments through ShadowArguments) and a CatalystInstance whose JS modules record
 * every call as a JS side would receive it.
 */
public final class ReactHost {

    /** One call from Java to a JS module, e.g. RCTEventEmitter.receiveEvent(tag, name, map). */
    public static final class JsCall {
        /**
         * The simple name of the JS module interface that was called, such as RCTEventEmitter.
         */
        public final String module;
        public final String method;
        /**
         * The call's arguments exactly as passed, e.g. the tag, the event name and the payload map
         * for receiveEvent.
         */
        public final Object[] args;

        JsCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            // A proxy hands a method with no parameters a null args array; an empty array keeps
            // indexing and deepToString working.
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String toString() {
            // Prints e.g. RCTEventEmitter.receiveEvent[7, onPhoto, {path=...}], the map part
            // coming from HostMap.toString.
            return module + "." + method + Arrays.deepToString(args);
        }
    }

    /**
     * Every JS module call in arrival order, appended by the proxies under the ReactHost lock;
     * reading the field directly skips that lock, while events() takes it.
     */
    public final List<JsCall> calls = new ArrayList<>();
    public final ReactApplicationContext context;

    public ReactHost(Context app) {
        // The context is initialized with the recording bridge here, before any module or view
        // manager asks it for a JS module.
        context = new ReactApplicationContext(app);
        context.initializeWithInstance(catalystInstance());
    }

    /** The events (RCTEventEmitter.receiveEvent) sent to JS so far, in order. */
    public synchronized List<JsCall> events() {
        // A fresh list is built under the lock, so callers can iterate it while other threads keep
        // appending to calls.
        List<JsCall> events = new ArrayList<>();
        for (JsCall c : calls) {
            // Only the method name is tested, so a receiveEvent call on any JS module counts as an
            // event.
            if (c.method.equals("receiveEvent")) {
                events.add(c);
            }
        }
        return events;
    }

    /** Waits up to timeoutMs for an event with this name, running the main looper meanwhile. */
    public JsCall awaitEvent(String name, long timeoutMs) throws InterruptedException {
        // A one-element array lets the lambda hand out its match, since a captured local must be
        // effectively final.
        JsCall[] found = new JsCall[1];
        runMainLooperUntil(() -> {
            // Scans from the oldest event, so the earliest event with this name is returned, even
            // one an earlier call already returned.
            for (JsCall c : events()) {
                if (name.equals(c.args[1])) {
                    found[0] = c;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        // Null when the time runs out without a match.
        return found[0];
    }

    /**
     * Runs the main looper's tasks one at a time (the decoder's callbacks and UI posts run there)
     * until done holds or timeoutMs have passed; tells whether done holds.
     */
    public static boolean runMainLooperUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // The shadow lets this thread run queued main-looper tasks itself, one at a time.
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + timeoutMs;
        // done is tested before the clock, so a condition that already holds returns true even
        // with a timeout of 0.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // With nothing queued, a 5 ms sleep leaves time for other threads to post tasks or
            // change state instead of spinning.
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                // One task per pass, so done is rechecked after each task and the loop stops as
                // soon as the condition holds.
                main.runOneTask();
            }
        }
        return true;
    }

    private CatalystInstance catalystInstance() {
        return new HostInstance();
    }

    /** The bridge: JS modules that record their calls; nothing else of it is used by the modules. */
    private final class HostInstance implements CatalystInstance {
        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
            // Each request builds a new proxy; proxies differ in identity but all record into the
            // same calls list.
            return (T) jsModule(type);
        }

        @Override
        public ReactQueueConfiguration getReactQueueConfiguration() {
            // No queue threads: the module code under test never asks for them.
            return new ReactQueueConfiguration() {
                @Override public MessageQueueThread getUIQueueThread() { return null; }
                @Override public MessageQueueThread getNativeModulesQueueThread() { return null; }
                @Override public MessageQueueThread getJSQueueThread() { return null; }
            };
        }

        /**
         * The rest of the bridge does nothing: isDestroyed stays false, and getNativeModule gives
         * null for any native module asked through it.
         */
        @Override public void runJSBundle() { }
        @Override public void invokeCallback(int callbackID, NativeArray arguments) { }
        @Override public void destroy() { }
        @Override public boolean isDestroyed() { return false; }
        @Override public void initialize() { }
        @Override public <T extends NativeModule> T getNativeModule(Class<T> type) { return null; }
        @Override public Collection<NativeModule> getNativeModules() { return new ArrayList<>(); }
        @Override public void handleMemoryPressure(MemoryPressure level) { }
        @Override public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener l) { }
        @Override public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener l) { }
        @Override public boolean supportsProfiling() { return false; }
        @Override public void startProfiler(String title) { }
        @Override public void stopProfiler(String title, String filename) { }
        @Override public void setGlobalVariable(String propName, String jsonValue) { }
    }

    private Object jsModule(Class<?> type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Object methods are answered on the proxy itself and not recorded: equals compares
            // identity, hashCode is the identity hash and toString the module's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // The monitor is the ReactHost, the one events() holds, so no call is added while a
            // copy of the list is being made.
            synchronized (ReactHost.this) {
                calls.add(new JsCall(type.getSimpleName(), method.getName(), args));
            }
            // Every recorded call returns null, which is what a void method gives back through a
            // proxy.
            return null;
        });
    }

    /** Arguments.createMap/createArray hand out Java maps and arrays instead of native ones. */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        /**
         * Robolectric swaps in these static factories, so any code that calls Arguments.createMap
         * or createArray receives a HostMap or HostArray.
         */
        @Implementation
        protected static WritableMap createMap() {
            return new HostMap();
        }

        @Implementation
        protected static WritableArray createArray() {
            return new HostArray();
        }
    }

    /**
     * Maps a stored Java value to its bridge type: any boxed number reports Number, and anything
     * not null, boolean, number, string or map is taken for an array.
     */
    private static ReadableType typeOf(Object v) {
        if (v == null) return ReadableType.Null;
        if (v instanceof Boolean) return ReadableType.Boolean;
        if (v instanceof Number) return ReadableType.Number;
        if (v instanceof String) return ReadableType.String;
        if (v instanceof ReadableMap) return ReadableType.Map;
        return ReadableType.Array;
    }

    /**
     * Entries keep insertion order, so toString and keySetIterator list keys as they were first
     * put.
     */
    public static final class HostMap implements WritableMap {
        public final Map<String, Object> values = new LinkedHashMap<>();

        /**
         * Chains puts for building props in tests; a repeated key replaces the value but keeps its
         * first position.
         */
        public HostMap with(String key, Object value) {
            values.put(key, value);
            return this;
        }

        @Override public boolean hasKey(String name) { return values.containsKey(name); }
        /**
         * True both for a key stored with null and for a key never put.
         */
        @Override public boolean isNull(String name) { return values.get(name) == null; }
        /**
         * Getters cast the stored value; a missing key gives null, which throws when getBoolean,
         * getDouble or getInt unbox it.
         */
        @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
        @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
        /**
         * A stored double is truncated, e.g. 54.9 reads as 54.
         */
        @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
        @Override public String getString(String name) { return (String) values.get(name); }
        @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }
        @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
        @Override public ReadableType getType(String name) { return typeOf(values.get(name)); }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            // The iterator walks a copy of the keys, so puts made during iteration do not disturb
            // it.
            Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
            return new ReadableMapKeySetIterator() {
                @Override public boolean hasNextKey() { return keys.hasNext(); }
                @Override public String nextKey() { return keys.next(); }
            };
        }

        @Override public void putNull(String key) { values.put(key, null); }
        @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
        @Override public void putDouble(String key, double value) { values.put(key, value); }
        @Override public void putInt(String key, int value) { values.put(key, value); }
        @Override public void putString(String key, String value) { values.put(key, value); }
        @Override public void putArray(String key, WritableArray value) { values.put(key, value); }
        @Override public void putMap(String key, WritableMap value) { values.put(key, value); }

        @Override
        public void merge(ReadableMap source) {
            // Only a HostMap source is accepted; its entries replace existing ones with the same
            // key.
            values.putAll(((HostMap) source).values);
        }

        @Override
        public String toString() {
            // E.g. {name=book, option=library} for the props built in the tests.
            return values.toString();
        }
    }

    /**
     * Values kept in push order in a plain list; reads past the end throw as ArrayList.get does.
     */
    public static final class HostArray implements WritableArray {
        public final List<Object> values = new ArrayList<>();

        /**
         * Wraps command arguments for tests, e.g. of(false) for takePhoto and of("SN-7") for
         * setDeviceID, storing each item as given.
         */
        public static HostArray of(Object... items) {
            HostArray a = new HostArray();
            a.values.addAll(Arrays.asList(items));
            return a;
        }

        @Override public int size() { return values.size(); }
        @Override public boolean isNull(int index) { return values.get(index) == null; }
        @Override public boolean getBoolean(int index) { return (Boolean) values.get(index); }
        @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
        @Override public int getInt(int index) { return ((Number) values.get(index)).intValue(); }
        @Override public String getString(int index) { return (String) values.get(index); }
        @Override public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }
        @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
        @Override public ReadableType getType(int index) { return typeOf(values.get(index)); }
        @Override public void pushNull() { values.add(null); }
        @Override public void pushBoolean(boolean value) { values.add(value); }
        @Override public void pushDouble(double value) { values.add(value); }
        @Override public void pushInt(int value) { values.add(value); }
        @Override public void pushString(String value) { values.add(value); }
        @Override public void pushArray(WritableArray array) { values.add(array); }
        @Override public void pushMap(WritableMap map) { values.add(map); }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
