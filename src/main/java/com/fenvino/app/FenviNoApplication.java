package com.fenvino.app;

import android.app.Application;

/**
 * The app's Application, named in the manifest. FenviNoActivity keeps it in
 * ejianzhiApplication for its base Context.
 */
public class FenviNoApplication extends Application {
}
