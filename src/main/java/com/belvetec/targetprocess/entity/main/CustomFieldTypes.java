/*
 * Names the custom field types by their string values and answers whether a given type string is
 * one the app handles.
 */
package com.belvetec.targetprocess.entity.main;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("ALL")
public class CustomFieldTypes {

    public static final String CF_TYPE_TEXT = "Text";
    public static final String CF_TYPE_URL = "URL";
    public static final String CF_TYPE_TEMPLATE_URL = "TemplatedURL";
    public static final String CF_TYPE_DROP_DOWN = "DropDown";
    public static final String CF_TYPE_MULTIPLE_SELECTION_LIST = "MultipleSelectionList";
    public static final String CF_TYPE_CHECKBOX = "CheckBox";
    public static final String CF_TYPE_NUMBER = "Number";
    public static final String CF_TYPE_MONEY = "Money";
    public static final String CF_TYPE_DATE = "Date";
    public static final String CF_TYPE_RICH_TEXT = "RichText";
    public static final String CF_TYPE_ENTITY = "Entity";

    /**
     * This holds all eleven constants above, so every declared type currently counts as supported.
     * A new constant must also be added here, or it will fail the check.
     */
    private static final List<String> SUPPORTED_CUSTOM_FIELD_VALUES = Arrays.asList(
            CF_TYPE_URL,
            CF_TYPE_TEMPLATE_URL,
            CF_TYPE_TEXT,
            CF_TYPE_NUMBER,
            CF_TYPE_MONEY,
            CF_TYPE_DATE,
            CF_TYPE_RICH_TEXT,
            CF_TYPE_DROP_DOWN,
            CF_TYPE_MULTIPLE_SELECTION_LIST,
            CF_TYPE_CHECKBOX,
            CF_TYPE_ENTITY
    );

    /**
     * This is an exact, case-sensitive match through List.contains, so "Text" passes and "text"
     * fails. Null returns false because no element is null.
     */
    public static boolean isSupportedCustomFieldType(String value) {
        return SUPPORTED_CUSTOM_FIELD_VALUES.contains(value);
    }

}
