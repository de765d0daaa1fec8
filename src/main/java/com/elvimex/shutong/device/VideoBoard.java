package com.elvimex.shutong.device;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

/**
 * Wrapper over the native "device" library. The id arguments of the public methods never reach the
 * native calls.
 */
public class VideoBoard {
	private Context context;
	private InputStream inputStream;
	//获取搜索到的文清拍盲板ID
	private native boolean getSearchResult(byte[] bd, byte[] name);

	//获取指定盲板按照版本
	private native int getVer(byte[] ver);

	//升级指定盲板
	private native boolean update(String filename);

	//开始采集指定盲板的图像
	private native void startStream();

	//停止盲板的图像采集
	private native void stopStream();

	//获取指定盲板的图像帧数据
	private native int getVideoFrame(byte[] img);

	//设置文清拍盲板的序列号
	private native void setSnNum(String num);

	//开始检测是否有文清拍盲板接入
	private native void startSearch();

	/**
	 * When true, frames are replayed from the asset "testrecord" instead of the native stream.
	 */
	private static boolean REPLAY_RECORDING = false;
	static {
		// Must load before any native method runs, including startSearch in the constructor.
		System.loadLibrary("device");
	}

	public VideoBoard(Context context){
		this.context = context;
		startSearch();
	}

	public String[] getBoard(){
		byte[] bid = new byte[32];
		byte[] name = new byte[100];
		if(!getSearchResult(bid, name))
			return null;

		// Index 0 is the board id, never null; index 1 is the name, or null when empty.
		String board[] = new String[2];
		board[0] = "";
		// Copies bytes up to the first zero byte, one char per byte.
		for(int i = 0; bid[i] != 0; i++)
			board[0] += (char)bid[i];
		board[1] = "";
		for(int i = 0; name[i] != 0; i++)
			board[1] += (char)name[i];
		if(board[1].length() == 0)
			board[1] = null;
		return board;
	}

	public boolean startVideo(String eleId){
		if(REPLAY_RECORDING){
			try {
				inputStream = context.getAssets().open("testrecord");
			} catch (Exception e) {
				Log.i("lwj",e.toString());
				return false;
			}
			return true;
		}else{
			startStream();
			Log.i("lwj","startStream");
		}
		return true;
	}

	public int getFrame(String eleId, byte[] frame){
		if (REPLAY_RECORDING) {
			byte[] lengthPrefix = new byte[4];

			try {
				inputStream.read(lengthPrefix);
				// Turns a signed byte into 0..255, so -1 becomes 255.
				int a = lengthPrefix[0] < 0 ? lengthPrefix[0] + 255 + 1 : lengthPrefix[0];
				int b = lengthPrefix[1] < 0 ? lengthPrefix[1] + 255 + 1 : lengthPrefix[1];
				int c = lengthPrefix[2] < 0 ? lengthPrefix[2] + 255 + 1 : lengthPrefix[2];
				int d = lengthPrefix[3] < 0 ? lengthPrefix[3] + 255 + 1 : lengthPrefix[3];

				// Little-endian length prefix: bytes 16, 1, 0, 0 give 16 + 1*256 = 272.
				int frameLength = a + b * 256 + c * 256 * 256 + d * 256 * 256 * 256;

				// lengthPrefix is fresh and zero-filled, so a read at the end of the asset gives
				// length 0.
				if(frameLength > 0) {
					Log.i("lwj", "a = " + a + ", b = " + b + ", c = " + c + ", d = " + d + ", len = " + frameLength);
					byte[] tmp = new byte[frameLength];
					inputStream.read(tmp);
					// frame must hold at least frameLength bytes.
					for(int i = 0; i < frameLength; i++)
						frame[i] = tmp[i];
					return frameLength;
				}else{
					// end of the recording: reopen and read from the start
					Log.i("lwj","reopen");
					inputStream.close();
					inputStream = context.getAssets().open("testrecord");
					inputStream.read(lengthPrefix);
					a = lengthPrefix[0] < 0 ? lengthPrefix[0] + 255 + 1 : lengthPrefix[0];
					b = lengthPrefix[1] < 0 ? lengthPrefix[1] + 255 + 1 : lengthPrefix[1];
					c = lengthPrefix[2] < 0 ? lengthPrefix[2] + 255 + 1 : lengthPrefix[2];
					d = lengthPrefix[3] < 0 ? lengthPrefix[3] + 255 + 1 : lengthPrefix[3];

					frameLength = a + b * 256 + c * 256 * 256 + d * 256 * 256 * 256;

					if(frameLength > 0) {
						Log.i("lwj", "a = " + a + ", b = " + b + ", c = " + c + ", d = " + d + ", len = " + frameLength);
						byte[] tmp = new byte[frameLength];
						inputStream.read(tmp);
						for(int i = 0; i < frameLength; i++)
							frame[i] = tmp[i];
						return frameLength;
					}
				}
			} catch (Exception e) {
				Log.i("lwj", e.toString());
			}

			// 0 means no frame: a read error, or an empty recording even after reopening.
			return 0;
		}

		return getVideoFrame(frame);
	}

	public void stopVideo(String eleId){

		if(REPLAY_RECORDING){
			try {
				inputStream.close();
			} catch (Exception e) {

			}
		}else{
			Log.i("lwj","stopStream");
			stopStream();
		}
	}

	public String getVersion(String bid){
		byte [] ver = new byte[100];
		int len = getVer(ver);
		if(len <= 0)
			return null;
		// Decodes only the first len bytes, with the platform default charset.
		return new String(ver, 0, len);
	}
	public boolean isOnline(String bid){
		return true;
	}
	public boolean upgrade(String bid, String filename){
		return update(filename);
	}
	public void setSN(String vid, String sn) {
		setSnNum(sn);
	}
}
