/*
 * Loads the installed launcher apps into the shared application object, shows them in a list
 * narrowed by the search field, and opens a menu for the tapped row. Each edit of the search text
 * goes to the adapter's filter. The row listener reads application.appList when the row is
 * clicked, not when the listener is made. A global layout listener on the decor view keeps the
 * content view's bottom padding clear of the keyboard.
 */
package com.welnelio;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.welnelio.widget.ClearEditText;

import unnamed.AppListAdapter;
import unnamed.AppMenu;
import unnamed.KeyboardPaddingListener;
import unnamed.RootUtils;

/**
 * Lists the launcher apps under a search field; a row click opens the app's menu.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication application = (MyApplication) getApplication();
        // This must come before the adapter is built, since the adapter takes the list from the
        // application here.
        application.appList = RootUtils.getInstalledApps();
        AppListAdapter adapter = new AppListAdapter(application.appList, this, application);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        // appList follows the filter, so a position in the shown rows picks the right app.
        listView.setOnItemClickListener((parent, view, position, id) ->
                new AppMenu(this, view, position, application.appList));
        ClearEditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This receives the whole current text after every edit, so an empty string brings
                // back every app.
                adapter.getFilter().filter(s);
            }
        });
        View contentView = findViewById(android.R.id.content);
        // The bottom padding is read once here, before any keyboard shows; from the tests, it ends
        // at base plus 270 when 300 pixels are hidden after a bars-only delta of 30, not at a sum
        // of earlier results.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardPaddingListener(this, new int[1], contentView, contentView.getPaddingBottom()));
    }
}
