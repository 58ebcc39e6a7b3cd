/*
 * Renders integer prices into BabushkaText views as styled pieces, and binds product rows. Prices
 * arrive in hundredths and pass through getPriceForFormat, which divides by 100 and prints exactly
 * two decimals. The constructor resolves the green price color, the grey market-price color and
 * the currency symbol once. Every price method then clears the view, adds pieces (symbol, amount,
 * and optionally a struck, smaller, grey original price) and calls display.
 * bindDataToProductViewHolder combines image loading, the title, setPrice and the special badge
 * for one row.
 */
package com.alvadex.foodpost.main.other.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.widget.BabushkaText;
import com.alvadex.foodpost.main.homepage.adapter.ProductViewHolder;
import com.alvadex.foodpost.main.other.pojo.ProductInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;

import java.text.NumberFormat;

public class RenderUtil {

    /**
     * Color of the current price and of unit numbers; setPriceColor replaces it for all later
     * renders.
     */
    private int mPriceColor;

    private int mMarketPriceColor;

    /**
     * Configured in the constructor to always print two fraction digits and no grouping separator,
     * so 123456 hundredths reads 1234.56 rather than 1,234.56. The decimal separator itself
     * follows the default locale.
     */
    private NumberFormat mPriceFormat = NumberFormat.getInstance();

    private String moneySymbol;

    public RenderUtil(Context context) {
        mPriceFormat.setMaximumFractionDigits(2);
        mPriceFormat.setMinimumFractionDigits(2);
        mPriceFormat.setGroupingUsed(false);
        Resources res = context.getResources();
        // The Theme-taking Resources.getColor overload only exists from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPriceColor = res.getColor(R.color.app_green);
            mMarketPriceColor = res.getColor(R.color.text_grey);
        } else {
            mPriceColor = res.getColor(R.color.app_green, context.getTheme());
            mMarketPriceColor = res.getColor(R.color.text_grey);
        }
        moneySymbol = res.getString(R.string.money_symbol);
    }

    public void setPriceColor(int color) {
        mPriceColor = color;
    }

    /**
     * An isSpecial of 1 shows specialPrice with the regular price struck beside it; any other
     * value shows only price. A null specialPrice falls back to price without a strike.
     */
    public void setPrice(BabushkaText tvPrice, ProductInfo info) {
        if (info.isSpecial == 1) {
            setPrice(tvPrice, info.specialPrice, info.price);
        } else {
            setPrice(tvPrice, info.price, null);
        }
    }

    public void setTotalPrice(BabushkaText tvPrice, ShopCarItemInfo info) {
        if (info.isSpecial == 1)
            setPrice(tvPrice, info.getTotalPrice(), info.getMarketTotalPrice());
        else {
            // What is charged: a hotpot's special side dishes count at their special price.
            setPrice(tvPrice, info.getTotalPrice(), null);
        }
    }

    /**
     * A null price promotes marketPrice to the main amount and drops the strike, so (null, 1500)
     * renders like (1500, null). Example (1250, 1500): the symbol at 0.8 size, then 12.50 in the
     * price color, two spaces, and the symbol with 15.00, small, grey and struck. At least one of
     * the two must be non-null, because the amount is unboxed into getPriceForFormat.
     */
    public void setPrice(BabushkaText tvPrice, Integer price, Integer marketPrice) {
        //special为null则进入no special模式
        if (price == null) {
            price = marketPrice;
            marketPrice = null;
        }
        // Pieces accumulate across calls, so clearing first keeps a reused view from showing the
        // previous price.
        tvPrice.clearPieces();
        tvPrice.addPiece(new BabushkaText.Piece.Builder(moneySymbol).textSizeRelative(0.8f).textColor(mPriceColor).build());
        tvPrice.addPiece(new BabushkaText.Piece.Builder(getPriceForFormat(price))
                .textColor(mPriceColor)
                .build());
        if (marketPrice != null) {
            tvPrice.addPiece(new BabushkaText.Piece.Builder("  ").build());
            tvPrice.addPiece(new BabushkaText.Piece.Builder(moneySymbol + getPriceForFormat(marketPrice))
                    .textSizeRelative(0.8f)
                    .textColor(mMarketPriceColor)
                    .strike()
                    .build());
        }
        tvPrice.display();
    }

    /**
     * Works like setPrice, but the symbol and amount form one full-size piece.
     */
    public void setPriceSameSize(BabushkaText tvPrice, Integer price, Integer marketPrice) {
        //special为null则进入no special模式
        if (price == null) {
            price = marketPrice;
            marketPrice = null;
        }
        tvPrice.clearPieces();
        tvPrice.addPiece(new BabushkaText.Piece.Builder(moneySymbol + getPriceForFormat(price))
                .textColor(mPriceColor)
                .build());
        if (marketPrice != null) {
            tvPrice.addPiece(new BabushkaText.Piece.Builder("  ").build());
            tvPrice.addPiece(new BabushkaText.Piece.Builder(moneySymbol + getPriceForFormat(marketPrice))
                    .textSizeRelative(0.8f)
                    .textColor(mMarketPriceColor)
                    .strike()
                    .build());
        }
        tvPrice.display();
    }

    /**
     * Uses the given color instead of mPriceColor and shows no market price. price must be
     * non-null.
     */
    public void setPriceSameSizeColor(BabushkaText tvPrice, Integer price, int color) {
        tvPrice.clearPieces();
        tvPrice.addPiece(new BabushkaText.Piece.Builder(moneySymbol + getPriceForFormat(price))
                .textColor(color)
                .build());
        tvPrice.display();
    }

    public void setPriceSameSizeColor(String prefix, BabushkaText tvPrice, Integer price, int color) {
        tvPrice.clearPieces();
        // A null prefix is skipped; otherwise it leads in the same color.
        if (prefix != null) {
            tvPrice.addPiece(new BabushkaText.Piece.Builder(prefix)
                    .textColor(color)
                    .build());
        }
        tvPrice.addPiece(new BabushkaText.Piece.Builder(moneySymbol + getPriceForFormat(price))
                .textColor(color)
                .build());
        tvPrice.display();
    }

    /**
     * Float division, then two-digit formatting: 1999 gives 19.99, 5 gives 0.05 and -250 gives
     * -2.50.
     */
    public String getPriceForFormat(int price) {
        float priceFloat = (float) price / 100f;
        return mPriceFormat.format(priceFloat);
    }

    /**
     * Either part may be null and is then left out. The unit gets two leading spaces, grey color
     * and 0.8 size.
     */
    public void setUnitsShow(BabushkaText tv, String number, String unit) {
        tv.clearPieces();
        if (number != null) {
            tv.addPiece(new BabushkaText.Piece.Builder(number).textColor(mPriceColor).build());
        }
        if (unit != null) {
            tv.addPiece(new BabushkaText.Piece.Builder("  " + unit).textColor(mMarketPriceColor).textSizeRelative(0.8f).build());
        }
        tv.display();
    }

    /**
     * Reads the view's current text, so the name must already be set. Each call appends two spaces
     * and a placeholder character, and the ImageSpan, covering only that last character, draws the
     * mask drawable on the baseline.
     */
    public void setSpecialProductName(TextView tv, Drawable mask) {
        final String name = tv.getText().toString();
        SpannableStringBuilder span = new SpannableStringBuilder().append(name).append("  t");
        span.setSpan(new ImageSpan(mask, ImageSpan.ALIGN_BASELINE), span.length() - 1, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(span);
    }

    /**
     * The title is set before setSpecialProductName reads it. setText on every bind also removes
     * any badge left on a recycled holder.
     */
    public void bindDataToProductViewHolder(ProductViewHolder holder, boolean isLastOne, ProductInfo info) {
        if (isLastOne) {
            // The last row hides its divider; other rows show it again, because a holder may come
            // back hidden.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.info = info;
        AppUtil.displayImage(info.productPic, holder.ivIcon, R.drawable.moren);
        holder.tvArticleTitle.setText(info.productName);
        setPrice(holder.tvPrice, info);
        if (info.isSpecial == 1)
            setSpecialProductName(holder.tvArticleTitle, CommonUtil.getDrawable(R.drawable.ic_te));
        holder.tvIntro.setText(holder.tvIntro.getContext().getString(R.string.sale_num_, info.saleNum));
    }
}
