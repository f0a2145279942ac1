/*
 * Holds one MediaPlayer at a time. Each play method releases the previous player before creating
 * one for its own sound, so a slide or win sound ends any background music this instance was
 * playing.
 */
package velnevik.puzzle.components;

import android.content.Context;
import android.media.MediaPlayer;

import com.mao.supelan.R;

public class MySound {

	private MediaPlayer mediaPlayer;
	
	public void playBackgroundMusic(Context context){
		try{
			if(mediaPlayer != null){
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(context, R.raw.backgroundmusic);
			// The left channel plays at full volume and the right channel at one tenth.
			mediaPlayer.setVolume(1f, 0.1f);
			mediaPlayer.start();
			// Seeking to 0 and starting again on completion loops the background track without
			// end.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
				}
			});
		}catch(Exception e){
			// MediaPlayer.create returns null when creation fails, so the next call on it throws
			// and ends up here.
			e.printStackTrace();
		}
	}
	
	public void playSlide(Context context){
		try{
			if(mediaPlayer != null){
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(context, R.raw.slide);
			mediaPlayer.setVolume(1f, 0.1f);
			mediaPlayer.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void playWin(Context context){
		try{
			if(mediaPlayer != null){
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(context, R.raw.win);
			mediaPlayer.setVolume(1f, 0.1f);
			mediaPlayer.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void release(Context context) {
		if(mediaPlayer != null){
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stop(){
		if(mediaPlayer != null){
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
}
