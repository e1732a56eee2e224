/*
 * List adapter that shows each app's label in a stock one-line row and filters the list by typed
 * text. The filter snapshots the list into originalItems on its first run and builds matches from
 * that snapshot off the main thread. publishResults then swaps the matching list into items and
 * shares it with MyApplication.appList. The lock guards the snapshot copies.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welnelio.MainActivity;
import com.welnelio.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter implements Filterable {
    public final Object lock = new Object();
    public final MainActivity activity;
    public final Application application;
    /**
     * The list currently shown; each published filter result replaces it.
     */
    public List<AppInfo> items;
    /**
     * Full list, copied from items on the first filter run. Later runs search this copy rather
     * than items.
     */
    public ArrayList<AppInfo> originalItems;
    public AppFilter filter;

    public AppListAdapter(List<AppInfo> items, MainActivity activity, Application application) {
        this.items = items;
        this.activity = activity;
        this.application = application;
    }

    @Override
    public int getCount() {
        return Math.max(items.size(), 0);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        ViewHolder holder;
        // Rows are recycled. A new row is inflated only when convertView is null, and its TextView
        // is cached in a ViewHolder tag so reuse skips findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppInfo appInfo = items.get(position);
        holder.label.setText(appInfo.label);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused for later calls.
        if (filter == null)
            filter = new AppFilter();
        return filter;
    }

    public static class ViewHolder {
        public TextView label;//textView用于设置label
    }

    public class AppFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first run copies the current list, so each filter starts from that full copy
            // rather than from a previous result.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<>(items);
                }
            }
            // A null or empty constraint restores a copy of the full list.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<AppInfo> list;
                synchronized (lock) {
                    list = new ArrayList<>(originalItems);
                }
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<AppInfo> values;
                synchronized (lock) {
                    values = new ArrayList<>(originalItems);
                }
                int count = values.size();
                ArrayList<AppInfo> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    AppInfo item = values.get(i);
                    // A label matches when, lowercased, it starts with the prefix, contains it, or
                    // has a space-separated word that starts with it. For example, prefix "Ma"
                    // keeps "Maps" and "Gmail" but not "Calc".
                    String valueLabel = item.label.toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueLabel.startsWith(prefixString))
                        newValues.add(item);
                    else if (valueLabel.contains(prefixString))
                        newValues.add(item);
                    else {
                        String[] words = valueLabel.split(" ");
                        for (String word : words)
                            if (word.startsWith(prefixString)) {
                                newValues.add(item);
                                break;
                            }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result still replaces items, but it invalidates the view instead of
            // notifying a change. Only non-empty results are stored in MyApplication.appList.
            items = (List<AppInfo>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
                if (items != null)
                    ((MyApplication) application).appList = items;
            } else
                notifyDataSetInvalidated();
        }
    }
}
