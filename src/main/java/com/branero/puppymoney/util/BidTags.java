/*
 * Renders a comma-separated tag string from a bid bean as small single-line labels inside a
 * LinearLayout, and fetches a CommendBid over the signed API. The two static show methods build
 * the same TextViews and differ only in text size (11 vs 10) and in which amount field picks the
 * gray or blue style. loadCommendBid is instance-based and hands its parsed result to the listener
 * set through setResultListener.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.BidResultCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.CommendBid;
import com.branero.puppymoney.mode.bean.NewBidInfo;
import com.branero.puppymoney.mode.bean.Personal;

import org.json.JSONObject;

public class BidTags {

	/**
	 * Read inside the response callback rather than when the request is sent, so it only has to be
	 * set before the reply arrives.
	 */
	public BidResultCallback resultListener;

	public void setResultListener(BidResultCallback resultListener) {
		this.resultListener = resultListener;
	}

	public void loadCommendBid(Context context) {

		// Sends fixed parameters plus the current user's id; when isSuccess is false, or parsing
		// or the listener throws, nothing is delivered because the exception is swallowed.
		SignedApiRequests.getInstance().sendSignedRequest(context,
				new String[] { "OPT", "signUUID", "type" },
				new String[] { "409", Personal.getInfo().getUserId(context), "1" },
				new JsonResponseCallback() {

					@Override
					public void getRespons(JSONObject json, String msg, boolean isSuccess) {
						if (isSuccess) {
							try {
								CommendBid cBid = JsonHelper.fromJsonObject(json, CommendBid.class);
								resultListener.onResulted(cBid);
							} catch (Exception exception) {
							}
						}
					}
				});
	}

	public static void showNewBidTags(Context context, NewBidInfo info, LinearLayout ll) {
		// When CommonUtils.isEmpty reports the tags empty, the row is hidden with GONE, so it
		// takes no layout space.
		if (!CommonUtils.isEmpty(info.getTags())) {
			ll.setVisibility(View.VISIBLE);
			// Removes labels from an earlier call so rebinding the same layout does not stack
			// duplicates.
			if (ll.getChildCount() != 0) {
				ll.removeAllViews();
			}
			String tags = info.getTags();
			// Example: "a,b" splits into two labels, while "a" takes the single-label branch
			// below; String.split drops trailing empties, so "a,b," still gives two labels, while
			// "a,,b" gives an empty middle one.
			if (tags.contains(",")) {
				String[] tagList = tags.split(",");
				for (String tag : tagList) {
					TextView tView = new TextView(context);
					tView.setText(tag);
					tView.setTextSize(11f);
					tView.setSingleLine();
					tView.setGravity(Gravity.CENTER);
					// Exact comparison with 0.00: only an invested amount of exactly zero gets the
					// gray style, and any other value, however small, is blue.
					if (info.getInvest_amount() == 0.00) {
						tView.setTextColor(Color.parseColor("#888888"));
						tView.setBackgroundResource(R.drawable.gray_kuang);
					} else {
						tView.setTextColor(Color.parseColor("#1e93ff"));
						tView.setBackgroundResource(R.drawable.blue_kuang);
					}
					// 5dp left/right and 1dp top/bottom padding, converted to pixels for the
					// screen density; the 2dp right margin set below separates adjacent labels.
					tView.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 5),
							DisplayUtils.dpToPx(context, 1));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, DisplayUtils.dpToPx(context, 2), 0);
					tView.setLayoutParams(params);
					ll.addView(tView);
				}
			} else {
				TextView tView = new TextView(context);
				tView.setTextSize(11f);
				tView.setSingleLine();
				tView.setGravity(Gravity.CENTER);
				tView.setText(tags);
				if (info.getInvest_amount() == 0.00) {
					tView.setTextColor(Color.parseColor("#888888"));
					tView.setBackgroundResource(R.drawable.gray_kuang);
				} else {
					tView.setTextColor(Color.parseColor("#1e93ff"));
					tView.setBackgroundResource(R.drawable.blue_kuang);
				}
				tView.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 5),
						DisplayUtils.dpToPx(context, 1));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, DisplayUtils.dpToPx(context, 2), 0);
				tView.setLayoutParams(params);
				ll.addView(tView);
			}
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Same layout rules as showNewBidTags, but the text is 10sp and the style depends on
	 * getReamin_invested_amount instead.
	 */
	public static void showCommendBidTags(Context context, CommendBid info, LinearLayout ll) {
		if (!CommonUtils.isEmpty(info.getTags())) {
			ll.setVisibility(View.VISIBLE);
			if (ll.getChildCount() != 0) {
				ll.removeAllViews();
			}
			String tags = info.getTags();
			if (tags.contains(",")) {
				String[] tagList = tags.split(",");
				for (String tag : tagList) {
					TextView tView = new TextView(context);
					tView.setSingleLine();
					tView.setText(tag);
					tView.setGravity(Gravity.CENTER);
					tView.setTextSize(10f);
					// Gray only when getReamin_invested_amount() returns 0; any other value gives
					// blue.
					if (info.getReamin_invested_amount() == 0) {
						tView.setTextColor(Color.parseColor("#888888"));
						tView.setBackgroundResource(R.drawable.gray_kuang);
					} else {
						tView.setTextColor(Color.parseColor("#1e93ff"));
						tView.setBackgroundResource(R.drawable.blue_kuang);
					}
					tView.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 5),
							DisplayUtils.dpToPx(context, 1));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, DisplayUtils.dpToPx(context, 2), 0);
					tView.setLayoutParams(params);
					ll.addView(tView);
				}
			} else {
				TextView tView = new TextView(context);
				tView.setTextSize(10f);
				tView.setText(tags);
				tView.setGravity(Gravity.CENTER);
				tView.setSingleLine();
				if (info.getReamin_invested_amount() == 0) {
					tView.setTextColor(Color.parseColor("#888888"));
					tView.setBackgroundResource(R.drawable.gray_kuang);
				} else {
					tView.setTextColor(Color.parseColor("#1e93ff"));
					tView.setBackgroundResource(R.drawable.blue_kuang);
				}
				tView.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 5),
						DisplayUtils.dpToPx(context, 1));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, DisplayUtils.dpToPx(context, 2), 0);
				tView.setLayoutParams(params);
				ll.addView(tView);
			}
		} else {
			ll.setVisibility(View.GONE);
		}
	}
}
