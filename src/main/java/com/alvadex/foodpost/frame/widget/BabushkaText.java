/*
 * Builds a TextView's text from Piece objects: addPiece only queues them, and display joins their
 * texts and lays a size span plus optional colour and strikethrough spans over each piece's range.
 * Until display is called, added or cleared pieces do not change what is shown.
 */
package com.alvadex.foodpost.frame.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView built from styled pieces: each piece keeps its own relative size, colour and strike.
 */
public class BabushkaText extends AppCompatTextView {
	private final List<Piece> mPieces = new ArrayList<>();

	public BabushkaText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addPiece(Piece piece) {
		mPieces.add(piece);
	}

	public void clearPieces() {
		mPieces.clear();
	}

	public void display() {
		StringBuilder sb = new StringBuilder();
		for (Piece p : mPieces) sb.append(p.text);
		SpannableString ss = new SpannableString(sb);
		int start = 0;
		for (Piece p : mPieces) {
			// Each span covers just its own piece: texts "¥12" and "¥20" give ranges [0,3) and
			// [3,6).
			int end = start + p.text.length();
			// A relative size of 1 keeps the view's own text size.
			ss.setSpan(new RelativeSizeSpan(p.sizeRelative), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (p.color != null)
				ss.setSpan(new ForegroundColorSpan(p.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (p.strike)
				ss.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = end;
		}
		setText(ss);
	}

	public static class Piece {
		private final String text;
		private float sizeRelative = 1f;
		private Integer color;	// null keeps the view's own text colour
		private boolean strike;

		private Piece(String text) {
			// A null text becomes empty, so display's length arithmetic never meets null.
			this.text = text == null ? "" : text;
		}

		public static class Builder {
			private final Piece piece;

			public Builder(String text) {
				piece = new Piece(text);
			}

			public Builder textSizeRelative(float size) {
				piece.sizeRelative = size;
				return this;
			}

			public Builder textColor(int color) {
				piece.color = color;
				return this;
			}

			public Builder strike() {
				piece.strike = true;
				return this;
			}

			/**
			 * Returns the same Piece each time; further builder calls change pieces already built.
			 */
			public Piece build() {
				return piece;
			}
		}
	}
}
