/*
 * Reads and writes the music flag in a private preferences file, keeping Setting.isMusic in step
 * with what is stored.
 */
package velnevik.puzzle.components;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharePreferences {

	public static final String name = "remember";
	private SharedPreferences myShare;
	private SharedPreferences.Editor editor;
	
	public MySharePreferences(Context context) {
		myShare = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = myShare.edit();
	}
	
	public void getIsMusic(){
		// Defaults to true when the key has never been written.
		Setting.isMusic = myShare.getBoolean("isMusic", true);
	}
	
	public void updateMusic(Boolean isMusic){
		Setting.isMusic = isMusic;
		editor.putBoolean("isMusic", isMusic);
		editor.commit();
	}
}
