/*
 * Wraps a content view in a FrameLayout with a dashed border and two round handles, all sized in
 * dp. Touches on the body reach onTouchEvent, which drags by translation and treats a short tap as
 * a click. Touches on the R handle reach resizeAndRotate, which measures the finger against the
 * sticker's centre on screen and changes the layout size and rotation. The X handle removes the
 * sticker from its parent.
 */
package bc.gn.poster.photoeditor.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker on the poster: its content with a border, a delete handle (top left) and a
 * resize-and-rotate handle (bottom right). Dragging the sticker moves it; a tap clicks it and then
 * shows its controls; setControlsHiden() hides them.
 */
public abstract class StickerIView extends FrameLayout {
    protected final View mainView;
    private final View border;
    private final TextView deleteHandle;
    private final TextView scaleHandle;
    /**
     * Twice the handle size: the smallest width or height a resize allows, so the two corner
     * handles never overlap.
     */
    private final int minSize;
    private float downX, downY, lastX, lastY;
    /**
     * Captured on the handle's ACTION_DOWN; each move is measured against them, not against the
     * previous move.
     */
    private float startDistance, startAngle, startRotation;
    private int startWidth, startHeight;

    protected StickerIView(Context context, View mainView, int widthDp, int heightDp) {
        super(context);
        this.mainView = mainView;
        int handle = dp(24);
        minSize = handle * 2;
        setLayoutParams(new FrameLayout.LayoutParams(dp(widthDp), dp(heightDp), Gravity.CENTER));

        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half-handle margins inset the content and border so each handle's centre sits on a
        // corner of the border.
        inner.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(mainView, inner);
        border = new View(context);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(dp(2), Color.WHITE, dp(6), dp(4));
        border.setBackground(outline);
        // A copy of the inner params gives the border the same margins, so it outlines the content
        // exactly.
        addView(border, new LayoutParams(inner));

        deleteHandle = handle(context, "X", 0xFFD32F2F, Gravity.TOP | Gravity.START);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerIView.this);
            }
        });
        scaleHandle = handle(context, "R", 0xFF1976D2, Gravity.BOTTOM | Gravity.END);
        scaleHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true keeps the whole gesture on the handle, so the sticker body does
                // not also drag.
                resizeAndRotate(event);
                return true;
            }
        });
    }

    private TextView handle(Context context, String word, int color, int gravity) {
        TextView handle = new TextView(context);
        handle.setText(word);
        handle.setTextColor(Color.WHITE);
        handle.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        handle.setBackground(dot);
        addView(handle, new LayoutParams(dp(24), dp(24), gravity));
        return handle;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The handle's distance from the sticker's centre scales its size; its angle turns it. */
    private void resizeAndRotate(MotionEvent event) {
        int[] parentOnScreen = new int[2];
        ((View) getParent()).getLocationOnScreen(parentOnScreen);
        // Sticker centre on screen: the parent's screen position plus layout position, drag
        // translation and half the size; rotation does not move it because it pivots at the
        // centre.
        float dx = event.getRawX() - (parentOnScreen[0] + getLeft() + getTranslationX() + getWidth() / 2f);
        float dy = event.getRawY() - (parentOnScreen[1] + getTop() + getTranslationY() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDistance = distance;
            startAngle = angle;
            startRotation = getRotation();
            startWidth = params.width;
            startHeight = params.height;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
            // E.g. pressing 100 px from the centre and dragging to 150 px gives factor 1.5, so
            // 420x180 px becomes 630x270; both sides scale together until one reaches minSize.
            float factor = distance / startDistance;
            params.width = Math.max(minSize, Math.round(startWidth * factor));
            params.height = Math.max(minSize, Math.round(startHeight * factor));
            setLayoutParams(params);
            setRotation(startRotation + angle - startAngle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the translation moves the view under the
                // finger, which would shift view-local coordinates.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Movement under the system touch slop counts as a tap; a drag ends without
                // showing the controls.
                if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < slop) {
                    performClick();
                    setControlsVisibility(VISIBLE);
                }
                break;
        }
        return true;
    }

    /**
     * INVISIBLE rather than GONE leaves the layout unchanged, so hiding the controls does not
     * shift the content.
     */
    public void setControlsHiden() {
        setControlsVisibility(INVISIBLE);
    }

    private void setControlsVisibility(int visibility) {
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
    }
}
