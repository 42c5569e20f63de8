/*
 * Wraps the note's image list; the given list is stored as is, and shareNote sends its images in
 * list order.
 */
package com.lorvodex.xhssharesdk.model.sharedata;

import java.util.List;

public class XhsImageInfo {
    private final List<XhsImageResourceBean> imageResourceList;

    public XhsImageInfo(List<XhsImageResourceBean> imageResourceList) {
        this.imageResourceList = imageResourceList;
    }

    public List<XhsImageResourceBean> getImageResourceList() {
        return imageResourceList;
    }
}
