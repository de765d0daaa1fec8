package com.lanvilix.ipc;

import android.os.SystemClock;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.elvimex.shutong.device.VideoBoard;

public class IPCModule extends ReactContextBaseJavaModule {
    private static final String TAG = "IPCModule";
    /**
     * Static, so every module instance shares one VideoBoard, built from the context last passed
     * in.
     */
    private static ReactApplicationContext mContext;
    private static VideoBoard mVideoBoard;
    public IPCModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Creates the board lazily on first use; later calls return the same instance.
     */
    public static VideoBoard getIPCInstance() {
        if (mVideoBoard != null) {
            return mVideoBoard;
        }
        mVideoBoard = new VideoBoard(mContext);
        return mVideoBoard;
    }

    @ReactMethod
    public void upgrade(String file, Callback callback) {
      VideoBoard videoBoard = IPCModule.getIPCInstance();
      // Runs off the calling thread: 30000 tries with 1 ms sleeps take 30 s or more.
      class UpgradeThread extends Thread {
        @Override
        public void run() {
          // poll for a connected board for up to 30000 tries
          int count = 30000;
          String boardID = null;
          while (count > 0) {
            String[] info = videoBoard.getBoard();
            if (info != null) {
              if (info[0] != null) {
                boardID = info[0];
              }
              // getBoard never leaves index 0 null, so any successful search ends the loop, even
              // with an empty id.
              if (boardID != null) {
                break;
              }
            }
            count--;
            SystemClock.sleep(1);
          }
          if (boardID != null) {
            boolean result = videoBoard.upgrade(boardID, file);
            // The callback gets the upgrade result, or false when no board was found in time.
            callback.invoke(result);
          } else {
            callback.invoke(false);
          }
        }
      }

      new UpgradeThread().start();
    }

    @ReactMethod
    public void getDeviceInfo(Callback callback) {
      VideoBoard videoBoard = IPCModule.getIPCInstance();
      class GetVersionThread extends Thread {
        @Override
        public void run() {
          // poll for a connected board for up to 30000 tries
          int count = 30000;
          String boardID = null;
          String deviceID = null;
          while (count > 0) {
            String[] info = videoBoard.getBoard();
            if (info != null) {
              if (info[0] != null) {
                boardID = info[0];
              }
              if (info[1] != null) {
                // deviceID stays null when the board reports no name.
                deviceID = info[1];
              }
              if (boardID != null) {
                break;
              }
            }
            count--;
            SystemClock.sleep(1);
          }
          if (boardID != null) {
            // version is null when the board reports no version.
            String version = videoBoard.getVersion(boardID);
            WritableMap map = Arguments.createMap();
            map.putString("version", version);
            map.putString("deviceID", deviceID);
            callback.invoke(map);
          } else {
            // null tells JS that no board was found within the polling window.
            callback.invoke((Object) null);
          }
        }
      }

      new GetVersionThread().start();
    }
}
