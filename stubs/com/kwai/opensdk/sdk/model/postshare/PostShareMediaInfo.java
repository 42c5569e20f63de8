// Stand-in for the Kwai open SDK (not served): answers as when the Kuaishou app is not installed.
package com.kwai.opensdk.sdk.model.postshare;

import java.util.ArrayList;

public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets;
}
