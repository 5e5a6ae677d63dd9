/*
 * Checks the search filter rules on their own under Robolectric, with no server or screens. It
 * covers three rules: entity-state choices follow the chosen entity type, create-date presets and
 * custom ranges snap to whole days around a fixed NOW, and each search version offers its own set
 * of entity types. Two small builders make merged states from flat id pairs and type filters from
 * an id. Everything else calls the filter utilities directly and compares what they return.
 */
package com.belvetec.targetprocess.search;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.editor.info.fragment.DateRangePickerDialogFragment;
import com.belvetec.targetprocess.search.filter.model.CreateDateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.model.MergedEntityState;
import com.belvetec.targetprocess.search.filter.util.CreateDateFilterUtils;
import com.belvetec.targetprocess.search.filter.util.EntityStateFilterUtils;
import com.belvetec.targetprocess.search.filter.util.EntityTypeFilterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchFilterRulesTest {

    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600000L;
    // 2017-06-19 14:30 UTC
    private static final Date NOW = new Date(1497882600000L);
    /**
     * The assertions treat TODAY as the first millisecond of NOW's day, since the seven-day filter
     * is expected to end at TODAY + DAY - 1.
     */
    private static final long TODAY = 1497830400000L;

    /**
     * Reads the ids as pairs (state id, type id) and so expects an even count; state("Done", 32,
     * 10, 35, 11) gives two entries, 32 for type 10 and 35 for type 11.
     */
    private static MergedEntityState state(String name, int... stateAndTypeIds) {
        MergedEntityState state = new MergedEntityState();
        state.name = name;
        for (int i = 0; i < stateAndTypeIds.length; i += 2) {
            state.data.add(new MergedEntityState.EntityStateData(stateAndTypeIds[i], stateAndTypeIds[i + 1]));
        }
        return state;
    }

    /**
     * A null id gives an unset type filter; any other id gets the title "Bug", and the tests pass
     * only 11 and 18.
     */
    private static EntityTypeFilter type(Integer id) {
        EntityTypeFilter filter = new EntityTypeFilter();
        filter.setValue(id == null ? null : "Bug", id);
        return filter;
    }

    @Test
    public void stateFilterFollowsTheChosenEntityType() {
        // Done and Open each exist for types 10 and 11, while Active exists only for type 18.
        List<MergedEntityState> all = Arrays.asList(state("Done", 32, 10, 35, 11), state("Open", 30, 10, 33, 11), state("Active", 44, 18));

        assertEquals(3, EntityStateFilterUtils.getStatesAvailableForSelection(all, type(null)).size());
        // With type 11 only states that have a type-11 entry remain, each cut down to that entry;
        // Done keeps only (35, 11) and Active drops out.
        List<MergedEntityState> bugStates = EntityStateFilterUtils.getStatesAvailableForSelection(all, type(11));
        assertEquals(Arrays.asList(state("Done", 35, 11), state("Open", 33, 11)), bugStates);
        // The source list is left as it was: Done still holds both of its entries after the
        // filtering above.
        assertEquals(2, all.get(0).data.size());

        EntityStateFilter open = new EntityStateFilter();
        open.setValues("Open", all.get(1).data);
        // Narrowing Open to type 11 keeps its title and only id 33. Clearing the type again
        // restores 30 and 33 from the full list, and type 18, which has no Open state, leaves the
        // filter unset.
        EntityStateFilter openBugs = EntityStateFilterUtils.getEntityStateFilterWithUpdatedSelectedValues(all, open, type(11));
        assertEquals("Open", openBugs.getTitle());
        assertEquals(Arrays.asList(33), openBugs.getIds());
        assertEquals(Arrays.asList(30, 33), EntityStateFilterUtils.getEntityStateFilterWithUpdatedSelectedValues(all, openBugs, type(null)).getIds());
        assertFalse(EntityStateFilterUtils.getEntityStateFilterWithUpdatedSelectedValues(all, open, type(18)).isSet());

        // Against the type-11 states the narrowed filter is valid, while the untrimmed Open (ids
        // 30 and 33) and an empty filter are not.
        assertTrue(EntityStateFilterUtils.isFilterValid(bugStates, openBugs));
        assertFalse(EntityStateFilterUtils.isFilterValid(bugStates, open));
        assertFalse(EntityStateFilterUtils.isFilterValid(bugStates, new EntityStateFilter()));
    }

    @Test
    public void createDateFiltersCoverWholeDays() {
        // The seven-day preset runs from the start of the day seven days before NOW's day to the
        // last millisecond of NOW's day, TODAY + 86,399,999.
        CreateDateFilter week = CreateDateFilterUtils.getLastSevenDaysFilter(RuntimeEnvironment.getApplication(), NOW);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_filter_title_last_seven_days), week.getTitle());
        assertEquals(new Date(TODAY - 7 * DAY), week.getFromDate());
        assertEquals(new Date(TODAY + DAY - 1), week.getToDate());
        // A different time on the same day, one minute after its start, yields an equal filter, so
        // presets depend only on the day.
        assertEquals(week, CreateDateFilterUtils.getLastSevenDaysFilter(RuntimeEnvironment.getApplication(), new Date(TODAY + 60000)));
        assertEquals(new Date(TODAY - 30 * DAY), CreateDateFilterUtils.getLast30DaysFilter(RuntimeEnvironment.getApplication(), NOW).getFromDate());
        // 2017-03-19 and 2016-06-19
        assertEquals(new Date(1489881600000L), CreateDateFilterUtils.getLast3MonthsFilter(RuntimeEnvironment.getApplication(), NOW).getFromDate());
        assertEquals(new Date(1466294400000L), CreateDateFilterUtils.getLastYearFilter(RuntimeEnvironment.getApplication(), NOW).getFromDate());

        // A custom range is widened to whole days: a start 5 seconds into the day two days back
        // becomes that day's start, and NOW becomes the end of today.
        CreateDateFilter custom = CreateDateFilterUtils.getCustomRangeFilter(new Date(TODAY - 2 * DAY + 5000), NOW);
        assertEquals(new Date(TODAY - 2 * DAY), custom.getFromDate());
        assertEquals(new Date(TODAY + DAY - 1), custom.getToDate());
        assertTrue(custom.isSet());

        DateRangePickerDialogFragment.DateRange picked = new DateRangePickerDialogFragment.DateRange();
        picked.dateStart = new Date(TODAY - 2 * DAY + 3600000);
        picked.dateEnd = NOW;
        // normalizeAndCompare compares the two ranges by day: a start one hour into the same day
        // with NOW as end matches, an end at the next day's start does not, and a null range does
        // not match this pick.
        assertTrue(CreateDateFilterUtils.normalizeAndCompare(custom.getRange(), picked));
        picked.dateEnd = new Date(TODAY + DAY);
        assertFalse(CreateDateFilterUtils.normalizeAndCompare(custom.getRange(), picked));
        assertFalse(CreateDateFilterUtils.normalizeAndCompare(null, picked));
    }

    @Test
    public void typeFilterOffersTheTypesEachSearchCanFind() {
        // Search v2 must offer every v1 type plus project and test case, which v1 lacks.
        List<String> v1 = Arrays.asList(EntityTypeFilterUtils.SUPPORTED_ENTITY_TYPES_SEARCH_V1);
        List<String> v2 = Arrays.asList(EntityTypeFilterUtils.SUPPORTED_ENTITY_TYPES_SEARCH_V2);
        assertTrue(v1.contains("userstory") && v1.contains("bug") && !v1.contains("project"));
        assertTrue(v2.containsAll(v1) && v2.contains("project") && v2.contains("testcase"));
    }
}
