/*
 * Draws a rounded badge that shows an entity type label and, when set, an entity id after a
 * divider. The static resolveBadgeStyle methods map an entity or a type name to a badge style
 * resource and return -1 when nothing matches. An instance reads fill, stroke and corner settings
 * from XML before inflating its layout. It rebuilds the background drawable each time the fill or
 * stroke changes. setStyle applies a style's text color, text, stroke color and fill color in one
 * call.
 */
package com.belvetec.targetprocess.entity.main.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Bug;
import com.belvetec.targetprocess.common.data.model.Build;
import com.belvetec.targetprocess.common.data.model.Epic;
import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Impediment;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.Request;
import com.belvetec.targetprocess.common.data.model.Task;
import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.common.data.model.TestCase;
import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.common.data.model.TestPlanRun;
import com.belvetec.targetprocess.common.data.model.UserStory;

public class EntityBadgeView extends FrameLayout {
  private static final int BADGE_CORNER_RADIUS_DEFAULT_PX = 4;
  private static final int BADGE_STROKE_COLOR_DEFAULT = Color.TRANSPARENT;
  private static final int BADGE_STROKE_WIDTH_DEFAULT = 0;
  private static final int BADGE_FILL_COLOR_DEFAULT = Color.TRANSPARENT;

  /**
   * The type name takes precedence and the Java class is only a fallback. Example: an entity whose
   * type name is "Bug" gets the Bug style whatever its class. A null entity gives -1.
   */
  public static int resolveBadgeStyle(General entity) {
    int style = resolveBadgeStyleByTypeName(entity);
    return style < 0 ? resolveBadgeStyleByClass(entity) : style;
  }

  /**
   * Matching ignores case. A null or unknown name falls through to -1, because equalsIgnoreCase
   * returns false for null.
   */
  public static int resolveBadgeStyle(String entityType) {
    if ("Epic".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Epic;
    } else if ("UserStory".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_UserStory;
    } else if ("Bug".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Bug;
    } else if ("Impediment".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Impediment;
    } else if ("Feature".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Feature;
    } else if ("Task".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Task;
    } else if ("Build".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Build;
    } else if ("TestPlanRun".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_TestPlanRun;
    } else if ("TestPlan".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_TestPlan;
    } else if ("TestCase".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_TestCase;
    } else if ("Request".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Request;
    } else if ("TeamIteration".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_TeamIteration;
    } else if ("Iteration".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Iteration;
    } else if ("Release".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Release;
    } else if ("Project".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Project;
    } else if ("Program".equalsIgnoreCase(entityType)) {
      return R.style.Card_Badge_Program;
    } else {
      return -1;
    }
  }

  /**
   * The first matching instanceof wins, so if one model class extended another, the subclass would
   * need to be checked before its parent. A null entity fails every check and gives -1.
   */
  private static int resolveBadgeStyleByClass(General entity) {
    if (entity instanceof Epic) {
      return R.style.Card_Badge_Epic;
    } else if (entity instanceof UserStory) {
      return R.style.Card_Badge_UserStory;
    } else if (entity instanceof Bug) {
      return R.style.Card_Badge_Bug;
    } else if (entity instanceof Impediment) {
      return R.style.Card_Badge_Impediment;
    } else if (entity instanceof Feature) {
      return R.style.Card_Badge_Feature;
    } else if (entity instanceof Task) {
      return R.style.Card_Badge_Task;
    } else if (entity instanceof Build) {
      return R.style.Card_Badge_Build;
    } else if (entity instanceof TestPlanRun) {
      return R.style.Card_Badge_TestPlanRun;
    } else if (entity instanceof TestPlan) {
      return R.style.Card_Badge_TestPlan;
    } else if (entity instanceof TestCase) {
      return R.style.Card_Badge_TestCase;
    } else if (entity instanceof Request) {
      return R.style.Card_Badge_Request;
    } else if (entity instanceof TeamIteration) {
      return R.style.Card_Badge_TeamIteration;
    } else if (entity instanceof Iteration) {
      return R.style.Card_Badge_Iteration;
    } else if (entity instanceof Release) {
      return R.style.Card_Badge_Release;
    } else if (entity instanceof Project) {
      return R.style.Card_Badge_Project;
    } else if (entity instanceof Program) {
      return R.style.Card_Badge_Program;
    } else {
      return -1;
    }
  }

  private static int resolveBadgeStyleByTypeName(General entity) {
    // A missing entity or type yields -1, so the caller falls back to the class-based lookup.
    if (entity != null && entity.type != null) {
      return resolveBadgeStyle(entity.type.name);
    } else {
      return -1;
    }
  }

  private TextView mBadgeTextView;
  private TextView mEntityIdTextView;
  private TextView mPlaceholderTextView;
  private View mDivider;

  private View mBadgeContainer;

  /**
   * These values mirror the background drawable; updateBackground rebuilds the drawable from them.
   */
  private int mFillColor;
  private int mStrokeColor;
  private int mStrokeWidth;
  private int mCornersRadius;

  public EntityBadgeView(Context context) {
    this(context, null);
  }

  public EntityBadgeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attributes must be read before updateBackground, and the container must be looked up before
   * it, because updateBackground sets the background on that container using these values.
   */
  public EntityBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    readAttributes(context, attrs);

    LayoutInflater.from(context).inflate(R.layout.view_entity_badge, this);

    mBadgeContainer = findViewById(R.id.badge_container);
    mBadgeTextView = (TextView) findViewById(R.id.badge_text_view);
    mDivider = findViewById(R.id.divider);
    mEntityIdTextView = (TextView) findViewById(R.id.entity_id_text_view);
    mPlaceholderTextView = (TextView) findViewById(R.id.placeholder);

    updateBackground();
  }

  public void setFillColor(int color) {
    mFillColor = color;
    updateBackground();
  }

  public void setStroke(int width, int color) {
    mStrokeColor = color;
    mStrokeWidth = width;
    updateBackground();
  }

  public void setTextColor(int color) {
    mBadgeTextView.setTextColor(color);
    mEntityIdTextView.setTextColor(color);
    mDivider.setBackgroundColor(color);
  }

  public void setText(String text) {
    mBadgeTextView.setText(text);
  }

  /**
   * The placeholder holds the margin as text but stays INVISIBLE. An invisible view still takes
   * its layout space, so the text reserves room without being shown. Example: margin 12 reserves
   * the width of "12".
   */
  public void setEntityId(int entityId, int margin) {
    mDivider.setVisibility(View.VISIBLE);

    String id = String.valueOf(entityId);
    mEntityIdTextView.setText(id);
    mEntityIdTextView.setVisibility(View.VISIBLE);

    mPlaceholderTextView.setText(String.valueOf(margin));
    mPlaceholderTextView.setVisibility(View.INVISIBLE);
  }

  private void updateBackground() {
    // mutate gives this badge its own drawable state, so changing the color or stroke does not
    // alter other drawables loaded from the same resource. The cast requires the resource to be a
    // GradientDrawable.
    GradientDrawable backgroundDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.bg_badge_view).mutate();
    backgroundDrawable.setColor(mFillColor);
    backgroundDrawable.setStroke(mStrokeWidth, mStrokeColor);
    backgroundDrawable.setCornerRadius(mCornersRadius);
    mBadgeContainer.setBackground(backgroundDrawable);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
    // getDimension returns pixels as a float, truncated here. The default of 4 is already in
    // pixels, not dp.
    mCornersRadius = (int) array.getDimension(R.styleable.BadgeView_cornerRadius, BADGE_CORNER_RADIUS_DEFAULT_PX);
    mStrokeColor = array.getColor(R.styleable.BadgeView_strokeColor, BADGE_STROKE_COLOR_DEFAULT);
    mStrokeWidth = (int) array.getDimension(R.styleable.BadgeView_strokeWidth, BADGE_STROKE_WIDTH_DEFAULT);
    mFillColor = array.getColor(R.styleable.BadgeView_fillColor, BADGE_FILL_COLOR_DEFAULT);
    array.recycle();
  }

  public void setStyle(int style) {
    // Indexes 0 and 1 in the reads below follow the order of this attribute array. A style without
    // a text color gives black text.
    TypedArray a = getContext().obtainStyledAttributes(style, new int[] {android.R.attr.textColor, android.R.attr.text});
    setTextColor(a.getColor(0, Color.BLACK));
    setText(a.getString(1));
    a.recycle();
    a = getContext().obtainStyledAttributes(style, R.styleable.BadgeView);
    // The current stroke width is kept and only the color changes. A style without stroke or fill
    // colors makes them transparent, which clears any earlier stroke or fill.
    setStroke(mStrokeWidth, a.getColor(R.styleable.BadgeView_strokeColor, Color.TRANSPARENT));
    setFillColor(a.getColor(R.styleable.BadgeView_fillColor, Color.TRANSPARENT));
    a.recycle();
  }
}
