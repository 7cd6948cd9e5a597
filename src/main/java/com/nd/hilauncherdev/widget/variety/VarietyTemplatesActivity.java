package com.nd.hilauncherdev.widget.variety;

import android.app.Activity;

/**
 * Where the variety widget's templates are picked; the widget list only names it
 * (LauncherWidgetInfo.createVarietyWidget).
 */
public class VarietyTemplatesActivity extends Activity {
}
