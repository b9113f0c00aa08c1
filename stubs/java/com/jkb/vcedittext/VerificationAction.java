// Stand-in for VerCodeEditText 1.1.0 (com.jkb.vcedittext): the listener contract of a code input.
package com.jkb.vcedittext;

public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /** Same arguments as TextWatcher.onTextChanged. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** Called when the code reaches its full length. */
        void onInputCompleted(CharSequence s);
    }
}
