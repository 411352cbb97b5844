/*
 * Loads images into Fresco SimpleDraweeViews. loadResizedImage ignores a null or empty url or a
 * null view. It then makes sure Fresco is initialized through a static once-only flag, builds a
 * request decoded at the given size, and installs a controller that can reuse the view's previous
 * one. setPlaceholderImage replaces the view's hierarchy and sets the URI directly, without
 * calling initFresco.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片加载帮助类 : 封装 facebook 的图片加载库 Fresco
 */
public class FrescoImageHelper {

	/**
	 * Fresco 是否已初始化
	 */
	private static boolean frescoInitialized = false;

	/**
	 * 为某个图片设置为占位图片. 当图片 还没有被加载的时候，或者图片加载失败的时候，这个占位图会显示出来！
	 * 
	 * @param draweeView
	 *            {@link com.facebook.drawee.view.SimpleDraweeView }
	 */
	public static void setPlaceholderImage(SimpleDraweeView draweeView, String imageUri, Resources res,
			int placeholderImage) {
		// 设置占位图片
		draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(res).setPlaceholderImage(placeholderImage).build());
		// 设置图片 url
		draweeView.setImageURI(Uri.parse(imageUri));
	}

	/**
	 * 按指定尺寸加载图片，url 为空或 view 为空时不做处理
	 */
	public static void loadResizedImage(SimpleDraweeView simpleDraweeView,String url,int resizeWidthPixels,int resizeHeightPixels){
		// Both null and "" return before anything touches Fresco.
		if(url == null || "".equals(url)){
			return ;
		}
		if(simpleDraweeView == null){
			return;
		}
		// Fresco must be initialized before Fresco.newDraweeControllerBuilder() is called, so this
		// runs before the controller is built.
		initFresco(simpleDraweeView.getContext());

		// Resize options let the pipeline decode near the given pixel size instead of full size;
		// initFresco enables downsampling for this.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
				.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(resizeWidthPixels, resizeHeightPixels))
				.build();
		// Passing the old controller lets Fresco reuse it where possible instead of building from
		// scratch.
		simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(simpleDraweeView.getController())
						.setControllerListener(new com.facebook.drawee.controller.BaseControllerListener())
						.build());
	}
	
	/**
	 * 初始化 Fresco 框架
	 */
	public static void initFresco(Context context) {
		// Later calls do nothing, so the first context and config passed win.
		if (frescoInitialized == false) {
			Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build());
			frescoInitialized = true;
		}
	}

}
