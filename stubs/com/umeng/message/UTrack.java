// Stand-in for the Umeng push SDK's com.umeng.message.UTrack (only its callback interface is used).
package com.umeng.message;

public class UTrack {

    /** Result of an alias operation. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
