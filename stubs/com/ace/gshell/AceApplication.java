// Stand-in for the game shell's application class (host code, not rebuilt here): a plain
// Application that ComboApplication extends.
package com.ace.gshell;

import android.app.Application;

public class AceApplication extends Application {
}
