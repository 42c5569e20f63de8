// Stand-in for the Kwai open SDK (not served): answers as when the Kuaishou app is not installed.
package com.kwai.opensdk.sdk.model.socialshare;

public class KwaiWebpageObject {
    public String webpageUrl;
}
