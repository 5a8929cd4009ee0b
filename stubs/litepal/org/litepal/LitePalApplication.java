// Stands in for LitePal's LitePalApplication: the app only uses it as its Application base class.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
