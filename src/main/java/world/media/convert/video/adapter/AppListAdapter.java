/*
 * Backs a list of plain names, inflating a world_adapter_diaolg row for each position and writing
 * the name into its appName text view. getItem returns null and getItemId returns 0 for every
 * position, so callers must look names up by position in their own list.
 */
package world.media.convert.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import world.media.convert.video.R;

public class AppListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> names;

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Null here means the adapter offers no autofill options.
     */
    public CharSequence[] getAutofillOptions() {
        return null;
    }

    public AppListAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    public int getCount() {
        return this.names.size();
    }

    /**
     * convertView is never reused, so each call inflates a fresh row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.world_adapter_diaolg, parent, false);
        ((TextView) row.findViewById(R.id.appName)).setText(this.names.get(position));
        return row;
    }
}
