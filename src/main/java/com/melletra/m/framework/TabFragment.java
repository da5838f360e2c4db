/*
 * Builds a row of equal-width radio tabs, one per getTabCount and each set up by the subclass in
 * initTabButton, and reports every change of the checked tab to the host activity. The checked id
 * is saved and restored across re-creation. check can switch tabs with or without reporting. The
 * report is a Bundle holding the new id under CHECKED_ID_KEY.
 */
package com.melletra.m.framework;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melletra.m.R;

public abstract class TabFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    public static final String CHECKED_ID_KEY = "checkedId";
    private OnFragmentInteractionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.lib_tab, container, false);
        radioGroup = (RadioGroup) root.findViewById(R.id.lib_tabbar);
        int count = getTabCount();
        for (int i = 0; i < count; ++i) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.lib_radiobutton, root, false);
            initTabButton(button, i);
            // Width 0 with weight 1 splits the group's width evenly among the tabs.
            radioGroup.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (savedInstanceState != null) {
            int chedk = savedInstanceState.getInt("checed", -1);
            if (chedk != -1) {
                // The restore runs before the listener is attached, so it sends no message; it
                // selects a tab only if the re-created buttons carry the same ids.
                radioGroup.check(chedk);
            }
        }
        radioGroup.setOnCheckedChangeListener(this);
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface makes the cast fail; the exception is
            // swallowed and listener stays null, so tab changes go unreported.
            listener = (OnFragmentInteractionListener) activity;
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("checed", radioGroup.getCheckedRadioButtonId());
    }

    public abstract void initTabButton(RadioButton button, int position);

    public abstract int getTabCount();

    public final void checkById(int id) {
        check(id, true);
    }

    public final void check(int id, boolean notifyListener) {
        if (!notifyListener) {
            // Detaching the listener around the check call silences it; the listener is attached
            // again afterwards in both cases.
            radioGroup.setOnCheckedChangeListener(null);
        }
        radioGroup.check(id);
        radioGroup.setOnCheckedChangeListener(this);
    }

    public final RadioGroup getRadioGroup() {
        return radioGroup;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Bundle message = new Bundle();
        message.putInt(CHECKED_ID_KEY, checkedId);
        if (listener != null) {
            listener.onFragmentInteraction(this, message);
        }
    }
}
