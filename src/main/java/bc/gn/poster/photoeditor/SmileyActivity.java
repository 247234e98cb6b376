/*
 * Lets the user pick one sticker from one of eight categories shown in a grid, then hands the
 * category code and grid position back to the calling activity through setResult. Category buttons
 * swap in a new adapter and clear the selection, and grid taps record the chosen position that
 * getView uses to paint the highlight. The done button either shows a loaded interstitial, whose
 * close callback then returns the result, or returns directly. A banner ad is requested only when
 * a network is active.
 */
package bc.gn.poster.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.StickUtils.StaticData;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.imagetasklib.bitmaputils.Toaster;

public class SmileyActivity extends AppCompatActivity implements
		View.OnClickListener {
	Activity mContext;
	/**
	 * Category code "1" to "8" returned as CATAGORY_NAME; it matches the button last pressed, and
	 * "1" is set in onCreate.
	 */
	String STR_SELECTED_CATAGORY = "";
	boolean isSelecetedSmiley = false;
	/**
	 * A value of -1 means nothing is picked; getView compares every cell position to it, so -1
	 * highlights no cell.
	 */
	private int previousSelectedPosition = -1;
	StickerApdapter stickerAdapter;
	
	
	private InterstitialAd mInterstitialAd;

	/**
	 * Called once during setup and again after each close, so a fresh interstitial can be ready
	 * for the next done press.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}


	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smiley);

		
	// The interstitial object is always created, but its unit id, listener and first load are set
	// up only when the isAdVisible flag is true.
	mInterstitialAd = new InterstitialAd(this);
		boolean ADsetting = getResources().getBoolean(R.bool.isAdVisible);
		if (ADsetting) {

			mInterstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdClosed() {

					// Closing the ad completes the same return as the direct done path; with no
					// selection it only shows a toast and the screen stays open.
					if (isSelecetedSmiley) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(
								"CATAGORY_NAME",
								STR_SELECTED_CATAGORY);
						returnIntent.putExtra(
								"SELECT_SMILEY_POSITION",
								previousSelectedPosition);
						setResult(RESULT_OK, returnIntent);
						finish();
					} else
						Toaster.make(getApplicationContext(),
								"Select Atleast 1 Smiley");

					requestNewInterstitial();
				}
			});
			requestNewInterstitial();
		}


		adView = findViewById(R.id.adView);

		// The banner listener below is attached whether or not a request was made; its callbacks
		// only log.
		if (isOnline()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("TAG", "onAdLoaded: loaded" );
			}

			@Override
			public void onAdFailedToLoad(int i) {
				Log.e("TAG", "onAdFailedToLoad: fail" );
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClosed() {

			}
		});


	
		 // init must run first, since gridView is null until it is looked up there.
		 init();
		 STR_SELECTED_CATAGORY = "1";
		 stickerAdapter = new StickerApdapter(getApplicationContext(),
			 Constant.SMILEY_CATAGORY_1);
		 gridView.setAdapter(stickerAdapter);
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		 @Override
		 public void onItemClick(AdapterView<?> parent, View view,
		 int position, long id) {
	
		 // Only the tapped view gets the highlight here; a previously highlighted cell is
		 // repainted only when getView binds it again.
		 isSelecetedSmiley = true;
		 previousSelectedPosition = position;
		 view.setBackgroundResource(R.drawable.smiley_selector);
		 gridView.setItemChecked(position, true);
	
		 }
		 });
	}

	ImageView btnBack, btnDone;
	ImageView btnCake, btnCartoon, btnComic, btnEmoji;
	ImageView btnFace, btnFlower, btnGlass, btnLove;
	GridView gridView;

	private void init() {
		btnBack = findViewById(R.id.btn_back);
		btnDone = findViewById(R.id.btn_done);
		gridView = findViewById(R.id.gridview_smiley);

		btnCake = findViewById(R.id.btn_cakeSMILEY);
		btnCartoon = findViewById(R.id.btn_cartoonSMILEY);
		btnComic = findViewById(R.id.btn_comicSMILEY);
		btnEmoji = findViewById(R.id.btn_emojiSMILEY);
		btnFace = findViewById(R.id.btn_faceSMILEY);
		btnFlower = findViewById(R.id.btn_flowerSMILEY);
		btnGlass = findViewById(R.id.btn_glassSMILEY);
		btnLove = findViewById(R.id.btn_loveSMILEY);

		btnBack.setOnClickListener(this);
		btnDone.setOnClickListener(this);

		btnCake.setOnClickListener(this);
		btnCartoon.setOnClickListener(this);
		btnComic.setOnClickListener(this);
		btnEmoji.setOnClickListener(this);
		btnFace.setOnClickListener(this);
		btnFlower.setOnClickListener(this);
		btnGlass.setOnClickListener(this);
		btnLove.setOnClickListener(this);
	}

	/**
	 * Grid adapter over an array of drawable resource ids; getItem returns null and getItemId
	 * returns 0, so the position is the only key a cell has.
	 */
	public class StickerApdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;
		Integer[] items;
		ImageView img_bg;

		StickerApdapter(Context c, Integer[] items) {
			mInflater = LayoutInflater.from(c);
			mContext = c;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			// The constructor already sets the inflater, so this fallback runs only if it was
			// null.
			if (mInflater == null) {
				mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// Recycled cells are reused, which is why the branch below sets the background in both
			// cases rather than only for the selected one.
			if (view == null) {
				view = mInflater.inflate(R.layout.grid_smiley_row, null);
			}

			if (previousSelectedPosition != pos) {
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setSelected(false);
			} else {
				view.setBackgroundResource(R.drawable.smiley_selector);
				view.setSelected(true);
			}

			img_bg = view.findViewById(R.id.img_gridsmiley);
			// The resource is decoded again at a requested 160 by 160 on every bind, and nothing
			// here caches the result.
			Bitmap image = StaticData.decodeBitmapFromResource(
					getResources(), items[pos],
					160,
					160);
			img_bg.setImageBitmap(image);

			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_done:
			// When an interstitial is ready the result is sent from its onAdClosed callback, not
			// from here.
			if (mInterstitialAd.isLoaded())
				mInterstitialAd.show();
			else {
				if (isSelecetedSmiley) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("CATAGORY_NAME",
							STR_SELECTED_CATAGORY);
					returnIntent.putExtra(
							"SELECT_SMILEY_POSITION",
							previousSelectedPosition);
					setResult(RESULT_OK, returnIntent);
					finish();
				} else
					Toaster.make(getApplicationContext(),
							"Select Atleast 1 Smiley");
			}
			break;

		case R.id.btn_cakeSMILEY:
			// Every category case clears the selection along with the code. Otherwise picking
			// position 5 under code "1", then switching to code "2" and pressing done, would
			// return "2" with position 5 from the old grid.
			STR_SELECTED_CATAGORY = "1";
			previousSelectedPosition = -1;
			isSelecetedSmiley = false;
			gridView.setAdapter(new StickerApdapter(getApplicationContext(),
					Constant.SMILEY_CATAGORY_1));
			break;
		case R.id.btn_cartoonSMILEY:
			STR_SELECTED_CATAGORY = "2";
			previousSelectedPosition = -1;
			isSelecetedSmiley = false;
			gridView.setAdapter(new StickerApdapter(getApplicationContext(),
					Constant.SMILEY_CATAGORY_2));
			break;
		case R.id.btn_comicSMILEY:
			STR_SELECTED_CATAGORY = "3";
			previousSelectedPosition = -1;
			isSelecetedSmiley = false;
			gridView.setAdapter(new StickerApdapter(getApplicationContext(),
					Constant.SMILEY_CATAGORY_3));
			break;
		case R.id.btn_emojiSMILEY:
			STR_SELECTED_CATAGORY = "4";
			previousSelectedPosition = -1;
			isSelecetedSmiley = false;
			gridView.setAdapter(new StickerApdapter(getApplicationContext(),
					Constant.SMILEY_CATAGORY_4));
			break;
		case R.id.btn_faceSMILEY:
			STR_SELECTED_CATAGORY = "5";
			previousSelectedPosition = -1;
			isSelecetedSmiley = false;
			gridView.setAdapter(new StickerApdapter(getApplicationContext(),
					Constant.SMILEY_CATAGORY_5));
			break;
		case R.id.btn_flowerSMILEY:
			STR_SELECTED_CATAGORY = "6";
			previousSelectedPosition = -1;
			isSelecetedSmiley = false;
			gridView.setAdapter(new StickerApdapter(getApplicationContext(),
					Constant.SMILEY_CATAGORY_6));
			break;
		case R.id.btn_glassSMILEY:
			STR_SELECTED_CATAGORY = "7";
			previousSelectedPosition = -1;
			isSelecetedSmiley = false;
			gridView.setAdapter(new StickerApdapter(getApplicationContext(),
					Constant.SMILEY_CATAGORY_7));
			break;
		case R.id.btn_loveSMILEY:
			STR_SELECTED_CATAGORY = "8";
			previousSelectedPosition = -1;
			isSelecetedSmiley = false;
			gridView.setAdapter(new StickerApdapter(getApplicationContext(),
					Constant.SMILEY_CATAGORY_8));
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Returns true only when there is an active network that is connected or connecting. A null
	 * result, which means no active network, gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
