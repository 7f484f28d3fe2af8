/*
 * An EditText that reformats what the user types to a mask and can check the result against either
 * a regex or the mask's length. The constructors read the mask, pattern, placeholder character and
 * mask type from XML attributes in init, and then install a MaskedWatcher. setMask,
 * setCharRepresentation and setMaskType each rebuild that watcher from the current mask,
 * placeholder and type, but setPattern does not. getStrippedText and isTextValid read the current
 * text and do not change it.
 */
package com.dralanor.coffeeshop.view.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dralanor.coffeeshop.util.StringUtil;
import com.dralanor.coffeeshop.view.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class MaskedEditText extends EditText {
    /**
     * Template in which charRepresentation marks input slots and every other character is a
     * literal; while it is null no watcher is installed.
     */
    private String mask;
    /**
     * Regex used only by isTextValid; when set it takes precedence over the mask-length check.
     */
    private String pattern;
    private char charRepresentation = '#';
    /**
     * Kept so that the old watcher can be removed before a new one is added; without that, two
     * watchers would each reformat every edit.
     */
    private TextWatcher textWatcher;
    private String maskType;

    public MaskedEditText(Context context) {
        super(context);
        init(null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setMask(String mask) {
        this.mask = mask;
        setTextWatcher();
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getMask() {
        return mask;
    }

    public String getStrippedText()
    {
        String text = null;
        if (mask == null)
        {
            text = getText().toString();
        }
        else
        {
            // Removing the placeholder leaves only the literals, e.g. mask "(###) ###" with '#'
            // gives "() ", and these are passed to StringUtil.removeAnyOf together with the text.
            String mMaskStripped = mask.replace(charRepresentation + "", "");
            text = getText().toString();

            text = StringUtil.removeAnyOf(mMaskStripped, text);
        }
        return text;
    }

    public void setCharRepresentation(char charRepresentation) {
        this.charRepresentation = charRepresentation;
        setTextWatcher();
    }

    public void setMaskType(String maskType) {
        this.maskType = maskType;
        setTextWatcher();
    }

    public char getCharRepresentation() {
        return charRepresentation;
    }

    private void init(AttributeSet attrs) {
        // Default placeholder when the XML gives none or there are no attributes.
        charRepresentation = '#';

        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            String tmpPattern = null;
            String tmpCharRepresentation = null;
            String tmpMaskType = null;

            try {
                mask = ta.getString(R.styleable.MaskedEditText_mask);
                tmpPattern = ta.getString(R.styleable.MaskedEditText_pattern);
                tmpCharRepresentation = ta.getString(R.styleable.MaskedEditText_char_representation);
                tmpMaskType = ta.getString(R.styleable.MaskedEditText_mask_type);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                ta.recycle();
            }

            if (null != tmpCharRepresentation) {
                // Only the first character of the attribute string is used.
                charRepresentation = tmpCharRepresentation.charAt(0);
            }

            if (null != tmpMaskType) {
                maskType = tmpMaskType;
            }

            if (null != tmpPattern) {
                pattern = tmpPattern;
            }
        }

        // Installs a watcher only if the XML supplied a mask.
        setTextWatcher();
    }

    private void setTextWatcher() {
        // With a null mask this is a no-op, so calling setMaskType or setCharRepresentation before
        // setMask only stores the value.
        if (mask != null) {
            if (textWatcher != null) {
                removeTextChangedListener(textWatcher);
            }
            textWatcher = new MaskedWatcher(mask, charRepresentation, maskType);
            addTextChangedListener(textWatcher);
        }
    }

    public boolean isTextValid() {
        //Check if editText is empty before attempting anything (removes " " a possible mask " (     )     -")
        boolean isValid = true;

        // Empty text counts as valid, and the text is trimmed before the regex must match all of
        // it.
        if (null != pattern && !getText().toString().isEmpty()) {
            String originalString = getText().toString().trim();
            final Pattern pattern = Pattern.compile(this.pattern);
            Matcher matcher = pattern.matcher(originalString);
            isValid = matcher.matches();
        }
        else if (null != mask && mask.length() != 0) {

            boolean isEmpty = getText().toString().isEmpty();
            boolean isMaskLengthDifferentInputText = mask.length() != getText().toString().trim()
                    .length();

            if (!isEmpty && isMaskLengthDifferentInputText) {
                isValid = false;
            }
        }

        return isValid;
    }

}
