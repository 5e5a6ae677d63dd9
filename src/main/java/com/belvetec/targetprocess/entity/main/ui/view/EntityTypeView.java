/*
 * Radio button that stands for one entity type and styles itself from that type. Setting the type
 * looks up its color and display name, then builds a background and a text color that switch from
 * an outlined look to a filled look when pressed or checked. The default radio indicator is
 * replaced by an empty StateListDrawable, so only the styled background is drawn.
 */
package com.belvetec.targetprocess.entity.main.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

public class EntityTypeView extends RadioButton {
    private Context mContext;
    private String mEntityType;

    public EntityTypeView(Context context) {
        this(context, null);
    }

    public EntityTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public EntityTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // An empty StateListDrawable draws nothing, which hides the standard radio circle.
        setButtonDrawable(new StateListDrawable());
    }

    public void setEntityType(String type) {
        mEntityType = type;
        setStyle();
    }

    public String getEntityType() {
        return mEntityType;
    }

    private void setStyle() {
        // A null or empty type leaves the earlier styling untouched.
        if (TextUtils.isEmpty(mEntityType)) return;
        int colorForLineEntity = EntityUtils.resolveEntityColorByType(mEntityType);
        setBackground(prepareBackgroundStates(colorForLineEntity));
        setText(EntityUtils.resolveEntityTypeName(mContext, mEntityType));
        setTextColor(prepareTextColorStates(colorForLineEntity));
    }

    private StateListDrawable prepareBackgroundStates(int color) {
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.border_width_thick);
        GradientDrawable defaultDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.bg_entity_type_default);
        ((GradientDrawable) defaultDrawable.mutate()).setStroke(borderWidth, color);
        GradientDrawable checkedDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.bg_entity_type_checked);
        ((GradientDrawable) checkedDrawable.mutate()).setColor(color);

        StateListDrawable backgroundStates = new StateListDrawable();
        // States are matched in the order they were added, so pressed and checked both show the
        // filled drawable, and the empty state set serves as the outlined fallback.
        backgroundStates.addState(new int[]{android.R.attr.state_pressed}, checkedDrawable);
        backgroundStates.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        backgroundStates.addState(new int[]{}, defaultDrawable);
        return backgroundStates;
    }

    private ColorStateList prepareTextColorStates(int color) {
        int[][] states = new int[3][0];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_checked};
        states[2] = new int[]{};

        // Colors pair with the states above by index: white text on the filled background when
        // pressed or checked, and the type color otherwise.
        int[] colors = {Color.WHITE, Color.WHITE, color};

        return new ColorStateList(states, colors);
    }
}
