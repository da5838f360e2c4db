/*
 * Shows full-screen ad images passed in the advertiseData extra. The paths are collected into an
 * array. Two or more images fill a carousel, where tapping an ad opens BaseBrowserActivity with
 * that ad's URL and title and then closes this screen. Exactly one image is shown as a single
 * rounded image. With none, only the close button works, and it finishes the activity.
 */
package com.melletra.m.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.AdvertiseModel;
import com.melletra.m.model.AdvertiseWapperModel;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.widget.fancyview.FancyCoverFlow;
import com.melletra.m.widget.fancyview.FancyCoverFlowSampleAdapter2;
import com.melletra.m.widget.fancyview.XCRoundRectImageView;

public class AdvertiseActivity extends Activity implements View.OnClickListener {

	private FancyCoverFlow coverFlow;

	private ImageView closeImageView;

	private FancyCoverFlowSampleAdapter2 adapter;

	private XCRoundRectImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_advetise);
		adjustWindowLayout();
		initViews();
		loadAdvertise();
	}

	public void adjustWindowLayout() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;
		// The width and height below stretch the window to the full screen; the changed attributes
		// take effect through onWindowAttributesChanged.
		params.y = getWindowManager().getDefaultDisplay().getHeight();

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		onWindowAttributesChanged(params);
	}

	public void initViews() {
		coverFlow = (FancyCoverFlow) findViewById(R.id.imageShowFancyCoverFlow);
		closeImageView = (ImageView) findViewById(R.id.closeImageView);
		imageView = (XCRoundRectImageView) findViewById(R.id.imageView);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
		// The multiplication runs before the division, so the margin scales with screen height;
		// for example, a screen 1334 px tall gives 133400 / 750 = 177.
		layoutParams.bottomMargin = EsunApplication.screenHeight*100/750;
		// imageView gets a copy of the close button's LayoutParams (size, margins and rules), so
		// both views get this margin. RelativeLayout's own copy constructor needs API 19.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
		int[] rules = layoutParams.getRules();
		// The rule array is indexed by verb, so copying index i with addRule(i, rules[i])
		// reproduces every anchor, including the zero entries.
		for (int i = 0; i < rules.length; i++) {
			imageParams.addRule(i, rules[i]);
		}
		imageView.setLayoutParams(imageParams);
		closeImageView.setOnClickListener(this);
	}

	public void loadAdvertise() {
		final AdvertiseWapperModel wapperModel = getAdvertiseData();
		String[] mList = new String[wapperModel.getMaskActivityList().size()];

		for (int i = 0; i < mList.length; i++) {
			String path = ((AdvertiseModel) wapperModel.getMaskActivityList().get(i)).getIMAGE_URL();

			// A null or empty path leaves its slot null, so the array keeps the model list's
			// length and click positions still line up with the ads.
			if (path != null && !path.equals("")) {
				// The regex matches one backslash, so a\b.png becomes a/b.png.
				path = path.replaceAll("\\\\", "/");
				mList[i] = path;
			}
		}

		if (mList.length > 1) {
			final int count = mList.length;

			adapter = new FancyCoverFlowSampleAdapter2(this, mList);
			coverFlow.setAdapter(adapter);
			coverFlow.setUnselectedAlpha(1.0f);
			coverFlow.setUnselectedSaturation(0.0f);
			coverFlow.setUnselectedScale(0.5f);
			// A negative gap makes neighbouring images overlap.
			coverFlow.setSpacing(-150);
			coverFlow.setMaxRotation(0);
			coverFlow.setScaleDownGravity(0.5f);
			// The modulo in the click handler maps large positions like this one back onto the
			// list; for example, with 3 ads, 100001 % 3 = 2.
			coverFlow.setSelection(100001);
			coverFlow.setActionDistance(Integer.MAX_VALUE);
			
			coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int realPosition = position%count;
					String url = ((AdvertiseModel) wapperModel.getMaskActivityList().get(realPosition)).getACTIVITY_URL();
					String titlename = ((AdvertiseModel) wapperModel.getMaskActivityList().get(realPosition)).getIMAGE_NAME();
					Intent intent = new Intent();
					intent.putExtra("TITLENAME", titlename);
					intent.putExtra("WEBURL", url);
					intent.setClass(AdvertiseActivity.this,BaseBrowserActivity.class);
					startActivity(intent);
					// Starts the browser and then closes the ad screen.
					AdvertiseActivity.this.finish();				}
			});
		} else if (mList.length == 1) {
			coverFlow.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.getImage(mList[0]);
			// A fraction of the screen size in pixels.
			imageView.getLayoutParams().height = (int)(EsunApplication.screenHeight*0.52);
			imageView.getLayoutParams().width = (int)(EsunApplication.screenWidth*0.72);
		}
	}

	private AdvertiseWapperModel getAdvertiseData() {
		Intent intent = getIntent();
		if (intent != null) {
			return (AdvertiseWapperModel) getIntent().getSerializableExtra("advertiseData");
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeImageView:
			finish();
			break;

		default:
			break;
		}
	}
}
