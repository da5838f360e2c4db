/*
 * Shows a two-column picker dialog pinned to the bottom of the screen. The left column lists the
 * key of each map in the supplied list, and the right column lists the values stored under the
 * chosen key. Picking a left item loads that key's values into the right column and selects its
 * first value, while picking a right item updates only the stored value. The right text view
 * closes the dialog and passes the current pair to the listener, while the left one only closes
 * it.
 */
package com.melletra.m.widget;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectAddressDialog extends Dialog {

    Context context;
    @InjectView(R.id.picker_ui_view2)
    PickerUI mPickerUI2;
    /**
     * These hold the current selection: the constructor sets them, the picker listeners keep them
     * in step, and the confirm button hands them to the listener.
     */
    private String mPrienceName, mCityName;
    private LeaveMeetingDialogListener listener;

    PickerUISettings pickerUISettings;
    PickerUISettings pickerUISettings2;
    List<String> options1=new ArrayList<>();
    List<String> options2=new ArrayList<>();

    List<Map<String,List<String>>> listCity;


    public SelectAddressDialog(Context mContext, String prienceName,String cityName, List<Map<String,List<String>>> mlistCity,LeaveMeetingDialogListener listener) {
        super(mContext, R.style.Dialog);
        this.listener = listener;
        this.listCity = mlistCity;
        this.context = mContext;
        this.mPrienceName = prienceName;
        this.mCityName = cityName;
        final View view = LayoutInflater.from(context).inflate(R.layout.inc_dialog_address, null);
        ButterKnife.inject(this, view);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        PickerUI mPickerUI1 = (PickerUI) findViewById(R.id.picker_ui_view1);

        TextView mTextView1 = (TextView) findViewById(R.id.left);
        TextView mTextView2 = (TextView) findViewById(R.id.right);
        options1.clear();
        for (int i =0;i<listCity.size();i++){

            // Only the first entry of each map is read, so each map is expected to hold one key.
            // Its key becomes the left item at the same index, which keeps options1 aligned with
            // listCity.
            Iterator<Map.Entry<String, List<String>>> iterator = listCity.get(i).entrySet().iterator();
            Map.Entry<String, List<String>> entry = iterator.next();
            options1.add(entry.getKey().toString());
        }
        int indexOfPrienceName,indexOfCityName;
        // If either name is empty, the dialog falls back to listCity entry 18 under the key "广东"
        // and preselects its third value, so that fallback needs at least 19 entries, with that
        // key at index 18.
        if (!TextUtils.isEmpty(mPrienceName)&&!TextUtils.isEmpty(mCityName)){
            indexOfPrienceName=options1.indexOf(mPrienceName);
            options2=listCity.get(indexOfPrienceName).get(mPrienceName);
            indexOfCityName=options2.indexOf(mCityName);
        }else{
            options2=listCity.get(18).get("广东");
            mPrienceName="广东";
            mCityName=options2.get(2);
            indexOfPrienceName=18;
            indexOfCityName=2;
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
        // Moves each picker to the indices worked out above, so the dialog opens on the starting
        // pair.
        mPickerUI1.slide(indexOfPrienceName);
        mPickerUI2.slide(indexOfCityName);
        mPickerUI1.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int which, int position, String valueResult) {
                mPrienceName = valueResult;
                // position indexes listCity directly, which works because options1 was filled in
                // listCity order. For example, picking position 3 loads the list that
                // listCity.get(3) stores under the picked key.
                options2=listCity.get(position).get(valueResult);
                mPickerUI2.setItems(context,options2,0,0);
                // The right column restarts at its first value, so the stored city is reset to
                // match even if the right picker is never touched.
                mCityName=options2.get(0);
                mPickerUI2.slide(PickerUI.SLIDE.UP);
            }
        });
        mPickerUI2.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int which, int position, String valueResult) {
                mCityName=valueResult;
            }
        });

        mTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
               // view is the inflated root, not the clicked text view. The names passed on are
               // whatever the listeners or the constructor set last.
               listener.onClick(view,mPrienceName,mCityName);
            }
        });
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的Layout
        // 参数
        dialogWindow.setGravity(Gravity.BOTTOM); // 底部
        // The width is the full screen width in pixels, and with bottom gravity the dialog spans
        // the bottom edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
    }

    public interface LeaveMeetingDialogListener{
        void onClick(View v,String prienceName,String cityName);
    }
}
