/*
 * Builds a points-shop screen from three signed requests. A banner list fills a looping ViewPager,
 * a catalogue request fills three featured slots and three titled grid sections, and a user
 * request shows the point balance. init fires all three once, and the pull-to-refresh listener
 * fires them again. Each reply writes its views and the fields infobig, infos1, infos2 and jifen,
 * which onClick later reads to open the detail, score, record or rule screens. The refresh spinner
 * is closed from the balance reply.
 */
package com.branero.puppymoney.activity;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BannerPagerAdapter;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.Banner;
import com.branero.puppymoney.entity.ShopItem;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.LineGridView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 *
 */
@ContentView(layoutId = R.layout.activity_integral_shop)
public class IntegralShopActivity extends BaseActivity {

	@BindView(viewId = R.id.right_tv, onClick = true)
	private TextView right_tv;

	@BindView(viewId = R.id.jifen1)
	TextView jifen1;
	@BindView(viewId = R.id.jifen2)
	TextView jifen2;
	@BindView(viewId = R.id.center_tv1)
	TextView center_tv1;
	@BindView(viewId = R.id.center_tv2)
	TextView center_tv2;
	@BindView(viewId = R.id.icon1)
	ImageView icon1;
	@BindView(viewId = R.id.icon2)
	ImageView icon2;
	@BindView(viewId = R.id.icon3)
	ImageView icon3;
	@BindView(viewId = R.id.ll_buttom)
	LinearLayout ll_buttom;
	@BindView(viewId = R.id.center_left, onClick = true)
	private LinearLayout center_left;
	@BindView(viewId = R.id.center_r_1, onClick = true)
	private LinearLayout center_r_1;
	@BindView(viewId = R.id.center_r_2, onClick = true)
	private LinearLayout center_r_2;

	@BindView(viewId = R.id.ll_socre, onClick = true)
	private LinearLayout ll_socre;
	@BindView(viewId = R.id.ll_record, onClick = true)
	private LinearLayout ll_record;
	@BindView(viewId = R.id.scrollviews)
	PullToRefreshScrollView scrollviews;
	@BindView(viewId = R.id.viewpager)
	ViewPager viewpager;

	@BindView(viewId = R.id.main_jifen)
	TextView main_jifen;

	/**
	 * Featured items from the last catalogue reply. They stay null until that reply arrives, and
	 * onClick checks for null before opening a detail screen.
	 */
	ShopItem infos1;
	ShopItem infos2;
	ShopItem infobig;

	/**
	 * Point balance from the last user reply. It stays 0 until then and is passed to the score
	 * screen as the extra "score".
	 */
	long jifen;

	/**
	 * Shows the rules label in the title bar, scrolls the content 20 px down and starts the three
	 * loads. The refresh listener repeats the same three calls, so a pull reloads the banners, the
	 * catalogue and the balance together.
	 */
	@Override
	protected void init(DisplayMetrics metrics) {
		TitleBarHelper.setTitle(this, "积分商城");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("规则");
		((ScrollView) scrollviews.getRefreshableView()).smoothScrollTo(0, 20);
		initViewPager();
		initData();
		initIntegra();
		scrollviews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initViewPager();
				initData();
				initIntegra();
			}
		});

	}

	/**
	 * Requests page 1 of the banner list. On success it builds each image URL by prefixing the
	 * banner's imagePath with the fixed host, in the same order as the banners list, so a page
	 * index also indexes banners.
	 */
	final void initViewPager() {
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "typeId", "currPage", "pageSize" },
				new String[] { "131", "53", "1", "" }, new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject json, String message, boolean success) {
						try {
							if (success) {
								// Banner entries come from the reply's "list" array. An exception
								// while parsing or building the adapter is caught with no action,
								// and the pager keeps whatever adapter it had.
								final List<Banner> banners = JsonHelper.fromJsonArray(json, Banner.class, "list");
								List<String> strings = new ArrayList<String>();
								for (Banner banner : banners) {
									strings.add("http://api.mall-service.example" + banner.imagePath);
								}
								BannerPagerAdapter adapter = new BannerPagerAdapter(IntegralShopActivity.this, strings) {
									@Override
									public void pagerClick(int i) {
										super.pagerClick(i);
										// A banner with a positive goodsId opens that product.
										// Otherwise it opens a web page: by url when url is an
										// http or https address, or else by id and title.
										if (banners.get(i).goodsId > 0) {
											// 跳转商品详情
											startActivity(IntentUtil.newIntent(IntegralShopActivity.this, CommodityDetailsActivity.class).putExtra("support", banners.get(i).goodsId + ""));
										} else {
											if (URLUtil.isNetworkUrl(banners.get(i).url))
												startActivity(IntentUtil.newIntent(IntegralShopActivity.this, BannerWebViewActivity.class).putExtra("path", banners.get(i).url));
											else
												startActivity(IntentUtil.newIntent(IntegralShopActivity.this, BannerWebViewActivity.class).putExtra("id", banners.get(i).id).putExtra("title", banners.get(i).title));
										}
									}
								};
								viewpager.setAdapter(adapter);
								// Item 1 is the page the wrap logic below also jumps to from the
								// last item, so the loop starts where it resumes.
								viewpager.setCurrentItem(1);
							}
						} catch (Exception e) {

						}
					}
				});
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrollStateChanged(int status) {
				// When scrolling settles (state 0, idle), the edge pages are swapped without
				// animation. With a count of 6, landing on 5 jumps to 1 and landing on 0 jumps to
				// 4, so swiping can go on in either direction.
				if (status == 0) {
					int max = viewpager.getAdapter().getCount();
					int position = viewpager.getCurrentItem();
					if (position == max - 1) {
						viewpager.setCurrentItem(1, false);
					} else if (position == 0) {
						viewpager.setCurrentItem(max - 2, false);
					}
				}
			}
		});
	}

	/**
	 * Loads the current user's record by user id and shows its "integral" field as the balance.
	 * The pull-to-refresh is ended in every reply, even after a parse failure, because that check
	 * sits outside the try.
	 */
	final void initIntegra() {
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "id" }, new String[] { "222", UserInfo.getInfo().getUserId(IntegralShopActivity.this) }, new JsonResponseCallback() {
			@Override
			public void getRespons(JSONObject json, String message, boolean success) {
				try {
					JSONObject object = json.getJSONObject("user");
					jifen = object.getInt("integral");
					main_jifen.setText(jifen + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (scrollviews != null && scrollviews.isRefreshing())
					scrollviews.onRefreshComplete();
			}
		});
	}

	/**
	 * Loads the catalogue. newbig, newSmall1 and newSmall2 fill the three featured slots, and the
	 * ditynew, dityheat and new arrays become the three grid sections. A JSONException on any key
	 * stops the remaining steps, so later slots and the sections keep their previous content.
	 */
	final void initData() {
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT" }, new String[] { "220" }, new JsonResponseCallback() {
			@Override
			public void getRespons(JSONObject json, String message, boolean success) {
				try {
					List<ShopItem> ditynew = JsonHelper.fromJsonArray(json, ShopItem.class, "ditynew");
					List<ShopItem> dityheat = JsonHelper.fromJsonArray(json, ShopItem.class, "dityheat");
					List<ShopItem> news = JsonHelper.fromJsonArray(json, ShopItem.class, "new");

					infobig = JsonHelper.fromJsonObject(json.getJSONObject("newbig"), ShopItem.class);
					ImageLoader2.with(IntegralShopActivity.this).load("http://api.mall-service.example" + infobig.getImage()).into(icon1);

					infos1 = JsonHelper.fromJsonObject(json.getJSONObject("newSmall1"), ShopItem.class);
					ImageLoader2.with(IntegralShopActivity.this).load("http://api.mall-service.example" + infos1.getImage()).into(icon2);
					center_tv1.setText(infos1.getTitle());
					jifen1.setText(infos1.getIntegral() + "");

					infos2 = JsonHelper.fromJsonObject(json.getJSONObject("newSmall2"), ShopItem.class);
					ImageLoader2.with(IntegralShopActivity.this).load("http://api.mall-service.example" + infos2.getImage()).into(icon3);
					center_tv2.setText(infos2.getTitle());
					jifen2.setText(infos2.getIntegral() + "");

					// Old sections are removed first, so a refresh replaces the three sections
					// instead of appending another three.
					ll_buttom.removeAllViews();
					ll_buttom.addView(initView("虚拟商品", ditynew));
					ll_buttom.addView(initView("实物商品", dityheat));
					ll_buttom.addView(initView("钱钱推荐", news));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Inflates one section with a heading and a grid. Each grid cell shows an item's points, title
	 * and image, and opens that item's detail screen on tap.
	 */
	final View initView(String str, List<ShopItem> list) {
		View mView = LayoutInflater.from(this).inflate(R.layout.item_shop_buttom, null);
		((TextView) mView.findViewById(R.id.tv_title)).setText(str);
		((LineGridView) mView.findViewById(R.id.gridview)).setAdapter(new BaseListAdapter<ShopItem>(this, list, new ListItemViewProvider() {
			@Override
			public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
				// Reuses convertView when one is given and inflates a cell only when it is null.
				// The click listener is set again each time, so a recycled cell opens its current
				// item.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_shop_center_introduce, null);
				}
				final ShopItem item = (ShopItem) list.get(position);
				((TextView) convertView.findViewById(R.id.item_jifen)).setText(item.getIntegral() + "");
				((TextView) convertView.findViewById(R.id.item_tv)).setText(item.getTitle());
				ImageView iv = (ImageView) convertView.findViewById(R.id.item_icon);
				ImageLoader2.with(IntegralShopActivity.this).load("http://api.mall-service.example" + item.getImage()).into(iv);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(IntentUtil.newIntent(IntegralShopActivity.this, CommodityDetailsActivity.class).putExtra("support", item.getId()));
					}
				});
				return convertView;
			}
		}));
		return mView;
	}

	/**
	 * The featured slots do nothing until the catalogue reply has set their item.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_socre:
			startActivity(IntentUtil.newIntent(this, MyScoreActivity.class).putExtra("score", jifen));
			break;
		case R.id.ll_record:
			startActivity(IntentUtil.newIntent(this, ExchangeRecordActivity.class));
			break;
		case R.id.center_left:
			if (infobig != null)
				startActivity(IntentUtil.newIntent(this, CommodityDetailsActivity.class).putExtra("support", infobig.getId()));
			break;
		case R.id.center_r_1:
			if (infos1 != null)
				startActivity(IntentUtil.newIntent(this, CommodityDetailsActivity.class).putExtra("support", infos1.getId()));
			break;
		case R.id.center_r_2:
			if (infos2 != null)
				startActivity(IntentUtil.newIntent(this, CommodityDetailsActivity.class).putExtra("support", infos2.getId()));
			break;
		case R.id.right_tv:
			startActivity(IntentUtil.newIntent(this, ScoreRuleActivity.class));
			break;
		default:
			break;
		}
	}

}
