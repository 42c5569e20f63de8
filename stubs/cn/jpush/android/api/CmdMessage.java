// Stand-in for the JPush SDK (not served): a command result handed to the app's receiver.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {

    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;
}
