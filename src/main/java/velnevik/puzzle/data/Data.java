/*
 * Static caches shared across screens: the level list loaded from the database and six decoded
 * puzzle images.
 */
package velnevik.puzzle.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mao.supelan.R;

import java.util.ArrayList;

public class Data {

	public static ArrayList<Level> listLevelNewType = new ArrayList<Level>();
	public static ArrayList<Bitmap> listImageBitmap = new ArrayList<Bitmap>();
	
	public static void getListLevelNewType(Context context){
		MyDataBase myDataBase = new MyDataBase(context);
		listLevelNewType.clear();
		// The field now points to the list returned by getListLevel, which is empty if the query
		// fails.
		listLevelNewType = myDataBase.getListLevel();
	}
	
	public static void getListImageBitmap(Context context){
		// Clearing first stops repeated calls from adding duplicates. The resulting indexes 0 to 5
		// follow the resources hinh1 to hinh6.
		listImageBitmap.clear();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hinh1);
		listImageBitmap.add(bitmap);
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hinh2);
		listImageBitmap.add(bitmap);
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hinh3);
		listImageBitmap.add(bitmap);
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hinh4);
		listImageBitmap.add(bitmap);
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hinh5);
		listImageBitmap.add(bitmap);
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hinh6);
		listImageBitmap.add(bitmap);
	}
}
