package gos.snmyapp.bahubaliedt;

import android.app.Activity;
import android.widget.GridView;

/**
 * Base of the grid pickers, which set listView to their grid.
 */
public class Activity_MyAppParent extends Activity {
    GridView listView;
}
