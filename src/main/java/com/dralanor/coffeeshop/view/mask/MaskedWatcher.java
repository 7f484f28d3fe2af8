/*
 * Rewrites an Editable through a MaskedFormatter after every change and then moves the cursor past
 * any literals the formatting inserted. onTextChanged records the cursor position once per pending
 * edit. afterTextChanged formats the text, keeps only the filled part, writes it back and restores
 * the cursor. mResult remembers the last text written, so the change caused by that write is
 * recognised and not formatted again.
 */
package com.dralanor.coffeeshop.view.mask;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.text.ParseException;

public class MaskedWatcher implements TextWatcher {
    /**
     * Marks "no cursor position recorded"; a recorded position of 0 cannot be told apart from it.
     */
    private static final int UNDEFINED = 0;

    /**
     * Last text this watcher wrote into the field, compared in afterTextChanged to stop re-entrant
     * formatting.
     */
    String mResult = "";
    private String mMask;
    private char mPlaceholder;
    private final String mMaskType;
    private int selection = UNDEFINED;

    public MaskedWatcher(String mask, char placeholder, String maskType) {
        mMask = mask;
        mPlaceholder = placeholder;
        mMaskType = maskType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (selection == UNDEFINED) {
            // Cursor after the inserted characters is start + count, clamped to the text length.
            selection = Math.max(Math.min(start + count, s.length()), 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String mask = mMask;

        String str = s.toString();
        if (!str.equals(mResult)) {
            try {
                MaskedFormatter formatter = new MaskedFormatter(mask);
                formatter.setValueContainsLiteralCharacters(false);
                formatter.setPlaceholderCharacter(mPlaceholder);
                // Makes the placeholder character act as the slot key for the chosen mask type
                // before formatting.
                updateMaskKeysIfNecessary(formatter, mMaskType, mPlaceholder);
                str = formatter.valueToString(str);

                try {
                    // Keeps only the prefix before the first placeholder; if no placeholder is
                    // left, indexOf returns -1, substring throws, and the full formatted string is
                    // kept.
                    str = str.substring(0, str.indexOf(mPlaceholder));
                    // Drops all trailing literal characters. With mask "(###) ###", "(123) "
                    // becomes "(123".
                    while (str.length() > 0
                            && str.charAt(str.length() - 1) == mask.charAt(str.length() - 1)) {
                        str = str.substring(0, str.length() - 1);
                    }
                } catch (Exception ignore) {
                }

                // Set before replace, because replace calls afterTextChanged again and that call
                // must see equal text and return.
                mResult = str;
                s.replace(0, s.length(), str);

                if (selection != UNDEFINED) {
                    int increaseSelection = 0;
                    // Moves the cursor forward while the character just before it matches the mask
                    // literal at the same index; if typing "1" into mask "(###)" gives "(1",
                    // selection 1 sees '(' at index 0, increaseSelection becomes 1 and the cursor
                    // lands at 2.
                    while ((selection > 0 &&
                            selection - 1 + increaseSelection < s.length()) &&
                            (s.charAt(selection - 1 + increaseSelection) == mask.charAt(
                                    selection - 1 + increaseSelection))) {
                        increaseSelection++;
                    }
                    Selection.setSelection(s, Math.max(
                            Math.min(increaseSelection + selection, s.length()),
                            0));
                    // Reset so that the next edit records a new position.
                    selection = UNDEFINED;
                }

            } catch (ParseException pe) {
                // Drops the character the formatter rejected; mResult is unchanged, so the replace
                // reformats the shortened text.
                str = removeCharAt(str, pe.getErrorOffset());
                s.replace(0, s.length(), str);
            }
        }
    }

    /**
     * Returns s without the character at pos, e.g. ("12a3", 2) gives "123"; pos must lie within
     * the string.
     */
    public static String removeCharAt(String s, int pos) {
        StringBuffer buffer = new StringBuffer(s.length() - 1);
        buffer.append(s.substring(0, pos)).append(s.substring(pos + 1));
        return buffer.toString();
    }

    /**
     * Chooses which formatter key the placeholder stands for; a null or unknown maskType leaves
     * the formatter's keys unchanged.
     */
    private void updateMaskKeysIfNecessary(MaskedFormatter maskFormatter, String maskType, char placeHolder){
        if (TextUtils.equals("digit", maskType)) {
            maskFormatter.setDigitKey(placeHolder);
        } else if (TextUtils.equals("literal", maskType)) {
            maskFormatter.setLiteralKey(placeHolder);
        } else if (TextUtils.equals("uppercase", maskType)) {
            maskFormatter.setUppercaseKey(placeHolder);
        } else if (TextUtils.equals("lowercase", maskType)) {
            maskFormatter.setLowercaseKey(placeHolder);
        } else if (TextUtils.equals("alphaNumeric", maskType)) {
            maskFormatter.setAlphaNumericKey(placeHolder);
        } else if (TextUtils.equals("character", maskType)) {
            maskFormatter.setCharacterKey(placeHolder);
        } else if (TextUtils.equals("anything", maskType)) {
            maskFormatter.setAnythingKey(placeHolder);
        } else if (TextUtils.equals("hex", maskType)) {
            maskFormatter.setHexKey(placeHolder);
        }
    }
}
