/*
 * Builds one list row per Level. An unlocked level shows a rank medal and its recorded time; a
 * locked level shows only a lock icon.
 */
package velnevik.puzzle.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mao.supelan.R;

import java.util.ArrayList;

import velnevik.puzzle.utils.Tool;

public class AdapterLevel extends ArrayAdapter<Level> {

	private LayoutInflater inflater = null;
	/**
	 * The constructor replaces this with the caller's list.
	 */
	private ArrayList<Level> listLevel = new ArrayList<Level>();
	private int layout;
	
	public AdapterLevel(Context context, int textViewResourceId,
			ArrayList<Level> objects) {
		super(context, textViewResourceId, objects);
		this.listLevel = objects;
		this.layout = textViewResourceId;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// With an empty list the incoming view is returned unchanged, and it may be null.
		if(listLevel.size() != 0){
			// Each call inflates a fresh row from the layout id given to the constructor.
			view = inflater.inflate(layout, null);
			
			LinearLayout layoutUnlock = (LinearLayout)view.findViewById(R.id.unlock);
			ImageView imgRank = (ImageView)view.findViewById(R.id.imgRank);
			ImageView imgLock = (ImageView)view.findViewById(R.id.imgLock);
			TextView tvTime = (TextView)view.findViewById(R.id.tvTime);
			
			// Visibility is set in both branches because every row starts from a freshly inflated
			// layout.
			if(listLevel.get(position).isUnlock()){
				layoutUnlock.setVisibility(View.VISIBLE);
				imgLock.setVisibility(View.GONE);
				
				// Rank 1 maps to gold and 2 to silver; any other value, including 0 or 3, maps to
				// the council image.
				if(listLevel.get(position).getRank() == 1){
					imgRank.setImageResource(R.drawable.gold);
				}else if(listLevel.get(position).getRank() == 2){
					imgRank.setImageResource(R.drawable.silver);
				}else{
					imgRank.setImageResource(R.drawable.council);
				}
				tvTime.setText(Tool.convertTime(listLevel.get(position).getTime()));
				
			}else{ // locked
				layoutUnlock.setVisibility(View.GONE);
				imgLock.setVisibility(View.VISIBLE);
			}
		}
		
		return view;
	}
}
