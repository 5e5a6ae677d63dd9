/*
 * Checks two rules of the inner lists on an entity screen. The first is which fragment class opens
 * for a given list name and owning entity type. The second is the warning text built from counts
 * of hidden relations and hidden blockers.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.fragment;

import android.content.Context;

import com.belvetec.targetprocess.entity.innerlists.main.model.InnerListData;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InnerListRulesTest {

	@Test
	public void innerListsOpenTheirScreens() {
		assertTrue(screen("Tasks", "UserStory") instanceof StatedInnerListFragment);
		assertTrue(screen("TestCases", "TestPlan") instanceof SimpleInnerListFragment);
		assertTrue(screen("Members", "Team") instanceof InnerListWithAssignFragment);
		assertTrue(screen("Teams", "User") instanceof InnerListWithAssignFragment);
		// This is an exact class comparison, unlike the instanceof checks above, so a subclass of
		// SimpleInnerListFragment would fail here.
		assertTrue(screen("Projects", "Release").getClass() == SimpleInnerListFragment.class);
		assertTrue(screen("Relations", "Bug") instanceof RelationsInnerListFragment);
		// A list name with no inner-list screen resolves to null rather than to a default
		// fragment.
		assertNull(screen("Comments", "Bug"));
	}

	@Test
	public void hiddenRelationsAreCountedWithTheirBlockers() {
		Context context = RuntimeEnvironment.getApplication();
		// With zero hidden relations and zero blockers, the message is empty.
		assertEquals("", RelationsInnerListFragment.getPermissionWarningMessage(context, 0, 0, 0).toString());
		// A first argument of 0 gives the inbound wording and 1 gives the outbound wording. The
		// second argument is the hidden count and the third is the blocker count. Only the prefix
		// is asserted.
		assertTrue(RelationsInnerListFragment.getPermissionWarningMessage(context, 0, 1, 1).toString()
				.startsWith("1 inbound relation is hidden, and it is a blocker."));
		assertTrue(RelationsInnerListFragment.getPermissionWarningMessage(context, 1, 3, 2).toString()
				.startsWith("3 outbound relations are hidden, 2 of them are blockers."));
	}

	private static Object screen(String innerList, String entityType) {
		// Returns Object so the null case and the exact-class check can share one helper. The
		// entity id is fixed at 1.
		return InnerListUtils.resolveInnerListFragment(new InnerListData(1, entityType, innerList, false));
	}
}
