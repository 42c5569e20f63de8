package com.landaren.sdk.payplatform;

import java.util.Map;

/**
 * What the pay platform needs from the combo SDK that hosts it: its cashier page addresses, its
 * reporting channels, whether a plugin UI is packed in and the device's OAID.
 */
public interface IComboSupportApi {

    String getH5CashierDomainUrl();

    String getQRPageDomainUrl();

    void h5LogReport(Map<String, Object> eventString);

    void dataUploadReport(String eventString);

    boolean pluginUI();

    String getOaid();
}
