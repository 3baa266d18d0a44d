package world.media.convert.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import world.media.convert.video.R;

/**
 * getItem always returns null and getItemId always 0, so callers must index names directly.
 */
public class AppListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> names;

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public CharSequence[] getAutofillOptions() {
        return null;
    }

    public AppListAdapter(Context context2, ArrayList<String> arrayList) {
        this.context = context2;
        this.names = arrayList;
    }

    public int getCount() {
        return this.names.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the passed-in view is never reused.
        View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.world_adapter_diaolg, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.appName)).setText(this.names.get(i));
        ImageView imageView = (ImageView) inflate.findViewById(R.id.IconApp);
        return inflate;
    }
}
