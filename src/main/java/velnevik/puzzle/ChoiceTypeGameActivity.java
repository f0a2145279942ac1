/*
 * Lets the player choose between two game modes and then launches the chosen game screen. The Next
 * and Prev buttons swap which of two layouts is visible. The New Type layout shows a grid of
 * levels built from Data.listLevelNewType, and tapping an unlocked level starts NewTypeActivity
 * with that level's id. The Classic layout shows one picture from Data.listImageBitmap and a
 * difficulty picked from a context menu, and Start passes both to ClassicActivity. Background
 * music follows the Setting.isMusic flag across the pause, resume and destroy callbacks, and a
 * check box can make the back key do nothing.
 */
package velnevik.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mao.supelan.R;

import java.util.ArrayList;

import velnevik.puzzle.components.DialogScore;
import velnevik.puzzle.components.MySharePreferences;
import velnevik.puzzle.components.MySound;
import velnevik.puzzle.components.Setting;
import velnevik.puzzle.data.AdapterLevel;
import velnevik.puzzle.data.Data;
import velnevik.puzzle.data.Level;
import velnevik.puzzle.utils.UtilActivity;

public class ChoiceTypeGameActivity extends Activity implements View.OnClickListener {
	private LinearLayout mLinearLayoutNewType, mLinearLayoutClassic;
	private Button mButtonNext, mButtonPrev, mButtonNextPicture,
			mButtonPrevPicture, mButtonStart, mButtonLevel, mButtonScore;
	private TextView mTextViewNameType;
	private ImageView mImageViewContent;
	private GridView mGridViewLevel;
	private AdapterLevel adapterLevel;
	/**
	 * Replaced by Data.listLevelNewType each time initAdapter runs, so the grid and the click
	 * handler always read the same list.
	 */
	private ArrayList<Level> listLevel = new ArrayList<Level>();
	/**
	 * Replaced by Data.listImageBitmap in onCreate; the picture browser indexes into it.
	 */
	private ArrayList<Bitmap> listImage = new ArrayList<Bitmap>();
	private int indexTypeGame = 0; // 0 : NewType class.
	/**
	 * Position of the picture shown in the Classic layout. It wraps around in both directions and
	 * is sent to ClassicActivity as indexImage.
	 */
	private int indexImageBitmap = 0;
	/**
	 * Labels shown in tvNameType, indexed by indexTypeGame, so that index must stay 0 or 1.
	 */
	private String[] arrNameType = new String[] { "New Type", "Classic" };
	/**
	 * Difficulty sent to ClassicActivity as "level". The context menu sets it to 1, 2 or 3, which
	 * that screen turns into a grid 3, 4 or 5 tiles wide.
	 */
	private int levelClassic = 1;
	private MySharePreferences mySharePreferences;
	private MySound mySound;
	private Intent mIntent;
	private CheckBox chkBackPress;
	/**
	 * Mirrors the chkBackPress check box; while it is true, onBackPressed swallows the back key.
	 */
	private boolean checkBackPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilActivity.init(this);
		setContentView(R.layout.activity_choice_type_game);
		Data.getListLevelNewType(this);
		Data.getListImageBitmap(this);
		// The image list must be loaded and non-empty before init runs, because init shows its
		// first entry at once.
		listImage = Data.listImageBitmap;
		mySharePreferences = new MySharePreferences(this);
		mySound = new MySound();
		// Setting.isMusic is read only after this preference call, both here and in
		// ClassicActivity.
		mySharePreferences.getIsMusic();
		if (Setting.isMusic) {
			mySound.playBackgroundMusic(this);
		}
		init();
		initAdapter();
	}

	public void init() {
		mLinearLayoutNewType = (LinearLayout) findViewById(R.id.layoutNewType);
		mLinearLayoutClassic = (LinearLayout) findViewById(R.id.layoutClassic);
		mButtonNext = (Button) findViewById(R.id.btnNext);
		mButtonNext.setOnClickListener(this);
		mButtonPrev = (Button) findViewById(R.id.btnPre);
		mButtonPrev.setOnClickListener(this);
		mButtonScore = (Button) findViewById(R.id.btnScore);
		mButtonScore.setOnClickListener(this);
		mButtonNextPicture = (Button) findViewById(R.id.btnNextPicture);
		mButtonNextPicture.setOnClickListener(this);
		mButtonPrevPicture = (Button) findViewById(R.id.btnPrePicture);
		mButtonPrevPicture.setOnClickListener(this);
		mButtonStart = (Button) findViewById(R.id.btnStart);
		mButtonStart.setOnClickListener(this);
		mButtonLevel = (Button) findViewById(R.id.btnLevel);
		mButtonLevel.setOnClickListener(this);
		// Registered so that a tap on the level button, which calls openContextMenu in onClick,
		// shows the Easy, Medium and High menu.
		registerForContextMenu(mButtonLevel);
		mTextViewNameType = (TextView) findViewById(R.id.tvNameType);
		mTextViewNameType.setText(arrNameType[indexTypeGame]);
		mImageViewContent = (ImageView) findViewById(R.id.imgContentPicture);
		mImageViewContent.setImageBitmap(listImage.get(indexImageBitmap));
		mGridViewLevel = (GridView) findViewById(R.id.gridview);
		chkBackPress = (CheckBox) findViewById(R.id.chkBackPress);
		chkBackPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checkBackPressed = isChecked;
			}
		});
	}

	/**
	 * Reloads the New Type level list and puts a fresh adapter on the grid. It is called from
	 * onCreate and again from every onResume, so lock states are read anew each time the player
	 * returns from a game.
	 */
	public void initAdapter() {
		Data.getListLevelNewType(this);
		listLevel = Data.listLevelNewType;
		adapterLevel = new AdapterLevel(this, R.layout.customize_gridview,
				listLevel);
		mGridViewLevel.setAdapter(adapterLevel);
		mGridViewLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long index) {
				// Taps on locked levels do nothing.
				if (listLevel.get(position).isUnlock()) {
					mIntent = new Intent(ChoiceTypeGameActivity.this,
							NewTypeActivity.class);
					mIntent.putExtra("idLevel", listLevel.get(position).getId());
					startActivity(mIntent);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// With only two modes, Next and Prev have the same effect: each flips indexTypeGame
		// between 0 and 1 and swaps the visible layout with it.
		if (v == mButtonNext) {
			if (indexTypeGame == 0) {
				mLinearLayoutClassic.setVisibility(LinearLayout.VISIBLE);
				mLinearLayoutNewType.setVisibility(LinearLayout.GONE);
				indexTypeGame = 1;
				mTextViewNameType.setText(arrNameType[indexTypeGame]);
			} else {
				mLinearLayoutNewType.setVisibility(LinearLayout.VISIBLE);
				mLinearLayoutClassic.setVisibility(LinearLayout.GONE);
				indexTypeGame = 0;
				mTextViewNameType.setText(arrNameType[indexTypeGame]);
			}
		} else if (v == mButtonPrev) {
			if (indexTypeGame == 0) {
				mLinearLayoutClassic.setVisibility(LinearLayout.VISIBLE);
				mLinearLayoutNewType.setVisibility(LinearLayout.GONE);
				indexTypeGame = 1;
				mTextViewNameType.setText(arrNameType[indexTypeGame]);
			} else {
				mLinearLayoutNewType.setVisibility(LinearLayout.VISIBLE);
				mLinearLayoutClassic.setVisibility(LinearLayout.GONE);
				indexTypeGame = 0;
				mTextViewNameType.setText(arrNameType[indexTypeGame]);
			}
		} else if (v == mButtonNextPicture) {
			// Wraps around at both ends: with five pictures, Next from index 4 goes to 0, and Prev
			// from index 0 goes to 4.
			if (indexImageBitmap == listImage.size() - 1) {
				indexImageBitmap = 0;
				mImageViewContent.setImageBitmap(listImage.get(indexImageBitmap));
			} else {
				indexImageBitmap = indexImageBitmap + 1;
				mImageViewContent.setImageBitmap(listImage.get(indexImageBitmap));
			}
		} else if (v == mButtonPrevPicture) {
			if (indexImageBitmap == 0) {
				indexImageBitmap = listImage.size() - 1;
				mImageViewContent.setImageBitmap(listImage.get(indexImageBitmap));
			} else {
				indexImageBitmap = indexImageBitmap - 1;
				mImageViewContent.setImageBitmap(listImage.get(indexImageBitmap));
			}
		} else if (v == mButtonScore) {
			DialogScore dialogScore = new DialogScore(this);
			dialogScore.show();
		} else if (v == mButtonStart) {
			mIntent = new Intent(this, ClassicActivity.class);
			mIntent.putExtra("indexImage", indexImageBitmap);
			mIntent.putExtra("level", levelClassic);
			startActivity(mIntent);
		} else if (v == mButtonLevel) {
			openContextMenu(v);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Level");
		menu.add(0, 1, 0, "Easy");
		menu.add(0, 2, 0, "Medium");
		menu.add(0, 3, 0, "High");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu item ids 1 to 3, set in onCreateContextMenu, map straight to levelClassic and the
		// button label. Returning true marks the selection as handled.
		if (item.getItemId() == 1) {
			levelClassic = 1;
			mButtonLevel.setText("Easy");
		} else if (item.getItemId() == 2) {
			levelClassic = 2;
			mButtonLevel.setText("Medium");
		} else if (item.getItemId() == 3) {
			levelClassic = 3;
			mButtonLevel.setText("High");
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Setting.isMusic) {
			mySound.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initAdapter();
		if (Setting.isMusic) {
			mySound.playBackgroundMusic(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player that onCreate and onResume started.
		mySound.release(this);
	}

	@Override
	public void onBackPressed() {
		if (!checkBackPressed) {
			super.onBackPressed();
		}
	}

	/**
	 * Reports whether the system has an active network that is connected. It returns false when
	 * there is no active network at all.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
}
