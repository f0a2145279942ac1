/*
 * Runs one timed sliding-tile level on a 4 by 4 grid cut from an image picked at random from
 * Data.listImageBitmap. prepareGame marks the level unlocked in MyDataBase and takes a shuffled
 * piece order from State, and getImage builds views whose taps swap a neighbour with the blank. A
 * Handler ticks once a second, dropping the target from gold to silver to council time and ending
 * in DialogGameOver; solving opens DialogComplete and may save a better rank. Both dialogs answer
 * through onActivityResult, and the shared isPause flag freezes the clock.
 */
package velnevik.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mao.supelan.R;

import velnevik.puzzle.components.MySharePreferences;
import velnevik.puzzle.components.MySound;
import velnevik.puzzle.components.Setting;
import velnevik.puzzle.data.Data;
import velnevik.puzzle.data.Level;
import velnevik.puzzle.data.MyDataBase;
import velnevik.puzzle.data.State;
import velnevik.puzzle.utils.Tool;
import velnevik.puzzle.utils.UtilActivity;

public class NewTypeActivity extends Activity {
	/**
	 * Both dialog activities return these codes, and REQUEST_CODE tags both launches so
	 * onActivityResult handles them in one place.
	 */
	public static int RESULT_CODE_NEXT=111, RESULT_CODE_RESTART=112, RESULT_CODE_EXIT=113;
	public static int REQUEST_CODE=114;
	private LinearLayout mLinearLayoutImage;
	private ImageView mImageViewRoot;
	private TextView mTextViewTime, mTextViewDestination;
	private TextView mTextViewNumberCorrect, mTextViewNumberWrong;
	private int mId;
	private Intent mIntent;
	/**
	 * arrIndexBitmap holds the solved order 1..n*n and tempArrIndexBitmap the piece number now in
	 * each cell; numberWrong compares the two.
	 */
	private int[] arrIndexBitmap, tempArrIndexBitmap;
	private Bitmap mBitmap;	
	private ImageView[] arrImageView;
	private Bitmap[] arrBitmap, arrTempBitmap;
	/**
	 * indexSpace is the blank's cell; rank is 1, 2 or 3 for the current target and 0 once time has
	 * run out.
	 */
	private int indexSpace, mNumberImage, time, timeLimit, rank;
	private MyDataBase myDataBase;
	private Level level;
	private State state;
	private int[] arrTemp;
	private Handler mHandler;
	private MyRunnable mRunnable;
	private boolean isPause=false;
	private MySharePreferences mySharePreferences;
	private MySound mySound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilActivity.init(this);
		setContentView(R.layout.activity_new_type);
		
		mLinearLayoutImage=(LinearLayout)findViewById(R.id.layoutImage);
		mImageViewRoot=(ImageView)findViewById(R.id.imgRoot);
		mTextViewTime=(TextView)findViewById(R.id.tvTime);
		mTextViewDestination=(TextView)findViewById(R.id.tvDestination);
		mTextViewNumberCorrect=(TextView)findViewById(R.id.tvNumberCorrect);
		mTextViewNumberWrong=(TextView)findViewById(R.id.tvNumberWrong);
		
		mIntent=getIntent();
		mId=mIntent.getIntExtra("idLevel", 1);
		int indexImageBitmap=Tool.ranDom(0, Data.listImageBitmap.size()-1);
		mBitmap=Data.listImageBitmap.get(indexImageBitmap);
		
		prepareGame();
		
		mySharePreferences=new MySharePreferences(this);
		mySharePreferences.getIsMusic();
		mySound=new MySound();
	}
	
	public void prepareGame() {
		isPause=false;
		myDataBase=new MyDataBase(this);
		level=myDataBase.getLevel(mId);
		level.setUnlock(true);
		myDataBase.updateLevel(level);
		
		mImageViewRoot.setImageBitmap(mBitmap);
		mNumberImage=4;
		state=new State(mNumberImage);
		arrTemp=state.ArrayTronHinh();
		// Each start or restart begins at rank 1, the gold target, with the clock reset to zero
		// below.
		rank=1;
		getTimeLimit();
		getImage(mNumberImage);
		
		time=0;
		mTextViewTime.setText(Tool.convertTime(time));
		mTextViewDestination.setText(Tool.convertTime(timeLimit));
		
		// Each call makes a new Handler and Runnable, so onActivityResult removes the old
		// callbacks first; otherwise both chains would post and time would advance twice per
		// second.
		mHandler=new Handler();
		mRunnable=new MyRunnable();
		demNguoc();
	}
	
	public void getTimeLimit() {
		if(rank==1) {
			// Only rank 1 sets its frame here; handlerDemNguoc sets the silver and council frames.
			// Rank 0 leaves timeLimit unchanged.
			timeLimit=level.getTimePointGold();
			mTextViewDestination.setBackgroundResource(R.drawable.frame_text_gold);
		} else if(rank==2) {
			timeLimit=level.getTimePointSilver();
		} else if(rank==3) {
			timeLimit=level.getTimePointCouncil();
		}
	}
	
	public void getImage(final int n) {
		mLinearLayoutImage.removeAllViews();
		arrBitmap=new Bitmap[n*n];
		arrTempBitmap=new Bitmap[n*n];
		arrIndexBitmap=new int[n*n];
		tempArrIndexBitmap=new int[n*n];
		arrImageView=new ImageView[n*n];
		for(int i=0; i<arrIndexBitmap.length; i++) {
			arrIndexBitmap[i]=i+1;
		}
		arrTempBitmap=Tool.splitImage(mBitmap, n*n);
		// the last piece becomes the empty tile
		arrTempBitmap[n*n-1]=BitmapFactory.decodeResource(getResources(), R.drawable.img_space);
		
		for(int i=0; i<arrBitmap.length; i++) {
			// arrTemp maps each cell to a 0-based piece: arrTemp[5]=2 puts piece 3 in cell 5,
			// where the solved board needs 6, so that cell counts as wrong.
			arrBitmap[i]=arrTempBitmap[arrTemp[i]];
			tempArrIndexBitmap[i]=arrTemp[i]+1;
		}

		// The click handler treats this cell as the blank, so it has to be where arrTemp placed
		// the last piece.
		indexSpace=state.findBlank();
		log();

		for(int i=0; i<n; i++) {
				LinearLayout layout = new LinearLayout(this);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
				for(int j=0; j<n; j++) {
					arrImageView[n*i+j]=new ImageView(this);
					arrImageView[n*i+j].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));
					// The view id equals the cell index n*i+j, and the click handler uses it as
					// the tapped position.
					arrImageView[n*i+j].setId(n*i+j);
					arrImageView[n*i+j].setScaleType(ImageView.ScaleType.FIT_XY);
					arrImageView[n*i+j].setImageBitmap(arrBitmap[n*i+j]);
					layout.addView(arrImageView[n*i+j]);
				}
				mLinearLayoutImage.addView(layout);
				mTextViewNumberCorrect.setText((n*n-numberWrong())+"");
		}

		mTextViewNumberWrong.setText(numberWrong()+"");
		for(int i=0; i<arrImageView.length; i++) {
			final int id=arrImageView[i].getId();
			arrImageView[i].setOnClickListener(new View.OnClickListener() {
	 			@Override
	 			public void onClick(View view) {
	 				Log.d("PuzzleGame", "id:"+id);
	 				if(id!=arrImageView[indexSpace].getId()) {
	 					int oldIndexSpace=indexSpace;
	 					// Blank directly to the right in the same row; with n=4, id 3 and blank 4
	 					// fail because 4%4 is 0, so a move never wraps to the next row.
	 					if((id+1)<(n*n) && (id+1)==indexSpace && (id+1)%n!=0 && (id+1)<arrBitmap.length) {
		 					Bitmap temp=arrBitmap[id];
		 					int tempIndex=tempArrIndexBitmap[id];
		 					arrBitmap[id]=arrBitmap[indexSpace];
		 					tempArrIndexBitmap[id]=tempArrIndexBitmap[indexSpace];
		 					arrBitmap[indexSpace]=temp;
		 					tempArrIndexBitmap[indexSpace]=tempIndex;
		 					
		 					arrImageView[id].setImageBitmap(arrBitmap[id]);
		 					arrImageView[indexSpace].setImageBitmap(arrBitmap[indexSpace]);
		 					// Each branch moves the blank to id, so later checks in the same tap
		 					// compare against id itself and cannot match; at most one tile moves
		 					// per tap.
		 					indexSpace=id;
		 				}
	 					
	 					if((id-1)>=0) {
	 						Log.d("PuzzleGame", "10");
	 						if((id-1)==indexSpace) {
		 						Log.d("PuzzleGame", "11");
		 						// Blank directly to the left in the same row; id 4 with blank 3 is
		 						// rejected because 4%4 is 0.
		 						if((id%n)!=0) {
		 							Log.d("PuzzleGame", "12");
				 					Bitmap temp=arrBitmap[id];
				 					int tempIndex=tempArrIndexBitmap[id];
				 					arrBitmap[id]=arrBitmap[indexSpace];
				 					tempArrIndexBitmap[id]=tempArrIndexBitmap[indexSpace];
				 					arrBitmap[indexSpace]=temp;
				 					tempArrIndexBitmap[indexSpace]=tempIndex;
				 					
				 					arrImageView[id].setImageBitmap(arrBitmap[id]);
				 					arrImageView[indexSpace].setImageBitmap(arrBitmap[indexSpace]);
				 					indexSpace=id;
			 					}
	 						}
	 					}
	 					
	 					if((id+n)<(n*n)) {
	 						if((id+n)==indexSpace) {
			 					Bitmap temp=arrBitmap[id];
			 					int tempIndex=tempArrIndexBitmap[id];
			 					arrBitmap[id]=arrBitmap[indexSpace];
			 					tempArrIndexBitmap[id]=tempArrIndexBitmap[indexSpace];
			 					arrBitmap[indexSpace]=temp;
			 					tempArrIndexBitmap[indexSpace]=tempIndex;
			 					
			 					arrImageView[id].setImageBitmap(arrBitmap[id]);
			 					arrImageView[indexSpace].setImageBitmap(arrBitmap[indexSpace]);
			 					indexSpace=id;
		 					}
	 					}
	 					
	 					if((id-n)>=0) {
	 						if((id-n)==indexSpace) {
			 					Bitmap temp=arrBitmap[id];
			 					int tempIndex=tempArrIndexBitmap[id];
			 					arrBitmap[id]=arrBitmap[indexSpace];
			 					tempArrIndexBitmap[id]=tempArrIndexBitmap[indexSpace];
			 					arrBitmap[indexSpace]=temp;
			 					tempArrIndexBitmap[indexSpace]=tempIndex;
			 					
			 					arrImageView[id].setImageBitmap(arrBitmap[id]);
			 					arrImageView[indexSpace].setImageBitmap(arrBitmap[indexSpace]);
			 					indexSpace=id;
		 					}
	 					} 
	 					
	 					// Plays for any tap on a non-blank tile, whether or not it moved.
	 					if(Setting.isMusic) {
	 						mySound.playSlide(NewTypeActivity.this);
	 					}
	 					
	 					mTextViewNumberWrong.setText(numberWrong()+"");
						mTextViewNumberCorrect.setText((n*n-numberWrong())+"");
	 					// Only a tile that moved can solve the board.
	 					if(indexSpace!=oldIndexSpace && numberWrong()==0) {
	 						isPause=true;
	 						// A lower rank number is better, and rank 0 marks a lost run. The time
	 						// is reconsidered only when the rank improves, and a stored time of 0
	 						// is always replaced: stored rank 3, solved at rank 1 in 45 s, saves
	 						// rank 1 and 45.
	 						if(rank<level.getRank() && rank!=0) {
	 							level.setRank(rank);
	 							
		 						if(time<level.getTime() || level.getTime()==0) {
		 							level.setTime(time);
		 						}
				 				myDataBase.updateLevel(level);
			 				}
	 						Intent mIntent=new Intent(NewTypeActivity.this, DialogComplete.class);
	 						startActivityForResult(mIntent, REQUEST_CODE);
	 					}
	 				}
	 			}
	 		});
		}
		
	}
	
	public void log() { 
		for(int i=0; i<arrIndexBitmap.length; i++) {
			Log.d("PuzzleGame",i+": "+arrIndexBitmap[i]);
		}
		for(int i=0; i<tempArrIndexBitmap.length; i++) {
			Log.d("PuzzleGame",i+": "+tempArrIndexBitmap[i]);
		}
	}
	
	/**
	 * Counts cells whose piece differs from the solved order, so 0 means solved; the counters, the
	 * win check and onResume all rely on it.
	 */
	public int numberWrong() {
		int count=0;
		for(int i=0; i<arrIndexBitmap.length; i++) {
			if(arrIndexBitmap[i]!=tempArrIndexBitmap[i]) {
				count++;
			}
		}
		return count;
	}
	
	private void demNguoc() {
		mHandler.postDelayed(mRunnable, 1000);
	}
	
	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			handlerDemNguoc();
		}
	}
	
	/**
	 * Reposts itself every second even while paused, so pausing only freezes the count. Time is
	 * not reset when the rank drops, so the limits act as totals: gold 60 and silver 120 drop the
	 * rank at 60 s and at 120 s.
	 */
	private void handlerDemNguoc() {
		if(!isPause) {
			time++;
			
			mTextViewTime.setText(Tool.convertTime(time));
			
			if(time==timeLimit) {
				if(rank==1) {
					rank++;
					getTimeLimit();
					mTextViewDestination.setText(Tool.convertTime(timeLimit));
					mTextViewDestination.setBackgroundResource(R.drawable.frame_text_silver);
				} else if(rank==2) {
					rank++;
					getTimeLimit();
					mTextViewDestination.setText(Tool.convertTime(timeLimit));
					mTextViewDestination.setBackgroundResource(R.drawable.frame_text_coucil);
				} else if(rank==3) {
					rank=0;
					isPause=true;
					Intent mIntent=new Intent(this, DialogGameOver.class);
					startActivityForResult(mIntent, REQUEST_CODE);
				}
			}
		}
		mHandler.postDelayed(mRunnable, 1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_CODE) {
			if(resultCode==RESULT_CODE_EXIT) {
				finish();
			} else if(resultCode==RESULT_CODE_NEXT) {
				myDataBase=new MyDataBase(this);
				// Advances only if checkLevel accepts the next id; otherwise the screen closes.
				if(myDataBase.checkLevel(mId+1)) {
					mId++;
					int indexImageBitmap=Tool.ranDom(0, Data.listImageBitmap.size()-1);
					mBitmap=Data.listImageBitmap.get(indexImageBitmap);
					mHandler.removeCallbacks(mRunnable);
					prepareGame();
				} else {
					finish();
				}
			} else if(resultCode==RESULT_CODE_RESTART) {
				mHandler.removeCallbacks(mRunnable);
				prepareGame();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mRunnable);
		mySound.release(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Freezes the count while another activity, such as a result dialog, is in front.
		isPause=true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the pause on every return to an unsolved board, including after a result dialog
		// closes.
		isPause=numberWrong()==0;
	}
	
}
