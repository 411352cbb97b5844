/*
 * Shows one image full screen and closes on any tap. The image is decoded from a local path, or
 * loaded from the server by prefixing ApiConfig.baseUrl when the type extra is non-zero.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@ViewInjector.ContentView(layoutId = R.layout.activity_priview_image)
public class PriviewImageActivity extends BaseActivity {
	
	@ViewInjector.BindView(viewId = R.id.photo_view)
	private PhotoView photoView;
	@ViewInjector.BindView(viewId = R.id.ll_priview_image)
	private LinearLayout ll_priview_image;

	private String url;
	private int type = 0;

	/**
	 * Left empty with no super call, so the superclass version of baseInit does not run for this
	 * screen.
	 */
	@Override
	protected void baseInit() {
	}

	@Override
	protected void init(DisplayMetrics dm) {
		// A titles extra shows the title bar with that text; without it the bar is hidden.
		if(getIntent().hasExtra("titles")){
	        String title=getIntent().getStringExtra("titles");
	        TitleBarHelper.setupTopBar(this, title);
        }else{
        	TitleBarHelper.hideTopBar(this);
        }
		 // Without a url extra, url stays null.
		 if(getIntent().hasExtra("url")){
	        	url=getIntent().getStringExtra("url");
	        }
		 type = getIntent().getIntExtra("type", 0);
		 if(type == 0){
			 photoView.setImageBitmap(BitmapUtil.loadBitmap(url));
		 }else{
			 ImageLoader2.with(this).load(ApiConfig.baseUrl+url).placeholder(R.mipmap.pic_h_normal).into(photoView);
		 }
		 photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
	}
}
