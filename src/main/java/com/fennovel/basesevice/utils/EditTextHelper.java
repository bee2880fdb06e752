package com.fennovel.basesevice.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Edit-text behaviours of the forms: a show-password box, closing the keyboard when an entry is done,
 * and opening it on a field.
 */
public class EditTextHelper {

    /**
     * The box shows the password while checked and hides it otherwise, the cursor staying at the end;
     * it is visible only while the field has focus and text.
     */
    public static void listenPwdInput(final CompoundButton showPwd, final EditText editPwd) {
        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editPwd.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                editPwd.setSelection(editPwd.getText().length());
            }
        });
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPwd.setVisibility(editPwd.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Putting the cursor at the end when the field gains focus; Done closes the keyboard. */
    public static void listenUserInfoEdit(final EditText editText, Activity activity) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) editText.setSelection(editText.getText().length());
            }
        });
        hideKeyboardOnDone(editText, activity);
    }

    /** A one-line field whose Done closes the keyboard. */
    public static void listenSingleEdit(EditText editText, Activity activity) {
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        hideKeyboardOnDone(editText, activity);
    }

    /** Focuses the field, cursor at the end, and opens the keyboard on it. */
    public static void requestOnClick(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static void hideKeyboardOnDone(final EditText editText, final Activity activity) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    editText.clearFocus();
                    return true;
                }
                return false;
            }
        });
    }
}
