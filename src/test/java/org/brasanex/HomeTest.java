/*
 * Drives the home screen, product catalogue, product inquiry mail dialog and news gallery under
 * Robolectric, using helpers inherited from AppTest to start activities, click views and read
 * alerts. Tests that need a login state or a guest skip count write preferences first, then start
 * a screen, act on it, and check which activity the click queued. getNextStartedActivity removes
 * the intent it returns, so each click's intent is read once, and a later null means nothing new
 * was started.
 */
package org.brasanex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.brasanex.common.PrefsManager;
import org.brasanex.components.SendMail;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, the product catalogue and the news gallery. */
public class HomeTest extends AppTest {

    /**
     * Sets the guest flag and the skip counter in one edit. The limit test relies on a count of 5
     * still opening the quote screen and a count of 6 showing the limit dialog.
     */
    private static void guestWithSkipCount(int count) {
        PrefsManager prefs = prefs();
        prefs.editPrefs();
        prefs.putBoolean(PrefsManager.KEY_IS_LOGIN, false);
        prefs.putInt(PrefsManager.SKIP_COUNT, count);
        prefs.commitPrefs();
    }

    @Test
    public void logoutAsksThenClearsLogin() {
        saveLogin("ravi@test.example", "secret1");
        HomeScreen home = start(HomeScreen.class);
        click(home, R.id.txtLogOut);
        assertEquals(context().getString(R.string.logout_confirm), alertMessage());
        // Cancelling must leave the stored login alone. The flag is read with a default of false,
        // so only a stored true passes.
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean(PrefsManager.KEY_IS_LOGIN, false));

        click(home, R.id.txtLogOut);
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        // A default of true here, and "x" on the next line, make sure the asserts pass only on
        // values that were actually written by logout: false and an empty password.
        assertFalse(prefs().getBoolean(PrefsManager.KEY_IS_LOGIN, true));
        assertEquals("", prefs().getString(PrefsManager.PASSWORD, "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The same HomeScreen instance is used for both counts. The result changes between clicks, so
     * the skip count is read when the tile is clicked, not when the screen starts.
     */
    @Test
    public void guestPastTheLimitGetsLimitDialog() {
        guestWithSkipCount(5);
        HomeScreen home = start(HomeScreen.class);
        click(home, R.id.rlQuote);
        assertEquals(QuoteProductSelection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        guestWithSkipCount(6);
        click(home, R.id.rlQuote);
        // Null here also shows that the intent from the first click was already taken off the
        // queue.
        assertNull(shadowOf(home).getNextStartedActivity());
        DialogFragment limit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("limit_dialog");
        assertTrue(limit.isVisible());
        // The login button inside the limit dialog finishes the home screen.
        limit.getView().findViewById(R.id.btnLogin).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        HomeScreen home = start(HomeScreen.class);
        // Tiles and screens are parallel arrays: index i pairs a tile with the activity it must
        // open, for example rlSOP with NewsGallery. A new tile needs its screen at the same index.
        int[] tiles = {R.id.rlProduct, R.id.rlAbout, R.id.rlSOP, R.id.rlComplain, R.id.rlBusinessContact};
        Class<?>[] screens = {ProductList.class, AboutUs.class, NewsGallery.class, Complain.class, BusinessContact.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Builds a fresh row through the adapter with no recycled view, so a row can be read or
     * clicked without the ListView laying out its children.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void catalogueShowsProductsAndDetail() {
        ProductList products = start(ProductList.class);
        ListView list = (ListView) products.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("LT Panel", text(row(list, 1), R.id.tvItem));
        row(list, 0).performClick();

        // follow returns the activity that the click started, cast here to the expected type. Row
        // 0 is "HT - VCB Panel", and its pager has three pages.
        ProductDetailPager detail = (ProductDetailPager) follow(products);
        assertEquals("HT - VCB Panel", text(detail.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("HT VCB panels up to 33 kV, indoor and outdoor.", text(detail.getWindow().getDecorView(), R.id.txtDetail));
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void inquiryDialogRefusesEmptyMessageThenOpensMail() {
        ProductList products = start(ProductList.class);
        ListView list = (ListView) products.findViewById(R.id.listView);
        row(list, 0).performClick();
        ProductDetailPager detail = (ProductDetailPager) follow(products);
        click(detail, R.id.ivMessage);
        DialogFragment mail = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("send_mail_dialog");
        View root = mail.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.llRadio).getVisibility());
        root.findViewById(R.id.btnSendMail).performClick();
        // The alert text is read only after idle() has run pending main-looper work.
        idle();
        assertEquals(context().getString(R.string.err_message), alertMessage());
        // An empty message must not start the mail chooser.
        assertNull(shadowOf(detail).getNextStartedActivity());

        ((TextView) root.findViewById(R.id.etMessage)).setText("Need two panels");
        root.findViewById(R.id.btnSendMail).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent is wrapped inside the chooser as EXTRA_INTENT. Its subject is "Inquiry
        // For : " followed by the product name, and its text ends with the typed message.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Inquiry For : HT - VCB Panel", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Need two panels"));
    }

    @Test
    public void inquiryDialogComesBackAfterProcessDeath() throws Exception {
        ProductList products = start(ProductList.class);
        row((ListView) products.findViewById(R.id.listView), 0).performClick();
        Intent intent = shadowOf(products).getNextStartedActivity();
        ActivityController<ProductDetailPager> first = Robolectric.buildActivity(ProductDetailPager.class, intent).setup();
        click(first.get(), R.id.ivMessage);
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        // set(null, …) only works on a static field, so this clears the product name shared by all
        // SendMail instances. That makes the restored dialog depend on saved state alone.
        Field productName = SendMail.class.getDeclaredField("ProductName");
        productName.setAccessible(true);
        productName.set(null, null); // a new process starts with no statics set

        // The activity is rebuilt from the same intent, with the bundle saved from the first
        // instance passed to setup. The dialog must then come back with its radio group showing.
        ProductDetailPager again = Robolectric.buildActivity(ProductDetailPager.class, intent).setup(saved).get();
        DialogFragment mail = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("send_mail_dialog");
        assertEquals(View.VISIBLE, mail.getView().findViewById(R.id.llRadio).getVisibility());
    }

    @Test
    public void photosTileOpensNewsWithDatesAndImages() {
        HomeScreen home = start(HomeScreen.class);
        click(home, R.id.rlSOP);
        Activity news = follow(home);
        assertEquals("News & Photos", text(news.getWindow().getDecorView(), R.id.toolbar_title));
        ListView list = (ListView) news.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("New plant opened", text(first, R.id.txtNewsMsg));
        assertEquals("10 Mar 2024", text(first, R.id.txtDate));
        first.findViewById(R.id.txtreadmore).performClick();

        // "Read more" on the first row queues an intent whose "newsimages" list holds that item's
        // three image names in order.
        Intent pagerIntent = shadowOf(news).getNextStartedActivity();
        assertEquals(Arrays.asList("plant_1.png", "plant_2.png", "plant_3.png"), pagerIntent.getStringArrayListExtra("newsimages"));
        // The pager is started from the captured intent, so it sees exactly the extras the news
        // screen passed.
        Activity pager = start(NewsGalleryPager.class, pagerIntent);
        assertEquals(3, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
