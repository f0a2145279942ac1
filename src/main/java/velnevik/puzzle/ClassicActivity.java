/*
 * Runs the classic sliding puzzle. The picture chosen on the previous screen is cut into an n by n
 * grid of tiles, the last tile is replaced by a blank, and the tiles are laid out in the shuffled
 * order that State provides. Tapping a tile next to the blank swaps the two, and after each tap
 * the counts of misplaced and placed cells are refreshed. A Handler-driven clock adds one second
 * per tick while isPause is false. Solving the board stops the clock, stores the time for the
 * level through MyDataBase and shows the completion dialog.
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

import velnevik.puzzle.components.DialogCompleteClassic;
import velnevik.puzzle.components.MySharePreferences;
import velnevik.puzzle.components.MySound;
import velnevik.puzzle.components.Setting;
import velnevik.puzzle.data.Data;
import velnevik.puzzle.data.MyDataBase;
import velnevik.puzzle.data.State;
import velnevik.puzzle.utils.Tool;
import velnevik.puzzle.utils.UtilActivity;

public class ClassicActivity extends Activity {
	private int mNumberImage;
	/**
	 * mBitmap is the whole picture. arrTempBitmap holds the cut tiles in solved order, with the
	 * blank last.
	 */
	private Bitmap mBitmap, arrTempBitmap[];
	/**
	 * The bitmap now shown in each cell, kept in step with tempArrIndexBitmap on every swap.
	 */
	private Bitmap arrBitmap[];
	/**
	 * arrIndexBitmap is the solved numbering, 1 to n squared, and tempArrIndexBitmap is the tile
	 * number now in each cell. The board is solved when the two agree in every cell.
	 */
	private int arrIndexBitmap[], tempArrIndexBitmap[];
	/**
	 * arrTemp is the shuffled order from State, giving the zero-based tile each cell starts with.
	 * indexSpace is the cell that now holds the blank.
	 */
	private int arrTemp[], indexSpace;
	private State state;
	private ImageView[] arrImageView;
	private ImageView mImageViewRoot;
	private LinearLayout mLinearLayoutImage;
	private TextView mTextViewNumberWrong, mTextViewNumberCorrect,
			mTextViewTime;

	private Handler mHandler;
	private MyRunnable mRunnable;
	/**
	 * While this is true, the clock keeps ticking but stops adding to time.
	 */
	private boolean isPause = false;
	/**
	 * Elapsed seconds, shown through Tool.convertTime and saved when the board is solved.
	 */
	private int time;
	private MyDataBase myDatabase;
	private MySharePreferences mySharePreferences;
	/**
	 * mySound plays the slide effect and music carries the background track, so stopping one
	 * leaves the other playing.
	 */
	private MySound mySound, music;
	private Intent mIntent;
	private int level = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilActivity.init(this);
		setContentView(R.layout.activity_classic);
		mImageViewRoot = (ImageView) findViewById(R.id.imgRoot);
		mLinearLayoutImage = (LinearLayout) findViewById(R.id.layoutImage);
		mTextViewTime = (TextView) findViewById(R.id.tvTime);
		mTextViewNumberCorrect = (TextView) findViewById(R.id.tvNumberCorrect);
		mTextViewNumberWrong = (TextView) findViewById(R.id.tvNumberWrong);
		mySharePreferences = new MySharePreferences(this);
		mySound = new MySound();
		music = new MySound();
		mySharePreferences.getIsMusic();
		if (Setting.isMusic) {
			music.playBackgroundMusic(this);
		}
		mIntent = getIntent();
		Data.getListImageBitmap(this);
		level = mIntent.getIntExtra("level", 1);
		// Falls back to picture 1 when the extra is missing.
		int indexImage = mIntent.getIntExtra("indexImage", 1);
		mBitmap = Data.listImageBitmap.get(indexImage);
		mImageViewRoot.setImageBitmap(mBitmap);
		isPause = false;
		time = 0;
		mTextViewTime.setText(Tool.convertTime(time));
		mHandler = new Handler();
		mRunnable = new MyRunnable();
		demNguoc();
		// Level 1 gives 3 tiles per side, level 2 gives 4, and any other value gives 5. Level 2,
		// for instance, makes a 4 by 4 board of 16 cells.
		if (level == 1) {
			mNumberImage = 3;
		} else if (level == 2) {
			mNumberImage = 4;
		} else {
			mNumberImage = 5;
		}
		state = new State(mNumberImage);
		// Must run before getImage, which reads arrTemp to place the tiles.
		arrTemp = state.ArrayTronHinh();
		for (int i = 0; i < arrTemp.length; i++) {
			Log.d("puzzledev", "arrTemp: " + i + ": " + arrTemp[i]);
		}
		getImage(mNumberImage);
	}

	/**
	 * Builds the board for a grid numberImage tiles on each side and wires up the tap handler for
	 * each cell. It replaces any earlier board, since it clears the layout and reallocates every
	 * array.
	 */
	public void getImage(int numberImage) {
		mLinearLayoutImage.removeAllViews();
		arrBitmap = new Bitmap[numberImage * numberImage];
		arrTempBitmap = new Bitmap[numberImage * numberImage];
		arrIndexBitmap = new int[numberImage * numberImage];
		tempArrIndexBitmap = new int[numberImage * numberImage];
		arrImageView = new ImageView[numberImage * numberImage];
		for (int i = 0; i < arrIndexBitmap.length; i++) {
			arrIndexBitmap[i] = i + 1;
		}
		arrTempBitmap = Tool.splitImage(mBitmap, numberImage * numberImage);
		// The last tile becomes the blank. In a 3 by 3 game, a cell whose arrTemp value is 8 shows
		// the blank and gets tile number 9.
		arrTempBitmap[numberImage * numberImage - 1] = BitmapFactory
				.decodeResource(getResources(), R.drawable.img_space);
		for (int i = 0; i < arrBitmap.length; i++) {
			arrBitmap[i] = arrTempBitmap[arrTemp[i]];
			tempArrIndexBitmap[i] = arrTemp[i] + 1;
		}
		indexSpace = state.findBlank();
		Log.d("puzzledev", indexSpace + "");
		log();
		for (int i = 0; i < numberImage; i++) {
			LinearLayout layout = new LinearLayout(this);
			// Rows and cells get zero size with weight 1, so every cell takes an equal share of
			// the layout.
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			for (int j = 0; j < numberImage; j++) {
				arrImageView[numberImage * i + j] = new ImageView(this);
				arrImageView[numberImage * i + j]
						.setLayoutParams(new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.MATCH_PARENT, 1));
				// A cell's view id equals its index, and the tap handler relies on that.
				arrImageView[numberImage * i + j]
						.setId(numberImage * i + j);
				arrImageView[numberImage * i + j]
						.setScaleType(ImageView.ScaleType.FIT_XY);
				arrImageView[numberImage * i + j]
						.setImageBitmap(arrBitmap[numberImage * i + j]);
				layout.addView(arrImageView[numberImage * i + j]);
			}
			mLinearLayoutImage.addView(layout);
		}
		mTextViewNumberWrong.setText(numberWrong() + "");
		mTextViewNumberCorrect.setText((numberImage * numberImage - numberWrong())
				+ "");
		for (int i = 0; i < arrImageView.length; i++) {
			final int id = arrImageView[i].getId();
			arrImageView[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("puzzledev", "id:" + id);
					// Because ids equal indexes, this compares the tapped cell with the blank
					// cell, so taps on the blank itself are ignored.
					if (id != arrImageView[indexSpace].getId()) {
						int oldIndexSpace = indexSpace;
						// Blank on the right. The check (id + 1) % numberImage != 0 stops a move
						// from wrapping into the next row, so in a 3 by 3 board id 2 cannot move
						// into cell 3.
						if (id + 1 < numberImage * numberImage
								&& id + 1 == indexSpace
								&& (id + 1) % numberImage != 0
								&& id + 1 < arrBitmap.length) {// phai
							Bitmap temp = arrBitmap[id];
							int tempIndex = tempArrIndexBitmap[id];

							arrBitmap[id] = arrBitmap[indexSpace];
							tempArrIndexBitmap[id] = tempArrIndexBitmap[indexSpace];

							arrBitmap[indexSpace] = temp;
							tempArrIndexBitmap[indexSpace] = tempIndex;

							arrImageView[id].setImageBitmap(arrBitmap[id]);
							arrImageView[indexSpace]
									.setImageBitmap(arrBitmap[indexSpace]);

							indexSpace = id;
							if (Setting.isMusic) {
								mySound.playSlide(ClassicActivity.this);
							}
						}

						// Blank on the left. The check id % numberImage != 0 stops a move from
						// wrapping into the previous row, so id 3 cannot move into cell 2.
						if (id - 1 >= 0) {
							Log.d("puzzledev", "10");
							if (id - 1 == indexSpace) {// trai
								Log.d("puzzledev", "11");
								if (id % numberImage != 0) {
									Log.d("puzzledev", "12");
									Bitmap temp = arrBitmap[id];
									int tempIndex = tempArrIndexBitmap[id];

									arrBitmap[id] = arrBitmap[indexSpace];
									tempArrIndexBitmap[id] = tempArrIndexBitmap[indexSpace];

									arrBitmap[indexSpace] = temp;
									tempArrIndexBitmap[indexSpace] = tempIndex;

									arrImageView[id]
											.setImageBitmap(arrBitmap[id]);
									arrImageView[indexSpace]
											.setImageBitmap(arrBitmap[indexSpace]);

									indexSpace = id;
									if (Setting.isMusic) {
										mySound.playSlide(ClassicActivity.this);
									}
								}
							}
						}

						// Blank below, then blank above. After any swap, indexSpace equals id, so
						// the later checks cannot match again and one tap moves at most one tile.
						if (id + numberImage < numberImage * numberImage) {
							if (id + numberImage == indexSpace) {// duoi
								Bitmap temp = arrBitmap[id];
								int tempIndex = tempArrIndexBitmap[id];

								arrBitmap[id] = arrBitmap[indexSpace];
								tempArrIndexBitmap[id] = tempArrIndexBitmap[indexSpace];

								arrBitmap[indexSpace] = temp;
								tempArrIndexBitmap[indexSpace] = tempIndex;

								arrImageView[id].setImageBitmap(arrBitmap[id]);
								arrImageView[indexSpace]
										.setImageBitmap(arrBitmap[indexSpace]);

								indexSpace = id;
								if (Setting.isMusic) {
									mySound.playSlide(ClassicActivity.this);
								}
							}
						}

						if (id - numberImage >= 0
								&& id - numberImage == indexSpace) {// tren
							Bitmap temp = arrBitmap[id];
							int tempIndex = tempArrIndexBitmap[id];

							arrBitmap[id] = arrBitmap[indexSpace];
							tempArrIndexBitmap[id] = tempArrIndexBitmap[indexSpace];

							arrBitmap[indexSpace] = temp;
							tempArrIndexBitmap[indexSpace] = tempIndex;

							arrImageView[id].setImageBitmap(arrBitmap[id]);
							arrImageView[indexSpace]
									.setImageBitmap(arrBitmap[indexSpace]);

							indexSpace = id;
							if (Setting.isMusic) {
								mySound.playSlide(ClassicActivity.this);
							}
						}
						mTextViewNumberWrong.setText(numberWrong() + "");
						mTextViewNumberCorrect.setText((numberImage * numberImage
								- numberWrong()) + "");
						// Solved only when a tile moved and every cell, the blank included, matches.
						// The timer stops counting, the time is saved for this level, and the music
						// stops.
						if (indexSpace != oldIndexSpace && numberWrong() == 0) {
							isPause = true;
							myDatabase = new MyDataBase(ClassicActivity.this);
							myDatabase.updateTime(level, time);
							music.stop();
							DialogCompleteClassic dialog = new DialogCompleteClassic(
									ClassicActivity.this, time);
							dialog.show();
						}
					}
				}
			});
		}
	}

	/**
	 * Counts cells whose current tile number differs from the solved one, the blank included. The
	 * placed count shown on screen is the total number of cells minus this.
	 */
	public int numberWrong() {
		int count = 0;
		for (int i = 0; i < arrIndexBitmap.length; i++) {
			if (arrIndexBitmap[i] != tempArrIndexBitmap[i]) {
				count++;
			}
		}
		return count;
	}

	public void log() {
		for (int i = 0; i < arrIndexBitmap.length; i++) {
			Log.d("puzzledev", i + ": " + arrIndexBitmap[i]);
		}
		for (int i = 0; i < tempArrIndexBitmap.length; i++) {
			Log.d("puzzledev", i + ": " + tempArrIndexBitmap[i]);
		}
	}

	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			handlerDemNguoc();
		}
	}

	private void demNguoc() {
		mHandler.postDelayed(mRunnable, 1000);
	}

	/**
	 * Reposts itself every second even while paused, so the loop keeps running until onDestroy
	 * removes it.
	 */
	private void handlerDemNguoc() {
		if (!isPause) {
			time += 1;
			mTextViewTime.setText(Tool.convertTime(time));
		}
		mHandler.postDelayed(mRunnable, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mySound.release(this);
		music.release(this);
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Setting.isMusic) {
			music.stop();
		}
		// Counting stops while the screen is in the background and resumes in onResume, unless the
		// board is solved.
		isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Setting.isMusic) {
			music.playBackgroundMusic(this);
		}
		// Keeps the clock stopped on return once the board is solved; otherwise counting resumes.
		isPause = numberWrong() == 0;
	}
}
