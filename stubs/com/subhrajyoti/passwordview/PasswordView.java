// Stand-in for com.subhrajyoti.passwordview.PasswordView (an EditText whose input is hidden),
// written from its callers.
package com.subhrajyoti.passwordview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

public class PasswordView extends AppCompatEditText {
    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
