/*
 * Shows or hides the right compound drawable as a clear button, driven by its own focus and text
 * listeners, and clears the text on a tap inside that drawable. Every toggle keeps the other three
 * compound drawables.
 */
package com.ixvivel.libs.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixvivel.R;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text. Clearing
 * can also clear a second field (e.g. the password with the phone number).
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearDrawable;
    private boolean clearOther;
    private EditText otherEditText;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in the layout is used as the clear icon; only when there is none is
        // the built-in one loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.edit_clear);
        }
        // Bounds are needed because setCompoundDrawables draws each drawable with the bounds it
        // already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The field listens to itself, so a focus listener set later replaces this one and stops
        // the focus-driven toggling.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /** When clear is true, the clear button also empties the given field. */
    public void setClearOtherEditText(boolean clear, EditText other) {
        clearOther = clear;
        otherEditText = other;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap must land between the start of the right padding and the plain right padding.
        // For example, width 600, total right padding 80 and padding 16 accept x from 520 to 584.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            if (clearOther && otherEditText != null) {
                otherEditText.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // This signature also overrides TextView's own onTextChanged, which can run inside the
        // superclass constructor before clearDrawable is set.
        if (clearDrawable != null) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
