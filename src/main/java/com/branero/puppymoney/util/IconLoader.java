/*
 * Fetches icon URLs from the server once and loads each icon into an ImageView by its position.
 * loadIcon is the synchronized entry point. When the URL list is empty it calls loadIcons, which
 * pads the list to ICON_COUNT blanks, sets loading and sends a signed request; otherwise it calls
 * showIcon directly. While loading is set, showIcon records each view in pendingViews by position.
 * The response callback then fills in URLs by icon id, clears loading and replays showIcon for
 * every pending view. All state is static and shared by every caller.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ImageView;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.Icon;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态获取图标并显示，无阻塞.
 */
public class IconLoader {
    public static final int ICON_COUNT = 27;
    public static final int ICON_SIZE = 21;
    public static final int ICON_PADDING = 14;

    private static final int ICON_ID_OFFSET = 100;

    /**
     * Stored by loadIcon before each request and image load; the signed request and ImageLoader2
     * both use whichever context was stored last.
     */
    private static Context context;

    /**
     * True from loadIcons until the response callback runs; while true, showIcon also records
     * views in pendingViews.
     */
    private static boolean loading = false;
    /** Placeholder of each icon position; 0 (none) for all, the server's icon shows when loaded. */
    private static final int[] EMPTY_INTS = new int[ICON_COUNT];
    /**
     * Once filled it holds ICON_COUNT entries indexed by icon id minus 101; an empty list means no
     * successful load, which makes loadIcon start a request.
     */
    private static List<String> iconUrls = new ArrayList<>();
    /**
     * Keyed by position, so a later put for the same position replaces the earlier view and only
     * the last view per position is replayed.
     */
    private static SparseArray<ImageView> pendingViews = new SparseArray<>();

    private IconLoader() {
    }

    public static void loadIcons(final ImageView v, final int position) {
        // Padding to ICON_COUNT before showIcon keeps iconUrls.get(position) in range for
        // positions 0 to 26 while the request is pending, and makes the list non-empty so later
        // loadIcon calls go to showIcon instead of sending another request.
        if (!loading) {
            for (int i = 0; i < ICON_COUNT; i++) {
                iconUrls.add("");
            }
            loading = true;
            showIcon(v, position);
        }
        // The request only schedules the callback, so this method returns before any URL is known.
        String[] keys = new String[]{"OPT", "id1", "id2"};
        String[] arys = new String[]{"200", "101", "127"};
        SignedApiRequests.getInstance().sendSignedRequest(context, keys, arys,
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String errMessage, boolean success) {
                        if (success) {
                            try {
                                List<Icon> list = JsonHelper.fromJsonArray(response, Icon.class, "icon");
                                // Resets every slot to a blank while keeping the size at
                                // ICON_COUNT, so a position missing from this response keeps no
                                // earlier URL.
                                if (!iconUrls.isEmpty()) {
                                    iconUrls.clear();
                                    for (int i = 0; i < ICON_COUNT; i++) {
                                        iconUrls.add("");
                                    }
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    // Icon id 101 maps to index 0 and 127 to index 26; removing
                                    // and then adding at the same index replaces one slot and
                                    // keeps the size. An id outside 101 to 127 makes remove throw
                                    // IndexOutOfBoundsException, which the catch below handles.
                                    int iconId = list.get(i).getIcon_id();
                                    // 图标 id 减去 101 即为列表下标
                                    iconUrls.remove(iconId - ICON_ID_OFFSET - 1);
                                    iconUrls.add(iconId - ICON_ID_OFFSET -1,
                                            list.get(i).getIcon_url_2());
                                }
                                // Cleared before the replay loop so that showIcon loads each
                                // pending view instead of recording it again.
                                loading = false;
                                for (int i = 0; i < pendingViews.size(); i++) {
                                    showIcon(pendingViews.valueAt(i), pendingViews.keyAt(i));
                                }
                                // Emptied after the loop so that each pending view is shown once
                                // per response.
                                pendingViews.clear();
                            } catch (Exception e) {
                                // A parse or index failure empties the list so the next loadIcon
                                // call sends a new request; pendingViews is left as it is.
                                loading = false;
                                iconUrls.clear();
                            }
                        } else {
                            loading = false;
                            iconUrls.clear();
                        }
                    }
                });
    }

    /**
     * context is overwritten on every call. iconUrls is emptied again only when the request fails,
     * so the request is sent again only after a failure.
     */
    public synchronized static void loadIcon(Context ctx, final ImageView v, final int position) {
        context = ctx;
        if (iconUrls.isEmpty()) {
            loadIcons(v, position);
        } else {
            showIcon(v, position);
        }
    }

    private static void showIcon(ImageView v, final int position) {
        // While a request is pending the view is recorded for replay, and the load below still
        // runs with the current slot.
        if (loading) {
            pendingViews.put(position, v);
        }
        // The slot is appended to ApiConfig.baseUrl; position must lie in 0 to ICON_COUNT-1 for
        // both iconUrls and EMPTY_INTS, and placeholder and error use the same EMPTY_INTS entry.
        ImageLoader2.with(context).load(ApiConfig.baseUrl + iconUrls.get(position)).
                placeholder(EMPTY_INTS[position]).error(EMPTY_INTS[position]).into(v);
    }
}
