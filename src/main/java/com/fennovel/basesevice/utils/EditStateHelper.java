package com.fennovel.basesevice.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.basesevice.R;

/**
 * Form state from edit texts: which fields hold text, each field's trimmed text, no blanks typed into
 * codes and passwords, and the look of a button that is enabled only when the form is ready.
 */
public class EditStateHelper {

    /** Drops spaces and other whitespace as they are typed, keeping the field's other filters. */
    public static void formatEditText(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (!Character.isWhitespace(source.charAt(i))) kept.append(source.charAt(i));
                }
                return kept.length() == end - start ? null : kept;
            }
        };
        editText.setFilters(filters);
    }

    /** On every edit of any field, tells for each field whether it holds non-blank text. */
    public static void listenEditOk(Context context, final EditText[] editTexts, final OnEditOkListener listener) {
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    Boolean[] ok = new Boolean[editTexts.length];
                    for (int i = 0; i < editTexts.length; i++) {
                        ok[i] = editTexts[i].getText().toString().trim().length() > 0;
                    }
                    listener.editChanged(ok);
                }
            });
        }
    }

    /** On every edit, passes the field's trimmed text. */
    public static void listenEditOk(EditText editText, final OnCommEditOkListener listener) {
        editText.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.editChanged(s.toString().trim());
            }
        });
    }

    /** Enables the button in the app's green, or disables it in grey. */
    public static void changeBtnEnableNewColor(Context context, TextView button, boolean enable) {
        button.setEnabled(enable);
        button.setTextColor(context.getResources().getColor(enable ? R.color.comm_send_vericode : R.color.common_text_2));
    }

    public interface OnEditOkListener {
        void editChanged(Boolean[] hasEditOk);
    }

    public interface OnCommEditOkListener {
        void editChanged(String text);
    }

    private abstract static class AfterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
