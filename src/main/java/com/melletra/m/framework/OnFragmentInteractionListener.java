package com.melletra.m.framework;

import android.app.Fragment;
import android.os.Bundle;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * from identifies the sender. The message keys are defined by the sending fragment, for
     * example TabFragment.CHECKED_ID_KEY.
     */
    void onFragmentInteraction(Fragment from, Bundle message);
}
