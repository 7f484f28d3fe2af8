package com.misalia.ui.stickermessagetextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * StickerMessageTextView is TextView that displays text with a sticker.
 * The text in message field is going to be substituted by the image given in imageUrl by using the token.
 */
public class StickerMessageTextView extends AppCompatTextView implements Target {
    private String token;
    private String message;
    private String imageUrl;

    public StickerMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isMessageEmpty() {
        return message == null || message.isEmpty();
    }

    private boolean tokenNotInMessage() {
        return isMessageEmpty() || token == null || token.isEmpty() || !message.contains(token);
    }

    private boolean isImageUrlEmpty() {
        return imageUrl == null || imageUrl.isEmpty();
    }

    private void updateText() {
        if (isMessageEmpty() || isImageUrlEmpty() || tokenNotInMessage()) {
            setText(message);
        } else {
            // Until the image arrives, every occurrence of the token is stripped from the text.
            setText(message.replace(token, ""));
            // The image is requested at line height so it fits one line of text.
            int imageSize = getLineHeight();
            RequestCreator request = Picasso.get().load(imageUrl);
            request.resize(imageSize, imageSize);
            request.into(this);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Spans the first token occurrence in the unmodified message, so the image takes the
        // token's place. A token changed or cleared during the load leaves the text as it is.
        if (tokenNotInMessage()) {
            return;
        }
        int index = message.indexOf(token);
        ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(imageSpan, index, index + token.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(spannableString);
    }

    /**
     * On failure the text stays as set in updateText, without the token.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * Sets the message with sticker to display
     */
    public void setMessage(String message, String imageUrl) {
        // The token must be set beforehand, because setTokenToReplace doesn't refresh the text.
        this.imageUrl = imageUrl;
        this.message = message;
        // Cancelling first keeps a load started for the previous message from overwriting the new
        // text.
        Picasso.get().cancelRequest(this);
        updateText();
    }

    /**
     * Sets the token to be replaced by an image in message.
     */
    public void setTokenToReplace(String token) {
        this.token = token;
    }

}
