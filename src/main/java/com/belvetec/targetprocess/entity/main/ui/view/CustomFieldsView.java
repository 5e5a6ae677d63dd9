/*
 * Builds the custom-fields section of an entity screen. getCustomFieldsData pairs each field value
 * with the first matching template for the entity type and moves rich-text values to the end.
 * setCustomFields then turns each pair into a typed field view inside the expandable container.
 * createView picks one factory per template type. Each factory uses the raw value only when it has
 * the expected Java type, and otherwise falls back to that field view's default.
 * addCustomFieldView applies the shared settings, locks system fields and adds the view; pairs
 * whose type has no factory produce no view.
 */
package com.belvetec.targetprocess.entity.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import com.google.api.client.util.ArrayMap;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.v2.CustomFieldValue;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.CalculatedFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.CheckboxFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.DateFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.DropDownListFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.EditTextFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.EntityFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.MoneyEditTextFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.MultiSelectListFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.NumberEditTextFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.RichTextFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.TemplateUrlFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.view.UrlFieldView;
import com.belvetec.targetprocess.entity.main.CustomFieldTypes;
import com.belvetec.targetprocess.entity.main.model.CustomFieldTemplate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CustomFieldsView extends ExpandableView {
  /**
   * Sorts the caller's values list in place, so the caller sees the new order. A value is kept
   * only if a template has a supported type, the same name and the given entity type, all compared
   * ignoring case. Values with no matching template are dropped, and the result follows the sorted
   * value order.
   */
  public static List<Pair<CustomFieldTemplate, CustomFieldValue>> getCustomFieldsData(String relatedEntityType, List<CustomFieldTemplate> definitions, List<CustomFieldValue> values) {
    // Rich text fields go to the end of the list
    Collections.sort(values, new Comparator<CustomFieldValue>() {
      @Override
      public int compare(CustomFieldValue lhs, CustomFieldValue rhs) {
        // Collections.sort is stable, so only rich-text values move and every other value keeps
        // its relative order. Example: [RichText A, Text B, RichText C, Number D] sorts to [B, D,
        // A, C].
        if ("RichText".equalsIgnoreCase(lhs.type) && !"RichText".equalsIgnoreCase(rhs.type)) {
          return 1;
        } else if (!"RichText".equalsIgnoreCase(lhs.type) && "RichText".equalsIgnoreCase(rhs.type)) {
          return -1;
        } else {
          return 0;
        }
      }
    });
    List<Pair<CustomFieldTemplate, CustomFieldValue>> presentations = new ArrayList<>();
    // The nested scan costs values × definitions comparisons, which is acceptable for the short
    // lists of custom fields on one entity.
    for (CustomFieldValue value : values) {
      for (CustomFieldTemplate definition : definitions) {
        if (CustomFieldTypes.isSupportedCustomFieldType(definition.type) &&
            value.name.equalsIgnoreCase(definition.name) &&
            definition.entityType.equalsIgnoreCase(relatedEntityType)) {
          presentations.add(new Pair<>(definition, value));
          // Stops at the first matching template, so each value yields at most one pair even if
          // several templates share its name.
          break;
        }
      }
    }
    return presentations;
  }

  public CustomFieldsView(Context context) {
    this(context, null, 0);
  }

  public CustomFieldsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomFieldsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void init() {
    super.init();
    setHeaderTitle(R.string.entity_custom_fields);
  }

  public void setCustomFields(General general, AbsFieldView.Callback callback, List<Pair<CustomFieldTemplate, CustomFieldValue>> customFields) {
    // Clears earlier field views first, so a repeated call replaces the list instead of appending
    // to it.
    removeAllItemsFromContainer();

    for (Pair<CustomFieldTemplate, CustomFieldValue> customField : customFields) {
      addCustomFieldView(general, callback, customField);
    }
  }

  private void addCustomFieldView(General general, AbsFieldView.Callback callback, Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    AbsFieldView typedView = createView(customField);
    if (typedView != null) {
      // The view receives the whole CustomFieldValue object as its original value, separate from
      // the unpacked value each factory sets.
      typedView.originalValue(customField.second);
      typedView.required(customField.first.isRequired);
      typedView.entity(general);
      typedView.callback(callback);

      // System fields are always shown read-only, whatever the factory set, because this runs
      // after the view is built.
      if (customField.first.isSystem) {
        typedView.editable(false);
      }

      addItemToContainer(typedView);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable
  private AbsFieldView createView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    final AbsFieldView typedView;
    switch (customField.first.type) {
      case "Text":
        typedView = createTextView(customField);
        break;
      case "Number":
        typedView = createNumberView(customField);
        break;
      case "Money":
        typedView = createMoneyView(customField);
        break;
      case "URL":
        typedView = createUrlView(customField);
        break;
      case "TemplatedURL":
        typedView = createTemplateUrlView(customField);
        break;
      case "Date":
        typedView = createDateView(customField);
        break;
      case "RichText":
        typedView = createRichTextView(customField);
        break;
      case "DropDown":
        typedView = createDropDownView(customField);
        break;
      case "MultipleSelectionList":
        typedView = createMultipleSelectionView(customField);
        break;
      case "CheckBox":
        typedView = createCheckBoxView(customField);
        break;
      case "Entity":
        typedView = createEntityView(customField);
        break;
      default:
        typedView = null;
        break;
    }
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createTextView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;

    String value = "";
    if (customField.second.value instanceof String) {
      value = (String) customField.second.value;
    }

    final AbsFieldView typedView;
    boolean hasCalculationModel = !TextUtils.isEmpty(customField.first.calculationModel);
    if (hasCalculationModel) {
      typedView = new CalculatedFieldView<String>(getContext());
    } else {
      typedView = new EditTextFieldView<String>(getContext());
    }

    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createNumberView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;

    BigDecimal value = NumberEditTextFieldView.DEFAULT_VALUE;
    if (customField.second.value instanceof BigDecimal) {
      value = (BigDecimal) customField.second.value;
    }

    final AbsFieldView typedView;
    boolean hasCalculationModel = !TextUtils.isEmpty(customField.first.calculationModel);
    if (hasCalculationModel) {
      String units = customField.first.units;
      CalculatedFieldView<BigDecimal> calculatedView = new CalculatedFieldView<>(getContext());
      calculatedView.units(units);
      typedView = calculatedView;
    } else {
      typedView = new NumberEditTextFieldView(getContext());
    }

    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createMoneyView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;
    String currency = customField.first.units;

    BigDecimal value = NumberEditTextFieldView.DEFAULT_VALUE;
    if (customField.second.value instanceof BigDecimal) {
      value = (BigDecimal) customField.second.value;
    }

    MoneyEditTextFieldView typedView = new MoneyEditTextFieldView(getContext());
    typedView.units(currency);
    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createDateView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;

    Date value = DateFieldView.DEFAULT_VALUE;
    if (customField.second.value instanceof String) {
      value = Formatter.getInstance().dateWithTimeZone((String) customField.second.value);
    }

    final AbsFieldView typedView;
    boolean hasCalculationModel = !TextUtils.isEmpty(customField.first.calculationModel);
    if (hasCalculationModel) {
      typedView = new CalculatedFieldView<Date>(getContext());
    } else {
      typedView = new DateFieldView(getContext());
    }

    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createUrlView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;

    String link = "";
    String value = "";
    if (customField.second.value instanceof ArrayMap) {
      ArrayMap<String, Object> linkValue = (ArrayMap<String, Object>) customField.second.value;
      link = Utils.parseString(linkValue, "url", "");
      value = Utils.parseString(linkValue, "label", "");
    }

    UrlFieldView typedView = new UrlFieldView(getContext());
    typedView.url(link);
    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createTemplateUrlView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;
    String link = customField.first.value;
    String value = "";
    if (customField.second.value instanceof String) {
      value = (String) customField.second.value;
    }

    TemplateUrlFieldView typedView = new TemplateUrlFieldView(getContext());
    typedView.template(link);
    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createRichTextView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;

    String value = "";
    if (customField.second.value instanceof String) {
      value = (String) customField.second.value;
    }

    final AbsFieldView typedView = new RichTextFieldView(getContext());
    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createDropDownView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;

    String value = "";
    if (customField.second.value instanceof String) {
      value = (String) customField.second.value;
    }

    DropDownListFieldView typedView = new DropDownListFieldView(getContext());
    typedView.values(customField.first.value);
    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createMultipleSelectionView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;

    ArrayList<String> value = MultiSelectListFieldView.DEFAULT_VALUE;
    if (customField.second.value instanceof String) {
      String[] values = ((String) customField.second.value).split(",");
      value = new ArrayList<>(Arrays.asList(values));
    }

    MultiSelectListFieldView typedView = new MultiSelectListFieldView(getContext());
    typedView.values(customField.first.value);
    typedView.title(title);
    typedView.value(value);
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createCheckBoxView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;

    Boolean value = CheckboxFieldView.DEFAULT_VALUE;
    if (customField.second.value instanceof Boolean) {
      value = (Boolean) customField.second.value;
    }

    final AbsFieldView typedView;
    boolean hasCalculationModel = !TextUtils.isEmpty(customField.first.calculationModel);
    if (hasCalculationModel) {
      typedView = new CheckboxFieldView(getContext());
      typedView.title(title);
      typedView.value(value);
      typedView.editable(false);
    } else {
      typedView = new CheckboxFieldView(getContext());
      typedView.title(title);
      typedView.value(value);
    }
    return typedView;
  }

  @SuppressWarnings("unchecked")
  private AbsFieldView createEntityView(Pair<CustomFieldTemplate, CustomFieldValue> customField) {
    String title = customField.second.name;
    String supportedTypes = customField.first.value;

    General value = EntityFieldView.DEFAULT_VALUE;
    if (customField.second.value instanceof ArrayMap) {
      ArrayMap<String, Object> relatedEntityValue = (ArrayMap<String, Object>) customField.second.value;
      value = new General();
      value.id = Utils.parseInt(relatedEntityValue, "id", -1);
      value.name = Utils.parseString(relatedEntityValue, "name", "");
      value.type.name = Utils.parseString(relatedEntityValue, "kind", "");
    }

    EntityFieldView typedView = new EntityFieldView(getContext());
    typedView.supportedTypes(supportedTypes);
    typedView.title(title);
    typedView.value(value);
    return typedView;
  }
}
