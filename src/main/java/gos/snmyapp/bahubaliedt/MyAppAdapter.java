package gos.snmyapp.bahubaliedt;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter over the suit screen's MyAppcustomItem list, inflating the given cell layout.
 */
public class MyAppAdapter extends ArrayAdapter<MyAppcustomItem> {

    public MyAppAdapter(Context context, int layoutResourceId, ArrayList<MyAppcustomItem> items) {
        super(context, layoutResourceId, items);
    }
}
