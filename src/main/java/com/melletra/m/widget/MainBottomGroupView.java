/*
 * Draws a three-tab bottom bar from an inflated layout and reports tab changes to an
 * OnSelectListener. Each tab is a RelativeLayout holding a label, an icon and a click mask. Icons
 * follow a show type that checkShowType derives from two flags: server image URLs once the icon
 * request succeeds, per-weekday drawables when DateUtils.isLocalWeekDay() holds, and fixed mipmaps
 * otherwise. Every icon path ends in downIcon, which loads through Picasso with a local resource
 * as placeholder and error image. A click on tab 2 opens the login screen instead of selecting it
 * when UserCache shows no logged-in user.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.CommUtil;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.main.LoginActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class MainBottomGroupView extends FrameLayout implements View.OnClickListener {
    /**
     * onSelectBefore receives the previously selected index before a click is handled, and
     * onSelected receives the new one; both are skipped while no listener is set.
     */
    public interface OnSelectListener {
        void onSelected(int index);

        void onSelectBefore(int index);

    }

    private OnSelectListener mOnSelectListener;
    /**
     * Set in the constructor from the date check and cleared once server icons arrive; it is
     * ignored while isShowRecommand is true.
     */
    private boolean isShowLocalWeek = false;
    /**
     * Becomes true only after a successful icon response, and from then on takes priority over
     * every other show type.
     */
    private boolean isShowRecommand = false;
    private final int SHOW_TYPE_RECOMMAND = 0;
    private final int SHOW_TYPE_LOCAL_WEEK = 1;
    private final int SHOW_TYPE_NORMAL = 2;
    /**
     * Index last passed to onSelected; it is updated only when a listener is set, so without one
     * it stays 0.
     */
    private int oldIndex = 0;
    /**
     * Tab index that requires a logged-in user.
     */
    private final int TOGGLELOGIN = 2;
    /**
     * One slot per tab. Both arrays stay all null until refreshIcon replaces them, which is also
     * when the recommend show type starts reading them.
     */
    private String iconNormalArray[] = new String[3];
    private String iconSelectArray[] = new String[3];
    /**
     * Index of the most recent click, kept even when that click was diverted to login, so
     * refreshIcon replays that index.
     */
    private int indexClicked = 0;
    private View gainsboro;
    private LinearLayout bottomFragment;

    private Context mContext;

    public MainBottomGroupView(Context context) {
        this(context, null);

    }

    public MainBottomGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The icon request is only queued here, so its response arrives after construction and the
     * default icons are drawn first with tab 0 selected. The inflated container becomes the only
     * child of this FrameLayout.
     */
    public MainBottomGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View container = LayoutInflater.from(context).inflate(
                R.layout.inc_main_bottom, null);
        gainsboro = container.findViewById(R.id.gainsboro);
        bottomFragment = (LinearLayout) container
                .findViewById(R.id.bottom_fragment);
        doRequestIcon();
        isShowLocalWeek = DateUtils.isLocalWeekDay();
        initDefaultIcon();
        initListener();
        setIconColor(0);
        addView(container);
    }

    /**
     * A response counts only when its status is "0". The results keys ending in _0 give each tab's
     * unselected URL, and those ending in _1 give its selected URL.
     */
    public void doRequestIcon() {
        Api.bottomImgRequest request = new Api.bottomImgRequest();
        ClientResponseListener<JSONObject> responseListener = new ClientResponseListener<JSONObject>(
                mContext, false) {
            @Override
            public boolean onResponse(VolleyError error, JSONObject nsonObject) {
                try {
                    if (error == null) {
                        if (nsonObject.getString("status").equals("0")) {
                            JSONObject resultJson = nsonObject
                                    .getJSONObject("results");
                                // New local arrays are filled before anything is applied, so a
                                // missing key throws a JSONException that skips refreshIcon and
                                // leaves the previous icons in place.
                                String[] iconNormalArray = new String[3];
                                String[] iconSelectArray = new String[3];
                                iconNormalArray[0] = resultJson.getString("IMG_1_0");
                                iconNormalArray[1] = resultJson.getString("IMG_2_0");
                                iconNormalArray[2] = resultJson.getString("IMG_3_0");
                                iconSelectArray[0] = resultJson.getString("IMG_1_1");
                                iconSelectArray[1] = resultJson.getString("IMG_2_1");
                                iconSelectArray[2] = resultJson.getString("IMG_3_1");
                                refreshIcon(iconNormalArray, iconSelectArray);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
        request.setResponseListener(responseListener);
        VolleyManager.addRequest(mContext, request);

    }


    /**
     * Switches to the recommend show type, then redraws by replaying a click on a throwaway View
     * tagged with indexClicked. Listeners therefore get onSelectBefore and onSelected for the
     * current tab, and if that tab is 2 with no logged-in user, the login screen opens.
     */
    public void refreshIcon(String[] normals, String[] selectes) {

        isShowRecommand = true;
        isShowLocalWeek = false;
        setIconNormalArray(normals);
        setIconSelectArray(selectes);
        View v = new View(mContext);
        v.setTag(indexClicked);
        onClick(v);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Child 2 of each tab is the click target; its tag carries the tab index, which onClick reads
     * back as an Integer.
     */
    private void initListener() {
        for (int i = 0; i < bottomFragment.getChildCount(); i++) {
            RelativeLayout v = (RelativeLayout) bottomFragment.getChildAt(i);
            View mask = (View) v.getChildAt(2);
            mask.setTag(i);
            mask.setOnClickListener(this);
        }
    }

    /**
     * Shows tab 0 as selected; the constructor then calls setIconColor(0), which redraws the same
     * state and also sets the label colours.
     */
    private void initDefaultIcon() {
        for (int i = 0; i < bottomFragment.getChildCount(); i++) {
            RelativeLayout v = (RelativeLayout) bottomFragment.getChildAt(i);
            ImageView icon = (ImageView) v.getChildAt(1);
            if (i == 0) {
                getImageResourceByCondition(i, true, 1, icon);
            } else {
                getImageResourceByCondition(i, false, 1, icon);
            }

        }
    }

    /**
     * The placeholder puts defaultRes into the ImageView at once, and the same id is used if
     * loading fails. The catch sets it directly if building the request throws.
     */
    private void downIcon(String url, int defaultRes, ImageView icon) {
        try {
            Picasso.with(mContext).load(url).placeholder(defaultRes).error(defaultRes).into(icon);

        } catch (Exception e) {

            e.printStackTrace();
            icon.setImageResource(defaultRes);
        }

    }

    /**
     * Child 0 of each tab is the label and child 1 the icon. The tab at index gets its selected
     * icon and tomato text, and every other tab gets its normal icon and grey text; an index
     * outside 0 to 2 leaves all tabs unselected.
     */
    private void setIconColor(int index) {
        Resources resources = mContext.getResources();
        for (int i = 0; i < bottomFragment.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout) bottomFragment.getChildAt(i);
            ImageView iv = (ImageView) rl.getChildAt(1);
            TextView tv = (TextView) rl.getChildAt(0);
            if (i == index) {
                getImageResourceByCondition(i, true, 1, iv);
                tv.setTextColor(resources.getColor(R.color.tomato));
            } else {
                getImageResourceByCondition(i, false, 1, iv);
                tv.setTextColor(resources.getColor(R.color.grey));
            }
        }
    }

    /**
     * Priority is recommend, then local week, then normal; for example, after a successful icon
     * response isShowRecommand is true and the result is 0.
     */
    public int checkShowType() {
        int resultShowType = SHOW_TYPE_NORMAL;
        if (isShowRecommand) {
            resultShowType = SHOW_TYPE_RECOMMAND;
        } else if (isShowLocalWeek) {
            resultShowType = SHOW_TYPE_LOCAL_WEEK;
        } else {
            resultShowType = SHOW_TYPE_NORMAL;
        }
        return resultShowType;
    }


    /**
     * defWeekDay is used only by the local-week path, and the callers in this class always pass 1.
     */
    public void getImageResourceByCondition(int position, boolean isSelected,
                                            int defWeekDay, ImageView v) {
        int showType = checkShowType();
        switch (showType) {
            case SHOW_TYPE_RECOMMAND:
                doRecommandShow(position, v, isSelected);

                break;
            case SHOW_TYPE_LOCAL_WEEK:
                doLocalWeekShow(position, defWeekDay, isSelected, v);
                break;
            case SHOW_TYPE_NORMAL:
                doNormalShow(position, isSelected, v);
                break;

        }
    }

    /**
     * Returns the bundled fallback drawable for the recommend path; nothing is downloaded here.
     */
    private int downloadImageUrl(int index, boolean isSelected) {
        int defaultRes = getDefaultIdResource(index, isSelected);
        return defaultRes;
    }

    /**
     * Builds a drawable name and looks it up by name; for example, position 0, weekDay 1 and
     * selected give ic_tab_0_1_select. When CommUtil.getResourceId reports -1, the fixed mipmap
     * from getDefaultIdResource is used instead.
     */
    public int getImageResourceByWeek(int position, int weekDay,
                                      boolean isSelected) {
        int defaultRes = getDefaultIdResource(position, isSelected);
        String valuesString = "ic_tab_" + position + "_" + weekDay + "_"
                + (isSelected ? "select" : "normal");
        int resouceId = CommUtil.getResourceId(getContext(), valuesString,
                CommUtil.defType);
        if (resouceId == -1) {
            return defaultRes;
        }
        return resouceId;
    }


    /**
     * Reached only in the recommend show type, which refreshIcon sets together with the arrays, so
     * the slots are filled by then; position must be 0 to 2.
     */
    public String getImageResourceByRecommand(int position, boolean isSelected) {
        String resource = isSelected ? iconSelectArray[position]
                : iconNormalArray[position];
        return resource;
    }

    /**
     * Tab positions 0, 1 and 2 map to the ic_tab_1, ic_tab_2 and ic_tab_3 mipmaps; any other
     * position yields 0.
     */
    public int getDefaultIdResource(int position, boolean isSelected) {
        int defaultId = 0;
        switch (position) {
            case 0:
                defaultId = isSelected ? R.mipmap.ic_tab_1_selected
                        : R.mipmap.ic_tab_1_normal;
                break;
            case 1:
                defaultId = isSelected ? R.mipmap.ic_tab_2_selected
                        : R.mipmap.ic_tab_2_normal;
                break;
            case 2:
                defaultId = isSelected ? R.mipmap.ic_tab_3_selected
                        : R.mipmap.ic_tab_3_normal;
                break;
        }

        return defaultId;
    }



    /**
     * Keeps the caller's array reference; getImageResourceByRecommand indexes it by tab position 0
     * to 2.
     */
    public void setIconNormalArray(String[] iconNormalArray) {
        this.iconNormalArray = iconNormalArray;
    }

    public void setIconSelectArray(String[] iconSelectArray) {
        this.iconSelectArray = iconSelectArray;
    }

    public void doRecommandShow(int position, ImageView icon, boolean isSelected) {
        int resource = downloadImageUrl(position, isSelected);
        String url = getImageResourceByRecommand(position, isSelected);
        downIcon(url, resource, icon);
    }

    public void doLocalWeekShow(int position, int defWeekDay,
                                boolean isSelected, ImageView icon) {
        int resource = getImageResourceByWeek(position, defWeekDay, isSelected);
        // Only the local resource matters here, and downIcon puts it in place through its
        // placeholder.
        downIcon("xx", resource, icon);
    }

    public void doNormalShow(int position, boolean isSelected, ImageView icon) {
        int resource = getDefaultIdResource(position, isSelected);
        downIcon("xx", resource, icon);
    }

    /**
     * Moves the highlight without calling the listener and without changing indexClicked or
     * oldIndex.
     */
    public void setShowCursor(int index) {
        setIconColor(index);
    }

    public int getIndexClicked() {
        return indexClicked;
    }

    public void setIndexClicked(int indexClicked) {
        this.indexClicked = indexClicked;
    }

    @Override
    public void onClick(View v) {
        // Runs before the login check, so it fires even when the click is then diverted to login.
        if (mOnSelectListener != null)
            mOnSelectListener.onSelectBefore(oldIndex);

        // The tag must be an Integer, as set by initListener or refreshIcon.
        indexClicked = (Integer) v.getTag();
        User user = UserCache.getUser(mContext);
        // Tab 2 without a logged-in user starts LoginActivity and leaves the highlight and
        // oldIndex unchanged.
        if (indexClicked == TOGGLELOGIN && !UserCache.isLoggedIn(user)) {
            IntentUtil.startActivity(mContext, LoginActivity.class);
            IntentUtil.enterAnimation(mContext);
        } else {
            setIconColor(indexClicked);
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelected(indexClicked);
                oldIndex = indexClicked;
            }
        }

    }

}
