// Stand-in for the Kwai open SDK (not served): answers as when the Kuaishou app is not installed.
package com.kwai.opensdk.sdk.model.socialshare;

public class KwaiMediaMessage {
    public KwaiWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
