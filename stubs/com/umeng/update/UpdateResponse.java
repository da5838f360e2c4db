// Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse (the update info it hands over).
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    /** Release notes of the new version. */
    public String updateLog;
}
