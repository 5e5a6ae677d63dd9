/*
 * Decides whether a description should be edited as Markdown. Non-empty text is classified from
 * its own content. Empty text is decided by the entity type: Request is never Markdown, and every
 * other type follows the server's general editor setting.
 */
package com.belvetec.targetprocess.entity.editor.description.request;

import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.common.network.request.GeneralSettingsRequest;
import com.belvetec.targetprocess.entity.editor.base.model.RichTextConfig;
import com.belvetec.targetprocess.entity.editor.base.richtext.EditorUtils;

import org.apache.commons.lang3.StringUtils;

public class DescriptionConfigRequest extends CompositeNetworkRequest<RichTextConfig> {

    public static final String MARKDOWN_EDITOR_TYPE = "Markdown";
    private final String mText;
    private final String mEntityType;

    public DescriptionConfigRequest(String text, String entityType) {
        super(RichTextConfig.class);
        mText = text;
        mEntityType = entityType;
    }

    @Override
    protected RichTextConfig executeRequest() throws Exception {
        RichTextConfig result = new RichTextConfig();
        if (StringUtils.isNotEmpty(mText)) {
            //firstly, detect format for the text.
            result.isMarkdownType = EditorUtils.isMarkdownText(mText);

        } else {
            //the text is empty.
            if ("Request".equalsIgnoreCase(mEntityType)) {
                //special handling for Request type: never markdown.
                result.isMarkdownType = false;

            } else {
                //other entity types rely on the general settings editor type
                GeneralSettingsRequest.Response generalSettingsResponse = new GeneralSettingsRequest()
                        .loadDataFromNetworkWithRetry();
                // The comparison is called on the constant, so an editorType of "markdown" gives
                // true, while null or any other value gives false.
                result.isMarkdownType = MARKDOWN_EDITOR_TYPE.equalsIgnoreCase(generalSettingsResponse.data.editorType);
            }
        }

        return result;
    }
}
