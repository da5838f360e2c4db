/*
 * Bottom-anchored two-column picker for a province and a city. The constructor builds the province
 * names from listCity, chooses a start pair (the given names or a fixed fallback), fills both
 * pickers and scrolls them to that pair. Picking a province reloads the city column from the
 * matching listCity entry and resets the city to its first item. The confirm view dismisses and
 * passes the current pair to the listener, while the cancel view only dismisses.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dpizarro.uipicker.library.picker.PickerUI;
import com.dpizarro.uipicker.library.picker.PickerUISettings;
import com.melletra.m.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectAddressDialog extends Dialog {

    private LeaveMeetingDialogListener listener;
    Context context;


    @InjectView(R.id.picker_ui_view2)
    PickerUI mPickerUI2;
    private String mPrienceName;
    private String mCityName;


    /**
     * listCity holds one map per province, in picker order, each expected to hold a single entry
     * whose key is the province name and whose value is its cities; only the first entry of each
     * map is read.
     */
    public SelectAddressDialog(final Context context, String province, String city, final List<Map<String, List<String>>> listCity, final LeaveMeetingDialogListener listener) {
        super(context, R.style.Dialog);
        this.listener = listener;
        this.listCity = listCity;
        this.context = context;
        this.mPrienceName = province;
        this.mCityName = city;
        final View view = LayoutInflater.from(this.context).inflate(
                R.layout.inc_dialog_address, null);
        // Binding fills only mPickerUI2; the other picker and both text views are found with
        // findViewById after setContentView.
        ButterKnife.inject(this,view);
        setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        int currentOptions1 = 0;
        int currentOptions2 = 0;
        PickerUI mPickerUI1 = (PickerUI) findViewById(R.id.picker_ui_view1);

        TextView tv_left = (TextView) findViewById(R.id.left);
        TextView tv_right = (TextView) findViewById(R.id.right);

        // options1 is rebuilt in listCity order, so a province's index matches the index of its
        // map.
        options1.clear();
        for(int i = 0;i< listCity.size();i++){
            Map.Entry<String, List<String>> entry = listCity.get(i).entrySet().iterator().next();
            options1.add(entry.getKey().toString());
        }

        // If either name is null or empty, the dialog starts at listCity index 18 under the
        // literal province key with that province's city at index 2, so listCity needs at least 19
        // entries and that entry at least 3 cities.
        if(TextUtils.isEmpty(mPrienceName)||TextUtils.isEmpty(mCityName)){
            currentOptions1 = 18;
            currentOptions2 = 2;
            options2 = listCity.get(18).get("广东");
            mPrienceName = "广东";
            mCityName = options2.get(2);
        }else{
            // Both names must exist in the data: an unknown province gives index -1, on which
            // listCity.get throws, and an unknown city leaves currentOptions2 at -1 for slide.
            currentOptions1 = options1.indexOf(mPrienceName);
            options2 = listCity.get(currentOptions1).get(mPrienceName);
            currentOptions2 = options2.indexOf(mCityName);
        }

        pickerUISettings = new PickerUISettings.Builder()
                .withItems(options1)
                .withAutoDismiss(false)
                .withItemsClickables(false)
                .withUseBlur(false)
                .build();

        pickerUISettings2 = new PickerUISettings.Builder()
                .withItems(options2)
                .withAutoDismiss(false)
                .withItemsClickables(false)
                .withUseBlur(false)
                .build();

        mPickerUI1.setSettings(pickerUISettings);
        mPickerUI2.setSettings(pickerUISettings2);
        mPickerUI1.setItems(context,options1);
        mPickerUI2.setItems(context,options2);
        mPickerUI1.setBackgroundColorPanel(R.color.white);
        mPickerUI1.setLinesColor(R.color.gainsboro);
        mPickerUI2.setLinesColor(R.color.gainsboro);
        mPickerUI2.setBackgroundColorPanel(R.color.white);

        mPickerUI1.slide(currentOptions1);
        mPickerUI2.slide(currentOptions2);

        mPickerUI1.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int which, int position, String valueResult) {
                // The chosen position indexes listCity, which works because options1 and listCity
                // share their order.
                mPrienceName = valueResult;
                options2 = listCity.get(position).get(valueResult);
                mPickerUI2.setItems(context,options2,0,0);
                // mCityName is reset to the first city so that it matches the fresh list until the
                // user picks another.
                mCityName = options2.get(0);
                mPickerUI2.slide(PickerUI.SLIDE.UP);
            }
        });
        mPickerUI2.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int which, int position, String valueResult) {
                mCityName = valueResult;
            }
        });

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismisses first and then reports the names currently held, which are the start
                // values if nothing was picked; listener must not be null.
                dismiss();
                listener.onClick(view,mPrienceName,mCityName);
            }
        });
        this.setCancelable(true);
        /**获取对话框的窗口，并设置在屏幕底部显示*/
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = this.context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);


    }
    PickerUISettings pickerUISettings;
    PickerUISettings pickerUISettings2;
    /**
     * options1 holds the province names; options2 holds the city names of the selected province
     * and is reassigned to the list taken from listCity.
     */
    List<String> options1 = new ArrayList<>();
    List<String> options2 = new ArrayList<>();
    List<Map<String,List<String>>> listCity;
    /**
     * Called by the confirm view with the inflated root view and the chosen province and city
     * names.
     */
    public interface LeaveMeetingDialogListener {
        /**
         * 点击确定按钮
         *
         * @param v
         * @param province
         * @param city
         */
        public abstract void onClick(View v, String province, String city);
    }
}
