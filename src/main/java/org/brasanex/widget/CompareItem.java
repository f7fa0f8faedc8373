/*
 * A compound view that inflates a comparison-result layout into itself and fills its text views
 * with company, product, description, price and stock values. All three constructors go through
 * initViews, which looks up the child views that the setters and visibility toggles later write
 * to. Description and stock text are rendered from HTML. Price text gets a currency prefix, or is
 * replaced by a not-available string.
 */
package org.brasanex.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.brasanex.R;
import org.brasanex.common.FontUtils;

public class CompareItem extends RelativeLayout {

    private TextView tvCompany;
    private TextView tvProduct;
    private TextView tvDescription;
    private TextView tvPrice;
    private TextView tvDiscountedPrice;
    private TextView tvStockValue;
    private Context mContext;
    private Typeface typeRegular, typeBold;

    public CompareItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CompareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CompareItem(Context context) {
        super(context);
        initViews(context);
    }

    void initViews(Context context) {
        mContext = context;
        // Passing this as the root attaches the layout's children directly to this RelativeLayout,
        // so the findViewById calls below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.item_compare_result, this);
        typeRegular = FontUtils.getTypeface(context, context.getString(R.string.font_robotocondensed_regular));
        typeBold = FontUtils.getTypeface(context, context.getString(R.string.font_robotocondensed_bold));

        tvCompany = (TextView) findViewById(R.id.tvCompany);

        tvProduct = (TextView) findViewById(R.id.tvProduct);
        tvDescription = (TextView) findViewById(R.id.tvDescription);

        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvDiscountedPrice = (TextView) findViewById(R.id.tvDiscountedPrice);
        tvStockValue = (TextView) findViewById(R.id.tvStockValue);

        // Bold goes on the company and the three value fields (discount label, price, stock);
        // product and description use the regular face.
        tvCompany.setTypeface(typeBold);
        tvProduct.setTypeface(typeRegular);
        tvDescription.setTypeface(typeRegular);
        tvPrice.setTypeface(typeBold);
        tvDiscountedPrice.setTypeface(typeBold);
        tvStockValue.setTypeface(typeBold);
    }

    // Set Company Name
    public void setCompany(String Company) {
        if (tvCompany != null) {
            tvCompany.setText(Company);
        }
    }

    // Set Product Name
    public void setProduct(String Product) {
        if (tvProduct != null) {
            tvProduct.setText(Product);
        }
    }

    // Set Description
    public void setDescription(String Description) {
        if (tvDescription != null) {
            tvDescription.setText(Html.fromHtml(Description));
        }
    }

    /**
     * Reuses tvPrice as a label that shows the discount-available string; when hidden it uses
     * GONE, so it takes no space in the layout.
     */
    public void DiscountAvailable(boolean isAvailable) {
        if (isAvailable) {
            tvPrice.setText(mContext.getString(R.string.tv_discount_Available));
            tvPrice.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setVisibility(View.GONE);
        }
    }

    // Set Price
    public void setPrice(String Price) {

        if (tvDiscountedPrice != null) {
            tvDiscountedPrice.setText(mContext.getString(R.string.rs) + Price);

            // A null or empty price shows the not-available string before any parsing, so
            // parseDouble never receives null.
            if (Price == null || Price.isEmpty()) {
                tvDiscountedPrice.setText(mContext.getString(R.string.na));
            } else {

                // Non-numeric text throws NumberFormatException. Only a zero price shows not
                // available; any other, such as "0.75" or "12.5", is shown as the raw string.
                Double p = Double.parseDouble(Price);

                // The check is on the parsed value, so "0.00" and "0" both show not available,
                // while "0.50" shows the currency prefix followed by "0.50".
                if (p == 0) {

                    tvDiscountedPrice.setText(mContext.getString(R.string.na));

                } else {
                    tvDiscountedPrice.setText(mContext.getString(R.string.rs) + Price);
                }
            }
        }
    }

    /**
     * Returns the view that shows the formatted price, not tvPrice, so callers can style or read
     * the displayed price directly.
     */
    public TextView getPriceTextView() {
        return tvDiscountedPrice;
    }

    // Set Stock Value
    public void setStock(String StockValue) {
        if (tvStockValue != null) {
            // Tags in the stock value are interpreted, so "<b>5</b>" renders as a bold 5 rather
            // than literal markup.
            tvStockValue.setText(Html.fromHtml(StockValue));
        }
    }

    // Show or hide the stock value
    public void visibleStock(boolean isVisible) {

        // GONE rather than INVISIBLE, so the hidden stock value leaves no gap in the
        // RelativeLayout.
        if (isVisible) {
            tvStockValue.setVisibility(View.VISIBLE);

        } else {
            tvStockValue.setVisibility(View.GONE);

        }
    }

}
