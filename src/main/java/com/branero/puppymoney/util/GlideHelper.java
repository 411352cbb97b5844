/*
 * Static pass-throughs to Glide: cache directory lookup, the Glide singleton, test-only injection
 * and teardown, and request managers for each kind of host. The getters that return
 * OptionsRequestManager throw ClassCastException if Glide.with returns another RequestManager
 * type.
 */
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
 * Static wrappers around Glide; the request manager getters cast the result to OptionsRequestManager.
 */
public final class GlideHelper {
	/**
	 * No instances; every member is static.
	 */
	private GlideHelper() {

	}

	@Nullable
	public static File getCacheDirectory(Context context) {
		// Glide returns null when no cache directory can be determined.
		return Glide.getPhotoCacheDir(context);
	}

	@Nullable
	public static File getCacheFile(Context context, String cacheName) {
		// cacheName names a subdirectory under the app cache.
		return Glide.getPhotoCacheDir(context, cacheName);
	}

	public static Glide getRetriever(Context context) {
		return Glide.get(context);
	}

	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void injectGlide(Glide glide) {
		// Replaces the process-wide Glide singleton; resetGlide undoes it so tests do not leak
		// state.
		Glide.init(glide);
	}

	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void resetGlide() {
		// After teardown the next Glide.get builds a fresh singleton.
		Glide.tearDown();
	}

	/**
	 * The cast works only if Glide.with returns an OptionsRequestManager instance.
	 */
	public static OptionsRequestManager getRequestManager(Context context) {
		return (OptionsRequestManager) Glide.with(context);
	}

	public static OptionsRequestManager getRequestManagerFor(Activity activity) {
		// Requests follow the activity's lifecycle.
		return (OptionsRequestManager) Glide.with(activity);
	}

	public static OptionsRequestManager getRequestManagerForFragmentActivity(FragmentActivity fragmentActivity) {
		return (OptionsRequestManager) Glide.with(fragmentActivity);
	}

	public static OptionsRequestManager getRequestManagerForFragment(Fragment fragment) {
		return (OptionsRequestManager) Glide.with(fragment);
	}

	public static OptionsRequestManager getRequestManagerForSupportFragment(android.support.v4.app.Fragment fragment) {
		return (OptionsRequestManager) Glide.with(fragment);
	}

	public static OptionsRequestManager getRequestManagerForView(View view) {
		// Glide binds the requests to the fragment or activity that owns the view.
		return (OptionsRequestManager) Glide.with(view);
	}
}
