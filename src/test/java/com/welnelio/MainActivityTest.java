/*
 * Checks MainActivity end to end under Robolectric: label order, filtering, the search field's
 * clear icon, the row menu and its actions, keyboard padding and root commands. setUp resets
 * static state, installs three apps in an order unlike their label order, and starts a fresh
 * activity. Helpers type into the search field, click rows and menu items, and return labels or
 * started intents. Results that finish on other threads are awaited by sleeping and idling the
 * main looper, up to 500 rounds of 10 ms.
 */
package com.welnelio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.welnelio.widget.ClearEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.KeyboardUtils;
import unnamed.PackageManagerHolder;
import unnamed.RootUtils;

/**
 * Runs each job of the app through MainActivity, with three launcher apps installed out of order.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public MainActivity activity;
    public ListView list;
    public ClearEditText search;

    @Before
    public void setUp() {
        // Static state outlives a test's application.
        PackageManagerHolder.instance = null;
        // Zeroed so that the keyboard test's first layout sets the bars-only delta, rather than
        // one left over from an earlier test.
        KeyboardUtils.decorViewDelta = 0;
        // The apps go in as zeta, alpha, mango with a lower-case alpha. The expected alpha, Mango,
        // Zeta shows sorting by label ignoring case, where a case-sensitive sort would put alpha
        // last.
        Launch.install("org.example.zeta:Zeta,org.example.alpha:alpha,org.example.mango:Mango");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
        search = activity.findViewById(R.id.search);
    }

    public List<String> labels(List<AppInfo> apps) {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : apps)
            labels.add(app.label);
        return labels;
    }

    public List<String> shownLabels() {
        List<AppInfo> apps = new ArrayList<>();
        // Reads the adapter instead of the list's child views, so rows that are not laid out still
        // count.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            apps.add((AppInfo) list.getAdapter().getItem(i));
        return labels(apps);
    }

    /**
     * Types text and waits until the worker thread's result reaches the list.
     */
    public List<String> search(String text, int expectedCount) throws InterruptedException {
        search.setText(text);
        // Idling the main looper delivers the filter result posted from the worker thread. After
        // about 5 s the loop gives up and returns whatever is shown, so the assertion then reports
        // the labels actually shown.
        for (int i = 0; i < 500 && list.getAdapter().getCount() != expectedCount; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return shownLabels();
    }

    public PopupMenu clickRow(int position) {
        // The position doubles as the id; the activity's listener uses only the position and the
        // clicked view.
        list.performItemClick(list.getChildAt(position), position, position);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    public Intent clickMenuItem(int id) {
        // Always row 0, which is alpha after sorting, so each intent names org.example.alpha; null
        // means nothing was started.
        clickRow(0).getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsLauncherAppsByLabel() {
        assertEquals(List.of("alpha", "Mango", "Zeta", "应用列表"), shownLabels());
    }

    @Test
    public void searchKeepsMatchingLabelsIgnoringCase() throws InterruptedException {
        assertEquals(List.of("Mango"), search("mA", 1));
        // No label contains "nothing", so the wait is for an empty adapter.
        assertEquals(List.of(), search("nothing", 0));
        // The row click reads appList, which keeps the last result that had rows.
        assertEquals(List.of("Mango"), labels(((MyApplication) activity.getApplication()).appList));
        // Empty text brings back the full list in sorted order.
        assertEquals(List.of("alpha", "Mango", "Zeta", "应用列表"), search("", 4));
    }

    @Test
    public void clearIconShowsWithFocusAndTextAndEmptiesTheField() {
        // The field has focus once the screen shows.
        search.setText("al");
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        assertSame(search.clearDrawable, search.getCompoundDrawables()[2]);
        list.requestFocus();
        search.setText("alp");
        // With focus on the list, new text no longer brings the icon back; it needs focus and text
        // together.
        assertNull(search.getCompoundDrawables()[2]);

        // Only a shown icon takes a tap.
        search.requestFocus();
        int y = search.getHeight() / 2;
        // A tap at x = 1 is at the left edge, far from the icon, so the text stays.
        search.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        assertEquals("alp", search.getText().toString());
        // This is the icon's middle: width minus right padding minus half the icon width; for
        // example 500 - 20 - 40 / 2 = 460.
        int x = search.getWidth() - search.getPaddingRight() - search.clearDrawable.getBounds().width() / 2;
        search.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void rowClickOpensTheMenu() {
        Menu menu = clickRow(1).getMenu();
        assertEquals(4, menu.size());
        assertEquals("打开", menu.getItem(0).getTitle().toString());
        assertEquals("卸载", menu.getItem(1).getTitle().toString());
        assertEquals("详情", menu.getItem(2).getTitle().toString());
        assertEquals("提取安装包", menu.getItem(3).getTitle().toString());
    }

    @Test
    public void openStartsTheAppOrNothingWithoutLaunchIntent() {
        assertEquals("org.example.alpha", clickMenuItem(R.id.switchOn).getComponent().getPackageName());
        // Removing the package's only launcher activity leaves it without a launch intent, so Open
        // starts nothing.
        shadowOf(activity.getPackageManager())
                .removeActivity(new ComponentName("org.example.alpha", "org.example.alpha.MainActivity"));
        assertNull(clickMenuItem(R.id.switchOn));
    }

    @Test
    public void uninstallStartsDeleteAndToastsThePackage() {
        Intent intent = clickMenuItem(R.id.uninstall);
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals(Uri.parse("package:org.example.alpha"), intent.getData());
        // The toast shows the package name of the app being removed.
        assertEquals("org.example.alpha", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsStartsTheSettingsScreen() {
        Intent intent = clickMenuItem(R.id.details);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:org.example.alpha"), intent.getData());
    }

    @Test
    public void extractShowsAProgressDialogUntilTheTaskEnds() throws InterruptedException {
        clickMenuItem(R.id.extractThePackage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back leaves the dialog showing, so only the end of the task closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The extract task finishes off the main thread, so this polls until the dialog is
        // dismissed, or about 5 s pass.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keyboardAddsItsHeightToTheBottomPadding() {
        View contentView = activity.findViewById(android.R.id.content);
        int base = contentView.getPaddingBottom();
        View decorView = activity.getWindow().getDecorView();
        // Robolectric's visible frame is the display, so a shorter display stands for the keyboard.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        // A delta within the status and navigation bars is only the baseline.
        display.setHeight(decorView.getBottom() - 30);
        decorView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(base, contentView.getPaddingBottom());
        assertEquals(30, KeyboardUtils.decorViewDelta);

        // 300 pixels are hidden, and the padding grows by 300 - 30 = 270 over the stored delta.
        display.setHeight(decorView.getBottom() - 300);
        decorView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(base + 270, contentView.getPaddingBottom());
    }

    @Test
    public void runRootCommandRunsWhereSuAnswers() throws InterruptedException {
        // The rule deletes this folder after the test.
        File file = new File(folder.getRoot(), "created");
        // su runs the command through its shell, so a redirect works.
        RootUtils.runRootCommand("echo root > " + file);
        // The file may appear only after runRootCommand returns, so this polls for up to about 5
        // s.
        for (int i = 0; i < 500 && !file.exists(); i++)
            Thread.sleep(10);
        assertTrue(file.exists());
    }
}
