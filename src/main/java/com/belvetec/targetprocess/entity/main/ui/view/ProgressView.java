/*
 * Shows an entity's progress as a percentage, a bar and two labelled effort amounts.
 * initWithEntityAndContext picks the content by the entity's runtime type: assignables show spent
 * and remaining hours, releases, iterations and team iterations show completed and to-do amounts
 * in estimate units taken from the entity context, projects show only the percentage, and any
 * other entity hides the whole view. Each label is built as a grey caption followed by a space, a
 * formatted number and a unit suffix.
 */
package com.belvetec.targetprocess.entity.main.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.main.model.EntityContext;
import com.belvetec.targetprocess.entity.main.util.EffortUtils;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

public class ProgressView extends LinearLayout {

    private TextView mSpentView;
    private TextView mRemainView;
    private TextView mProgressPercentageView;
    private ProgressBar mProgressBar;

    private ForegroundColorSpan mColorSpan;

    public ProgressView(Context context) {
        this(context, null, 0);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this LinearLayout, so the child views are descendants of this view and can
        // be looked up right after.
        LayoutInflater.from(getContext()).inflate(R.layout.view_progress, this);

        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        setOrientation(VERTICAL);

        mSpentView = findViewById(R.id.progress_spent);
        mRemainView = findViewById(R.id.progress_remain);
        mProgressPercentageView = findViewById(R.id.progress_current_percentage);
        mProgressBar = findViewById(R.id.progress_bar);
        // One span object is reused for every label that setTime builds.
        mColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey_light));

        // mutate keeps changes to this bar's progress drawable from reaching other bars loaded
        // from the same resource.
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.entity_progressbar).mutate());
    }

    public void initWithEntityAndContext(General entity, EntityContext entityContext) {
        // The order of the instanceof checks decides the branch for an entity that matches more
        // than one type; Assignable is tested first.
        if (entity instanceof Assignable) {
            initProgressViewForAssignable((Assignable) entity);
        } else if (entity instanceof Project) {
            initProgressViewForProject((Project) entity);
        } else if (entity instanceof Release) {
            initProgressViewForRelease((Release) entity, EntityUtils.getEstimateUnits(entity, entityContext));
        } else if (entity instanceof Iteration) {
            initProgressViewForIteration((Iteration) entity, EntityUtils.getEstimateUnits(entity, entityContext));
        } else if (entity instanceof TeamIteration) {
            initProgressViewForTeamIteration((TeamIteration) entity, EntityUtils.getEstimateUnits(entity, entityContext));
        } else {
            // Any type not listed above hides the view, so no progress is shown for it.
            setVisibility(View.GONE);
        }
    }

    private void initProgressViewForAssignable(Assignable entity) {
        setVisibility(View.VISIBLE);
        // Assignable effort always uses the fixed hour suffix "h", while releases and iterations
        // use the units resolved from the entity context.
        setTimeSpent(EffortUtils.getTotalEffortCompleted(entity), getResources().getString(R.string.entity_spent), "h");
        setTimeRemain(EffortUtils.getTotalEffortToDo(entity), getResources().getString(R.string.entity_remain), "h");
        setProgressPercentage(entity.progress);
    }

    private void initProgressViewForProject(Project entity) {
        setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the labels but keeps the space they take in the layout.
        mSpentView.setVisibility(INVISIBLE);
        mRemainView.setVisibility(INVISIBLE);
        setProgressPercentage(entity.progress);
    }

    private void initProgressViewForRelease(Release entity, String units) {
        setVisibility(View.VISIBLE);
        setTimeSpent(EffortUtils.getTotalEffortCompleted(entity), getResources().getString(R.string.entity_completed), units);
        setTimeRemain(EffortUtils.getTotalEffortToDo(entity), getResources().getString(R.string.entity_todo), units);
        setProgressPercentage(entity.progress);
    }

    private void initProgressViewForIteration(Iteration entity, String units) {
        setVisibility(View.VISIBLE);
        setTimeSpent(EffortUtils.getTotalEffortCompleted(entity), getResources().getString(R.string.entity_completed), units);
        setTimeRemain(EffortUtils.getTotalEffortToDo(entity), getResources().getString(R.string.entity_todo), units);
        setProgressPercentage(entity.progress);
    }

    private void initProgressViewForTeamIteration(TeamIteration entity, String units) {
        setVisibility(View.VISIBLE);
        setTimeSpent(EffortUtils.getTotalEffortCompleted(entity), getResources().getString(R.string.entity_completed), units);
        setTimeRemain(EffortUtils.getTotalEffortToDo(entity), getResources().getString(R.string.entity_todo), units);
        setProgressPercentage(entity.progress);
    }

    private void setProgressPercentage(Double progress) {
        // progress is a fraction that is scaled to a whole percent: 0.456 becomes 45.6 and rounds
        // to 46, which serves both as the text argument and as the bar value.
        int percentage = (int) Math.round(progress * 100);
        mProgressPercentageView.setText(getResources().getString(R.string.entity_percentage,percentage));
        mProgressBar.setProgress(percentage);
    }

    private void setTimeSpent(Double time, String string, String units) {
        setTime(time, string, mSpentView, units);
    }

    private void setTimeRemain(Double time, String string, String units) {
        setTime(time, string, mRemainView, units);
    }

    private void setTime(Double time, String string, TextView view, String units) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        // The span covers only the caption; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over
        // the number and units appended at its end, so those keep the default text color.
        ssb.setSpan(mColorSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The units follow the number directly, with no space, giving caption, space, number and
        // then a suffix such as "h".
        ssb.append(" ").append(Formatter.getInstance().formatDecimalNumber(time)).append(units);
        view.setText(ssb);
    }
}
