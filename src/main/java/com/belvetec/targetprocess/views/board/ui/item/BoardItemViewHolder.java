/*
 * Caches the child views of one inflated card layout so binders can write to them without repeated
 * lookups. init must run on the inflated root before any BoardItem or part reads the fields, and
 * it fills each field with findViewById on that root. One holder class serves every layout, so a
 * field is null whenever its layout lacks that id. Binding code must therefore touch only views
 * its own layout defines.
 */
package com.belvetec.targetprocess.views.board.ui.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.view.BadgeView;
import com.belvetec.targetprocess.views.board.ui.view.BoardCardLayout;

public class BoardItemViewHolder {

    /**
     * The view given to init, stored without a lookup.
     */
    public View root;
    public TextView title;
    public TextView id;
    /**
     * project, projectColor, relatedEntityBadge and typeBadge are BadgeViews, so the views under
     * their ids must be of that class.
     */
    public BadgeView project;
    public TextView tags;
    public TextView date;
    //bug
    public TextView priorityName;

    /**
     * The only view AxisItem reads besides title; it is null in layouts without card_axis_count.
     */
    public TextView axisCount;

    //users
    public ViewGroup teamMembersRoot;
    public TextView role;
    public TextView allocation;
    public TextView teamsNumber;
    public TextView projectsNumber;
    public TextView avatarsCount;
    /**
     * Filled from card_avatar_2, while avatar further down takes card_avatar_1.
     */
    public ImageView avatar2;
    public TextView votes;
    public TextView teams;

    //projects and teams
    public BadgeView projectColor;

    //request
    public TextView requestBadge;
    public TextView requestValue;
    /**
     * Typed as plain View, like replyStatus, so any view class under card_request_private is
     * accepted.
     */
    public View isPrivate;
    public ImageView requestType;
    public ImageView requestSource;

    //impediment
    public TextView impedimentBadge;
    public TextView impedimentValue;
    /**
     * Filled from card_avatar_1 and shared by every layout that defines that id, not only
     * impediment cards.
     */
    public ImageView avatar;
    public TextView efforts;
    //bug
    public TextView bugBadge;
    public TextView bugValue;
    public TextView attachments;
    public TextView dependencies;
    public TextView comments;
    /**
     * Filled from card_team_icon, which must therefore be a TextView.
     */
    public TextView team;
    //task
    public TextView taskBadge;
    public TextView taskValue;
    //some types card (user story)
    public BadgeView relatedEntityBadge;
    public TextView relatedEntityValue;
    public TextView userStoryBadge;
    public TextView userStoryValue;
    //epic
    public TextView epicBadge;
    public TextView epicValue;
    //release
    public TextView releaseBadge;
    public TextView releaseValue;
    //feature
    public TextView featureBadge;
    public TextView featureValue;
    //test cases runs
    public TextView testCasesPassed;
    public TextView testCasesFailed;
    public TextView testCasesIgnored;
    public TextView testCasesBadge;
    public TextView testCasesValue;
    public TextView testPlanRunsBadge;
    public TextView testPlanRunsValue;
    public TextView testPlanBadge;
    public TextView testPlanValue;
    public TextView runStatus;
    public View replyStatus;
    /**
     * Looked up by card_background, which must be a BoardCardLayout.
     */
    public BoardCardLayout background;
    public BadgeView typeBadge;

    /**
     * Each lookup searches v and its descendants and is independent of the others, so their order
     * does not matter. Calling init again with another view rebinds every field. findViewById
     * infers its type from the target field, so an id whose view has another class throws
     * ClassCastException here, while a missing id just leaves the field null.
     */
    public void init(View v) {
        // root is set without a lookup, so after init it is non-null even when the layout has none
        // of the ids below.
        root = v;
        id = v.findViewById(R.id.card_id);
        title = v.findViewById(R.id.card_title);
        project = v.findViewById(R.id.card_project);
        tags = v.findViewById(R.id.card_tags);
        avatar = v.findViewById(R.id.card_avatar_1);
        avatar2 = v.findViewById(R.id.card_avatar_2);
        avatarsCount = v.findViewById(R.id.card_avatars_count);
        efforts = v.findViewById(R.id.card_efforts);
        // The badge and value pairs from here on are each looked up separately, so a layout can
        // define one of a pair without the other.
        bugBadge = v.findViewById(R.id.card_bug_badge);
        bugValue = v.findViewById(R.id.card_bug_value);
        taskBadge = v.findViewById(R.id.card_task_badge);
        taskValue = v.findViewById(R.id.card_task_value);
        attachments = v.findViewById(R.id.card_attachments);
        comments = v.findViewById(R.id.card_comments);
        team = v.findViewById(R.id.card_team_icon);
        relatedEntityBadge = v.findViewById(R.id.card_related_entity_badge);
        relatedEntityValue = v.findViewById(R.id.card_related_entity_value);
        userStoryBadge = v.findViewById(R.id.card_user_story_badge);
        userStoryValue = v.findViewById(R.id.card_user_story_value);
        epicValue = v.findViewById(R.id.card_epic_value);
        epicBadge = v.findViewById(R.id.card_epic_badge);
        date = v.findViewById(R.id.card_date);
        priorityName = v.findViewById(R.id.card_priority_name);
        testCasesPassed = v.findViewById(R.id.card_test_cases_passed);
        testCasesFailed = v.findViewById(R.id.card_test_cases_failed);
        testCasesIgnored = v.findViewById(R.id.card_test_cases_ignored);
        testCasesBadge = v.findViewById(R.id.card_test_cases_badge);
        testCasesValue = v.findViewById(R.id.card_test_cases_value);
        testPlanRunsBadge = v.findViewById(R.id.card_test_plan_runs_badge);
        testPlanRunsValue = v.findViewById(R.id.card_test_plan_runs_value);
        testPlanBadge = v.findViewById(R.id.card_test_plan_badge);
        testPlanValue = v.findViewById(R.id.card_test_plan_value);
        runStatus = v.findViewById(R.id.card_run_status);
        votes = v.findViewById(R.id.card_votes);
        // replyStatus reads card_replied, and isPrivate reads card_request_private on the next
        // line; both are plain Views.
        replyStatus = v.findViewById(R.id.card_replied);
        isPrivate = v.findViewById(R.id.card_request_private);
        requestType = v.findViewById(R.id.card_request_type);
        requestSource = v.findViewById(R.id.card_request_source);
        dependencies = v.findViewById(R.id.card_dependencies);
        releaseBadge = v.findViewById(R.id.card_release_badge);
        releaseValue = v.findViewById(R.id.card_release_value);
        featureBadge = v.findViewById(R.id.card_feature_badge);
        featureValue = v.findViewById(R.id.card_feature_value);
        role = v.findViewById(R.id.card_role);
        allocation = v.findViewById(R.id.card_allocation);
        teamsNumber = v.findViewById(R.id.card_teams_number);
        projectsNumber = v.findViewById(R.id.card_projects_number);
        requestBadge = v.findViewById(R.id.card_request_badge);
        requestValue = v.findViewById(R.id.card_request_value);
        impedimentBadge = v.findViewById(R.id.card_impediment_badge);
        impedimentValue = v.findViewById(R.id.card_impediment_value);
        projectColor = v.findViewById(R.id.card_project_color);
        teams = v.findViewById(R.id.card_teams);
        teamMembersRoot = v.findViewById(R.id.card_team_members_root);
        // The only id that AxisItem.init needs besides card_title.
        axisCount = v.findViewById(R.id.card_axis_count);
        // typeBadge and background are the last two lookups; each stays null in layouts without
        // card_type or card_background.
        typeBadge = v.findViewById(R.id.card_type);
        background = v.findViewById(R.id.card_background);
    }
}
