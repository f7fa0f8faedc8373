/*
 * Exercises the quotation screens: the category table on QuoteProductSelection, the chained level
 * pickers on GetProductQuotation, the category, pole and product pickers on GetQuotation, and the
 * CompareItem rows built after sellers are checked. Small helpers flatten the seller table into an
 * ordered button list and read compare rows by index, so tests can pin seller order, product text
 * and price labels. Two tests also check the guest skip counter, which a quotation raises and
 * which at 6 blocks further quotations with the limit dialog.
 */
package org.brasanex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.brasanex.common.PrefsManager;
import org.brasanex.widget.CheckableButton;
import org.brasanex.widget.CompareItem;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quotations by category and the GetQuotation screen, with the compare rows. */
public class QuotationTest extends AppTest {

    /**
     * Walks rows top to bottom and cells left to right, so list indexes follow reading order.
     * Tests that click buttons.get(2) rely on this. The cast assumes every cell is a
     * CheckableButton.
     */
    private static List<CheckableButton> sellers(Activity activity) {
        List<CheckableButton> buttons = new ArrayList<CheckableButton>();
        TableLayout table = (TableLayout) activity.findViewById(R.id.tblCompany);
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                buttons.add((CheckableButton) row.getChildAt(c));
            }
        }
        return buttons;
    }

    /**
     * Returns labels in button order, so a list comparison also checks the sellers' order.
     */
    private static List<String> names(List<CheckableButton> buttons) {
        List<String> names = new ArrayList<String>();
        for (CheckableButton button : buttons) {
            names.add(button.getText().toString());
        }
        return names;
    }

    /**
     * The cast assumes every child of llCompareList is a CompareItem. Index 0 is the top row.
     */
    private static CompareItem compareRow(Activity activity, int index) {
        return (CompareItem) ((LinearLayout) activity.findViewById(R.id.llCompareList)).getChildAt(index);
    }

    /**
     * Opens the picker view, then selects the given value from the list it shows.
     */
    private static void pick(AppCompatActivity activity, int picker, String value) {
        click(activity, picker);
        choose(activity, value);
    }

    @Test
    public void categoriesSortedByIdThenSpecialRequirement() {
        QuoteProductSelection selection = start(QuoteProductSelection.class);
        TableLayout table = (TableLayout) selection.findViewById(R.id.tblCategory);
        List<Integer> ids = new ArrayList<Integer>();
        // Stops one row short, because the last row holds the special-requirement button, not
        // categories.
        for (int r = 0; r < table.getChildCount() - 1; r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                // Each cell's first child carries the category id as its view id. That is why
                // findViewById(1) below reaches the Switchgears cell.
                ids.add(((ViewGroup) row.getChildAt(c)).getChildAt(0).getId());
            }
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), ids);

        TableRow last = (TableRow) table.getChildAt(table.getChildCount() - 1);
        // The special-requirement button is the second child of the last row's first cell.
        ViewGroup special = (ViewGroup) ((ViewGroup) last.getChildAt(0)).getChildAt(1);
        assertEquals(selection.getString(R.string.btn_special), ((TextView) special.getChildAt(0)).getText().toString());
        special.performClick();
        assertEquals(SpecialRequirement.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());

        selection.findViewById(1).performClick();
        // A category click passes its id and name inside a "pr_bundle" extra under "pr_id" and
        // "pr_name".
        Bundle bundle = shadowOf(selection).getNextStartedActivity().getBundleExtra("pr_bundle");
        assertEquals(1, bundle.getInt("pr_id"));
        assertEquals("Switchgears", bundle.getString("pr_name"));
    }

    /** Opens GetProductQuotation as QuoteProductSelection does for a category. */
    private static GetProductQuotation quoteCategory(int id, String name) {
        // Uses the same keys QuoteProductSelection was shown to send, so the screen starts as it
        // would from a real category click.
        Bundle bundle = new Bundle();
        bundle.putInt("pr_id", id);
        bundle.putString("pr_name", name);
        return start(GetProductQuotation.class,
                new Intent(context(), GetProductQuotation.class).putExtra("pr_bundle", bundle));
    }

    @Test
    public void categoryLevelsLeadToSellersAndCheapestFirstCompare() {
        GetProductQuotation quote = quoteCategory(1, "Switchgears");
        // Each pick reveals the next level: for MCB, level 2 is titled with the pole title, then
        // level 3 and level 4 follow.
        pick(quote, R.id.tvProduct, "MCB");
        assertEquals(View.VISIBLE, quote.findViewById(R.id.ll_Level2).getVisibility());
        assertEquals(quote.getString(R.string.tv_sw_pole_title), text(quote.getWindow().getDecorView(), R.id.tvLevel2Title));
        pick(quote, R.id.tvLevel2, "SP");
        assertEquals(View.VISIBLE, quote.findViewById(R.id.ll_Level3).getVisibility());
        pick(quote, R.id.tvLevel3, "6 A");
        assertEquals(View.VISIBLE, quote.findViewById(R.id.ll_Level4).getVisibility());
        pick(quote, R.id.tvLevel4, "B curve 10 kA");

        List<CheckableButton> buttons = sellers(quote);
        assertEquals(Arrays.asList("Beta Power", "Gamma Switchgear", "Alpha Electricals", "Delta Controls"), names(buttons));
        // The seller label begins with the count of buttons, which is four here.
        assertTrue(text(quote.getWindow().getDecorView(), R.id.tvSellers).startsWith("4 sellers"));
        // Checks Alpha Electricals (index 2) and Beta Power (index 0). The assert after it
        // confirms a click leaves the button checked.
        buttons.get(2).performClick();
        buttons.get(0).performClick();
        assertTrue(buttons.get(0).isChecked());
        click(quote, R.id.btnGetQuotation);

        // One compare row per checked seller. Beta Power comes first even though it was checked
        // second; its price shows "N/A" and its stock value is hidden.
        assertEquals(2, ((LinearLayout) quote.findViewById(R.id.llCompareList)).getChildCount());
        CompareItem free = compareRow(quote, 0);
        assertEquals("Beta Power", text(free, R.id.tvCompany));
        // The product text is the product and each chosen level joined by single spaces: "MCB" + "
        // SP" + " 6 A" + " B curve 10 kA".
        assertEquals("MCB SP 6 A B curve 10 kA", text(free, R.id.tvProduct));
        assertEquals("N/A", text(free, R.id.tvDiscountedPrice));
        assertEquals(View.GONE, free.findViewById(R.id.tvStockValue).getVisibility());
        assertEquals("Rs. 185.5", text(compareRow(quote, 1), R.id.tvDiscountedPrice));
        // A single quotation raised SKIP_COUNT from its default of 0 to 1.
        assertEquals(1, prefs().getInt(PrefsManager.SKIP_COUNT, 0));

        // Tapping the price on the "N/A" row queues an email chooser. getSchemeSpecificPart drops
        // the URI scheme, leaving the address, which must equal R.string.email. The subject is
        // formatted with the same product text.
        free.getPriceTextView().performClick();
        Intent email = shadowOf(quote).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(quote.getString(R.string.email), email.getData().getSchemeSpecificPart());
        assertEquals(quote.getString(R.string.product_email_subject, "MCB SP 6 A B curve 10 kA"), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void discountLabelAndGuestLimitOnShorterCategory() {
        GetProductQuotation quote = quoteCategory(3, "APFC Relay");
        pick(quote, R.id.tvProduct, "APFC Relay");
        pick(quote, R.id.tvLevel2, "6 stage");
        // Category 3 has only two levels, so level 3 stays hidden and sellers appear after level
        // 2.
        assertEquals(View.GONE, quote.findViewById(R.id.ll_Level3).getVisibility());
        List<CheckableButton> buttons = sellers(quote);
        assertEquals(Arrays.asList("Gamma Switchgear", "Beta Power"), names(buttons));
        buttons.get(1).performClick();
        click(quote, R.id.btnGetQuotation);
        // For this seller the price field shows the discount label, not an amount.
        assertEquals(quote.getString(R.string.tv_discount_Available), text(compareRow(quote, 0), R.id.tvPrice));

        PrefsManager prefs = prefs();
        prefs.editPrefs();
        prefs.putInt(PrefsManager.SKIP_COUNT, 6);
        prefs.commitPrefs();
        // With the count set to 6 on the same screen, the next request shows the limit dialog, so
        // the count is read at click time.
        click(quote, R.id.btnGetQuotation);
        assertTrue(quote.getSupportFragmentManager().findFragmentByTag("limit_dialog").isVisible());
    }

    @Test
    public void getQuotationLeadsToSellersAndCompare() {
        GetQuotation quote = start(GetQuotation.class);
        pick(quote, R.id.tvCategory, "Switchgears");
        pick(quote, R.id.tvPole, "DP");
        pick(quote, R.id.tvProduct, "MCB");
        // Choosing MCB under DP brings up the breaking-capacity picker.
        assertEquals(View.VISIBLE, quote.findViewById(R.id.tvBreakingCapacity).getVisibility());
        pick(quote, R.id.tvBreakingCapacity, "C curve 10 kA");
        List<CheckableButton> buttons = sellers(quote);
        assertEquals(Arrays.asList("Alpha Electricals", "Delta Controls"), names(buttons));
        buttons.get(0).performClick();
        buttons.get(1).performClick();
        click(quote, R.id.btnGetQuotation);

        // With both sellers checked there are three rows. The last one reads "Switchgears DP MCB"
        // (category, pole and product, without breaking capacity), shows "Rs. 201.0" and hides its
        // stock, while the first row shows stock.
        CompareItem last = compareRow(quote, 2);
        assertEquals("Switchgears DP MCB", text(last, R.id.tvProduct));
        assertEquals("Rs. 201.0", text(last, R.id.tvDiscountedPrice));
        assertEquals(View.GONE, last.findViewById(R.id.tvStockValue).getVisibility());
        assertEquals(View.VISIBLE, compareRow(quote, 0).findViewById(R.id.tvStockValue).getVisibility());

        // A second click unchecks Delta Controls. The list is rebuilt, not appended: it shrinks
        // from three rows to two, and row 1 now shows "Rs. 195.0".
        buttons.get(1).performClick();
        click(quote, R.id.btnGetQuotation);
        assertEquals(2, ((LinearLayout) quote.findViewById(R.id.llCompareList)).getChildCount());
        assertEquals("Rs. 195.0", text(compareRow(quote, 1), R.id.tvDiscountedPrice));
    }

    @Test
    public void singleNoneTypeLoadsSellersAtOnce() {
        GetQuotation quote = start(GetQuotation.class);
        pick(quote, R.id.tvCategory, "Switchgears");
        pick(quote, R.id.tvPole, "DP");
        pick(quote, R.id.tvProduct, "Isolator");
        // Isolator shows no breaking-capacity picker; its sellers and the quotation button appear
        // right after the product pick.
        assertEquals(View.GONE, quote.findViewById(R.id.tvBreakingCapacity).getVisibility());
        assertEquals(Arrays.asList("Gamma Switchgear", "Beta Power"), names(sellers(quote)));
        assertEquals(View.VISIBLE, quote.findViewById(R.id.btnGetQuotation).getVisibility());
    }

    @Test
    public void compareItemShowsPrice() {
        CompareItem item = new CompareItem(start(GetQuotation.class));
        // Empty and "0.0" both become "N/A". Other values get a "Rs. " prefix and keep their text
        // as given, so "250.0" is not reformatted. c[0] is the assert message, naming the failing
        // input.
        String[][] cases = {{"", "N/A"}, {"0.0", "N/A"}, {"0.75", "Rs. 0.75"}, {"250.0", "Rs. 250.0"}, {"12.5", "Rs. 12.5"}};
        for (String[] c : cases) {
            item.setPrice(c[0]);
            assertEquals(c[0], c[1], item.getPriceTextView().getText().toString());
        }
    }
}
