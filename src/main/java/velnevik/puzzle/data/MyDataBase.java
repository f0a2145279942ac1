/*
 * Opens a prebuilt SQLite database shipped in the app's assets and reads and updates level
 * progress and best classic times from it. On first use it copies the file into the databases
 * directory. Every query method first calls createDatabase, which copies the file only when it
 * cannot be opened. Each method then opens a connection through SQLiteOpenHelper and closes it
 * before returning. The context and the database path are static, so the most recently built
 * instance sets them for all instances.
 */
package velnevik.puzzle.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MyDataBase extends SQLiteOpenHelper {

	/**
	 * Static, so copyDatabase uses whichever context the latest constructor stored.
	 */
	public static Context context;
	/**
	 * The app's databases directory, where SQLiteOpenHelper keeps the file; set by the
	 * constructor from the context.
	 */
	public static String DB_PATH = "/data/data/com.mao.supelan/databases/";
	/**
	 * Also the name of the asset file that copyDatabase copies.
	 */
	public static String DB_NAME = "puzzle";
	
	// bang level
	public static String TBL_LEVEL = "Level";
	public static String ID_LEVEL = "lId";
	public static String TIME_POINT_GOLD_LEVEL = "timePointGold";
	public static String TIME_POINT_SILVER_LEVEL = "timePointSilver";
	public static String TIME_POINT_COUNCIL_LEVEL = "timePointCouncil";
	public static String IS_UNLOCK_LEVEL = "isUnlock";
	public static String RANK_LEVEL = "rank";
	public static String TIME_LEVEL = "time";

	// bang score
	public static String TBL_SCORE= "Score";
	/**
	 * DialogScore reads ids 1, 2 and 3 from this column.
	 */
	public static String ID_SCORE = "id";
	public static String NAME_SCORE = "Name";
	public static String TIME_SCORE = "time";
	
	public SQLiteDatabase myDatabase;

	public MyDataBase(Context context) {
		// Version 1, with empty onCreate and onUpgrade: the whole schema comes from the copied
		// asset.
		super(context, DB_NAME, null, 1);
		MyDataBase.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	
	public void createDatabase(){
		boolean checkExistsDB = checkDatabase();
		if(!checkExistsDB){
			// getReadableDatabase makes SQLiteOpenHelper create an empty file in the databases
			// directory. That ensures the directory exists before the copy overwrites the file.
			this.getReadableDatabase();
			try {
				copyDatabase();
			} catch (Exception e) {
				Log.v("ai la trieu phu", "L\u1ed7i");
			}finally{
				// Closes the helper's connection so later calls reopen the copied file rather than
				// the empty one.
				this.close();
			}
		}
	}
	
	private void copyDatabase(){
		try{
			InputStream myInput = context.getAssets().open(DB_NAME);
			String outputFilename = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outputFilename);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream, which ends the loop; each chunk is at most
			// 1024 bytes.
			while((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private boolean checkDatabase(){
		SQLiteDatabase checkDatabase = null;
		
		try {
			String myPath = DB_PATH + DB_NAME;
			// If the file is missing or cannot be opened read-write, the open fails and a copy is
			// treated as needed.
			checkDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}catch(Exception e){}
		
		if(checkDatabase != null){
			checkDatabase.close();
		}
		
		return checkDatabase != null;
	}
	
	public void openDataBase() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	@Override
	public synchronized void close() {
		if(myDatabase != null)
			myDatabase.close();
		SQLiteDatabase.releaseMemory();
		super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public Level getLevel(int id){
		Level level = new Level();
		
		try {
			createDatabase();
		} catch (Exception e) { }
		myDatabase = getReadableDatabase();
		
		Cursor c = myDatabase.rawQuery("select * from " + TBL_LEVEL + " where " + ID_LEVEL + " = " + id , null);
		c.moveToFirst();
		// If several rows share the id, the last one wins; if none do, the empty Level from above
		// is returned.
		while(!c.isAfterLast()){
			int timePointGold = c.getInt(c.getColumnIndex(TIME_POINT_GOLD_LEVEL));
			int timePointSilver = c.getInt(c.getColumnIndex(TIME_POINT_SILVER_LEVEL));
			int timePointCouncil = c.getInt(c.getColumnIndex(TIME_POINT_COUNCIL_LEVEL));
			int unlock = c.getInt(c.getColumnIndex(IS_UNLOCK_LEVEL));
			int rank = c.getInt(c.getColumnIndex(RANK_LEVEL));
			int time = c.getInt(c.getColumnIndex(TIME_LEVEL));
			boolean isUnlock = false;
			
			// Any nonzero column value counts as unlocked.
			if(unlock == 0){
				isUnlock = false;
			}else{
				isUnlock = true;
			}
			
			level = new Level(id, timePointGold, timePointSilver, timePointCouncil, isUnlock, rank, time);
			c.moveToNext();
		}
		c.close();
		close();
		
		return level;
	}
	
	public ArrayList<Level> getListLevel(){
		ArrayList<Level> listLevel = new ArrayList<Level>();
		
		// Any exception, such as a missing table, returns the rows read so far, which may be an
		// empty list.
		try {
			createDatabase();
			myDatabase = getReadableDatabase();
			
			Cursor c = myDatabase.rawQuery("select * from " + TBL_LEVEL, null);
			
			c.moveToFirst();
			while(!c.isAfterLast()){
				int id = c.getInt(c.getColumnIndex(ID_LEVEL));
				int timePointGold = c.getInt(c.getColumnIndex(TIME_POINT_GOLD_LEVEL));
				int timePointSilver = c.getInt(c.getColumnIndex(TIME_POINT_SILVER_LEVEL));
				int timePointCouncil = c.getInt(c.getColumnIndex(TIME_POINT_COUNCIL_LEVEL));
				int unlock = c.getInt(c.getColumnIndex(IS_UNLOCK_LEVEL));
				int rank = c.getInt(c.getColumnIndex(RANK_LEVEL));
				int time = c.getInt(c.getColumnIndex(TIME_LEVEL));
				boolean isUnlock = false;
				
				if(unlock == 0){
					isUnlock = false;
				}else{
					isUnlock = true;
				}
				listLevel.add(new Level(id, timePointGold, timePointSilver, timePointCouncil, isUnlock, rank, time));
				c.moveToNext();
			}
		
			c.close();
			close();
		} catch (Exception e) {
			
		}
		
		return listLevel;
	}
	
	public void updateLevel(Level level){
		try {
			createDatabase();
			myDatabase = getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put(RANK_LEVEL, level.getRank());
			
			// Booleans are stored as 0 or 1 in the isUnlock column.
			int unlock = 0;
			if(!level.isUnlock()){
				unlock = 0;
			}else{
				unlock = 1;
			}
			values.put(IS_UNLOCK_LEVEL, unlock);
			values.put(TIME_LEVEL, level.getTime());
			values.put(RANK_LEVEL, level.getRank());
			
			// Only an existing row is updated; if no row has the id, nothing changes and no row is
			// inserted.
			myDatabase.update(TBL_LEVEL, values, ID_LEVEL + " = " + level.getId(), null);
			myDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when a Level row with this id exists, and false when none does or the query
	 * fails.
	 */
	public boolean checkLevel(int id){
		boolean check = false;
		
		try {
			createDatabase();
			myDatabase = getWritableDatabase();
			myDatabase = getReadableDatabase();
			
			Cursor c = myDatabase.rawQuery("select * from " + TBL_LEVEL + " where " + ID_LEVEL + " = " + id , null);
			c.moveToFirst();
			if(!c.isAfterLast()){
				check = true;
			}
			c.close();
			close();
		} catch (Exception e) {
			check = false;
		}
		
		return check;
	}
	
	public int getTimeClassic(int id){
		int time = 0;
		
		try {
			createDatabase();
		} catch (Exception e) { }
		myDatabase = getReadableDatabase();
		
		// Returns 0 when there is no Score row for the id, and also when the stored time is 0.
		Cursor c = myDatabase.rawQuery("select * from " + TBL_SCORE + " where " + ID_SCORE + " = " + id , null);
		c.moveToFirst();
		if(!c.isAfterLast()){
			time = c.getInt(c.getColumnIndex(TIME_SCORE));
		}
		c.close();
		close();
		return time;
	}
	
	public void updateTime(int id, int time){
		// Writes only a new best: a positive time below the stored one, or any time when the
		// stored value is 0. For example, with 95 stored, 80 is saved and 120 is ignored; with 0
		// stored, even 120 is saved. getTimeClassic runs up to twice here, and each call opens and
		// closes the database.
		if((time < getTimeClassic(id) && time > 0) ||  getTimeClassic(id) == 0){
			try {
				createDatabase();
				myDatabase = getWritableDatabase();
				
				ContentValues values = new ContentValues();
				values.put(TIME_SCORE, time);
				
				// Only an existing Score row is updated; if there is no row for the id, nothing is
				// saved.
				myDatabase.update(TBL_SCORE, values, ID_SCORE + " = " + id, null);
				myDatabase.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
