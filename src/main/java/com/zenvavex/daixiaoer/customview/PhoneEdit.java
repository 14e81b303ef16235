/*
 * EditText that sets the phone input type in code, so both constructors give a phone keyboard
 * whatever the XML declares.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The phone number field.
 */
public class PhoneEdit extends EditText {

    public PhoneEdit(Context context) {
        this(context, null);
    }

    public PhoneEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
