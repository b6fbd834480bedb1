package cn.miteren.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the send button while the chat input holds text, the flower button when it is empty.
 */
class InputTextWatcher implements TextWatcher {
    final ChatFragment fragment;

    InputTextWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed, so input made only of spaces counts as empty and keeps the flower button. This
        // runs on every edit, deletions included.
        fragment.toggleInputMode(s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
