/*
 * Text field that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when a touch is released over that icon. The focus callback and the text-change
 * callback both switch the icon on or off, and they share the hasFocus flag. The touch handler
 * tests the release point against the icon's box.
 */
package com.welnelio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Icon drawn in the right compound slot. Its bounds are set in the constructor because
     * setCompoundDrawables draws a drawable with the bounds it already has.
     */
    public Drawable clearDrawable;
    public boolean hasFocus;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // Index 2 is the right drawable given in the layout. When none is set, the system delete
        // icon is used instead.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null)
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Starts hidden. The icon is shown only by the focus and text callbacks, and only when the
        // field has focus and non-empty text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable drawable;
        if (visible) {
            drawable = clearDrawable;
        } else {
            drawable = null;
        }
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                drawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {
        // Without focus the icon is left as it is, and onFocusChange sets it when focus returns.
        if (hasFocus)
            setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.clearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // The icon's horizontal band runs from the inner edge of the total right padding
                // to the plain right padding. For example, width 500, total right padding 80 and
                // right padding 20 give 420 < x < 480. The icon is centred vertically, so height
                // 100 and icon height 40 give 30 < y < 70.
                boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) &&
                        (x < (getWidth() - getPaddingRight()));
                int clearHeight = clearDrawable.getBounds().height();
                int y = (int) event.getY();
                int startY = (getHeight() - clearHeight) / 2;
                boolean isInnerHeight = (y > startY) && (y < (startY + clearHeight));
                if (isInnerWidth && isInnerHeight)
                    setText("");
            }
        }
        // The event is passed on to the superclass whether or not the text was cleared.
        return super.onTouchEvent(event);
    }

}
