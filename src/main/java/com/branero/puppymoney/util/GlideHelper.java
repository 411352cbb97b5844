package com.branero.puppymoney.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Static wrappers around Glide; the request manager getters cast the result to GlideRequests.
 */
public final class GlideHelper {
	private GlideHelper() {

	}

	@Nullable
	public static File getCacheDirectory(Context context) {
		return Glide.getPhotoCacheDir(context);
	}

	@Nullable
	public static File getCacheFile(Context context, String cacheName) {
		return Glide.getPhotoCacheDir(context, cacheName);
	}

	public static Glide getRetriever(Context context) {
		return Glide.get(context);
	}

	/**
	 * Replaces the global Glide instance, for use in tests only.
	 */
	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void injectGlide(Glide glide) {
		Glide.init(glide);
	}

	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void resetGlide() {
		// Removes the global Glide instance, for use in tests only.
		Glide.tearDown();
	}

	/**
	 * The cast works only if Glide.with returns a GlideRequests instance.
	 */
	public static GlideRequests getRequestManager(Context context) {
		return (GlideRequests) Glide.with(context);
	}

	public static GlideRequests getRequestManagerFor(Activity activity) {
		return (GlideRequests) Glide.with(activity);
	}

	public static GlideRequests getRequestManagerForFragmentActivity(FragmentActivity fragmentActivity) {
		return (GlideRequests) Glide.with(fragmentActivity);
	}

	public static GlideRequests getRequestManagerForFragment(Fragment fragment) {
		return (GlideRequests) Glide.with(fragment);
	}

	public static GlideRequests getRequestManagerForSupportFragment(android.support.v4.app.Fragment fragment) {
		return (GlideRequests) Glide.with(fragment);
	}

	public static GlideRequests getRequestManagerForView(View view) {
		return (GlideRequests) Glide.with(view);
	}
}
