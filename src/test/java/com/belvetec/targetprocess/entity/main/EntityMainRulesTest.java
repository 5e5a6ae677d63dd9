/*
 * Unit checks on three rules of the entity screen. The first maps an entity type name to its
 * fragment. The second is when a release counts as cross-project. The third picks and orders the
 * custom fields shown for an entity type. Each runs under Robolectric and builds plain model
 * objects, so no server or activity is needed.
 */
package com.belvetec.targetprocess.entity.main;

import android.util.Pair;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.v2.CustomFieldValue;
import com.belvetec.targetprocess.entity.main.model.CustomFieldTemplate;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.BugFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ProjectFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TeamIterationFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.entity.main.ui.view.CustomFieldsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EntityMainRulesTest {

    @Test
    public void eachTypeOpensItsOwnScreen() {
        assertTrue(EntityFragment.resolveEntityFragment("UserStory") instanceof UserStoryFragment);
        // The lowercase "bug" still resolves to BugFragment, so this lookup does not depend on the
        // case of the type name.
        assertTrue(EntityFragment.resolveEntityFragment("bug") instanceof BugFragment);
        assertTrue(EntityFragment.resolveEntityFragment("TeamIteration") instanceof TeamIterationFragment);
        assertTrue(EntityFragment.resolveEntityFragment("Project") instanceof ProjectFragment);
        assertTrue(EntityFragment.resolveEntityFragment("User") instanceof UserFragment);
        // A type with no entity screen yields null.
        assertNull(EntityFragment.resolveEntityFragment("Comment"));
    }

    @Test
    public void releaseOfSeveralProjectsIsCrossProject() {
        Release release = new Release();
        // A new Release has no projects collection assigned, and it is not cross-project.
        assertFalse(release.isCrossProjectRelease());
        release.projects = new PagingCollection<>();
        release.projects.items.add(new Project());
        // One project is still not cross-project. The flag turns on only at two or more, as the
        // next assertion shows.
        assertFalse(release.isCrossProjectRelease());
        release.projects.items.add(new Project());
        assertTrue(release.isCrossProjectRelease());
    }

    @Test
    public void customFieldsOfTheTypeAreShownWithRichTextLast() {
        // Four templates are given. Notes (RichText) and Customer (Text) belong to UserStory, a
        // second Customer belongs to Bug, and Odd has the type NoSuchType. Only two fields come
        // out.
        List<CustomFieldTemplate> templates = Arrays.asList(
                template("Notes", "RichText", "UserStory"), template("Customer", "Text", "UserStory"),
                template("Customer", "Text", "Bug"), template("Odd", "NoSuchType", "UserStory"));
        // Wrapping in ArrayList gives a resizable list, which Arrays.asList alone is not.
        List<CustomFieldValue> values = new ArrayList<>(Arrays.asList(value("Notes", "RichText"), value("Odd", "Text"),
                value("customer", "Text")));
        // Trace: the Bug template is dropped by entity type. Odd is dropped, since its template
        // type is unknown and its value has a different type. Customer is matched to the value
        // named "customer" in lowercase. Notes, the RichText field, moves to the end even though
        // it is listed first.
        List<Pair<CustomFieldTemplate, CustomFieldValue>> fields = CustomFieldsView.getCustomFieldsData("UserStory", templates, values);
        assertEquals(2, fields.size());
        assertEquals("Customer", fields.get(0).first.name);
        // This confirms that the UserStory Customer template was picked, not the Bug one with the
        // same name.
        assertEquals("UserStory", fields.get(0).first.entityType);
        assertEquals("Notes", fields.get(1).second.name);
    }

    /**
     * Sets just name, type and entity type. Every other field keeps its default.
     */
    private static CustomFieldTemplate template(String name, String type, String entityType) {
        CustomFieldTemplate template = new CustomFieldTemplate();
        template.name = name;
        template.type = type;
        template.entityType = entityType;
        return template;
    }

    /**
     * Sets only name and type. No entity type is needed on a value.
     */
    private static CustomFieldValue value(String name, String type) {
        CustomFieldValue value = new CustomFieldValue();
        value.name = name;
        value.type = type;
        return value;
    }
}
