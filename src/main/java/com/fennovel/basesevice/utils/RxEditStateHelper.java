/*
 * Turns text-field edits into callbacks or RxJava streams of trimmed text. A single field gets a
 * plain watcher. For several fields, createObservable wraps each one in a stream that emits its
 * current text on subscribe and again after every edit. combineLatest then merges these, producing
 * a result whenever any field changes once all have emitted.
 */
package com.fennovel.basesevice.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.FuncN;

public class RxEditStateHelper {
    public interface OnEditListener {

        void editChanged(String outString);
    }


    public interface OnEditStateListener {

        void editStateChanged(boolean isVaild);
    }

    /***
     * 监听输入框文字改变
     * @param editText
     * 编辑框
     */
    public static void listenEditState(final EditText editText, final OnEditListener listener) {

        // Only edits made after this call are reported; text already in the field is not sent.
        editText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                listener.editChanged(editable.toString().trim());
            }


        });

    }

    /***
     * Reports whether all edit texts currently hold non-blank text.
     */
    public static void listenEditState(EditText[] editTexts, final OnEditStateListener listener) {

        List<Observable<String>> list = new ArrayList<>();
        for (int i = 0; i < editTexts.length; i++) {
            list.add(createObservable(editTexts[i], i));
        }
        // Each source emits its current text as soon as it is subscribed, so combineLatest yields
        // a first result right away rather than waiting for every field to be edited.
        Observable.combineLatest(list, new FuncN<Boolean>() {


            @Override
            public Boolean call(Object... outString) {
                // Fields are ANDed: for texts "ab" and "   " the second trims to empty, so false
                // reaches the listener.
                boolean isCom = true;
                for (Object string :
                        outString) {
                    isCom = isCom && isEditValid(string.toString().trim());
                }
                return isCom;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                listener.editStateChanged(aBoolean);
            }
        });
    }

    /***
     * 创建监听编辑状态流
     * @param textViews
     * @return
     */
    public static Observable<Object> listenEditState(final TextView... textViews) {
        List<Observable<String>> list = new ArrayList<>();
        for (int i = 0; i < textViews.length; i++) {
            list.add(createObservable(textViews[i], i));
        }
        // Each emission is an empty string with no field values, so subscribers learn only that
        // some field changed; no watcher is attached until the caller subscribes.
        return Observable.combineLatest(list, new FuncN<Object>() {
            @Override
            public Object call(Object... objects) {


                return "";
            }
        });
    }

    private static Observable<String> createObservable(final TextView editText, final int index) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // The current value goes out before the watcher is attached. Each subscription
                // adds another watcher that stays attached, and the stream never completes.
                subscriber.onNext(editText.getText().toString().trim());
                editText.addTextChangedListener(new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        subscriber.onNext(s.toString().trim());
                    }


                });
            }
        });
    }

    private static boolean isEditValid(String in) {


        return in.length() > 0;
    }


    /**
     * Supplies no-op bodies for the two earlier callbacks so subclasses only implement
     * afterTextChanged.
     */
    private static abstract class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


    }


}
