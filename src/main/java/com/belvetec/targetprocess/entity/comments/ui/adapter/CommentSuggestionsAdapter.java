/*
 * Fills the mention dropdown with three kinds of rows: teams, users and dividers, each with its
 * own layout. The row kind comes from the item's class. getView reuses a recycled view when one is
 * given; otherwise it inflates the layout for that kind and stores a matching holder in the view's
 * tag, then binds the item through that holder. The suggestion classes copy fields from the team
 * and user models and override toString to produce mention markup via MentionV2Utils.
 */
package com.belvetec.targetprocess.entity.comments.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.v2.TeamV2;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.common.util.MentionV2Utils;
import com.belvetec.targetprocess.common.util.TeamIcons;

import java.util.List;

/**
 * Adapter for mention dropdown
 */
public class CommentSuggestionsAdapter extends ArrayAdapter<CommentSuggestionsAdapter.AdapterItem> {


    /**
     * The type values must stay within 0 to TYPES_COUNT minus 1, because ListView-style adapters
     * use them to index recycled views.
     */
    private static final int TYPE_TEAM = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_USER = 2;
    private static final int TYPES_COUNT = 3;

    public CommentSuggestionsAdapter(@NonNull Context context, List<AdapterItem> items) {
        super(context, R.layout.row_mention, items);
    }

    @Override
    public int getViewTypeCount() {
        return TYPES_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a team nor a user suggestion, such as DividerItem, is treated
        // as a divider.
        AdapterItem item = getItem(position);
        if (item instanceof TeamSuggestion) {
            return TYPE_TEAM;
        } else if (item instanceof UserSuggestion) {
            return TYPE_USER;
        } else {
            return TYPE_DIVIDER;
        }
    }

    private int getLayoutResId(int type) {
        if (type == TYPE_TEAM) {
            return R.layout.row_mention_team;
        } else if (type == TYPE_USER) {
            return R.layout.row_mention;
        } else {
            return R.layout.view_divider;
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        int viewType = getItemViewType(position);
        // The framework only hands back a convertView of the same view type, so the holder in its
        // tag matches viewType.
        View view = initView(viewType, convertView, parent);

        AdapterItemViewHolder holder = (AdapterItemViewHolder) view.getTag();
        bindView(viewType, holder, getItem(position));

        return view;
    }

    private View initView(int viewType, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // Inflation and holder creation happen only for new views; reused views keep the tag set
        // here.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(getLayoutResId(viewType), parent, false);

            AdapterItemViewHolder holder = createViewHolder(viewType, view);
            view.setTag(holder);
        }
        return view;
    }

    private void bindView(int viewType, AdapterItemViewHolder holder, AdapterItem item) {
        // Divider rows have nothing to bind, so that type falls through without throwing.
        if (viewType == TYPE_TEAM) {
            ((TeamSuggestionViewHolder) holder).init((TeamSuggestion) item);
        } else if (viewType == TYPE_USER) {
            ((UserSuggestionViewHolder) holder).init((UserSuggestion) item);
        } else if (viewType != TYPE_DIVIDER) {
            throw new IllegalArgumentException("Unknown type: " + viewType);
        }
    }

    private AdapterItemViewHolder createViewHolder(int viewType, View view) {
        if (viewType == TYPE_TEAM) {
            return new TeamSuggestionViewHolder(view);
        } else if (viewType == TYPE_USER) {
            return new UserSuggestionViewHolder(view);
        } else if (viewType == TYPE_DIVIDER) {
            // The divider holder holds no views; it exists so that every inflated row carries a
            // tag object.
            return new DividerViewHolder();
        } else {
            throw new IllegalArgumentException("Unknown type: " + viewType);
        }
    }

    /**
     * The team icon is shown in a TextView, and TeamIcons fills it from the team's icon value.
     */
    private static class TeamSuggestionViewHolder extends AdapterItemViewHolder {
        private TextView mIconView, mNameTextView;

        TeamSuggestionViewHolder(View view) {
            super();
            mIconView = view.findViewById(R.id.row_mention_team_icon);
            mNameTextView = view.findViewById(R.id.row_mention_name);
        }

        public void init(TeamSuggestion suggestion) {
            mNameTextView.setText(suggestion.getNameForUi());
            TeamIcons.setIconWithFallback(mIconView, suggestion.icon);
        }
    }

    private static class UserSuggestionViewHolder extends AdapterItemViewHolder {
        private ImageView mAvatarView;
        private TextView mNameTextView;

        UserSuggestionViewHolder(View view) {
            super();
            mNameTextView = view.findViewById(R.id.row_mention_name);
            mAvatarView = view.findViewById(R.id.row_mention_avatar);
        }

        public void init(UserSuggestion suggestion) {
            ImageLoader.loadAvatar(mAvatarView, suggestion.avatarUri);
            mNameTextView.setText(suggestion.getNameForUi());
        }
    }

    /**
     * Common type for the holders stored in view tags; getView casts the tag to the specific
     * subclass based on the view type.
     */
    private static class AdapterItemViewHolder {

    }

    private static class DividerViewHolder extends AdapterItemViewHolder {

    }

    /**
     * Every DividerItem equals every other one, so hashCode is a per-class constant to stay
     * consistent with equals.
     */
    public static class DividerItem implements AdapterItem {
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || DividerItem.class != o.getClass()) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return DividerItem.class.hashCode();
        }
    }

    /**
     * Copies only id, icon and name from the given team, and toString turns those into team
     * mention text.
     */
    public static class TeamSuggestion extends TeamV2 implements AdapterItem {

        public TeamSuggestion(TeamV2 o) {
            this.id = o.id;
            this.icon = o.icon;
            this.name = o.name;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default filtering and display text rely on toString, so this returns
            // the mention form rather than a plain name.
            return MentionV2Utils.formatTeamMention(id, getNameForUi());
        }
    }

    /**
     * Copies the identity, name, login, email and avatar fields used for display and mention text
     * from the given user.
     */
    public static class UserSuggestion extends UserV2 implements AdapterItem {
        public UserSuggestion(UserV2 o) {
            this.id = o.id;
            this.avatarUri = o.avatarUri;
            this.firstName = o.firstName;
            this.lastName = o.lastName;
            this.login = o.login;
            this.email = o.email;
        }

        @Override
        public String toString() {
            return MentionV2Utils.formatUserMention(login, getNameForUi());
        }
    }

    /**
     * Marker type that lets teams, users and dividers share one list.
     */
    public interface AdapterItem {

    }


}
